/*
 * Decodes a NAT report packet from the request payload. When decoding succeeds, it passes the NAT
 * type to the connection listener. It also passes the NAT type, together with the host id, to the
 * native VPN service.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.vpnmanager.bean.NatReportPackage;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

public class NatReportParser extends BaseAbstractParserPacket{
    @Override
    public String getTAG() {
        return "NatReportParseImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        int packetSize = NatReportPackage.getPacketSize();
        // Payloads shorter than the fixed NatReportPackage size are ignored without logging.
        // Longer ones are accepted and passed whole to fromData.
        boolean isNatReportPacket = (data != null && data.getData() != null && (data.getData().length >= packetSize));
        if(isNatReportPacket) {
            NatReportPackage natReportPackage = new NatReportPackage();
            boolean ret = natReportPackage.fromData(data.getData());
            // This log runs before ret is checked, so the values shown may come from a failed
            // decode.
            LogUtils.i("NatReportParseImpl","natreportpackage hostid = "+natReportPackage.getHostId()+" type = "+natReportPackage.getNatType());
            if (ret) {
                if (iConnectStatusListener != null) {
                    iConnectStatusListener.refreshNatType(natReportPackage.getNatType());
                }
                // This call runs even when no listener is registered.
                JniVpnService.getInstance().nativeSetNatType(natReportPackage.getHostId(), natReportPackage.getNatType());
            }
        }
    }
}
