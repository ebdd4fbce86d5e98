package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rccp.profile.model.ModelListing;

/**
 * Handles profile model request
 */
public class DeviceModelReqHandler extends RCDRequestHandler<String, ModelListing> {

	/** Returns request name. */
	public static String getName() {
		// This simple class name becomes the request type compared in RCDRequestHandler.equals.
		return DeviceModelReqHandler.class.getSimpleName();
	}

	/** Automatically updates the type, request name and class type. */
	public DeviceModelReqHandler(HttpReqParam<String> aParams, IRCDResponse aResponse, IRCDownloadAnalytics aAnalytics)
			throws NullPointerException {
		// The type is handed to every IRCDResponse callback, so it must stay distinct from
		// the other handlers' types.
		super(IRCDResponse.RESPONSE_TYPE_DEVICE_MODELS, getName(), aParams, ModelListing.class, aResponse, aAnalytics);
	}
}
