/*
 * Receives MQTT messages for the signed-in user and turns them into app-wide broadcasts through
 * ObserverManager, cached profile updates and stored messages. messageArrived splits the topic on
 * '/', drops topics whose third segment differs from the user's VPN id, treats group '1' as
 * desktop-client online status, and passes every other group to handleMessage, which dispatches on
 * the JSON 'action' field. The class also caches the MQTTInfo used by MQTTActionImpl: getMqttInfo
 * fetches it on first use by blocking on a token request and persists its client id and expiry.
 * onlineClientId links the two paths: an 'online-reminder' action records a client, and a later
 * offline status for that client clears it and broadcasts a reminder.
 */
package com.brivatia.appcommon.utils;

import android.text.TextUtils;

import app.mqtt.MqttManager;
import app.session.UserInfo2;
import app.session.UserInfoController;

import com.brivatia.appcommon.bean.MQTTInfo;
import com.brivatia.appcommon.bean.Message;
import com.brivatia.appcommon.database.localmsg.MessageDateBase;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.IpV4Utils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.interfaces.IGetDataCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class MQTTCallBackImpl implements MqttCallback {

    /**
     * Cached connection info; filled by fetchMqttInfo or setMqttInfo, and used by handleMessage
     * for client-id filtering and the will QoS.
     */
    public MQTTInfo info;

    /**
     * Client id from the latest 'online-reminder' action; null when none is recorded or after its
     * offline status was handled.
     */
    public String onlineClientId;


    public static class MQTTCallbackInnerClass{

        public static MQTTCallBackImpl instance = new MQTTCallBackImpl();

        private MQTTCallbackInnerClass(){}

        public static MQTTCallBackImpl getInstance(){
            return instance;
        }
    }

    public static MQTTCallBackImpl getInstance(){
        return MQTTCallBackImpl.MQTTCallbackInnerClass.getInstance();
    }

    private MQTTCallBackImpl(){}

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Payload is decoded with the default charset.
        String msg = new String(message.getPayload());
        LogUtils.i("MQTTCallBackImpl","arrived topic = "+topic);
        LogUtils.i("MQTTCallBackImpl","arrived mqtt msg = "+msg);
        if(!TextUtils.isEmpty(topic)){
            // Example: topic p/q/alice/2 splits into p, q, alice, 2; it is handled only when the
            // user's VPN id is alice, and 2 becomes the group.
            String[] topicSplit = topic.split("/");
            if(UserInfoController.getInstance().getUserInfo().getVpnId().equals(topicSplit[2])){
                String topicGroup = topicSplit[3];
                if(topicGroup.equals("1")){
                    JSONObject jsonObject = new JSONObject(msg);
                    // A status without is_online counts as offline.
                    boolean isOnline = jsonObject.has("is_online") && jsonObject.optBoolean("is_online");
                    if(jsonObject.has("terminal")) {
                        int terminalType = jsonObject.optInt("terminal");
                        // Only terminal types 1, 4 and 5 are checked; other types are ignored.
                        if(terminalType == 1 || terminalType == 4 || terminalType == 5){
                            String clientId = jsonObject.optString("client_id");
                            // The second '|' part of client_id is compared with onlineClientId.
                            // Example: 'x|abc' matches onlineClientId 'abc'; a value without
                            // exactly one '|' never matches.
                            String[] clientIdSplit = clientId.split("\\|");
                            if (!TextUtils.isEmpty(onlineClientId) && !isOnline && clientIdSplit != null && clientIdSplit.length == 2) {
                                if(onlineClientId.equals(clientIdSplit[1])) {
                                    LogUtils.e("MQTTCallBackImpl", "pc client is not online");
                                    // Clearing it means only the first offline report for that
                                    // client raises the reminder.
                                    onlineClientId = null;
                                    ObserverManager.sendMessage("online-reminder");
                                }
                            }
                        }
                    }
                }else{
                    JSONObject jsonObject = new JSONObject(msg);
                    String action = jsonObject.optString("action");
                    handleMessage(topic, action, topicGroup, jsonObject);
                }
            }
        }
    }

    /**
     * Group '2' messages are acted on only when their mqtt_client_id equals this device's client
     * id, and are dropped when the field is missing; other groups pass straight through. Actions
     * match by exact string, and unknown ones are only logged.
     */
    public final void handleMessage(String topic, String action, String topicGroup, JSONObject jsonObject) throws JSONException {
        boolean didFilter = true;
        if(topicGroup.equals("2")){
            String clientId = "";
            if(jsonObject.has("mqtt_client_id")) {
                clientId = jsonObject.optString("mqtt_client_id");
                didFilter = info.getClientId().equals(clientId);
            }else{
                didFilter = false;
            }
        }
        if(!didFilter){
            return;
        }
        if ("2fa-mobile-auth".equals(action)) {
            // getString, unlike optString, throws JSONException when 'member' is absent, and that
            // exception leaves handleMessage.
            String msgUser = jsonObject.getString("member");
            if(!TextUtils.isEmpty(msgUser)){
                String userName = UserInfoController.getInstance().getUserInfo().getVpnId();
                if (msgUser.equals(userName) ) {
                    ObserverManager.sendMessage("BORADCAST_FOR_DEVICE_CHECK", jsonObject.toString());
                    //将该topic消息置空
                    LogUtils.i("MQTTCallBackImpl", "publish empty msg to topic " + topic + " with retained true");
                    // A zero-length retained payload removes the broker's retained message on this
                    // topic, so the request is not delivered again on the next subscribe.
                    MqttManager.getInstance().publish(topic, "".getBytes(), info.getWill().getWill_qos(), true);
                }
            }
        } else if ("logout".equals(action)) {
            String msg = jsonObject.optString("message");
            LoginUtils.pendingToken = msg;
            ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 9);
        }else if("online-reminder".equals(action)){
            LogUtils.i( "MQTTCallBackImpl", "pc client is online");
            onlineClientId = jsonObject.optString("client_id");
            ObserverManager.sendMessage("online-reminder", jsonObject.toString());
        }else if("bind-mac".equals(action)){
            try{
                // A MAC mismatch and any failure while reading or comparing it both end in logout
                // code 4; only the server's value is upper-cased before comparison.
                String mac = jsonObject.optString("mac");
                if(!TextUtils.isEmpty(mac)){
                    String curMac = IpV4Utils.getMacAddress();
                    if(!curMac.equals(mac.toUpperCase())){
                        ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 4);
                    }
                }
            }catch (Exception e){
                LogUtils.e("MQTTCallBackImpl", "match mqtt mac address failure");
                ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 4);
            }
        }else if("change-pwd".equals(action)){
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "change-pwd");
        }else if("reset".equals(action)){
            ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 5);
        }else if("relogin".equals(action)){
            // With 'from', only change-pwd causes a broadcast and other values do nothing; without
            // 'from' the user is logged out with code 10.
            if(jsonObject.has("from")){
                String from = jsonObject.optString("from");
                LogUtils.e("MQTTCallBackImpl", "from value = "+from);
                if("change-pwd".equals(from)) {
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "change-pwd");
                }
            }else{
                ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 10);
            }
        }else if("bind-weixin".equals(action)){
            String nick = jsonObject.optString("nick");
            UserInfo2 authCache = UserInfoController.getInstance().getUserInfo();
            authCache.setWechatNick(nick);
            authCache.setHasWechat(true);
            UserInfoController.getInstance().saveUserInfo(authCache);
            ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
        }else if("unbind-weixin".equals(action)){
            // -1 is the default when no last login type is stored; only type 2 forces logout, any
            // other value clears the cached WeChat binding.
            int previousLoginType = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", -1);
            if(previousLoginType == 2){
                ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 7);
            }else {
                UserInfo2 authCache = UserInfoController.getInstance().getUserInfo();
                authCache.setHasWechat(false);
                authCache.setWechatNick("");
                UserInfoController.getInstance().saveUserInfo(authCache);
                ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
            }
        }else if("bind-mobile".equals(action)){
            String mobileNumber = jsonObject.optString("mobile");
            UserInfo2 authCache = UserInfoController.getInstance().getUserInfo();
            authCache.setMobile(mobileNumber);
            UserInfoController.getInstance().saveUserInfo(authCache);
            ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
        }else if("unbind-mobile".equals(action)){
            int previousLoginType = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", -1);
            // Types 4 and 1 force logout with code 8; any other value, including the -1 default,
            // clears the stored mobile number.
            if(previousLoginType == 4 || previousLoginType == 1){
                ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 8);
            }else {
                UserInfo2 authCache = UserInfoController.getInstance().getUserInfo();
                authCache.setMobile("");
                UserInfoController.getInstance().saveUserInfo(authCache);
                ObserverManager.sendMessage("REFRESH_SETTINGS_PAGE_BROADCAST");
            }
        }else if("change-dns".equals(action)){
            // The new DNS config is stored before the reconnect and UI-refresh broadcasts go out;
            // a failed request is only logged and changes nothing.
            ApiRequestUtils.getDnsInfo().compose(SubscribeUtils.applyObservableSchedulers()).subscribe(dnsResult -> {
                SPUtils.putString("DNS_CONFIG", dnsResult);
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_BROADCAST_NEED_RECONNECT");
                ObserverManager.sendMessage("BROADCAST_FOR_REFRESH_DNS_UI");
            }, error -> {
                LogUtils.i("MQTTCallBackImpl", "get dns info failure msg = "+error.getMessage());
            });
        }else if("message".equals(action)){
            String msgType = jsonObject.optString("type");
            if(!TextUtils.isEmpty(msgType)){
                if("service-expired".equals(msgType)){
                    // service-expired and activity build the same record apart from msgType, 1
                    // here and 2 below; the broadcast goes out only after saveMessage inserts it,
                    // and a failed insert is logged with no broadcast.
                    Message message = new Message();
                    message.setRead(false);
                    message.setMsgType(1);
                    message.setUrl(jsonObject.optString("url"));
                    message.setMessageid(jsonObject.optString("messageid"));
                    message.setTitle(jsonObject.optString("title"));
                    message.setContent(jsonObject.optString("content"));
                    message.setInsertTime(System.currentTimeMillis());
                    message.setDate(jsonObject.optString("date"));
                    message.setBtnDesc(jsonObject.optString("btntext"));
                    message.setMember(UserInfoController.getInstance().getUserInfo().getVpnId());
                    Observable.just(message).map(MQTTCallBackImpl::saveMessage).compose(SubscribeUtils.applyObservableSchedulers()).subscribe(newMessage -> ObserverManager.sendMessage("activity", newMessage), error -> {
                        LogUtils.e("MQTTCallBackImpl", "save message to date failure");
                    });
                }else if("activity".equals(msgType)){
                    Message message = new Message();
                    message.setRead(false);
                    message.setMsgType(2);
                    message.setUrl(jsonObject.optString("url"));
                    message.setMessageid(jsonObject.optString("messageid"));
                    message.setTitle(jsonObject.optString("title"));
                    message.setContent(jsonObject.optString("content"));
                    message.setDate(jsonObject.optString("date"));
                    message.setBtnDesc(jsonObject.optString("btntext"));
                    message.setInsertTime(System.currentTimeMillis());
                    message.setMember(UserInfoController.getInstance().getUserInfo().getVpnId());
                    Observable.just(message).map(MQTTCallBackImpl::saveMessage).compose(SubscribeUtils.applyObservableSchedulers()).subscribe(newMessage -> ObserverManager.sendMessage("activity", newMessage), error -> {
                        LogUtils.e("MQTTCallBackImpl", "save message to date failure");
                    });
                }
            }
        }else if("change-notice".equals(action)){
            ObserverManager.sendMessage("change-notice");
        }else if("otp-operate".equals(action)){
            JSONObject paramsJson = jsonObject.optJSONObject("params");
            // Only otpstatus '1' acts: stored OTP entries whose user equals 'member' are deleted
            // in the getData callback, while the 'otp-operate' broadcast is sent after getData
            // returns, outside that callback.
            String otpstatus = paramsJson.optString("otpstatus");
            String user = jsonObject.optString("member");
            if(!TextUtils.isEmpty(otpstatus)) {
                if ("1".equals(otpstatus)) {
                    com.brivatia.pgy.dynamictoken.OTPManager.getInstance().getData(new IGetDataCallback() {

                        @Override
                        public void getData(List<OtpInfo> list) {
                            for(OtpInfo otpInfo : list) {
                                if(!TextUtils.isEmpty(user) && user.equals(otpInfo.getUser())) {
                                    com.brivatia.pgy.dynamictoken.OTPManager.getInstance().deleteInfo(otpInfo);
                                }
                            }
                        }

                        @Override
                        public void getDataFailure(ApiException e) {

                        }
                    });
                    ObserverManager.sendMessage("otp-operate", user);
                }
            }
        }else if("change-login-device".equals(action)){
            String deviceid = jsonObject.optString("deviceid");
            String op = jsonObject.optString("op");
            if(!TextUtils.isEmpty(op)){
                // Only op 'delete' is forwarded, carrying deviceid; other values are ignored.
                if("delete".equals(op)){
                    ObserverManager.sendMessage("change-login-device", deviceid);
                }
            }
        }else if("disable-wifi-account".equals(action)){
            // 无需处理
        }else{
            LogUtils.i("MQTTCallBackImpl", "other undeal mqtt action = "+action);
        }
    }


    public static Message saveMessage(Message message) throws Exception {
        // Returns its input so it can serve as a map step; the insert runs on whichever thread the
        // surrounding Rx chain subscribes on.
        MessageDateBase.getInstance(AppInstance.getInstance().getApplication()).getMessageDao().insert(message);
        return message;
    }


    @Override
    public void connectionLost(Throwable throwable) {

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }



    public MQTTInfo getMqttInfo(){
        // While nothing is cached, the caller blocks on the latch until applyPublishToken answers.
        // Both outcomes count the latch down; on error info stays null and null is returned. On
        // interruption the stack trace is printed and the current value returned.
        if(info == null) {
            final CountDownLatch latch = new CountDownLatch(1);
            String appKey = AppInstance.getInstance().getAppKey();
            ApiRequestUtils.applyPublishToken(appKey).subscribe(value -> fetchMqttInfo(latch, value), error -> {
                LogUtils.e("MQTTCallBackImpl", "get mqttinfo failure for " + error.getMessage());
                latch.countDown();
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private void fetchMqttInfo(CountDownLatch latch, String result) throws Exception {
        // If parsing or storing throws, RxJava 2 routes the exception to the error consumer above,
        // which still releases the latch.
        info = LoginUtils.parseMqttInfo(result);
        SPUtils.putString("MQTT_CLIENT_ID_KEY",info.getClientId());
        SPUtils.putString("MQTT_CLIENT_ID_EXPIREDATA_KEY",info.getExpireData());
        latch.countDown();
    }

    public void setMqttInfo(MQTTInfo info){
        // Replaces the cache without persisting anything; passing null makes the next getMqttInfo
        // fetch again.
        this.info = info;
    }

}
