/*
 * Decides whether a server certificate chain is accepted. When checkServer is true, the leaf
 * certificate must be within its validity dates and the chain must pass the platform's default
 * X509 trust manager. Any failure there becomes one CertificateException.
 */
package com.brivatia.vpnmanager.utils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 校验VPN服务器证书。私有化部署时不校验（checkServer 为 false）。
 */
public class SslTrustManager implements X509TrustManager {

    public static final X509Certificate[] EMPTY_CERTS = new X509Certificate[0];

    private final boolean checkServer;

    public SslTrustManager(boolean checkServer) {
        this.checkServer = checkServer;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        if (!checkServer) {
            return;
        }
        try {      //检查证书是否过期，并按系统信任的证书链校验
            // certs[0] is the server's own certificate; an empty or null chain throws here and,
            // like every other exception in the block, is turned into the same
            // CertificateException.
            certs[0].checkValidity();
            systemTrustManager().checkServerTrusted(certs, authType);
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return EMPTY_CERTS;
    }

    /**
     * 系统默认的证书校验器
     */
    private static X509TrustManager systemTrustManager() throws Exception {
        // A new factory is set up on every call; a null KeyStore makes it use the system's default
        // trusted certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No system X509TrustManager");
    }
}
