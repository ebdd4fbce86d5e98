package com.samsung.rcc.rtl;

/**
 * Receives the progress that a client publishes while it reads a response.
 */
public interface IHttpCallback {
    void publishUpdate(HttpProgressParams progress);
}
