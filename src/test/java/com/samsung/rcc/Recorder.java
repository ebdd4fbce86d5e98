/*
 * Turns IRCMResponse result callbacks into Object arrays on a blocking queue so a test thread can
 * wait for them: the first element names the callback and the rest are its arguments, so
 * onContentDownload(200, 1, info, file) becomes {"content", 200, info, file}, without the id.
 * Start, progress, experience and content-update callbacks are ignored, profile updates only raise
 * a counter, and getLocalContent answers null. Tests call next with a name to take the first
 * matching event, discarding the other events ahead of it.
 */
package com.samsung.rcc;

import static org.junit.Assert.assertNotNull;

import com.samsung.rcc.rcm.IRCMResponse;
import com.samsung.rccp.model.ContentProfileList;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.QueryData;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;
import com.samsung.rccp.profile.model.ModelListing;
import com.samsung.rccp.request.ReqProfileDetails;
import com.samsung.rccp.request.ReqProfiles;
import com.samsung.rccp.request.ReqQuery;
import com.samsung.rccp.request.ReqRetailAppInfo;
import com.samsung.rccp.request.ReqRetailLogs;
import com.samsung.rccp.request.ReqStoresList;
import com.samsung.store.model.PayloadInfo;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test helper: records each IRCMResponse result callback as {name, args...}. */
public class Recorder implements IRCMResponse {
    /**
     * A LinkedBlockingQueue is thread-safe and unbounded in practice, so callbacks on library
     * threads never block while the test thread polls.
     */
    public final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    /**
     * volatile so the test thread reads counts made on callback threads; tests reset it to 0
     * before the step they measure.
     */
    public volatile int profileUpdates;

    private void add(Object... event) {
        events.add(event);
    }

    /** The next event with this name, skipping others; fails after 30 seconds. */
    public Object[] next(String name) throws InterruptedException {
        // One deadline covers every poll, so skipped events do not extend the 30 seconds; Math.max
        // keeps each wait at 1 ms or more once the deadline has passed.
        long deadline = System.currentTimeMillis() + 30_000;
        for (;;) {
            Object[] e = events.poll(Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            // A null poll means the deadline passed, and the assertion fails naming the missing
            // event.
            assertNotNull("no " + name, e);
            // Events with other names are dropped for good; a later next for their name will not
            // see them.
            if (e[0].equals(name)) return e;
        }
    }

    @Override public void onPreExecute(int type, int id, String title, String url) {}
    @Override public void onProgressUpdate(int type, int id, String name, String url, long size, long progress) {}
    @Override public void onContentDownload(int code, int id, RetailContentInfo info, File file) { add("content", code, info, file); }
    @Override public String getLocalContent(String id) { return null; }
    @Override public void onExperienceUpdate(ProfileInfo oldInfo, ProfileInfo newInfo) {}
    @Override public void onProfileUpdate(ProfileDetails oldInfo, ProfileDetails newInfo) { profileUpdates++; }
    @Override public void onContentUpdate(RetailContentInfo oldInfo, File file, RetailContentInfo newInfo) {}
    @Override public void onContentRemoval(RetailContentInfo info) { add("removal", info); }
    @Override public void onContentSyncCompletion(boolean success) { add("sync"); }
    @Override public void onContentListCompletion() { add("list"); }
    @Override public void onExperiencesResponse(int code, ReqProfiles req, ContentProfileList data, File f) { add("profiles", code, data); }
    @Override public void onProfileDetailsResponse(int code, ReqProfileDetails req, ProfileDetails data, File f) { add("details", code, data, f); }
    @Override public void onQueryResponse(int code, ReqQuery req, QueryData data, File f) { add("query", code, data); }
    @Override public void onDeviceModelsResponse(int code, String codes, ModelListing data, File f) { add("models", code, data); }
    @Override public void onRetailLogsResponse(int code, ReqRetailLogs req, String url) { add("logs", code, url); }
    @Override public void onStoresListResponse(int code, ReqStoresList req, PayloadInfo data, File f) { add("stores", code, data); }
    @Override public void onVersionInfoResponse(int code, ReqRetailAppInfo req, RetailAppInfo data, File f, boolean isLatest) { add("version", code, data, isLatest); }
    @Override public void onRetailApkDownload(int code, RetailAppInfo info, File file) { add("apk", code, info, file); }
}
