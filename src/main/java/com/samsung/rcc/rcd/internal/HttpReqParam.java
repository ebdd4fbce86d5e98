/*
 * Holds the fixed settings of one HTTP request: URL, headers, optional output file, request object
 * and whether it is a GET. The shorter constructors chain to the five-argument one, which defaults
 * to GET with no output file, so its check covers every path.
 */
package com.samsung.rcc.rcd.internal;

import com.samsung.rcc.utils.ObjectHelper;

import java.io.File;
import java.util.Map;

/**
 * Http request information used internally.
 * 
 * @param <T>
 *            Type of request object.
 */
public class HttpReqParam<T> {
	public final String url;
	public final Map<String, String> httpHeaders;
	/**
	 * Null when a constructor without a file was used.
	 */
	public final File outputFile;
	public final T reqObject;
	public final boolean httpGet;

	public HttpReqParam(String aUrl, Map<String, String> aHttpHeaders, T aReqObject) throws NullPointerException {
		this(aUrl, true, aHttpHeaders, aReqObject);
	}

	public HttpReqParam(String aUrl, boolean aHttpGet, Map<String, String> aHttpHeaders, T aReqObject) throws NullPointerException {
		this(aUrl, aHttpGet, aHttpHeaders, null, aReqObject);
	}

	public HttpReqParam(String aUrl, Map<String, String> aHttpHeaders, File aOutputFile, T aReqObject) throws NullPointerException {
		this(aUrl, true, aHttpHeaders, aOutputFile, aReqObject);
	}

	public HttpReqParam(String aUrl, boolean aHttpGet, Map<String, String> aHttpHeaders, File aOutputFile, T aReqObject)
			throws NullPointerException {
		this.url = aUrl;
		this.httpHeaders = aHttpHeaders;
		this.outputFile = aOutputFile;
		this.reqObject = aReqObject;
		this.httpGet = aHttpGet;
		// The URL is always required, but the request object may be null only for a GET; for
		// example, a POST with a null object throws.
		if (url == null || (!httpGet && reqObject == null))
			throw new NullPointerException();
	}

	@Override
	public boolean equals(Object aObj) {
		boolean isEqual = aObj instanceof HttpReqParam;
		if (!isEqual) {
			return false;
		}

		HttpReqParam rhs = (HttpReqParam) aObj;
		// Only the request objects are compared, so params with different URLs or headers but
		// equal objects count as equal.
		return ObjectHelper.equals(reqObject, rhs.reqObject);
	}
}
