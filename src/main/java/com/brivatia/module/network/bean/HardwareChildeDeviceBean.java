/*
 * Holds one row of the sub-device list: the row kind that HardwareListAdapter uses to choose a
 * layout, plus the device fields that Gson fills from the server list. Title and empty rows are
 * built with only an item type. Device rows are parsed and then retyped as TYPE_CONTENT by
 * HardWareInfoModel.
 */
package com.brivatia.module.network.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 子设备列表数据结构
 */
public class HardwareChildeDeviceBean implements MultiItemEntity {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_CONTENT = 2;

    /**
     * Defaults to 0, which is TYPE_TITLE, so a bean made without an explicit type renders as a
     * title row.
     */
    private int itemType;
    private String name;
    private String ip;
    private String mac;
    private String iface;
    private boolean online;

    public HardwareChildeDeviceBean() {
    }

    public HardwareChildeDeviceBean(int itemType) {
        this.itemType = itemType;
    }

    public String getIface() {
        return iface;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setIface(String iface) {
        this.iface = iface;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

}
