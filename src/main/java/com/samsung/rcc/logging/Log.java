/*
 * Static logging facade that forwards each call to one ILog instance, a SimpleLog unless setlogger
 * supplies another. Level and debug state live in that instance, so a level set before swapping
 * loggers does not carry over to the new one.
 */
package com.samsung.rcc.logging;

public class Log {

    private static ILog mLogger = new SimpleLog();

    public static void setlogger(ILog logger) {
        // Passing null restores a fresh SimpleLog with its default level rather than leaving no
        // logger.
        if (logger == null)
            mLogger = new SimpleLog();
        else
            mLogger = logger;
    }

    public static int getLogLevel() {
        return mLogger.getLogLevel();
    }

    public static void setLogLevel(int level) {
        mLogger.setLogLevel(level);
    }

    public static boolean isDebug() {
        return mLogger.isDebug();
    }

    public static void v(String TAG, String msg) {
        mLogger.v(TAG, msg);
    }

    public static void v(String TAG, String msg, Throwable ex) {
        mLogger.v(TAG, msg, ex);
    }

    public static void d(String TAG, String msg) {
        mLogger.d(TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable ex) {
        mLogger.d(TAG, msg, ex);
    }

    public static void i(String TAG, String msg) {
        mLogger.i(TAG, msg);
    }

    public static void i(String TAG, String msg, Throwable ex) {
        mLogger.i(TAG, msg, ex);
    }

    public static void w(String TAG, String msg) {
        mLogger.w(TAG, msg);
    }

    public static void w(String TAG, String msg, Throwable ex) {
        mLogger.w(TAG, msg, ex);
    }

    public static void e(String TAG, String msg) {
        mLogger.e(TAG, msg);
    }

    public static void e(String TAG, String msg, Throwable ex) {
        mLogger.e(TAG, msg, ex);
    }

    /**
     * Without a Throwable this logs at debug only and shows no toast, unlike the overload below.
     */
    public static void t(String TAG, String msg) {
        d(TAG, msg);
    }

    public static void t(String TAG, String msg, Throwable ex) {
        // Toast text is the tag and message joined by " : "; the message is then also logged at
        // debug with the Throwable.
        showToast(TAG + " : " + msg);
        d(TAG, msg, ex);
    }

    /**
     * Both s overloads log as warnings through w, not through the logger's own s method.
     */
    public static void s(String TAG, String msg, Throwable ex) {
        mLogger.w(TAG, msg, ex);
    }

    public static void s(String TAG, String msg) {
        mLogger.w(TAG, msg);
    }

    public static void printFSMemory() {
    }

    public static void printStackTrace(String tag, StackTraceElement[] stackTrace) {
        mLogger.printStackTrace(tag, stackTrace);
    }

    private static void showToast(String message) {
        mLogger.showToast(message);
    }
}
