package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.request.ReqRetailAppInfo;

/**
 * Handles retail app information request.
 */
public class VersionInfoReqHandler extends RCDRequestHandler<ReqRetailAppInfo, RetailAppInfo> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return VersionInfoReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public VersionInfoReqHandler(HttpReqParam<ReqRetailAppInfo> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// The type identifies this handler in callbacks. The body is converted to RetailAppInfo.
		super(IRCDResponse.RESPONSE_TYPE_VERSION_INFO, getName(), aParams, RetailAppInfo.class, aResponse, aAnalytics);
	}
}
