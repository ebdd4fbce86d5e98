/*
 * Extracts zip archives into a directory and GZIP-compresses byte arrays. Before extracting, unzip
 * asks size for the archive's entry count, so it can turn the number of files written into a
 * percentage for an optional callback. The two-argument form runs the same extraction with no
 * callback. Each entry's canonical path is checked against the destination before anything is
 * written, and extraction stops with an IOException at the first entry that fails a check.
 */
package com.samsung.rcc.utils;

import com.samsung.rcc.logging.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private static final String LOG_TAG = "ZipUtils";

    /**
     * Extract the provided zipped file locally
     *
     * @param zippedFile File : Zipped file
     * @param file       File : Destination directory
     * @return Paths of the extracted files
     * @throws IOException
     */
    public static String[] unzip(final File zippedFile, final File file) throws IOException {
        return unzip(zippedFile, file, null);
    }

    /**
     * Receives extraction progress from unzip as a whole percentage, or -1 when the archive's
     * entry count could not be read.
     */
    public interface ZipExtractionCallback {
        public void updateStatus(int percentComplete);
    }

    /**
     * Returns the number of entries as reported by ZipFile, directories included, or -1 when the
     * file cannot be opened as a zip; failures are logged, not thrown.
     */
    public static long size(File zipFile) {
        long zipSize = -1;
        try {
            ZipFile zip = new ZipFile(zipFile);
            zipSize = zip.size();
            zip.close();
        } catch (IOException ioEx) {
            Log.w(LOG_TAG, "IOException: Failed to find zip file size: " + ioEx.getMessage());
        } catch (Exception ex) {
            Log.w(LOG_TAG, "Exception: Failed to find zip file size: " + ex.getMessage());
        }
        return zipSize;
    }

    /**
     * Extract the provided zipped file locally
     *
     * @param zippedFile File : Zipped file
     * @param file       File : Destination directory
     * @param callback   A callback that reports progress of the zip extraction
     * @return Paths of the extracted files
     * @throws IOException
     */
    public static String[] unzip(final File zippedFile, final File file, final ZipExtractionCallback callback) throws IOException {
        final int BUFF_SIZE = 8192;

        List<String> files = new ArrayList<String>();
        // The entry count is the divisor for progress; a value of -1 or 0 makes every report -1.
        long zipSize = size(zippedFile);

        FileInputStream fis = new FileInputStream(zippedFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        // Closing zis in the finally block also closes the wrapped buffered and file streams.
        ZipInputStream zis = new ZipInputStream(bis);
        try {
            final String destPath = FileUtils.getCanonicalPath(file);
            byte[] buffer = new byte[BUFF_SIZE];
            ZipEntry entry = null;
            int readCnt = -1;
            int percentage = 0;
            int previousPercentage = 0;
            long zipExtractedCount = 0;
            while ((entry = zis.getNextEntry()) != null) {
                File outFile = new File(file, entry.getName());
                Log.i(LOG_TAG, "Extract - " + outFile.getCanonicalPath());
                // Prevent unzipping files into path outside the parent directory
                // a mechanism to prevent directory traversal attacks (../..)
                final String outFilePath = outFile.getCanonicalPath();
                // Appending the separator makes the prefix test match whole path segments: with
                // destination /data/out, /data/outside fails while /data/out/a.txt passes. A
                // destination that already ends in a separator, such as the root, is used
                // unchanged.
                final String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
                // An entry whose canonical path lies outside the destination, for example /data/x
                // from the name ../x, ends the whole extraction; files already written stay on
                // disk.
                if (!outFilePath.equals(destPath) && !outFilePath.startsWith(destPrefix)) {
                    throw new IOException("Directory traversal attack!");
                }
                // Directory entries need the directory itself and file entries need their parent;
                // mkdirs creates any missing ancestors.
                File parent = entry.isDirectory() ? outFile : outFile.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + FileUtils.getCanonicalPath(parent));
                }
                if (entry.isDirectory()) {
                    continue;
                }
                files.add(FileUtils.getCanonicalPath(outFile));
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                try {
                    // zis.read returns -1 at the end of the current entry, not of the archive, so
                    // this loop copies exactly one entry.
                    while ((readCnt = zis.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, readCnt);
                    }
                    if (callback != null) {
                        // Update status to callback; -1 when the zip size is unknown
                        percentage = -1;
                        // Only file entries raise the count, while zipSize includes directories:
                        // with 4 entries of which one is a directory, the three files report 25,
                        // 50 and 75.
                        ++zipExtractedCount;
                        if (zipSize > 0) {
                            percentage = (int) ((zipExtractedCount * 100) / zipSize);
                        }
                        // Reports only on change. With integer division, 1 file out of 300 entries
                        // gives 0, which matches the initial previousPercentage and is not
                        // reported.
                        if (percentage != previousPercentage) {
                            callback.updateStatus(percentage);
                        }
                        previousPercentage = percentage;
                    }
                } finally {
                    fileOutputStream.close();
                }
            }
        } finally {
            zis.close();
        }
        return files.toArray(new String[files.size()]);
    }

    /**
     * Compress the given bytes with GZIP
     *
     * @param data byte[]: The bytes to compress
     * @return byte[]
     * @throws IOException
     */
    public static byte[] zip(byte[] data) throws IOException {
        // Null or empty input yields null, not an empty GZIP stream, so callers must handle a null
        // result.
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        byte[] compressed;
        try {
            gos = new GZIPOutputStream(baos);
            gos.write(data);
            // finish writes the GZIP trailer into baos; reading the buffer before this would
            // return an incomplete stream.
            gos.finish();
            compressed = baos.toByteArray();
            Log.d(LOG_TAG, String.format("zip - bytes from %d to %d", data.length, compressed.length));
        } finally {
            if (gos != null)
                gos.close();
        }
        return compressed;
    }

}
