/*
 * Handles a content download as a raw-body request: with no response class, the base handler
 * passes the bytes or file through unparsed and reports each outcome as a ContentDownloadInfo.
 */
package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.ContentDownloadInfo;
import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rcc.rtl.DownloadInfo;
import com.samsung.rccp.model.RetailContentInfo;

/**
 * Handles file content download.
 */
public class ContentReqHandler extends RCDRequestHandler<RetailContentInfo, Object> {

	/** Automatically updates the type, request name and class type. */
	public ContentReqHandler(HttpReqParam<RetailContentInfo> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// The content id becomes the request name, so handlers for the same id compare equal; a
		// null aParams throws here, and a null content id throws in the base constructor.
		super(IRCDResponse.RESPONSE_TYPE_CONTENT, aParams.reqObject.contentId, aParams, null, aResponse, aAnalytics);
	}

	@Override
	protected void contentAnalytics(String aUrl, int aErrorCode, DownloadInfo aDownloadInfo) {
		// Runs on success and on error, because with no response class all analytics come here;
		// aDownloadInfo must not be null.
		final RetailContentInfo reqContent = mParams.reqObject;
		ContentDownloadInfo cdi = new ContentDownloadInfo();
		cdi.contentId = reqContent.contentId;
		cdi.url = aUrl;
		cdi.contentSize = aDownloadInfo.contentSize;
		cdi.downloadSize = aDownloadInfo.downloadSize;
		cdi.downloadTime = aDownloadInfo.downloadTime;
		cdi.endTime = aDownloadInfo.endTime;
		cdi.startTime = aDownloadInfo.startTime;
		cdi.version = reqContent.version;
		mAnalytics.contentAnalytics(cdi);
	}
}
