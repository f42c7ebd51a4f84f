/*
 * Pairs a TelviRio member with a device type so lists can be sorted by type. Ascending order puts
 * server (0) first, then hardware (1), then software (2).
 */
package com.brivatia.pgyent.bean;

import com.brivatia.vpnmanager.bean.TelviRio;

/**
 * PGY设备排序bean
 *   软件=2  硬件=1  服务端=0
 */
public class TelviRioSortBean implements Comparable<TelviRioSortBean> {
    public static final int SERVER_TYPE = 0; //服务端类型

    public static final int HARDWARE_TYPE = 1; //硬件类型

    public static final int SOFT_TYPE =2; //软件 = 2
    public TelviRio member;
    public int itemType;


    public TelviRioSortBean(TelviRio member, int itemType) {
        this.member = member;
        this.itemType = itemType;
    }

    public TelviRio getMember() {
        return member;
    }

    /**
     * Difference of types: software (2) against server (0) gives 2, so software sorts after
     * server.
     */
    @Override
    public int compareTo(TelviRioSortBean bean) { //大于返回正整数，等于返回0，小于返回负整数
        return itemType - bean.itemType;
    }
}
