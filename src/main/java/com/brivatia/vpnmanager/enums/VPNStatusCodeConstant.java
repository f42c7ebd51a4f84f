package com.brivatia.vpnmanager.enums;

/**
 * handleVisitorInfo sends codes 0 to 2 and reportConnectError sends 3, each wrapped in an
 * ApiException.
 */
public interface VPNStatusCodeConstant {
    /**
     * VPN连接历史ID查找失败
     * service 关闭
     */
    int REQUEST_VPN_CONNECT_FAILURE_SERVICE_CLOSE = 2;
    /**
     * VPN连接历史ID查找失败
     * service 禁止服务
     */
    int REQUEST_VPN_CONNECT_FAILURE_SERVICE_FORBIDEN = 1;
    /**
     * VPN连接历史ID查找失败
     * service 过期
     */
    int REQUEST_VPN_CONNECT_FAILURE_SERVICE_EXCEED = 0;
    /**
     * connectJni init失败
     */
    int REQUEST_VPN_CONNECT_FAILURE_JNI_INIT = 3;

    /**
     * VPNFragment.onError sends its error to ObserverManager under this key.
     */
    String START_VPN_CONNECT_REQUEST_FAILURE = "START_VPN_CONNECT_REQUEST_FAILURE";
}
