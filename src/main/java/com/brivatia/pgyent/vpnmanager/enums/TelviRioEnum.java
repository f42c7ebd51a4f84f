/*
 * Three unrelated int code sets share this interface, so values repeat: 1 is ONLINE, TYPE_P2P and
 * TYPE_VISTOR.
 */
package com.brivatia.pgyent.vpnmanager.enums;

public interface TelviRioEnum {
    /**
     * online or offLine
     */
    int ONLINE = 1;
    int OFFLINE = 0;


    int TYPE_TCP_FORWARD = 0;
    int TYPE_P2P = 1;
    int TYPE_P2P_FORWARD = 2;
    int TYPE_FORCE_FORWARD = 3;
    int TYPE_OFFLINE = -1;

    int TYPE_SERVER_MEMBER = 2;
    int TYPE_VISTOR = 1;
    int TYPE_ROUTER = 0;

}
