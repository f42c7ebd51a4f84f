/*
 * Reports device details: an OS version string, a local IP address taken from active network
 * interfaces, and system properties read by reflection. getOsVersion uses the reflective brand
 * check in isHarmonyOs to choose between a system property and Build.VERSION.RELEASE. Each
 * reflective lookup falls back to a default or to false when the hidden class or method is
 * missing.
 */
package com.brivatia.appcommon.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * 获取应用程序相关信息
 */

public class AppInfoUtils {
    /**
     * 获取操作系统版本号
     */
    public static String getOsVersion() {

        if (isHarmonyOs()) {
            // When the brand check matches, the version text comes from a system property instead
            // of Build.VERSION.RELEASE.
            return "Harmony " + getHarmonyVersion();
        }

        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getHarmonyVersion() {
        // The empty default means that an unset or unreadable property leaves getOsVersion with
        // its prefix alone.
        String harmonyVersion = getSystemProperty("hw_sc.build.platform.version", "");
        return harmonyVersion;
    }

    public static int sequence;


    /**
     * 获取本地IP
     *
     * @param useIPv4 是否用IPv4
     * @return 本机ip
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        // Returns the first address of the requested family, or "" when none matches or the
        // interfaces cannot be listed. addFirst reverses the order, so addresses from the last
        // interface enumerated are checked first.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // addresses of interfaces that are up and not loopback, in reverse enumeration order
            LinkedList<InetAddress> addresses = new LinkedList<>();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp() && !intf.isLoopback()) {
                    Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses();
                    while (enumIpAddress.hasMoreElements()) {
                        addresses.addFirst(enumIpAddress.nextElement());
                    }
                }
            }
            for (InetAddress inetAddress : addresses) {
                if (!inetAddress.isLoopbackAddress()) {
                    String hostAddress = inetAddress.getHostAddress();
                    // A colon marks IPv6 text; dotted IPv4 text never contains one.
                    boolean isIPv4 = hostAddress.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) {
                            return hostAddress;
                        }
                    } else {
                        if (!isIPv4) {
                            int delim = hostAddress.indexOf('%');
                            // The zone suffix after '%' is dropped and the rest upper-cased:
                            // "fe80::1%wlan0" becomes "FE80::1".
                            return delim < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        String value;
        try {
            // Reaches the platform's hidden SystemProperties.get; any failure, and any empty
            // value, yields defaultValue.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(SystemProperties, propName);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return value;
    }

    public static boolean isHarmonyOs() {
        try {
            // Any failure, such as an absent vendor class or method or a null brand, ends in
            // false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);

            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }
}
