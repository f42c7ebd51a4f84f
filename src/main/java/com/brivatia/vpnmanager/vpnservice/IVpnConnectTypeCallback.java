/*
 * Single-method callback contract that receives an integer type value whenever a change is
 * reported.
 */
package com.brivatia.vpnmanager.vpnservice;

public interface IVpnConnectTypeCallback {
    void onVpnConnectTypeChange(int type);
}
