package com.samsung.rccp.response;

import com.google.gson.annotations.Expose;

/**
 * The common response format identified by RCCP response.
 * @param <T> response data
 */
public class ResponseFormat<T> {

    @Expose
    public String status;

    @Expose
    public int responseCode;

    @Expose
    public String message;

    @Expose
    public String exceptionType;

    @Expose
    public T data;

}
