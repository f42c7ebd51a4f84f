/*
 * Builds and fires the client's HTTP requests through EasyHttp. The requests cover visitor login,
 * one-time-password checks, VPN account and password management, network resources, forwarding,
 * feedback and passport registration. Most methods return whatever execute(String.class) yields,
 * typed j_2<String>, for the caller to consume; clearAllMsgs instead takes a callback, and
 * requestDeleteResource returns an unsent DeleteRequest. Hosts come from static URL fields, from
 * fixed literals, or from getBaseAPI and getPrivatizationAPI, which read stored overrides and fall
 * back to BASE_API. Authorized calls read the stored access_token when the request is built and
 * send it as a Bearer Authorization header, so a token saved after login takes effect on the next
 * call without other setup. Bodies are JSON built from maps or JSONObjects, except the passport
 * calls, which send form params; several requests carry MD5 digests over salt constants mixed with
 * random strings, timestamps or account data.
 */
package com.brivatia.pgyent.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.brivatia.common.utils.IpV4Utils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.MD5;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DeleteRequest;

import e.a.j_2;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestUtils {
    public static String TEST_DNS_HOST_BASE_URL = "https://api.sdwan.vendor-beta.example";

    /**
     * The private constants from here on are wire-level key names and fixed values shared by the
     * request builders, so renaming the string value of one changes the field name in every
     * request that uses it.
     */
    private static final String PGY_LINK_TOPIC = "pgy_track_link";
    private static final String CLIENT_KEY = "client";
    private static final String CLIENT_VALUE = "VISITOR_ANDROID";
    private static final String RANDOM = "r";
    private static final String AUTH = "auth";
    private static final String TYPE = "type";
    private static final String LOGIN_TYPE = "logintype";
    private static final String KEY = "key";
    private static final String CODE = "code";
    private static final String TARGET = "target";
    private static final String SERVICE = "service";
    private static final String USERINFO = "userinfo";
    private static final String ISRSA = "isrsa";
    public static final String AUTHSTRING = "authstring";
    private static final String MAC = "mac";
    private static final String PASSWD = "password";
    private static final String ISREAD = "isread";
    private static final String SIZE = "size";
    private static final String PAGE = "page";
    /**
     * HEAD_KEY and HEAD_VALUE are always combined as HEAD_VALUE + getVistorToken(); the trailing
     * space in "Bearer " separates scheme and token, and with no stored token the header becomes
     * just "Bearer ".
     */
    private static final String HEAD_KEY = "Authorization";
    private static final String HEAD_VALUE = "Bearer ";
    private static final String BIND_MOBILE = "BindMobile";
    private static final String TOPIC = "topic";
    private static final String LENGTH = "length";
    /**
     * These public service names are passed as the method argument of requestPhoneAuthCode, where
     * membership in fixed sets decides whether the request is signed and whether a code length of
     * 6 is sent.
     */
    public static final String VPNID_FIND_PWD = "VpnIdFindPwd";
    public static final String VPNID_UPDATE_PWD = "VpnIdUpdatePwd";

    public static final String VPN_ID_BIND_MOBILE = "VpnIdBindMobile";
    /**
     * Service name that requestPhoneSmsCheck sends for the second-factor SMS.
     */
    public static final String VpnId2FA = "VpnId2FA";
    public static final String VPN_ID_LOGIN = "VpnIdLogin";

    private static final String RESOURCENAME = "resourcename";

    /**
     * Cache for getDeviceMacAddress; an empty string means no address has been obtained yet, so
     * the lookup is repeated until it returns something non-empty.
     */
    private static String macAddress = "";

    /**
     * Default host read by getBaseAPI and getPrivatizationAPI when no override is stored, and used
     * directly by several methods; it is public and non-final, so reassigning it changes every
     * request built afterwards that reads it.
     */
    public static String BASE_API = "https://api.vendor.example";

    /**
     * Host for getWifiData, applyMqttClientId and getDNSInfo.
     */
    public static String MQTT_RELEASE_BASE_URL = "https://sdwan.vendor.example";
    /**
     * Host used only by requestVersionCheck here.
     */
    public static String VERSION_FORBIDDEN_BASE_URL = "https://client-api.vendor.example";

    private static final String FORMAT = "format";
    private static final String JSON = "json";
    public static String COMMON_PLATFORM_BASE_URL = "https://user.vendor.example";


    /**
     * Host used by requestCheckUpdate.
     */
    public static String CHECK_UPDATE_BASE_URL = "https://client.vendor.example";

    public static String TEST_CHECK_UPDATE_BASE_URL = "https://client-api.vendor-beta.example";

    private static final String ACCOUNT = "account";

    public static String CUSTOM_PACKAGE_KEY = "";
    private static final String PACKAGE_KEY = "packagekey";
    private static final String PACKAGE_TOKEN = "package-token";
    private static final String VERIFY_CODE = "verifycode";
    private static final String AGREEMENT = "agreement";

    // 注册相关接口校验和所用的前缀
    private static final String COMMON_CHECKSUM_HEAD = "YOUR_CHECKSUM_SALT";

    /**
     * Fetches home-screen material from a fixed URL, authorized with the stored visitor token.
     */
    public static j_2<String> requestAdvertise() {
        String url = "https://client.vendor.example/materials/PGYVPN_ENT_ANDROID_HOME";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * The params map is passed empty, so the GET carries no query parameters, only the
     * Authorization header; the material path is fixed in the URL.
     */
    public static j_2<String> requestAppAdvertise(String materialName) {
        String url = "https://client.vendor.example/materials/PGYVPN_ENT_ANDROID_STARTUP";
        Map<String, String> params = new ArrayMap<>();
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params(params)
                .execute(String.class);
    }


    /**
     * Returns the stored "BASE_API" preference, or the BASE_API field when that preference is
     * missing or empty; e.g. a stored "" yields the BASE_API default, while a stored host is used
     * verbatim as the prefix.
     */
    private static String getBaseAPI() {
        String baseApi = SPUtils.getString("BASE_API", "");
        if (TextUtils.isEmpty(baseApi)) {
            baseApi = BASE_API;
        }
        return baseApi;
    }

    /**
     * Same lookup under the "PRIVATIZATION_API" key, but it falls back to the BASE_API field, not
     * to getBaseAPI, so a stored BASE_API override never reaches endpoints built on this method.
     */
    private static String getPrivatizationAPI() {
        String privatizationApi = SPUtils.getString("PRIVATIZATION_API", "");
        if (TextUtils.isEmpty(privatizationApi)) {
            privatizationApi = BASE_API;
        }
        return privatizationApi;
    }


    //检查更新服务器
    public static j_2<String> requestCheckUpdate(String version) {
        // Update check sends the given version plus iscustomize=false as query parameters and no
        // Authorization header.
        String url = CHECK_UPDATE_BASE_URL + "/softwares/" + "PGY_ENT_VISITOR_AND" + "/publish";
        Map<String, String> params = new ArrayMap<>();
        params.put("version", version);
        params.put("iscustomize", "false");
        return EasyHttp.get(url)
                .params(params)
                .execute(String.class);
    }

    /**
     * Reads the logged-in visitor's profile from the privatization host.
     */
    public static j_2<String> requestGetVisitorInfo() {
        String url = getPrivatizationAPI() + "/client/v2/visitor/get-info";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    //获取版本号是否被限制
    public static j_2<String> requestVersionCheck() {
        // The version query is the fixed text "1.3.0"; userid comes from stored preferences and is
        // sent as "" when none is saved.
        String url = VERSION_FORBIDDEN_BASE_URL + "/softwares/PGY_ENT_VISITOR_AND/prohibition";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params("version", "1.3.0").params("userid", SPUtils.getString("userid", ""))
                .execute(String.class);
    }


    //提交资源
    public static j_2<String> requestCommitResource(String host, String resourceName, String userName) {
        // host is always put, even when null or empty; resourcename and username are added only
        // when non-empty, so the JSON omits them rather than sending blanks.
        String url = getBaseAPI() + "/client/v2/resource";
        Map<String, Object> params = new ArrayMap<>();
        params.put("host", host);
        if (!TextUtils.isEmpty(resourceName)) {
            params.put(RESOURCENAME, resourceName);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("username", userName);
        }
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //校验私有化API
    public static j_2<String> requestCheckPrivatizationApi(String api) {
        // The caller supplies the base host; no stored override and no Authorization header are
        // involved, and the check path is appended directly to api.
        String url = api + "/vpn/check-api";
        return EasyHttp.get(url)
                .execute(String.class);
    }

    //验证KOD
    public static j_2<String> requestCheckKod(String kod) {
        // kod is used unchanged as the full request URL, with no headers or parameters added.
        String url = kod;
        return EasyHttp.get(url)
                .execute(String.class);
    }

    public static j_2<String> requestKodInfo() {
        // Uses the BASE_API field directly, so stored host overrides are ignored for this call.
        String url = BASE_API + "/client/v2/oraybox/kod";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    //用户登录
    public static j_2<String> requestVisitorLogin(Context context, String loginName, String pwd, String key, boolean isMsgLogin) {
        // Visitor login, with either an SMS code or a password, against the privatization host.
        String url = getPrivatizationAPI() + "/client/v2/visitor/login";
        Map<String, Object> params = new ArrayMap<>();
        params.put(ACCOUNT, loginName);
        // In message-login mode the pwd argument is the SMS code and goes under "code" with
        // logintype "mobile"; no password field is sent.
        if (isMsgLogin) {
            params.put(LOGIN_TYPE, "mobile");
            params.put(CODE, pwd);
        } else {
            // When a public key is supplied the password is RSA-encrypted before use; reassigning
            // pwd matters because serverkey below is computed from this encrypted value, not the
            // plain one.
            if (!TextUtils.isEmpty(key)) {
                pwd = RSAUtils.encryptByPublic(pwd, key);
            }
            params.put(PASSWD, pwd);
        }
        // serverkey = MD5(loginName + pwd + salt), where pwd is the SMS code, the encrypted
        // password or the plain password depending on the branch above; any change to the earlier
        // steps changes this digest.
        String serverkey = MD5.getMd5(loginName + pwd + "YOUR_SERVER_KEY_SALT");
        params.put("serverkey", serverkey);
        // isrsa is true exactly when a non-empty key was given, which matches whether the password
        // branch encrypted pwd.
        params.put(ISRSA, !TextUtils.isEmpty(key));

        // Push device token, "" if none is stored.
        params.put("device-token", SPUtils.getString("UPUSH_DEVICE_TOKEN", ""));
        params.put("memo", com.brivatia.pgycommon.utils.AppUtils.getDeviceModel());
        // The MAC address is read twice, for "token" and "mac"; if either lookup throws, both keys
        // are set to "" so the body always contains them.
        try {
            params.put("token", IpV4Utils.getMacAddress());
            params.put(MAC, IpV4Utils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
            params.put("token", "");
            params.put(MAC, "");
        }

        params.put("deviceid", com.brivatia.pgycommon.utils.AppUtils.getDeviceId(context));
        params.put("os", AppUtils.getCurrentOSName());
        params.put("local_net_ip", AppUtils.getIPAddress(true));
        params.put("device_brand", Build.BRAND);
        // This request sends only the X-Funcs and X-2FA headers, with no Authorization header.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Funcs", "otp");
        headers.put("X-2FA","1");
        return EasyHttp.post(url)
                .headers(headers)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //一键登录
    public static j_2<String> requestOauth(String platformToken, Context context) {
        // Quick mobile login posts to the same login endpoint as requestVisitorLogin, with
        // logintype "mobile_quick" and the platform token in place of account and password.
        String url = getPrivatizationAPI() + "/client/v2/visitor/login";
        Map<String, Object> params = new ArrayMap<>();
        params.put(LOGIN_TYPE, "mobile_quick");
        params.put("platform_token", platformToken);
        params.put("memo", com.brivatia.pgycommon.utils.AppUtils.getDeviceModel());
        // If the MAC lookup throws here, "token" and "mac" are left out of the body entirely,
        // unlike requestVisitorLogin, which sends them as empty strings.
        try {
            params.put("token", IpV4Utils.getMacAddress());
            params.put(MAC, IpV4Utils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceid", com.brivatia.pgycommon.utils.AppUtils.getDeviceId(context));
        params.put("device-token", SPUtils.getString("UPUSH_DEVICE_TOKEN", ""));
        params.put("os", AppUtils.getCurrentOSName());
        params.put("local_net_ip", AppUtils.getIPAddress(true));
        params.put("device_brand", Build.BRAND);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Funcs", "otp");
        headers.put("X-2FA", "1");
        return EasyHttp.post(url)
                .headers(headers)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Read fresh on every request build; returns "" when no access_token is stored.
     */
    private static String getVistorToken() {
        return SPUtils.getString("access_token", "");
    }

    //提交意见反馈
    public static j_2<String> requestFeedBack(String content, String target) {
        // The target argument is sent under the "mobile" key, alongside a fixed client name and
        // version "1.3.0".
        Map<String, Object> params = new ArrayMap<>();
        params.put("content", content);
        params.put("mobile", target);
        params.put(CLIENT_KEY, "pgyvisitorent");
        params.put("version", "1.3.0");
        return EasyHttp.post("https://sdwan.vendor.example/feedbacks")
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //提交日志反馈
    public static j_2<String> logcatFeedback(String content, String log) {
        // Same feedback endpoint as requestFeedBack, but mobile is taken from the stored SP_MOMILE
        // preference and the log text is added.
        Map<String, Object> params = new ArrayMap<>();
        params.put("content", content);
        params.put(CLIENT_KEY, "pgyvisitorent");
        params.put("version", "1.3.0");
        params.put("mobile", SPUtils.getString("SP_MOMILE", ""));
        params.put("log", log);
        return EasyHttp.post("https://sdwan.vendor.example/feedbacks")
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //上传日志
    public static j_2<String> uploadLogcatFile(File file) {
        // Multipart upload of the file; the log type is fixed in the query string of the URL.
        return EasyHttp.post("https://sdwan.vendor.example/storage/upload?type=pgyvisitorent-log")
                .headers("Content-Type", "multipart/form-data")
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params("file", file, null)
                .execute(String.class);
    }

    /**
     * Submits a join request for the network identified by the serial number, with the answer
     * text.
     */
    public static j_2<String> requestJoinNetwork(String ms_sn, String answer) {
        String url = getBaseAPI() + "/client/v2/vpnid/apply";
        Map<String, Object> map = new ArrayMap<>();
        map.put("serialnumber", ms_sn);
        map.put("answer", answer);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(map))
                .execute(String.class);
    }

    /**
     * 获取登陆令牌
     */

    public static j_2<String> requestGetCustomizeToken(Context context) {
        // Unauthenticated token request: auth = MD5(random + salt) over a fresh random string,
        // with both sent so the pair travels together; account and packagekey are sent empty.
        String url = BASE_API + "/client/v2/visitor/get-token";
        String random = com.brivatia.pgycommon.utils.DataUtils.createRandomString();
        String auth = MD5.getMd5(random + "YOUR_TOKEN_SALT");
        Map<String, Object> params = new ArrayMap<>();
        params.put(ACCOUNT, "");
        params.put(RANDOM, random);
        params.put(AUTH, auth);
        params.put(PACKAGE_KEY, "");

        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 统一发送验证码接口
     *
     * @param target 目标，如邮箱，手机号
     * @param type   类型
     * @param method 业务操作
     */
    public static j_2<String> requestPhoneAuthCode(String target, String type, String method) {
        // A random string is always generated, but it is only sent for the signed service names
        // below.
        String url = BASE_API + "/seccode/send-code";
        String random = com.brivatia.pgycommon.utils.DataUtils.createRandomString();
        Map<String, Object> params = new ArrayMap<>();
        params.put(TARGET, target);
        params.put(TYPE, type);
        params.put(SERVICE, method);
        // Only BindMobile, VpnIdFindPwd and VpnIdUpdatePwd get random and key = MD5(method +
        // target + salt + random); e.g. method "BindMobile" gets a key but no length field.
        if (BIND_MOBILE.equals(method) || VPNID_FIND_PWD.equals(method) || VPNID_UPDATE_PWD.equals(method)) {
            String key = MD5.getMd5(method + target + "YOUR_VERIFY_CODE_SALT" + random);
            params.put(RANDOM, random);
            params.put(KEY, key);
        }
        //验证码长度
        if (VPNID_FIND_PWD.equals(method) || VPN_ID_LOGIN.equals(method) || VPN_ID_BIND_MOBILE.equals(method)|| VPNID_UPDATE_PWD.equals(method)) {
            // The length field of 6 is added for VpnIdFindPwd, VpnIdLogin, VpnIdBindMobile and
            // VpnIdUpdatePwd; so VpnIdFindPwd gets both the key and the length, VpnIdLogin gets
            // only the length, and any other service gets neither.
            params.put(LENGTH, 6);
        }
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //通过VPN ID找回密码
    public static j_2<String> requestFindPwdByVpnId(String vpnId) {
        // Sends no Authorization header; key = MD5(vpnId + salt + random), and the random value is
        // sent in the same body.
        String url = getBaseAPI() + "/client/v2/vpnid/notify";
        String random = com.brivatia.pgycommon.utils.DataUtils.createRandomString();
        Map<String, Object> params = new ArrayMap<>();
        params.put("vpnid", vpnId);
        params.put(KEY, MD5.getMd5(vpnId + "YOUR_NOTIFY_SALT" + random));
        params.put(RANDOM, random);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //获取VPN ID绑定的手机号
    public static j_2<String> requestGetBandingPhoneByVpnid(String account) {
        // Unauthenticated GET with the account as a query parameter.
        String url = getPrivatizationAPI() + "/client/v2/vpnid/get-vpnid-mobile";
        return EasyHttp.get(url)
                .params(ACCOUNT, account)
                .execute(String.class);
    }



    //更新用户密码
    public static j_2<String> requestmodifyPasswd(String pwd, String smsCode) {
        // isrsa is always true here and this method does no encryption itself; newpwd is sent
        // exactly as given, together with the SMS code.
        String url = getPrivatizationAPI() + "/client/v2/vpnid/set-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("newpwd", pwd);
        params.put(CODE, smsCode);
        params.put(ISRSA, true);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }


    /**
     * 设备解绑手机号
     */
    public static j_2<String> requestUnBindMobile() {
        // POST with no body; the account to unbind comes from the bearer token only.
        String url = getPrivatizationAPI() + "/client/v2/vpnid/unbind-mobile";
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 设备绑定手机号
     *
     * @param mobile 手机号
     * @param code   验证码
     * @param token  令牌
     */
    public static j_2<String> requestBindMobile(String mobile, String code, String token) {
        // mobile is always sent; code and token are each omitted when empty, so callers can bind
        // by SMS code, by token or with both.
        String url = getPrivatizationAPI() + "/client/v2/vpnid/bind-mobile";
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", mobile);
        if (!TextUtils.isEmpty(code))
            params.put(CODE, code);
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }


    //绑定/更换微信
    public static j_2<String> requestBindWechat(String authCode, boolean forced) {
        // forced is sent as the string "1" or "0", not as a JSON boolean.
        String url = getBaseAPI() + "/client/v2/authorize/create";
        Map<String, Object> params = new ArrayMap<>();
        params.put(CODE, authCode);
        params.put(TYPE, "wechat");
        params.put("forced", forced ? "1" : "0");
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    //解绑微信
    public static j_2<String> requestUnBindWechat() {
        // Bodyless POST removing the WeChat binding of the authorized account.
        String url = getBaseAPI() + "/client/v2/authorize/destroy";
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    public static j_2<String> resetLoginPass(String account, String passWord, String code) {
        // Unauthenticated reset: account, SMS code and new password, with apiversion fixed at
        // "1.0".
        String url = getPrivatizationAPI() + "/client/v2/vpnid/reset-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put(CODE, code);
        params.put("pwd", passWord);
        params.put("apiversion", "1.0");
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    //查询服务器信息
    public static j_2<String> requestServerInfo() {
        // Reads service information from the base host using the stored token.
        String url = getBaseAPI() + "/client/v2/service/info";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * Passport call sent as form params, not JSON, and with no Authorization header.
     */
    public static j_2<String> requestPhoneCAptha(String version, String mobile) {

        // Millisecond timestamp, sent as "t" and mixed into the checksum, so both must come from
        // this same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new ArrayMap<>();
        params.put(CLIENT_KEY, CLIENT_VALUE);
        params.put("version", version);
        params.put("t", timestamp);
        // checksum = MD5(CLIENT_VALUE + version + t + salt); the salt goes last here, whereas the
        // register methods put it first.
        params.put("checksum", MD5.getMd5(CLIENT_VALUE + version + timestamp + COMMON_CHECKSUM_HEAD));
        params.put("mobile", mobile);
        params.put(FORMAT, JSON);
        return EasyHttp.post("https://passport.vendor.example/passport/send-reg-code")
                .params(params)
                .execute(String.class);
    }

    public static j_2<String> requestPhoneRegister(String account, String pwd, String version, String code) {
        // checksum = MD5(salt + CLIENT_VALUE + version + account); the account is also sent as
        // "mobile", with regtype fixed at "1".
        String checksum = MD5.getMd5(COMMON_CHECKSUM_HEAD + CLIENT_VALUE + version + account);
        Map<String, String> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put(PASSWD, pwd);
        params.put(CLIENT_KEY, CLIENT_VALUE);
        params.put("version", version);
        params.put("checksum", checksum);
        params.put("mobile", account);
        params.put("regtype", "1");
        params.put(CODE, code);
        params.put("isagreeterms", "1");
        params.put(FORMAT, JSON);
        return EasyHttp.post("https://passport.vendor.example/passport/register-account")
                .params(params)
                .execute(String.class);
    }

    /**
     * 账号注册，regtype 0为手机，1为邮箱
     */

    public static j_2<String> requestAccountRegister(String account, String pwd, String version, boolean isAuto, int regtype, String key, String code) {
        // Same checksum layout as requestPhoneRegister; checkCcode is the fixed "0" sent as
        // checkcode in auto mode.
        String checksum = MD5.getMd5(COMMON_CHECKSUM_HEAD + CLIENT_VALUE + version + account);
        String checkCcode = "0";
        Map<String, String> params = new ArrayMap<>();
        params.put(CLIENT_KEY, CLIENT_VALUE);
        params.put("version", version);
        params.put(ACCOUNT, account);
        params.put(PASSWD, pwd);
        params.put("checksum", checksum);
        // regtype 0 maps to wire "0" with key as mobile, and sends checkcode "0" when isAuto,
        // otherwise the SMS code; regtype 1 maps to wire "2" with key as email; any other regtype
        // sends neither a regtype nor a contact field.
        if (regtype == 0) {
            params.put("regtype", "0");
            if (isAuto) {
                params.put("checkcode", checkCcode);
            } else {
                params.put(CODE, code);
            }
            params.put("mobile", key);
        } else if (regtype == 1) {
            params.put("regtype", "2");
            params.put("email", key);
        }
        params.put("isagreeterms", "1");
        params.put(FORMAT, JSON);
        return EasyHttp.post("https://passport.vendor.example/passport/register-account")
                .params(params)
                .execute(String.class);
    }


    /**
     * Form POST asking the passport service for the verification options of an account.
     */
    public static j_2<String> requestAuthAccount(String account) {
        Map<String, String> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put(FORMAT, JSON);
        return EasyHttp.post("https://passport.vendor.example/passport/get-verify-info")
                .params(params)
                .execute(String.class);
    }

    /**
     * Form POST setting a new password using a token from an earlier verification step.
     */
    public static j_2<String> requestSetNewPwd(String account, String token, String newPwd) {
        Map<String, String> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put("token", token);
        params.put(PASSWD, newPwd);
        params.put(FORMAT, JSON);
        return EasyHttp.post("https://passport.vendor.example/passport/reset-password")
                .params(params)
                .execute(String.class);
    }

    /**
     * Form POST verifying a value against the chosen method for the account.
     */
    public static j_2<String> requestVerifyPwdType(String account, String method, String value) {
        Map<String, String> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put("method", method);
        params.put("value", value);
        params.put(FORMAT, JSON);
        return EasyHttp.post("https://passport.vendor.example/passport/verify")
                .params(params)
                .execute(String.class);
    }

    public static j_2<String> getWifiData() {
        // Reads Wi-Fi information from the MQTT release host.
        String url = MQTT_RELEASE_BASE_URL + "/v1/radius/wifi-info";

        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 查询PC端是否在线
     */
    public static j_2<String> requestPCOnlineStatus() {
        // Uses BASE_API directly, so stored overrides do not apply.
        String url = BASE_API + "/client/v2/vpnid/already-online-pc";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * transmit is used as the complete URL, with no headers or parameters.
     */
    public static j_2<String> requestScanResult(String transmit) {
        return EasyHttp.get(transmit)
                .execute(String.class);
    }

    /**
     * @param checkauthId 授权地址
     * @param code        来源特征码
     */
    public static j_2<String> requestScanAuthorizationLogin(String checkauthId, String code) {
        // checkauthId is the full target URL; the code is sent under "key", not "code".
        String url = checkauthId;
        Map<String, Object> params = new ArrayMap<>();
        params.put("key", code);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    public static j_2<String> requestDenyQrAuthorization(String qrCheckauthId, String code) {
        // Same URL style as the scan login, but the code goes under "code" and action is fixed to
        // "deny".
        String url = qrCheckauthId;
        Map<String, Object> params = new ArrayMap<>();
        params.put(CODE, code);
        params.put("action", "deny");
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 发送登录验证消息
     *
     * @param mqtt_clientId 客户端ID
     * @return result
     */
    public static j_2<String> pushLoginCheckInfo(String mqtt_clientId) {
        // GET with the MQTT client id as a query parameter, authorized by the stored token.
        String url = BASE_API + "/client/v2/security/otp/send-verify-msg";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params("mqtt_client_id", mqtt_clientId)
                .execute(String.class);
    }

    /**
     * 手机端同意或拒绝授权
     *
     * @param agree  是否同意
     * @param code   授权码
     * @param member 成员
     * @return result
     */
    public static j_2<String> mobileAuthOperate(boolean agree, String code, String member) {
        // No Authorization header is sent; is_agree goes into the JSON as a boolean.
        String url = BASE_API + "/client/v2/security/otp/mobile-auth";
        Map<String, Object> params = new ArrayMap<>();
        params.put(CODE, code);
        params.put("is_agree", agree);
        params.put("member", member);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取登录设备列表
     */
    public static j_2<String> getLoginDevicesList(int page) {
        // page is sent as text, and the page size is fixed at 10 items.
        String url = getPrivatizationAPI() + "/client/v2/visitor/device-list";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params(PAGE, String.valueOf(page))
                .params("pagesize", "10")
                .execute(String.class);
    }

    public static j_2<String> getDeviceList(String sn) {
        // Queries the initiative data for serial sn with key fixed to "sub_devices".
        String url = getPrivatizationAPI() + "/client/v2/initiative/data";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params("sn", sn)
                .params(KEY, "sub_devices")
                .execute(String.class);
    }

    /**
     * 新增设备至信赖设备
     *
     * @param deviceId 设备ID
     * @return result
     */
    public static j_2<String> addTrustDevice(String deviceId) {
        // deviceId is concatenated into the path as given; the PUT has no body.
        String url = getPrivatizationAPI() + "/client/v2/visitor/devices/" + deviceId + "/trust";
        return EasyHttp.put(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 删除信赖设备
     *
     * @param deviceId 设备ID
     * @return result
     */
    public static j_2<String> removeTrustDevice(String deviceId) {
        // Same path shape as addTrustDevice, ending in "/distrust" instead of "/trust".
        String url = getPrivatizationAPI() + "/client/v2/visitor/devices/" + deviceId + "/distrust";
        return EasyHttp.put(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * Requests an MQTT token, reusing a client id saved earlier when one exists.
     */
    public static j_2<String> applyMqttClientId() {
        String url = MQTT_RELEASE_BASE_URL + "/publish-worker/apply_token";
        String mqtt_client_id = SPUtils.getString("MQTT_CLIENT_ID_KEY", "");
        Map<String, Object> params = new ArrayMap<>();
        params.put("sdk_ver", "1.3.0");
        params.put("model", Build.MODEL);
        params.put("terminal", 3);
        params.put("client_name", Build.MODEL);
        // client_id is sent only when one is stored, so a first call omits it entirely.
        if (!TextUtils.isEmpty(mqtt_client_id)) {
            params.put("client_id", mqtt_client_id);
        }
        // With a stored token the request is authorized; with none, the fallback below sends no
        // Authorization header at all rather than an empty "Bearer ".
        if (!TextUtils.isEmpty(getVistorToken())){
            return EasyHttp.post(url)
                    .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                    .upJson(JsonUtils.parseMap2JSON(params))
                    .execute(String.class);
        }
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);

    }

    /**
     * confirm:true 只获取已读消息
     *
     * @return code
     */
    public static j_2<String> requestMessage(boolean confirm) {
        // isread is always present in the query: "true" when confirm is set, otherwise an empty
        // string.
        String url = getBaseAPI() + "/client/v2/message/verify";
        Map<String, String> params = new ArrayMap<>();
        params.put(ISREAD, confirm ? "true" : "");
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params(params)
                .execute(String.class);
    }

    /**
     * Unlike most methods here, this one starts the DELETE immediately and reports through the
     * given callback instead of returning a result.
     */
    public static void clearAllMsgs(CallBack callBack) {

        String url = getPrivatizationAPI() + "/client/v2/message/delete";

        EasyHttp.delete(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(callBack);
    }

    /**
     * Reads the network notice from the base host.
     */
    public static j_2<String> requestNotice() {
        String url = getBaseAPI() + "/client/v2/network/notice";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * Reads the network resource data from the base host.
     */
    public static j_2<String> requestResource() {
        String url = getBaseAPI() + "/client/v2/network/resource";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }


    /**
     * 获取icon地址
     *
     * @return code
     */
    public static j_2<String> getUserIcon() {
        // No Authorization header; the type comes from the stored "icontype" value, "" if absent.
        String url = getPrivatizationAPI() + "/client/icons";
        String iconType = SPUtils.getString("icontype", "");
        return EasyHttp.get(url)
                .params("type", iconType)
                .execute(String.class);
    }

    /**
     * Reads DNS information from the MQTT release host.
     */
    public static j_2<String> getDNSInfo() {
        String url = MQTT_RELEASE_BASE_URL + "/v1/dns/info";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    //配置DNS
    public static j_2<String> requestConfigDns(String dns, List<String> list) {
        // The body is whatever JsonUtils.parseDnsJson builds; String.valueOf turns the JSONObject
        // into its JSON text, or into "null" if parseDnsJson returns null.
        String url = BASE_API + "/client/v2/vpnid/dns";
        JSONObject params = JsonUtils.parseDnsJson(dns, list, null);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(String.valueOf(params))
                .execute(String.class);
    }

    /**
     * 获取内网资源列表
     */
    public static j_2<String> requestResourceList() {
        // GET on the same path that requestCommitResource posts to and requestEditResource puts
        // to.
        String url = getBaseAPI() + "/client/v2/resource";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 编辑修改内网资源
     *
     * @param resourceid   资源id
     * @param host         域名
     * @param account      账号
     * @param resourceName 资源名
     */
    public static j_2<String> requestEditResource(String resourceid,
                                                  String host,
                                                  String account,
                                                  String resourceName) {
        // All four fields are always sent; String.valueOf on a null resourceid produces the text
        // "null".
        String url = getBaseAPI() + "/client/v2/resource";
        Map<String, Object> params = new ArrayMap<>();
        params.put("vpnresourceid", String.valueOf(resourceid));
        params.put("host", host);
        params.put("username", account);
        params.put(RESOURCENAME, resourceName);
        return EasyHttp.put(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 删除内网资源
     *
     * @param resourceid 资源id
     */
    public static DeleteRequest requestDeleteResource(String resourceid) {
        // Returns the configured DeleteRequest without sending it; the caller must execute it.
        String url = getBaseAPI() + "/client/v2/resource/" + resourceid;
        DeleteRequest deleteRequest = EasyHttp.delete(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken());
        return deleteRequest;
    }

    public static j_2<String> requestServiceDueInfo() {
        // Reads service due information from the base host.
        String url = getBaseAPI() + "/client/v2/message/service";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 新用户设置修改登陆密码
     *
     * @param pwd 用户新密码
     */
    public static j_2<String> firstSaveLoginPwd(String pwd) {
        // Uses BASE_API directly; the new password is sent as given, with no encryption here.
        String url = BASE_API + "/client/v2/vpnid/upd-default-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("pwd", pwd);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 静态路由列表
     */
    public static j_2<String> requestStaticRouters() {
        // Reads the bypass static routes from the privatization host.
        String url = getPrivatizationAPI() + "/client/v2/bypass/route";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * target is havenMac converted by StringUtils.string2Int; if the put throws, the error is
     * logged and an empty JSON object is still posted.
     */
    public static j_2<String> requestCancelForceForward(String havenMac) {
        String url = getPrivatizationAPI() + "/client/v2/transmit/unset";
        JSONObject params = new JSONObject();
        try {
            params.put(TARGET, StringUtils.string2Int(havenMac));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(String.valueOf(params))
                .execute(String.class);
    }

    /**
     * Mirror of requestCancelForceForward, posting to "/set" instead of "/unset".
     */
    public static j_2<String> requestForceForward(String havenMac) {
        String url = getPrivatizationAPI() + "/client/v2/transmit/set";
        JSONObject params = new JSONObject();
        try {
            params.put(TARGET, StringUtils.string2Int(havenMac));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(String.valueOf(params))
                .execute(String.class);
    }

    /**
     * Lists the current forced-forwarding targets.
     */
    public static j_2<String> requestForceForwardList() {
        String url = getPrivatizationAPI() + "/client/v2/transmit/list";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }
    /**
     * 诊断网络状况
     */
    public static j_2<String> getDiagnoseNetState() {
        // Asks the privatization host for a connectivity check.
        String url = getPrivatizationAPI() + "/client/v2/oraybox/check-connect";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * @param account  手机/邮箱
     * @param method   方式
     * @param checksum 校验和
     */
    public static j_2<String> requestAccountAuthCode(
            String account,
            String method,
            String checksum) {
        // The checksum is taken from the caller; this method adds its own fresh timestamp as t and
        // does not compute anything from it.
        Map<String, String> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put("method", method);
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("checksum", checksum);
        params.put(FORMAT, JSON);
        String url = "https://passport.vendor.example/passport/send-verify-code";
        return EasyHttp.post(url)
                .params(params)
                .execute(String.class);
    }

    /**
     * 退出PC端登录
     */
    public static j_2<String> doLogoutPcAccount() {
        // GET that signs out the PC session, authorized by the stored token.
        String url = BASE_API + "/client/v2/vpnid/signout-pc";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }


    /**
     * wechat登录
     *
     * @param wechatCode
     * @param context
     * @return
     */
    public static j_2<String> requestWechatLogin(String wechatCode, Context context) {
        // WeChat login posts to the login path on BASE_API directly, unlike requestVisitorLogin,
        // which uses getPrivatizationAPI.
        String url = BASE_API + "/client/v2/visitor/login";
        Map<String, Object> params = new ArrayMap<>();
        params.put(LOGIN_TYPE, "wechat");
        params.put("code", wechatCode);
        params.put("memo", com.brivatia.pgycommon.utils.AppUtils.getDeviceModel());
        // If the MAC lookup throws, "token" and "mac" are omitted from the body rather than sent
        // empty.
        try {
            params.put("token", IpV4Utils.getMacAddress());
            params.put(MAC, IpV4Utils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();

        }
        params.put("checkauthorize", "wechat");

        params.put("deviceid", com.brivatia.pgycommon.utils.AppUtils.getDeviceId(context));
        params.put("device-token", SPUtils.getString("UPUSH_DEVICE_TOKEN", ""));
        params.put("os", AppUtils.getCurrentOSName());
        params.put("local_net_ip", AppUtils.getIPAddress(true));
        params.put("device_brand", Build.BRAND);


            // Same X-Funcs and X-2FA headers as the other login requests, with no Authorization
            // header.
            HttpHeaders headers = new HttpHeaders();
            headers.put("X-Funcs", "otp");
            headers.put("X-2FA","1");
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .headers(headers)
                .execute(String.class);
    }

    /**
     * 登录获取公钥
     */
    public static j_2<String> requestloginPublicKey() {
        // Unauthenticated GET for the login public key.
        String url = BASE_API + "/authorization/loginpublickey";

        return EasyHttp.get(url)
                .execute(String.class);
    }

    /**
     * Lazily caches the MAC address in macAddress; an empty result is not cached, so the next call
     * looks it up again.
     */
    private static String getDeviceMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = IpV4Utils.getMacAddress();
        }
        return macAddress;
    }

    /**
     * 获取隐私政策
     */

    public static j_2<String> requestPrivacyPolicy() {
        // Fixed-URL GET for the privacy policy, with no headers.
        String url = "https://user.vendor.example/privacy";
        return EasyHttp.get(url)
                .execute(String.class);
    }

    public static j_2<String> requestSetPrivacyPolicy(String vpnid) {
        // vpnid is placed in the path; the POST has no body or headers.
        String url = "https://user-api-v2.vendor.example/privacy/" + vpnid + "/agreement";
        return EasyHttp.post(url)
                .execute(String.class);
    }

    public static j_2<String> requestWebPackage() {
        // Unauthenticated GET on BASE_API for the web package.
        String url = BASE_API + "/web-package/H5_PGYVISITOR";
        return EasyHttp.get(url)
                .execute(String.class);
    }

    /**
     * 查询设备状态
     */
    public static j_2<String> requestDeviceInfoStatus() {
        // Reads the OTP status of the device, authorized by the stored token.
        String url = getPrivatizationAPI() + "/client/v2/security/otp/status";

        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 校验登录请求
     */
    public static j_2<String> doCheckLoginToken(String requestId, String auth) {
        // requestId goes into the path; only the X-Funcs header is sent, with no Authorization,
        // and the auth string is the body.
        String url = getPrivatizationAPI() + "/client/v2/security/otp/verify/" + requestId;
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Funcs", "otp");
        Map<String, Object> params = new ArrayMap<>();
        params.put(AUTHSTRING, auth);
        return EasyHttp.put(url)
                .headers(headers)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 完成用户激活过程
     */
    public static j_2<String> doBandingLoginToken(String requestId, String auth, String client_id, String token) {
        // Authorization and X-Funcs travel in one HttpHeaders object; token is added to the body
        // only when non-empty.
        String url = getPrivatizationAPI() + "/client/v2/security/otp/active/" + requestId;
        HttpHeaders headers = new HttpHeaders();
        headers.put(HEAD_KEY, HEAD_VALUE + getVistorToken());
        headers.put("X-Funcs", "otp");
        Map<String, Object> params = new ArrayMap<>();
        params.put(AUTHSTRING, auth);
        params.put("mqtt_client_id", client_id);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return EasyHttp.put(url)
                .headers(headers)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 手机认证登录过程
     */
    public static j_2<String> authLoginStyle(int type, String ac_code, String phoneNumber, String
            client_id, String token) {
        // mobile is sent only when type is 0; token only when non-empty; mac, code, mqtt_client_id
        // and verify_type are always sent.
        String url = BASE_API + "/client/v2/security/otp/authorize";
        Map<String, Object> params = new ArrayMap<>();
        params.put("verify_type", type);
        if (type == 0) {
            params.put("mobile", phoneNumber);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put(MAC, IpV4Utils.getMacAddress());
        params.put(CODE, ac_code);
        params.put("mqtt_client_id", client_id);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Passes the auth string as a query parameter to fetch OTP registration data.
     */
    public static j_2<String> getBandingOtpSecret(String auth) {
        String url = getPrivatizationAPI() + "/client/v2/security/otp/register";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .params(AUTHSTRING, auth)
                .execute(String.class);
    }


    /**
     * 认证码登录过程
     */
    public static j_2<String> checkWithToken(String token) {
        // Same endpoint as checkLoginToken, plus the given token; the MQTT client id is the stored
        // value, "" if none.
        String url = getPrivatizationAPI() + "/client/v2/security/otp/check";
        HttpHeaders headers = new HttpHeaders();
        headers.put(HEAD_KEY, HEAD_VALUE + getVistorToken());
        return EasyHttp.get(url)
                .headers(headers)
                .params("mqtt_client_id", SPUtils.getString("MQTT_CLIENT_ID_KEY", ""))
                .params("token", token)
                .params(MAC, IpV4Utils.getMacAddress())
                .execute(String.class);
    }

    /**
     * Same as checkWithToken but without the token parameter.
     */
    public static j_2<String> checkLoginToken() {
        String url = getPrivatizationAPI() + "/client/v2/security/otp/check";
        HttpHeaders headers = new HttpHeaders();
        headers.put(HEAD_KEY, HEAD_VALUE + getVistorToken());
        return EasyHttp.get(url)
                .headers(headers)
                .params("mqtt_client_id", SPUtils.getString("MQTT_CLIENT_ID_KEY", ""))
                .params(MAC, IpV4Utils.getMacAddress())
                .execute(String.class);
    }

    /**
     * 发送二次验证短信
     */
    public static j_2<String> requestPhoneSmsCheck() {
        // Unlike requestPhoneAuthCode, no target, random or key is sent; only the length of 6,
        // type "mobile" and the VpnId2FA service, plus the bearer token.
        String url = BASE_API + "/seccode/send-code";
        Map<String, Object> params = new ArrayMap<>();
        params.put(LENGTH, 6);
        params.put(TYPE, "mobile");
        params.put(SERVICE, VpnId2FA);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }


    /**
     * Reads version 2 of the network resource list.
     */
    public static j_2<String> getNetResource() {
        String url = getPrivatizationAPI() + "/client/v2/network/resourcev2";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * Reads the network group list.
     */
    public static j_2<String> requestGroupList() {
        String url = getPrivatizationAPI() + "/client/v2/network/group-list";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

    /**
     * 上传链路日志
     */
    public static j_2<String> requestUploadLink(JSONObject jsonObject) {
        // Posts to a fixed queue URL with the topic fixed to PGY_LINK_TOPIC and the given object
        // under "data".
        String url = "https://mq.sdwan.vendor.example/nsq";
        Map<String, Object> params = new ArrayMap<>();
        params.put(TOPIC, PGY_LINK_TOPIC);
        params.put("data", jsonObject);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Unauthenticated check of an SMS code against an account.
     */
    public static j_2<String> verifySmsCode(String account, String paycode) {
        String url = getPrivatizationAPI() + "/client/v2/vpnid/check-code";
        Map<String, Object> params = new ArrayMap<>();
        params.put(ACCOUNT, account);
        params.put(CODE, paycode);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Authorized check of an SMS code before a password change.
     */
    public static j_2<String> verifyChangePwdSmsCode(String paycode) {
        String url = getPrivatizationAPI() + "/client/v2/vpnid/verify-code";
        Map<String, Object> params = new ArrayMap<>();
        params.put(CODE, paycode);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Authorized check of the current password before it is changed.
     */
    public static j_2<String> verifyOriginPwd(String oldpwd) {
        String url = getPrivatizationAPI() + "/client/v2/vpnid/verify-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("pwd", oldpwd);
        return EasyHttp.post(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Unauthenticated check of an account and password pair.
     */
    public static j_2<String> requestCheckAccountPwd(String account, String password) {
        String url = getPrivatizationAPI() + "/client/v2/visitor/check-pwd";
        Map<String, Object> params = new ArrayMap<>();
        params.put("account", account);
        params.put("password", password);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * Any exception, including a malformed userinfo string, is only logged, and the request still
     * goes out with the fields put before the failure; e.g. bad userinfo JSON leaves mobile,
     * verifycode and type but no userinfo.
     */
    public static j_2<String> requestWechatAuthorizeCheck(String mobile, String verifycode, String userinfo){
        String url = BASE_API + "/client/v2/authorize/check";
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put(VERIFY_CODE, verifycode);
            params.put("type", "wechat");
            params.put(USERINFO, new JSONObject(userinfo));
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }
        return EasyHttp.post(url)
                .upJson(String.valueOf(params))
                .execute(String.class);
    }
    /**
     * Delegates with agreement false, so isagreeterms is never sent.
     */
    public static j_2<String> requestWechatAuthorizeBind(String password, String userInfo, String objectKey) {
        return requestWechatAuthorizeBind(password, userInfo, objectKey, false);
    }

    /**
     * isagreeterms is added only when agreement is true; if parsing userInfo throws, the error is
     * logged and isagreeterms is also missing because it comes after that step.
     */
    public static j_2<String> requestWechatAuthorizeBind(String password, String userInfo, String objectKey, boolean agreement) {
        String url = BASE_API + "/client/v2/authorize/register";
        JSONObject params = new JSONObject();
        try {
            params.put(PASSWD, password);
            params.put("origin", "pgy");
            params.put("auth", objectKey);
            params.put("isautologin", true);
            params.put(USERINFO, new JSONObject(userInfo));
            if (agreement) {
                params.put("isagreeterms", true);
            }
        } catch (JSONException e) {
            LogUtils.e(e.getLocalizedMessage());
        }
        return EasyHttp.post(url)
                .upJson(String.valueOf(params))
                .execute(String.class);
    }


    public static j_2<String> requestGetLinkConfig() {
        // Reads the link monitor configuration from the base host.
        String url = getBaseAPI() + "/client/v2/monitor/link-config";
        return EasyHttp.get(url)
                .headers(HEAD_KEY, HEAD_VALUE + getVistorToken())
                .execute(String.class);
    }

}
