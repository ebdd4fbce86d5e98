/*
 * Runs the transport engine against a local content server started from stubs/server, and checks
 * TLS trust and key managers built from small key stores. Each Calls instance records the last
 * body or download info it saw, and appends a one-line text per callback to the shared calls list,
 * so tests can assert both content and order. Engines without a task creator deliver callbacks
 * before get returns, so those tests assert at once. Engines given a TaskCreator run requests on
 * another thread, so those tests poll with waitForCalls. Each test gets a fresh server, which is
 * stopped afterwards.
 */
package com.samsung.rcc.rtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.samsung.rcc.RetailContentManagerTest;
import com.samsung.rcc.asynctask.HttpAsyncTask;
import com.samsung.rcc.asynctask.TaskCreator;
import com.samsung.rcc.ssl.RCSKeyManager;
import com.samsung.rcc.ssl.RCSTrustManager;
import com.samsung.rcc.utils.FileUtils;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TransportClientEngine and HttpUrlClient against the server stand-in; the TLS managers. */
public class TransportTest {
    /**
     * API paths the server answers: MODELS is fetched with GET, and LOGS takes a POST body.
     */
    private static final String MODELS = "/DeviceServer/rest/RetailCloudDeviceHandler/getDeviceModelOrganization/gts6";
    private static final String LOGS = "/DeviceServer/rest/RetailCloudDeviceHandler/device/log/putUrl";
    private static final Map<String, String> JSON = Map.of("Content-Type", "application/json");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;
    /**
     * Copy-on-write because worker threads append to it while the test thread reads and compares
     * it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /** Records each callback as text. */
    private class Calls implements IHttpResponse {
        /**
         * Body of the last byte response or error, decoded as UTF-8; it is null when an error
         * carries no body.
         */
        String body;
        DownloadInfo info;
        long total;

        @Override public void onPreExecute(int id, String url) {}
        /**
         * Keeps the total size reported with progress, so the download test can compare it to the
         * file length.
         */
        @Override public void onProgressUpdate(int id, String url, long size, long progress) { total = size; }
        @Override public void onError(int id, String url, int code, byte[] response, String error, DownloadInfo info) {
            body = response == null ? null : new String(response, StandardCharsets.UTF_8);
            calls.add("error " + code + " " + url);
        }
        @Override public void onResponse(int id, String url, byte[] response, DownloadInfo info) {
            body = new String(response, StandardCharsets.UTF_8);
            calls.add("response " + url);
        }
        @Override public void onResponse(int id, String url, File file, DownloadInfo info) {
            this.info = info;
            calls.add("file " + url);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; apiUrl and fileUrl then include that port.
        server = new ContentServer(Paths.get("stubs/server"), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 10 ms until n callbacks have arrived or 20 seconds have passed. On timeout it
     * returns silently, leaving the following assertion to report the shortfall.
     */
    private void waitForCalls(int n) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (calls.size() < n && System.currentTimeMillis() < deadline) Thread.sleep(10);
    }

    @Test
    public void getPostAndDownloadOverHttpsAndHttp() throws Exception {
        // The API URL is reached through an engine given the test trust store; the file download
        // below uses a default engine.
        TransportClientEngine engine = new TransportClientEngine(null, RetailContentManagerTest.trustStore(), "");
        Calls get = new Calls();
        engine.get(server.apiUrl() + MODELS, JSON, get);
        assertTrue(get.body, get.body.contains("Galaxy Tab S6"));
        Calls post = new Calls();
        engine.post(server.apiUrl() + LOGS, "{\"deviceId\":\"d-1\",\"md5\":\"ff\"}", JSON, post);
        assertTrue(post.body, post.body.contains("/d-1/log-ff"));

        Calls download = new Calls();
        File out = tmp.newFile("intro.txt");
        // Passing a File switches get to download mode: the body is written to out, and
        // onResponse(File) receives a DownloadInfo.
        new TransportClientEngine().get(server.fileUrl("intro.txt"), null, out, download);
        File served = server.files().resolve("intro.txt").toFile();
        // The engine's md5Hash, its downloadSize and the last progress total must all match the
        // served file, and endTime must be set once the download finishes.
        assertEquals(FileUtils.calcMd5Hash(served), download.info.md5Hash);
        assertEquals(FileUtils.calcMd5Hash(served), FileUtils.calcMd5Hash(out));
        assertEquals(served.length(), download.info.downloadSize);
        assertEquals(served.length(), download.total);
        assertNotNull(download.info.endTime);
    }

    @Test
    public void failuresArriveAsErrorCodes() throws Exception {
        TransportClientEngine engine = new TransportClientEngine();
        Calls missing = new Calls();
        // Four failures in sequence; because this engine delivers synchronously, calls holds them
        // in call order.
        engine.get(server.fileUrl("none.txt"), null, missing);
        engine.get("http://content.example:1/x", null, new Calls());
        engine.get("http://nowhere.example/x", null, new Calls());
        engine.get(server.apiUrl() + MODELS, null, new Calls());
        // A missing file keeps its HTTP status 404, while each failure below HTTP gets its own
        // numeric code. The API URL, which the first test reaches with the trust store, fails with
        // 1005 on this default engine.
        assertEquals(List.of("error 404 " + server.fileUrl("none.txt"), "error 1004 http://content.example:1/x",
                "error 1008 http://nowhere.example/x", "error 1005 " + server.apiUrl() + MODELS), calls);
        // The error callback still carries the server's response body.
        assertEquals("not found", missing.body);

        calls.clear();
        String intro = server.fileUrl("intro.txt");
        // The target directory does not exist, so the download cannot write its file.
        engine.get(intro, null, new File(tmp.getRoot(), "none/intro.txt"), new Calls());
        // A one-shot server on a free loopback port that sends a chunked 200 header and one chunk,
        // then closes without the terminating chunk.
        try (ServerSocket dropping = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = dropping.accept()) {
                    // Reads the request first, so the client has finished sending before the reply
                    // arrives.
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            String cut = "http://content.example:" + dropping.getLocalPort() + "/cut.bin";
            engine.get(cut, null, tmp.newFile("cut.bin"), new Calls());
            // Both the unwritable target and the cut-off chunked body end as error 1001.
            assertEquals(List.of("error 1001 " + intro, "error 1001 " + cut), calls);
        }
    }

    @Test
    public void queuedRequestsRunInOrder() throws Exception {
        TransportClientEngine engine = new TransportClientEngine();
        // With a TaskCreator, requests run off the calling thread, one at a time, in submission
        // order.
        engine.setTaskCreator(new TaskCreator());
        String a = server.fileUrl("intro.txt");
        String b = server.fileUrl("deals.txt");
        String c = server.fileUrl("loop.txt");
        // The first handler throws after recording its response; the queue must still go on to b
        // and c.
        engine.get(a, null, new Calls() {
            @Override public void onResponse(int id, String url, byte[] response, DownloadInfo info) {
                super.onResponse(id, url, response, info);
                throw new IllegalStateException("a failing handler");
            }
        });
        engine.get(b, null, new Calls());
        engine.get(c, null, new Calls());
        waitForCalls(3);
        assertEquals(List.of("response " + a, "response " + b, "response " + c), calls);
        // Gives the worker a moment to finish after the last callback before checking that nothing
        // is left running.
        Thread.sleep(50);
        assertTrue(engine.isIdle());
    }

    @Test
    public void cancelStopsTheRunningAndThePendingRequests() throws Exception {
        // Its backlog accepts the connection, but nothing ever reads or replies, so a request to
        // it hangs until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            TransportClientEngine engine = new TransportClientEngine();
            engine.setTaskCreator(new TaskCreator());
            String hanging = "http://content.example:" + silent.getLocalPort() + "/slow";
            String queued = server.fileUrl("intro.txt");
            engine.get(hanging, null, new Calls());
            engine.get(queued, null, new Calls());
            // Lets the hanging request start, and the second one wait behind it.
            Thread.sleep(300);
            // Calling cancel with a URL that matches no request returns false and produces no
            // callbacks.
            assertFalse("another url cancels nothing", engine.cancel("http://other.example/x"));
            Thread.sleep(100);
            assertTrue(calls.isEmpty());
            // A null URL cancels every request: the pending one reports 1012 first, then the
            // running one.
            assertTrue(engine.cancel(null));
            waitForCalls(2);
            Thread.sleep(300);
            assertEquals(List.of("error 1012 " + queued, "error 1012 " + hanging), calls);
        }

        // The task is driven directly, with a caller whose background work sleeps for a minute.
        HttpAsyncTask task = (HttpAsyncTask) new TaskCreator().getAsyncTask();
        task.setAsyncCaller(new TransportClientEngine() {
            @Override public HttpRespParams doInBackground(HttpReqParams... params) {
                try {
                    Thread.sleep(60_000);
                } catch (InterruptedException ignored) {
                }
                return null;
            }
        });
        task.execute(new HttpReqParams());
        Thread.sleep(100);
        // cancel must make the thread end within the five-second join, long before the sleep would
        // return on its own.
        task.cancel();
        task.join(5_000);
        assertFalse("the task's thread stops", task.isAlive());
    }

    @Test
    public void trustAndKeyManagersOverSmallStores() throws Exception {
        // The server's PKCS12 store supplies both the certificate chain to verify and the key
        // material for the key manager.
        KeyStore serverStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            serverStore.load(in, "standin".toCharArray());
        }
        X509Certificate[] chain = {(X509Certificate) serverStore.getCertificate("content.example")};

        RCSTrustManager trusting = new RCSTrustManager(RetailContentManagerTest.trustStore());
        trusting.checkServerTrusted(chain, "RSA");
        assertEquals(chain[0], trusting.getAcceptedIssuers()[0]);
        // A manager built without a store rejects the chain with CertificateException, and an
        // empty chain is refused with IllegalArgumentException.
        assertThrows(CertificateException.class, () -> new RCSTrustManager(null).checkServerTrusted(chain, "RSA"));
        assertThrows(IllegalArgumentException.class, () -> trusting.checkServerTrusted(new X509Certificate[0], "RSA"));

        RCSKeyManager keys = new RCSKeyManager(serverStore, "standin");
        // With one RSA key entry, the key manager picks that entry's alias, and returns its key
        // and its certificate.
        assertEquals("content.example", keys.chooseClientAlias(new String[] {"RSA"}, null, null));
        assertNotNull(keys.getPrivateKey("content.example"));
        assertEquals(chain[0], keys.getCertificateChain("content.example")[0]);
    }
}
