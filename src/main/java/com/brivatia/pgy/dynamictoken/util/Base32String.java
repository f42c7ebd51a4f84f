/*
 * Strips separators and padding and upper-cases the text, then pushes each character's 5-bit value
 * into an int buffer, emitting a byte whenever 8 or more bits are pending. A character outside the
 * alphabet throws DecodingException.
 */
package com.brivatia.pgy.dynamictoken.util;

import java.util.Locale;

/**
 * Base32 decoding (RFC 4648 alphabet A-Z 2-7) of OTP secrets. Case is ignored, and spaces,
 * hyphens and trailing '=' padding are skipped.
 */
public class Base32String {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final int SHIFT = 5;
    private static final int MASK = 31;

    public static byte[] decode(String encoded) throws DecodingException {
        encoded = encoded.trim().replace("-", "").replace(" ", "");
        while (encoded.endsWith("=")) {
            encoded = encoded.substring(0, encoded.length() - 1);
        }
        encoded = encoded.toUpperCase(Locale.US);
        if (encoded.length() == 0) {
            return new byte[0];
        }
        // 16 characters give 80 bits, 10 bytes; 7 characters give 35 bits, 4 bytes, and the last 3
        // bits are dropped.
        int outLength = encoded.length() * SHIFT / 8;
        byte[] result = new byte[outLength];
        int buffer = 0;
        int next = 0;
        int bitsLeft = 0;
        for (char c : encoded.toCharArray()) {
            int value = ALPHABET.indexOf(c);
            if (value < 0) {
                throw new DecodingException("Illegal character: " + c);
            }
            buffer <<= SHIFT;
            buffer |= value & MASK;
            bitsLeft += SHIFT;
            if (bitsLeft >= 8) {
                // The byte cast keeps the top 8 pending bits; higher bits already emitted stay in
                // buffer but are never read again.
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
