package com.samsung.rcc.rcm;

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
 * Callback contract between the content manager and the retail app. Most methods return nothing
 * and only report progress, completion or updates. getLocalContent is the one call that hands data
 * back to the caller. The request-type codes below are for the pRequestType parameters, so one
 * implementation can tell which request a callback belongs to.
 */
public interface IRCMResponse {

    /*
     * Request Type
     */
    static final int TYPE_UNKNOWN = 0;
    /**
     * Codes run from 1 to 10, and 0 is kept for an unknown type. A new type needs an unused value,
     * because two types sharing a value could not be told apart. These are compile-time constants
     * and are inlined into the classes that use them, so changing a value means recompiling every
     * user.
     */
    static final int TYPE_VERSION_INFO = 1;
    static final int TYPE_EXPERIENCES_LIST = 2;
    static final int TYPE_PARTNER_EXPERIENCES_LIST = 3;
    static final int TYPE_RETAIL_LOGS = 4;
    static final int TYPE_STORE_ORGANIZATION = 5;
    static final int TYPE_STORE_LIST = 6;
    static final int TYPE_CONTENT = 7;
    static final int TYPE_RETAIL_APP = 8;
    static final int TYPE_QUERY = 9;
    /**
     * This is the highest code in use, so the next new type takes 11.
     */
    static final int TYPE_MODELS = 10;


    /*
     * Content Manager interface methods
     */

    /**
     * Notification from Content indicating action is taking place in an async
     * thread
     *
     * @param pRequestType
     * @param pRequestId
     * @param pURL
     * @param pMessage
     */
    public void onPreExecute(
            int pRequestType,
            int pRequestId, String pURL,
            String pMessage);

    /**
     * Notification from Content indicating progress from an async thread
     *
     * @param pRequestType
     * @param pRequestId
     * @param pURL
     * @param pMessage
     * @param pSize
     * @param pProgress
     */
    public void onProgressUpdate(
            int pRequestType,
            int pRequestId,
            String pURL,
            String pMessage, long pSize, long pProgress);

    /**
     * Notification from Content indicating completion of an async thread
     *
     * @param pHttpCode
     * @param pRequestId
     * @param pContentInfo
     * @param pDownloadLoc
     */
    public void onContentDownload(
            int pHttpCode,
            int pRequestId,
            RetailContentInfo pContentInfo,
            File pDownloadLoc);

    /**
     * Gets the local XML information for the specified experiences ID
     *
     * @param pProfileID : String representing the experiences ID. <br /> Note: The
     *                   customer must specify a valid experiences ID from a known list of
     *                   experiences configured on this device. Any other value will cause
     *                   XML catalog retrieval to fail.
     */
    public String getLocalContent(String pProfileID);

    /*
     * Catalog Client's Update callback methods
     */

    /**
     * Callback from Content Manager to call when it detects that the server has
     * some update for the device. The update can be: <br/>
     * 1. Profiles update <br/>
     * 2. Updates related to content
     *
     * @param pOldExperiences The previous retailer configured experiences information.
     * @param pNewExperiences The new retailer configured experiences information
     *                        at the server.
     */
    public void onExperienceUpdate(
            ProfileInfo pOldExperiences,
            ProfileInfo pNewExperiences);

    /**
     * Callback for profile changes
     *
     * @param pOldProfile
     * @param pNewProfile
     */
    public void onProfileUpdate(
            ProfileDetails pOldProfile,
            ProfileDetails pNewProfile);

    /**
     * Callback for content changes
     *
     * @param pOldContentInfo
     * @param pNewContentFile
     * @param pNewContentInfo
     */
    public void onContentUpdate(
            RetailContentInfo pOldContentInfo,
            File pNewContentFile,
            RetailContentInfo pNewContentInfo);

    /**
     * Callback for content removal from the data store
     *
     * @param pContentInfo The removed content's information
     */
    public void onContentRemoval(RetailContentInfo pContentInfo);

    /**
     * Callback for content subscription download completions
     *
     * @param pIsDownloadSuccess
     */
    public void onContentSyncCompletion(boolean pIsDownloadSuccess);

    /**
     * Callback for content list retrieval completions
     */
    public void onContentListCompletion();

    /*
     * RetailContentManager response callbacks
     */

    /**
     * Callback from Content Manager to call when execution is complete with the
     * server response
     *
     * @param pRequestId
     * @param pRequestClass
     * @param pExperiencesList
     * @param pResponseASFile
     */
    public void onExperiencesResponse(
            int pRequestId,
            ReqProfiles pRequestClass,
            ContentProfileList pExperiencesList,
            File pResponseASFile);

    /**
     * Callback from Content Manager to call when execution is complete with the
     * server response
     *
     * @param pRequestId
     * @param pRetailAppRequest
     * @param pExperiencesRespObj
     * @param pResponseASFile
     */
    public void onProfileDetailsResponse(
            int pRequestId,
            ReqProfileDetails pRetailAppRequest,
            ProfileDetails pExperiencesRespObj,
            File pResponseASFile);

    /**
     * Callback to inform the result of a query from RetailContentManager
     *
     * @param pRequestId          Id of the request
     * @param pRequest            Request data structure containing the request parameters
     * @param pResponseData       Response Data structure at parent class level containing
     *                            the server response parameters
     * @param pResponseASAFile    Reference of the File containing the complete response
     */
    public void onQueryResponse(
            int pRequestId,
            ReqQuery pRequest,
            QueryData pResponseData,
            File pResponseASAFile);

    /**
     * Callback from Content Manager to call when execution is complete with the
     * server response
     *
     * @param pRequestId
     * @param pCategory
     * @param pModels
     * @param pResponseASFile
     */
    public void onDeviceModelsResponse(
            int pRequestId,
            String pCategory,
            ModelListing pModels,
            File pResponseASFile);

    /*
     * App specific callbacks for RCC server API response for the retail logs API
     */

    /**
     * Callback from Content Manager that indicates the acknowledgement for
     * submission or error of retail logs data.
     *
     * @param pRequestId     The request id
     * @param pRequest      Request data structure containing the request parameters
     * @param pResponseData The Server Response Data
     */
    public void onRetailLogsResponse(
            int pRequestId,
            ReqRetailLogs pRequest,
            String pResponseData);


    /**
     * Callback from Content Manager that contains the retailer store listing
     * information. This callback does not specify the data to be sent to the
     * device screen information.
     * <p>
     * This callback is executed for a https request to the server. The actual
     * server response is contained in the file object.
     * <p>
     * Note: The implementing APP may have to specify app level callback to
     * specify the details of data to be send to the APP.
     *
     * @param pRequest      Request data structure containing the request parameters
     * @param pResponseData Response Data structure at parent class level containing
     *                      the server response parameters
     * @param pResponseFile Reference of the File containing the complete response
     */
    public void onStoresListResponse(
            int pRequestId,
            ReqStoresList pRequest,
            PayloadInfo pResponseData,
            File pResponseFile);


    /**
     * Callback from Content Manager to indicate If the response from server has
     * app manifest information
     * <p>
     * The flag is true when the server's apk is newer, or no local version
     * is known, and its download has then been queued
     *
     * @param pHttpCode        HTTP code of the reply, or an error code
     * @param pRequest         request data structure containing the information about the
     *                         call
     * @param pRespASAAppMan   ASA response as an App Manifest Object
     * @param pRespFile        ASA response as a response file
     * @param pDownloading     true when the apk download was queued
     */
    public void onVersionInfoResponse(
            int pHttpCode,
            ReqRetailAppInfo pRequest,
            RetailAppInfo pRespASAAppMan,
            File pRespFile,
            boolean pDownloading);


    /**
     * Once the Retailer App package is downloaded, this callback would be
     * triggered indicating the same along with the local path where its
     * downloaded and its associated information
     *
     * @param pHttpCode
     * @param pRetailAAInfo
     * @param pLocalRetailApp
     */
    public void onRetailApkDownload(
            int pHttpCode,
            RetailAppInfo pRetailAAInfo,
            File pLocalRetailApp);

}
