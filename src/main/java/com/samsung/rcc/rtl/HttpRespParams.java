package com.samsung.rcc.rtl;

import java.io.File;

/**
 * Result of one request. An errorCode of 0 means success; otherwise it is the HTTP status or one
 * of the Constants.ERROR_* codes.
 */
public class HttpRespParams {
    public int _id;
    public String url;
    public File outputFile;
    public byte[] payload;
    public int errorCode;
    public String errorDesc;
    public DownloadInfo info;
    public IHttpResponse responseCallback;
}
