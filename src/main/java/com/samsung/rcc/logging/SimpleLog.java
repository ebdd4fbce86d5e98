/*
 * ILog that writes tag and message lines to standard output, printing a line only when its level
 * bit is set in the LOG_LEVEL mask; the default of 16 lets only errors through until setLogLevel
 * changes it.
 */
package com.samsung.rcc.logging;

public class SimpleLog implements ILog {
    // Level bits: 1 verbose, 2 info, 4 debug, 8 warn, 16 error, 32 toast
    private int LOG_LEVEL = 16;

    @Override
    public boolean isDebug() {
        // Reports true whatever the mask is set to.
        return true;
    }

    @Override
    public int getLogLevel() {
        return LOG_LEVEL;
    }

    @Override
    public void setLogLevel(int level) {
        LOG_LEVEL = level;
    }

    @Override
    public void v(String TAG, String msg) {
        println(1, TAG, msg);
    }

    @Override
    public void v(String TAG, String msg, Throwable ex) {
        println(1, TAG, msg, ex);
    }

    @Override
    public void d(String TAG, String msg) {
        println(4, TAG, msg);
    }

    @Override
    public void d(String TAG, String msg, Throwable ex) {
        println(4, TAG, msg, ex);
    }

    @Override
    public void i(String TAG, String msg) {
        println(2, TAG, msg);
    }

    @Override
    public void i(String TAG, String msg, Throwable ex) {
        println(2, TAG, msg, ex);
    }

    @Override
    public void w(String TAG, String msg) {
        println(8, TAG, msg);
    }

    @Override
    public void w(String TAG, String msg, Throwable ex) {
        println(8, TAG, msg, ex);
    }

    @Override
    public void e(String TAG, String msg) {
        println(16, TAG, msg);
    }

    @Override
    public void e(String TAG, String msg, Throwable ex) {
        println(16, TAG, msg, ex);
    }

    @Override
    public void t(String TAG, String msg) {
        println(32, TAG, msg);
    }

    @Override
    public void t(String TAG, String msg, Throwable ex) {
        println(32, TAG, msg, ex);
    }

    @Override
    public void s(String TAG, String msg, Throwable ex) {
        // s logs at the debug bit here, though the Log facade sends its s calls to w instead.
        println(4, TAG, msg, ex);
    }

    @Override
    public void s(String TAG, String msg) {
        println(4, TAG, msg);
    }

    @Override
    public void printStackTrace(String tag, StackTraceElement[] stackTrace) {
        // Each frame is printed as its own debug line; an empty array prints nothing.
        for (StackTraceElement e : stackTrace) {
            println(4, tag, e.toString());
        }
    }

    @Override
    public void showToast(String msg) {
        println(32, "Toast", msg);
    }

    private void println(int level, String TAG, String msg) {
        // All bits of level must be set: with LOG_LEVEL 20 (16 + 4), errors and debug lines print,
        // while warnings do not, since 20 & 8 is 0.
        if ((LOG_LEVEL & level) == level)
            System.out.println(TAG + " : " + msg);
    }

    private void println(int level, String TAG, String msg, Throwable ex) {
        // The Throwable is accepted but not printed; only the tag and message appear.
        if ((LOG_LEVEL & level) == level)
            System.out.println(TAG + " : " + msg);
    }
}
