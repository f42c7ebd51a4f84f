/*
 * Reacts to a leave-group packet by calling leaveGroup on the listener. The payload is ignored.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import io.reactivex.Observable;

public class VpnLeaveGroupParser extends BaseAbstractParserPacket{
    @Override
    public String getTAG() {
        return "VpnLeaveGroupParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        // The constant 1 is only a trigger: emitting it routes the leaveGroup call through the
        // scheduler switch from SubscribeUtils. The listener is null-checked only when the
        // subscriber runs.
        Observable.just(1)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe((Integer ret) -> {
                    if (iConnectStatusListener != null){
                        iConnectStatusListener.leaveGroup();
                    }
                });
    }
}
