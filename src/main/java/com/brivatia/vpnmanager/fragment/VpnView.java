package com.brivatia.vpnmanager.fragment;

/**
 * Implemented by VPNFragment; the presenter calls startVpn on success and onError otherwise.
 */
public interface VpnView {
    /**
     * 启动VPN一系列操作
     * @param networkId 网络ID
     */
    void startVpn(String networkId);

    /**
     * 获取具体的VPN启动失败的信息
     * @param e 失败原因
     */
    void onError(Throwable e);
}
