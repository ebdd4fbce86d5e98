package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.profile.model.ProfileFullDetails;
import com.samsung.rccp.request.ReqProfileDetails;

/**
 * Handles full profile details request.
 */
public class ProfileFullDetailsReqHandler extends RCDRequestHandler<ReqProfileDetails, ProfileFullDetails> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return ProfileFullDetailsReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public ProfileFullDetailsReqHandler(HttpReqParam<ReqProfileDetails> aParams, IRCDResponse aResponse,
			IRCDownloadAnalytics aAnalytics) throws NullPointerException {
		// The type identifies this handler in IRCDResponse callbacks. The body is converted to
		// ProfileFullDetails.
		super(IRCDResponse.RESPONSE_TYPE_PROFILE_FULL_DETAILS, getName(), aParams, ProfileFullDetails.class, aResponse, aAnalytics);
	}

}
