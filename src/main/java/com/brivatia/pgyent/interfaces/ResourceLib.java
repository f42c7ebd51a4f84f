/*
 * Integer codes 0 to 4 for resource categories: share, operations, remote office, remote desktop
 * and LAN device.
 */
package com.brivatia.pgyent.interfaces;

public interface ResourceLib {
    /**
     * 共享
     */
    int FILE_SHARE = 0;
    /**
     * 运维
     */
    int OPERATIONS = 1;
    /**
     * 远程办公
     */
    int REMOTE_OFFICE = 2;
    /**
     * 远程桌面
     */
    int REMOTE_DESKTOP = 3;
    /**
     * 局域网设备
     */
    int SMB_DEVICE = 4;

}
