package com.brivatia.vpnmanager.enums;

/**
 * Mesh is 0, which is also the default int value.
 */
public interface VpnNetworkType {
    /**
     * ClientServer
     */
    int TYPE_CS = 1;
    /**
     * Free Mode
     */
    int TYPE_FREE = 2;
    /**
     * Multi-Level Mode
     */
    int TYPE_MLEVEL = 3;
    /**
     * ZeroTrust
     */
    int TYPE_DISTRUST = 4;
    /**
     * Mesh Mode
     */
    int TYPE_MESH = 0;
}
