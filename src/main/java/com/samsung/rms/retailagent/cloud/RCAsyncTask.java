/*
 * Adapts Android's AsyncTask to the library's IHttpAsyncTask by forwarding each lifecycle step to
 * an IHttpAsyncCaller. setAsyncCaller must run before execute(). doInBackground returns null
 * without a caller, but onPreExecute, onProgressUpdate and onPostExecute dereference it directly.
 * The background step runs on a worker thread, and the other callbacks run on the UI thread.
 */
package com.samsung.rms.retailagent.cloud;

import android.os.AsyncTask;

import com.samsung.rcc.asynctask.IHttpAsyncCaller;
import com.samsung.rcc.asynctask.IHttpAsyncTask;
import com.samsung.rcc.rtl.HttpProgressParams;
import com.samsung.rcc.rtl.HttpReqParams;
import com.samsung.rcc.rtl.HttpRespParams;

/**
 * HttpAsyncTask object
 */
public class RCAsyncTask extends AsyncTask<HttpReqParams, HttpProgressParams, HttpRespParams> implements IHttpAsyncTask {
    /**
     * Null until setAsyncCaller is called.
     */
    IHttpAsyncCaller caller;

    public RCAsyncTask() {}

    @Override
    protected HttpRespParams doInBackground(HttpReqParams... httpReqParams) {
        HttpRespParams ret = null;
        // Without a caller the result is null, and onPostExecute still forwards that null.
        if (caller != null) {
            ret = caller.doInBackground(httpReqParams);
        }
        return ret;
    }

    /**
     * An AsyncTask instance can be executed only once, so each request needs a new task.
     */
    @Override
    public void execute(HttpReqParams httpReqParams) {
        // execute new async task to download the contents.
        super.execute(httpReqParams);
    }

    @Override
    public void setAsyncCaller(IHttpAsyncCaller caller) {
        this.caller = caller;
    }

    /**
     * Exposes the protected AsyncTask method; the values reach onProgressUpdate on the UI thread.
     */
    @Override
    public void publishProgress(HttpProgressParams progressParams) {
        // this is to guide the response progress value.
        super.publishProgress(progressParams);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        caller.onPreExecute();
    }

    @Override
    protected void onPostExecute(HttpRespParams result) {
        // download completed. return the result to client.
        super.onPostExecute(result);
        caller.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(HttpProgressParams... progressParams) {
        super.onProgressUpdate(progressParams);
        caller.onProgressUpdate(progressParams);
    }

    /**
     * Passing true interrupts the worker thread, and a cancelled task delivers onCancelled instead
     * of onPostExecute.
     */
    @Override
    public void cancel() {
        // cancel download immediately.
        super.cancel(true);
    }
}
