package com.brivatia.vpnmanager.enums;

/**
 * Groups reuse the same numbers, for example 1 is ONLINE, TYPE_VISTOR and TYPE_P2P. Compare a
 * value only within its own group.
 */
public interface TelviRioEnum {
    /**
     * 成员已离线
     */
    int OFFLINE = 0;
    /**
     * 成员已在线
     */
    int ONLINE  = 1;

    /**
     * 服务成员（路由器）
     */
    int TYPE_SERVER_MEMBER = 2;


    /**
     * VPN成员类型【飞信号】
     */
    int TYPE_VISTOR        = 1;
    /**
     * VPN类型【路由】
     */
    int TYPE_ROUTER        = 0;


    /**
     * P2P
     */
    int TYPE_P2P = 1;

    /**
     * P2P转发
     */
    int TYPE_P2P_FORWARD   = 2;


    /**
     * 设备的转发类型 离线
     */
    int TYPE_OFFLINE        = -1;
    /**
     * 设备的转发类型 中转
     */
    int TYPE_TCP_FORWARD    = 0;
    /**
     * 设备的转发类型 强制转发
     */
    int TYPE_FORCE_FORWARD  = 3;
}
