/*
 * Performs one HTTP or HTTPS request per connect call on HttpURLConnection and turns every
 * outcome, whether a 2xx body, an HTTP error status or a thrown exception, into an HttpRespParams
 * carrying DownloadInfo timings. The constructor builds an SSL socket factory once, and open
 * applies it to HTTPS connections and fills in the configured default port. While a request runs,
 * mConnection holds its connection so that abort can disconnect it and set mIsCancelled, which
 * connect reads both before opening and after cleanup. shutdown aborts and drops the factory.
 */
package com.samsung.rcc.rtl;

import com.samsung.rcc.logging.Log;
import com.samsung.rcc.ssl.RCSKeyManager;
import com.samsung.rcc.ssl.RCSTrustManager;
import com.samsung.rcc.utils.FileUtils;
import com.samsung.rcc.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Runs one request at a time on HttpURLConnection. HTTPS trusts the given trust store (and the
 * platform's) and presents the given key store, unlocked with pKeyStorePassword, when there is one.
 */
class HttpUrlClient extends HttpClientBase {
    private final static String LOG_TAG = "HttpUrlClient";

    /**
     * Null when SSL setup failed or after shutdown; open then leaves HTTPS connections with their
     * default socket factory.
     */
    private SSLSocketFactory mSslFactory;
    /**
     * volatile so that abort, which may run on another thread, sees the connection that connect is
     * using; non-null only while a request is open.
     */
    private volatile HttpURLConnection mConnection;

    HttpUrlClient(KeyStore pKeyStore, KeyStore pTrustStore, String pKeyStorePassword, int pHttpPort, int pHttpsPort) {
        super(pHttpPort, pHttpsPort);
        try {
            // With no key store, null is passed, so init falls back to the provider's default key
            // managers.
            KeyManager[] keyMgrs = pKeyStore == null ? null : new KeyManager[] {new RCSKeyManager(pKeyStore, pKeyStorePassword)};
            SSLContext context = SSLContext.getInstance(Constants.PROTOCOL);
            context.init(keyMgrs, new TrustManager[] {new RCSTrustManager(pTrustStore)}, null);
            mSslFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Setup failure is only logged; mSslFactory stays null and HTTPS requests still go
            // ahead on the default factory.
            Log.e(LOG_TAG, "SSL setup failed: " + e);
        }
    }

    @Override
    HttpRespParams connect(HttpReqParams pParam, IHttpCallback pProgressHandler) {
        // The request's identity is copied first so that every return path, exceptions included,
        // tells the caller which request and callback the result belongs to.
        HttpRespParams result = new HttpRespParams();
        result._id = pParam._id;
        result.url = pParam.url;
        result.outputFile = pParam.outputFile;
        result.responseCallback = pParam.responseCallback;
        DownloadInfo info = new DownloadInfo(pParam._id);
        result.info = info;
        info.startTime = TimeUtils.getUTCTime();
        // Wall-clock milliseconds drive downloadTime, while startTime keeps the UTC string for
        // reporting.
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // The IOException lands in the catch, and the cancel check after finally then replaces
            // its error code with ERROR_CANCELLED.
            if (mIsCancelled) {
                throw new IOException("aborted before the request started");
            }
            conn = open(new URL(pParam.url));
            // Stored before the connection is configured, so an abort during connect, write or
            // read can disconnect it.
            mConnection = conn;
            conn.setRequestMethod(pParam.httpMethod);
            conn.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
            conn.setReadTimeout(Constants.REQUEST_TIMEOUT);
            if (pParam.httpHeaders != null) {
                for (Map.Entry<String, String> header : pParam.httpHeaders.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only POST sends a body, encoded as UTF-8; a payload on any other method is not sent.
            if (Constants.HTTP_METHOD_POST.equals(pParam.httpMethod) && pParam.payload != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(pParam.payload.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // getContentLengthLong returns -1 when the length is unknown; clamping keeps
            // contentSize at 0 rather than negative.
            info.contentSize = Math.max(conn.getContentLengthLong(), 0);
            HttpProgressParams progress = new HttpProgressParams();
            progress._id = pParam._id;
            progress.url = pParam.url;
            progress.responseCallback = pParam.responseCallback;
            // readData divides by the total, so an unknown length reports no progress.
            progress.total = info.contentSize > 0 ? info.contentSize : Long.MAX_VALUE;
            // readData, from the base class, writes the body to outputFile when one is given and
            // its return becomes payload; the MD5 of the written file is stored for the caller to
            // compare.
            if (status >= 200 && status < 300) {
                result.payload = readData(conn.getInputStream(), pParam.outputFile, progress, pProgressHandler);
                if (pParam.outputFile != null) {
                    info.md5Hash = FileUtils.calcMd5Hash(pParam.outputFile);
                }
            } else if (status < 0) {
                result.errorCode = Constants.ERROR_NO_RESPONSE;
                result.errorDesc = "No valid HTTP response";
            } else {
                // Any other status becomes the error code itself, e.g. 404 with its reason phrase,
                // and an error body is kept as payload without file output or progress callbacks.
                result.errorCode = status;
                result.errorDesc = conn.getResponseMessage();
                InputStream error = conn.getErrorStream();
                result.payload = error == null ? null : readData(error, null, progress, null);
            }
            // Only reached without an exception, so a failed request keeps downloadSize at 0.
            info.downloadSize = progress.downloaded;
        } catch (Exception e) {
            result.errorCode = toErrorCode(e);
            result.errorDesc = e.toString();
            Log.e(LOG_TAG, "[" + pParam._id + "] " + pParam.url + " : " + e);
        } finally {
            // Runs on every path; clearing mConnection keeps a later abort from touching a
            // finished connection.
            if (conn != null) {
                conn.disconnect();
            }
            mConnection = null;
        }
        // Checked after cleanup, so a cancel that broke a read mid-stream replaces the resulting
        // I/O error, or even a finished result, with ERROR_CANCELLED.
        if (mIsCancelled) {
            // an abort stops the request that is running or about to run, not the next one
            mIsCancelled = false;
            result.errorCode = Constants.ERROR_CANCELLED;
            result.errorDesc = "Request Cancelled";
        }
        info.endTime = TimeUtils.getUTCTime();
        // Covers the whole call, failures included: 1500 ms elapsed gives 1.5 seconds.
        info.downloadTime = (System.currentTimeMillis() - start) / 1000.0;
        return result;
    }

    private HttpURLConnection open(URL url) throws IOException {
        boolean https = Constants.PROTOCOL_HTTPS.equalsIgnoreCase(url.getProtocol());
        if (url.getPort() == -1) {
            url = new URL(url.getProtocol(), url.getHost(), https ? mHttpsPort : mHttpPort, url.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (https && mSslFactory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(mSslFactory);
        }
        return conn;
    }

    /**
     * Order matters: ConnectException, BindException, NoRouteToHostException and
     * PortUnreachableException all extend SocketException, so they are tested before it; anything
     * unmatched, such as the IOException thrown for an early abort, maps to ERROR_UNKNOWN.
     */
    private static int toErrorCode(Exception e) {
        if (e instanceof SocketTimeoutException) return Constants.ERROR_CONNECTION_TIMEOUT;
        if (e instanceof UnknownHostException) return Constants.ERROR_UNKNOWN_HOST;
        if (e instanceof SSLHandshakeException) return Constants.ERROR_HANDSHAKE_FAILED;
        if (e instanceof SSLKeyException) return Constants.ERROR_CLIENT_AUTH_FAILED;
        if (e instanceof ProtocolException) return Constants.ERROR_CLIENT_PROTOCOL;
        if (e instanceof BindException) return Constants.ERROR_BIND_FAILED;
        if (e instanceof NoRouteToHostException) return Constants.ERROR_NO_ROUTE_TO_HOST;
        if (e instanceof PortUnreachableException) return Constants.ERROR_PORT_UNREACHABLE;
        if (e instanceof ConnectException) return Constants.ERROR_CONNECTION_FAILED;
        if (e instanceof SocketException) return Constants.ERROR_NO_RESPONSE;
        return Constants.ERROR_UNKNOWN;
    }

    @Override
    void abort() {
        // The flag is set before mConnection is read, so even if connect has not stored its
        // connection yet it sees the flag when it finishes and reports the request cancelled.
        mIsCancelled = true;
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            // Disconnecting makes a blocking connect or read in connect fail with an exception.
            conn.disconnect();
        }
    }

    @Override
    protected void shutdown(boolean pGracefully) {
        // Aborts any request in flight before the factory is dropped, after which HTTPS
        // connections use the default factory.
        abort();
        mSslFactory = null;
    }
}
