/*
 * Produces six-digit time-based codes for accounts stored in OtpDatabase. Each account is
 * addressed by its insertTime value. enumerateAccounts lists these keys, and getSecret uses one to
 * fetch the stored secret. The clock time in seconds goes through the TotpCounter, and computePin
 * signs the resulting value with an OtpUtils signer. getNextCodeWithSecret skips the database
 * lookup.
 */
package com.brivatia.pgy.dynamictoken.otp;

import android.text.TextUtils;

import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.database.OtpDatabase;
import com.zhouyou.http.exception.ApiException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.List;

public class OtpProvider implements OtpSource {
    /**
     * Time step in seconds used by the one-argument constructor.
     */
    public static final int DEFAULT_INTERVAL = 30;
    private final TotpCounter mTotpCounter;
    private final TotpClock mTotpClock;

    public OtpProvider(TotpClock totpClock) {
        this(DEFAULT_INTERVAL, totpClock);
    }

    public OtpProvider(int timeStep, TotpClock totpClock) {
        mTotpCounter = new TotpCounter(timeStep);
        this.mTotpClock = totpClock;
    }

    /**
     * A null or empty secret fails with ApiException code 6; this includes the empty string that
     * getSecret returns for an unknown key. A GeneralSecurityException maps to code 7.
     */
    private String computePin(String secret, long otpState, byte[] challenge) throws ApiException {
        if (secret == null || secret.length() == 0) {
            throw new ApiException(new Throwable("Null or empty secret"), 6);
        }
        try {
            PasscodeGenerator.Signer signer = OtpUtils.getSigningOracle(secret);
            PasscodeGenerator passcodeGenerator = new PasscodeGenerator(signer, 6);
            return (challenge == null) ? passcodeGenerator.generateResponseCode(otpState)
                    : passcodeGenerator.generateResponseCode(otpState, challenge);
        } catch (GeneralSecurityException e) {
            throw new ApiException(new Throwable("Crypto failure" + e.getMessage()), 7);
        }
    }

    private String getCurrentCode(String user, byte[] challenge) throws ApiException {
        if (TextUtils.isEmpty(user)) {
            return "";
        }
        String secret = getSecret(user);
        long otpState;
        // Milliseconds are divided down to whole seconds with truncation: 1,000,999 ms gives 1000
        // s.
        otpState = mTotpCounter.getValueAtTime(mTotpClock.currentTimeMillis() / 1000);
        return computePin(secret, otpState, challenge);
    }

    @Override
    public int enumerateAccounts(Collection<String> userList) {
        // The values added are insertTime keys, not user names, and these are the keys that
        // getNextCode and getSecret expect.
        List<OtpInfo> otpInfoList = OtpDatabase.getInstance(null).getOtpDao().getAllInfos();
        for (OtpInfo info : otpInfoList
        ) {
            userList.add(info.getInsertTime());
        }
        return otpInfoList.size();
    }

    @Override
    public String getNextCode(String user) throws ApiException {
        return getCurrentCode(user, null);
    }

    @Override
    public String respondToChallenge(String type, String challenge) throws ApiException {
        // A null challenge gives a plain time-based code; otherwise the challenge text is signed
        // as UTF-8 bytes.
        if (challenge == null) {
            return getCurrentCode(type, null);
        }
        return getCurrentCode(type, challenge.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public TotpCounter getTotpCounter() {
        return mTotpCounter;
    }

    @Override
    public TotpClock getTotpClock() {
        return mTotpClock;
    }

    public String getNextCodeWithSecret(String secret) {
        try {
            if (TextUtils.isEmpty(secret)) {
                return "";
            }
            long otpState = mTotpCounter.getValueAtTime(mTotpClock.currentTimeMillis() / 1000);
            return computePin(secret, otpState, null);
        } catch (Exception e) {
            // Any failure returns six dashes, the same width as a code, instead of throwing.
            return "------";
        }

    }

    public String getSecret(String time) {
        // Returns the secret of the first matching row, or an empty string when no row has this
        // insertTime.
        List<OtpInfo> otpInfos = OtpDatabase.getInstance(null).getOtpDao().getInfoByInserttime(time);
        if (otpInfos.size() > 0) {
            return otpInfos.get(0).getSecret();
        }
        return "";
    }
}
