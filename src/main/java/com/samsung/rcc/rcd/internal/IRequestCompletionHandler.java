package com.samsung.rcc.rcd.internal;

/**
 * Told when a request handler has received its final response or error.
 */
public interface IRequestCompletionHandler<P, Q> {
    void onRequestCompletion(RCDRequestHandler<P, Q> handler);
}
