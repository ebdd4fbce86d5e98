package com.samsung.rcc.asynctask;

/**
 * Creates the task that runs one request; called once per request.
 */
public interface ITaskCreator {
    IHttpAsyncTask getAsyncTask();
}
