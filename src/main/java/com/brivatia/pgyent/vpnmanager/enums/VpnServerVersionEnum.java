/*
 * Server inner version codes, parallel to the client codes: 0 is LLAGO, 1 is SUPPORT_3.
 */
package com.brivatia.pgyent.vpnmanager.enums;

public interface VpnServerVersionEnum {
    int VPN_INNER_VERSION_SERVER_LLAGO = 0;
    int VPN_INNER_VERSION_SERVER_SUPPORT_3 = 1;
}
