/*
 * Loads a BKS keystore from the raw resource R.raw.rms, unlocked with the master password from
 * PasswordHelper. getKeyStore(Context) chooses the resource and the password.
 * getKeyStoreFromResource opens the stream and always closes it. getKeyStore(type, stream,
 * password) does the load and logs each alias. Load errors are printed rather than thrown, so
 * callers must check the returned KeyStore for null.
 */
package com.samsung.rms.retailagent.security;

import android.content.Context;

import com.samsung.rms.retailagent.Log;
import com.samsung.rms.retailagent.proxy.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

public class CertificateLoader {

    private static final String LOG_TAG = "CertificateLoader";
    public static final String BOUNCY_CASTLE_KS_TYPE = "BKS";
    public static final String CERT_ALIAS = "client_key";

    public static KeyStore getKeyStore(Context context) {
        KeyStore bksKeyStore;
        int resId = R.raw.rms;
        // This may construct the PasswordHelper singleton, which calls into native code to read
        // signatures and passwords.
        String pass = PasswordHelper.getInstance(context).getMasterPassword();
        bksKeyStore = CertificateLoader.getKeyStoreFromResource(context, CertificateLoader.BOUNCY_CASTLE_KS_TYPE, resId, pass);
        return bksKeyStore;
    }

    public static KeyStore getKeyStoreFromResource(Context context, String keystoreType, int resId, String ksPassword) {
        InputStream inputStream = null;
        KeyStore keyStore = null;

        try {
            inputStream = context.getResources().openRawResource(resId);
            if (inputStream == null) {
                Log.e(LOG_TAG, "Failed to load " + resId);
                return null;
            }
            // A null password becomes "", since calling toCharArray on null would throw
            // NullPointerException.
            keyStore = getKeyStore(keystoreType, inputStream, ksPassword == null ? "" : ksPassword);
        } finally {
            // The close sits in finally so the resource stream is released even when loading
            // throws an unchecked exception.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            inputStream = null;
        }
        return keyStore;
    }

    public static KeyStore getKeyStore(String type, InputStream inputStream, String ksPassword) {
        KeyStore keyStore = null;
        try {
            // KeyStore.getInstance throws KeyStoreException for an unsupported type, and null is
            // then returned.
            keyStore = KeyStore.getInstance(type);
            keyStore.load(inputStream, ksPassword.toCharArray());
            // Lists each alias at debug level.
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Log.d(LOG_TAG, alias);
            }
            Log.i(LOG_TAG, keyStore.toString());
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keyStore;
    }
}
