/*
 * Wraps the platform's default X509TrustManager, which is found once in the constructor, and
 * forwards all three checks to it unchanged.
 */
package com.evronia.yayagushi.utils.https;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书校验交给系统默认的 X509TrustManager
 */
public class TrustManager implements X509TrustManager {
    private final X509TrustManager defaultTrustManager;

    public TrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the system's default trusted
        // certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The factory can return several managers; only the first X509TrustManager is kept.
        for (javax.net.ssl.TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Construction fails when none is found, so every instance has a delegate to forward to.
        if (found == null) {
            throw new IllegalStateException("no default X509TrustManager");
        }
        defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // When the delegate rejects the chain, its CertificateException reaches the caller
        // unchanged.
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
