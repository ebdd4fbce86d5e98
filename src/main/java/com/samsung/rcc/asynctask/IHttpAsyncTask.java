package com.samsung.rcc.asynctask;

import com.samsung.rcc.rtl.HttpProgressParams;
import com.samsung.rcc.rtl.HttpReqParams;

/**
 * A task that runs one request and hands its steps back to an IHttpAsyncCaller.
 */
public interface IHttpAsyncTask {
    void setAsyncCaller(IHttpAsyncCaller caller);

    void execute(HttpReqParams params);

    void publishProgress(HttpProgressParams progress);

    void cancel();
}
