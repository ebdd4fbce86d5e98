package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.model.QueryData;
import com.samsung.rccp.request.ReqQuery;

/**
 * Handles query for content request.
 */
public class QueryReqHandler extends RCDRequestHandler<ReqQuery, QueryData> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return QueryReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public QueryReqHandler(HttpReqParam<ReqQuery> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// The type identifies this handler in callbacks. The body is converted to QueryData.
		super(IRCDResponse.RESPONSE_TYPE_QUERY, getName(), aParams, QueryData.class, aResponse, aAnalytics);
	}
}
