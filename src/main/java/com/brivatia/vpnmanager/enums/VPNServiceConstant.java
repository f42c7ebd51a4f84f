/*
 * String keys for broadcast actions, stored values and connection-failure notices used by the VPN
 * code. VpnPresenterImpl, for example, uses VPN_NET_WORK_ID as the key when it saves the current
 * network id. Most constants hold their own name as their value, so a sender and a receiver match
 * only while both use the same text. Changing a value therefore breaks any party that still uses
 * the old string. Two constants are user-agent prefixes that tell the personal client from the
 * enterprise client, and one is the permission string for operation broadcasts.
 */
package com.brivatia.vpnmanager.enums;

/**
 * Interface fields are implicitly public static final, so any class that implements this interface
 * can use these names without qualifying them.
 */
public interface VPNServiceConstant {
    /**
     * VPN重新刷新页面的广播action
     */
    String
            BROADCAST_FOR_REFRESH_VPN_MEMBERS                   = "BROADCAST_FOR_REFRESH_VPN_MEMBERS";
    /**
     * VPN关闭通道广播
     */
    String BROADCAST_FOR_STOP_SERVICE_SELF                  = "BROADCAST_FOR_STOP_SERVICE_SELF";
    /**
     * 是否需要重新获取VPN成员列表
     */
    String NEED_AES_VPN_MEMBER_LIST_KEY                     = "NEED_AES_VPN_MEMBER_LIST_KEY";
    /**
     * 通知页面刷新代理转发状态
     */
    String VPN_BROADCAST_REFRESH_TELVIRIO_TRANSFER_TYPE    =
            "VPN_BROADCAST_REFRESH_TELVIRIO_TRANSFER_TYPE";
    /**
     * 通知页面刷新VPN上行下行流量
     */
    String VPN_BROADCAST_REFRESH_NETWORK_DATA               = "VPN_BROADCAST_REFRESH_NETWORK_DATA";
    /**
     * VPN是否需要重连广播
     */
    String VPN_BROADCAST_NEED_RECONNECT                     = "VPN_BROADCAST_NEED_RECONNECT";
    /**
     * VPN网络id
     */
    String VPN_NET_WORK_ID                                  = "VPN_NET_WORK_ID";
    /**
     * 刷新网络名称
     */
    String VPN_REFRESH_NAME                                 = "VPN_REFRESH_NAME";
    /**
     * 普通个人版UA开头
     */
    String VPN_PERSON_UA_START                              = "PgyVisitor/";
    /**
     * 企业版UA开头
     */
    String VPN_ENT_UA_START                                 = "PgyVisitorEnt/";
    /**
     * VPN连接失败
     */
    String VPN_CONNECT_FAILURE_STATUS_CLOSE                 =
            "VPN_CONNECT_FAILURE_STATUS_CLOSE";
    /**
     * VPN连接失败，被挤兑
     */
    String VPN_CONNECT_FAILURE_RE_LOGIN_BY_EXTRUSION        =
            "VPN_CONNECT_FAILURE_RE_LOGIN_BY_EXTRUSION";
    /**
     * VPN/穿透权限校验失败
     */
    String VPN_CONNECT_FAILURE_RE_LOGIN_BY_PASS             =
            "VPN_CONNECT_FAILURE_RE_LOGIN_BY_PASS";
    /**
     * VPN所在内网被移除
     */
    String VPN_CONNECT_FAILURE_REMOVE_OUT_NET               =
            "VPN_CONNECT_FAILURE_REMOVE_OUT_NET";
    /**
     * 本地客户端版本不支持
     */
    String VPN_CONNECT_FAILURE_VERSON_NOT_MATCH             =
            "VPN_CONNECT_FAILURE_VERSON_NOT_MATCH";

    /**
     * VPN通道连接总时长
     */
    String VPN_BROADCAST_SERVICE_CONNECT_TOTAL_TIME         =
            "VPN_BROADCAST_SERVICE_CONNECT_TOTAL_TIME";

    /**
     * VPN 操作广播权限
     */
    String VPN_BROADCAST_OPERATE_PERMISSION                 =
            "com.brivatia.pgyent.vpnmanager";
}
