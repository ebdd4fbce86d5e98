/*
 * Stand-in for the content server (https://content.example:8443), which can't be had here. It
 * serves the REST endpoints the app and its library call, each answer computed from the request
 * and from the JSON files of its data folder (stubs/server/data), in the envelope the client
 * parses (status, responseCode, message, exceptionType, data). The files of data/files (the
 * retail APKs, built with aapt from stubs/server/apks, and the contents) go over plain HTTP on a
 * second port. Queries run on an in-memory H2 database seeded from data/seed.sql.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=contentserver.ContentServer
 *        -Dexec.classpathScope=test
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    public static final String HOST = "content.example";
    public static final int HTTPS_PORT = 8443;
    private static final String API = "/DeviceServer/rest/RetailCloudDeviceHandler";
    private static final char[] STORE_PASSWORD = "standin".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path mData;
    private final Path mFiles;
    private final HttpsServer mApi;
    private final HttpServer mFileServer;
    private final Connection mDb;
    private final Map<String, byte[]> mResults = new ConcurrentHashMap<>();
    /** Requests served, by path. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    /** Starts both servers on the loopback address; the API on httpsPort (0 picks a free one). */
    public ContentServer(Path serverDir, int httpsPort) throws Exception {
        mData = serverDir.resolve("data");
        mFiles = Files.createTempDirectory("content-files");
        for (File f : mData.resolve("files").toFile().listFiles()) {
            Files.copy(f.toPath(), mFiles.resolve(f.getName()));
        }
        // the driver itself, not DriverManager, which does not see it from a Robolectric sandbox
        mDb = new org.h2.Driver().connect("jdbc:h2:mem:" + UUID.randomUUID(), new Properties());
        try (Statement st = mDb.createStatement()) {
            st.execute(new String(Files.readAllBytes(mData.resolve("seed.sql")), StandardCharsets.UTF_8));
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(serverDir.resolve("server.p12").toFile())) {
            ks.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        mApi = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        mApi.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mApi.createContext("/", this::api);
        mApi.start();
        mFileServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        mFileServer.createContext("/", this::file);
        mFileServer.start();
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(Paths.get(args.length > 0 ? args[0] : "stubs/server"), HTTPS_PORT);
        System.out.println("API " + server.apiUrl() + "  files " + server.fileUrl(""));
    }

    public String apiUrl() {
        return "https://" + HOST + ":" + mApi.getAddress().getPort();
    }

    public String fileUrl(String name) {
        return fileServer() + "/files/" + name;
    }

    private String fileServer() {
        return "http://" + HOST + ":" + mFileServer.getAddress().getPort();
    }

    /** The folder the file server serves. */
    public Path files() {
        return mFiles;
    }

    public void stop() {
        mApi.stop(0);
        mFileServer.stop(0);
        try {
            mDb.close();
        } catch (Exception ignored) {
        }
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(mData.resolve(name)), StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        if (path.startsWith("/files/")) {
            File f = mFiles.resolve(new File(path.substring(7)).getName()).toFile();
            body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } else if (path.startsWith("/results/")) {
            body = mResults.get(path.substring(9));
        }
        send(ex, body == null ? 404 : 200, body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body);
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        JsonObject envelope;
        try {
            JsonObject req = "POST".equals(ex.getRequestMethod())
                    ? JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            Object data;
            if (path.equals(API + "/device/getRetailModeApplication")) data = retailApp(req);
            else if (path.equals(API + "/device/getContentProfileListRequest")) data = profiles(req);
            else if (path.equals(API + "/device/getContentProfileRequest")) data = profileDetails(str(req, "contentProfileId"), req.has("testMode") && req.get("testMode").getAsBoolean(), false);
            else if (path.startsWith(API + "/device/getFullContentProfileRequest/")) {
                String[] parts = path.substring((API + "/device/getFullContentProfileRequest/").length()).split("/");
                data = profileDetails(parts[0], parts.length > 1 && Boolean.parseBoolean(parts[1]), true);
            } else if (path.equals(API + "/getStoreOrganization")) data = stores(req);
            else if (path.equals(API + "/device/executeAthenaQuery")) data = query(req);
            else if (path.startsWith(API + "/getDeviceModelOrganization/")) data = models(path.substring((API + "/getDeviceModelOrganization/").length()));
            else if (path.equals(API + "/device/log/putUrl")) data = logsUrl(req);
            else {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            envelope = envelope("SUCCESS", 200, "OK", null, GSON.toJsonTree(data));
        } catch (ServerError e) {
            JsonObject err = new JsonObject();
            err.addProperty("stackTrace", e.getMessage());
            envelope = envelope("FAILURE", e.code, e.getMessage(), e.type, err);
        } catch (Exception e) {
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, 200, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(String status, int code, String message, String type, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("responseCode", code);
        o.addProperty("message", message);
        o.addProperty("exceptionType", type);
        o.add("data", data);
        return o;
    }

    private JsonObject retailApp(JsonObject req) throws Exception {
        String model = str(req, "deviceModel");
        int sdk = req.has("softwareVersion") ? req.get("softwareVersion").getAsInt() : 0;
        JsonObject best = null;
        for (JsonElement e : read("apps.json").getAsJsonArray()) {
            JsonObject app = e.getAsJsonObject();
            int minSdk = app.get("minSdk").getAsInt();
            if (contains(app.getAsJsonArray("models"), model) && minSdk <= sdk
                    && (best == null || minSdk > best.get("minSdk").getAsInt())) {
                best = app;
            }
        }
        if (best == null) {
            throw new ServerError(400, "InvalidDataException", "No retail application for model " + model + " on API " + sdk);
        }
        String file = best.get("file").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("packageName", best.get("packageName").getAsString());
        info.addProperty("versionName", best.get("versionName").getAsString());
        info.addProperty("versionCode", best.get("versionCode").getAsString());
        info.addProperty("url", fileUrl(file));
        info.addProperty("md5", md5(mFiles.resolve(file)));
        info.addProperty("cacheId", UUID.randomUUID().toString());
        return info;
    }

    private JsonObject profiles(JsonObject req) throws Exception {
        String subsidiary = str(req, "subsidiary");
        String deviceType = str(req, "deviceType");
        JsonArray list = new JsonArray();
        for (JsonElement e : read("profiles.json").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if ((subsidiary == null || contains(p.getAsJsonArray("subsidiaries"), subsidiary))
                    && (deviceType == null || contains(p.getAsJsonArray("deviceTypes"), deviceType))) {
                list.add(profileInfo(p));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("responedOn", now());
        o.addProperty("cacheId", UUID.randomUUID().toString());
        o.add("contentProfiles", list);
        o.addProperty("testMode", req.has("testMode") && req.get("testMode").getAsBoolean());
        return o;
    }

    private static JsonObject profileInfo(JsonObject p) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"id", "contentProfileName", "clientId", "description"}) {
            info.add(key, p.get(key));
        }
        return info;
    }

    private JsonObject profileDetails(String id, boolean testMode, boolean full) throws Exception {
        JsonObject p = null;
        for (JsonElement e : read("profiles.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) p = e.getAsJsonObject();
        }
        if (p == null) {
            throw new ServerError(404, "NotFoundException", "Unknown content profile " + id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cacheId", UUID.randomUUID().toString());
        o.add("contentProfile", profileInfo(p));
        o.add("contentBuckets", containers(p.getAsJsonArray("buckets"), id, "bucketName"));
        o.add("events", containers(p.getAsJsonArray("events"), id, "eventName"));
        o.addProperty("responedOn", now());
        o.add("bundleVersion", p.get("bundleVersion"));
        o.addProperty("testMode", testMode);
        o.addProperty("profileExist", true);
        if (full) {
            JsonObject models = read("models.json").getAsJsonObject();
            JsonArray deviceModels = new JsonArray();
            for (JsonElement c : models.getAsJsonArray("deviceCodes")) {
                JsonObject code = c.getAsJsonObject();
                for (JsonElement m : code.getAsJsonArray("deviceModels")) {
                    if (contains(p.getAsJsonArray("deviceModels"), m.getAsJsonObject().get("model").getAsString())) {
                        JsonObject model = m.getAsJsonObject().deepCopy();
                        JsonObject codeOnly = code.deepCopy();
                        codeOnly.remove("deviceModels");
                        model.add("deviceCode", codeOnly);
                        deviceModels.add(model);
                    }
                }
            }
            o.add("deviceTypes", models.get("deviceTypes"));
            o.add("deviceModels", deviceModels);
        }
        return o;
    }

    /** Buckets or events with each content's url, md5 and size taken from the file it serves. */
    private JsonArray containers(JsonArray source, String profileId, String nameKey) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("profileId", profileId);
            for (JsonElement ce : c.getAsJsonArray("contents")) {
                JsonObject content = ce.getAsJsonObject();
                String file = content.remove("file").getAsString();
                content.addProperty("contentUrl", fileUrl(file));
                content.addProperty("md5", md5(mFiles.resolve(file)));
                content.addProperty("size", Files.size(mFiles.resolve(file)));
                content.addProperty("profileId", profileId);
            }
            out.add(c);
        }
        return out;
    }

    private JsonObject stores(JsonObject req) throws Exception {
        String term = str(req, "storeSearchTerm");
        String needle = term == null ? "" : term.toLowerCase(Locale.ROOT);
        JsonObject payload = read("stores.json").getAsJsonObject();
        for (JsonElement r : payload.getAsJsonArray("regions")) {
            for (JsonElement s : r.getAsJsonObject().getAsJsonArray("subsidiaries")) {
                JsonObject sub = s.getAsJsonObject();
                JsonArray kept = new JsonArray();
                for (JsonElement st : sub.getAsJsonArray("stores")) {
                    JsonObject store = st.getAsJsonObject();
                    String text = (str(store, "name") + " " + str(store, "code") + " " + str(store, "city")).toLowerCase(Locale.ROOT);
                    if (text.contains(needle)) kept.add(store);
                }
                sub.add("stores", kept);
            }
        }
        return payload;
    }

    private JsonObject query(JsonObject req) throws Exception {
        JsonObject named = read("queries.json").getAsJsonObject();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> request : req.getAsJsonObject("requests").entrySet()) {
            JsonObject prop = request.getValue().getAsJsonObject();
            String queryId = str(prop, "athenaQueryId");
            if (queryId == null || !named.has(queryId)) {
                throw new ServerError(400, "InvalidDataException", "Unknown query " + queryId);
            }
            JsonObject q = named.getAsJsonObject(queryId);
            JsonObject params = prop.has("parameters") ? prop.getAsJsonObject("parameters") : new JsonObject();
            JsonArray rows = new JsonArray();
            try (PreparedStatement st = mDb.prepareStatement(q.get("sql").getAsString())) {
                int i = 1;
                for (JsonElement name : q.getAsJsonArray("params")) {
                    st.setString(i++, str(params, name.getAsString()));
                }
                st.setMaxRows(prop.has("maxResults") ? Math.max(prop.get("maxResults").getAsInt(), 0) : 0);
                try (ResultSet rs = st.executeQuery()) {
                    ResultSetMetaData meta = rs.getMetaData();
                    while (rs.next()) {
                        JsonObject row = new JsonObject();
                        for (int c = 1; c <= meta.getColumnCount(); c++) {
                            row.addProperty(meta.getColumnLabel(c).toLowerCase(Locale.ROOT), rs.getString(c));
                        }
                        rows.add(row);
                    }
                }
            }
            String executionId = UUID.randomUUID().toString();
            JsonObject result = new JsonObject();
            result.addProperty("queryExecutionId", executionId);
            result.add("resultSet", rows);
            result.addProperty("query", q.get("sql").getAsString());
            result.add("token", prop.get("token"));
            mResults.put(executionId, GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
            data.add(request.getKey(), result);
            data.addProperty(request.getKey() + "Url",
                    fileServer() + "/results/" + executionId);
        }
        return data;
    }

    private JsonObject models(String codes) throws Exception {
        JsonArray kept = new JsonArray();
        for (JsonElement c : read("models.json").getAsJsonObject().getAsJsonArray("deviceCodes")) {
            for (String code : codes.split(",")) {
                if (code.trim().equals(str(c.getAsJsonObject(), "deviceCodeName"))) kept.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("deviceCodes", kept);
        return o;
    }

    private String logsUrl(JsonObject req) throws ServerError {
        String device = str(req, "deviceId");
        String md5 = str(req, "md5");
        if (device == null || md5 == null) {
            throw new ServerError(400, "InvalidDataException", "deviceId and md5 are required");
        }
        String type = str(req, "dataType");
        return fileServer() + "/logs/" + str(req, "subsidiaryId")
                + "/" + device + "/" + (type == null ? "log" : type) + "-" + md5;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss:SSS").format(new Date());
    }

    private static String md5(Path file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream src = in) {
            return src.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static class ServerError extends Exception {
        final int code;
        final String type;

        ServerError(int code, String type, String message) {
            super(message);
            this.code = code;
            this.type = type;
        }
    }
}
