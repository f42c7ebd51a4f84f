/*
 * Contract for parsing one received packet and reporting the results through a status listener.
 */
package com.brivatia.vpnmanager.vpnservice;

import com.brivatia.pgycommon.packet.RequestPacket;

public interface IBaseParserPacket
{
    void parserRequestPacket(IVpnConnectStatusListener listener, RequestPacket requestPacket);
}
