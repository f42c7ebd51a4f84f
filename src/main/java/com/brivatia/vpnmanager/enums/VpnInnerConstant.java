package com.brivatia.vpnmanager.enums;

/**
 * VPN内的持有变量信息，包括后台配置文件
 */
public class VpnInnerConstant {
    /**
     * 是否开启流量定时上传功能
     */
    public static boolean vpnDataUploadSwitchStatus = false;
    /**
     * 定时上传频率
     */
    public static long vpnDataUploadFrequency = -1;
    /**
     * 单个P2P连接的流量最小上传阈值
     */
    public static long vpnDataUploadThreshold = -1;
}
