/*
 * Implements the download analytics interface by writing each report to the debug log, through one
 * shared instance that is created lazily.
 */
package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.analytics.ContentDownloadInfo;
import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.logging.Log;

public class DummyDownloadAnalytics implements IRCDownloadAnalytics {
	private static final String LOG_TAG = DummyDownloadAnalytics.class.getSimpleName();
	private static DummyDownloadAnalytics gObj;

	/**
	 * Synchronized so that concurrent first calls create only one instance; the private
	 * constructor blocks any other creation.
	 */
	public static synchronized IRCDownloadAnalytics getInstance() {
		if (gObj == null)
			gObj = new DummyDownloadAnalytics();
		return gObj;
	}

	private DummyDownloadAnalytics() {
	}

	@Override
	public void contentAnalytics(final ContentDownloadInfo aInfo) {
		// The text comes from the info's toString, and a null aInfo throws.
		Log.d(LOG_TAG, aInfo.toString());
	}

	@Override
	public void restApiAnalytics(String aUrl, String aStartTime, String aEndTime, double aResponseTime, int aResponseCode,
			long aResponseSize) {
		// Each value is logged as its own name=value line.
		Log.d(LOG_TAG, "url="+aUrl);
		Log.d(LOG_TAG, "startTime="+aStartTime);
		Log.d(LOG_TAG, "endTime="+aEndTime);
		Log.d(LOG_TAG, "responseTime="+aResponseTime);
		Log.d(LOG_TAG, "responseCode="+aResponseCode);
		Log.d(LOG_TAG, "responseSize="+aResponseSize);
		
	}
}
