package com.samsung.rcc.asynctask;

import com.samsung.rcc.rtl.HttpProgressParams;
import com.samsung.rcc.rtl.HttpReqParams;
import com.samsung.rcc.rtl.HttpRespParams;

/**
 * The steps an IHttpAsyncTask runs, supplied by the one that starts it.
 */
public interface IHttpAsyncCaller {
    void setTaskCreator(ITaskCreator taskCreator);

    void onPreExecute();

    HttpRespParams doInBackground(HttpReqParams... params);

    void onProgressUpdate(HttpProgressParams... progress);

    void onCancelled();

    void onPostExecute(HttpRespParams result);
}
