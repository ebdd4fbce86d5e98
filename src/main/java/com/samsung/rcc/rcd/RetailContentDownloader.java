package com.samsung.rcc.rcd;

import com.samsung.rcc.Constants;
import com.samsung.rcc.analytics.ContentDownloadInfo;
import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.asynctask.ITaskCreator;
import com.samsung.rcc.asynctask.TaskCreator;
import com.samsung.rcc.internal.JsonConverter;
import com.samsung.rcc.logging.Log;
import com.samsung.rcc.rcd.internal.ContentReqHandler;
import com.samsung.rcc.rcd.internal.DeviceModelReqHandler;
import com.samsung.rcc.rcd.internal.DummyDownloadAnalytics;
import com.samsung.rcc.rcd.internal.DummyRCDResponse;
import com.samsung.rcc.rcd.internal.HttpReqParam;
import com.samsung.rcc.rcd.internal.ProfileDetailsReqHandler;
import com.samsung.rcc.rcd.internal.ProfileFullDetailsReqHandler;
import com.samsung.rcc.rcd.internal.ProfilesReqHandler;
import com.samsung.rcc.rcd.internal.QueryReqHandler;
import com.samsung.rcc.rcd.internal.RCDRequestHandler;
import com.samsung.rcc.rcd.internal.RetailLogsReqHandler;
import com.samsung.rcc.rcd.internal.StoresListReqHandler;
import com.samsung.rcc.rcd.internal.VersionInfoReqHandler;
import com.samsung.rcc.rtl.IHttpClient;
import com.samsung.rcc.rtl.IHttpResponse;
import com.samsung.rcc.rtl.TransportClientEngine;
import com.samsung.rcc.utils.FileUtils;
import com.samsung.rcc.utils.TimeUtils;
import com.samsung.rccp.model.ContentProfileList;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.RetailContentInfo;
import com.samsung.rccp.request.ReqProfileDetails;
import com.samsung.rccp.request.ReqProfiles;
import com.samsung.rccp.request.ReqQuery;
import com.samsung.rccp.request.ReqRetailAppInfo;
import com.samsung.rccp.request.ReqRetailLogs;
import com.samsung.rccp.request.ReqStoresList;

import java.io.File;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The RetailContentDownloader module allows communication to the Samsung RCC Server.
 *
 * It also allows downloading the content from CDN Server.
 *
 */
//CHECKSTYLE:OFF
public class RetailContentDownloader implements IRCDResponse,
        IRCDownloadAnalytics {

    private static final String LOG_TAG = RetailContentDownloader.class
            .getSimpleName();
    private final int mClientId;
    private final int mClientVer;
    private KeyStore mKeyStore;
    private KeyStore mTrustStore;
    private String mPassword;
    private String mServerUrl;

    private TransportClientEngine mRestClient;
    Map<String, IHttpClient> mContentTransporter;
    /**
     * The queue comes from getInstance rather than being created per object. abort clears it and
     * isQueueEmpty reads it.
     */
    private DownloadQueue mQueue = DownloadQueue.getInstance();

    private IRCDResponse mResponseHandler;
    private IRCDownloadAnalytics mAnalyticsHandler;
    private ITaskCreator mTaskCreator;

    private static final String URL_PREFIX = "/DeviceServer/rest";
    private static final String GET_BOOTSTRAP_URL = URL_PREFIX + "/RetailCloudDeviceHandler/device/getRetailModeApplication";
    private static final String GET_PROFILE_LIST_URL = URL_PREFIX + "/RetailCloudDeviceHandler/device/getContentProfileListRequest";
    private static final String GET_PROFILE_DETAILS_URL = URL_PREFIX + "/RetailCloudDeviceHandler/device/getContentProfileRequest";
    /**
     * These templates hold %s placeholders and are later passed to String.format together with the
     * server prefix. A '%' in the server URL would be read as a format specifier.
     */
    private static final String GET_FULL_PROFILE_DETAILS_URL = URL_PREFIX + "/RetailCloudDeviceHandler/device/getFullContentProfileRequest/%s/%s";
    private static final String GET_STORES_LIST_URL = URL_PREFIX + "/RetailCloudDeviceHandler/getStoreOrganization";
    private static final String GET_QUERY_URL = URL_PREFIX + "/RetailCloudDeviceHandler/device/executeAthenaQuery";
    private static final String GET_DEVICE_LOGS_URL = URL_PREFIX + "/RetailCloudDeviceHandler/device/log/putUrl";
    private static final String GET_DEVICE_MODELS = URL_PREFIX + "/RetailCloudDeviceHandler/getDeviceModelOrganization/%s";

    private Map<String, String> mHttpHeaders = new HashMap<>();
    private String mGetBootstrapUrl;
    private String mProfileListUrl;
    private String mGetProfileDetailUrl;
    private String mGetFullProfileDetailUrl;
    private String mGetStoresListUrl;
    private String mGetQueryUrl;
    private String mGetLogsUrl;
    private String mGetDeviceModels;

    /**
     * Creates an instance of RetailContentDownloader.
     *
     * @param clientId the id for RetailContentDownloader using
     * @param clientVer the version of RetailContentDownloader
     * @param url URL pointing to RCC Service Server
     */
    public RetailContentDownloader(int clientId, int clientVer, String url) {
        mClientId = clientId;
        mClientVer = clientVer;
        // Must be assigned before buildUrls. A null url would be concatenated as the text "null".
        mServerUrl = url;
        // abort removes entries while iterating the key set. This map type allows that without
        // ConcurrentModificationException.
        mContentTransporter = new ConcurrentHashMap<>();
        buildUrls();
        mHttpHeaders.put("Content-Type", "application/json");
        mAnalyticsHandler = DummyDownloadAnalytics.getInstance();
        mResponseHandler = DummyRCDResponse.getInstance();
        // Null installs a default TaskCreator, so mTaskCreator is never null.
        setTaskCreator(null);
        mRestClient = new TransportClientEngine();
    }

    private void buildUrls() {
        mGetBootstrapUrl = mServerUrl + GET_BOOTSTRAP_URL;
        mProfileListUrl = mServerUrl + GET_PROFILE_LIST_URL;
        mGetProfileDetailUrl = mServerUrl + GET_PROFILE_DETAILS_URL;
        mGetFullProfileDetailUrl = mServerUrl + GET_FULL_PROFILE_DETAILS_URL;
        mGetStoresListUrl = mServerUrl + GET_STORES_LIST_URL;
        mGetQueryUrl = mServerUrl + GET_QUERY_URL;
        mGetLogsUrl = mServerUrl + GET_DEVICE_LOGS_URL;
        mGetDeviceModels = mServerUrl + GET_DEVICE_MODELS;
    }

    /**
     * Allows communicating with the RCC server with SSL Handshake.
     *
     * @param keyStore contains keycode for verification of private key
     * @param trustStore contains keycode for trust
     * @param passWord the password for verification. Can be keySotre password as well
     */
    public void setKeyStore(KeyStore keyStore, KeyStore trustStore, String passWord) {
        mKeyStore = keyStore;
        mTrustStore = trustStore;
        mPassword = passWord;
        // This replaces the client for queued requests. abort and isQueueEmpty act only on the
        // current client, so call this before issuing requests.
        mRestClient = new TransportClientEngine(mKeyStore, mTrustStore, mPassword);
    }

    /**
     * Set the handler for events like content download analytics and rest API analytics.
     *
     * @param analyticsHandler contains a view or way to handle events like content analytics and rest API analytics
     */
    public void setAnalyticsHandler(IRCDownloadAnalytics analyticsHandler) {
        // Null falls back to the dummy handler, so callbacks never need a null check.
        if (analyticsHandler != null) {
            mAnalyticsHandler = analyticsHandler;
        } else {
            mAnalyticsHandler = DummyDownloadAnalytics.getInstance();
        }
    }

    /**
     * Set the handler for when on PreExecute or onProgressUpdate is required. Can be set when user require UI update of downloading
     * the content that is part of download queue. Using onPreExecute or onProgressUpdate in handler enables so.
     *
     * @param responseHandler contains view for onPreExecute or onProgressUpdate
     */
    public void setResponseHandler(IRCDResponse responseHandler) {
        // Null falls back to the dummy handler, so the forwarding callbacks below always have a
        // target.
        if (responseHandler != null) {
            mResponseHandler = responseHandler;
        } else {
            mResponseHandler = DummyRCDResponse.getInstance();
        }
    }

    /**
     * Sets the task creator used to run the requests. A default TaskCreator is used when null.
     *
     * @param taskCreator additional task creator
     */
    public void setTaskCreator(ITaskCreator taskCreator) {
        if (taskCreator == null) {
            mTaskCreator = new TaskCreator();
        } else {
            mTaskCreator = taskCreator;
        }
    }

    /**
     * Checks whether the request queue is empty and the rest client is idle
     *
     * @return true if empty and idle, false otherwise
     */
    public boolean isQueueEmpty() {
        // Also requires the REST client to be idle. A request already taken from the queue but
        // still running counts as pending.
        return (mQueue.isEmpty() && mRestClient != null && mRestClient.isIdle());
    }

    /**
     * Checks if content queue is empty
     *
     * @return true if empty, false otherwise
     */
    public synchronized boolean isContentQueueEmpty () {
        return mContentTransporter.isEmpty();
    }

    /**
     * Gets the number of download request
     *
     * @return the number of requests in download queue
     */
    public synchronized int pendingDownloadRequests() {
        return mContentTransporter.size();
    }

    /**
     * Gets the size of download queue
     *
     * @return the kilobytes within the queue
     */
    public synchronized long pendingDownloadSize() {
        long sizeToDownload = 0;
        Collection<IHttpClient> collect = mContentTransporter.values();
        for (IHttpClient transporter : collect) {
            List<IHttpResponse> handlers = transporter.getHandlers();
            if (handlers != null) {
                for (IHttpResponse handler : handlers) {
                    // The cast relies on every handler of these clients being a ContentReqHandler.
                    // Only getContent adds clients to this map, always with one.
                    ContentReqHandler reqHandler = (ContentReqHandler) handler;
                    if (reqHandler != null) {
                        HttpReqParam<RetailContentInfo> reqParam = reqHandler.getParams();
                        if (reqParam != null && reqParam.reqObject != null) {
                            RetailContentInfo contentInfo = reqParam.reqObject;
                            // Each addition is truncated to whole kilobytes. Two 1500-byte items
                            // give 1 and then 2, not 2.9, so the total can be below the true size.
                            sizeToDownload += (contentInfo.size / 1024);
                        }
                    }
                }
            }
        }
        return sizeToDownload;
    }

    /**
     * Executes the request handling such as GetProfileList, GetProfileDetails, Storelist, etc
     *
     * @param reqHandler Contains data like url, method, and data to be sent
     * @param <R> Request Object
     * @param <T> Response Object
     * @return always 0
     */
    public <R, T> int execute(RCDRequestHandler<R, T> reqHandler) {
        // When push returns false nothing is executed, yet 0 is still returned. Callers cannot
        // tell the two cases apart.
        if (mQueue.push((RCDRequestHandler) reqHandler)) {
            Log.d(LOG_TAG, "Request Queued");
            // Set on every call because setTaskCreator and setKeyStore can each change the creator
            // or the client after construction.
            mRestClient.setTaskCreator(mTaskCreator);
            execute(mRestClient);
        }
        return 0;
    }

    /**
     * Executes all queued requests with the given IHttpClient
     *
     * @param httpClient the client that executes the queued requests
     */
    public void execute(IHttpClient httpClient) {
        // This drains the queue until getNext returns null, handing every request to the same
        // client.
        for (;;) {
            RCDRequestHandler<Object, Object> reqHandler = mQueue.getNext();
            if (reqHandler == null) break;
            execute(reqHandler, httpClient);
        }
    }

    /**
     * Executes the request for given Client
     *
     * @param reqHandler HttpRequest
     * @param restClient Contains the object for executing rest http connection
     * @param <R> Request Object
     * @param <T> Response Object
     */
    public <R, T> void execute(RCDRequestHandler<R, T> reqHandler, IHttpClient restClient) {
        if (reqHandler == null) {
            Log.d(LOG_TAG, "no more pending request to be executed");
            return;
        }

        HttpReqParam<R> reqParam = reqHandler.getParams();
        Log.i(LOG_TAG, "Execute Http Request for " + reqParam.url);
        // The response handler may declare the output file already present. Then no HTTP call is
        // made, and success is reported with the MD5 of the existing file. Only content requests reach
        // the handler; every other type always goes to the network.
        if (onPreRequest(reqHandler.getType(), reqParam.url, reqParam.reqObject, reqParam.outputFile)) {
            Log.d(LOG_TAG, "request is already executed. Remove it from Queue");
            String outMd5 = FileUtils.calcMd5Hash(reqParam.outputFile);
            // -1 is passed as the request id to mark a result that did not come from a transfer. Going
            // through onSuccess still runs onResponse, so a content entry is released here too.
            onSuccess(reqHandler.getType(), -1, reqParam.url, reqParam.reqObject, reqParam.outputFile, outMd5);
            return;
        }

        if (reqParam.httpGet) {
            restClient.get(reqParam.url, reqParam.httpHeaders, reqParam.outputFile, reqHandler);
        } else {
            // Only POST sends a body, the JSON form of the request object. GET carries everything
            // in the URL.
            String reqData = JsonConverter.toJson(reqParam.reqObject);
            restClient.post(reqParam.url, reqData, reqParam.httpHeaders, reqParam.outputFile, reqHandler);
        }

    }

    /**
     * Get the version Information from RCC Server, this information is required to confirm that the content is available
     * for this specific device.
     *
     * @param appInfo Contains the request body for version Information of the RCC profile
     * @return Always 0
     */
    public int getVersionInfo(ReqRetailAppInfo appInfo) {
        return execute(new VersionInfoReqHandler(new HttpReqParam<>(mGetBootstrapUrl, false, mHttpHeaders, appInfo), this, this));
    }

    /**
     * Gets the list of Profile available for a store.
     *
     * @param reqProfiles Contains a body for getting profileList
     * @return Always 0
     */
    public int getProfiles(ReqProfiles reqProfiles) {
        return execute(new ProfilesReqHandler(new HttpReqParam<ReqProfiles>(mProfileListUrl, false, mHttpHeaders, reqProfiles), this, this));
    }

    /**
     * Gets the metadata information of a particular profile. The metadata info provides required data to download the content that is part of the profile.
     *
     * @param reqProfileDetails Contains a body for getting profileDetails
     * @return Always 0
     */
    public int getProfileDetails(ReqProfileDetails reqProfileDetails) {
        return execute(new ProfileDetailsReqHandler(new HttpReqParam<ReqProfileDetails>(mGetProfileDetailUrl, false, mHttpHeaders, reqProfileDetails), this, this));
    }

    /**
     * Gets the full metadata information of a particular profile through a GET request
     * built from the profile id and the test mode.
     *
     * @param reqProfileDetails Contains a body for getting profileDetails
     * @return Always 0
     */
    public int getFullProfileDetails(ReqProfileDetails reqProfileDetails) {
        final String url =
                String.format(mGetFullProfileDetailUrl, reqProfileDetails.profileId, String.valueOf(reqProfileDetails.testMode));
        return execute(new ProfileFullDetailsReqHandler(new HttpReqParam<ReqProfileDetails>(url, true, mHttpHeaders, reqProfileDetails), this, this));
    }

    /**
     * Gets the list of all stores available. The server URL given in the request is used when set.
     *
     * @param reqStoresList Contains a body for getting storeList
     * @param outputFile    output file, to store the response data
     * @return Always 0
     */
    public int getStoresList(ReqStoresList reqStoresList, File outputFile) {
        String url = mGetStoresListUrl;
        if (reqStoresList.url != null) {
            // The override replaces only the server part. The stores-list path is still appended,
            // so the override must not already contain it.
            url = reqStoresList.url + GET_STORES_LIST_URL;
        }
        return execute(new StoresListReqHandler(new HttpReqParam<ReqStoresList>(url, false, mHttpHeaders, outputFile, reqStoresList), this, this));
    }

    /**
     * Gets the query URL.
     * <p>Query URL is used for Query Operation. POST Athena
     * Query SQL. Returns "URL" which the device can pick the
     * content from.</p>
     *
     * @param reqQuery The request body for the query url
     * @param outputFile The output file containing response data
     * @return      Always 0
     */
    public int getQuery(ReqQuery reqQuery, File outputFile) {
        return execute(new QueryReqHandler(new HttpReqParam<>(mGetQueryUrl, false, mHttpHeaders, outputFile, reqQuery), this, this));
    }

    /**
     * Gets the log URL.
     * <p>Logs URL is used for uploading the device log.</p>
     *
     * @param reqRetailLogs The request body for the retail logs url
     * @return      Always 0
     */
    public int getLogsURL(ReqRetailLogs reqRetailLogs) {
        return execute(new RetailLogsReqHandler(new HttpReqParam<>(mGetLogsUrl, false, mHttpHeaders, reqRetailLogs), this, this));
    }

    /**
     * Gets the device models based on device code passed in str
     *
     * @param deviceCodesStr The model Names that needs to be retrieved as comma separated
     * @param outputFile The output file containing response data
     * @return              Always 0
     */
    public int getDeviceModels(String deviceCodesStr, File outputFile) {
        // The codes are placed in the path as given, without encoding. For example "A1,B2" yields
        // ".../getDeviceModelOrganization/A1,B2".
        final String url = String.format(mGetDeviceModels, deviceCodesStr);
        HttpReqParam<String> reqParams = new HttpReqParam<>(url, true, mHttpHeaders, outputFile, deviceCodesStr);
        return execute(new DeviceModelReqHandler(reqParams, this, this));
    }

    /**
     * Gets the content from server through Profile Details
     *
     * @param contentInfo content information for the specific content to be downloaded
     * @param outputFile  File for outputing the data from download
     * @return              0 if the download was started, -1 if the content is null, has no url or is already being downloaded
     */
    public synchronized int getContent(RetailContentInfo contentInfo, File outputFile) {
        // Returns -1 without queuing anything, as it also does for a missing url or a duplicate
        // contentId.
        if (contentInfo == null) {
            return -1;
        }

        if (contentInfo.url == null) {
            Log.t(LOG_TAG, "URL is null for contentId - " + contentInfo.contentId);
            return -1;
        }

        // One transfer per contentId at a time. The key is freed only by onResponse for a content request or by
        // abort. ConcurrentHashMap rejects null keys, so contentId must not be null.
        if (mContentTransporter.containsKey(contentInfo.contentId)) {
            Log.t(LOG_TAG, "Duplicate request for contentId - " + contentInfo.contentId + " url: " + contentInfo.url);
            return -1;
        }

        TransportClientEngine httpClient = new TransportClientEngine();
        httpClient.setTaskCreator(mTaskCreator);
        // The entry must exist before execute runs. Completion of a content request, in
        // onResponse, removes it by contentId. That includes the already-downloaded path inside
        // execute, so the entry may be gone by the time getContent returns.
        mContentTransporter.put(contentInfo.contentId, httpClient);
        String downloadUrl = contentInfo.url;
        // replaceAll takes a regex, but a single space matches literally. Only spaces are escaped,
        // so "promo clip.mp4" becomes "promo%20clip.mp4" and every other character is sent
        // unchanged.
        downloadUrl = downloadUrl.replaceAll(" ", "%20");

        this.execute(new ContentReqHandler(new HttpReqParam<>(downloadUrl, null, outputFile, contentInfo), this, this), httpClient);
        return 0;
    }

    /**
     * Aborts the request by cancelling the execution
     */
    public synchronized void abort() {
        Log.i(LOG_TAG, "Abort()");
        // Order: cancel the REST client, clear its queue, then cancel each content client and drop
        // its entry. Dropping the entries lets the same contentIds be requested again.
        cancelRequest(mRestClient);
        mQueue.clear();
        for (String contentId: mContentTransporter.keySet()) {
            cancelRequest(mContentTransporter.get(contentId));
            mContentTransporter.remove(contentId);
        }
    }

    /**
     * Cancels the HttpClient Request
     *
     * @param httpClient the client whose requests are cancelled, ignored when null
     */
      public synchronized void cancelRequest(IHttpClient httpClient) {
        Log.i(LOG_TAG, "cancel Request sent");
        if (httpClient != null) {
            httpClient.cancel(null);
        }
    }

    @Override
    public void onPreExecute(int reqType, int reqId, String url, Object reqObj) {
        mResponseHandler.onPreExecute(reqType, reqId, url, reqObj);
    }

    @Override
    public boolean onPreRequest(int reqType, String url, Object reqObj, File outFile) {
        boolean ret = false;
        // Only content downloads may be skipped. Every other request type always returns false
        // here and is sent.
        switch (reqType) {
            case RESPONSE_TYPE_CONTENT:
                ret = mResponseHandler.onPreRequest(reqType, url, reqObj, outFile);
                break;
        }
        return ret;
    }

    @Override
    public void onProgressUpdate(int reqType, int reqId, String url, Object reqObj, long total, long done) {
        mResponseHandler.onProgressUpdate(reqType, reqId, url, reqObj, total, done);
    }

    private void onResponse(int reqType, int httpCode, String file,
            String url, Object reqObj, Object resObj, byte[] data,
            File outFile, String outMd5) {

        // Serializing to JSON costs time, so it is done only in debug mode.
        if (Log.isDebug()) {
            if (reqObj != null) {
                Log.i(LOG_TAG, "Request: " + JsonConverter.toJson(reqObj));
            }
            if (resObj != null) {
                Log.i(LOG_TAG, "Response: " + JsonConverter.toJson(resObj));
            }
        }

        switch (reqType) {
            case RESPONSE_TYPE_PROFILE_LIST:
                ContentProfileList profileList = (ContentProfileList) resObj;
                // Server time is converted only when the list has a timestamp. Each profile then
                // takes the converted list timestamp and the list's testMode, overwriting its own
                // values.
                if (profileList != null && profileList.timestamp != null) {
                    profileList.timestamp = TimeUtils.convertServerTime(profileList.timestamp);
                    if (profileList.contentProfiles != null) {
                        for (ProfileInfo profile : profileList.contentProfiles) {
                            profile.timestamp = profileList.timestamp;
                            profile.testMode = profileList.testMode;
                        }
                    }
                }
                break;

            case RESPONSE_TYPE_PROFILE_DETAILS:
                ProfileDetails profileDetails = (ProfileDetails) resObj;
                // Conversion happens only when a timestamp is present. A null timestamp is left
                // null.
                if (profileDetails != null && profileDetails.timestamp != null) {
                    profileDetails.timestamp = TimeUtils.convertServerTime(profileDetails.timestamp);
                }
                break;

            case RESPONSE_TYPE_CONTENT:
                RetailContentInfo contentInfo = (RetailContentInfo) reqObj;
                // Synchronized with getContent and abort, which check and change the same map
                // under this lock.
                synchronized (this) {
                    try {
                        if (reqObj != null && reqObj instanceof RetailContentInfo) {
                            // Removing the entry frees the contentId. This happens on both success
                            // and error, so failed downloads can be retried.
                            mContentTransporter.remove(contentInfo.contentId);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Exception : " + e);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int reqType, int reqId, String url, Object reqObj, Object resObj) {
        // onResponse runs before the external handler is told. A handler reacting to success or
        // error can therefore request the same contentId again without being treated as a
        // duplicate.
        onResponse(reqType, Constants.HTTP_OK, null, url, reqObj, resObj, null, null, null);
        mResponseHandler.onSuccess(reqType, reqId, url, reqObj, resObj);
    }

    @Override
    public void onSuccess(int reqType, int reqId, String url, Object reqObj, byte[] data) {
        onResponse(reqType, Constants.HTTP_OK, null, url, reqObj, null, data, null, null);
        mResponseHandler.onSuccess(reqType, reqId, url, reqObj, data);
    }

    @Override
    public void onSuccess(int reqType, int reqId, String url, Object reqObj, File outputFile, String outputMd5) {
        onResponse(reqType, Constants.HTTP_OK, null, url, reqObj, null, null, outputFile, outputMd5);
        mResponseHandler.onSuccess(reqType, reqId, url, reqObj, outputFile, outputMd5);
    }

    @Override
    public void onError(int reqType, int reqId, String url, Object reqObj, int error, byte[] data, String errMsg) {
        // The error code goes in the position that successes fill with HTTP_OK. The reqType switch,
        // including release of a content entry, runs for failures as well.
        onResponse(reqType, error, null, url, reqObj, null, null, null, null);
        mResponseHandler.onError(reqType, reqId, url, reqObj, error, data, errMsg);
    }

    @Override
    public void contentAnalytics(ContentDownloadInfo contentDownloadInfo) {
        mAnalyticsHandler.contentAnalytics(contentDownloadInfo);
    }

    @Override
    public void restApiAnalytics(String errorCode, String message, String url, double x, int rate, long volume) {
        mAnalyticsHandler.restApiAnalytics(errorCode, message, url, x, rate, volume);
    }

}
//CHECKSTYLE:ON
