/*
 * Keeps a list of static bypass routes from JSON updates. oper 0 replaces the list, 1 appends
 * entries, 2 updates entries by id, and 3 removes entries by id. The list lives in the devices
 * field and persists between calls, so operations 1 to 3 act on whatever the last oper 0 built. A
 * full replace with a listener present passes the list to refreshStaticRouter. Every other outcome
 * instead posts a reconnect message through ObserverManager.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.bean.StaticRouter;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnUpdateBypassParser extends BaseAbstractParserPacket{
    /**
     * Stays null until the first oper 0 message. Until then, appends, updates and removes have no
     * effect.
     */
    public List<StaticRouter> devices;
    @Override
    public String getTAG() {
        return "VpnUpdateBypassImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        String jsonData = new String(data.getData());
        if (TextUtils.isEmpty(jsonData)){
            return;
        }
        LogUtils.i(getTAG(), "get bypass data = " + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // A missing oper reads as 0, so such a message replaces the list.
            int oper = jsonObject.optInt("oper");
            JSONArray bypassArray = jsonObject.optJSONArray("bypass");
            if (oper == 0){
                // A fresh list is created even when bypass is absent or empty, which leaves the
                // route list empty.
                devices = new ArrayList<>();
                final int deviceSize = bypassArray == null ? 0 : bypassArray.length();
                if (deviceSize > 0) {
                    for (int i = 0; i < bypassArray.length(); i++) {
                        JSONObject deviceJSon = bypassArray.optJSONObject(i);
                        StaticRouter device = new StaticRouter(deviceJSon);
                        devices.add(device);
                    }
                }
            }else if (oper == 1){
                final int deviceSize = bypassArray == null ? 0 : bypassArray.length();
                if (deviceSize > 0) {
                    for (int i = 0; i < bypassArray.length(); i++) {
                        JSONObject deviceJSon = bypassArray.optJSONObject(i);
                        StaticRouter device = new StaticRouter(deviceJSon);
                        // When devices is null, entries are still parsed but then discarded.
                        if (devices != null) {
                            devices.add(device);
                        }
                    }
                }
            }else if (oper == 2){
                final int deviceSize = bypassArray == null ? 0 : bypassArray.length();
                if (deviceSize > 0 && devices != null) {
                    for (int i = 0; i < bypassArray.length(); i++) {
                        JSONObject deviceJSon = bypassArray.optJSONObject(i);
                        StaticRouter device = new StaticRouter(deviceJSon);
                        // Every stored route with a matching id is updated, so routes sharing an
                        // id all take the new values.
                        for (StaticRouter temp : devices){
                            if (device.getId().equals(temp.getId())){
                                temp.update(device);
                            }
                        }

                    }
                }
            }else if (oper == 3){
                final int deviceSize = bypassArray == null ? 0 : bypassArray.length();
                if (deviceSize > 0 && devices != null) {
                    // Matches are collected first and removed after the scan, because removing
                    // from devices while iterating over it would throw
                    // ConcurrentModificationException.
                    List<StaticRouter> delete = new ArrayList<>();
                    for (int i = 0; i < bypassArray.length(); i++) {
                        JSONObject deviceJSon = bypassArray.optJSONObject(i);
                        StaticRouter device = new StaticRouter(deviceJSon);
                        for (StaticRouter temp : devices){
                            if (device.getId().equals(temp.getId())){
                                delete.add(temp);
                            }
                        }

                    }
                    if (delete.size() > 0) {
                        devices.removeAll(delete);
                    }
                }
            }
            // For example, oper 0 with a listener refreshes the routes directly. oper 0 without a
            // listener, or oper 1, 2, 3 or any other value, posts the reconnect message.
            if (iConnectStatusListener != null && oper == 0){
                iConnectStatusListener.refreshStaticRouter(devices);
            }else {
                Observable.just(1)
                        .compose(SubscribeUtils.switchSchedulers())
                        .subscribe((Integer ret) -> {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_BROADCAST_NEED_RECONNECT");
                        }, this::onReconnectError);
            }
        }catch (JSONException e){
            // Malformed JSON is only printed, and no refresh or reconnect message is sent.
            e.printStackTrace();
        }
    }

    /**
     * Error consumer for the reconnect post; it only logs the throwable's message.
     */
    private void onReconnectError(Throwable throwable) {
        LogUtils.e(getTAG(), "update bypass reconnect vpn failure for " + throwable.getMessage());
    }
}
