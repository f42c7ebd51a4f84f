/*
 * Wraps a TelviRio with an item type so lists of them can be sorted by type.
 */
package com.brivatia.appcommon.bean;

import com.brivatia.vpnmanager.bean.TelviRio;

/**
 * 列表项，按设备类型排序
 */
public class TelviRioSortBean implements Comparable<TelviRioSortBean>{

    /**
     * 1:硬件 2:软件 0: 不采用硬件或者软件的分层
     */
    public static final int HARDWARE_TYPE = 1;
    public static final int SOFT_TYPE = 2;
    public static final int SERVER_TYPE = 0;

    public TelviRio member;
    /**
     * vpn设备的类型
     */
    public int itemType;

    public TelviRioSortBean(TelviRio member , int itemType) {
        this.member = member;
        this.itemType = itemType;
    }

    public TelviRio getMember() {
        return member;
    }

    /**
     * Subtracts the type values, so ascending order is 0, then 1, then 2. For example, hardware
     * (1) against soft (2) gives -1.
     */
    @Override
    public int compareTo(TelviRioSortBean o) {
        return this.itemType - o.itemType;
    }
}
