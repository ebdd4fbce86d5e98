/*
 * Feeds raw response bodies to request handlers and checks how each body becomes exactly one
 * success or error callback. The parse helper resets the shared results list, installs a
 * completion counter, delivers the body through onResponse and returns the single recorded
 * outcome. The counter keeps growing across calls, so the test can check one completion per
 * response. A second test checks that handlers built from requests with equal fields compare
 * equal, and differ once a field changes.
 */
package com.samsung.rcc.rcd.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.samsung.rcc.analytics.IRCDownloadAnalytics;
import com.samsung.rcc.rcd.IRCDResponse;
import com.samsung.rcc.rtl.DownloadInfo;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.request.ReqRetailAppInfo;
import com.samsung.rccp.request.ReqRetailLogs;
import com.samsung.rccp.request.ReqStoresList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** RCDRequestHandler's reading of the server envelope. */
public class RequestHandlerTest {
    /**
     * Holds the outcome of the latest response: a success object as is, or an error formatted as
     * "error <code> <message>" so that one assertEquals checks both the code and the message.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Not reset by parse, so after the six parse calls in envelopeRules it must read 6.
     */
    private int completions;

    /**
     * Records only the two callbacks a parsed body can end in; progress, file and byte-array
     * successes are ignored, and onPreRequest returns false.
     */
    private final IRCDResponse response = new IRCDResponse() {
        @Override public void onPreExecute(int type, int request, String url, Object req) {}
        @Override public void onError(int type, int request, String url, Object req, int code, byte[] data, String msg) {
            results.add("error " + code + " " + msg);
        }
        @Override public void onSuccess(int type, int request, String url, Object req, Object obj) { results.add(obj); }
        @Override public void onSuccess(int type, int request, String url, Object req, File data, String md5) {}
        @Override public void onSuccess(int type, int request, String url, Object req, byte[] data) {}
        @Override public boolean onPreRequest(int type, String url, Object req, File data) { return false; }
        @Override public void onProgressUpdate(int type, int request, String url, Object req, long done, long total) {}
    };

    /**
     * Expects exactly one callback per body; a second one, or none, fails the size check before
     * any value is returned.
     */
    private Object parse(RCDRequestHandler<?, ?> handler, String body) {
        results.clear();
        // Installed again on each call; each time the handler finishes, it adds one to
        // completions.
        handler.setCompletionHandler(h -> completions++);
        handler.onResponse(1, "u", body.getBytes(StandardCharsets.UTF_8), new DownloadInfo(1));
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void envelopeRules() {
        VersionInfoReqHandler version = new VersionInfoReqHandler(
                new HttpReqParam<>("u", false, null, new ReqRetailAppInfo()), response, DummyDownloadAnalytics.getInstance());
        // A body with no responseCode is parsed directly as the model.
        assertEquals("a.b", ((RetailAppInfo) parse(version, "{\"packageName\":\"a.b\"}")).packageName);
        // With responseCode 200, the model is read from the data member instead.
        assertEquals("c.d", ((RetailAppInfo) parse(version, "{\"responseCode\":200,\"data\":{\"packageName\":\"c.d\"}}")).packageName);
        // Code 200 with no data still counts as success and delivers null rather than an error.
        assertNull(parse(version, "{\"responseCode\":200}"));
        // Any other code becomes onError, carrying that code and the envelope's message.
        assertEquals("error 400 bad model", parse(version, "{\"responseCode\":400,\"message\":\"bad model\"}"));
        // A body that is not JSON fails with code 2001 and a fixed message instead of throwing.
        assertEquals("error 2001 Failed to parse JSON object", parse(version, "not json"));

        RetailLogsReqHandler logs = new RetailLogsReqHandler(
                new HttpReqParam<>("u", false, null, new ReqRetailLogs()), response, DummyDownloadAnalytics.getInstance());
        // For the logs handler the data member is a plain string, and it is delivered unchanged.
        assertEquals("http://up/x", parse(logs, "{\"responseCode\":200,\"data\":\"http://up/x\"}"));
        assertEquals("each response notifies once", 6, completions);
    }

    private static ReqStoresList stores(String term) {
        ReqStoresList req = new ReqStoresList();
        req.storeSearchTerm = term;
        return req;
    }

    /** The download queue drops a request equal to one queued or running. */
    @Test
    public void equalRequestsMakeEqualHandlers() {
        ReqRetailAppInfo a = new ReqRetailAppInfo();
        ReqRetailAppInfo b = new ReqRetailAppInfo();
        // Both requests start with the same model string, so the two handlers must be equal;
        // changing that one field below must break equality.
        a.deviceModel = b.deviceModel = "SM-T860";
        IRCDownloadAnalytics analytics = DummyDownloadAnalytics.getInstance();
        assertEquals(new VersionInfoReqHandler(new HttpReqParam<>("u", false, null, a), response, analytics),
                new VersionInfoReqHandler(new HttpReqParam<>("u", false, null, b), response, analytics));
        b.deviceModel = "SM-G973U";
        assertNotEquals(new VersionInfoReqHandler(new HttpReqParam<>("u", false, null, a), response, analytics),
                new VersionInfoReqHandler(new HttpReqParam<>("u", false, null, b), response, analytics));
        // Store-list handlers compare by their request's search term in the same way, even though
        // each request object is built separately.
        assertEquals(new StoresListReqHandler(new HttpReqParam<>("u", false, null, stores("york")), response, analytics),
                new StoresListReqHandler(new HttpReqParam<>("u", false, null, stores("york")), response, analytics));
    }
}
