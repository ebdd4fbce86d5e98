/*
 * Returns a new RCAsyncTask on every call, because an AsyncTask can run only once.
 */
package com.samsung.rms.retailagent.cloud;

import com.samsung.rcc.asynctask.IHttpAsyncTask;
import com.samsung.rcc.asynctask.ITaskCreator;

/**
 * TaskCreator object
 */

public class RCTaskCreator implements ITaskCreator {
    @Override
    public IHttpAsyncTask getAsyncTask() {
        return new RCAsyncTask();
    }
}
