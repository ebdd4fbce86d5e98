/*
 * Process-wide singleton that drives the retail APK download through a ContentManager and turns
 * its IRCMResponse callbacks into calls on one CloudHandlerObserver. Construction creates the
 * output folder, installs a simple logger for the library, links the manager to a task creator and
 * to this handler, and loads a keystore from a raw resource. download() resets the retry counter
 * and requests the latest APK. The version-info and APK callbacks then close the progress dialog
 * and either retry or report, and onSRMDownload chooses between offering the file, self-uninstall
 * and failure. Most other response callbacks are empty.
 */
package com.samsung.rms.retailagent.cloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.rcc.logging.SimpleLog;
import com.samsung.rcc.rcm.IRCMResponse;
import com.samsung.rcc.rtl.Constants;
import com.samsung.rcc.utils.FileUtils;
import com.samsung.rcc.utils.ObjectHelper;
import com.samsung.rccp.model.ContentProfileList;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.QueryData;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;
import com.samsung.rccp.profile.model.ModelListing;
import com.samsung.rccp.request.ReqProfileDetails;
import com.samsung.rccp.request.ReqProfiles;
import com.samsung.rccp.request.ReqQuery;
import com.samsung.rccp.request.ReqRetailAppInfo;
import com.samsung.rccp.request.ReqRetailLogs;
import com.samsung.rccp.request.ReqStoresList;
import com.samsung.rms.retailagent.Log;
import com.samsung.rms.retailagent.proxy.R;
import com.samsung.rms.retailagent.security.CertificateLoader;
import com.samsung.rms.retailagent.security.PasswordHelper;
import com.samsung.store.model.PayloadInfo;

import java.io.File;
import java.security.KeyStore;

public class CloudHandler implements IRCMResponse {
    private final static String LOG_TAG                 = "CloudHandler";

    /**
     * Shared instance, guarded by the class lock in getInstance and releaseInstance.
     */
    private static CloudHandler gObj                    = null;

    /**
     * Counts failed version-info replies since the last download(); once it reaches ten, no
     * further request is made.
     */
    private int mRetryCount;

    private final String OUTPUT_DIR;
    private final ContentManager mManager;
    private final Context mContext;
    private final RCTaskCreator mTaskCreator;

    private CloudHandlerObserver mObserver;

    /**
     * Only the first call's context and folder are used; later calls return the same object
     * whatever they pass.
     */
    public static synchronized CloudHandler getInstance(Context ctx, String outDir) {
        if(gObj == null)
            gObj = new CloudHandler(ctx.getApplicationContext(), outDir);
        return gObj;
    }

    /**
     * Clearing the instance makes the next getInstance build a fresh one.
     */
    public static synchronized void releaseInstance() {
        if(gObj != null) {
            gObj.onDestroy();
            gObj = null;
        }
    }

    /**
     * An existing folder is only logged, and a failed mkdirs is logged as well while construction
     * continues.
     */
    private static synchronized void createFolder(String folder) {
        File dir = new File(folder);
        if(dir.exists())
            Log.d(LOG_TAG, folder + " already created");
        else if(dir.mkdirs() == false)
            Log.e(LOG_TAG, "Failed to create " + folder);
    }

    private CloudHandler(Context ctx, String defaultPath) {
        mRetryCount = 0;
        mContext = ctx;
        OUTPUT_DIR = defaultPath;
        mManager = new ContentManager(OUTPUT_DIR);
        mTaskCreator = new RCTaskCreator();
        initParams();
    }

    private void initParams() {
        createFolder(OUTPUT_DIR);
        com.samsung.rcc.logging.Log.setlogger(new SimpleLog());
        mManager.setTaskCreator(mTaskCreator);
        mManager.setResponseHandler(this);
        initCertificate();
    }

    /**
     * The keystore resource is opened with one password from PasswordHelper and handed to the
     * manager with another, with null passed as the first argument.
     */
    private synchronized void initCertificate() {
        KeyStore keyStore = CertificateLoader.getKeyStoreFromResource(mContext, CertificateLoader.BOUNCY_CASTLE_KS_TYPE,
                R.raw.rms, PasswordHelper.getInstance(mContext).getMasterPassword());

        mManager.setKeyStore(null, keyStore,
                PasswordHelper.getInstance(mContext).getKSPassword());
    }

    /**
     * The observer may be null; every call made on it here checks for null first, so events that
     * arrive with no observer are dropped.
     */
    public void setObserver(CloudHandlerObserver observer) {
        mObserver = observer;
    }

    /**
     * Maps the request type to a progress id and a message resource; an unknown type gets id 0 and
     * a generic wait text.
     */
    @Override
    public void onPreExecute(int type, int reqId, String url, String msg) {
        int tid = 0;
        int strId = 0;
        switch(type)
        {
            case TYPE_VERSION_INFO: tid = IConstants.ID_GET_VERSION_INFO; strId = R.string.get_version_info; break;
            case TYPE_RETAIL_APP: tid = IConstants.ID_RETAIL_APP; strId = R.string.downloading_retail_apk; break;
        }
        if(strId == 0)
            showProgressDialog(tid, "Please wait...");
        else
            showProgressDialog(tid, strId);
    }

    /**
     * Percent is 100 * progress / total computed in long, so 512 of 2048 bytes gives 25; a zero or
     * negative total keeps the no-progress value. Request types other than the retail APK show
     * nothing.
     */
    @Override
    public void onProgressUpdate(int type, int reqId, String url, String msg, long total, long progress) {
        int tid = 0;
        String str = null;
        int percent = IConstants.NO_PROGRESS;
        if(total > 0)
            percent = (int)(100 * progress / total);
        // only the retail apk download reports progress
        switch(type) {
            case TYPE_RETAIL_APP:
                str = mContext.getResources().getString(R.string.downloading_retail_apk);
                tid = IConstants.ID_RETAIL_APP; break;
        }

        if(str != null)
            showProgressDialog(tid, str, percent);
    }

    public void showProgressDialog(int type, String str) {
        showProgressDialog(type, str, IConstants.NO_PROGRESS);
    }

    public void showProgressDialog(int type, int id, Object ... params) {
        showProgressDialogV(type, id, IConstants.NO_PROGRESS, params);
    }

    /**
     * A null params array uses the plain getString; otherwise the resource is formatted with the
     * given arguments.
     */
    public void showProgressDialogV(int type, int id, int progress, Object... params) {
        String str = params == null ? mContext.getResources().getString(id) :
                mContext.getResources().getString(id, params);
        showProgressDialog(type, str, progress);
    }

    public void showProgressDialog(int type, String str, int progress) {
        if (mObserver != null)
            mObserver.showProgressDialog(type, str, progress, null);
    }

    public void showProgressDialog(int type, String str, int progress, String detail) {
        if(mObserver != null)
            mObserver.showProgressDialog(type, str, progress, detail);
    }
    public void closeProgressDialog(int type) {
        if(mObserver != null)
            mObserver.closeProgressDialog(type);
    }

    @Override
    public void onExperiencesResponse(int reqId, ReqProfiles request, ContentProfileList data, File dataFile) {
    }

    @Override
    public void onContentListCompletion() {
    }

    @Override
    public void onContentSyncCompletion(boolean runForecasting) {
    }

    @Override
    public void onQueryResponse(int reqId, ReqQuery query, QueryData data, File dataFile) {
    }

    /**
     * A non-OK code or missing data counts as a failure. An invalid-data code with an observer set
     * reports the device as unsupported and stops. Other failures call getLatestApk again while
     * the counter is below ten; the tenth failure sets it to 10 and falls through to onSRMDownload
     * with whatever APK is already stored. On success, onSRMDownload runs only when isDownloading
     * is false.
     */
    @Override
    public void onVersionInfoResponse(int code, ReqRetailAppInfo req, RetailAppInfo data, File dataFile, boolean isDownloading) {
        Log.v(LOG_TAG, "onVersionInfoResponse");
        closeProgressDialog(IConstants.ID_GET_VERSION_INFO);
        if(code != com.samsung.rcc.Constants.HTTP_OK || data == null) {
            printError(code, req);
            if(code == com.samsung.rcc.Constants.SERVER_INVALID_DATA_EXCEPTION && mObserver != null) {
                mObserver.onDeviceNotSupported();
                return;
            } else
                mRetryCount++;
            if(mRetryCount < 10) {
                mManager.getLatestApk();
                return;
            }
            onSRMDownload();
        }
        else if(!isDownloading)
            onSRMDownload();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false here.
     */
    private static boolean isPackageInstalled(PackageManager pm, String packagename) {
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true when the archive's package is not installed or its versionCode is higher, for
     * example 12 over an installed 11. An equal or lower version is logged and returns false. Any
     * exception while reading package info also returns true.
     */
    public boolean canInstallApk(String filename) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo downloadedPackage = pm.getPackageArchiveInfo(filename, 0);
            final String packageName = downloadedPackage.packageName;
            if(!isPackageInstalled(pm, packageName))
                return true;
            PackageInfo installedPackage = pm.getPackageInfo(packageName, 0);
            if(downloadedPackage.versionCode > installedPackage.versionCode)
                return true;

            Log.e(LOG_TAG, String.format("Apk to be updated has version lesser than the installed one - %s APK-ver[%s, %d], installed-ver[%s, %d]",
                    downloadedPackage.packageName,
                    downloadedPackage.versionName, downloadedPackage.versionCode,
                    installedPackage.versionName, installedPackage.versionCode));
        } catch (Exception e) {
            Log.w(LOG_TAG, "Exception: " + e);
            return true;
        }
        return false;
    }

    /**
     * The stored APK path is fetched from the manager on each call, and nothing is reported when
     * no observer is set.
     */
    private void onSRMDownload() {
        File apk = mManager.getApkPath();
        if (mObserver != null) {
            if (apk != null && apk.exists()) {
                if (canInstallApk(apk.getAbsolutePath()))
                    mObserver.onSRMDownload(apk);
                else
                    mObserver.selfUninstall();
            } else
                mObserver.onSRMDownload(null);
        }
    }

    /**
     * A non-OK code or a missing file is only logged, together with the server's message file when
     * present, and no result reaches the observer.
     */
    @Override
    public void onRetailApkDownload(int code, RetailAppInfo app, File dataFile) {
        closeProgressDialog(IConstants.ID_RETAIL_APP);
        if(code != com.samsung.rcc.Constants.HTTP_OK || dataFile == null)
            logError(code, app, dataFile);
        else
            onSRMDownload();
    }

    @Override
    public void onContentUpdate(RetailContentInfo app, File file, RetailContentInfo newApp) {
    }

    @Override
    public void onContentDownload(int code, int reqId, RetailContentInfo cntd, File file) {
    }

    @Override
    public void onContentRemoval(RetailContentInfo cnt) {
    }

    @Override
    public void onExperienceUpdate(ProfileInfo exp, ProfileInfo eid) {
    }

    /**
     * No local content is offered, so the manager always receives null.
     */
    @Override
    public String getLocalContent(String id) {
        return null;
    }

    @Override
    public void onProfileUpdate(ProfileDetails exp, ProfileDetails id) {
    }

    @Override
    public void onProfileDetailsResponse(int reqId, ReqProfileDetails req, ProfileDetails data,
                                         File json) {
    }

    @Override
    public void onDeviceModelsResponse(int reqId, String msg, ModelListing data, File json) {
    }

    @Override
    public void onRetailLogsResponse(int reqId, ReqRetailLogs req, String responseMsg) {
    }

    @Override
    public void onStoresListResponse(int reqId, ReqStoresList req, PayloadInfo payload, File json) {
    }

    /**
     * The result may be null or point to a missing file, so callers check both.
     */
    public File getDownloadedApk() {
        return mManager.getApkPath();
    }

    /**
     * Each user-started download gets a fresh budget of ten attempts.
     */
    public void download() {
        mRetryCount = 0;
        mManager.getLatestApk();
    }

    /**
     * Maps known network error codes to message resources and any other code to the generic one,
     * then wraps the text in the failed-to-communicate template.
     */
    private String getErrorString(int code) {
        int id = 0;
        switch(code) {
            case Constants.ERROR_CONNECTION_FAILED: id = R.string.error_connection_failed; break;
            case Constants.ERROR_UNKNOWN_HOST: id = R.string.error_unknown_host; break;
            case Constants.ERROR_HANDSHAKE_FAILED: id = R.string.error_handshake_failed; break;
            case Constants.ERROR_CLIENT_PROTOCOL: id = R.string.error_protocol_error; break;
            case Constants.ERROR_CLIENT_AUTH_FAILED: id = R.string.error_client_auth_failed; break;
            case Constants.ERROR_CONNECTION_TIMEOUT: id = R.string.error_connection_timeout; break;
            case Constants.ERROR_NO_RESPONSE: id = R.string.error_no_response; break;
            case Constants.ERROR_BIND_FAILED: id = R.string.error_bind_failed; break;
            case Constants.ERROR_NO_ROUTE_TO_HOST: id = R.string.error_no_route_to_host; break;
            case Constants.ERROR_PORT_UNREACHABLE: id = R.string.error_port_unreachable; break;
            default: id = R.string.error_unknown; break;
        }
        String error = mContext.getResources().getString(id);
        return mContext.getResources().getString(R.string.error_failed_to_communicate, error);
    }

    private void printError(int code, Object data) {
        Log.e(LOG_TAG, String.format ("Error :  %s(%d)", getErrorString(code), code));
        Log.d(LOG_TAG, ObjectHelper.toSimpleString(data));
    }

    /**
     * Appends the body of the response file, when one is given, to the logged error.
     */
    private void logError(int code, Object data, File json) {
        printError(code, data);
        if(json != null)
            Log.e(LOG_TAG, "ERROR MSG: " + FileUtils.readFromFile(json.getAbsolutePath()));
    }

    private void onDestroy() {
    }
}
