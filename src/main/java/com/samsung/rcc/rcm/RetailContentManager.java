/*
 * Ties a content downloader and a file-based data store together behind one API and relays their
 * callbacks to a single IRCMResponse handler. Callers start requests through the downloader: APK
 * version checks, profile lists, profile details, store lists, device models, PID queries and log
 * URLs. Every result returns through onSuccess or onError, is funneled into onResponse and is
 * dispatched by request type. Profile details drive content sync: items from buckets and events
 * are merged, sorted by priority and compared with the store, and only new or missing files are
 * queued. Finished downloads are checksum-checked before the store saves them, and destination
 * paths are built by expanding {$...} tokens from an environment map.
 */
package com.samsung.rcc.rcm;

import com.samsung.rcc.Constants;
import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.asynctask.ITaskCreator;
import com.samsung.rcc.internal.JsonConverter;
import com.samsung.rcc.logging.Log;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rcc.rcd.RetailContentDownloader;
import com.samsung.rcc.rcds.IRCDataStore;
import com.samsung.rcc.rcds.IRCDataStoreObserver;
import com.samsung.rcc.rcds.RCFileStore;
import com.samsung.rcc.rcm.internal.DummyRCMResponse;
import com.samsung.rcc.utils.FileUtils;
import com.samsung.rccp.model.BucketInfo;
import com.samsung.rccp.model.ContentProfileList;
import com.samsung.rccp.model.EventInfo;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.QueryData;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;
import com.samsung.rccp.profile.model.ModelListing;
import com.samsung.rccp.profile.model.ProfileFullDetails;
import com.samsung.rccp.request.ReqProfileDetails;
import com.samsung.rccp.request.ReqProfiles;
import com.samsung.rccp.request.ReqQuery;
import com.samsung.rccp.request.ReqRetailAppInfo;
import com.samsung.rccp.request.ReqRetailLogs;
import com.samsung.rccp.request.ReqStoresList;
import com.samsung.rccp.response.BadResponse;
import com.samsung.store.model.PayloadInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in the constructor both as the downloader's response sink and as the data store's
 * observer, so results and store changes from both arrive here and are passed on to mHandler.
 */
public class RetailContentManager implements IRCDResponse, IRCDataStoreObserver
{
    /**
     * Default root directory for the two-argument constructor: the JVM working directory, read
     * once when the class loads.
     */
    private static final String workingdirectory = System.getProperty("user.dir");

    private static final String LOG_TAG = RetailContentManager.class.getSimpleName();

    /**
     * Sorts by descending priority, so priorities 1, 5, 3 become 5, 3, 1. Equal priorities compare
     * as 0, and because Collections.sort is stable they keep the bucket-then-event order in which
     * they were gathered.
     */
    protected static Comparator<RetailContentInfo> contentComparator = new Comparator<RetailContentInfo>()
    {
        @Override
        public int compare(RetailContentInfo arg0, RetailContentInfo arg1)
        {
            if(arg1.priority > arg0.priority)
                return 1;
            else if ( arg1.priority < arg0.priority )
                return -1;
            else
                return 0;
        }
    };

    /**
     * Compared with Constants.ANDROID_CLIENT_ID to turn on the single-experience rules and the
     * event handling in the profile methods.
     */
    protected final int mClientId;

    protected final int mClientVer;

    protected final String mServerURL;

    /**
     * Created once in the constructor; every network request goes through it, and it reports back
     * to this object.
     */
    protected final RetailContentDownloader mContentDownloader;
    /**
     * Never null: the constructor and setResponseHandler fall back to the DummyRCMResponse
     * instance, so the many forwarding calls need no null checks.
     */
    protected IRCMResponse mHandler;
    protected IRCDataStore mDataStore;
    protected final String mRootDir;
    /**
     * Content id that marks a download as the retail app package rather than ordinary content;
     * getType, getProgressMessage and onResponse branch on it.
     */
    private final String APK_CONTENT_ID = "RetailMode.apk";
    /**
     * Replaced in the constructor by a path under the root directory; onError overwrites this file
     * with each error message.
     */
    protected String  errorFile = "error.txt";
    /**
     * Token-to-value map read by parseDestinationPath; keys include the braces, such as
     * "{$retailcontent}".
     */
    protected Map<String, String> mEnvVar;
    // Keep a flag here for which request queue is in progress, or is it idle
    protected boolean mQueueInProgress = false;
    /**
     * Zero means no version was supplied, and onVersionInfoResponse then reads the version from
     * the stored APK info instead.
     */
    protected int mVersionCode;
    /**
     * Lazily loaded map from an MD5 hash to a local file path, used by onPreRequest to copy
     * matching files instead of downloading them. It is reset to null once a content sync
     * finishes, so the next sync reloads it.
     */
    protected Map<String, String> mContentsMD5;
    /**
     * Written into every event's appId for the Android client in onProfileDetailsResponse.
     */
    protected String mEventAppId = "com.samsung.sea.events.player";

    public RetailContentManager(int clientId, String url)
    {
        // Uses the working directory as the content root.
        this( clientId, url, workingdirectory );
    }

    public RetailContentManager(int clientId, String serverAddr, String rootDir)
    {
        // Client version defaults to 2.
        this(clientId, 2, serverAddr, rootDir);
    }

    /*
     * Build the manager with the given client version
     */
    public RetailContentManager(int clientId, int clientVer, String serverAddr, String rootDir)
    {
        // errorFile and the "{$retailcontent}" entry are both derived from rootDir, so they are
        // set after mRootDir.
        mClientId = clientId;
        mClientVer = clientVer;
        mServerURL = serverAddr;
        mRootDir = rootDir;
        errorFile = mRootDir + File.separator + "error.txt";

        mEnvVar = new HashMap<String, String>();
        mEnvVar.put("{$retailcontent}", mRootDir);

        // The downloader and the store are wired back to this object before any request can run.
        // The handler starts as the dummy until setResponseHandler is called.
        mContentDownloader = new RetailContentDownloader(clientId, clientVer, mServerURL );
        mContentDownloader.setResponseHandler(this);
        mHandler = DummyRCMResponse.getInstance();
        mDataStore = new RCFileStore(mRootDir, this);
        Log.i(LOG_TAG, "Client Id: " + clientId);
        Log.i(LOG_TAG, "Server IP:PORT - " + serverAddr);
        Log.i(LOG_TAG, "Root Dir " + mRootDir);
    }

    public void setEnvVariable(Map<String, String> paths)
    {
        // Entries in paths replace existing ones with the same key, and a null map is ignored.
        // Overriding "{$retailcontent}" does not change how parseDestinationPath expands it,
        // because that step uses mRootDir directly.
        if( paths != null )
        {
            mEnvVar.putAll(paths);
        }
    }

    public void setEventAppId(String appId)
    {
        mEventAppId  = appId;
    }

    public void setKeyStore(KeyStore keyStore, KeyStore trustStore, String passwd)
    {
        mContentDownloader.setKeyStore(keyStore, trustStore, passwd);
    }

    public void setTaskCreator(ITaskCreator taskCreater)
    {
        mContentDownloader.setTaskCreator(taskCreater);
    }
    public void setAnalyticsHandler(IRCDownloadAnalytics downloadAnalytics) 
    {
        mContentDownloader.setAnalyticsHandler(downloadAnalytics);
    }
    
    public void setAppVerInfo( int versionCode )
    {
        mVersionCode = versionCode;
    }

    public void setResponseHandler(IRCMResponse handler)
    {
        // A null handler restores the dummy instead of being stored.
        if( handler != null )
            mHandler = handler;
        else
            mHandler = DummyRCMResponse.getInstance();
    }

    /**
     * Both APK methods set downloadIfNew on the caller's request object before sending it.
     * onVersionInfoResponse reads the flag back from the same object to decide whether to
     * download.
     */
    public int getLatestApk(ReqRetailAppInfo appInfo)
    {
        appInfo.downloadIfNew = true;
        return mContentDownloader.getVersionInfo ( appInfo );
    }
    /**
     * With downloadIfNew false, the version response is only forwarded to the handler and nothing
     * is downloaded.
     */
    public int getLatestApkInfo(ReqRetailAppInfo appInfo)
    {
        appInfo.downloadIfNew = false;
        return mContentDownloader.getVersionInfo ( appInfo );
    }

    public RetailAppInfo getCurrentApkInfo()
    {
        return mDataStore.getApkInfo();
    }

    public File getApkPath()
    {
        return mDataStore.getApk();
    }

    /**
     * Requests the available profiles for the specified parameters.
     * 
     * @param reqProfiles Request parameters based on which profiles to be fetched
     */
    public int requestProfiles( ReqProfiles reqProfiles)
    {
        // The list arrives later in onExperiencesResponse, which saves it in the store before
        // telling the handler.
        return mContentDownloader.getProfiles (reqProfiles);
    }

    public ProfileInfo[] getSavedProfiles()
    {
        return mDataStore.getSavedProfiles();
    }

    public ProfileInfo getSavedProfile()
    {
        return mDataStore.getSavedProfile();
    }


    /**
     * Requests the "Store List" for the given search parameters.
     * 
     * @param reqStoresList Request parameters based on which list of stores to be fetched
     */
    public int requestStoresList( ReqStoresList reqStoresList, File outFile)
    {
        // Results arrive in onStoresListResponse and are forwarded to the handler without being
        // stored.
        return mContentDownloader.getStoresList( reqStoresList, outFile);
    }


    /**
     * Requests the available PID's for the given device.
     *
     * @param reqQuery Request parameters based on which PID's to be fetched
     */
    public int requestQuery( ReqQuery reqQuery, File outFile)
    {
        // PID query results come back through onQueryResponse and are forwarded without being
        // stored.
        return mContentDownloader.getQuery( reqQuery, outFile);
    }


    /**
     * Requests the available device models.
     * 
     * @param deviceType Request parameters based on which models to be fetched
     */
    public int requestModelsList( String deviceType, File outFile)
    {
        // The model listing comes back through onDeviceModelsResponse and is forwarded unchanged.
        return mContentDownloader.getDeviceModels( deviceType, outFile );
    }

    public int requestLogsURL( ReqRetailLogs reqRetailLogs)
    {
        // The resulting URL is delivered as a String through onRetailLogsResponse.
        return mContentDownloader.getLogsURL( reqRetailLogs );
    }


    /**
     * Requests the details of one profile.
     * 
     * @param reqProfileDetails Request parameters based on which profile details to be fetched
     * @return 0 if no profile id is given, otherwise the downloader's result
     */
    public int requestProfileDetails( ReqProfileDetails reqProfileDetails)
    {
        // A request without a profile id is dropped and 0 is returned without contacting the
        // server.
        if(reqProfileDetails.profileId == null)
            return 0;

        // Android client
        if( mClientId == Constants.ANDROID_CLIENT_ID )
        {
            // The Android client may keep only one experience. If a different profile is already
            // saved, the request is refused with a RuntimeException instead of being sent. Only
            // the first saved entry is checked.
            ProfileInfo[] savedProfiles = getSavedProfiles();
            if( savedProfiles != null && savedProfiles.length > 0 && ! savedProfiles[0].id.equals(reqProfileDetails.profileId))
                throw new RuntimeException("More than one experience content is not allowed");
        }

        return mContentDownloader.getProfileDetails( reqProfileDetails);
    }

    public int requestFullProfileDetails( ReqProfileDetails reqProfileDetails)
    {
        // Follows the same null-id rule as requestProfileDetails, and Android clients are refused
        // with a logged error and 0. The full details are converted to ProfileDetails in
        // onResponse, so both requests end in onProfileDetailsResponse.
        if(reqProfileDetails.profileId == null)
            return 0;

        // Android client
        if( mClientId == Constants.ANDROID_CLIENT_ID )
        {
            Log.e(LOG_TAG, "Android Client is not allowed to use this API");
            return 0;
        }
        return mContentDownloader.getFullProfileDetails(reqProfileDetails);
    }

    public void flushProfile( String excludeProfile )
    {
        // Deletes every saved profile whose id differs from excludeProfile. excludeProfile must be
        // non-null whenever any profile is saved, since equals is called on it. An id that matches
        // no saved profile deletes all of them.
        ProfileInfo[] savedProfiles = getSavedProfiles();
        if (savedProfiles != null) {
            for (int i = 0; i < savedProfiles.length; i++) {
                if (!excludeProfile.equals(savedProfiles[i].id)) {
                    mDataStore.deleteProfile(savedProfiles[i].id);
                }
            }
        }
    }

    public boolean deleteProfile( String profileId)
    {
        return mDataStore.deleteProfile( profileId );
    }

    public RetailContentInfo[] getSavedContents( String profileId )
    {
        return mDataStore.getContentList(profileId);
    }

    public File getContent( String contentId)
    {
        return mDataStore.getContent( contentId );
    }

    public void abort()
    {
        // Used by wipe before anything is deleted.
        mContentDownloader.abort();
    }

    public void wipe()
    {
        // Downloads are aborted first. The handler is then told about each stored content item
        // through onContentRemoval, and only after that is the root directory deleted.
        abort();
        RetailContentInfo[] contents = mDataStore.getAllContentInfo();
        if(contents != null)
        {
            for( RetailContentInfo contentInfo : contents)
            {
                onContentRemoval(contentInfo);
            }
        }
        FileUtils.delete(mRootDir, true );
    }
    //
    // Content path parsing API's
    //
    public String parseDestinationPath( RetailContentInfo contentInfo )
    {
        // Uses destinationPath when it is non-empty and the content name otherwise. Tokens are
        // expanded with the app id, or with the profile id when no app id is set.
        String path = contentInfo.destinationPath;
        String expId = contentInfo.appId == null ? contentInfo.profileId : contentInfo.appId;

        if( path != null && path.length() > 0 )
            path = parseDestinationPath( path, expId );
        else
            path = parseDestinationPath( contentInfo.contentName, expId );

        // A result ending in the separator names a directory, so the content name is appended.
        // With "{$ext-data-root}" set to "/data", appId null and profileId "p1", destinationPath
        // "{$exp-files}/" for "clip.mp4" becomes "/data/p1/files/clip.mp4".
        if( path.endsWith(File.separator) )
        {
            path += contentInfo.contentName;
        }

        return path;

    }

    /**
     * Applies two kinds of replacement. Tokens passed without a value are replaced wherever they
     * occur by their env map entry; tokens passed with a value expand only when the path starts
     * with them. A null or empty path is returned unchanged, and the experience tokens are skipped
     * when expId is null.
     */
    public String parseDestinationPath( String path, String expId )
    {
        // Unset variables read as empty strings, so an unset "{$ext-data-root}" with expId "p1"
        // gives an experience root of just the separator followed by "p1".
        String expRoot = getEnvVariable("{$ext-data-root}");
        String sdExpRoot = getEnvVariable("{$sdcard-data-root}");
        String stExpRoot = getEnvVariable("{$storage-data-root}");
        String retailMode = getEnvVariable("{$retailmedia}");

        if(path != null && path.length() > 0)
        {
            path = replaceEnvVariable( path, "{$ext-root}" );
            path = replaceEnvVariable(path, "{$ext-data-root}", expRoot);
            path = replaceEnvVariable( path, "{$retailcontent}", mRootDir );
            path = replaceEnvVariable(path, "{$retailmedia}", retailMode);
            path = replaceEnvVariable( path, "{$ext-root}" );
            path = replaceEnvVariable( path, "{$app-root}" );
            path = replaceEnvVariable( path, "{$app-files}");
            path = replaceEnvVariable( path, "{$app-configs}");
            path = replaceEnvVariable( path, "{$device-model}");
            path = replaceEnvVariable( path, "{$deviceId}");
            path = replaceEnvVariable( path, "{$sdk-int}" );

            // Each experience root is the matching data root plus expId, and each files directory
            // adds "files" below it. "{$content-default}" likewise gets expId appended.
            if( expId != null )
            {
                // Variables for experience root
                String expExtRoot = expRoot + File.separator + expId;
                String expExtSdCardRoot = sdExpRoot + File.separator + expId;
                String expExtStCardRoot = stExpRoot + File.separator + expId;

                String expExtStorageRoot =  expExtRoot + File.separator + "files";
                String expExtSdCardStorageRoot =  expExtSdCardRoot + File.separator + "files";
                String expExtStCardStorageRoot =  expExtStCardRoot + File.separator + "files";
                String expDefaultContent = getEnvVariable( "{$content-default}" ) + File.separator + expId;

                // These expansions act only when the token begins the path; a token that appears
                // only later in the path is left in place.
                path = replaceEnvVariable( path, "{$exp-root}", expExtRoot );
                path = replaceEnvVariable( path, "{$sdcard-exp-root}", expExtSdCardRoot );
                path = replaceEnvVariable( path, "{$storage-exp-root}", expExtStCardRoot );

                path = replaceEnvVariable( path, "{$exp-files}", expExtStorageRoot );
                path = replaceEnvVariable( path, "{$sdcard-exp-files}", expExtSdCardStorageRoot );
                path = replaceEnvVariable( path, "{$storage-exp-files}", expExtStCardStorageRoot );

                path = replaceEnvVariable( path, "{$content-default}", expDefaultContent );
            }
        }

        return path;
    }

    //
    // Internal API's
    //
    private String getProgressMessage( int reqType, Object reqObj )
    {
        // Builds the label sent with progress callbacks. The APK is labelled as the agent and
        // other content by its name; request types not listed here get null.
        String message = null;
        switch (reqType)
        {
        case RESPONSE_TYPE_CONTENT:
            RetailContentInfo item = (RetailContentInfo) reqObj;
            message = item.contentId.equals(APK_CONTENT_ID) ? "RetailMode Agent" : item.contentName;
            break;

        case RESPONSE_TYPE_VERSION_INFO:
            message = "Querying Version Info";
            break;

        case RESPONSE_TYPE_PROFILE_LIST:
            message = "Retrieving Experience List";
            break;

        case RESPONSE_TYPE_STORES_LIST:
            message = "Retrieving Content List";
            break;
        case RESPONSE_TYPE_DEVICE_MODELS:
            message = "Retrieving device models";
            break;
        default:
            message = null;
        }
        return message;
    }

    /**
     * Maps downloader request types to IRCMResponse types. A stores-list request with a non-empty
     * search term is a store list, and otherwise a store-organization listing; types not listed
     * stay TYPE_UNKNOWN.
     */
    private int getType( int reqType, Object reqObj )
    {
        int type = IRCMResponse.TYPE_UNKNOWN;
        switch (reqType)
        {
        case RESPONSE_TYPE_CONTENT:
            RetailContentInfo item = (RetailContentInfo) reqObj;
            type = item.contentId.equals(APK_CONTENT_ID) ? IRCMResponse.TYPE_RETAIL_APP : IRCMResponse.TYPE_CONTENT;
            break;

        case RESPONSE_TYPE_VERSION_INFO:
            type = IRCMResponse.TYPE_VERSION_INFO;
            break;

        case RESPONSE_TYPE_PROFILE_LIST:
            type = IRCMResponse.TYPE_EXPERIENCES_LIST;
            break;

        case RESPONSE_TYPE_STORES_LIST:
            ReqStoresList req = (ReqStoresList) reqObj;
            type = req.storeSearchTerm != null && !req.storeSearchTerm.isEmpty() ? IRCMResponse.TYPE_STORE_LIST : IRCMResponse.TYPE_STORE_ORGANIZATION;
            break;

        case RESPONSE_TYPE_PROFILE_DETAILS:
            type = 3;
            break;

        case RESPONSE_TYPE_RETAIL_LOGS:
            type = IRCMResponse.TYPE_RETAIL_LOGS;
            break;
        case RESPONSE_TYPE_DEVICE_MODELS:
            type = IRCMResponse.TYPE_MODELS;
            break;
        case RESPONSE_TYPE_QUERY: // PID query
            type = IRCMResponse.TYPE_QUERY;
            break;
        }
        return type;
    }

    @Override
    public void onPreExecute(int reqType, int reqId, String url, Object reqObj)
    {
        // Both progress callbacks translate the type and add a label before forwarding, so the
        // handler never receives the downloader's own request types.
        mHandler.onPreExecute( getType(reqType,reqObj), reqId, url, getProgressMessage(reqType, reqObj) );
    }

    @Override
    public void onProgressUpdate(int reqType, int reqId, String url, Object reqObj, long size, long progress)
    {
        mHandler.onProgressUpdate( getType(reqType,reqObj), reqId, url, getProgressMessage(reqType, reqObj), size, progress);
    }

    @Override
    public boolean onPreRequest(int reqType, String reqId, Object reqObj, File outFile)
    {
        // Only content requests are checked. Returns true only when a file with the same MD5 could
        // be copied into outFile, first from the store's own files and then from a path the
        // handler supplies. Any other request type, or any exception, yields false.
        boolean bRetVal = false;
        switch (reqType)
        {
        case RESPONSE_TYPE_CONTENT:
            RetailContentInfo info = (RetailContentInfo) reqObj;
            try
            {
                // Loaded once per sync and reused for every content item until onResponse clears
                // it.
                if(mContentsMD5 == null )
                {
                    mContentsMD5 = mDataStore.getContentsMD5();
                }

                bRetVal = copyLocalContent(mContentsMD5.get(info.md5Hash), outFile);
                if( ! bRetVal )
                {
                    // The handler is asked only when the store has no usable file for this hash; a
                    // null answer makes copyLocalContent return false.
                    String sourcepath = mHandler.getLocalContent(info.md5Hash);
                    bRetVal = copyLocalContent(sourcepath, outFile);
                }
            }
            catch(RuntimeException e)
            {
                Log.e(LOG_TAG, "RuntimeException: "+e.getMessage());
            }
            catch(Exception e)
            {
                Log.e(LOG_TAG, "Exception: "+e.getMessage());
            }
            break;
        }
        return bRetVal;
    }

    /**
     * Returns false for a null path, a path that does not exist, or a copy that throws. Errors are
     * logged, not rethrown.
     */
    private boolean copyLocalContent( String sourcePath, File outFile)
    {
        boolean bRetVal = false;
        if(sourcePath != null)
        {
            try
            {
                File srcFile = new File(sourcePath);
                if(srcFile.exists())
                {
                    FileUtils.copyFile(srcFile, outFile);
                    bRetVal = true;
                }
            }
            catch(RuntimeException e)
            {
                Log.e(LOG_TAG, "RuntimeException: "+e.getMessage());
            }
            catch(Exception e)
            {
                Log.e(LOG_TAG, "Exception: "+e.getMessage());
            }
        }
        return bRetVal;
    }

    /**
     * Single dispatch point for success and error callbacks. It casts reqObj and response
     * according to reqType, so each request type must arrive with the object types its branch
     * expects.
     */
    private void onResponse(int reqType, int httpCode, String excptType, int reqId, String url, Object reqObj, Object response, byte[] responseBody, File outFile, String md5Hash)
    {
        switch (reqType)
        {
        case RESPONSE_TYPE_CONTENT:
            RetailContentInfo contentInfo = (RetailContentInfo) reqObj;

            // The APK download is checked against the stored APK info saved in
            // onVersionInfoResponse, not against reqObj.
            if( contentInfo.contentId.equals(APK_CONTENT_ID) )
            {
                onRetailApkDownload( httpCode, mDataStore.getApkInfo(), outFile, md5Hash );
            }
            else
            {
                onContentDownload( httpCode, reqId, contentInfo, outFile, md5Hash );
                // Sync completion fires when a content result arrives, no queue is marked in
                // progress, and the downloader's content queue is empty. The MD5 cache is cleared
                // first so the next sync re-reads the store.
                if( ! mQueueInProgress && mContentDownloader.isContentQueueEmpty())
                {
                    mContentsMD5 = null;
                    mHandler.onContentSyncCompletion(false);
                }
            }
            break;

        case RESPONSE_TYPE_PROFILE_LIST:
            onExperiencesResponse(reqId, (ReqProfiles) reqObj, (ContentProfileList) response, outFile);
            break;

        case RESPONSE_TYPE_VERSION_INFO:
            onVersionInfoResponse(httpCode, (ReqRetailAppInfo) reqObj, (RetailAppInfo) response, outFile);
            break;

        case RESPONSE_TYPE_PROFILE_DETAILS:
            onProfileDetailsResponse(reqId, (ReqProfileDetails) reqObj, (ProfileDetails) response, outFile);
            break;
        case RESPONSE_TYPE_PROFILE_FULL_DETAILS:
            // A null full-details response stays null, so the null branch of
            // onProfileDetailsResponse still runs.
            onProfileDetailsResponse(reqId, (ReqProfileDetails) reqObj, response == null ? null : ((ProfileFullDetails) response).toProfileDetails(), outFile);
            break;
        case RESPONSE_TYPE_RETAIL_LOGS:
            onRetailLogsResponse(reqId, (ReqRetailLogs) reqObj, (String) response);
            break;

        case RESPONSE_TYPE_STORES_LIST:
            onStoresListResponse(reqId, (ReqStoresList) reqObj, (PayloadInfo) response, outFile);
            break;
        case RESPONSE_TYPE_DEVICE_MODELS:
            onDeviceModelsResponse(reqId, (String) reqObj, (ModelListing) response, outFile);
            break;
        case RESPONSE_TYPE_QUERY: // PID query
            onQueryResponse(reqId, (ReqQuery) reqObj, (QueryData) response, outFile);
            break;
        }
    }

    /**
     * Synchronized setter; while the flag is true, the completion check in onResponse is held
     * back.
     */
    protected synchronized void setQueueInProgress(boolean flag)
    {
        mQueueInProgress = flag;
    }

    @Override
    public void onSuccess(int reqType, int reqId, String url, Object reqObj, Object response)
    {
        // The three success overloads differ only in which slot carries the result: a parsed
        // object, a raw body, or a downloaded file with its computed MD5. All of them report
        // HTTP_OK.
        onResponse( reqType, Constants.HTTP_OK, null, reqId, url, reqObj, response, null, null, null );
    }

    @Override
    public void onSuccess(int reqType, int reqId, String url, Object reqObj, byte[] response)
    {
        onResponse( reqType, Constants.HTTP_OK, null, reqId, url, reqObj, null, response, null, null );
    }

    @Override
    public void onSuccess(int reqType, int reqId, String url, Object reqObj, File outFile, String md5Hash )
    {
        onResponse( reqType, Constants.HTTP_OK, null, reqId, url, reqObj, null, null, outFile, md5Hash );
    }

    @Override
    public void onError(int reqType, int reqId, String url, Object reqObj, int httpCode, byte[] responseBody, String exception)
    {
        // Starts with the exception text. If the body parses as a BadResponse from UTF-8 JSON, its
        // exceptionType is taken, and its data, when present, replaces the message.
        String excptType = null;
        String errorMsg = exception;

        if(responseBody != null)
        {
            try
            {
                String errorJson = new String(responseBody, "UTF-8");
                BadResponse badResponse = JsonConverter.fromJson(errorJson, BadResponse.class);

                if(badResponse != null)
                {
                    excptType = badResponse.exceptionType;

                    if( badResponse.data != null )
                        errorMsg = badResponse.data.toString();
                }
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(LOG_TAG, "UnsupportedEncodingException: "+e);
            }
        }

        // The message is written to the error file, and that file is passed on as outFile so
        // handlers can read the error text from it. An IDE exception type is reported as
        // SERVER_INVALID_DATA_EXCEPTION in place of the HTTP code.
        FileUtils.writeToFile(errorFile, errorMsg);
        if( Constants.EXCEPTION_TYPE_IDE.equals(excptType) )
            httpCode = Constants.SERVER_INVALID_DATA_EXCEPTION;
        onResponse( reqType, httpCode, excptType, reqId, url, reqObj, null, null, new File(errorFile), null );
    }

    //
    // API's for responses
    //
    public void onVersionInfoResponse(int httpCode, ReqRetailAppInfo reqParms, RetailAppInfo resp, File outFile)
    {
        // A download happens only when downloadIfNew is set and a response arrived. Example: with
        // mVersionCode 0, stored APK version 5 and the APK file present, server version 7 triggers
        // a download, while server 5 or 4 does not. With no local version at all, or with a stored
        // version whose file is gone and mVersionCode 0, it downloads.
        boolean bDownload = false;
        if(reqParms.downloadIfNew && resp != null)
        {
            int serverVer = Integer.valueOf(resp.versionCode);
            int localVer = mVersionCode;

            if(localVer == 0)
            {
                // No version code given, so read the current RetailAgent version from the data store
                RetailAppInfo localVerInfo =  mDataStore.getApkInfo();
                if(localVerInfo != null)
                {
                    localVer = Integer.valueOf(localVerInfo.versionCode);
                }
            }
            File pApk = mDataStore.getApk();
            if(localVer != 0)
            {
                // A version supplied through setAppVerInfo counts as installed even when the store
                // holds no APK file.
                if(pApk.exists() || mVersionCode != 0 )
                {
                    if(serverVer > localVer)
                    {
                        // The older APK is deleted before the new one is requested.
                        pApk.delete();
                        bDownload = true;
                    }
                    else if (localVer > serverVer)
                    {
                        bDownload = false;
                        Log.d(LOG_TAG, "Installed version is newer than the one on server");
                    }
                    else
                    {
                        bDownload = false;
                        Log.d(LOG_TAG, "No new version on server");
                    }
                }
                else
                {
                    bDownload = true;
                }
            }
            else
            {
                bDownload = true;
            }

            if( bDownload )
            {
                // Download the agent through the regular content download path
                mDataStore.saveApk(resp, null);
                // The APK path is read again after the server's info is saved. The request uses
                // APK_CONTENT_ID, so its result is routed to onRetailApkDownload, which checks it
                // against that saved info.
                pApk = mDataStore.getApk();
                RetailContentInfo rcinfo = new RetailContentInfo();
                rcinfo.contentId = APK_CONTENT_ID;
                rcinfo.contentName = pApk.getName();
                rcinfo.url = resp.url;
                mContentDownloader.getContent(rcinfo, pApk);
            }
        }
        // The handler is told in every case, with bDownload saying whether a download was queued.
        mHandler.onVersionInfoResponse( httpCode, reqParms, resp, outFile, bDownload);
    }

    /**
     * Appends the content of every bucket in order; a null bucket array or a null content list
     * adds nothing.
     */
    private void readContentBuckets(List<RetailContentInfo> mCntlist, ProfileDetails profileInfo)
    {
        if(profileInfo.contentBuckets == null)
            return;

        for( BucketInfo bucket : profileInfo.contentBuckets )
        {
            if(bucket.contentList != null)
            {
                for(RetailContentInfo cInfo : bucket.contentList)
                {
                    mCntlist.add(cInfo);
                }
            }
        }
    }

    /**
     * Works like readContentBuckets for events. It runs after it, so event items follow bucket
     * items before sorting.
     */
    private void readEvents(List<RetailContentInfo> mCntlist, ProfileDetails profileInfo)
    {
        if(profileInfo.events == null)
            return;

        for( EventInfo event : profileInfo.events )
        {
            if(event.contentList != null)
            {
                for(RetailContentInfo cInfo : event.contentList)
                {
                    mCntlist.add(cInfo);
                }
            }
        }
    }

    private void handleProfileDetailsResponse(int reqId, ReqProfileDetails reqParms, ProfileDetails info, File outFile)
    {
        // Contents of all buckets and events are merged into one list,
        // sorted by priority and then processed for content download

        List<RetailContentInfo> mCntlist = new ArrayList<RetailContentInfo>();
        String oldExp = null;
        // Android client
        if( mClientId == Constants.ANDROID_CLIENT_ID )
        {
            ProfileInfo[] savedProfiles = getSavedProfiles();
            // Only one experience is kept, so drop the previously saved one
            if( savedProfiles != null && savedProfiles.length > 0 && ! savedProfiles[0].id.equals(reqParms.profileId))
            {
                oldExp = savedProfiles[0].id;
            }
        }

        // An experience other than the requested one is deleted from the store before the new
        // content is synced.
        if(  oldExp != null )
        {
            mDataStore.deleteProfile(oldExp);
        }

        readContentBuckets(mCntlist, info);
        readEvents(mCntlist, info);
        // With syncContents false, only the list-completion callback fires and nothing is
        // downloaded.
        if( reqParms.syncContents )
        {
            if( ! mCntlist.isEmpty() )
            {
                Collections.sort(mCntlist, contentComparator);
                syncContents(mCntlist.toArray(new RetailContentInfo[mCntlist.size()]));
            }

            // flushContent runs even for an empty list. If nothing was queued, for example because
            // every file is already present and unchanged, no download result will arrive to
            // trigger completion, so it is signalled here.
            mDataStore.flushContent();
            if(mContentDownloader.isContentQueueEmpty())
            {
                mHandler.onContentSyncCompletion(false);
            }
        }
        else
        {
            mHandler.onContentListCompletion();
        }
    }

    public void onProfileDetailsResponse(int reqId, ReqProfileDetails reqParms, ProfileDetails info, File outFile)
    {
        if(info != null)
        {
            // Save the Profile info and returned Profile Details in DS
            mDataStore.saveProfileInfo(reqParms.profileId);
            // Android client
            if( mClientId == Constants.ANDROID_CLIENT_ID )
            {
                // For the Android client, each event gets mEventAppId, and each event item's
                // destination is "{$exp-files}" followed by its content id and the extension taken
                // from its name.
                if(info.events != null && info.events.length > 0)
                {
                    for(int eventCnt=0;eventCnt<info.events.length;eventCnt++)
                    {
                        info.events[eventCnt].appId = mEventAppId;
                        if( info.events[eventCnt].contentList != null )
                        {
                            for( RetailContentInfo cInfo : info.events[eventCnt].contentList )
                            {
                                cInfo.destinationPath = "{$exp-files}" + File.separator + cInfo.contentId + FileUtils.getFileExtension(cInfo.contentName);
                            }
                        }
                    }
                }
            }
            else
            {
                // Other clients get no events, and only buckets that have an id
                info.events = null;
                if( info.contentBuckets != null && info.contentBuckets.length > 0 )
                {
                    List<BucketInfo> mBucketList = new ArrayList<BucketInfo>();
                    for( BucketInfo bInfo : info.contentBuckets )
                    {
                        if(bInfo.id != null )
                            mBucketList.add(bInfo);
                    }
                    // Buckets without an id are dropped, and the remaining ones keep their order.
                    info.contentBuckets = mBucketList.toArray(new BucketInfo[0]);
                }
            }

            // Details are saved after filtering and the handler sees the filtered details; only
            // then does sync start, so its download requests follow the handler callback.
            mDataStore.saveProfileDetails( reqParms.profileId, info);
            mHandler.onProfileDetailsResponse( reqId, reqParms, info, outFile);
            handleProfileDetailsResponse( reqId, reqParms, info, outFile );
        }
        else
        {
            // A null response is only forwarded; nothing is saved or synced.
            mHandler.onProfileDetailsResponse( reqId, reqParms, info, outFile);
        }
    }

    public void onRetailLogsResponse(int reqId, ReqRetailLogs reqParms, String url)
    {
        mHandler.onRetailLogsResponse( reqId, reqParms, url);
    }

    public void onExperiencesResponse(int reqId, ReqProfiles reqProfiles, ContentProfileList response, File outFile)
    {
        if(response != null)
        {
            // Only a non-null list is saved; the handler is told either way.
            mDataStore.saveProfileList(response.contentProfiles);
            mHandler.onExperiencesResponse( reqId, reqProfiles, response, outFile);
        }
        else
        {
            mHandler.onExperiencesResponse ( reqId, reqProfiles, response, outFile );

        }
    }

    public void onStoresListResponse(int reqId, ReqStoresList reqParms, PayloadInfo info, File outFile)
    {
        mHandler.onStoresListResponse( reqId, reqParms, info, outFile);
    }
    public void onQueryResponse(int reqId, ReqQuery reqParms, QueryData info, File outFile)
    {
        mHandler.onQueryResponse( reqId, reqParms, info, outFile);
    }

    public void onDeviceModelsResponse(int reqId, String deviceType, ModelListing response, File outFile)
    {
        mHandler.onDeviceModelsResponse( reqId, deviceType, response, outFile);
    }

    /**
     * Items are synced in array order, so the sorted order decides the order in which requests are
     * queued.
     */
    public void syncContents(RetailContentInfo[] contents)
    {
        for( RetailContentInfo content : contents )
        {
            syncContent(content);
        }
    }

    public int pendingDownloadRequests()
    {
        // Both pending counts come straight from the downloader.
        return mContentDownloader.pendingDownloadRequests();
    }

    public long pendingDownloadSize()
    {
        return mContentDownloader.pendingDownloadSize();
    }

    public int totalContents(String exp)
    {
        return mDataStore.numOfContents(exp);
    }

    /**
     * Compares the item with its stored version, and passes the stored file to saveContent when
     * the name has changed. The download check short-circuits: downloadContent runs only when
     * hasNewContent found no change, so an unchanged item is still fetched if its file is missing.
     */
    public void syncContent(RetailContentInfo rcinfo)
    {
        RetailContentInfo pinfo = getContentInfo(rcinfo.contentId);
        File dbFile = null;
        if (pinfo != null && !pinfo.contentName.equals(rcinfo.contentName)) {
            dbFile = mDataStore.getContent(pinfo.contentId);
        }
        boolean dwnload = hasNewContent(rcinfo, pinfo)||downloadContent(rcinfo);
        if (dwnload) {
            // When a download is needed, the old content is removed before the new metadata is
            // saved.
            mDataStore.removeContent(rcinfo.contentId);
        }
        // Save the content meta-data
        boolean hasStateChanged = mDataStore.saveContent(rcinfo, dbFile);
        // Nothing more happens if saveContent reports no state change. Otherwise, an item that
        // needs no download is reported through onContentUpdate only when its metadata differs,
        // and an item that does need one is downloaded into a temp file supplied by the store.
        if( hasStateChanged )
        {
            if (!dwnload) {
                if (rcinfo.equalsMeta(pinfo) == false)
                    mHandler.onContentUpdate(rcinfo, getContent(rcinfo.contentId), pinfo);
            } else {
                File tF = mDataStore.getTempFileHandler(rcinfo.contentId);
                mContentDownloader.getContent(rcinfo, tF);
            }
        }
    }

    /**
     * A null incoming item counts as new. When both versions have hashes, the hashes decide;
     * otherwise equals decides. For a first-seen item the stored version is null, and equals(null)
     * is false by the Object contract, so the item counts as new.
     */
    private boolean hasNewContent(RetailContentInfo rcinfo, RetailContentInfo pinfo)
    {
        boolean bRetVal = true;
        if(rcinfo == null)
            return bRetVal;

        if(rcinfo.md5Hash != null && pinfo != null && pinfo.md5Hash !=null )
            bRetVal = rcinfo.md5Hash.equals(pinfo.md5Hash) == false;
        else
            bRetVal = rcinfo.equals(pinfo) == false;

        return bRetVal;
    }

    private RetailContentInfo getContentInfo(String contentId)
    {
        return mDataStore.getContentInfo(contentId);
    }

    /**
     * True when the store gives no file or the file does not exist; a null file is also logged as
     * a warning.
     */
    private boolean downloadContent(RetailContentInfo rcinfo)
    {
        boolean dwnload = true;
        File f = mDataStore.getContent(rcinfo.contentId);
        if (f == null) {
            Log.e(LOG_TAG, "WARNING - downloadContent: f is null: url: "+rcinfo.url+", destinationPath: "+rcinfo.destinationPath);
        }
        dwnload = f == null || !f.exists();
        return dwnload;
    }

    /**
     * Accepts the APK when the code is HTTP_OK, info is present, and the server gave either no
     * hash or one matching the computed MD5 ignoring case. Any other outcome deletes outFile and
     * reports a null file.
     */
    public void onRetailApkDownload( int httpCode, RetailAppInfo info, File outFile, String md5Hash)
    {
        if( httpCode == Constants.HTTP_OK && info != null && (info.md5Hash == null || info.md5Hash.equalsIgnoreCase(md5Hash)) )
        {
            mHandler.onRetailApkDownload(httpCode, info, outFile);
        }
        else
        {
            if(outFile != null)
                outFile.delete();
            mHandler.onRetailApkDownload(httpCode, info, null);
            Log.e(LOG_TAG, String.format("Checksum did not match for RetailAgent\nServer:%s\nCalculated:%s", info != null ? info.md5Hash : null, md5Hash));
        }
    }

    public void onContentDownload(int httpCode, int reqId, RetailContentInfo info, File outFile, String md5Hash)
    {
        // Non-OK codes pass through unchanged with the given file. The hash comparison ignores
        // case, so a server "AB12" matches a computed "ab12", and an item without a server hash
        // skips the check.
        if ( httpCode == Constants.HTTP_OK )
        {
            // Verify the checksum before any other processing
            if( info.md5Hash != null && !info.md5Hash.equalsIgnoreCase(md5Hash) )
            {
                // On a mismatch the code becomes ERROR_MD5_CHECKSUM_FAILED and the file is not
                // handed to the store.
                Log.e(LOG_TAG, String.format("Checksum did not match for %s\nServer:%s\nCalculated:%s", info.contentName,info.md5Hash, md5Hash));

                // Checksum mismatch
                httpCode = Constants.ERROR_MD5_CHECKSUM_FAILED;
            }
            else
            {
                Log.d(LOG_TAG, "Checksum matched for " + info.contentName);
                // On a match the file is handed to the store. If the store reports it saved, the
                // handler receives the stored file rather than the downloaded one.
                boolean bFlag = mDataStore.saveContent(info, outFile);
                if( bFlag )
                {
                    // Since content is saved, get the new file after saving
                    outFile = mDataStore.getContent(info.contentId);
                }
            }
        }
        mHandler.onContentDownload( httpCode, reqId, info, outFile);
    }

    //
    // API's for Data Store
    //
    @Override
    public void onExperienceUpdate( ProfileInfo oldInfo, ProfileInfo newInfo )
    {
        // Data-store observer callbacks are forwarded to the handler unchanged.
        mHandler.onExperienceUpdate(oldInfo, newInfo);
    }

    @Override
    public void onProfileUpdate(ProfileDetails oldProfileDetails, ProfileDetails newProfileDetails)
    {
        mHandler.onProfileUpdate( oldProfileDetails, newProfileDetails );
    }

    @Override
    public void onContentRemoval(RetailContentInfo contentInfo)
    {
        // Also called by wipe for each stored item before the root directory is deleted.
        mHandler.onContentRemoval(contentInfo);
    }

    /**
     * Keys are matched exactly, braces included.
     */
    private String getEnvVariable( String envName )
    {
        return mEnvVar.containsKey( envName ) ? mEnvVar.get(envName) : ""; // Return this to avoid any NullPointerException for file API's
    }

    /**
     * Replaces every occurrence of the token with its env value, or with an empty string when it
     * is unset, so an unset "{$deviceId}" simply disappears from the path.
     */
    private String replaceEnvVariable( String path, String envVar )
    {
        if( path.contains(envVar) )
        {
            path = path.replace(envVar, getEnvVariable(envVar));
        }
        return path;
    }

    /**
     * Acts only when the path begins with the token, but String.replace then swaps every
     * occurrence, including later ones.
     */
    private String replaceEnvVariable( String path, String envVar, String value )
    {
        if( path.startsWith(envVar) )
        {
            path = path.replace(envVar, value);
        }
        return path;
    }

    /**
     * Delegates archive cleanup to the data store.
     */
    public void cleanupContents()
    {
        mDataStore.cleanArchives();
    }

}
