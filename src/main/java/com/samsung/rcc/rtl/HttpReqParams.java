/*
 * Describes one queued HTTP request: its method, URL, optional payload, headers and output file,
 * and the callback that receives the result. The fields are package-private so the engine can fill
 * them directly.
 */
package com.samsung.rcc.rtl;

import com.samsung.rcc.utils.ObjectHelper;

import java.io.File;
import java.util.Map;

public class HttpReqParams {
    private static int ID_CTR = 0;
    /**
     * Each new instance takes the next counter value, starting at 1.
     */
    public final int _id = ++HttpReqParams.ID_CTR;

    String httpMethod;
    String url;
    String payload;
    Map<String, String> httpHeaders;

    File outputFile;
    IHttpResponse responseCallback;

    HttpReqParams() {
    }

    @Override
    public boolean equals(Object pObject) {
        // Object.equals returns true only for the same instance, so the field checks run only when
        // pObject is this.
        if (!super.equals(pObject)) return false;

        HttpReqParams compObj = (HttpReqParams)pObject;
        return (ObjectHelper.equals(this.httpMethod, compObj.httpMethod) &&
                ObjectHelper.equals(this.url, compObj.url) &&
                ObjectHelper.equals(this.payload, compObj.payload) &&
                ObjectHelper.equals(this.url, compObj.url) &&
                ObjectHelper.equals(this.httpHeaders, compObj.httpHeaders) &&
                ObjectHelper.equals(this.outputFile, compObj.outputFile) &&
                ObjectHelper.equals(this.responseCallback, compObj.responseCallback));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("httpMethod=" + httpMethod);
        builder.append(" url=" + url);
        // Payload, output file and callback appear only as presence flags, while headers are
        // printed in full.
        builder.append(" payload=" + (payload != null));
        builder.append(" httpHeaders=" + httpHeaders);
        builder.append(" outputFile=" + (outputFile != null));
        builder.append(" responseCallback=" + (responseCallback != null));
        return builder.toString();
    }
}
