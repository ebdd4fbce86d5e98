/*
 * Holds one application-wide instance that owns a Handler for showing toasts. createInstance must
 * run first: getInstance returns null until then, and showToast drops messages silently. showToast
 * puts the text in a Bundle under KEY_TOAST_MSG, with a what code that selects the duration. The
 * handler unpacks the Bundle and shows the toast on the looper of the thread that called
 * createInstance.
 */
package com.samsung.rms.retailagent.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.util.TimeZone;

public class HelperUtils {
    private static final String LOG_TAG = "HelperUtils";
    public static final TimeZone mTimezone = TimeZone.getDefault();
    /**
     * Wall-clock time minus time since boot gives the wall-clock time of boot, computed once at
     * class load. For example, 1,000,000 minus 400,000 gives 600,000. Later clock changes are not
     * reflected.
     */
    public static final long mSystemTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    public static final int SHOW_TOAST_SHORT = 1;
    public static final int SHOW_TOAST_LONG = 2;
    public static final String KEY_TOAST_MSG = "ToastMsg";
    public final Handler mHandler;
    public final Context mAppContext;
    private static HelperUtils gObject = null;

    public static synchronized HelperUtils createInstance(Context context) {
        if (gObject == null) {
            gObject = new HelperUtils(context.getApplicationContext());
        }
        return gObject;
    }

    public static synchronized HelperUtils getInstance() {
        return gObject;
    }

    private HelperUtils(Context appContext) {
        mAppContext = appContext;
        // A no-argument Handler binds to the current thread's looper, so createInstance must run
        // on a looper thread such as the main thread or construction throws.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) return;
                // Any what code other than the two toast codes is ignored.
                switch (msg.what) {
                    case HelperUtils.SHOW_TOAST_SHORT:
                    case HelperUtils.SHOW_TOAST_LONG: {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String text = bundle.getString(HelperUtils.KEY_TOAST_MSG);
                            if (text != null) {
                                // Only SHOW_TOAST_LONG gives a long toast; SHOW_TOAST_SHORT gives
                                // a short one.
                                int toastType = (msg.what == SHOW_TOAST_LONG)? Toast.LENGTH_LONG: Toast.LENGTH_SHORT;
                                Log.d(LOG_TAG, text);
                                Toast.makeText(mAppContext, text, toastType).show();
                            }
                        }
                        break;
                    }
                }

            }
        };
    }

    /**
     * Any message can be posted here, but only the two toast codes produce output.
     */
    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * Locks the same class monitor as createInstance, so gObject cannot change while a message is
     * built.
     */
    public static synchronized void showToast(String text, boolean longToast) {
        if (gObject != null) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            if (longToast) {
                msg.what = SHOW_TOAST_LONG;
            } else {
                msg.what = SHOW_TOAST_SHORT;
            }
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TOAST_MSG, text);
            msg.setData(bundle);
            gObject.sendMessage(msg);
        }
    }

}
