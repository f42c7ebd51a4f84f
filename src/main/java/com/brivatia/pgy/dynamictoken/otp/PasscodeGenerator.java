package com.brivatia.pgy.dynamictoken.otp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * HOTP codes (RFC 4226): HMAC of the 8-byte big-endian counter, dynamic truncation, the last
 * passCodeLength decimal digits with leading zeros.
 */
public class PasscodeGenerator {
    private static final int[] DIGITS_POWER = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    private final Signer signer;
    private final int codeLength;

    /**
     * Signs a message with the account's key, e.g. Mac.doFinal of an HMAC-SHA1 Mac.
     */
    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }

    public PasscodeGenerator(Signer signer, int passCodeLength) {
        this.signer = signer;
        this.codeLength = passCodeLength;
    }

    public String generateResponseCode(long state) throws GeneralSecurityException {
        byte[] value = ByteBuffer.allocate(8).putLong(state).array();
        return generateResponseCode(value);
    }

    /**
     * Code for the counter followed by the challenge bytes.
     */
    public String generateResponseCode(long state, byte[] challenge) throws GeneralSecurityException {
        byte[] value = ByteBuffer.allocate(8 + challenge.length).putLong(state).put(challenge).array();
        return generateResponseCode(value);
    }

    public String generateResponseCode(byte[] challenge) throws GeneralSecurityException {
        byte[] hash = signer.sign(challenge);
        // The low 4 bits of the last byte give the offset of the 31-bit value.
        int offset = hash[hash.length - 1] & 0xF;
        int truncatedHash = ((hash[offset] & 0x7F) << 24)
                | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8)
                | (hash[offset + 3] & 0xFF);
        int pinValue = truncatedHash % DIGITS_POWER[codeLength];
        StringBuilder result = new StringBuilder(Integer.toString(pinValue));
        while (result.length() < codeLength) {
            result.insert(0, "0");
        }
        return result.toString();
    }
}
