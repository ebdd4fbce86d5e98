package com.samsung.rcc.rcd.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.rcc.Constants;
import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.internal.JsonConverter;
import com.samsung.rcc.logging.Log;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rcc.rtl.DownloadInfo;
import com.samsung.rcc.rtl.IHttpResponse;
import com.samsung.rcc.utils.ObjectHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Handles REST API response streams. Sends the data requested in the right
 * object form to services by referencing the class type.
 * 
 * @param <P>
 *            Type of values sent as request to server.
 * @param <Q>
 *            Type to convert the response body to. Null for file downloads.
 */
public abstract class RCDRequestHandler<P, Q> implements IHttpResponse {
	private static final String LOG_TAG = RCDRequestHandler.class.getSimpleName();
	protected final String mReqType;
	private final int mType;
	protected final HttpReqParam<P> mParams;
	protected final IRCDResponse mResponse;
	protected final Class<Q> mClassOfQ;
	/**
	 * Not final and may be null, in which case completion is not reported.
	 */
	protected IRequestCompletionHandler<P, Q> mHandler;
	protected final IRCDownloadAnalytics mAnalytics;

	/**
	 * Keeps all fields.
	 * 
	 * @param aParams
	 *            provides request object to send.
	 * @param aClassOfQ
	 *            the class type to convert the response to. Null for file
	 *            downloads.
	 * @throws NullPointerException
	 *             if request type, params, response or analytics is null.
	 */
	RCDRequestHandler(int aType, String aReqType, HttpReqParam<P> aParams, Class<Q> aClassOfQ, IRCDResponse aResponse,
			IRCDownloadAnalytics aAnalytics) throws NullPointerException {
		// aClassOfQ may be null. Every other reference argument is checked below.
		this.mType = aType;
		this.mReqType = aReqType;
		this.mParams = aParams;
		this.mClassOfQ = aClassOfQ;
		this.mResponse = aResponse;
		this.mAnalytics = aAnalytics;
		if (mReqType == null || mParams == null || mResponse == null || mAnalytics == null)
			throw new NullPointerException();
	}

	@Override
	public boolean equals(Object aObj) {
		boolean isEqual = aObj instanceof RCDRequestHandler;
		if (!isEqual) {
			return false;
		}

		RCDRequestHandler rhs = (RCDRequestHandler) aObj;
		return ObjectHelper.equals(mReqType, rhs.getReqType()) && ObjectHelper.equals(mParams, rhs.getParams());
	}

	public String getReqType() {
		return mReqType;
	}

	public int getType() {
		return mType;
	}

	public final HttpReqParam<P> getParams() {
		return mParams;
	}

	/** Sets a completion handler. */
	public void setCompletionHandler(IRequestCompletionHandler<P, Q> aHandler) {
		mHandler = aHandler;
	}

	/**
	 * Every terminal callback calls this first, before the IRCDResponse listener is told.
	 */
	private void notifyHandler() {
		if (mHandler != null) {
			mHandler.onRequestCompletion(this);
		}
	}

	@Override
	public void onPreExecute(int aRequestId, String aUrl) {
		mResponse.onPreExecute(mType, aRequestId, aUrl, mParams.reqObject);
	}

	@Override
	public void onProgressUpdate(int aRequestId, String aUrl, long aBytesTotal, long aBytesDone) {
		mResponse.onProgressUpdate(mType, aRequestId, aUrl, mParams.reqObject, aBytesTotal, aBytesDone);
	}

	@Override
	public void onError(int aRequestId, String aUrl, int aErrorCode, byte[] aBody, String aFailMessage,
			DownloadInfo aDownloadInfo) {
		// The order is completion handler, then listener, then analytics.
		notifyHandler();
		mResponse.onError(mType, aRequestId, aUrl, mParams.reqObject, aErrorCode, aBody, aFailMessage);
		onAnalytics(aUrl, aErrorCode, aDownloadInfo);
	}

	@Override
	public void onResponse(int aRequestId, String aUrl, byte[] aBody, DownloadInfo aDownloadInfo) {
		notifyHandler();
		// A null mClassOfQ skips JSON handling and always reports analytics with 200.
		if (mClassOfQ == null) { // raw body is passed on unparsed
			mResponse.onSuccess(mType, aRequestId, aUrl, mParams.reqObject, aBody);
			contentAnalytics(aUrl, HttpURLConnection.HTTP_OK, aDownloadInfo);
			return;
		}
		
		// Process REST API response here.
		int responseCode = Constants.ERROR_INVALID_SCHEMA; // malformed JSON
		Exception parseException = null;
		String failureMessage = "Failed to parse JSON object";
		Q objectQ = null;
		JsonObject jsonObject = null;
		try {
			String jsonData = new String(aBody, "UTF-8");
			// A root that is not a JSON object throws here and is caught below.
			JsonObject jsonRoot = new JsonParser().parse(jsonData).getAsJsonObject();
			JsonElement elmResponseCode = jsonRoot.get("responseCode");
			if (elmResponseCode != null) {
				// A non-numeric responseCode throws and is caught below.
				responseCode = elmResponseCode.getAsInt();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					// With code 200 but no "data" key, objectQ stays null and onSuccess still
					// receives null. For example, {"responseCode":200} succeeds with null data.
					if (jsonRoot.has("data")) {
						if (mClassOfQ == String.class) {
							// String results take "data" as a plain string, with no Gson
							// conversion.
							objectQ = (Q) jsonRoot.get("data").getAsString();
						} else {
							jsonObject = JsonConverter.getJsonObject(jsonRoot, "data");
							// Set back to failure so that the outcome depends only on the Gson
							// conversion below.
							responseCode = Constants.ERROR_INVALID_SCHEMA;
						}
					}
				} else {
					// For a non-200 code, the server's "message" becomes the failure text.
					JsonElement elm = jsonRoot.get("message");
					failureMessage = elm.getAsString();
				}
			} else {
				// Without a response code the whole body is converted
				jsonObject = jsonRoot;
			}
			
			// Generates the object from json object
			if (jsonObject != null) {
				// A null conversion result counts as a parse failure.
				objectQ = new Gson().fromJson(jsonObject, mClassOfQ);
				if (objectQ == null) {
					responseCode = Constants.ERROR_INVALID_SCHEMA;
					failureMessage = String.format("Failed to parse JSON object\n\n %s", jsonRoot.getAsString());
				} else
					responseCode = HttpURLConnection.HTTP_OK;
			}
		} catch (UnsupportedEncodingException e) {
			parseException = e;
			responseCode = Constants.ERROR_INVALID_SCHEMA;
			Log.e(LOG_TAG, "UnsupportedEncodingException: " + parseException);
		} catch (Exception e) {
			parseException = e;
			responseCode = Constants.ERROR_INVALID_SCHEMA;
			Log.e(LOG_TAG, "Exception in parsing: " + parseException);
		} finally {
			// Exactly one of onSuccess or onError runs per response. An exception thrown by the
			// listener propagates from here.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// call rest api success listener
				mResponse.onSuccess(mType, aRequestId, aUrl, mParams.reqObject, objectQ);
				restApiAnalytics(aUrl, responseCode, aDownloadInfo);
			} else {
				// The completion handler was told above. The listener and analytics get the
				// server's code, or ERROR_INVALID_SCHEMA when the body could not be parsed.
				mResponse.onError(mType, aRequestId, aUrl, mParams.reqObject, responseCode, aBody, failureMessage);
				onAnalytics(aUrl, responseCode, aDownloadInfo);
			}
		}
	}

	@Override
	public void onResponse(int aRequestId, String aUrl, File aOutputFile, DownloadInfo aDownloadInfo) {
		notifyHandler();
		// aDownloadInfo must not be null, because its md5Hash is read.
		mResponse.onSuccess(mType, aRequestId, aUrl, mParams.reqObject, aOutputFile, aDownloadInfo.md5Hash);
		onAnalytics(aUrl, HttpURLConnection.HTTP_OK, aDownloadInfo);
	}

	private void onAnalytics(String aUrl, int aErrorCode, DownloadInfo aDownloadInfo) {
		// A null mClassOfQ marks a file download or raw body, so content analytics apply.
		// Otherwise REST analytics apply.
		if (mClassOfQ != null) { // IF No class of Q, its the case of file download
			restApiAnalytics(aUrl, aErrorCode, aDownloadInfo);
		} else {
			contentAnalytics(aUrl, aErrorCode, aDownloadInfo);
		}
	}

	private void restApiAnalytics(String aUrl, int aErrorCode, final DownloadInfo aDownloadInfo) {
		// downloadTime is reported as the response time and downloadSize as the response size.
		mAnalytics.restApiAnalytics(aUrl, aDownloadInfo.startTime, aDownloadInfo.endTime, aDownloadInfo.downloadTime, aErrorCode,
				aDownloadInfo.downloadSize);
	}

	/**
	 * Does nothing unless a subclass overrides it. ContentReqHandler does.
	 */
	protected void contentAnalytics(String aUrl, int aErrorCode, DownloadInfo aDownloadInfo) {
		// Does nothing by default; overridden by ContentReqHandler.
	}
}
