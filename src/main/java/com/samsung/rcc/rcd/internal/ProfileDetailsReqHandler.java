package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.request.ReqProfileDetails;

/**
 * Handles profile details request.
 */
public class ProfileDetailsReqHandler extends RCDRequestHandler<ReqProfileDetails, ProfileDetails> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return ProfileDetailsReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public ProfileDetailsReqHandler(HttpReqParam<ReqProfileDetails> aParams, IRCDResponse aResponse,
			IRCDownloadAnalytics aAnalytics) throws NullPointerException {
		// The type identifies this handler in IRCDResponse callbacks. The body is converted to
		// ProfileDetails.
		super(IRCDResponse.RESPONSE_TYPE_PROFILE_DETAILS, getName(), aParams, ProfileDetails.class, aResponse, aAnalytics);
	}
}
