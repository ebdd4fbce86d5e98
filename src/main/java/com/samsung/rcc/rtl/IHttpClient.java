/*
 * Contract for an HTTP client that issues GET and POST requests with optional headers and output
 * file, cancels by URL, reports idleness and lists the response handlers it holds.
 */
package com.samsung.rcc.rtl;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IHttpClient {
    int get(String pURL, Map<String, String> pHeaders, IHttpResponse pResponseHandler);

    int get(String pURL, Map<String, String> pHeaders, File pOutputFile, IHttpResponse pResponseHandler);

    int post(String pURL, String pData, Map<String, String> pHeaders, IHttpResponse pResponseHandler);

    int post(String pURL, String pData, Map<String, String> pHeaders, File pOutputFile, IHttpResponse pResponseHandler);

    boolean cancel(String pURL);
    boolean isIdle();

    List<IHttpResponse> getHandlers();
}
