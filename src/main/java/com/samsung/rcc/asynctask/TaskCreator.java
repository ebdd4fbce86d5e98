package com.samsung.rcc.asynctask;

/**
 * Default task creator: a new HttpAsyncTask thread for each request.
 */
public class TaskCreator implements ITaskCreator {
    @Override
    public IHttpAsyncTask getAsyncTask() {
        return new HttpAsyncTask();
    }
}
