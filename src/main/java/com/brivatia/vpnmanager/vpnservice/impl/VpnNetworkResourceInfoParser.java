/*
 * Applies a JSON network-resource update to NetResourceCache, then tells the listener that
 * resources changed. The oper field chooses load, merge, refresh or remove for the resource
 * string.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.vpnmanager.utils.NetResourceCache;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VpnNetworkResourceInfoParser extends BaseAbstractParserPacket{
    @Override
    public String getTAG() {
        return "VpnNetworkResourceInfoParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        // The bytes are decoded with the platform default charset. An empty payload stops here.
        String jsonData = new String(data.getData());
        if (TextUtils.isEmpty(jsonData)){
            return;
        }
        LogUtils.i(getTAG(), "get network resource data = " + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optInt gives 0 when oper is missing or not a number, so such messages load the
            // resources.
            int oper = jsonObject.optInt("oper");
            String resourceInfo = jsonObject.optString("resource");
            // Without a resource string, nothing is changed or notified.
            if (TextUtils.isEmpty(resourceInfo)){
                return;
            }
            if (oper == 0){
                NetResourceCache.loadResources(resourceInfo);
            }else if (oper == 1){
                NetResourceCache.mergeResources(resourceInfo);
            }else if (oper == 2){
                NetResourceCache.refreshResources(resourceInfo);
            }else if (oper == 3){
                NetResourceCache.removeResources(resourceInfo);
            }
            // Also reached for oper values outside 0 to 3, which leave the cache unchanged but
            // still notify.
            if (iConnectStatusListener != null) {
                iConnectStatusListener.notifyNetResource();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
