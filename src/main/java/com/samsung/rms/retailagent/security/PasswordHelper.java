/*
 * Keeps one process-wide instance that chooses a master password by comparing package signatures
 * from native code against three known hash strings. The constructor reads the device signature,
 * taken from the system UI package, and this app's signature. It then asks native code for one of
 * two passwords depending on the app signature, and finally decrypts the stored keystore password
 * with that master password. encrypt and decrypt both use the master password through CryptoUtils,
 * so data round-trips only under the same signature-derived password.
 */
package com.samsung.rms.retailagent.security;

import android.content.Context;

import com.samsung.rms.retailagent.Log;
import com.samsung.rms.retailagent.utils.CryptoUtils;

public class PasswordHelper {
    public static final String USRM_SIG_MD5 = "cdb73153f49d707f2b909a97dedb85b0";
    public static final String ENG_SIG_MD5 = "fef2defbda11d182e492287f750f4d2d";
    public static final String USER_SIG_MD5 = "6ea13124e2533ac9a98e6b82a6a2e64b";
    private static final String KS_PASSWORD = "xSoRsXT63K16HKaW3OMJVzwKapQJ7aDGlJgEUIyAMRn=";
    private static final String LOG_TAG = "PasswordHelper";
    private final Context mContext;
    private final NativeInterface mNI;
    private final APP_SIG devSig;
    private final APP_SIG appSig;
    private final String masterPassword;
    private final String keystorePassword;
    private static PasswordHelper gObj = null;

    /**
     * Synchronized so that concurrent first calls build a single instance; only the application
     * context is kept.
     */
    public static synchronized PasswordHelper getInstance(Context context) {
        if (gObj == null) {
            gObj = new PasswordHelper(context.getApplicationContext());
        }
        return gObj;
    }

    private PasswordHelper(Context context) {
        mContext = context;
        mNI = new NativeInterface();
        devSig = readDeviceSig();
        appSig = readAppSig();
        // Only US_RM gets C_getPassword; ENG, USER and UNKNOWN all get C_getUserPassword.
        if (appSig == APP_SIG.US_RM) {
            masterPassword = mNI.C_getPassword(mContext);
        } else {
            masterPassword = mNI.C_getUserPassword(mContext);
        }
        // This must follow the masterPassword assignment, because decrypt() reads masterPassword.
        keystorePassword = decrypt(KS_PASSWORD);
    }

    public String getMasterPassword() {
        return masterPassword;
    }

    /**
     * Returns -1 for UNKNOWN, 0 for US_RM, 1 for ENG and 2 for USER.
     */
    public int getAppSig() {
        return appSig.id;
    }

    /**
     * Judged from the device signature, not this app's signature.
     */
    public boolean isUserFW() {
        return (devSig == APP_SIG.USER);
    }

    public String getKSPassword() {
        // Returns "" when the decrypted value is null.
        return keystorePassword != null? keystorePassword: "";
    }

    public String encrypt(String data) {
        return CryptoUtils.encrypt(data, masterPassword);
    }

    public String decrypt(String data) {
        return CryptoUtils.decrypt(data, masterPassword);
    }

    public String getDeviceSignature() {
        // The system UI package serves as the reference for the device's signing key.
        String deviceSig = getSignature("com.android.systemui");
        Log.d(LOG_TAG, "device md5: " + deviceSig);
        return deviceSig;
    }

    public String getSignature(String pkg) {
        return mNI.C_getPkgKey(mContext, pkg);
    }

    public enum APP_SIG {
        UNKNOWN(-1), US_RM(0), ENG(1), USER(2);

        private final int id;

        APP_SIG(int id) {
            this.id = id;
        }
    }

    /**
     * Calling equals on the constant yields UNKNOWN rather than throwing when native code returns
     * null.
     */
    private APP_SIG readAppSig(){
        String myMd5 = getSignature(mContext.getPackageName());
        Log.d(LOG_TAG,"App md5: " + myMd5);
        APP_SIG ret = APP_SIG.UNKNOWN;
        if(USRM_SIG_MD5.equals(myMd5)) {
            ret = APP_SIG.US_RM;
        } else if(USER_SIG_MD5.equals(myMd5)) {
            ret = APP_SIG.USER;
        } else if(ENG_SIG_MD5.equals(myMd5)) {
            ret = APP_SIG.ENG;
        }
        return ret;
    }

    /**
     * Uses the same matching as readAppSig, applied to the device signature.
     */
    private APP_SIG readDeviceSig(){
        String deviceMd5 = getDeviceSignature();
        Log.d(LOG_TAG,"Device md5: " + deviceMd5);
        APP_SIG ret = APP_SIG.UNKNOWN;
        if(USRM_SIG_MD5.equals(deviceMd5)) {
            ret = APP_SIG.US_RM;
        } else if(USER_SIG_MD5.equals(deviceMd5)) {
            ret = APP_SIG.USER;
        } else if(ENG_SIG_MD5.equals(deviceMd5)) {
            ret = APP_SIG.ENG;
        }
        return ret;
    }
}
