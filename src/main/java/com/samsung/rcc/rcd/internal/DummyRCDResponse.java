/*
 * Supplies one shared IRCDResponse whose callbacks all ignore their arguments, for callers that
 * need a listener but want no notifications.
 */
package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.rcd.IRCDResponse;

import java.io.File;

/** No-op implementation of IRCDResponse */
public class DummyRCDResponse implements IRCDResponse {
	private static DummyRCDResponse gObj;

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls share it.
	 */
	public static synchronized IRCDResponse getInstance() {
		if (gObj == null)
			gObj = new DummyRCDResponse();
		return gObj;
	}

	private DummyRCDResponse() {
	}

	@Override
	public void onError(int aType, int aRequestId, String aUrl, Object aReqObject, int aErrorCode, byte[] aBody,
			String aFailMessage) {
	}

	@Override
	public void onPreExecute(int aType, int aRequestId, String aUrl, Object aReqObject) {
	}

	@Override
	public void onProgressUpdate(int aType, int aRequestId, String aUrl, Object aReqObject, long aBytesTotal, long aBytesDone) {
	}

	@Override
	public void onSuccess(int aType, int aRequestId, String aUrl, Object aReqObject, byte[] aData) {
	}

	@Override
	public void onSuccess(int aType, int aRequestId, String aUrl, Object aReqObject, Object aData) {
	}

	/**
	 * This is the file-download success case, which also carries the MD5 hash.
	 */
	@Override
	public void onSuccess(int aType, int aRequestId, String aUrl, Object aReqObject, File aDownloadedFile, String aMD5Hash) {
	}

	@Override
	public boolean onPreRequest(int aType, String aUrl, Object aReqObject, File aOutputFile) {
		// Always answers false to the pre-request check.
		return false;
	}
}
