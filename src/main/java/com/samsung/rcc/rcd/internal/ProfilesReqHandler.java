package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.model.ContentProfileList;
import com.samsung.rccp.request.ReqProfiles;

/**
 * Handles profile list request.
 */
public class ProfilesReqHandler extends RCDRequestHandler<ReqProfiles, ContentProfileList> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return ProfilesReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public ProfilesReqHandler(HttpReqParam<ReqProfiles> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// The type identifies this handler in callbacks. The body is converted to
		// ContentProfileList.
		super(IRCDResponse.RESPONSE_TYPE_PROFILE_LIST, getName(), aParams, ContentProfileList.class, aResponse, aAnalytics);
	}
}
