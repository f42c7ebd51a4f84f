/*
 * Reads an XML info update. When a network element has the id stored under VPN_NET_WORK_ID, that
 * network's name is copied into the session user info. After the whole document is parsed, a
 * VPN_REFRESH_NAME message is posted through ObserverManager via the scheduler switch. Any parse
 * failure is logged and skips that message.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import app.session.UserInfoController;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VpnUpdateInfoParser extends BaseAbstractParserPacket{
    @Override
    public String getTAG() {
        return "VpnUpdateInfoImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        String xmlData = new String(data.getData());
        if (TextUtils.isEmpty(xmlData)) {
            return;
        }

        LogUtils.i(getTAG(), "get vpn info data = " + xmlData);
        // Set at each network start tag and kept until the next one. So a name tag anywhere after
        // the matching network, even outside that element, is applied.
        final boolean[] isCurrentNet = new boolean[1];
        try {
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(new ByteArrayInputStream(xmlData.getBytes()), "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and other non-tag events, which the literal-first
                // equals checks tolerate.
                String nodeName = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("network".equals(nodeName)) {
                            String attrValue = pullParser.getAttributeValue(null, "id");
                            isCurrentNet[0] = SPUtils.getString("VPN_NET_WORK_ID", "").equals(attrValue);
                        } else if ("name".equals(nodeName) && isCurrentNet[0]) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next call continues after it.
                            String netWorkName = pullParser.nextText();
                            UserInfoController.getInstance().getUserInfo().setNetworkName(netWorkName);
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            // Posted even when no network matched. Its error consumer discards failures.
            Observable.just(1)
                    .compose(SubscribeUtils.switchSchedulers())
                    .subscribe((Integer ret) -> {
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_REFRESH_NAME");
                    }, (Throwable throwable) ->{});
        } catch (Exception e) {
            LogUtils.e(getTAG(), "parser update vpn info failure msg = " + e.getMessage());
        }
    }

}
