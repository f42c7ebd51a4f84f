/*
 * List entry for a multi-type adapter. getItemType returns the stored type, constants give codes
 * for title, empty and content rows, and name, iface, ip, mac and online hold the data a content
 * row shows.
 */
package com.brivatia.pgyent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HardwareChildeDeviceBean implements MultiItemEntity {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_CONTENT = 2;

    private int itemType;

    private String name;
    private String iface;
    private String ip;
    private String mac;
    private boolean online;

    /**
     * Leaves itemType at 0, which equals TYPE_TITLE, so call setItemType for other rows.
     */
    public HardwareChildeDeviceBean() {
    }

    public HardwareChildeDeviceBean(int itemType) {
        this.itemType = itemType;
    }

    public String getIface() {
        return iface;
    }

    public void setIface(String iface) {
        this.iface = iface;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
