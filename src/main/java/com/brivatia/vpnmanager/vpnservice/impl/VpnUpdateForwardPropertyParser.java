/*
 * Parses a JSON array of forward properties with Gson. It passes the list to the listener only
 * when the list holds at least one entry.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.vpnmanager.bean.ForwardPropertyBean;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import java.lang.reflect.Type;
import java.util.List;

public class VpnUpdateForwardPropertyParser extends BaseAbstractParserPacket{
    /**
     * Created on first use and reused by later calls.
     */
    public Gson gson;
    @Override
    public String getTAG() {
        return "VpnUpdateForwardPropertyImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        String jsonData = new String(data.getData());
        LogUtils.i(getTAG(), "update forward property data = " + jsonData);
        // The anonymous TypeToken subclass keeps the generic List<ForwardPropertyBean> type, so
        // Gson builds bean objects rather than plain maps.
        final Type type = new TypeToken<List<ForwardPropertyBean>>() {}.getType();
        if (gson == null){
            gson = new Gson();
        }
        List<ForwardPropertyBean> forwardPropertyList = gson.fromJson(jsonData, type);
        // A null result, which Gson returns for an empty payload, or an empty array means the
        // listener is not called.
        if (forwardPropertyList != null && forwardPropertyList.size() > 0) {
            if (iConnectStatusListener != null) {
                iConnectStatusListener.refreshForwardData(forwardPropertyList);
            }
        }
    }
}
