/*
 * Network type codes as plain int constants, numbered consecutively from 0.
 */
package com.brivatia.pgyent.vpnmanager.enums;

// 0 mesh,1 cs,2 自由组网,3多级组网,4零信任
public interface VpnNetworkType {
    int TYPE_MESH = 0;
    int TYPE_CS = 1;
    int TYPE_FREE = 2;
    int TYPE_MLEVEL = 3;
    int TYPE_DISTRUST = 4;
}
