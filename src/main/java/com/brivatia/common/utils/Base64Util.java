/*
 * Decodes Base64 text with Android's default flags into a string in the platform charset, and
 * returns null for null input.
 */
package com.brivatia.common.utils;

import android.util.Base64;

public class Base64Util {

    public static String decode(String s) {
        if (s != null) {
            return new String(Base64.decode(s.getBytes(), 0));
        }
        return null;
    }
}
