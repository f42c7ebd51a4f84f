/*
 * Client inner version codes: 0 is the LLAGO level, 1 is SUPPORT_3.
 */
package com.brivatia.pgyent.vpnmanager.enums;

public interface VpnClientVersionEnum {
    int VPN_INNER_VERSION_CLIENT_LLAGO = 0;
    int VPN_INNER_VERSION_CLIENT_SUPPORT_3 = 1;

}
