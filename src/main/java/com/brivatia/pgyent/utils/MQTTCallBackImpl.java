/*
 * Receives MQTT callbacks through one shared instance and turns incoming messages into app
 * broadcasts and stored settings. It also holds the MQTTInfo that MQTTActionImpl reads for the
 * broker address, client id, will and topics, so setMqttInfo has to run before a connect. Each
 * topic is split on '/': segment 2 must match the stored VPN id, and segment 3 selects the
 * handling. Type 1 tracks whether a PC client is online; other types are parsed as JSON and routed
 * by their action field. A lost connection cancels MQTTActionImpl's periodic status check.
 */
package com.brivatia.pgyent.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.MQTTInfo;

import i.b.a.b.a.IMqttDeliveryToken;
import i.b.a.b.a.MqttCallback;
import i.b.a.b.a.MqttMessage;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.modules.mqtt.MqttManager;

public class MQTTCallBackImpl implements MqttCallback {

    private static final String TAG = "MQTTCallBackImpl";

    private MQTTInfo info;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Id of the PC client from the last online-reminder action; cleared, with a fresh broadcast,
     * when a presence message reports that id offline.
     */
    public String currentOnlinePCClientId;

    public static MQTTCallBackImpl getInstance() {
        return MQTTCallbackInnerClass.INSTANCE;
    }

    public static class MQTTCallbackInnerClass {
        private static MQTTCallBackImpl INSTANCE = new MQTTCallBackImpl();

        private MQTTCallbackInnerClass() {
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        //连接断开时取消连接状态检查的计时
        MQTTActionImpl.getInstance().cancelCheckExpireData();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String text = new String(message.b());
        LogUtils.i(TAG, "arrived topic = " + topic);
        LogUtils.i(TAG, "arrived mqtt msg = " + text);
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Example: topic "a/b/V/2" gives split[2]="V", compared with the stored VPN id, and
        // split[3]="2", the message type.
        String[] split = topic.split("/");
        String vpnid = SPUtils.getString("sp_vpn_id", "");
        if (!vpnid.equals(split[2])) {
            return;
        }
        //type:1 presence 是否在线
        //其他 type 交由 dispatchMessage 处理
        if (split[3].equals("1")) {
            JSONObject jsonObject = new JSONObject(text);
            // Reads as offline both when is_online is missing and when it is false.
            boolean status = jsonObject.has("is_online") && jsonObject.optBoolean("is_online");
            if (jsonObject.has("terminal")
                    && "1".equals(jsonObject.optString("terminal"))) {
                // Only the part after '|' is compared with currentOnlinePCClientId. Example:
                // "abc|pc1" gives clientInfos[1]="pc1", and a value without exactly one '|' is
                // ignored.
                String[] clientInfos = jsonObject.optString("client_id").split("\\|");
                if (!TextUtils.isEmpty(currentOnlinePCClientId)) {
                    //上次在线,此次不在线并且clientId一致
                    if (!status) {
                        if (clientInfos != null && clientInfos.length == 2) {
                            if (currentOnlinePCClientId.equals(clientInfos[1])) {
                                LogUtils.e(TAG, "pc client is not online");
                                currentOnlinePCClientId = null;
                                ObserverManager.sendMessage("online-reminder");
                            }

                        }
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(text);
            String action = jsonObject.optString("action");
            dispatchMessage(topic, action, split[3], jsonObject);

        }

    }

    /**
     * Type 2 messages go on only if their mqtt_client_id equals this client's id from info, and
     * one without that field is dropped; every other type goes on.
     */
    private void dispatchMessage(String topic, String action, String type, JSONObject jsonObject) throws JSONException {
        boolean isSameClientId = false;
        if (type.equals("2")) {
            if (jsonObject.has("mqtt_client_id")) {
                String send_client_id = jsonObject.optString("mqtt_client_id");
                String will_client_id = info.getClientId();
                isSameClientId = will_client_id.equals(send_client_id);
            }
        } else {
            isSameClientId = true;
        }
        if (!isSameClientId) {
            return;
        }
        if ("2fa-mobile-auth".equals(action)) {
            String member = jsonObject.getString("member");
            if (!TextUtils.isEmpty(member) && member.equals(SPUtils.getString("sp_vpn_id", ""))) {
                ObserverManager.sendMessage("BORADCAST_FOR_DEVICE_CHECK", jsonObject.toString());
                LogUtils.i(TAG, "publish empty msg to topic " + topic + " with retained true");
                // An empty retained payload clears the retained message on this topic at the
                // broker, so the same request is not delivered again on the next subscribe.
                MqttManager.getInstance().publish(topic, "".getBytes(), info.getWill().getWill_qos(), true);
            }
        } else if ("logout".equals(action)) {
            // The message text is saved for LoginUtils before the logout broadcast, so the
            // receiver can show it.
            LoginUtils.loginErrorMsg = jsonObject.optString("message");
            ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 9);
        } else if ("online-reminder".equals(action)) {
            LogUtils.i(TAG, "pc client is online");
            currentOnlinePCClientId = jsonObject.optString("client_id");
            ObserverManager.sendMessage("online-reminder", jsonObject.toString());
        } else if ("bind-mac".equals(action)) {
            ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 4);
        } else if ("change-pwd".equals(action)) {
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_CONNECT_FAILURE_RE_LOGIN_BY_PASS");
        } else if ("reset".equals(action)) {
            ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 5);
        } else if ("relogin".equals(action)) {
            ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 6);
        } else if ("bind-weixin".equals(action)) {
            SPUtils.putString("WECHAT_NICK", jsonObject.optString("nick"));
            SPUtils.putBoolean("HAS_WECHAT", true);
            ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
        } else if ("unbind-weixin".equals(action)) {
            // Last login type 2 forces a logout with code 7; any other type only clears the stored
            // WeChat fields and refreshes settings.
            int previousType = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", -1);
            if (previousType == 2) {
                ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 7);
            } else {
                SPUtils.putString("WECHAT_NICK", "");
                SPUtils.putBoolean("HAS_WECHAT", false);
                ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
            }
        } else if ("bind-mobile".equals(action)) {
            SPUtils.putString("SP_MOMILE", jsonObject.optString("mobile"));
            ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
        } else if ("unbind-mobile".equals(action)) {
            // Last login type 4 or 1 forces a logout with code 8; otherwise the stored mobile
            // number is cleared.
            int previousType = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", -1);
            if (previousType == 4 || previousType == 1) {
                ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 8);
            } else {
                SPUtils.putString("SP_MOMILE", "");
                ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
            }
        } else if ("change-dns".equals(action)) {
            // The fetch is asynchronous: the first lambda stores the result as DNS_CONFIG before
            // asking the VPN to reconnect and the DNS UI to refresh, and the second only logs,
            // leaving the old config in place.
            ApiRequestUtils.getDNSInfo().Z(s -> {
                SPUtils.putString("DNS_CONFIG", s);
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_BROADCAST_NEED_RECONNECT");
                ObserverManager.sendMessage("BROADCAST_FOR_REFRESH_DNS_UI");
            }, throwable -> LogUtils.i(TAG, "get dns info failure msg = " + throwable.getMessage()));
        } else {
            LogUtils.i(TAG, "other undeal matt action = " + action);
        }

    }


    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    /**
     * Returns null until setMqttInfo has run.
     */
    public MQTTInfo getMqttInfo() {
        return info;
    }

    public void setMqttInfo(MQTTInfo info) {
        this.info = info;
    }

    private MQTTCallBackImpl() {

    }
}
