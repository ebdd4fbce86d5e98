package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.request.ReqStoresList;
import com.samsung.store.model.PayloadInfo;

/**
 * Handles stores list request and receives the JSON response.
 */
public class StoresListReqHandler extends RCDRequestHandler<ReqStoresList, PayloadInfo> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return StoresListReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public StoresListReqHandler(HttpReqParam<ReqStoresList> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// The type identifies this handler in callbacks. "data", or the whole body, is converted to
		// PayloadInfo.
		super(IRCDResponse.RESPONSE_TYPE_STORES_LIST, getName(), aParams, PayloadInfo.class, aResponse, aAnalytics);
	}
}
