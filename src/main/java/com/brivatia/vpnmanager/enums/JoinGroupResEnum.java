package com.brivatia.vpnmanager.enums;

/**
 * 加入网络的结果及vpn断链的原因
 */
public interface JoinGroupResEnum {
    /**
     * OK
     */
    int RES_OK          = 0;
    /**
     * 无效的key
     */
    int RES_INVALID_KEY     = 1;
    /**
     * 版本不支持
     */
    int RES_INVALID_VERSION = 2;


    /**
     * vpn内网已经被移除
     */
    int VPN_MEMBER_REMOVE_NET = 90001;

    /**
     * VPN正常断链
     */
    int VPN_NOMAL_DISCONNECT = 100;

    /**
     *  vpn连接失败
     */
    int VPN_CONNECT_FAILE = 102;

    /**
     * VPN强制升级
     */
    int VPN_UPGRADE = 103;

    /**
     * 无效的密钥
     */
    int VPN_INVALID_KEY = 104;

    /**
     * vpn未登陆
     */
    int VPN_CONNECT_LOGOUT = 101;

    /**
     * 被禁止接入
     */
    int VPN_DISCONNECT_REASON_FORBID_ACCESS = 6;
    /**
     * WEB通知当断链原因：服务过期
     */
    int VPN_DISCONNECT_REASON_WEBNOTIFY_SERVICE_TIMEOUT = 5;

    /**
     * WEB通知当断链原因：接入级别改变
     */
    int VPN_DISCONNECT_REASON_WEBNOTIFY_CHANGE_SERVICE_LEVEL = 4;

    /**
     * WEB通知当断链原因：线路改变
     */
    int VPN_DISCONNECT_REASON_WEBNOTIFY_CHANGE_CIRCUIT = 3;

    /**
     * WEB通知当断链原因：密码修改
     */
    int VPN_DISCONNECT_REASON_WEBNOTIFY_CHANGE_PWD = 2;

    /**
     * 当前连接版本过老
     */
    int VPN_DISCONNET_REASON_VERSION = 1;

    /**
     * 重复登录
     */
    int VPN_DISCONNECT_REASON_REPEAT = 0;

    /**
     * 未绑定微信
     */
    int VPN_DISCONNECT_REASON_UNBIND_WECHAT = 1000;

    /**
     * mac地址不匹配
     */
    int VPN_DISCONNECT_REASON_UNMATCH_MAC = 1001;

}
