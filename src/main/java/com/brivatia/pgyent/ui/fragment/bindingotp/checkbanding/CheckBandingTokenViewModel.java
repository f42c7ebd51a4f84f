/*
 * Drives the token check page from the code request to login. bindToken and verifyCode send the
 * user's code with the MQTT client id. A reply that contains "account" is an intermediate step:
 * its token is kept, the client name is posted, and retryBind repeats the same request with that
 * token. Any other successful reply is saved as login tokens and starts requestLogin, which runs
 * the login chain, saves the service level and fetches the DNS config. Whether that fetch succeeds
 * or fails, finishLogin then saves the user and navigates. Failures map API error codes to toasts
 * and to events such as clearing the code or asking for MFA.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.checkbanding;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.smblib.SMBManager;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfo2;
import app.session.UserInfoController;

import org.json.JSONObject;

public class CheckBandingTokenViewModel extends BaseViewModel<CheckBandingTokenModel> {

    public static final String TAG = "CheckBandingTokenViewModel";

    /**
     * Set true once a verify reply arrives, and false on bind or verify errors.
     */
    public SingleLiveEvent<Boolean> busyEvent;
    /**
     * Posted true when requestLogin starts the login chain.
     */
    public SingleLiveEvent<Boolean> loginEnableEvent;
    /**
     * Posted true when login fails with code 403021.
     */
    public SingleLiveEvent<Boolean> mfaRequiredEvent;
    /**
     * Carries device_name from the loadDeviceName reply.
     */
    public SingleLiveEvent<String> deviceNameEvent;
    /**
     * Posted only on a device name failure, always with false.
     */
    public SingleLiveEvent<Boolean> deviceLoadEvent;
    /**
     * Posted true when the entered code should be cleared: on bind errors 400007 and 400008, and
     * on verify errors 400007, 400008 and 401002.
     */
    public SingleLiveEvent<Boolean> clearCodeEvent;
    /**
     * Set by checkVersionStatus failures: true for API code 204, false for other API codes, and
     * not posted on success or on non-API failures.
     */
    public SingleLiveEvent<Boolean> verifyNeededEvent;
    public SingleLiveEvent<VersionStatusBean> versionStatusEvent;
    /**
     * Carries client_name from an intermediate bind or verify reply.
     */
    public SingleLiveEvent<String> clientNameEvent;

    /**
     * 选中的绑定方式
     * -1验证码的形式
     */
    public int bindType;
    /**
     * account and verifyCode hold the last request's arguments so that retryBind can resend them.
     */
    public String account;
    public String verifyCode;
    public String security;
    /**
     * Account from KEY_OTP_SAVE_ACCOUNT, kept while the check page is shown.
     */
    public String saveAccount;

    public CheckBandingTokenViewModel(Application application, CheckBandingTokenModel model) {
        super(application, model);
    }

    /**
     * Both Simple variants call the full method with a null security value.
     */
    public void bindTokenSimple(int type, String terminalId, String serId) {
        bindToken(type, terminalId, serId, null);
    }

    public void bindToken(int type, String terminalId, String verifyCode, String security) {
        // With no active network it returns silently: no loading view, no toast, and the fields
        // keep their previous values.
        if (!NetWorkUtil.hasActiveNet(getApplication())) return;

        this.bindType = type;
        this.account = terminalId;
        this.verifyCode = verifyCode;

        // MQTTCallBackImpl must already hold MQTT info, because getClientId is called on it
        // directly.
        String clientId = MQTTCallBackImpl
                .getInstance()
                .getMqttInfo()
                .getClientId();
        postShowInitLoadViewEvent(true);
        // onBindResponse handles the reply, and onBindError handles any failure, including one
        // thrown while parsing the reply.
        accept(
                mModel.bindToken(type, terminalId, verifyCode, clientId, security)
                        .subscribe(this::onBindResponse, this::onBindError)
        );
    }

    public void verifyCodeSimple(String terminalId, String serId) {
        verifyCode(terminalId, serId, null);
    }

    /**
     * 验证验证码并绑定
     */
    public void verifyCode(String terminalId, String verifyCode, String security) {
        if (!NetWorkUtil.hasActiveNet(getApplication())) return;

        // bindType is not changed here; it becomes -1 only when onVerifySuccess sees an
        // intermediate reply.
        this.account = terminalId;
        this.verifyCode = verifyCode;

        postShowInitLoadViewEvent(true);
        // Here the client id goes in the model's security slot and security in its token slot.
        accept(
                mModel.verifyCode(terminalId, verifyCode, MQTTCallBackImpl
                        .getInstance()
                        .getMqttInfo()
                        .getClientId(), security)
                        .subscribe(this::onVerifySuccess, this::onVerifyError)
        );
    }

    /**
     * 获取设备名
     */
    public void loadDeviceName() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) return;

        // The loading view is hidden again by onDeviceNameLoaded or onDeviceNameError.
        postShowInitLoadViewEvent(true);
        String clientId = MQTTCallBackImpl
                .getInstance()
                .getMqttInfo()
                .getClientId();
        accept(
                mModel.fetchDeviceName(clientId)
                        .subscribe(this::onDeviceNameLoaded, this::onDeviceNameError)
        );
    }

    /**
     * 带上返回的token重新发起上一次的请求
     */
    public void retryBind() {
        // Example: verifyCode("A", "123", null) gets a reply with account and token "t", and
        // onVerifySuccess sets bindType to -1, so this calls verifyCode("A", "123", "t"). After
        // bindToken(2, "A", "123", null) it calls bindToken(2, "A", "123", "t").
        if (bindType == -1) {
            verifyCode(account, verifyCode, token);
        } else {
            bindToken(bindType, account, verifyCode, token);
        }
    }

    /**
     * 检测app版本信息
     */
    public void checkVersionStatus() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) return;

        postShowInitLoadViewEvent(true);
        // Success hides the loading view, and onVersionError treats code 204 as "verification
        // needed".
        accept(
                mModel.checkVersionStatus()
                        .subscribe(s -> {
                            // A successful check only hides the loading view; neither
                            // versionStatusEvent nor verifyNeededEvent is posted.
                            postShowInitLoadViewEvent(false);
                        }, this::onVersionError)
        );
    }

    private void onBindResponse(String response) throws Exception {
        // A reply that is not JSON throws here, and RxJava routes that exception to onBindError.
        JSONObject json = new JSONObject(response);
        // "account" marks an intermediate step: the token is kept for retryBind and the client
        // name posted. Otherwise the reply holds login tokens, and the loading view stays up while
        // requestLogin runs the login chain.
        if (json.has("account")) {
            postShowInitLoadViewEvent(false);
            token = json.optString("token");
            String clientName = json.optString("client_name");
            getClientNameEvent().setValue(clientName);
        } else {
            LoginUtils.saveTokens(response);
            requestLogin();
        }
    }

    /**
     * 绑定错误
     */
    private void onBindError(Throwable throwable) throws Exception {
        // Loading and busy are both cleared before the message is chosen.
        postShowInitLoadViewEvent(false);
        getBusyEvent().setValue(false);
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            int errorCode = exception.getCode();
            // Only 400008 and 400007 also clear the entered code; unknown codes and non-API
            // failures show the retry message.
            if (errorCode == 400016) {
                postShowToastEvent(getApplication().getString(R.string.valid_verify_code_timeout));
            } else if (errorCode == 401003) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_verify_code_send_wrong_format));
            } else if (errorCode == 400015) {
                postShowToastEvent(getApplication().getString(R.string.tips_large_reach_day_range));
            } else if (errorCode == 400045) {
                postShowToastEvent(getApplication().getString(R.string.tips_over_try_later_bind));
            } else if (errorCode == 400026) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400026));
            } else if (errorCode == 400024) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400024));
            } else if (errorCode == 400025) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400025));
            } else if (errorCode == 404008) {
                postShowToastEvent(getApplication().getString(R.string.site_not_exist));
            } else if (errorCode == 400008) { // 清空验证码
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400008));
                getClearCodeEvent().setValue(true);
            } else if (errorCode == 400007) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400007));
                getClearCodeEvent().setValue(true);
            } else {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
        }
    }

    private void onVerifySuccess(String response) throws Exception {
        // busy is set before parsing, so it is true even if the reply fails to parse; the parse
        // error then reaches onVerifyError, which sets it back to false.
        getBusyEvent().setValue(true);
        JSONObject json = new JSONObject(response);
        if (json.has("account")) {
            postShowInitLoadViewEvent(false);
            // Marks the verify path so that retryBind calls verifyCode again with the token.
            bindType = -1;
            token = json.optString("token");
            String clientName = json.optString("client_name");
            getClientNameEvent().setValue(clientName);
        } else {
            LoginUtils.saveTokens(response);
            requestLogin();
            // Success is logged only on the login path, after requestLogin has subscribed.
            SensorDataAnalytics.trackEventWithResult("二次认证", "二次认证_绑定_查看验证码_填写", "成功");
        }
    }

    private void onVerifyError(Throwable throwable) throws Exception {
        // Every verify failure is logged, including parse errors raised in onVerifySuccess.
        SensorDataAnalytics.trackEventWithResult("二次认证", "二次认证_绑定_查看验证码_填写", "失败");
        postShowInitLoadViewEvent(false);
        getBusyEvent().setValue(false);
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            int errorCode = exception.getCode();
            // Unlike onBindError, 400007 uses a verify-specific message here, and 401002 also
            // clears the code.
            if (errorCode == 400008) { // 清空验证码
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400008));
                getClearCodeEvent().setValue(true);
            } else if (errorCode == 400007) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400007_forverityOTP));
                getClearCodeEvent().setValue(true);
            } else {
                if (errorCode == 400024) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400024));
                } else if (errorCode == 400025) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400025));
                } else if (errorCode == 400026) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400026));
                } else if (errorCode == 400027) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400027));
                } else if (errorCode == 400028) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400028));
                } else if (errorCode == 400029) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400029));
                } else if (errorCode == 401002) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_401002));
                    getClearCodeEvent().setValue(true);
                } else {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
                }
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
        }
    }

    /**
     * Token from an intermediate bind or verify reply, which retryBind sends as the security
     * argument; null until such a reply arrives.
     */
    public String token;

    private void onVersionError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            int errorCode = exception.getCode();
            // 204 posts true with no toast. Every other API code posts false and shows a message;
            // for 401002 that message is the server's display message.
            if (errorCode == 204) {
                getVerifyNeededEvent().setValue(true);
            } else {
                getVerifyNeededEvent().setValue(false);
                if (errorCode == 400047) {
                    postShowToastEvent(getApplication().getResources().getString(R.string.site_app_ban));
                } else if (errorCode == 401002) {
                    postShowToastEvent(exception.getDisplayMessage());
                } else if (errorCode == 400027) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400027));
                } else if (errorCode == 400028) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400028));
                } else if (errorCode == 400029) {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400029));
                } else {
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error));
                }
            }
        } else {
            // A non-API failure shows the network message without posting verifyNeededEvent.
            postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error));
        }
    }

    /**
     * 获取的设备名
     */
    private void onDeviceNameLoaded(String response) throws Exception {
        postShowInitLoadViewEvent(false);
        JSONObject json = new JSONObject(response);
        // optString returns an empty string when device_name is missing, so observers may receive
        // an empty name.
        String deviceName = json.optString("device_name");
        getDeviceNameEvent().setValue(deviceName);
    }

    private void onDeviceNameError(Throwable throwable) throws Exception {
        getDeviceLoadEvent().setValue(false);
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            int errorCode = exception.getCode();
            if (errorCode == 400016) {
                postShowToastEvent(getApplication().getString(R.string.valid_verify_code_timeout));
            } else if (errorCode == 400010) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_session_invalid));
            } else if (errorCode == 400002) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_param_error));
            } else {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
        }
    }

    private void onDnsLoaded(String dnsConfig) throws Exception {
        SPUtils.putString("DNS_CONFIG", dnsConfig);
        finishLogin(R.id.action_switch_user_to_main_ent, new Bundle());
    }

    /**
     * The DNS config is overwritten with an empty value and the error is logged, then login
     * finishes just as on success.
     */
    private void onDnsError(Throwable throwable) throws Exception {
        SPUtils.putString("DNS_CONFIG", "");
        LogUtils.e(TAG, "get dns infos failure = " + throwable.getMessage());
        finishLogin(R.id.action_switch_user_to_main_ent, new Bundle());
    }

    private void onLoginLevelLoaded(String info) throws Exception {
        // This is the step after loginAndSubscribe: the service response is parsed into level info
        // and saved before the DNS fetch.
        LoginUtils.saveServiceInfo(JsonUtils.parseLevelInfo(info));
        fetchDnsConfig();
    }

    public final void onLoginError(Throwable throwable) {
        LogUtils.i(TAG, "login error msg = " + throwable.getMessage());
        // Any login failure resets the login user before the message is chosen.
        UserInfoController.getInstance().resetLoginUser();
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            int errorCode = exception.getCode();
            // 403021 posts mfaRequiredEvent and shows no toast.
            if (errorCode == 403021) {
                //二次认证登录所需要的错误码
                getMfaRequiredEvent().setValue(true);
            } else if (errorCode == 404008) {
                postShowToastEvent(getApplication().getString(R.string.site_not_exist));
            } else if (errorCode == 429002) {
                String errorMessage = getApplication().getString(R.string.tips_login_over_limit);
                postShowToastEvent(errorMessage);
            } else if (errorCode == 400024) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400024));
            } else if (errorCode == 400025) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400025));
            } else if (errorCode == 400026) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400026));
            } else if (errorCode == 400027) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400027));
            } else if (errorCode == 400028) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400028));
            } else if (errorCode == 400029) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_400029));
            } else {
                // Unknown API codes show the server's display message, or the retry text when that
                // message is empty.
                String key = exception.getDisplayMessage();
                postShowToastEvent(TextUtils.isEmpty(key) ? getApplication().getString(R.string.tips_errcode_network_error_retry) : key);
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.tips_errcode_network_error_retry));
        }
    }

    public SingleLiveEvent<Boolean> getBusyEvent() {
        // Each getter passes its field to createLiveData and stores the result; the fields start
        // null, so read them through the getters.
        return busyEvent = createLiveData(busyEvent);
    }

    public SingleLiveEvent<Boolean> getLoginEnableEvent() {
        return loginEnableEvent = createLiveData(loginEnableEvent);
    }

    public SingleLiveEvent<Boolean> getMfaRequiredEvent() {
        return mfaRequiredEvent = createLiveData(mfaRequiredEvent);
    }

    public SingleLiveEvent<String> getDeviceNameEvent() {
        return deviceNameEvent = createLiveData(deviceNameEvent);
    }

    public SingleLiveEvent<Boolean> getDeviceLoadEvent() {
        return deviceLoadEvent = createLiveData(deviceLoadEvent);
    }

    public SingleLiveEvent<Boolean> getClearCodeEvent() {
        return clearCodeEvent = createLiveData(clearCodeEvent);
    }

    public SingleLiveEvent<Boolean> getVerifyNeededEvent() {
        return verifyNeededEvent = createLiveData(verifyNeededEvent);
    }

    public SingleLiveEvent<String> getClientNameEvent() {
        return clientNameEvent = createLiveData(clientNameEvent);
    }

    public SingleLiveEvent<VersionStatusBean> getVersionStatusEvent() {
        return versionStatusEvent = createLiveData(versionStatusEvent);
    }

    /**
     * 用户正式登录
     */
    public final void requestLogin() {
        // loginEnableEvent is posted before the chain starts; its result goes to
        // onLoginLevelLoaded, which goes on to fetchDnsConfig.
        getLoginEnableEvent().setValue(true);
        accept(
                mModel.loginAndSubscribe()
                        .subscribe(this::onLoginLevelLoaded, this::onLoginError)
        );
    }

    /**
     * 访问dns获取信息
     */
    public final void fetchDnsConfig() {
        // Shows no loading view and checks no network; onDnsLoaded and onDnsError both lead to
        // finishLogin.
        accept(mModel.fetchDnsConfig()
                .subscribe(this::onDnsLoaded, this::onDnsError));
    }

    public final void finishLogin(int id, Bundle extra) {
        SensorDataAnalytics.trackLogin();
        // Resets the SMB download and upload task status before the user info is updated.
        SMBManager.getInstance().resetSmbDownloadAndUploadTaskStatus();
        UserInfo2 res = UserInfoController.getInstance().getUserInfo();
        // The stored user info is timestamped and saved before its vpn id is read back as the
        // login account. Auto login is turned on before navigating to id with extra.
        res.setTimestamp(System.currentTimeMillis());
        UserInfoController.getInstance().saveUserInfo(res);
        SPUtils.putString("sp_login_account", UserInfoController.getInstance().getUserInfo().getVpnId());
        SPUtils.putBoolean("intent_setting_auto_login", true);

        postToNextFragment(id, extra);
    }
}
