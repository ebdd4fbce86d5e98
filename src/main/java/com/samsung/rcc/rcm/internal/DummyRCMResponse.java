package com.samsung.rcc.rcm.internal;

import com.samsung.rcc.rcm.IRCMResponse;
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
import com.samsung.store.model.PayloadInfo;

import java.io.File;

/**
 * {@link DummyRCMResponse} is the singleton class which ignores all of the
 * Retail APP callbacks of the {@link IRCMResponse} interface methods
 */
public class DummyRCMResponse implements IRCMResponse {

    /*
     * Static instance of the class
     */
    private static DummyRCMResponse gObj = null;

    /**
     * Private constructor
     */
    private DummyRCMResponse() {

    }

    /**
     * Gets the static instance of {@link DummyRCMResponse} class
     *
     * @return static instance of the DummyRCMResponse Object
     */
    public static synchronized IRCMResponse getInstance() {
        // Created lazily on the first call. The method is synchronized, so concurrent first calls
        // still create only one instance.
        if (DummyRCMResponse.gObj == null) {
            DummyRCMResponse.gObj = new DummyRCMResponse();
        }

        // One shared instance with no state, never null. Every callback ignores its arguments, and
        // getLocalContent returns null for any profile ID. Callers using this default must accept
        // a null local content.
        return DummyRCMResponse.gObj;
    }

    /**
     * @see IRCMResponse#onPreExecute(int,
     * int, String, String)
     */
    @Override
    public void onPreExecute(
            int pRequestType, int pRequestId,
            String pURL, String pMessage) {
        // Dummy Class
    }

    /**
     * @see IRCMResponse#onProgressUpdate(int,
     * int, String, String, long, long)
     */
    @Override
    public void onProgressUpdate(
            int pRequestType,
            int pRequestId, String pURL,
            String pMessage, long pSize, long pProgress) {
        // Dummy Class
    }

    /**
     * @see IRCMResponse#onContentDownload(int,
     * int, RetailContentInfo, File)
     */
    @Override
    public void onContentDownload(int pHttpCode,
                                  int pRequestId,
                                  RetailContentInfo pContentInfo,
                                  File pDownloadLoc) {
        // Dummy Class
    }

    /**
     * @see IRCMResponse#getLocalContent(String)
     */
    @Override
    public String getLocalContent(String pProfileID) {
        // Dummy class
        return null;
    }

    /**
     * @see IRCMResponse#onExperienceUpdate(com.samsung.rccp.model.ProfileInfo,
     * com.samsung.rccp.model.ProfileInfo)
     */
    @Override
    public void onExperienceUpdate(ProfileInfo pOldExperiences,
                                   ProfileInfo pNewExperiences) {
        // Dummy class
    }

    /**
     * @see IRCMResponse#onProfileUpdate(com.samsung.rccp.model.ProfileDetails,
     * com.samsung.rccp.model.ProfileDetails)
     */
    @Override
    public void onProfileUpdate(ProfileDetails pOldProfile,
                                ProfileDetails pNewProfile) {
        // Dummy class
    }

    /**
     * @see IRCMResponse#onContentUpdate(com.samsung.rccp.model.RetailContentInfo, java.io.File,
     * com.samsung.rccp.model.RetailContentInfo)
     */
    @Override
    public void onContentUpdate(RetailContentInfo pOldContentInfo,
                                File pNewContentFile,
                                RetailContentInfo pNewContentInfo) {
        // Dummy Class
    }

    /**
     * @see IRCMResponse#onContentRemoval(com.samsung.rccp.model.RetailContentInfo)
     */
    @Override
    public void onContentRemoval(RetailContentInfo pContentInfo) {
        // Dummy Class
    }

    /**
     * @see IRCMResponse#onContentSyncCompletion(boolean)
     */
    @Override
    public void onContentSyncCompletion(boolean pIsDownloadSuccess) {
        // Dummy Class
    }

    /**
     * @see IRCMResponse#
     * onContentListCompletion()
     */
    @Override
    public void onContentListCompletion() {
        // Dummy Class
    }

    /**
     * @see
     * IRCMResponse#onExperiencesResponse(int,
     * com.samsung.rccp.request.ReqProfiles,
     * com.samsung.rccp.model.ContentProfileList, java.io.File)
     */
    @Override
    public void onExperiencesResponse(int pRequestId,
                                      ReqProfiles pRequestClass,
                                      ContentProfileList pExperiencesList,
                                      File pResponseASFile) {
        // Dummy class
    }

    /**
     * @see
     * IRCMResponse#onProfileDetailsResponse(int,
     * com.samsung.rccp.request.ReqProfileDetails,
     * com.samsung.rccp.model.ProfileDetails, java.io.File)
     */
    @Override
    public void onProfileDetailsResponse(int pRequestId,
                                         ReqProfileDetails pRetailAppRequest,
                                         ProfileDetails pExperiencesRespObj,
                                         File pResponseASFile) {
        // Dummy class
    }

    /**
     * @see IRCMResponse#onQueryResponse(int,
     * com.samsung.rccp.request.ReqQuery, com.samsung.rccp.model.QueryData,
     * java.io.File)
     */
    @Override
    public void onQueryResponse(int pRequestId,
                                ReqQuery pRequest,
                                QueryData pResponseData,
                                File pResponseASAFile) {
        // Dummy class
    }

    /**
     * @see
     * IRCMResponse#onDeviceModelsResponse(int,
     * java.lang.String, com.samsung.rccp.profile.model.ModelListing, java.io.File)
     */
    @Override
    public void onDeviceModelsResponse(int pRequestId,
                                       String pCategory,
                                       ModelListing pModels,
                                       File pResponseASFile) {
        // Dummy class
    }

    /**
     * @see
     * IRCMResponse#onRetailLogsResponse(int,
     * com.samsung.rccp.request.ReqRetailLogs, java.lang.String)
     */
    @Override
    public void onRetailLogsResponse(int pRequestId,
                                     ReqRetailLogs pRequest,
                                     String pResponseData) {
        // Dummy class
    }

    /**
     * @see
     * IRCMResponse#onStoresListResponse(int,
     * com.samsung.rccp.request.ReqStoresList,
     * com.samsung.store.model.PayloadInfo, java.io.File)
     */
    @Override
    public void onStoresListResponse(int pRequestId,
                                     ReqStoresList pRequest,
                                     PayloadInfo pResponseData,
                                     File pResponseFile) {
        // Dummy class
    }

    /**
     * @see
     * IRCMResponse#onVersionInfoResponse(int,
     * com.samsung.rccp.request.ReqRetailAppInfo,
     * com.samsung.rccp.model.RetailAppInfo, java.io.File, boolean)
     */
    @Override
    public void onVersionInfoResponse(int pHttpCode,
                                      ReqRetailAppInfo pRequest,
                                      RetailAppInfo pRespASAAppMan,
                                      File pRespFile,
                                      boolean pDownloading) {
        // Dummy class
    }

    /**
     * @see
     * IRCMResponse#onRetailApkDownload(int,
     * com.samsung.rccp.model.RetailAppInfo, java.io.File)
     */
    @Override
    public void onRetailApkDownload(int pHttpCode,
                                    RetailAppInfo pRetailAAInfo,
                                    File pLocalRetailApp) {
        // Dummy class
    }
}
