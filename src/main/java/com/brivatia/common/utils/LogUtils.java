package com.brivatia.common.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logcat output only while isDebugType is set; every line is also handed to
 * SaveLogToFileUtil, which keeps it once LogManager has the storage permission.
 */
public class LogUtils {

    public static boolean isDebugType = true;

    private static String customTagPrefix = "";

    public static void debug(boolean debug) {
        isDebugType = debug;
    }

    public static void setCustomTagPrefix(String prefix) {
        customTagPrefix = prefix;
    }

    /**
     * Tag of the calling class, prefixed with the custom prefix when one is set.
     */
    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        return TextUtils.isEmpty(customTagPrefix) ? callerClazzName : customTagPrefix + ":" + callerClazzName;
    }

    private static String tagOf(String tag) {
        return TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
    }

    public static void d(String tag, String msg) {
        if (isDebugType) Log.d(tagOf(tag), String.valueOf(msg));
        SaveLogToFileUtil.getInstance().doSaveD(tagOf(tag), msg);
    }

    public static void i(String msg) {
        i0(generateTag(), msg);
    }

    public static void i(String tag, String msg) {
        i0(tagOf(tag), msg);
    }

    private static void i0(String tag, String msg) {
        if (isDebugType) Log.i(tag, String.valueOf(msg));
        SaveLogToFileUtil.getInstance().doSaveI(tag, msg);
    }

    public static void e(String msg) {
        e0(generateTag(), msg);
    }

    public static void e(String tag, String msg) {
        e0(tagOf(tag), msg);
    }

    private static void e0(String tag, String msg) {
        if (isDebugType) Log.e(tag, String.valueOf(msg));
        SaveLogToFileUtil.getInstance().doSaveE(tag, msg);
    }

    /**
     * Update notes come with escaped line breaks ("\n" as two characters); they become real ones.
     */
    public static String formatLogs(String logs) {
        if (TextUtils.isEmpty(logs)) {
            return "";
        }
        return logs.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\r\n", "\n");
    }
}
