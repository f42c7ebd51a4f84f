/*
 * Function flags are distinct powers of two, so a capability mask combines them with bitwise OR
 * and is tested with AND; for example, 8 | 64 = 72 carries both the multi-level and zero-trust
 * bits.
 */
package com.brivatia.pgyent.vpnmanager.enums;

public interface VpnFunctionEnum {
    int VPN_FUNCTIONS_NONE = 0;

    int VPN_FUNCTIONS_BYPASS = 1;

    // 增加ARP功能
    int VPN_FUNCTIONS_CLIENT_FIND_MAC_BY_IP_FOR_ARP = 2;

    // 链路诊断功能
    int VPN_FUNCTIONS_LINK_DIAGNOSIS = 16;

    // 多级组网功能
    int VPN_FUNCTIONS_MULTI_LEVEL_NETWORK = 8;

    // 零信任功能
    int VPN_FUNCTIONS_ZERO_TRUST = 64;

    int VPN_FUNCTIONS_SUPPORT_GROUP = 128;

    int VPN_FUNCTIONS_HIDDEN_MBR_IN_ZERO_TRUST = 256;

}
