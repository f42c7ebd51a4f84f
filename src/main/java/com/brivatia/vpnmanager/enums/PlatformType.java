/*
 * Integer codes that identify the client operating system, from zero for none up to five for the
 * Mac platform.
 */
package com.brivatia.vpnmanager.enums;

public interface PlatformType {
    /**
     * 无
     */
    int TYPE_NONE = 0;
    /**
     * Windows
     */
    int TYPE_WINDOWS = 1;
    /**
     * LINUX
     */
    int TYPE_LINUX = 2;
    /**
     * Android
     */
    int TYPE_ANDROID = 3;
    /**
     * iOS
     */
    int TYPE_IOS = 4;
    /**
     * MAC
     */
    int TYPE_MAC = 5;
}
