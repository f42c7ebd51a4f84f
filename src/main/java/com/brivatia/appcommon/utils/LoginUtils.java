/*
 * Login-state helpers that share static fields. Several logout paths disconnect MQTT, stop SMB
 * tasks, clear the cached resource list kept per VPN id, close a running VPN service, log out of
 * analytics and navigate to the "login" destination. logoutInternal also updates and saves the
 * stored user info, then ends in logoutToLogin, which additionally turns off the WECHAT_LOGIN and
 * auto login preferences. logoutClearResource navigates by itself and leaves those two preferences
 * as they were. saveTokens stores the access and refresh tokens plus a "ser" value read from the
 * access token's middle segment, and parseMqttInfo turns the MQTT credentials response into an
 * MQTTInfo.
 */
package com.brivatia.appcommon.utils;

import android.text.TextUtils;

import androidx.navigation.fragment.NavHostFragment;

import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.bean.MQTTInfo;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.Base64Util;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.smblib.SMBManager;
import com.brivatia.vpnmanager.VPNManager;

import app.session.UserInfo2;
import app.session.UserInfoController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    /**
     * Process-wide flags. In this class, only autoLoginDisabled and mqttDisabled are reset on
     * logout, and pendingSwitch is reset by resetPendingSwitch; the others are not written here.
     */
    public static boolean pendingSwitch, loggingOut, loginChecked, autoLoginDisabled, mqttDisabled;
    public static int pendingType;
    public static String pendingToken, pendingKey, loginPhoneNum;
    public static UserInfo2 account;

    /**
     * store the account and log out, keeping the saved password
     *
     * @param fragment current fragment
     * @param info     account to store
     */
    public static void setCallbackAndLogin(BaseFragment fragment,
                                           UserInfo2 info) {
        // The account is kept in the static field before logout, and passing false for clearToken
        // leaves the saved password in place.
        account = info;
        logoutInternal(fragment, false);
    }

    /**
     * close the vpn, turn off wechat and auto login, and open the login page
     *
     * @param fragment current fragment
     */
    public static void logoutToLogin(BaseFragment fragment) {
        // The VPN service is closed only when it is running.
        if (VpnNetworkHelper.isVpnServiceRunning(fragment.getActivity())) {
            VPNManager.getInstance().closeVpnService(fragment.getActivity());
        }
        SensorDataAnalytics.logout();
        SPUtils.putBoolean("WECHAT_LOGIN", false);
        SPUtils.putBoolean("intent_setting_auto_login", false);
        // Navigation comes last, after the preferences are written.
        Router.getInstance().build("login").navigation(NavHostFragment.findNavController(fragment), "login", false);
    }

    /**
     * log out and clear the saved password
     *
     * @param fragment current fragment
     */
    public static void logoutClearToken(BaseFragment fragment) {
        logoutInternal(fragment, true);
    }

    /**
     * disconnect mqtt, stop smb tasks, clear cached local resources and open the login page
     *
     * @param fragment current fragment
     */
    public static void logoutClearResource(BaseFragment fragment) {
        // Unlike logoutInternal, this does not change currentLogin or the password and does not
        // save the user info.
        autoLoginDisabled = false;
        mqttDisabled = false;
        MQTTActionImpl.getInstance().disconnectMqtt();
        SMBManager.getInstance().stopAllTask();
        // The key is the VPN id followed by LOCAL_RESOURCE_CONTENT_KEY, the same key
        // logoutInternal clears.
        SPUtils.putString(UserInfoController.getInstance().getUserInfo().getVpnId() + "LOCAL_RESOURCE_CONTENT_KEY", "");
        if (VpnNetworkHelper.isVpnServiceRunning(fragment.getActivity())) {
            VPNManager.getInstance().closeVpnService(fragment.getActivity());
        }
        SensorDataAnalytics.logout();
        Router.getInstance().build("login").navigation(NavHostFragment.findNavController(fragment), "login", false);
    }

    /**
     * A key missing from the map passes null for that preference.
     */
    public static void saveServiceInfo(HashMap<String, String> hashMap) {
        SPUtils.putString("servicename", hashMap.get("servicename"));
        SPUtils.putString("typeid", hashMap.get("typeid"));
        SPUtils.putString("expiredays", hashMap.get("expiredays"));
        SPUtils.putString("icontype", hashMap.get("icontype"));
    }

    /**
     * Returns 0 on success and also for empty input, where nothing is stored. Returns -1 when
     * access_token is missing or has no "." or when any JSON parse fails.
     */
    public static int saveTokens(String accessToken) {
        if (!TextUtils.isEmpty(accessToken)) {
            try {
                JSONObject jsonObject = new JSONObject(accessToken);
                String pgyAccToken = JsonUtils.parseJsonString(jsonObject, "access_token");
                if (TextUtils.isEmpty(pgyAccToken) || pgyAccToken.indexOf(".") < 0) {
                    return -1;
                }
                // Takes the text from the first dot through the last dot inclusive, so
                // "aaa.bbb.ccc" yields ".bbb.". The decoded text must be a JSON object that holds
                // "ser".
                String tokenBody = pgyAccToken.substring(pgyAccToken.indexOf("."), pgyAccToken.lastIndexOf(".") + 1);
                String tokenJsonObj = Base64Util.decode(tokenBody);
                JSONObject jsonObj = new JSONObject(tokenJsonObj);
                String urlRefreshToken = JsonUtils.parseJsonString(jsonObj, "ser");
                String refresh_token = JsonUtils.parseJsonString(jsonObject, "refresh_token");
                String refresh_expires = JsonUtils.parseJsonString(jsonObject, "refresh_expires");
                // The four values are written only after every parse has succeeded, so a failure
                // leaves the previously stored tokens untouched.
                SPUtils.putString("URL_REFRESH_TOKEN", urlRefreshToken);
                SPUtils.putString("access_token", pgyAccToken);
                SPUtils.putString("refresh_token", refresh_token);
                SPUtils.putLong("refresh_expires", StringUtils.string2Long(refresh_expires));
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * clear switch flag
     */
    public static void resetPendingSwitch() {
        pendingSwitch = false;
    }

    /**
     * clearToken is unboxed, so it must not be null. MQTT and SMB are stopped before the user info
     * is saved and the cached resource key is cleared, and navigation to login comes last through
     * logoutToLogin.
     */
    public static void logoutInternal(BaseFragment fragment, Boolean clearToken) {
        autoLoginDisabled = false;
        mqttDisabled = false;
        MQTTActionImpl.getInstance().disconnectMqtt();
        SMBManager.getInstance().stopAllTask();
        UserInfo2 userInfo2 = UserInfoController.getInstance().getUserInfo();
        // Only a currentLogin of 1 is reset to 0; other values are saved unchanged.
        if (userInfo2.getCurrentLogin() == 1) {
            userInfo2.setCurrentLogin(0);
        }
        if (clearToken) {
            userInfo2.setPassword("");
        }
        UserInfoController.getInstance().saveUserInfo(userInfo2);
        SPUtils.putString(userInfo2.getVpnId() + "LOCAL_RESOURCE_CONTENT_KEY", "");
        logoutToLogin(fragment);
    }

    /**
     * Never returns null: a parse error is logged, and the fields set up to that point are kept.
     * "message" is required, and without "data" only the message is set.
     */
    public static MQTTInfo parseMqttInfo(String json) {
        MQTTInfo mqttInfo = new MQTTInfo();
        try {
            JSONObject jsonRoot = new JSONObject(json);

            String message = jsonRoot.getString("message");
            mqttInfo.setMessage(message);

            if (!jsonRoot.has("data")) {
                return mqttInfo;
            }
            JSONObject jsonData = jsonRoot.getJSONObject("data");

            // These four fields are required. A missing one aborts parsing before the broker,
            // token or topics are set, which leaves only the message.
            String token = jsonData.getString("token");
            String expiresAt = jsonData.getString("expires_at");
            String clientID = jsonData.getString("client_id");
            String userName = jsonData.getString("user_name");

            // The broker is optional. A will needs will_topic and will_qos, and will_retain
            // defaults to false when absent.
            if (jsonData.has("mqtt_broker")) {
                JSONObject jsonBroker = jsonData.getJSONObject("mqtt_broker");
                String domain = jsonBroker.getString("domain");
                int port = jsonBroker.getInt("port");
                mqttInfo.setDomain(domain);
                mqttInfo.setPort(port);

                if (jsonBroker.has("will_topic")) {
                    String willTopic = jsonBroker.getString("will_topic");
                    int willQos = jsonBroker.getInt("will_qos");
                    boolean willRetain = jsonBroker.has("will_retain") && jsonBroker.getBoolean("will_retain");
                    MQTTInfo.Will will = new MQTTInfo.Will();
                    will.setWill_topic(willTopic);
                    will.setWill_qos(willQos);
                    will.setWill_retain(willRetain);
                    mqttInfo.setWill(will);
                }
            }

            mqttInfo.setToken(token);
            mqttInfo.setExpireData(expiresAt);
            LogUtils.e("LoginUtils", "get clientid value = " + clientID);
            mqttInfo.setClientId(clientID);
            mqttInfo.setUserName(userName);

            if (jsonData.has("topics")) {
                JSONArray topicsArray = jsonData.getJSONArray("topics");
                ArrayList<MQTTInfo.Topic> topics = new ArrayList<>();
                for (int i = 0; i < topicsArray.length(); i++) {

                    JSONObject topicObj = topicsArray.getJSONObject(i);
                    String topic = topicObj.getString("topic");
                    String operate = topicObj.getString("operate");

                    // A topic with an empty operate string is skipped entirely.
                    if (TextUtils.isEmpty(operate)) {
                        continue;
                    }

                    boolean canPublish = false, canSubscribe = false;
                    // Tokens are matched case-insensitively but not trimmed. So "R,W" grants both
                    // rights, "r" grants subscribe, " W" grants nothing, and unknown tokens are
                    // ignored.
                    String[] operateArray = operate.split(",");
                    for (String o : operateArray) {
                        if (o.equalsIgnoreCase("R")) {
                            canSubscribe = true;
                        } else if (o.equalsIgnoreCase("W")) {
                            canPublish = true;
                        }
                    }

                    MQTTInfo.Topic topicPermission = new MQTTInfo.Topic();
                    topicPermission.setTopic(topic);
                    topicPermission.setCanPublish(canPublish);
                    topicPermission.setCanSubscribe(canSubscribe);

                    topics.add(topicPermission);
                }
                // Topics are set only when the whole array parsed; an error in any entry drops the
                // entire list.
                mqttInfo.setTopics(topics);
            }

        } catch (JSONException e) {
            LogUtils.i("LoginUtils", "[ parseJSON ] excep" + e.getMessage());
        }
        return mqttInfo;
    }

}
