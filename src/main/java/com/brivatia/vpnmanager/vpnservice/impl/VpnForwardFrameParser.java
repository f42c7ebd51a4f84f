/*
 * Strips a 14-byte header from a forwarded frame and passes the rest to the listener. It does this
 * only when the two-byte field at offset 12 reads 8.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import java.nio.ByteBuffer;

public class VpnForwardFrameParser extends BaseAbstractParserPacket{
    @Override
    public String getTAG() {
        return "VpnForwardFrameParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        if (iConnectStatusListener != null) {
            byte[] forwardData = data.getData();
            // Fewer than 14 bytes cannot hold the header, so the frame is dropped. With no
            // listener, nothing is read at all.
            if (forwardData == null || forwardData.length < 14) {
                return;
            }
            if (DataUtils.byteArrayToShort(forwardData, 12) == 8) {
                // For a 60-byte frame this keeps bytes 14 to 59, which is a 46-byte body.
                forwardData = DataUtils.subBytes(forwardData, 14, forwardData.length - 14);
                iConnectStatusListener.sendForwardFrame(ByteBuffer.wrap(forwardData));
            }
        }
    }
}
