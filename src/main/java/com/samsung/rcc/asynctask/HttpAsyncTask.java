/*
 * Runs one HTTP request on its own thread inside a shared thread group, handing the work to an
 * IHttpAsyncCaller. execute stores the request and starts the thread; run passes the request to
 * doInBackground and its result to onPostExecute, both on this thread.
 */
package com.samsung.rcc.asynctask;

import com.samsung.rcc.logging.Log;
import com.samsung.rcc.rtl.HttpProgressParams;
import com.samsung.rcc.rtl.HttpReqParams;
import com.samsung.rcc.rtl.HttpRespParams;

public class HttpAsyncTask extends Thread implements IHttpAsyncTask {
    private final static String LOG_TAG;
    private static int sCount = 1;
    private boolean mIsRunning = false;
    private HttpReqParams mReq;
    private IHttpAsyncCaller mCaller;
    private static ThreadGroup sTr = new ThreadGroup("HttpAsyncTask");

    public HttpAsyncTask(String name) {
        super(sTr, name);
    }

    public HttpAsyncTask() {
        // Default names append a shared counter, so the first two default tasks are named
        // HttpAsyncTask1 and HttpAsyncTask2.
        this(LOG_TAG + sCount++);
    }

    public void setAsyncCaller(IHttpAsyncCaller caller) {
        mCaller = caller;
    }

    public synchronized void execute(HttpReqParams params) {
        mReq = params;
        // The flag keeps start() from being called twice, which Thread forbids; a later call only
        // replaces mReq.
        if (!mIsRunning)
            start();
        mIsRunning = true;
    }

    public void publishProgress(HttpProgressParams progress) {
        mCaller.onProgressUpdate(progress);
    }

    public void run() {
        super.run();

        // If no caller was set before the thread runs, it exits without running the request.
        if (mCaller != null) {
            HttpRespParams result = mCaller.doInBackground(mReq);
            mCaller.onPostExecute(result);
        }
        Log.d(LOG_TAG, "Exiting Thread - " + Thread.currentThread().getName());
    }

    public synchronized void cancel() {
        if (mIsRunning)
            stop();
    }

    static {
        LOG_TAG = HttpAsyncTask.class.getSimpleName();
    }
}
