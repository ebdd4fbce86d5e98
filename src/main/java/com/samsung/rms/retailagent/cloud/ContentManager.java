/*
 * Extends the library's retail content manager with this device's request fields and with apk
 * download queuing. getLatestApk() builds an app-info request from fixed region values, the device
 * model and the SDK level, then hands it to the superclass. The overload taking a RetailAppInfo
 * saves that response in the inherited data store and queues a download of its url into the apk
 * file the store reports. isIdle() lets callers check whether the downloader has finished all
 * queued work.
 */
package com.samsung.rms.retailagent.cloud;

import android.os.Build;

import com.samsung.rcc.Constants;
import com.samsung.rcc.rcm.RetailContentManager;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;
import com.samsung.rccp.request.ReqRetailAppInfo;
import com.samsung.rccp.request.RequestParam;
import com.samsung.rms.retailagent.Log;

import java.io.File;

public class ContentManager extends RetailContentManager {

    private static final String LOG_TAG = "ContentManager";
    private static String URL = "https://content.example:8443";
    private static String DEVICE_TYPE = "samsung.mobile";

    /**
     * Passes a fixed client id and the static service URL to the superclass, which keeps rootDir
     * as mRootDir for rootDir() to return.
     */
    public ContentManager(final String rootDir) {
        super(Constants.ANDROID_CLIENT_ID, URL, rootDir);
    }

    public String rootDir() {
        return mRootDir;
    }

    /**
     * Serializes the object only when developer logs are enabled, so no JSON is built otherwise.
     */
    private void logJSON(Object object) {
        if (Log.devLogs()) {
            Log.asJSON(LOG_TAG, object);
        }
    }

    /**
     * Get the latest apk from cloud service
     */
    public int getLatestApk() {
        ReqRetailAppInfo reqObject = new ReqRetailAppInfo();
        // Shared fields are filled first; only apiLevel is specific to the app-info request.
        initReqParams(reqObject);
        reqObject.apiLevel = Build.VERSION.SDK_INT;
        logJSON(reqObject);
        return super.getLatestApk(reqObject);
    }

    /**
     * Save the apk info from the cloud response and queue the apk download.
     */
    public int getLatestApk(RetailAppInfo responseObject) {
        // The response is saved before getApk() is called, because the download target file is
        // read back from the same data store.
        mDataStore.saveApk(responseObject, null);
        File apkFile = mDataStore.getApk();
        RetailContentInfo contentInfo = new RetailContentInfo();
        // Every apk download uses this fixed content id, while the name follows the stored file.
        contentInfo.contentId = "RetailMode.apk";
        contentInfo.contentName = apkFile.getName();
        contentInfo.url = responseObject.url;
        logJSON(contentInfo);
        return mContentDownloader.getContent(contentInfo, apkFile);
    }

    /**
     * Region, subsidiary and testMode are fixed for every request; only the device model varies
     * per device.
     */
    private void initReqParams(RequestParam params) {
        params.deviceType = DEVICE_TYPE;
        params.deviceModel = Build.MODEL;
        params.region = "NA";
        params.subsidiary = "SEA";
        params.testMode = false;
    }

    /**
     * True only when both the content queue and the request queue are empty.
     */
    public boolean isIdle() {
        return mContentDownloader.isContentQueueEmpty() && mContentDownloader.isQueueEmpty();
    }
}
