/*
 * Declares JNI methods implemented in the native-mod library. The static initializer loads that
 * library when the class is first initialized. If the library is absent, UnsatisfiedLinkError is
 * thrown at that point.
 */
package com.samsung.rms.retailagent.security;

import android.content.Context;

public class NativeInterface {

    private static final String TAG = "NativeInterface";
    // Used to load the 'native-mod' library on application startup.
    static {
        System.loadLibrary("native-mod");
    }

    public native String C_encrypt(String in, String key);
    public native String C_decrypt(String in, String key);
    public native String C_getKey(Context context);
    public native String C_getPassword(Context context);
    public native String C_getUserPassword(Context context);
    public native String C_getPkgKey(Context context, String pkg);
}
