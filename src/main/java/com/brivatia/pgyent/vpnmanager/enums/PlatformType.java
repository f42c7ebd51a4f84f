/*
 * Integer platform codes from 0 to 5, with 0 as TYPE_NONE.
 */
package com.brivatia.pgyent.vpnmanager.enums;

public interface PlatformType {

    int TYPE_NONE = 0;
    int TYPE_WINDOWS = 1;
    int TYPE_LINUX = 2;
    int TYPE_ANDROID = 3;
    int TYPE_IOS = 4;
    int TYPE_MAC = 5;

}
