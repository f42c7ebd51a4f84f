package com.brivatia.pgycommon.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {

    /**
     * ANDROID_ID of the device; where there is none, a random id made once and kept in
     * SPUtils under DEVICE_ID.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SPUtils.getString("DEVICE_ID", "", context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SPUtils.putString("DEVICE_ID", deviceId, context);
            }
        }
        return deviceId;
    }

    /**
     * Device name sent to the server, e.g. "Xiaomi MI 9".
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
