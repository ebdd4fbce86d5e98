/*
 * Checks the library's standalone helpers, one area per test: server time conversion, zip and gzip
 * handling, file helpers, JSON conversion together with the client queue, and RCFileStore. Every
 * file is created under a TemporaryFolder, so each test starts from an empty directory.
 * RCFileStore is rooted in that folder with a null second argument, and the test follows one app
 * and one content item through save, read, remove and archive.
 */
package com.samsung.rcc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.samsung.rcc.common.RCClientQueue;
import com.samsung.rcc.internal.JsonConverter;
import com.samsung.rcc.rcds.RCFileStore;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;
import com.samsung.rccp.request.ReqRetailLogs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The utilities and RCFileStore the library rests on. */
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serverTimeIsConvertedToIso() {
        // The input is month/day/year hour:minute:second:millisecond, with a colon before the
        // milliseconds. The result is year-month-day, a T, the time with a dot before the
        // milliseconds, then UTC.
        assertEquals("2026-12-01T09:05:07.042UTC", TimeUtils.convertServerTime("12/01/2026 09:05:07:042"));
        // Text that does not match the format comes back unchanged, rather than as null or an
        // exception.
        assertEquals("not a time", TimeUtils.convertServerTime("not a time"));
    }

    @Test
    public void zipUnzipAndRefuseTraversal() throws IOException {
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("one.txt"));
            out.write("1".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("dir/two.txt"));
            out.write("22".getBytes(StandardCharsets.UTF_8));
        }
        File dest = tmp.newFolder("out");
        // Returns one path per extracted file, and recreates the dir folder under dest.
        String[] files = ZipUtils.unzip(zip, dest);
        assertEquals(2, files.length);
        assertEquals("22", new String(Files.readAllBytes(new File(dest, "dir/two.txt").toPath()), StandardCharsets.UTF_8));
        // size counts entries, 2 here, and returns -1 for an empty file that is not a zip.
        assertEquals(2, ZipUtils.size(zip));
        assertEquals(-1, ZipUtils.size(tmp.newFile("not.zip")));

        File evil = tmp.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // An entry name leading out of dest must make unzip throw, rather than write outside
            // dest.
            out.putNextEntry(new ZipEntry("../escape.txt"));
        }
        assertThrows(IOException.class, () -> ZipUtils.unzip(evil, dest));

        byte[] data = "hello hello hello".getBytes(StandardCharsets.UTF_8);
        // zip produces gzip data, not a zip archive, so GZIPInputStream restores the original
        // bytes.
        assertArrayEquals(data, new GZIPInputStream(new ByteArrayInputStream(ZipUtils.zip(data))).readAllBytes());
        // Empty input yields null instead of an empty gzip stream.
        assertNull(ZipUtils.zip(new byte[0]));
    }

    @Test
    public void fileHelpers() throws IOException {
        String path = tmp.getRoot() + "/d/a.txt";
        // The parent directory d does not exist yet; writeToFile creates it.
        assertTrue(FileUtils.writeToFile(path, "abc"));
        assertEquals("abc", FileUtils.readFromFile(path));
        // Hashing the file and hashing the same text as a string give the same lower-case hex MD5.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.calcMd5Hash(new File(path)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.calcMd5Hash("abc"));
        // A missing file hashes to the empty string rather than throwing.
        assertEquals("", FileUtils.calcMd5Hash(new File(tmp.getRoot(), "missing")));
        File copy = new File(tmp.getRoot(), "e/b.txt");
        assertTrue(FileUtils.copyFile(new File(path), copy));
        assertEquals("abc", FileUtils.readFromFile(copy.getPath()));
        // The extension keeps its dot; a name that only starts with a dot has no extension.
        assertEquals(".mp4", FileUtils.getFileExtension("x/clip.mp4"));
        assertEquals("", FileUtils.getFileExtension(".profile"));
        // With true, delete empties the directory but keeps the directory itself, as the next two
        // lines check.
        assertTrue(FileUtils.delete(tmp.getRoot() + "/d", true));
        assertTrue(new File(tmp.getRoot(), "d").isDirectory());
        assertFalse(new File(path).exists());
        // Deleting a path that no longer exists returns false.
        assertFalse(FileUtils.delete(path, false));

        File sub = tmp.newFolder("src", "sub");
        Files.write(new File(sub, "x.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        File dest = tmp.newFolder("dest");
        // dest already holds a plain file named sub, where the restored directory must go.
        Files.write(new File(dest, "sub").toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        FileUtils.restoreDirectory(sub.getParent(), dest.getPath(), 0, 0, true);
        // restoreDirectory replaced that file with the sub directory and its x.txt.
        assertEquals("x", FileUtils.readFromFile(dest + "/sub/x.txt"));
    }

    @Test
    public void jsonObjectsAndQueue() {
        ReqRetailLogs logs = new ReqRetailLogs();
        logs.md5 = "ff";
        // filePath must not appear in the JSON, while md5 is written with pretty-printed spacing.
        logs.filePath = "/secret/path";
        String json = JsonConverter.toJson(logs);
        assertTrue(json.contains("\"md5\": \"ff\""));
        assertFalse(json.contains("secret"));
        // Malformed JSON gives null; a string versionCode is read as is.
        assertNull(JsonConverter.fromJson("{bad", RetailAppInfo.class));
        assertEquals("3", JsonConverter.fromJson("{\"versionCode\":\"3\"}", RetailAppInfo.class).versionCode);

        assertTrue(ObjectHelper.equals(null, null));
        assertFalse(ObjectHelper.equals("a", null));

        RCClientQueue<String> queue = new RCClientQueue<>();
        assertTrue(queue.push("a"));
        assertTrue(queue.push("b"));
        // An equal string built separately is not added again: push still returns true, but the
        // list keeps one a.
        assertTrue(queue.push(new String("a")));
        assertEquals(List.of("a", "b"), queue.list());
        // pop takes from the front, in push order.
        assertEquals("a", queue.pop());
        queue.clear();
        assertNull(queue.pop());
    }

    @Test
    public void fileStoreSavesReadsRemovesAndArchives() throws IOException {
        RCFileStore store = new RCFileStore(tmp.getRoot().getPath(), null);
        RetailAppInfo app = new RetailAppInfo();
        app.packageName = "com.example.retailmode";
        app.versionCode = "31";
        File downloaded = tmp.newFile("download.apk");
        Files.write(downloaded.toPath(), new byte[] {1, 2, 3});
        // saveApk moves the download into the store under a name built from the package name and
        // version code, so the original file is gone.
        assertTrue(store.saveApk(app, downloaded));
        assertEquals("com.example.retailmode_v31.apk", store.getApk().getName());
        assertTrue(store.getApk().exists());
        assertFalse(downloaded.exists());
        assertEquals("31", store.getApkInfo().versionCode);

        RetailContentInfo content = new RetailContentInfo();
        content.contentId = "c-1";
        content.contentName = "intro.txt";
        content.url = "http://x/intro.txt";
        content.version = 1;
        File file = tmp.newFile("intro.txt");
        Files.write(file.toPath(), "intro".getBytes(StandardCharsets.UTF_8));
        assertTrue(store.saveContent(content, file));
        assertEquals("intro", FileUtils.readFromFile(store.getContent("c-1").getPath()));
        assertEquals("intro.txt", store.getContentInfo("c-1").contentName);
        // The stored content info drops the url, while the file stays readable by content id.
        assertNull(store.getContentInfo("c-1").url);
        content.url = "http://x/intro.txt";
        // Saving only metadata for an item already stored returns false, and leaves the item in
        // place.
        assertFalse("meta-only save keeps the stored item", store.saveContent(content, null));

        String md5 = FileUtils.calcMd5Hash("intro");
        // Removing content moves its file into the archive, keyed by the MD5 of its bytes, and
        // getContentsMD5 also lists it until cleanArchives empties the archive.
        assertTrue(store.removeContent("c-1"));
        assertNull(store.getContent("c-1"));
        assertTrue(store.getArchiveContents().containsKey(md5));
        assertTrue(store.getContentsMD5().containsKey(md5));
        store.cleanArchives();
        assertTrue(store.getArchiveContents().isEmpty());

        content.version = 0;
        // With version 0, a metadata-only save throws a RuntimeException instead of returning
        // false.
        assertThrows(RuntimeException.class, () -> store.saveContent(content, null));
    }
}
