package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.request.ReqRetailLogs;

/**
 * Handles retail logs request.
 */
public class RetailLogsReqHandler extends RCDRequestHandler<ReqRetailLogs, String> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return RetailLogsReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public RetailLogsReqHandler(HttpReqParam<ReqRetailLogs> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// String.class makes the "data" field be read directly as a string. The type identifies this
		// handler.
		super(IRCDResponse.RESPONSE_TYPE_RETAIL_LOGS, getName(), aParams, String.class, aResponse, aAnalytics);
	}
}
