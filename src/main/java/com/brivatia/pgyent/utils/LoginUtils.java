/*
 * Saves login, VPN, service-level and MQTT details from server responses into SPUtils preferences,
 * and clears them on logout. parseRouterLoginInfo turns the login JSON into a string map and
 * stores a few flags directly. That map carries every key handleVpnInfoResponse reads. doLogout
 * stops MQTT and SMB work, blanks the saved password through clearAccountPassword, then runs
 * doClearLoginParams, which closes the VPN, wipes stored keys and returns to the login screen.
 * Public static fields hold state shared across callers.
 */
package com.brivatia.pgyent.utils;

import android.text.TextUtils;

import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.Base64Util;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.MQTTInfo;
import com.brivatia.pgyent.bean.UserInfo;
import com.brivatia.pgyent.database.local.LocalDateBase;
import com.brivatia.pgyent.ui.fragment.resource.NewResourceUI;
import com.brivatia.smblib.SMBManager;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;

import e.a.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    public static final int LOGIN_ERROR_TYPE_RELOGIN = 1;
    public static final int LOGIN_ERROR_TYPE_CHANGE_PASS = 2;
    public static final int LOGIN_ERROR_TYPE_PERSON_ACCOUNT = 3;
    public static final int LOGIN_ERROR_TYPE_CHANGE_MAC = 4;
    public static final int LOGIN_ERROR_TYPE_RESET_UID = 5;
    public static final int LOGIN_ERROR_TYPE_DELETE_UID = 6;
    public static final int LOGIN_ERROR_UNBIND_WECHAT = 7;
    public static final int LOGIN_ERROR_UNBIND_MOBILE = 8;
    public static final int LOGIN_ERROR_BY_UNKNOW = 9;
    public static final int LOGIN_NO_ERROR = 0;
    public static String loginErrorMsg;
    public static int loginErrorType;
    public static boolean doLogoutOperate;
    //是否已经调用了获取本地数据的方法
    public static boolean hasRequestLocalData;
    public static UserInfo changeUserInfo;
    public static boolean refreshLoginUI;
    public static String loginPhoneNum;
    private final static String TAG = "LoginUtils";
    /**
     * Permission codes inside a topic's comma-separated "operate" string, compared
     * case-insensitively: R grants subscribe and W grants publish.
     */
    private static final String OPERATION_READ = "R";
    private static final String OPERATION_WRITE = "W";

    /**
     * 处理并保存登陆成功后返回的vpn信息
     */
    public static void handleVpnInfoResponse(HashMap<String, String> vpnDetail) {
        // Expects the map built by parseRouterLoginInfo; a key missing from the map is passed on
        // to SPUtils as null.
        String vpnid = vpnDetail.get("vpnid");
        String password = vpnDetail.get("password");
        String apiaddress = vpnDetail.get("apiaddress");
        //储存的地址不为空时，将协议补齐
        if (TextUtils.isEmpty(apiaddress)) {
            apiaddress = SPUtils.getString("PRIVATIZATION_API", "");
        } else {
            apiaddress = "https://" + apiaddress;
        }
        // BASE_API ends up as either the private API address saved earlier or the server-given
        // host with the https scheme prepended.
        SPUtils.putString("BASE_API", apiaddress);
        SPUtils.putString("sp_vpn_password", password);
        SPUtils.putString("sp_vpn_id", vpnid);
        SPUtils.putString("sp_group_name", vpnDetail.get("networkname"));
        SPUtils.putString("SP_MOMILE", vpnDetail.get("mobile"));
        SPUtils.putString("SP_MEMO", vpnDetail.get("memo"));
        SPUtils.putString("SP_HOST_ID", vpnDetail.get("hostid"));
        SPUtils.putString("SP_IP", vpnDetail.get("ip"));
        SPUtils.putString("WECHAT_NICK", vpnDetail.get("wechatnick"));
        SPUtils.putString("SP_VPN_STATUS", vpnDetail.get("vpnstatus"));
        SPUtils.putString("networkid", vpnDetail.get("networkid"));
        SPUtils.putString("userid", vpnDetail.get("userid"));
        SPUtils.putString("nat_server", vpnDetail.get("nat_server"));
    }

    /**
     * 保存路由或者恩墙的归属信息
     */
    public static HashMap<String, String> parseRouterLoginInfo(String routerInfo) throws JSONException {
        // new JSONObject throws JSONException on malformed text. Each string field is copied
        // through JsonUtils.parseJsonString, so the map always holds the same 25 keys.
        LogUtils.i("routerInfo:" + routerInfo);
        HashMap<String, String> keyValue = new HashMap<>();
        JSONObject jsonObject = new JSONObject(routerInfo);
        keyValue.put("hostid", JsonUtils.parseJsonString(jsonObject, "hostid"));
        keyValue.put("ip", JsonUtils.parseJsonString(jsonObject, "ip"));
        keyValue.put("mac", JsonUtils.parseJsonString(jsonObject, "mac"));
        keyValue.put("mask", JsonUtils.parseJsonString(jsonObject, "mask"));
        keyValue.put("key", JsonUtils.parseJsonString(jsonObject, "key"));
        keyValue.put("type", JsonUtils.parseJsonString(jsonObject, "type"));
        keyValue.put("server", JsonUtils.parseJsonString(jsonObject, "server"));
        keyValue.put("p2p_address", JsonUtils.parseJsonString(jsonObject, "p2p_address"));
        keyValue.put("p2p_key", JsonUtils.parseJsonString(jsonObject, "p2p_key"));
        keyValue.put("dev_type", JsonUtils.parseJsonString(jsonObject, "dev_type"));
        keyValue.put("expiredate", JsonUtils.parseJsonString(jsonObject, "expiredate"));
        keyValue.put("vpnstatus", JsonUtils.parseJsonString(jsonObject, "vpnstatus"));
        keyValue.put("isreview", JsonUtils.parseJsonString(jsonObject, "isreview"));
        keyValue.put("typeid", JsonUtils.parseJsonString(jsonObject, "typeid"));
        keyValue.put("vpnid", JsonUtils.parseJsonString(jsonObject, "vpnid"));
        keyValue.put("password", JsonUtils.parseJsonString(jsonObject, "password"));
        keyValue.put("mobile", JsonUtils.parseJsonString(jsonObject, "mobile"));
        keyValue.put("apiaddress", JsonUtils.parseJsonString(jsonObject, "apiaddress"));
        keyValue.put("networkid", JsonUtils.parseJsonString(jsonObject, "networkid"));
        keyValue.put("networkname", JsonUtils.parseJsonString(jsonObject, "networkname"));
        keyValue.put("defaultnetworkid", JsonUtils.parseJsonString(jsonObject, "defaultnetworkid"));
        keyValue.put("memo", JsonUtils.parseJsonString(jsonObject, "memo"));
        keyValue.put("wechatnick", JsonUtils.parseJsonString(jsonObject, "wechatnick"));
        keyValue.put("nat_server", JsonUtils.parseJsonString(jsonObject, "nat_server"));
        keyValue.put("userid", JsonUtils.parseJsonString(jsonObject, "userid"));
        // These values skip the map and go straight to preferences as a side effect; RSA transfer
        // is switched on only when encrypt_type equals 1.
        SPUtils.putBoolean("is_start_rsa_transfer", JsonUtils.parseJsonInt(jsonObject, "encrypt_type") == 1);
        SPUtils.putBoolean("FIRST_CHANGE_LOGIN_PASS_ISDISPLAYWIN", JsonUtils.parseJsonBoolean(jsonObject, "isdisplaywin"));
        SPUtils.putBoolean("HAS_WECHAT", JsonUtils.parseJsonBoolean(jsonObject, "haswechat"));
        SPUtils.putBoolean("SP_UPLOAD_LINK", JsonUtils.parseJsonBoolean(jsonObject, "isuploadlink"));
        SPUtils.putInt("network_type", JsonUtils.parseJsonInt(jsonObject, "networktype"));
        SPUtils.putInt("VPN_CONTROL_STATE", JsonUtils.parseJsonInt(jsonObject, "state"));
        return keyValue;
    }

    /**
     * 保存等级
     */
    public static void handleLevelResponse(HashMap<String, String> levelInfo) {
        // Reads four keys from the level map; a key the map lacks is passed on as null.
        SPUtils.putString("servicename", levelInfo.get("servicename"));
        SPUtils.putString("typeid", levelInfo.get("typeid"));
        SPUtils.putString("expiredays", levelInfo.get("expiredays"));
        SPUtils.putString("icontype", levelInfo.get("icontype"));
    }

    public static BaseFragment clearAccountPassword(BaseFragment fragment) throws Exception {
        // Deletes every stored VPN group, then blanks the password of the first stored user whose
        // account equals the saved sp_vpn_id. This must run before doClearLoginParams empties
        // sp_vpn_id, or no user would match.
        VpnBeanDataBase.getInstance(fragment.getActivity()).getVpnGroupDao().deleteAll();
        List<UserInfo> userInfoList = LocalDateBase.getInstance(null).userInfoDao().getAll();
        for (UserInfo userInfo : userInfoList) {
            if (userInfo.getAccount().equals(SPUtils.getString("sp_vpn_id", ""))) {
                userInfo.setPassword("");
                LocalDateBase.getInstance(null).userInfoDao().update(userInfo);
                break;
            }
        }
        return fragment;
    }

    /**
     * 具体执行退出操作
     */
    public static void doLogout(final BaseFragment fragment) {
        // needReconnect is set and the MQTT and SMB work is stopped before any stored credentials
        // are cleared.
        NewResourceUI.needReconnect = true;
        MQTTActionImpl.getInstance().stopMqttConnect();
        SMBManager.getInstance().stopAllTask();
        // doClearLoginParams runs after clearAccountPassword in the success lambda, and with the
        // original fragment in the error lambda, so a failing database step still logs the user
        // out.
        j_2.I(fragment)
                .J(item -> clearAccountPassword(item))
                .h(SubscribeUtils.switchSchedulers())
                .Z(temp -> doClearLoginParams(temp), throwable -> doClearLoginParams(fragment));
    }

    public static void doClearLoginParams(BaseFragment temp) {
        // The VPN service is closed only when VpnNetworkHelper reports it running.
        boolean vpnConnected = VpnNetworkHelper.isWorked(temp.getActivity());
        if (vpnConnected) {
            VPNManager.getInstance().closeVpnService();
        }
        // The per-account resource key is built from sp_vpn_id, so it must be cleared before
        // sp_vpn_id itself is emptied below.
        SPUtils.putString(SPUtils.getString("sp_vpn_id", "") + "LOCAL_RESOURCE_CONTENT_KEY", "");
        SensorDataAnalytics.unRegisterCommonProperty();
        SPUtils.putString("BASE_API", "");
        SPUtils.putString("sp_vpn_password", "");
        SPUtils.putString("sp_vpn_id", "");
        SPUtils.putString("sp_group_name", "");
        SPUtils.putString("SP_MOMILE", "");
        SPUtils.putString("SP_MEMO", "");
        SPUtils.putString("SP_HOST_ID", "");
        SPUtils.putString("SP_IP", "");
        SPUtils.putString("WECHAT_NICK", "");
        SPUtils.putString("SP_VPN_STATUS", "");

        SPUtils.putString("servicename", "");
        SPUtils.putString("typeid", "");
        SPUtils.putString("expiredays", "");
        SPUtils.putString("access_token", "");

        SPUtils.putBoolean("WECHAT_LOGIN", false);
        SPUtils.putString("LOGIN_BY_ACCOUNT_VALUE", "");
        SPUtils.putString("access_token", "");
        SPUtils.putString("URL_REFRESH_TOKEN", "");
        SPUtils.putString("refresh_token", "");
        //初始化设置界面的信息
        SPUtils.putBoolean("intent_setting_auto_login", false);
        // Navigation runs last, after all stored login state has been reset.
        temp.navigation2Fragment(R.id.login_compose_layout, false);
    }

    public static void releaseLoginPageParams() {
        hasRequestLocalData = false;
    }

    /**
     * Stores visitor tokens. Empty input, a token without a dot and a JSON error all still return
     * LOGIN_NO_ERROR, which is the only value this method returns.
     */
    public static int parseVisitorLogin(String visitorInfo) {
        if (TextUtils.isEmpty(visitorInfo)) {
            return LOGIN_NO_ERROR;
        }
        try {
            JSONObject jsonObject = new JSONObject(visitorInfo);
            String access_token = JsonUtils.parseJsonString(jsonObject, "access_token");
            // Keeps the text from the first dot through the last dot inclusive: "aaa.bbb.ccc"
            // gives ".bbb.". A missing, empty or dotless token stores nothing.
            if (TextUtils.isEmpty(access_token) || access_token.indexOf(".") < 0) {
                return LOGIN_NO_ERROR;
            }
            String tokenObject = access_token.substring(access_token.indexOf("."), access_token.lastIndexOf(".") + 1);
            // The extracted segment is Base64-decoded and read as JSON, and its "ser" field
            // becomes URL_REFRESH_TOKEN. If that text is not JSON, the JSONException skips every
            // later write, so access_token and refresh_token keep their old values.
            tokenObject = Base64Util.decode(tokenObject);
            SPUtils.putString("URL_REFRESH_TOKEN", JsonUtils.parseJsonString(new JSONObject(tokenObject), "ser"));
            SPUtils.putString("access_token", access_token);
            SPUtils.putString("refresh_token", JsonUtils.parseJsonString(jsonObject, "refresh_token"));
            // refresh_expires arrives as a string and is stored as a long via
            // StringUtils.string2Long.
            SPUtils.putLong("refresh_expires", StringUtils.string2Long(JsonUtils.parseJsonString(jsonObject, "refresh_expires")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LOGIN_NO_ERROR;
    }

    /**
     * Builds an MQTTInfo from the token response and always returns it. A JSONException stops
     * parsing where it occurs, and the partly filled bean is returned; message is set first.
     */
    public static MQTTInfo saveMqttClientId(String mqttInfo) {
        MQTTInfo mqttInfoBean = new MQTTInfo();
        try {
            JSONObject jsonObject = new JSONObject(mqttInfo);
            mqttInfoBean.setMessage(jsonObject.getString("message"));
            // data is optional, but inside it token, expires_at, client_id and user_name are
            // required; a missing one throws before any of them is stored.
            if (jsonObject.has("data")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String token = dataObject.getString("token");
                String expires_at = dataObject.getString("expires_at");
                String client_id = dataObject.getString("client_id");
                String userName = dataObject.getString("user_name");
                //mqtt broker的解析
                if (dataObject.has("mqtt_broker")) {
                    // The broker block is optional, but when it is present, domain and port are
                    // required.
                    JSONObject brokerObject = dataObject.getJSONObject("mqtt_broker");
                    String domain = brokerObject.getString("domain");
                    int port = brokerObject.getInt("port");
                    mqttInfoBean.setDomain(domain);
                    mqttInfoBean.setPort(port);
                    // A will is built only when will_topic exists; will_qos is then required, and
                    // will_retain defaults to false.
                    if (brokerObject.has("will_topic")) {
                        String will_topic = brokerObject.getString("will_topic");
                        int will_qos = brokerObject.getInt("will_qos");
                        boolean will_retain = brokerObject.has("will_retain") ? brokerObject.getBoolean("will_retain") : false;
                        MQTTInfo.Will will = new MQTTInfo.Will();
                        will.setWill_topic(will_topic);
                        will.setWill_qos(will_qos);
                        will.setWill_retain(will_retain);
                        mqttInfoBean.setWill(will);
                    }
                }

                mqttInfoBean.setToken(token);
                mqttInfoBean.setExpireData(expires_at);
                LogUtils.e(TAG, "get clientid value = " + client_id);
                mqttInfoBean.setClientId(client_id);
                mqttInfoBean.setUserName(userName);
                if (dataObject.has("topics")) {
                    JSONArray jsonArray = dataObject.getJSONArray("topics");
                    ArrayList<MQTTInfo.Topic> topics = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String topic = object.getString("topic");
                        String operate = object.getString("operate");
                        // Topics with an empty operate string are left out of the list entirely.
                        if (!TextUtils.isEmpty(operate)) {
                            // Unknown codes are ignored: "r,W" sets both canSubscribe and
                            // canPublish, while "W" alone sets only canPublish.
                            String[] arrays = operate.split(",");
                            boolean canRead = false;
                            boolean canWrite = false;
                            for (String str : arrays) {
                                if (str.equalsIgnoreCase(OPERATION_READ)) {
                                    canRead = true;
                                } else if (str.equalsIgnoreCase(OPERATION_WRITE)) {
                                    canWrite = true;
                                }
                            }
                            MQTTInfo.Topic topicInfo = new MQTTInfo.Topic();
                            topicInfo.setTopic(topic);
                            topicInfo.setCanPublish(canWrite);
                            topicInfo.setCanSubscribe(canRead);
                            topics.add(topicInfo);
                        }
                    }
                    // The list is set even when no topic was added, so an empty list means the
                    // "topics" key existed.
                    mqttInfoBean.setTopics(topics);
                }
            }
        } catch (JSONException e) {
            LogUtils.i(TAG, "[ parseJSON ] excep" + e.getMessage());
        }
        return mqttInfoBean;
    }
}
