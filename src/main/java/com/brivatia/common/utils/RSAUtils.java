package com.brivatia.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * Encrypts data with the server's RSA public key (Base64 X.509, PEM header lines allowed),
     * PKCS#1 padding; returns the cipher text in Base64, or "" when it cannot be encrypted.
     */
    public static String encryptByPublic(String data, String publicKey) {
        try {
            String key = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey pubKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("RSAUtils", "encryptByPublic failure, " + e.getMessage());
            return "";
        }
    }
}
