/*
 * Reads a result code from a logout request and reports it to the listener as a connect failure.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import io.reactivex.Observable;

public class VpnLogoutReqParser extends BaseAbstractParserPacket{

    @Override
    public String getTAG() {
        return "VpnLogoutReqParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        // Payloads under four bytes cannot hold the int read below, so they are dropped without
        // logging.
        if (data.getData() == null || data.getData().length < 4) {
            return;
        }
        // The mask keeps the low 10 bits, giving a range of 0 to 1023. For example, an int read as
        // 0x00000C05 yields 5.
        int result = (DataUtils.byteArrayToInt(data.getData(), 0) & 0x000003FF);
        LogUtils.i(getTAG(), "vpnlogout reqParser result = " + result);
        // The code is delivered through the scheduler switch, and the listener is null-checked
        // only when the subscriber runs.
        Observable.just(result)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe((Integer ret) -> {
                    if (iConnectStatusListener != null){
                        iConnectStatusListener.connectFailure(ret);
                    }
                });
    }
}
