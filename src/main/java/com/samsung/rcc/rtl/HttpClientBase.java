/*
 * Abstract base for HTTP clients that holds the configured HTTP and HTTPS ports and a cancel flag,
 * and leaves connecting, aborting and shutdown to subclasses. The shared readData helper copies a
 * response body either into a file or into a byte array. While it copies, it adds each chunk's
 * size to the progress object and tells the progress handler whenever the whole percentage
 * changes.
 */
package com.samsung.rcc.rtl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class HttpClientBase {
    protected boolean mIsCancelled;
    public final int mHttpPort;
    public final int mHttpsPort;

    public HttpClientBase(int pHttpPort, int pHttpsPort) {
        mHttpPort = pHttpPort;
        mHttpsPort = pHttpsPort;
    }

    abstract protected void shutdown(boolean pGracefully);

    abstract HttpRespParams connect(HttpReqParams pParam, IHttpCallback pProgressHandler);

    abstract void abort();

    /**
     * The data goes to pOutputFile when one is given, and null is returned. Otherwise it is
     * collected in memory and returned. An output file that cannot be opened, or a read error
     * part-way, throws IOException.
     */
    protected byte[] readData(InputStream in, File pOutputFile, HttpProgressParams pProgressData, IHttpCallback pProgressHandler) throws IOException {
        OutputStream out = null;
        BufferedInputStream src = null;
        byte[] data = null;
        try {
            src = new BufferedInputStream(in);

            // With a file, bytes stream straight to disk and data stays null, so callers must read
            // the file instead of the return value.
            if (pOutputFile != null) {
                out = new BufferedOutputStream(new FileOutputStream(pOutputFile));
                readData(src, out, pProgressData, pProgressHandler);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                out = baos;
                readData(src, out, pProgressData, pProgressHandler);
                // Taken only after the copy finishes; if the read throws, nothing is returned.
                data = baos.toByteArray();
            }
        } finally {
            // Flushing before closing pushes buffered bytes into the file, and swallowing cleanup
            // errors lets the original read exception reach the caller.
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException ignored) {
                }
                
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

            if (src != null) {
                try {
                    // Closing the buffered wrapper also closes the caller's stream.
                    src.close();
                } catch (IOException ignored) {
                }
            }
        }

        return data;
    }

    private void readData(InputStream pIn, OutputStream pOut, HttpProgressParams pProgressData, IHttpCallback pProgressHandler) throws IOException {
        byte[] buf = new byte[4096];
        int bufLen;
        // Starting at zero means chunks below one percent publish nothing.
        int lastPercent = 0;
        try {
            while ((bufLen = pIn.read(buf)) > 0) {
                // downloaded accumulates on the shared progress object, so the handler sees
                // running totals.
                pProgressData.downloaded += bufLen;
                pOut.write(buf, 0, bufLen);
                // Example: with a total of 40960, the first 4096-byte chunk gives 10 and
                // publishes, and a second gives 20 and publishes again.
                int percent = ((int)((100 * pProgressData.downloaded) / pProgressData.total));
                // publish only when the whole percentage changes
                if (pProgressHandler != null && (percent != lastPercent)) {
                    pProgressHandler.publishUpdate(pProgressData);
                    lastPercent = percent;
                }
            }
        } catch (IOException pEx) {
            pEx.printStackTrace();
            throw pEx;
        }
    }

}
