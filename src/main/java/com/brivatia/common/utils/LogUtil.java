package com.brivatia.common.utils;

import android.util.Log;

/**
 * Plain logcat output, only while LogUtils.isDebugType is set.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        if (LogUtils.isDebugType) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LogUtils.isDebugType) Log.e(tag, String.valueOf(msg));
    }
}
