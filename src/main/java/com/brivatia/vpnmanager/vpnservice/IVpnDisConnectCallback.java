/*
 * Callback contract with two no-argument hooks that implementers supply for disconnection and
 * service teardown.
 */
package com.brivatia.vpnmanager.vpnservice;

public interface IVpnDisConnectCallback {

    void onDisConnect();
    void destroyService();
}
