/*
 * Error payload whose toString yields just the stack trace text, or null when absent.
 */
package com.samsung.rccp.response;

import com.google.gson.annotations.Expose;

public class BadResponseData {

    @Expose
    public String stackTrace;

    @Expose
    public String cacheId;

    @Override
    public String toString() {
        return stackTrace;
    }
}
