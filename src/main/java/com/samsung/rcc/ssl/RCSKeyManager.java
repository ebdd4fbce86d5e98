/*
 * Supplies one fixed client identity to TLS from a caller-provided KeyStore. The constructor walks
 * the store's aliases once, caching the private key of a key entry and recording which
 * certificate-entry aliases hold end-entity certificates and which hold CA certificates. Later
 * calls only read those recorded fields. chooseClientAlias returns the recorded certificate alias,
 * getCertificateChain joins that alias's chain with the CA alias's chain, and getPrivateKey
 * returns the cached key for any alias. Server-side alias methods return null.
 */
package com.samsung.rcc.ssl;

import com.samsung.rcc.logging.Log;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

public class RCSKeyManager extends X509ExtendedKeyManager {

    private static final String LOG_TAG = "RCSKeyManager";

    private KeyStore mKeyStore = null;
    /**
     * Starts as "client_key" and is replaced by the alias of the key entry whose key the
     * constructor caches.
     */
    private String mCertKeyAlias = "client_key";
    private String mCertAlias = null;
    /**
     * Stays "ca" unless a certificate entry whose basic constraints are not -1 is found. If the
     * store has no such alias, getCertificates yields null for it.
     */
    private String mCAAlias = "ca";
    private PrivateKey mPrivateKey = null;
    private String mKeyPass = null;

    public RCSKeyManager(KeyStore keyStore, String keyPass)
            throws NoSuchAlgorithmException, KeyStoreException,
            UnrecoverableKeyException {
        mKeyStore = keyStore;
        mKeyPass = keyPass;

        // init can throw KeyStoreException or UnrecoverableKeyException, and the constructor
        // passes them on to its caller.
        KeyManagerFactory keyMgrFact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

        if(mKeyPass!=null)
        {
            keyMgrFact.init(mKeyStore, mKeyPass.toCharArray());
        }
        else{
            keyMgrFact.init(mKeyStore,null);
        }

        //Iterate over the aliases
        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            // The mPrivateKey == null test keeps the first key that loads. If that load returns
            // null, for example because of a wrong password, a later key entry is tried instead.
            if (keyStore.isKeyEntry(alias) && mPrivateKey == null) {
                mCertKeyAlias = alias;
                // The key alias becomes the certificate alias only when no end-entity certificate
                // entry was seen earlier. An end-entity certificate entry seen later replaces it.
                if (mCertAlias == null) {
                    mCertAlias = mCertKeyAlias;
                }
                mPrivateKey = getPrivateKey(mCertKeyAlias, mKeyPass);
            }
            else if (keyStore.isCertificateEntry(alias)) {
                // The cast throws ClassCastException for a certificate entry that is not X.509.
                X509Certificate x509Cert = (X509Certificate) keyStore.getCertificate(alias);
                // getBasicConstraints gives -1 for a non-CA certificate and the path length limit
                // otherwise. So -1 marks the end-entity alias, and any other value, such as 0,
                // marks the CA alias.
                if (x509Cert.getBasicConstraints()  == -1){
                    mCertAlias = alias;
                }
                else {
                    mCAAlias = alias;
                }

                Log.i(LOG_TAG, String.valueOf(x509Cert.getBasicConstraints()));
            }
        }
    }

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers,
            Socket socket) {

        return mCertAlias;
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return null;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers,
            Socket socket) {
        return null;
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {

        // The alias argument is ignored. The end-entity chain comes first, then the CA chain: a
        // 2-certificate chain plus 1 CA certificate gives 3 entries. If only one side exists, that
        // side is returned on its own.
        X509Certificate[] caCerts = getCertificates(mCAAlias);
        X509Certificate[] certs = getCertificates(mCertAlias);
        X509Certificate[] resultCerts = null;
        if (caCerts != null &&
                certs != null) {
            resultCerts = new X509Certificate[certs.length + caCerts.length];

            int i = 0;
            for (X509Certificate cert : certs) {
                resultCerts[i++] = cert;
            }

            for (X509Certificate cert : caCerts) {
                resultCerts[i++] = cert;
            }
        }
        else if (caCerts == null &&
                certs == null) {
            resultCerts = null;
        }
        else if (certs != null) {
            resultCerts = certs;
        }
        else {
            resultCerts = caCerts;
        }


        return resultCerts;
    }

    private X509Certificate[] getCertificates(String alias) {

        X509Certificate[] resultCerts = null;

        try {
            // A missing alias returns null, which getCertificateChain treats as that part being
            // absent.
            if (!mKeyStore.containsAlias(alias)) {
                return null;
            }

            // KeyStore returns no chain for a trusted-certificate entry, so the fallback wraps its
            // single certificate in a one-element array. Elements can be null when conversion
            // fails.
            Certificate[] certs = mKeyStore.getCertificateChain(alias);
            if (certs != null) {
                resultCerts = new X509Certificate[certs.length];
                for (int i = 0; i < resultCerts.length; ++i) {
                    resultCerts[i] = CertificateUtils.toX509Certificate(certs[i]);
                }
            }
            else {
                Certificate cert = mKeyStore.getCertificate(alias);
                if (cert != null) {
                    resultCerts = new X509Certificate[1];
                    resultCerts[0] =  CertificateUtils.toX509Certificate(cert);
                }
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        return resultCerts;
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {

        // Ignores the alias and returns the key cached by the constructor, which is null if no key
        // entry loaded.
        return mPrivateKey;
    }

    private PrivateKey getPrivateKey(String alias, String key) {

        try {

            // A null password is passed to getKey as a null char array.
            if (key != null) {
                return (PrivateKey) mKeyStore.getKey(alias, key.toCharArray());
            }
            else {
                return (PrivateKey) mKeyStore.getKey(alias, null);
            }

        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String chooseEngineClientAlias(String[] keyType, Principal[] issuers,
            SSLEngine engine) {
        // Delegates to the X509ExtendedKeyManager default, which returns null.
        return super.chooseEngineClientAlias(keyType, issuers, engine);
    }

    @Override
    public String chooseEngineServerAlias(String keyType, Principal[] issuers,
            SSLEngine engine) {
        return super.chooseEngineServerAlias(keyType, issuers, engine);
    }

}
