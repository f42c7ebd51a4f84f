package com.brivatia.common.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * string转成byte 默认转换失败为0
     *
     * @param value 值
     * @return
     */
    public static byte string2Byte(String value) {
        return string2Byte(value, (byte) 0);
    }

    /**
     * string转成byte
     *
     * @param value        值
     * @param defaultValue 转换失败默认值
     * @return
     */
    public static byte string2Byte(String value, byte defaultValue) {
        // Null or empty input returns the default without parsing.
        if (!TextUtils.isEmpty(value)) {

            try {
                // Out-of-range text returns the default, e.g. "200" gives 0.
                return Byte.parseByte(value);
            } catch (Exception ignored) {


            }
        }
        return defaultValue;
    }

    /**
     * string转成int类型
     *
     * @param value 值
     * @return
     */
    public static int string2Int(String value) {
        return string2Int(value, 0);
    }

    /**
     * string转成int
     *
     * @param value        值
     * @param defaultValue 转换失败的默认值
     * @return
     */
    public static int string2Int(String value, int defaultValue) {
        // Null or empty input returns the default.
        if (!TextUtils.isEmpty(value)) {

            try {
                // Non-numeric or overflowing text returns the default, e.g. "2147483648" and "1.5"
                // both give defaultValue.
                return Integer.parseInt(value);
            } catch (Exception ignored) {


            }
        }
        return defaultValue;
    }

    /**
     * string转成 float
     *
     * @param value
     * @param defaulyValue
     * @return
     */
    public static float string2Float(String value, float defaulyValue) {
        // Null or empty input returns the default; unparseable text does too.
        if (!TextUtils.isEmpty(value)) {

            try {
                return Float.parseFloat(value);
            } catch (Exception ignored) {


            }
        }
        return defaulyValue;
    }

    /**
     * string转成long 转换失败默认会填充long类型默认值
     *
     * @param value
     * @return
     */
    public static long string2Long(String value) {
        return string2Long(value, 0L);
    }

    /**
     * @param value
     * @param defaultValue
     * @return
     */
    public static long string2Long(String value, long defaultValue) {
        // Null or empty input returns the default.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Overflow beyond Long range returns the default, e.g. "9223372036854775808" gives
                // defaultValue.
                return Long.parseLong(value);
            } catch (Exception ignored) {


            }
        }
        return defaultValue;
    }


}
