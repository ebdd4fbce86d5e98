/*
 * Callbacks through which a request reports its start, progress, failure and success, each call
 * tagged with one of the response type codes 1 to 9 below.
 */
package com.samsung.rcc.rcd;

import java.io.File;

public interface IRCDResponse {
    public final static int RESPONSE_TYPE_VERSION_INFO = 0x01;
    public final static int RESPONSE_TYPE_PROFILE_LIST = 0X2;
    public final static int RESPONSE_TYPE_PROFILE_DETAILS = 0X3;
    public final static int RESPONSE_TYPE_PROFILE_FULL_DETAILS = 0X4;
    public final static int RESPONSE_TYPE_RETAIL_LOGS = 0x5;
    public final static int RESPONSE_TYPE_STORES_LIST = 0x6;
    public final static int RESPONSE_TYPE_CONTENT = 0x7;
    public final static int RESPONSE_TYPE_QUERY = 0x8;
    public final static int RESPONSE_TYPE_DEVICE_MODELS = 0x9;

    abstract void onPreExecute(int responseType, int request, String url, Object object);
    /**
     * A failure carries an error code, the raw response bytes and a message.
     */
    abstract void onError(int responseType, int request, String url, Object object, int errorCode, byte[] data, String errMsg);
    /**
     * The three onSuccess overloads differ by payload: a parsed object, a file with text, or raw
     * bytes.
     */
    abstract void onSuccess(int responseType, int request, String url, Object object, Object obj);
    abstract void onSuccess(int responseType, int request, String url, Object object, File data, String text);
    abstract void onSuccess(int responseType, int request, String url, Object object, byte[] data);
    abstract boolean onPreRequest(int responseType, String url, Object object, File data);
    /**
     * Progress is reported as a total and a current value, both longs.
     */
    abstract void onProgressUpdate(int responseType, int request, String url, Object object, long totalValue, long currentValue);
}
