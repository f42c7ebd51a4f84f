/*
 * Checks through ConnectivityManager whether the active network exists and reports itself
 * connected.
 */
package com.brivatia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * True when a network is connected.
     */
    public static boolean hasActiveNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (null info) or a network that is not connected both give false.
        return info != null && info.isConnected();
    }
}
