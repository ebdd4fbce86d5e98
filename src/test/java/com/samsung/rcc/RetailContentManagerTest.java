/*
 * Exercises RetailContentManager and RetailContentDownloader end to end against a ContentServer
 * obtained per test from Host.server(), with every result callback captured by one Recorder. Each
 * manager stores into a temporary folder and trusts the app's bundled key store; tests then assert
 * on recorded callback arguments, saved files and the server's hit counts. Some tests call
 * response handlers such as onVersionInfoResponse, onRetailApkDownload or onContentDownload
 * directly, so the decision logic runs on chosen inputs without a download behind them.
 */
package com.samsung.rcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.samsung.rcc.rcd.RetailContentDownloader;
import com.samsung.rcc.internal.JsonConverter;
import com.samsung.rcc.rcm.RetailContentManager;
import com.samsung.rcc.utils.FileUtils;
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
import com.samsung.rccp.model.QueryProperty;
import com.samsung.store.model.ChannelInfo;
import com.samsung.store.model.PayloadInfo;
import com.samsung.store.model.StoreInfo;
import com.samsung.store.model.SubsidaryInfo;

import com.samsung.rms.retailagent.Host;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The library's public calls against the server stand-in. */
public class RetailContentManagerTest {
    /**
     * The server counts hits per path; the desktop test expects exactly one on this path after its
     * first full-profile request.
     */
    private static final String FULL_PATH = "/DeviceServer/rest/RetailCloudDeviceHandler/device/getFullContentProfileRequest/p-100/false";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty
     * recorder, shared by all managers that test creates.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped again in tearDown.
        server = Host.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app's trust store, res/raw/rms, as CloudHandler hands it on. */
    public static KeyStore trustStore() throws Exception {
        // BKS is a Bouncy Castle key store type, so its provider is registered, once, before
        // getInstance asks for it.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        KeyStore ks = KeyStore.getInstance("BKS");
        // A relative path, so the tests must run with the module root as working directory.
        try (InputStream in = new FileInputStream("src/main/res/raw/rms")) {
            ks.load(in, "".toCharArray());
        }
        return ks;
    }

    /**
     * Every manager gets no client key store, the app trust store and the shared recorder as
     * response handler.
     */
    private RetailContentManager manager(int clientId, String url) throws Exception {
        RetailContentManager m = new RetailContentManager(clientId, url, tmp.getRoot().getAbsolutePath());
        m.setKeyStore(null, trustStore(), "");
        m.setResponseHandler(rec);
        return m;
    }

    private RetailContentManager manager(int clientId) throws Exception {
        return manager(clientId, server.apiUrl());
    }

    private static ReqRetailAppInfo appRequest() {
        ReqRetailAppInfo req = new ReqRetailAppInfo();
        req.deviceType = "samsung.mobile";
        req.deviceModel = "SM-T860";
        req.apiLevel = 35;
        return req;
    }

    private static ReqProfileDetails details(String id, boolean sync) {
        ReqProfileDetails req = new ReqProfileDetails();
        req.profileId = id;
        req.syncContents = sync;
        return req;
    }

    /**
     * Fixed package name; tests vary only the version code and the expected checksum.
     */
    private static RetailAppInfo app(String version, String md5) {
        RetailAppInfo info = new RetailAppInfo();
        info.packageName = "com.example.retailmode";
        info.versionCode = version;
        info.md5Hash = md5;
        return info;
    }

    @Test
    public void versionInfoAloneThenTheLatestApkIsSaved() throws Exception {
        RetailContentManager m = manager(2);
        m.getLatestApkInfo(appRequest());
        Object[] version = rec.next("version");
        assertEquals(200, version[1]);
        assertEquals("31", ((RetailAppInfo) version[2]).versionCode);
        assertEquals(false, version[3]);
        assertNull(m.getCurrentApkInfo());

        m.getLatestApk(appRequest());
        assertEquals(true, rec.next("version")[3]);
        Object[] apk = rec.next("apk");
        assertEquals(200, apk[1]);
        assertEquals(m.getApkPath(), apk[3]);
        assertEquals(FileUtils.calcMd5Hash(server.files().resolve("retailmode.apk").toFile()), FileUtils.calcMd5Hash(m.getApkPath()));
        assertEquals("31", m.getCurrentApkInfo().versionCode);
    }

    @Test
    public void versionCompareDownloadsOnlyANewerApp() throws Exception {
        RetailContentManager m = manager(2);
        ReqRetailAppInfo req = appRequest();
        req.downloadIfNew = true;
        m.onVersionInfoResponse(200, req, app("31", null), null);
        assertEquals("nothing saved", true, rec.next("version")[3]);
        m.setAppVerInfo(31);
        m.onVersionInfoResponse(200, req, app("31", null), null);
        assertEquals("same", false, rec.next("version")[3]);
        m.setAppVerInfo(30);
        m.onVersionInfoResponse(200, req, app("31", null), null);
        assertEquals("newer", true, rec.next("version")[3]);
        m.setAppVerInfo(40);
        m.onVersionInfoResponse(200, req, app("31", null), null);
        assertEquals("older", false, rec.next("version")[3]);
        req.downloadIfNew = false;
        m.setAppVerInfo(0);
        m.onVersionInfoResponse(200, req, app("31", null), null);
        assertEquals("info only", false, rec.next("version")[3]);
    }

    @Test
    public void checksumMismatchDropsTheApkAndTheContent() throws Exception {
        RetailContentManager m = manager(2);
        File apk = tmp.newFile("agent.apk");
        m.onRetailApkDownload(200, app("31", "0123"), apk, "4567");
        Object[] event = rec.next("apk");
        assertNull(event[3]);
        assertFalse(apk.exists());

        RetailAppInfo missing = app("31", null);
        // The server has no none.apk, so the triggered download fails with 404 and reports no
        // file.
        missing.url = server.fileUrl("none.apk");
        ReqRetailAppInfo req = appRequest();
        req.downloadIfNew = true;
        m.onVersionInfoResponse(200, req, missing, null);
        Object[] failed = rec.next("apk");
        assertEquals(404, failed[1]);
        assertNull("an HTTP error is no package", failed[3]);

        RetailContentInfo content = new RetailContentInfo();
        content.contentId = "c-9";
        content.contentName = "c9.txt";
        content.md5Hash = "0123";
        File file = tmp.newFile("c9.txt");
        // Content whose hash mismatches is reported as ERROR_MD5_CHECKSUM_FAILED and not
        // registered, so getContent finds nothing for its id.
        m.onContentDownload(200, 1, content, file, "4567");
        assertEquals(Constants.ERROR_MD5_CHECKSUM_FAILED, rec.next("content")[1]);
        assertNull(m.getContent("c-9"));
    }

    /**
     * Lists profiles for one device type and subsidiary and returns the list from the profiles
     * callback.
     */
    private ContentProfileList listProfiles(RetailContentManager m) throws Exception {
        ReqProfiles req = new ReqProfiles();
        req.deviceType = "samsung.mobile";
        req.subsidiary = "SEA";
        m.requestProfiles(req);
        return (ContentProfileList) rec.next("profiles")[2];
    }

    @Test
    public void profilesAreListedAndSaved() throws Exception {
        RetailContentManager m = manager(1);
        ContentProfileList list = listProfiles(m);
        assertEquals(2, list.contentProfiles.length);
        // Timestamps arrive as date-time strings containing the ISO separator T.
        assertTrue(list.contentProfiles[0].timestamp.contains("T"));
        m.requestProfileDetails(details("p-100", false));
        // Waiting on the list-completion event skips the details event that comes with each
        // request.
        rec.next("list");
        m.requestProfileDetails(details("p-200", false));
        rec.next("list");
        Set<String> saved = new HashSet<>();
        for (ProfileInfo p : m.getSavedProfiles()) saved.add(p.id);
        assertEquals(Set.of("p-100", "p-200"), saved);

        // After flushProfile one profile is still listed; deleteProfile on the same id still
        // returns true, and afterwards an empty list and null are both accepted.
        m.flushProfile("p-200");
        assertEquals(1, m.getSavedProfiles().length);
        assertTrue(m.deleteProfile("p-200"));
        assertTrue(m.getSavedProfiles() == null || m.getSavedProfiles().length == 0);
    }

    @Test
    public void profileDetailsSyncEveryContentAndTheAndroidClientKeepsOneProfile() throws Exception {
        RetailContentManager m = manager(2);
        listProfiles(m);
        m.requestProfileDetails(details("p-100", true));
        ProfileDetails d = (ProfileDetails) rec.next("details")[2];
        assertEquals("com.samsung.sea.events.player", d.events[0].appId);
        Set<String> downloaded = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            Object[] e = rec.next("content");
            assertEquals(200, e[1]);
            downloaded.add(((RetailContentInfo) e[2]).contentId);
        }
        assertEquals(Set.of("c-1", "c-2", "c-3"), downloaded);
        rec.next("sync");
        assertEquals(3, m.getSavedContents("p-100").length);
        // The saved file for c-2 must match the served deals.txt byte for byte.
        assertArrayEquals(Files.readAllBytes(server.files().resolve("deals.txt")), Files.readAllBytes(m.getContent("c-2").toPath()));
        // Reset so that only the repeated request's profile updates are counted.
        rec.profileUpdates = 0;
        m.requestProfileDetails(details("p-100", false));
        rec.next("details");
        assertEquals("an unchanged profile with events is no update", 0, rec.profileUpdates);

        // The client created with id 2 keeps one profile, so asking for a second throws instead of
        // answering through the recorder.
        assertThrows(RuntimeException.class, () -> m.requestProfileDetails(details("p-200", false)));

        m.wipe();
        // wipe reports one removal per saved content, three here, and leaves no saved profiles.
        for (int i = 0; i < 3; i++) rec.next("removal");
        assertNull(m.getSavedProfiles());
    }

    @Test
    public void fullProfileDetailsOnlyForTheDesktopClient() throws Exception {
        assertEquals(0, manager(Constants.ANDROID_CLIENT_ID).requestFullProfileDetails(details("p-100", false)));
        manager(Constants.DESKTOP_CLIENT_ID).requestFullProfileDetails(details("p-100", false));
        ProfileDetails d = (ProfileDetails) rec.next("details")[2];
        assertEquals(Set.of("SM-T860", "SM-G973U"), d.deviceModels.keySet());
        assertEquals("samsung.mobile", d.deviceModels.get("SM-T860").deviceType.code);
        assertNull(d.events);
        assertEquals(Integer.valueOf(1), server.hits.get(FULL_PATH));

        RetailContentManager desktop = manager(Constants.DESKTOP_CLIENT_ID);
        // A second desktop manager gets equal model entries for the same profile, and an unknown
        // profile id comes back as null details.
        desktop.requestFullProfileDetails(details("p-100", false));
        ProfileDetails again = (ProfileDetails) rec.next("details")[2];
        assertEquals(d.deviceModels.get("SM-T860"), again.deviceModels.get("SM-T860"));
        desktop.requestFullProfileDetails(details("p-999", false));
        assertNull(rec.next("details")[2]);
    }

    private static int storeCount(PayloadInfo payload) {
        // Sums the stores directly under the first region's subsidiaries; stores inside channels
        // are not counted.
        int n = 0;
        for (SubsidaryInfo s : payload.regions[0].subsidiaries) n += s.stores.length;
        return n;
    }

    @Test
    public void storesListFollowsTheSearchTerm() throws Exception {
        RetailContentManager m = manager(2);
        ReqStoresList stores = new ReqStoresList();
        stores.storeSearchTerm = "new york";
        m.requestStoresList(stores, null);
        assertEquals(2, storeCount((PayloadInfo) rec.next("stores")[2]));
        m.requestStoresList(new ReqStoresList(), null);
        PayloadInfo all = (PayloadInfo) rec.next("stores")[2];
        assertEquals(4, storeCount(all));
        SubsidaryInfo us = all.regions[0].subsidiaries[0];
        assertTrue(all.regions[0].hasSubsidary() && us.hasStores() && !us.hasChannels());
        // Inline JSON checks the has* helpers on nested channels and that a store with a null
        // coordinate ends its summary with a null line.
        ChannelInfo channel = JsonConverter.fromJson("{\"subChannels\":[{\"stores\":[{}]}]}", ChannelInfo.class);
        assertTrue(channel.hasSubChannels() && channel.subChannels[0].hasStores());
        assertTrue(JsonConverter.fromJson("{\"gpsCoordinate\":null}", StoreInfo.class).toSummary().endsWith("\nnull"));
    }

    @Test
    public void queryRunsTheNamedRequest() throws Exception {
        RetailContentManager m = manager(2);
        ReqQuery query = new ReqQuery();
        QueryProperty prop = new QueryProperty();
        prop.athenaQueryId = "pidByModel";
        prop.parameters.put("model", "SM-T860");
        prop.maxResults = 10;
        query.requests.put("query1", prop);
        m.requestQuery(query, null);
        QueryData data = (QueryData) rec.next("query")[2];
        assertEquals(2, data.query1.resultSet.length);
        assertEquals("PID-2", data.query1.resultSet[1].get("pid"));
        assertNotNull(data.query1Url);
    }

    @Test
    public void modelsAndLogsUrlAnswerTheirOwnInput() throws Exception {
        RetailContentManager m = manager(2);
        m.requestModelsList("gts6,beyond1", null);
        ModelListing models = (ModelListing) rec.next("models")[2];
        assertEquals(2, models.deviceCodes.length);
        assertEquals("SM-G973U", models.deviceCodes[1].models[0].model);
        m.requestModelsList("gts6,beyond1", null);
        ModelListing again = (ModelListing) rec.next("models")[2];
        assertEquals(models, again);
        assertEquals(models.deviceCodes[1].models[0], again.deviceCodes[1].models[0]);

        ReqRetailLogs logs = new ReqRetailLogs();
        logs.deviceId = "dev-7";
        logs.subsidiaryId = "SEA";
        logs.md5 = "abc123";
        m.requestLogsURL(logs);
        String url = (String) rec.next("logs")[2];
        // The logs URL carries subsidiary then device id as path segments and ends with the md5.
        assertTrue(url, url.contains("/SEA/dev-7/") && url.endsWith("abc123"));
    }

    @Test
    public void serverAndTransportErrorsReachTheCaller() throws Exception {
        RetailContentManager m = manager(1);
        m.requestProfileDetails(details("p-999", false));
        Object[] e = rec.next("details");
        assertNull(e[2]);
        assertEquals("Unknown content profile p-999", FileUtils.readFromFile(((File) e[3]).getAbsolutePath()));

        manager(2, "https://content.example:1").getLatestApk(appRequest());
        assertEquals(com.samsung.rcc.rtl.Constants.ERROR_CONNECTION_FAILED, rec.next("version")[1]);
    }

    @Test
    public void pendingDownloadsAndAbort() throws Exception {
        // Bound but never accepting, so a request to its port gets no reply and stays pending
        // until aborted.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            RetailContentManager m = manager(2);
            RetailContentInfo content = new RetailContentInfo();
            content.contentId = "h-1";
            content.contentName = "h.bin";
            content.size = 4096;
            content.version = 1;
            content.url = "http://content.example:" + silent.getLocalPort() + "/h.bin";
            m.syncContent(content);
            assertEquals(1, m.pendingDownloadRequests());
            // The 4096-byte item is reported as 4.
            assertEquals(4, m.pendingDownloadSize());
            // abort empties the queue and reports the pending content with the transport's
            // ERROR_CANCELLED.
            m.abort();
            assertEquals(0, m.pendingDownloadRequests());
            assertEquals(com.samsung.rcc.rtl.Constants.ERROR_CANCELLED, rec.next("content")[1]);

            RetailContentDownloader downloader = new RetailContentDownloader(2, 2, server.apiUrl());
            File out = tmp.newFile("h.bin");
            // getContent returns 0 when it queues a download and -1 for the same content again or
            // for content without a url, so only the first stays pending until abort clears the
            // queue.
            assertEquals(0, downloader.getContent(content, out));
            assertEquals("same content twice", -1, downloader.getContent(content, out));
            content.contentId = "h-2";
            content.url = null;
            assertEquals("no url", -1, downloader.getContent(content, out));
            assertEquals(1, downloader.pendingDownloadRequests());
            downloader.abort();
            assertTrue(downloader.isContentQueueEmpty());
        }
    }

    @Test
    public void destinationPathTokens() throws Exception {
        RetailContentManager m = manager(2);
        Map<String, String> env = new HashMap<>();
        env.put("{$ext-data-root}", "/sd/data");
        env.put("{$app-files}", "/app/files");
        m.setEnvVariable(env);
        RetailContentInfo c = new RetailContentInfo();
        c.contentName = "clip.mp4";
        c.appId = "com.ev";
        c.destinationPath = "{$exp-files}/c-3.mp4";
        assertEquals("/sd/data/com.ev/files/c-3.mp4", m.parseDestinationPath(c));
        c.destinationPath = "{$app-files}/";
        assertEquals("/app/files/clip.mp4", m.parseDestinationPath(c));
        c.destinationPath = null;
        assertEquals("clip.mp4", m.parseDestinationPath(c));
        assertEquals(tmp.getRoot().getAbsolutePath() + "/a.txt", m.parseDestinationPath("{$retailcontent}/a.txt", null));
        assertEquals("x/{$unknown}", m.parseDestinationPath("x/{$unknown}", "p"));
    }
}
