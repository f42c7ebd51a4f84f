/*
 * Inner compatibility version codes for the client: zero means Llago, one means 3.0 support.
 */
package com.brivatia.vpnmanager.enums;

public interface VpnClientVersionEnum {
    /**
     * VPN3.0兼容Llago
     */
    int VPN_INNER_VERSION_CLIENT_LLAGO    = 0;
    /**
     * VPN3.0兼容 3.0
     */
    int VPN_INNER_VERSION_CLIENT_SUPPORT_3 =
            1;
}
