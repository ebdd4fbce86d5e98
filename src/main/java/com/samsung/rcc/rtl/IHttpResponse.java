package com.samsung.rcc.rtl;

import java.io.File;

/**
 * Receives the lifecycle events of one request, keyed by the request's _id. The File form of
 * onResponse is used when the request named an output file, and the byte[] form otherwise.
 * TransportClientEngine reports cancellation through onError with Constants.ERROR_CANCELLED and a
 * null response.
 */
public interface IHttpResponse {

    /**
     * onPreExecute() is a callback method before the Async Task execution
     * to be implemented by the Caller
     * 
     * @param id Request Id
     * @param pUrl The web site url
     */
    void onPreExecute(int id, String pUrl);

    /**
     * onProgressUpdate() is a callback method that updates the progress of
     * the Async Task
     * 
     * @param id Request Id
     * @param pUrl The web site url
     * @param pSize The total size
     * @param pProgress The progress of the transaction
     */
    void onProgressUpdate(int id, String pUrl, long pSize, long pProgress);

    /**
     * onError() is a callback method on transport error with the response
     * received
     *
     * @param id         Request Id
     * @param pUrl       The web site url
     * @param pErrCode   Error code
     * @param pResponse  The Response byte array on transport error
     * @param pError     Error Reason
     * @param pInfo      The Download Info Object
     */
    void onError(
            int id,
            String pUrl,
            int pErrCode,
            byte[] pResponse,
            String pError,
            DownloadInfo pInfo);

    /**
     * onResponse() is a callback method from the Async Task with the response
     * received as a byte array
     * 
     * @param id Request Id
     * @param pUrl The web site url
     * @param pResponse The Response byte array
     * @param pInfo The Download Info Object
     */
    void onResponse(int id, String pUrl, byte[] pResponse, DownloadInfo pInfo);

    /**
     * onResponse() is a callback method from the Async Task with the response
     * received as a filePath
     * 
     * @param id Request Id
     * @param pUrl The web site url
     * @param file file path
     * @param pInfo The Download Info Object
     */
    void onResponse(int id, String pUrl, File file, DownloadInfo pInfo);
}
