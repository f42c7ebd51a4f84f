/*
 * Reports VPN state from two separate sources. One check asks the connectivity service whether any
 * current network uses VPN transport. The other asks the activity manager whether one fixed
 * service class is among the running services. The results can differ: another app's VPN makes
 * isVpnConnected true while isVpnServiceRunning stays false.
 */
package com.brivatia.appcommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;

/**
 * VPN 状态：系统网络中是否有 VPN，以及 VPN 服务是否在运行
 */
public class VpnNetworkHelper {

    /**
     * 系统当前是否有已连接的 VPN 网络
     */
    public static boolean isVpnConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, the result is reported as no VPN rather than an error.
        if (manager == null) {
            return false;
        }
        // Every network is checked, not only the default one, so a connected VPN is found even
        // when it is not the active route.
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * VPN 是否在工作
     */
    public static boolean isVpnActive(Context context) {
        // Gives the same result as isVpnConnected; it does not look at the service.
        return isVpnConnected(context);
    }

    /**
     * 本应用的 VPN 服务（VpnEntservice）是否在运行
     */
    public static boolean isVpnServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the first 100 running services are examined, so a match beyond that count is not
        // found.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : services) {
            // The match compares the fully qualified class name exactly.
            if ("com.brivatia.vpnmanager.vpnservice.VpnEntservice".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
