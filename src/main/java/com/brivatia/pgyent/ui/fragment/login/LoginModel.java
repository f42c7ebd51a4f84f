/*
 * Wraps the login-related server calls in RxJava chains that callers subscribe to, each ending
 * with the shared scheduler transformer. The phone login runs a public key request, then the login
 * request, then parsing and saving of the tokens, then a check of the forbidden-version notices
 * whose outcome is the emitted Boolean. initMqttClient, fetchLoginInfo and getLevelInfo supply the
 * responses the login view model reads next. checkVersionForbidden also leaves the first notice in
 * SPUtils for later reading. parseUserPolicy compares the server's privacy time with the one kept
 * in SPUtils.
 */
package com.brivatia.pgyent.ui.fragment.login;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.appcommon.bean.MQTTInfo;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.UserPolicy;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfoController;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关的数据请求
 *
 */

public class LoginModel extends BaseModel {
    public static final String TAG = "LoginModel";

    public LoginModel(Application application) {
        super(application);
    }

    /**
     * 创建登录请求（带密钥）
     */
    private ObservableSource<String> requestLoginWithKey(String phoneNumber, String code, boolean isAutoLogin, String keyResponse) throws Exception {
        // The key is read from the "publickey" field of the key response and is passed to the
        // login call unless the privatization override below applies.
        String publicKey = JsonUtils.parseResultString(keyResponse, "publickey");
        String privateApi = SPUtils.getString("PRIVATIZATION_API", "");
        if (!TextUtils.isEmpty(privateApi)) {
            // 私有化环境，不使用公钥
            publicKey = "";
        }
        // loginVisitor receives the account, code, key and auto-login flag; in doLogin its
        // response string flows on into processLoginResponse.
        return ApiRequestUtils.loginVisitor(mApplication, phoneNumber, code, publicKey, isAutoLogin);
    }

    /**
     * 处理登录的公共逻辑
     */
    private ObservableSource<Boolean> processLoginResponse(String loginResponse) throws Exception {

        // Visitor data is parsed into the application and the tokens are saved synchronously here,
        // so the version check, which is only subscribed afterwards, runs once the login data is
        // stored.
        JsonUtils.parseVisitorLogin(loginResponse, mApplication);
        LoginUtils.saveTokens(loginResponse);
        return checkVersionForbidden();
    }

    /**
     * 处理登录的公共逻辑
     */
    private ObservableSource<Boolean> processVisitorLoginResponse(String loginResponse) throws Exception {

        // Same steps as processLoginResponse, used by loginByVisitor for platform-token logins.
        JsonUtils.parseVisitorLogin(loginResponse, mApplication);
        LoginUtils.saveTokens(loginResponse);
        return checkVersionForbidden();
    }

    /**
     * 初始化mqtt
     */
    public Observable<String> initMqttClient() {
        // The publish-token response only configures MQTT; the emitted value is the result of
        // checkOtp, which the login view model passes to processLoginType.
        return ApiRequestUtils.applyPublishToken("1.6.2").flatMap((String mqttResponse) -> {
            MQTTInfo mqttInfo = LoginUtils.parseMqttInfo(mqttResponse);
            MQTTCallBackImpl.getInstance().setMqttInfo(mqttInfo);
            LogUtils.e(TAG, "client id = " + mqttInfo.getClientId());
            // The client id and its expiry value are kept in SPUtils under these keys, in addition
            // to being set on the MQTTCallBackImpl singleton.
            SPUtils.putString("MQTT_CLIENT_ID_KEY", mqttInfo.getClientId());
            SPUtils.putString("MQTT_CLIENT_ID_EXPIREDATA_KEY", mqttInfo.getExpireData());
            return ApiRequestUtils.checkOtp();
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }


    /**
     * 检查禁止登录版本信息
     * 如果有禁止登录信息，返回true，否则返回false
     */
    public Observable<Boolean> checkVersionForbidden() {
        // The inner request is subscribed inside create, so each subscriber triggers its own
        // prohibition request, and its results are forwarded through the emitter.
        return Observable.<Boolean>create((emitter) ->
                ApiRequestUtils.getVisitorProhibition("1.6.2")
                        .compose(SubscribeUtils.applyObservableSchedulers())
                        .subscribe((String data) -> {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray array = jsonObject.optJSONArray("notices");
                            // A missing or empty notices array counts as not forbidden, and only
                            // the first notice is ever read.
                            if (array != null && array.length() > 0) {
                                VersionStatusBean statusBean = new VersionStatusBean();
                                JSONObject jsonObject1 = array.optJSONObject(0);
                                statusBean.initParams(jsonObject1);
                                // The first notice is stored whatever its type;
                                // LoginCheckSMSViewModel.getForbiddenVersionStatus reads it back
                                // from this key when the result is true.
                                SPUtils.putString("KEY_VERSION_FORBIDDEN_JSON_DATA", jsonObject1.toString());
                                if (statusBean.getType() == VersionStatusBean.VERSION_STATUS_FORBIDDEN_TYPE) {
                                    //不可用
                                    emitter.onNext(true);
                                } else {
                                    //可用
                                    emitter.onNext(false);
                                }
                            } else {
                                emitter.onNext(false);
                            }
                        }, throwable -> {
                            // An ApiException with code 204 is treated like an empty notice list
                            // and emits false; any other error reaches the subscriber's error
                            // handler.
                            if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 204) {
                                emitter.onNext(false);
                            } else {
                                emitter.onError(throwable);
                            }
                        })).compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 通过校验码获取登录信息
     *
     */
    public Observable<String> fetchLoginInfo(String checkCode) {
        return ApiRequestUtils.checkOtpToken(checkCode).compose(SubscribeUtils.applyObservableSchedulers());
    }


    /**
     * 验证 登录手机和验证码
     *
     */
    public Observable<Boolean> doLogin(String phoneNumber, String code, boolean isAutoLogin) {
        LogUtils.i(TAG, "loginmodel doLogin, account = " + phoneNumber);
        // The chain runs key request, login, then processLoginResponse. The Boolean is true only
        // when the first notice has the forbidden type, and a failure in any step ends the chain
        // with an error instead.
        return ApiRequestUtils.getLoginPublicKey()
                .flatMap((String keyResponse) -> requestLoginWithKey(phoneNumber, code, isAutoLogin, keyResponse))
                .flatMap((String loginResponse) -> processLoginResponse(loginResponse))
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 平台token登录
     *
     */
    public Observable<Boolean> loginByVisitor(String ticket) {
        return ApiRequestUtils.loginByPlatformToken(ticket, mApplication).flatMap((String loginResponse) -> processVisitorLoginResponse(loginResponse)).compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 获取dns配置
     */
    public Observable<String> getDnsInfo() {
        return ApiRequestUtils.getDnsInfo().compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 发送短信验证码
     *
     */
    public Observable<String> sendSmsCode(String phoneNumber) {
        return ApiRequestUtils.sendSecCode(phoneNumber, "mobile", "VpnIdLogin")
                .compose(SubscribeUtils.applyObservableSchedulers());
    }


    /**
     * 隐私政策更新提示
     *
     */
    public Observable<UserPolicy> getUserPolicy() {
        return ApiRequestUtils.getPrivacyPolicy().map(response -> {
            return parseUserPolicy(response);
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 获取用户信息后再获取服务信息
     */
    public Observable<String> getLevelInfo() {
        // The visitor info is saved to UserInfoController first; the string emitted to the
        // subscriber is the service info response, not the visitor info.
        return ApiRequestUtils.getVisitorInfo().map((response) -> {
            UserInfoController.getInstance().saveFromJson(response);
            return true;
        }).flatMap((success) -> ApiRequestUtils.getServiceInfo()).compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 解析隐私政策json
     *
     */
    public final UserPolicy parseUserPolicy(String json) {
        // Null means no prompt: empty or unparsable JSON, no privacy_time field, the first time a
        // time is seen, or a stored time at or after the server time.
        UserPolicy policy = new UserPolicy();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("privacy_time")) {
                    long api = jsonObject.optLong("privacy_time");
                    long localTime = SPUtils.getLong("LOCAL_PRIVACY_TIME", -1);
                    // The stored value -1 marks that no time has been saved yet; this method
                    // writes the server time only in that case, so later calls keep comparing
                    // against that first value.
                    if (localTime == -1) {
                        //第一次登陆，不显示隐私更新
                        SPUtils.putLong("LOCAL_PRIVACY_TIME", api);
                        return null;
                    }
                    // Example: stored 100 and server 150 gives a policy whose agree-update time is
                    // 150000, the server value times 1000; stored 150 and server 150 gives null.
                    if (localTime < api) {
                        policy.setPrivacyUrl("http://links.example/policy");
                        policy.setAgreeUpdateTime(api * 1000);
                        return policy;
                    } else {
                        //不显示隐私更新
                        return null;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }


    /**
     * Passes the open id to loginByWechat and emits its raw response.
     */
    public Observable<String> checkAccountStatus(String openId) {
        return ApiRequestUtils.loginByWechat(openId, mApplication)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

}
