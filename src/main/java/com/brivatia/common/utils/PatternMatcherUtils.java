package com.brivatia.common.utils;

import java.util.regex.Pattern;

/**
 * 字符串判断
 * 
 */
public class PatternMatcherUtils {
    /**
     * 执行字符串验证
     * 
     * @param text 字符串(如果为null，则验证不通过)
     * @param regex 正则表达式(如果为null，则验证不通过)
     * @return
     */
    private static boolean check(String text, String regex) {
        // Any exception, including a null text or regex, leaves the result false.
        boolean result = false;
        try {
            // matches() requires the whole string to match, not just a substring.
            result = Pattern.compile(regex).matcher(text).matches();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 16位字母数字格式验证
     *
     * @return
     */
    public static boolean checkFormat(String text) {
        // Exactly 16 ASCII letters or digits, nothing else.
        return check(text, "^[a-zA-Z0-9]{16}$");
    }

    /**
     * 电子邮件的验证
     * 
     * @param text 电子邮件(如果为null，则验证不通过)
     * @return
     */
    public static boolean checkEmail(String text) {
        return check(text, ".{1,}[@].{1,}[.].{1,}");
    }

    /**
     * IP地址的验证
     * 
     * @param text IP地址(如果为null，则验证不通过)
     * @return
     */
    public static boolean checkIpFormat(String text) {
        return check(text, "(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})"
                + "(\\.(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})){3}");
    }

    /**
     * 手机号验证
     * 
     * @param text 手机号(如果为null，则验证不通过)
     * @return
     */
    public static boolean checkMobilePhone(String text) {
        // 11 digits starting with 1.
        return check(text, "^1\\d{10}$");
    }

    /**
     * 密码验证
     * 
     * @param text 密码(如果为null，则验证不通过)
     * @return
     */
    private static boolean checkPassword(String text) {
        // 6 to 16 characters from the listed set; \x22 is the double quote, and spaces are not
        // allowed.
        return check(
                text,
                "^[A-Z0-9a-z\\(\\)\\[\\]\\{\\}\\^\\*\\-\\+\\?\\$\\|\\\\#%&@=_~<>.,!"
                        + "'/:;\\x22]{6,16}$");
    }
}
