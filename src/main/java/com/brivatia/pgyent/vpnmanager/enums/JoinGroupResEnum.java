/*
 * Integer result and reason codes from several separate groups share one namespace: join results
 * 0–2, connect results 100–104, and disconnect reasons 0–6 and 1000–1001. Values overlap across
 * groups; for example, 1 is both RES_INVALID_KEY and VPN_DISCONNET_REASON_VERSION, so read a code
 * only together with its group.
 */
package com.brivatia.pgyent.vpnmanager.enums;

public interface JoinGroupResEnum {
    // 成功加入组
    int RES_OK = 0;
    int RES_INVALID_KEY = 1;
    int RES_INVALID_VERSION = 2;
    int VPN_CONNECT_LOGOUT = 101;
    int VPN_CONNECT_FAILE = 102;
    // vpn升级
    int VPN_UPGRADE = 103;
    int VPN_INVALID_KEY = 104;
    // vpn断开
    int VPN_NOMAL_DISCONNECT = 100;

    // 版本号不一致
    int VPN_DISCONNET_REASON_VERSION = 1;

    //重复登录
    int VPN_DISCONNECT_REASON_REPEAT = 0;

    //微信解绑
    int VPN_DISCONNECT_REASON_UNBIND_WECHAT = 1000;

    //Mac不匹配
    int VPN_DISCONNECT_REASON_UNMATCH_MAC = 1001;

    /**
     * vpn客户端断开连接原因
     */
    int VPN_DISCONNECT_REASON_WEBNOTIFY_CHANGE_PWD = 2;
    //服务器因为客户端组被切换断开
    int VPN_DISCONNECT_REASON_WEBNOTIFY_CHANGE_CIRCUIT = 3;
    //服务器因为客户端套餐被切换而对引起断开
    int VPN_DISCONNECT_REASON_WEBNOTIFY_CHANGE_SERVICE_LEVEL = 4;
    //服务器因为客户端服务到期通知断开
    int VPN_DISCONNECT_REASON_WEBNOTIFY_SERVICE_TIMEOUT = 5;
    //没有访问权限
    int VPN_DISCONNECT_REASON_FORBID_ACCESS = 6;

}
