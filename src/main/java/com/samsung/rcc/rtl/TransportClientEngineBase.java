package com.samsung.rcc.rtl;

import com.samsung.rcc.asynctask.IHttpAsyncCaller;
import com.samsung.rcc.asynctask.IHttpAsyncTask;
import com.samsung.rcc.asynctask.ITaskCreator;

/**
 * Built-in task that acts as its own caller. It runs requests synchronously on the calling thread
 * when no task creator is set.
 */
class TransportClientEngineBase implements IHttpAsyncTask, IHttpAsyncCaller {

    protected IHttpAsyncCaller mAsyncCaller;
    protected IHttpAsyncTask mAsyncTask;

    TransportClientEngineBase() {
        super();
        // set the initial state of the task to self
        mAsyncTask = TransportClientEngineBase.this;
        // At runtime this is the subclass instance, so the overridden TransportClientEngine
        // callbacks receive the calls, not the empty ones below.
        mAsyncTask.setAsyncCaller(TransportClientEngineBase.this);
    }

    @Override
    public void setTaskCreator(ITaskCreator pTaskCreator) {
    }

    @Override
    public void setAsyncCaller(IHttpAsyncCaller pAsyncCaller) {
        mAsyncCaller = pAsyncCaller;
    }

    @Override
    public void execute(HttpReqParams pParam) {
        // Both steps run one after the other on the calling thread, and nothing here calls
        // onPreExecute. Without a caller, execute does nothing.
        if (mAsyncCaller != null) {
            HttpRespParams result = mAsyncCaller.doInBackground(pParam);
            mAsyncCaller.onPostExecute(result);
        }
    }

    @Override
    public void cancel() {
        if (mAsyncCaller != null) {
            mAsyncCaller.onCancelled();
        }
    }

    @Override
    public void publishProgress(HttpProgressParams pProgress) {
        if (mAsyncCaller != null) {
            mAsyncCaller.onProgressUpdate(pProgress);
        }
    }

    /**
     * dummy onPreExecute() call that should be overridden by the Caller
     */
    @Override
    public void onPreExecute() {}

    /**
     * dummy doInBackground() call that should be overridden by the Caller
     */
    @Override
    public HttpRespParams doInBackground(HttpReqParams... pParams) {
        return null;
    }

    /**
     * dummy onProgressUpdate() call that should be overridden by the Caller
     */
    @Override
    public void onProgressUpdate(HttpProgressParams... pProgress) {}

    /**
     * dummy onCancelled() call that should be overridden by the Caller
     */
    @Override
    public void onCancelled() {}

    /**
     * dummy onPostExecute() call that should be overridden by the Caller
     */
    @Override
    public void onPostExecute(HttpRespParams pResParam) {}
}
