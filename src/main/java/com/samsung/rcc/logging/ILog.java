/*
 * Declares the logger behind the Log facade: a method per level taking a tag and message,
 * optionally a throwable, plus the level mask as an int, a debug flag, stack-trace printing and a
 * toast.
 */
package com.samsung.rcc.logging;

/**
 * Logger behind the static Log facade. Levels are bit flags: 1 verbose, 2 info, 4 debug, 8 warn,
 * 16 error, 32 toast.
 */
public interface ILog {
    boolean isDebug();

    int getLogLevel();

    /**
     * Takes an OR of the flags, for example 2 | 8 | 16 = 26 for info, warn and error.
     */
    void setLogLevel(int level);

    void v(String TAG, String msg);

    void v(String TAG, String msg, Throwable ex);

    void d(String TAG, String msg);

    void d(String TAG, String msg, Throwable ex);

    void i(String TAG, String msg);

    void i(String TAG, String msg, Throwable ex);

    void w(String TAG, String msg);

    void w(String TAG, String msg, Throwable ex);

    void e(String TAG, String msg);

    void e(String TAG, String msg, Throwable ex);

    void t(String TAG, String msg);

    void t(String TAG, String msg, Throwable ex);

    void s(String TAG, String msg, Throwable ex);

    void s(String TAG, String msg);

    void printStackTrace(String tag, StackTraceElement[] stackTrace);

    void showToast(String msg);
}
