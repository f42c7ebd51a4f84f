/*
 * Builds the app's HTTP calls to several back-end hosts with the EasyHttp library and hands each
 * back as an Rx Observable of the raw response body, or as an unexecuted DeleteRequest for
 * resource deletion. The base address comes from one of three sources: getBaseUrl prefers a
 * privatized address saved in shared preferences, getApiBaseUrl prefers the signed-in user's API
 * domain, and the remaining calls use a fixed host or pick between a normal and a beta host by
 * release mode. Authenticated calls read the access token from shared preferences through
 * getAccessToken each time a request is built, so whatever token is stored at that moment is the
 * one sent. Login calls gather device facts into a map, serialize it to JSON and post it with the
 * same two OTP headers. The URL fields and packageKey are public, mutable and static, so other
 * code can reassign them, and the change applies to every request built afterwards.
 */
package com.brivatia.appcommon.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.IpV4Utils;
import com.brivatia.common.utils.MD5;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.AppUtils;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DeleteRequest;

import app.session.UserInfoController;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

/**
 * 请求工具类
 */
public class ApiRequestUtils {
    /**
     * Default main host. getBaseUrl and getApiBaseUrl fall back to it. Several methods (WeChat
     * login, OTP authorize, security-code sending, default-password change and others) concatenate
     * it directly, so a saved privatized address or a per-user domain has no effect on them.
     */
    public static String pgyApiUrl = "https://api.vendor.example";
    public static String clientApiUrl = "https://client.vendor.example";
    public static String sdwanUrl = "https://sdwan.vendor.example";
    /**
     * Empty by default. It is sent as "packagekey" only in debug mode, by loginVisitor, checkOtp
     * and checkOtpToken.
     */
    public static String packageKey = "";
    public static String clientOrayApiUrl = "https://client-api.vendor.example";
    /**
     * The beta hosts are chosen over clientApiUrl, clientOrayApiUrl and sdwanUrl whenever
     * AppInstance reports release mode.
     */
    public static String betaClientApiUrl = "https://client-api.beta-vendor.example";
    public static String betaSdwanUrl = "https://api.sdwan.beta-vendor.example";

    /**
     * 获取基础API，优先使用私有化部署地址
     *
     * @return 基础API
     */
    public static String getBaseUrl() {
        // Reads the "PRIVATIZATION_API" preference with an empty default. A stored non-empty value
        // is returned verbatim, with no scheme added. An unset or empty value falls through to
        // pgyApiUrl below.
        String baseApi = SPUtils.getString("PRIVATIZATION_API", "");
        if (TextUtils.isEmpty(baseApi)) {
            baseApi = pgyApiUrl;
        }
        return baseApi;
    }

    /**
     * 获取根据账号不同的Api
     *
     * @return API地址
     */
    public static String getApiBaseUrl() {
        String suffix = "";

        // getUserInfo is called again on the next line, so the null check only protects that
        // second call as long as the user info is not cleared between the two reads.
        if (UserInfoController.getInstance().getUserInfo() != null) {
            String domain = UserInfoController.getInstance().getUserInfo().getApiDomain();
            if (!TextUtils.isEmpty(domain)) {
                suffix = "https://" + domain;
            }
        }

        // Covers both a signed-out user (no user info) and a user whose API domain is blank.
        if (TextUtils.isEmpty(suffix)) {
            suffix = pgyApiUrl;
        }

        return suffix;
    }

    /**
     * 获取图标
     *
     * @return 图标信息
     */
    public static Observable<String> getIcons() {
        // The icon type comes from the "icontype" preference and is an empty string when unset. No
        // Authorization header is sent, so this works before login.
        return EasyHttp.get(getBaseUrl() + "/client/icons")
                .params("type", SPUtils.getString("icontype", ""))
                .execute(String.class);
    }

    /**
     * 登录
     *
     * @return 访问器信息
     */
    public static Observable<String> loginVisitor(Context context, String account, String password, String csrf,
                                                  boolean isCode) {
        // Password login, SMS-code login and the other login methods share this path. This one
        // resolves the host through getBaseUrl, so a privatized address is honoured.
        String url = getBaseUrl() + "/client/v2/visitor/login";
        Map<String, Object> params = new ArrayMap<>();
        params.put("account", account);
        // In code mode the password argument actually carries the SMS code. It is sent as "code"
        // with logintype "mobile" and is never encrypted.
        if (isCode) {
            params.put("logintype", "mobile");
            params.put("code", password);
        } else {
            // csrf is passed as the key argument to RSAUtils.encryptByPublic. When csrf is empty
            // the password is sent as typed. The parameter is reassigned here, so the serverkey
            // digest below is computed over the encrypted value, not the plain one.
            password = TextUtils.isEmpty(csrf) ? password : RSAUtils.encryptByPublic(password, csrf);
            params.put("password", password);
        }
        // The digest input is account, then password (encrypted, plain or SMS code, depending on
        // the branch above), then a constant salt, concatenated in that order. Changing the order
        // or the value that password holds at this point changes the key the server receives.
        params.put("serverkey", MD5.getMd5(account + password + "YOUR_SERVER_KEY_SALT"));
        // The flag is true exactly when csrf is non-empty. That includes code mode, where nothing
        // was encrypted.
        params.put("isrsa", !TextUtils.isEmpty(csrf));
        params.put("device-token", SPUtils.getString("UPUSH_DEVICE_TOKEN", ""));
        params.put("memo", AppUtils.getDeviceModel());
        // If getMacAddress throws, both keys are still written as empty strings, so the JSON
        // always contains "token" and "mac". The MAC address is read twice, once per key.
        try {
            params.put("token", IpV4Utils.getMacAddress());
            params.put("mac", IpV4Utils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
            params.put("token", "");
            params.put("mac", "");
        }
        params.put("deviceid", AppUtils.getDeviceId(context));
        // The two branches are exclusive. Outside debug mode the OS version, local IP and brand
        // are sent; in debug mode only packagekey is sent in their place.
        if (!AppInstance.getInstance().isDebugMode()) {
            params.put("os", AppInfoUtils.getOsVersion());
            params.put("local_net_ip", AppInfoUtils.getLocalIpAddress(true));
            params.put("device_brand", Build.BRAND);
        } else {
            params.put("packagekey", packageKey);
        }
        // The same two headers, "X-Funcs: otp" and "X-2FA: 1", are attached by all three login
        // methods.
        HttpHeaders httpHeader = new HttpHeaders();
        httpHeader.put("X-Funcs", "otp");
        httpHeader.put("X-2FA", "1");
        return
                EasyHttp.post(url)
                        .headers(httpHeader)
                        .upJson(JsonUtils.parseMap2JSON(params))
                        .execute(String.class);
    }

    /**
     * 平台Token登录
     *
     * @return 访问器信息
     */
    public static Observable<String> loginByPlatformToken(String authCode, Context context) {
        String url = getBaseUrl() + "/client/v2/visitor/login";
        Map<String, Object> params = new ArrayMap<>();
        params.put("logintype", "mobile_quick");
        params.put("platform_token", authCode);
        params.put("memo", AppUtils.getDeviceModel());
        // Unlike loginVisitor, the catch only prints the stack trace. If the first getMacAddress
        // call throws, neither key is sent; if only the second one throws, "token" is present and
        // "mac" is missing.
        try {
            params.put("token", IpV4Utils.getMacAddress());
            params.put("mac", IpV4Utils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceid", AppUtils.getDeviceId(context));
        params.put("device-token", SPUtils.getString("UPUSH_DEVICE_TOKEN", ""));
        // Debug mode adds nothing here; packagekey is not sent by this login.
        if (!AppInstance.getInstance().isDebugMode()) {
            params.put("os", AppInfoUtils.getOsVersion());
            params.put("local_net_ip", AppInfoUtils.getLocalIpAddress(true));
            params.put("device_brand", Build.BRAND);
        }

        HttpHeaders httpHeader = new HttpHeaders();
        httpHeader.put("X-Funcs", "otp");
        httpHeader.put("X-2FA", "1");
        return
                EasyHttp.post(url)
                        .headers(httpHeader)
                        .upJson(JsonUtils.parseMap2JSON(params))
                        .execute(String.class);
    }

    /**
     * 发送微信登录code
     *
     * @return 访问器信息
     */
    public static Observable<String> loginByWechat(String code, Context context) {
        // Uses pgyApiUrl directly, not getBaseUrl, so WeChat login ignores a saved privatized
        // address.
        String url = pgyApiUrl + "/client/v2/visitor/login";
        Map<String, Object> params = new ArrayMap<>();
        params.put("logintype", "wechat");
        params.put("code", code);
        params.put("memo", AppUtils.getDeviceModel());
        try {
            params.put("token", IpV4Utils.getMacAddress());
            params.put("mac", IpV4Utils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fixed marker sent alongside logintype; both are set to "wechat".
        params.put("checkauthorize", "wechat");
        params.put("deviceid", AppUtils.getDeviceId(context));
        params.put("device-token", SPUtils.getString("UPUSH_DEVICE_TOKEN", ""));
        if (!AppInstance.getInstance().isDebugMode()) {
            params.put("os", AppInfoUtils.getOsVersion());
            params.put("local_net_ip", AppInfoUtils.getLocalIpAddress(true));
            params.put("device_brand", Build.BRAND);
        }

        HttpHeaders httpHeader = new HttpHeaders();
        httpHeader.put("X-Funcs", "otp");
        httpHeader.put("X-2FA", "1");
        return
                EasyHttp.post(url)
                        .headers(httpHeader)
                        .upJson(JsonUtils.parseMap2JSON(params))
                        .execute(String.class);
    }

    /**
     * 创建微信授权
     *
     * @return 访问器信息
     */
    public static Observable<String> createWechatAuthorize(String code, boolean overwrite) {
        // Authenticated call against the user-specific host. The boolean is sent as the string "1"
        // or "0", not as a JSON boolean.
        String url = getApiBaseUrl() + "/client/v2/authorize/create";
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", code);
        params.put("type", "wechat");
        params.put("forced", overwrite ? "1" : "0");

        return
                EasyHttp.post(url)
                        .headers("Authorization", "Bearer " + getAccessToken())
                        .upJson(JsonUtils.parseMap2JSON(params))
                        .execute(String.class);
    }


    /**
     * 向设备注册otp
     *
     * @param verifyType    验证类型，为0时附带手机号
     * @param platformToken 平台Token，可为空
     * @return
     */
    public static Observable<String> authorizeOtp(int verifyType, String authToken, String phone,
                                                  String platformToken, String mqttClientId) {
        // Posts to pgyApiUrl regardless of privatized or per-user hosts.
        String url = pgyApiUrl + "/client/v2/security/otp/authorize";
        Map<String, Object> params = new ArrayMap<>();
        params.put("verify_type", verifyType);
        // The mobile number is included only for verifyType 0. For any other type the phone
        // argument is ignored.
        if (verifyType == 0) {
            params.put("mobile", phone);
        }

        if (!TextUtils.isEmpty(platformToken)) {
            params.put("token", platformToken);
        }

        // The MAC address is read outside any try block, unlike in the login methods. An exception
        // from getMacAddress therefore reaches the caller while the request is being built, and no
        // Observable is returned.
        params.put("mac", IpV4Utils.getMacAddress());
        params.put("code", authToken);
        params.put("mqtt_client_id", mqttClientId);

        return
                EasyHttp.post(url)
                        .headers("Authorization", "Bearer " + getAccessToken())
                        .upJson(JsonUtils.parseMap2JSON(params))
                        .execute(String.class);
    }

    /**
     * 注册otp
     *
     * @param key
     * @return
     */
    public static Observable<String> registerOtp(String key) {
        // GET with the key passed as the "authstring" query parameter, plus the bearer token.
        String url = getBaseUrl() + "/client/v2/security/otp/register";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .params("authstring", key)
                .execute(String.class);
    }

    /**
     * 激活otp
     *
     * @param otpcode
     * @param key
     * @return
     */
    public static Observable<String> activeOtp(String otpcode, String key, String mqttClientId,
                                               String platformToken) {
        // The OTP code becomes a path segment and is concatenated without encoding. For example,
        // code 123456 gives a path ending in ".../otp/active/123456".
        String url = getBaseUrl() + "/client/v2/security/otp/active/" + otpcode;
        HttpHeaders httpHeader = new HttpHeaders();
        httpHeader.put("Authorization", "Bearer " + getAccessToken());
        // Only "X-Funcs" is added here; the "X-2FA" header used by the login calls is not sent.
        httpHeader.put("X-Funcs", "otp");
        Map<String, Object> params = new ArrayMap<>();
        params.put("authstring", key);
        params.put("mqtt_client_id", mqttClientId);
        // The platform token key is left out of the JSON body entirely when the token is empty or
        // null.
        if (!TextUtils.isEmpty(platformToken)) {
            params.put("token", platformToken);
        }
        return EasyHttp.put(url)
                .headers(httpHeader)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 设置vpnid密码
     *
     * @param newPwd
     * @param otp
     * @return
     */
    public static Observable<String> setVpnIdPassword(String newPwd, String otp) {
        String url = getBaseUrl() + "/client/v2/vpnid/set-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("newpwd", newPwd);
        params.put("code", otp);
        // isrsa is always true, but this method performs no encryption. newPwd is placed in the
        // body exactly as received.
        params.put("isrsa", true);

        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 检查otp
     *
     * @return
     */
    public static Observable<String> checkOtp() {
        String url = getBaseUrl() + "/client/v2/security/otp/check";
        HttpHeaders httpHeader = new HttpHeaders();
        httpHeader.put("Authorization", "Bearer " + getAccessToken());
        // The two branches differ only in the packagekey parameter, which is added in debug mode.
        // The MQTT client id comes from the "MQTT_CLIENT_ID_KEY" preference and is empty if unset.
        if (AppInstance.getInstance().isDebugMode()) {
            return EasyHttp.get(url)
                    .headers(httpHeader)
                    .params("packagekey", packageKey)
                    .params("mqtt_client_id", SPUtils.getString("MQTT_CLIENT_ID_KEY", ""))
                    .params("mac", IpV4Utils.getMacAddress())
                    .execute(String.class);
        } else {
            return EasyHttp.get(url)
                    .headers(httpHeader)
                    .params("mqtt_client_id", SPUtils.getString("MQTT_CLIENT_ID_KEY", ""))
                    .params("mac", IpV4Utils.getMacAddress())
                    .execute(String.class);
        }
    }

    /**
     * 检查otp
     *
     * @return
     */
    public static Observable<String> checkOtpToken(String platformToken) {
        // Same endpoint and debug split as checkOtp, with the platform token added as the "token"
        // query parameter. Unlike activeOtp and bindMobile, the token is passed through without an
        // emptiness check.
        String url = getBaseUrl() + "/client/v2/security/otp/check";
        HttpHeaders httpHeader = new HttpHeaders();
        httpHeader.put("Authorization", "Bearer " + getAccessToken());
        if (AppInstance.getInstance().isDebugMode()) {
            return EasyHttp.get(url)
                    .headers(httpHeader)
                    .params("packagekey", packageKey)
                    .params("mqtt_client_id", SPUtils.getString("MQTT_CLIENT_ID_KEY", ""))
                    .params("token", platformToken)
                    .params("mac", IpV4Utils.getMacAddress())
                    .execute(String.class);
        } else {
            return EasyHttp.get(url)
                    .headers(httpHeader)
                    .params("mqtt_client_id", SPUtils.getString("MQTT_CLIENT_ID_KEY", ""))
                    .params("token", platformToken)
                    .params("mac", IpV4Utils.getMacAddress())
                    .execute(String.class);
        }
    }

    /**
     * 检查二次认证状态
     *
     * @return 帐号状态
     */
    public static Observable<String> getOtpStatus() {
        // Plain authenticated GET with no parameters.
        return EasyHttp.get(getBaseUrl() + "/client/v2/security/otp/status")
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 校验设备是否使用二次认证
     *
     * @return 设备是否可用的信息
     */
    public static Observable<String> authorizeMobileOtp(boolean isAuthorized, String token, String uuid) {
        // No Authorization header is attached. The caller's token is sent in the "code" field, the
        // uuid in "member", and the agreement flag as a JSON boolean in "is_agree".
        String url = pgyApiUrl + "/client/v2/security/otp/mobile-auth";
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", token);
        params.put("is_agree", isAuthorized);
        params.put("member", uuid);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 发送otp验证消息
     *
     * @return
     */
    public static Observable<String> sendOtpVerifyMsg(String uuid) {
        // The uuid argument is sent under the "mqtt_client_id" parameter name.
        return EasyHttp.get(pgyApiUrl + "/client/v2/security/otp/send-verify-msg")
                .headers("Authorization", "Bearer " + getAccessToken())
                .params("mqtt_client_id", uuid)
                .execute(String.class);
    }

    /**
     * 获取验证码
     *
     * @param mobile  手机号
     * @param type    类型。mobile 手机号
     * @param service 操作类型
     * @return
     */
    public static Observable<String> sendSecCode(String mobile, String type, String service) {
        // A fresh random salt is generated on every call, so two otherwise identical requests
        // carry different signatures.
        String url = pgyApiUrl + "/seccode/send-code";
        String salt = DataUtils.createRandomString();
        Map<String, Object> params = new ArrayMap<>();
        params.put("target", mobile);
        params.put("type", type);
        params.put("service", service);
        // Only BindMobile, VpnIdFindPwd and VpnIdUpdatePwd are signed. The salt is sent as "r" and
        // the key is MD5 of service, mobile, a constant and the salt, concatenated in that order.
        if ("BindMobile".equals(service) || "VpnIdFindPwd".equals(service) || "VpnIdUpdatePwd".equals(service)) {
            params.put("r", salt);
            params.put("key", MD5.getMd5(service + mobile + "YOUR_VERIFY_CODE_SALT" + salt));
        }

        // A six-digit length is requested for a different set of services. VpnIdLogin and
        // VpnIdBindMobile get a length but no signature, BindMobile gets a signature but no
        // length, and VpnIdFindPwd and VpnIdUpdatePwd get both.
        if ("VpnIdFindPwd".equals(service) || "VpnIdLogin".equals(service)
                || "VpnIdBindMobile".equals(service) || "VpnIdUpdatePwd".equals(service)) {
            params.put("length", 6);
        }
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取动态二次认证验证码
     *
     * @return 特定结构构造的请求
     */
    public static Observable<String> sendTwoFactorCode() {
        // Same endpoint as sendSecCode, but with no target number. All three fields are fixed.
        String url = pgyApiUrl + "/seccode/send-code";
        Map<String, Object> params = new ArrayMap<>();
        params.put("length", 6);
        params.put("type", "mobile");
        params.put("service", "VpnId2FA");
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 重置vpnid密码
     *
     * @param phone
     * @param pwd
     * @param pgyCode
     * @return
     */
    public static Observable<String> resetPassword(String phone, String pwd, String pgyCode) {
        // Unauthenticated: no bearer token is sent. The account is identified by the phone
        // argument, and the API version field is fixed at "1.0".
        String url = getBaseUrl() + "/client/v2/vpnid/reset-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("account", phone);
        params.put("code", pgyCode);
        params.put("pwd", pwd);
        params.put("apiversion", "1.0");
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 修改VPNID初始密码
     *
     * @param newPwd
     * @return
     */
    public static Observable<String> updateDefaultPassword(String newPwd) {
        // Uses pgyApiUrl directly rather than getBaseUrl.
        String url = pgyApiUrl + "/client/v2/vpnid/upd-default-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("pwd", newPwd);
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 验证VPNID验证码
     *
     * @param authCode
     * @return
     */
    public static Observable<String> verifyCode(String authCode) {
        // Authenticated POST against the privatized-or-default host.
        String url = getBaseUrl() + "/client/v2/vpnid/verify-code";
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", authCode);
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 验证VPNID密码
     *
     * @param pwd
     * @return
     */
    public static Observable<String> verifyPassword(String pwd) {
        // The password is placed in the body exactly as passed in; this method does no encryption.
        String url = getBaseUrl() + "/client/v2/vpnid/verify-password";
        Map<String, Object> params = new ArrayMap<>();
        params.put("pwd", pwd);
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 绑定手机号，验证码和平台Token为空时不提交
     *
     * @param mobile
     * @param code
     * @param platformToken
     * @return
     */
    public static Observable<String> bindMobile(String mobile, String code, String platformToken) {
        String url = getBaseUrl() + "/client/v2/vpnid/bind-mobile";
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", mobile);
        // Empty or null code and platform token are left out of the body. The mobile field is
        // always sent.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(platformToken)) {
            params.put("token", platformToken);
        }
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取DNS服务器地址
     *
     * @return
     */
    public static Observable<String> getDnsInfo() {
        // Release mode selects betaSdwanUrl; any other mode selects sdwanUrl.
        String baseUrl = AppInstance.getInstance().isReleaseMode() ? betaSdwanUrl : sdwanUrl;
        String url = baseUrl + "/v1/dns/info";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 上传log日志文件
     *
     * @return 服务器查询结果
     */
    public static Observable<String> uploadLogFile(File file) {
        // The host and upload type are fixed in the literal, so reassigning sdwanUrl does not
        // affect where logs go.
        String url = "https://sdwan.vendor.example/storage/upload?type=pgyvisitorent-log";
        return EasyHttp.post(url)
                .headers("Content-Type", "multipart/form-data")
                .headers("Authorization", "Bearer " + getAccessToken())
                .params("file", file, null)
                .execute(String.class);
    }

    /**
     * 获取当前用户对应应用下的所有资源列表
     *
     * @return 资源列表
     */
    public static Observable<String> getResourceList() {
        // Resource CRUD goes to the per-user host from getApiBaseUrl. The same path is used with
        // GET here, PUT in updateResource and POST in createVnc.
        String requestUrl = getApiBaseUrl() + "/client/v2/resource";
        return EasyHttp.get(requestUrl)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 修改资源
     *
     * @param vpnResourceId 资源Id
     * @param alias         主机
     * @param username      用户名
     * @param password      资源名称
     * @return
     */
    public static Observable<String> updateResource(String vpnResourceId, String alias, String username, String password) {
        // Argument names do not match their fields: alias is sent as "host" and password as
        // "resourcename".
        String requestUrl = getApiBaseUrl() + "/client/v2/resource";
        Map<String, Object> params = new ArrayMap<>();
        // Because vpnResourceId is a String, String.valueOf(Object) is selected. It passes a
        // non-null id through unchanged and turns null into the text "null".
        params.put("vpnresourceid", String.valueOf(vpnResourceId));
        params.put("host", alias);
        params.put("username", username);
        params.put("resourcename", password);
        return EasyHttp.put(requestUrl)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 删除资源
     *
     * @param resId
     * @return 删除请求
     */
    public static DeleteRequest deleteResource(String resId) {
        // Returns the configured request without executing it, so the caller must run execute
        // itself. The id is appended to the path without encoding.
        String requestUrl = getApiBaseUrl() + "/client/v2/resource/" + resId;
        return EasyHttp.delete(requestUrl)
                .headers("Authorization", "Bearer " + getAccessToken());
    }

    /**
     * 检查VPNAPI
     *
     * @return 特定结构构造的请求
     */
    public static Observable<String> checkVpnApi(String apiDomain) {
        // apiDomain must already include a scheme, since only the path is appended. No token is
        // sent.
        String url = apiDomain + "/vpn/check-api";
        return EasyHttp.get(url)
                .execute(String.class);
    }

    /**
     * 提交授权密钥
     *
     * @param url    接口地址
     * @param action 密钥
     * @return 特定结构构造的请求
     */
    public static Observable<String> sendKeyRequest(String url, String action) {
        // The caller supplies the full URL. The action argument is sent under the "key" field
        // name.
        Map<String, Object> params = new ArrayMap<>();
        params.put("key", action);
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 拒绝授权设备登录
     *
     * @param url    接口地址
     * @param action 授权码
     * @return 特定结构构造的请求
     */
    public static Observable<String> denyAuthorization(String url, String action) {
        // The caller supplies the full URL. The action argument travels as "code", and the
        // "action" field is always "deny".
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", action);
        params.put("action", "deny");
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取链接内容
     *
     * @param url
     * @return
     */
    public static Observable<String> fetchUrl(String url) {
        // Fetches an arbitrary caller-supplied URL with no headers.
        return EasyHttp.get(url)
                .execute(String.class);
    }

    /**
     * 获取服务商信息
     *
     * @return
     */
    public static Observable<String> getServiceInfo() {
        // Authenticated GET against the per-user host.
        String requestUrl = getApiBaseUrl() + "/client/v2/service/info";
        return EasyHttp.get(requestUrl)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 通知vpnid，请求附带随机串和签名
     *
     * @param vpnId
     * @return
     */
    public static Observable<String> notifyVpnId(String vpnId) {
        // No bearer token is attached. The body is authenticated only by the signature: key is MD5
        // of vpnId, a constant and a fresh random salt, and that salt is sent as "r".
        String url = getApiBaseUrl() + "/client/v2/vpnid/notify";
        String salt = DataUtils.createRandomString();
        Map<String, Object> params = new ArrayMap<>();
        params.put("vpnid", vpnId);
        params.put("key", MD5.getMd5(vpnId + "YOUR_NOTIFY_SALT" + salt));
        params.put("r", salt);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 是否绑定vpnid了手机号
     *
     * @return
     */
    public static Observable<String> getVpnIdMobile(String vpnid) {
        // Unauthenticated lookup by account, sent as a query parameter.
        return EasyHttp.get(getBaseUrl() + "/client/v2/vpnid/get-vpnid-mobile")
                .params("account", vpnid)
                .execute(String.class);
    }

    /**
     * 获取访问器用户信息
     *
     * @return 用户信息
     */
    public static Observable<String> getVisitorInfo() {
        String url = getBaseUrl() + "/client/v2/visitor/get-info";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 解绑手机
     *
     * @return
     */
    public static Observable<String> unbindMobile() {
        // POST with no body; only the bearer token identifies the account.
        String url = getBaseUrl() + "/client/v2/vpnid/unbind-mobile";
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 向服务器申请RADIUS证书
     *
     * @return
     */
    public static Observable<String> getRadiusCert() {
        // Fetched without an Authorization header. Host selection follows the same release-mode
        // rule as getDnsInfo.
        String url = (AppInstance.getInstance().isReleaseMode() ? betaSdwanUrl : sdwanUrl) + "/v1/radius/cert";
        return EasyHttp.get(url)
                .execute(String.class);

    }

    /**
     * 向服务器查询WiFi账号密码等信息
     *
     * @return
     */
    public static Observable<String> getRadiusWifiInfo() {
        // Same host rule as getRadiusCert, but this call is authenticated.
        String url = (AppInstance.getInstance().isReleaseMode() ? betaSdwanUrl : sdwanUrl) + "/v1/radius/wifi-info";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 获取公告信息
     *
     * @return
     */
    public static Observable<String> getNetworkNotice() {
        // Uses the per-user host. The network group list below uses getBaseUrl instead.
        String url = getApiBaseUrl() + "/client/v2/network/notice";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 获取网络列表
     *
     * @return 网络列表GET请求
     */
    public static Observable<String> getNetworkGroupList() {
        String url = getBaseUrl() + "/client/v2/network/group-list";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 申请订阅Token
     *
     * @return
     */
    public static Observable<String> applyPublishToken(String sdkVersion) {
        // Always uses sdwanUrl, with no release-mode switch. The device model is sent twice, as
        // "model" and as "client_name".
        String url = sdwanUrl + "/publish-worker/apply_token";
        String clientId = SPUtils.getString("MQTT_CLIENT_ID_KEY", "");
        Map<String, Object> params = new ArrayMap<>();
        params.put("sdk_ver", sdkVersion);
        params.put("model", Build.MODEL);
        params.put("terminal", 3);
        params.put("client_name", Build.MODEL);
        // The stored MQTT client id is sent only when present, so the first application goes out
        // without one.
        if (!TextUtils.isEmpty(clientId)) {
            params.put("client_id", clientId);
        }

        // With no stored token the request is sent without an Authorization header rather than
        // with an empty "Bearer " value, so this call also works before login.
        if (!TextUtils.isEmpty(getAccessToken())) {
            return EasyHttp.post(url)
                    .headers("Authorization", "Bearer " + getAccessToken())
                    .upJson(JsonUtils.parseMap2JSON(params))
                    .execute(String.class);
        }

        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 校验访问器密码
     *
     * @return
     */
    public static Observable<String> checkVisitorPassword(String account, String password) {
        // Unauthenticated check. The password is posted as received, with no RSA step or isrsa
        // flag.
        String url = getBaseUrl() + "/client/v2/visitor/check-pwd";
        Map<String, Object> params = new ArrayMap<>();
        params.put("account", account);
        params.put("password", password);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取当前应用本地内网地址
     *
     * @return 本地内网地址列表
     */
    public static Observable<String> getNetworkResourceV2() {
        String requestUrl = getBaseUrl() + "/client/v2/network/resourcev2";
        return EasyHttp.get(requestUrl)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 获取外网已登录设备列表
     *
     * @param currentPage 查询页码
     * @return 访问器设备列表
     */
    public static Observable<String> getVisitorDeviceList(int currentPage) {
        // Pages are fixed at ten items. For example, currentPage 2 is sent as page "2" with
        // pagesize "10".
        String requestUrl = getBaseUrl() + "/client/v2/visitor/device-list";
        return EasyHttp.get(requestUrl)
                .headers("Authorization", "Bearer " + getAccessToken())
                .params("page", String.valueOf(currentPage))
                .params("pagesize", "10")
                .execute(String.class);
    }

    /**
     * 获取子设备列表
     *
     * @param sn
     * @return
     */
    public static Observable<String> getSubDevices(String sn) {
        // The data kind is fixed as "sub_devices"; only the serial number varies.
        String url = getBaseUrl() + "/client/v2/initiative/data";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .params("sn", sn)
                .params("key", "sub_devices")
                .execute(String.class);
    }

    /**
     * 检查OrayBox连接
     *
     * @return
     */
    public static Observable<String> checkOrayboxConnect() {
        // Authenticated GET with no parameters.
        String url = getBaseUrl() + "/client/v2/oraybox/check-connect";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 获取已在线的PC端设备
     *
     * @return
     */
    public static Observable<String> getAlreadyOnlinePc() {
        // This and signOutPc use pgyApiUrl directly.
        String url = pgyApiUrl + "/client/v2/vpnid/already-online-pc";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 注销PC端设备
     *
     * @return
     */
    public static Observable<String> signOutPc() {
        // Signing out is issued as a GET, not a POST.
        String url = pgyApiUrl + "/client/v2/vpnid/signout-pc";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }


    /**
     * 反馈意见
     *
     * @param feedContent 意见内容
     * @param phone       联系方式
     * @param version     应用版本号
     * @return
     */
    public static Observable<String> submitFeedback(String feedContent, String phone, String version) {
        // Posts to a fixed feedback host. The client identifier is the constant "pgyvisitorent".
        Map<String, Object> params = new ArrayMap<>();
        params.put("content", feedContent);
        params.put("mobile", phone);
        params.put("client", "pgyvisitorent");
        params.put("version", version);
        return EasyHttp.post("https://sdwan.vendor.example/feedbacks")
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 反馈意见
     *
     * @param feedContent 意见内容
     * @param version     应用版本号
     * @return
     */
    public static Observable<String> submitFeedbackWithLog(String feedContent, String cacheFile, String version) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("content", feedContent);
        params.put("client", "pgyvisitorent");
        params.put("version", version);
        // The mobile number comes from the current user info, which must be non-null here;
        // otherwise building the request throws a NullPointerException.
        params.put("mobile", UserInfoController.getInstance().getUserInfo().getMobile());
        // The cacheFile argument is sent as a plain string field in the JSON, not as file content.
        params.put("log", cacheFile);
        return EasyHttp.post("https://sdwan.vendor.example/feedbacks")
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取隐私协议地址
     *
     * @return
     */
    public static Observable<String> getPrivacyPolicy() {
        // Unauthenticated GET to a fixed address.
        return EasyHttp.get("https://user.vendor.example/privacy")
                .execute(String.class);
    }

    /**
     * 获取首页素材
     *
     * @return
     */
    public static Observable<String> getHomeMaterials() {
        // Fixed material key for the home screen; the bearer token is sent with the request.
        String url = "https://client.vendor.example/materials/PGYVPN_ENT_ANDROID_HOME";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 获取启动页素材
     *
     * @param size 规格
     * @return
     */
    public static Observable<String> getStartupMaterials(String size) {
        // The map is created empty and nothing is added to it, so the request carries only the
        // Authorization header and no query parameters.
        Map<String, String> params = new ArrayMap<>();
        String url = "https://client.vendor.example/materials/PGYVPN_ENT_ANDROID_STARTUP";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .params(params)
                .execute(String.class);
    }

    /**
     * 检查访问器新版本
     *
     * @param currentVersion 当前应用程序的版本号
     * @return
     */
    public static Observable<String> getVisitorAppPublishInfo(String currentVersion) {
        // Release mode selects betaClientApiUrl and any other mode selects clientApiUrl. No token
        // is sent, and "iscustomize" is the string "false".
        String url = (AppInstance.getInstance().isReleaseMode() ? betaClientApiUrl : clientApiUrl) +
                "/softwares/PGY_ENT_VISITOR_AND/publish";
        Map<String, String> params = new ArrayMap<>();
        params.put("version", currentVersion);
        params.put("iscustomize", "false");
        return EasyHttp.get(url)
                .params(params)
                .execute(String.class);
    }

    /**
     * 检查访问器功能控制
     *
     * @param currentVersion 当前版本号
     * @return
     */
    public static Observable<String> getVisitorProhibition(String currentVersion) {
        // Outside release mode this uses clientOrayApiUrl rather than the clientApiUrl used by the
        // publish check.
        String url = (AppInstance.getInstance().isReleaseMode() ? betaClientApiUrl : clientOrayApiUrl) +
                "/softwares/PGY_ENT_VISITOR_AND/prohibition";
        return EasyHttp.get(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .params("version", currentVersion)
                .execute(String.class);
    }

    /**
     * 添加资源，别名和用户名为空时不提交
     *
     * @return
     */
    public static Observable<String> createVnc(String host, String alias, String body) {
        // Same resource path as getResourceList, sent as POST. alias maps to "resourcename" and
        // body to "username", and each is left out when empty or null.
        String url = getApiBaseUrl() + "/client/v2/resource";
        Map<String, Object> params = new ArrayMap<>();
        params.put("host", host);
        if (!TextUtils.isEmpty(alias)) {
            params.put("resourcename", alias);
        }
        if (!TextUtils.isEmpty(body)) {
            params.put("username", body);
        }
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 取消授权
     *
     * @return rx请求
     */
    public static Observable<String> destroyAuthorize() {
        // Authenticated POST with no body, against the per-user host.
        String url = getApiBaseUrl() + "/client/v2/authorize/destroy";
        return EasyHttp.post(url)
                .headers("Authorization", "Bearer " + getAccessToken())
                .execute(String.class);
    }

    /**
     * 检查vpnid验证码
     *
     * @param account VPNiD
     * @return
     */
    public static Observable<String> checkVpnIdCode(String account, String code) {
        // Unauthenticated check of an account and code pair.
        String url = getBaseUrl() + "/client/v2/vpnid/check-code";
        Map<String, Object> params = new ArrayMap<>();
        params.put("account", account);
        params.put("code", code);
        return EasyHttp.post(url)
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class);
    }

    /**
     * 获取登录公钥
     *
     * @return
     */
    public static Observable<String> getLoginPublicKey() {
        // Unauthenticated GET from pgyApiUrl, bypassing any privatized address.
        return EasyHttp.get(pgyApiUrl + "/authorization/loginpublickey")
                .execute(String.class);
    }

    /**
     * 获取当前用户ACCESS_TOKEN
     *
     * @return
     */
    public static String getAccessToken() {
        // Read from the "access_token" preference on every call. When nothing is stored, callers
        // that concatenate it send the header value "Bearer " with nothing after it.
        return SPUtils.getString("access_token", "");
    }
}
