package com.brivatia.vpnmanager.enums;

/**
 * Single-bit flags, combined with OR and tested with AND. For example, BYPASS | ZERO_TRUST = 1 +
 * 64 = 65.
 */
public interface VpnFunctionEnum {
    /**
     * 无
     */
    int VPN_FUNCTIONS_NONE = 0;
    /**
     * BYPASS
     */
    int VPN_FUNCTIONS_BYPASS = 1;
    /**
     * client find Mac by Ip for arp of managerList
     */
    int VPN_FUNCTIONS_CLIENT_FIND_MAC_BY_IP_FOR_ARP = 1 << 1;
    /**
     * 线路监测
     */
    int VPN_FUNCTIONS_LINK_DIAGNOSIS = 1 << 4;
    /**
     * 多级网络
     */
    int VPN_FUNCTIONS_MULTI_LEVEL_NETWORK = 1 << 3;
    /**
     * 零信任
     */
    int VPN_FUNCTIONS_ZERO_TRUST = 1 << 6;
    /**
     * 分组
     */
    int VPN_FUNCTIONS_SUPPORT_GROUP = 1 << 7;

    /**
     * 零信任中隐藏成员
     */
    int VPN_FUNCTIONS_HIDDEN_MBR_IN_ZERO_TRUST = 1 << 8;

    /**
     * ipv6
     */
    int VPN_FUNCTIONS_SUPPORT_IPV6 = 1 << 10;
}
