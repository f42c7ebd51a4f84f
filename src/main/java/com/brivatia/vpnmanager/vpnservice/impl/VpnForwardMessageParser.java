/*
 * Passes the raw payload of a forward message to the native VPN service on a pooled worker thread.
 * The listener is not used.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

public class VpnForwardMessageParser extends BaseAbstractParserPacket {
    @Override
    public String getTAG() {
        return "VpnForwardMessageParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        byte[] tmp = data.getData();
        // The native call runs later on the pool, so the caller returns at once. The call gets the
        // array from getData together with its length.
        ThreadPoolManager.getDefault().excuteTask(()->JniVpnService.getInstance().nativeOnForwardMessageWithData(tmp, tmp.length));
    }
}
