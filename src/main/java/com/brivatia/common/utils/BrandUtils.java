/*
 * Identifies the phone maker by lowercasing Build.BRAND and comparing it for exact equality with
 * one fixed name per method, or with either of two names in isHuaWei. A null brand makes every
 * check false. The methods share no state, so they can be called in any order.
 */
package com.brivatia.common.utils;

import android.os.Build;

public class BrandUtils {
    /**
     * 判断是否是华为手机
     */
    public static boolean isHuaWei() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        // Both names are compared after lowercasing, so "HUAWEI" and "Honor" match, while a brand
        // that only contains one of the names does not.
        return brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("honor");
    }

    /**
     * 判断是否是魅族手机
     */
    public static boolean isMeizu() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("meizu");
    }

    /**
     * 判断是否为小米手机
     */
    public static boolean isXiaomi() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("xiaomi");
    }

    /**
     * 判断是否是OPPO手机
     */
    public static boolean isOPPO() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("oppo");
    }

    /**
     * 判断是否是VIVO手机
     */
    public static boolean isVIVO() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("vivo");
    }

    /**
     * 判断是否是LeTV手机
     */
    public static boolean isLeTV() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("letv");
    }

    /**
     * 判断是否是三星手机
     */
    public static boolean isSamsung() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("samsung");
    }

    /**
     * 判断是否是锤子手机
     */
    public static boolean isSmartisan() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        return brand.toLowerCase().equals("smartisan");
    }

}
