package com.samsung.rcc.rtl;

/**
 * Timing, size and checksum of one request's transfer.
 */
public class DownloadInfo {
    public final int _id;
    public String startTime;
    public String endTime;
    public double downloadTime;
    public long downloadSize;
    public long contentSize;
    public String md5Hash;

    public DownloadInfo(int id) {
        _id = id;
    }
}
