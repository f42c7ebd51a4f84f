/*
 * Helpers for scanned otpauth URIs and TOTP signing. isOtpAddUri and parseScanResult run the same
 * checks on scheme, authority, path and secret. The first returns true or false; the second throws
 * ApiException with codes 1 to 5 or returns a new OtpInfo. Both finish by calling
 * getSigningOracle, which Base32-decodes the secret and builds an HMAC-SHA1 signer, returning null
 * on any failure. generationSign and OtpProvider pass that signer to PasscodeGenerator to get
 * six-digit codes.
 */
package com.brivatia.pgy.dynamictoken.otp;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brivatia.common.utils.LogUtil;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.util.Base32String;
import com.zhouyou.http.exception.ApiException;

import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpUtils {
    private static final String TAG = OtpUtils.class.getSimpleName();
    private static final String SCAN_RESULT_ERROR = "SCAN_RESULT_ERROR";

    //验证是否已存在相同用户名和秘钥的otp
    public static boolean checkExistOtp(String user, String secret, List<OtpInfo> otpInfos) {
        // A null or empty list means there is no duplicate. A match needs both user and secret to
        // be equal, so the same user with a different secret does not count as a duplicate.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(secret) || otpInfos == null || otpInfos.size() <= 0)
            return false;
        for (OtpInfo info : otpInfos
        ) {
            if (user.equals(info.getUser()) && secret.equals(info.getSecret()))
                return true;
        }
        return false;
    }

    /**
     * 将Base32编码的otp秘钥解码为字节
     *
     * @param secret 秘钥
     */
    private static byte[] decodeKey(String secret) throws Base32String.DecodingException {
        return Base32String.decode(secret);
    }

    /**
     * 根据otp秘钥和时间数(otpState)生成验证码，长度为6
     *
     * @param signKey otp秘钥
     * @param clock   时钟提供者
     */
    public static String generationSign(String signKey, TotpCounter totpCounter, TotpClock clock) {
        try {
            // Only GeneralSecurityException is caught, and it yields an empty string; the log line
            // after generation does not include the code itself.
            long otpState = totpCounter.getValueAtTime(clock.currentTimeMillis() / 1000);
            PasscodeGenerator.Signer signer = OtpUtils.getSigningOracle(signKey);
            LogUtil.e(TAG, "otp_state" + ">>>>" + otpState);
            PasscodeGenerator passcodeGenerator =
                    new PasscodeGenerator(signer, 6);
            String code = passcodeGenerator.generateResponseCode(otpState);
            LogUtil.e(TAG, "code" + ">>>>" + "generated");
            return code;
        } catch (GeneralSecurityException e) {
            LogUtil.e("-----", "e" + ">>>>" + e.getMessage());
            return "";
        }

    }

    /**
     * 将otp秘钥进行校验，如果正确，返回一个Signer，请用于创建PasscodeGenerator
     *
     * @param secret otp秘钥
     */
    public static PasscodeGenerator.Signer getSigningOracle(String secret) {
        try {
            byte[] keyBytes = decodeKey(secret);
            final Mac mac = Mac.getInstance("HMACSHA1");
            mac.init(new SecretKeySpec(keyBytes, ""));
            // The Signer reuses this one initialised Mac; doFinal resets it after each call, so
            // every signing starts from a fresh state.
            return mac::doFinal;
        } catch (Exception e) { // 会捕获GeneralSecurityException和DecodingException
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 判断是否是otp的url
     *
     * @param uri 扫码得到的uri
     */
    public static boolean isOtpAddUri(Uri uri) {
        if (uri == null) return false;
        if (TextUtils.isEmpty(uri.getScheme())) return false;
        String scheme = uri.getScheme().toLowerCase();
        String path = uri.getPath();
        String authority = uri.getAuthority();
        // Only the scheme is lowercased; the authority must be exactly lowercase totp, so an
        // uppercase TOTP is rejected.
        if (!"otpauth".equals(scheme)) return false; // 协议
        if (!"totp".equals(authority)) return false; // 类型
        String user = validateAndGetUserInPath(path); // 用户名这一段
        if (user == null) return false;
        String secret = uri.getQueryParameter("secret");
        if (secret == null || secret.length() == 0) return false;
        if (getSigningOracle(secret) == null) return false;// 最后验证秘钥
        return true;
    }

    /**
     * 如果otp的url正确，则生成用户填写的OtpInfo对象
     *
     * @param uri 扫码得到的uri
     */
    public static OtpInfo parseScanResult(Uri uri) throws ApiException {
        // throwException always throws, so each later line runs only after all earlier checks
        // pass. Codes: 1 for a missing or non-otpauth scheme, 2 for a type other than totp, 3 for
        // an empty user, 4 for a missing secret, 5 for a secret that cannot be used for signing.
        if (uri == null) throwException(1);
        if (TextUtils.isEmpty(uri.getScheme())) throwException(1);
        String scheme = uri.getScheme().toLowerCase();
        String path = uri.getPath();
        String authority = uri.getAuthority();
        if (!"otpauth".equals(scheme)) throwException(1); // 协议
        if (!"totp".equals(authority)) throwException(2); // 类型
        String user = validateAndGetUserInPath(path); // 用户名
        if (user == null) throwException(3);
        String secret = uri.getQueryParameter("secret");
        if (secret == null || secret.length() == 0) throwException(4);
        if (getSigningOracle(secret) == null) throwException(5);// 最后验证秘钥
        return new OtpInfo(user, secret);
    }

    private static void throwException(int tag) throws ApiException {
        throw new ApiException(new Throwable(SCAN_RESULT_ERROR), tag);
    }

    /**
     * Drops the leading slash and trims the rest: /user1 gives user1. A path of / or of only
     * spaces gives null, as does a null path or one without a leading slash.
     */
    private static String validateAndGetUserInPath(String path) {
        if (path == null || !path.startsWith("/")) return null;
        path = path.substring(1).trim();
        return path.length() != 0 ? path : null;
    }

}
