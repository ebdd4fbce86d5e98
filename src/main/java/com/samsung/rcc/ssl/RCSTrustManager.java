/*
 * Builds trust decisions from a caller's KeyStore together with the platform's default trust
 * anchors. The constructor collects certificates from the given store and copies them into a fresh
 * in-memory store keyed by subject CN. It then places that store's trust managers ahead of the
 * default ones. checkServerTrusted tries each manager in that order and accepts on the first that
 * does not throw. getAcceptedIssuers reports the collected certificates followed by the default
 * issuers.
 */
package com.samsung.rcc.ssl;

import com.samsung.rcc.logging.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class RCSTrustManager implements X509TrustManager {

    private static final String LOG_TAG = "RCSTrustManager";

    private TrustManager[] mTrustMgrs = null;

    private X509Certificate[] mTrustedCA = null;

    public RCSTrustManager(KeyStore trustedStore)
            throws NoSuchAlgorithmException, KeyStoreException {

        List<X509Certificate> trustedCA = new ArrayList<X509Certificate>();
        if (trustedStore != null) {
            Enumeration<String> certAlias = trustedStore.aliases();
            while (certAlias.hasMoreElements()) {
                String key = certAlias.nextElement();
                Certificate[] ca = trustedStore.getCertificateChain(key);

                // An alias with no chain or a one-certificate chain adds a certificate only if it
                // is a certificate entry, so a key entry with a single certificate adds nothing. A
                // 3-certificate chain adds all 3, skipping any that fail conversion.
                if (ca == null || ca.length < 2) {
                    if (trustedStore.isCertificateEntry(key)) {
                        X509Certificate cert = (X509Certificate)trustedStore.getCertificate(key);
                        addToTrust(trustedCA, cert);
                    }
                }
                else {
                    for (Certificate cert : ca) {
                        X509Certificate x509Cert = CertificateUtils.toX509Certificate(cert);
                        if (x509Cert != null) {
                            addToTrust(trustedCA, x509Cert);
                        }
                    }

                }
            }
        }

        TrustManagerFactory defaultTrustMgrFact = null;
        try {
            KeyStore tempTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            tempTrustStore.load(null);
            for (X509Certificate certificate: trustedCA) {
              // Subject "O=Org, CN=host" is stored under "host". Two certificates with the same CN
              // share an alias, so the later one replaces the earlier in the store, although both
              // stay in trustedCA.
              String CN = CertificateUtils.getCommonName(certificate.getSubjectDN().getName());
              Log.i(LOG_TAG, CN);
              tempTrustStore.setCertificateEntry(CN, certificate);
            }
            // If creating or loading the temporary store fails, trustedStore is still the caller's
            // store and is used as-is below.
            trustedStore = tempTrustStore;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        defaultTrustMgrFact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        /* Using null here initialises the TrustManagerFactory with the
         * default trust store. */
        defaultTrustMgrFact.init((KeyStore) null);
        // Get the trust managers from the factory
        TrustManager[] defaultTrustMgr = defaultTrustMgrFact.getTrustManagers();

        for (TrustManager tm : defaultTrustMgr) {
            if (tm instanceof X509TrustManager) {

                // Default issuers are appended after the collected ones, so mTrustedCA lists the
                // caller's certificates first.
                Collections.addAll(trustedCA, ((X509TrustManager) tm).getAcceptedIssuers());
            }
        }



        TrustManager[] customTrustMgr = null;

        if (trustedStore != null) {
            // The same factory is re-initialised. defaultTrustMgr was already taken from it, so
            // those managers are kept. customTrustMgr stays null only when trustedStore is null.
            defaultTrustMgrFact.init(trustedStore);
            customTrustMgr = defaultTrustMgrFact.getTrustManagers();
        }

        if (customTrustMgr != null) {
            // Combine the two trust managers into one
            mTrustMgrs = new TrustManager[customTrustMgr.length + defaultTrustMgr.length];

            int i = 0;
            for (TrustManager tm : customTrustMgr) {
                mTrustMgrs[i++] = tm;
            }

            for (TrustManager tm : defaultTrustMgr) {
                mTrustMgrs[i++] = tm;
            }
        }
        else {
            mTrustMgrs = defaultTrustMgr;
        }

        mTrustedCA = trustedCA.toArray(new X509Certificate[trustedCA.size()]);

    }

    /**
     * Adds the certificate to the list of trusted certificates.
     *
     * @param trustedCA list of trusted certificates
     * @param cert certificate to add
     */
    private void addToTrust(List<X509Certificate> trustedCA, X509Certificate cert) {
        trustedCA.add(cert);
    }

    public void checkClientTrusted(
            java.security.cert.X509Certificate[] x509Certificates, String authType)
            throws CertificateException {

    }


    @Override
    public void checkServerTrusted(
            java.security.cert.X509Certificate[] x509Certificates, String authType)
            throws CertificateException {
        // ce keeps the exception from the last manager that failed and becomes the cause of the
        // final error.
        boolean trusted = false;
        Exception ce = null;

        // Null or empty input raises IllegalArgumentException rather than CertificateException.
        if (x509Certificates == null)
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate array is null");

        if (x509Certificates.length <= 0)
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate is empty");


        // Casting a non-X509 manager throws ClassCastException, which is caught and counted as a
        // failure.
        if (mTrustMgrs != null) {
            for (TrustManager tm : mTrustMgrs) {
                try {
                    ((X509TrustManager) tm).checkServerTrusted(x509Certificates, authType);
                    trusted = true;
                    break;
                } catch (Exception e) {
                    ce = e;
                }
            }
        }

        if(trusted)
        	return;

        // With no managers, ce is null and the exception is thrown without a cause.
        throw new java.security.cert.CertificateException(ce);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mTrustedCA;
    }

}
