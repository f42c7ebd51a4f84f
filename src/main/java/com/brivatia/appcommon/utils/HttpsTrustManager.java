/*
 * Server certificate check for TLS. When a non-empty PRIVATIZATION_API value is stored, any server
 * chain is accepted. Otherwise the leaf certificate's validity dates are checked and the chain is
 * passed to the platform's default X509 trust manager. Client chains are accepted without checks,
 * and no accepted issuers are advertised.
 */
package com.brivatia.appcommon.utils;

import android.text.TextUtils;

import com.brivatia.pgycommon.utils.SPUtils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsTrustManager implements X509TrustManager {

    public static final X509Certificate[] EMPTY_CERTS = new X509Certificate[0];

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        String privatizationJsonStr = SPUtils.getString("PRIVATIZATION_API", "");
        //私有化环境不在此校验证书
        if (!TextUtils.isEmpty(privatizationJsonStr)) {
            return;
        }
        try {      //检查证书是否过期，并按系统信任的证书链校验
            certs[0].checkValidity();
            systemTrustManager().checkServerTrusted(certs, authType);
        } catch (Exception e) {
            // Any failure becomes one CertificateException without the original cause. That
            // includes an empty chain that makes certs[0] throw, dates out of range, or rejection
            // by the system manager.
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
        // A new factory is built on every server check, and init with a null KeyStore loads the
        // platform's default trusted CAs.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only if the platform offers no X509TrustManager; checkServerTrusted catches it
        // and reports the chain as untrusted.
        throw new IllegalStateException("No system X509TrustManager");
    }
}
