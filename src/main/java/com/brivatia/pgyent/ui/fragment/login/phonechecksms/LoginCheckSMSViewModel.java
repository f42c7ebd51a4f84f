/*
 * Runs the phone-code login for LoginCheckSMSUI and reports each outcome through LiveData events
 * that the screen observes. loginWithAccount calls LoginModel.doLogin: a false result continues
 * with the MQTT setup and processLoginType, while true publishes the stored forbidden-version
 * notice. processLoginType saves a new current user and picks the next step by response type. It
 * runs the level, service and DNS requests that end in finishLogin, navigates to an email screen,
 * or shows the device-confirm dialog, whose token returns through loginWithCheckCode. Request
 * failures go to handleLoginError, except a failed DNS request, which still finishes the login.
 */
package com.brivatia.pgyent.ui.fragment.login.phonechecksms;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.appcommon.R;
import com.brivatia.pgyent.ui.fragment.login.LoginModel;
import com.brivatia.smblib.SMBManager;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfo2;
import app.session.UserInfoController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码校验
 *
 */

public class LoginCheckSMSViewModel extends BaseViewModel<LoginModel> {
    public static final String TAG = "LoginCheckSMSViewModel";

    public LoginCheckSMSViewModel(Application application, LoginModel model) {
        super(application, model);
    }
    public MutableLiveData<Boolean> captchaEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> serverForbidEvent = new MutableLiveData<>();
    public MutableLiveData<String> toastMessageEvent = new MutableLiveData<>();
    /**
     * These SingleLiveEvent fields have no initializer and stay null until their getter runs; the
     * getters store what createLiveData returns, so code here reaches them through the getters.
     */
    public SingleLiveEvent<Boolean> loginSuccessEvent;
    public SingleLiveEvent<Boolean> loginFailedEvent;
    public SingleLiveEvent<Boolean> accountLockedEvent;
    public SingleLiveEvent<String> checkStyleEvent;
    public SingleLiveEvent<VersionStatusBean> versionStatusEvent;

    private void onLoginErrorCallback(Throwable throwable) throws Exception {
        handleLoginError(throwable);
    }

    /**
     * accepted comes from checkVersionForbidden, so true means the first notice has the forbidden
     * type and the login stops at the version dialog.
     */
    private void onLoginCheckResult(Boolean accepted) throws Exception {
        if (accepted) {
            // Auto-login is switched off and the loading view hidden before the stored notice goes
            // to the screen; a null bean shows no dialog.
            SPUtils.putBoolean("intent_setting_auto_login", false);
            postShowInitLoadViewEvent(false);
            VersionStatusBean statusBean = getForbiddenVersionStatus();
            getVersionStatusEvent().setValue(statusBean);
        } else {
            // The value reaching processLoginType is the checkOtp response emitted by
            // initMqttClient.
            accept(((LoginModel) mModel).initMqttClient().subscribe((String timestamp) -> processLoginType(timestamp), (Throwable throwable) -> handleLoginError(throwable)));
        }
    }

    private void saveDnsConfig(String response) throws Exception {
        SPUtils.putString("DNS_CONFIG", response);
        // DNS success and failure both finish the login toward home; onDnsFailure stores an empty
        // string instead of the response.
        finishLogin(R.id.action_loginCheckSMSUI_to_home, null);
    }

    private void onDnsFailure(Throwable throwable) throws Exception {
        SPUtils.putString("DNS_CONFIG", "");
        LogUtils.e(TAG, "getdnsinfo failure = " + throwable.getMessage());
        finishLogin(R.id.action_loginCheckSMSUI_to_home, null);
    }

    private void saveLevelInfo(String levelInfo) throws Exception {
        // Saves the parsed service info before the DNS request, which is the last step before
        // finishLogin on the type 0 and 3 path.
        LoginUtils.saveServiceInfo(JsonUtils.parseLevelInfo(levelInfo));
        fetchDnsInfo();
    }

    public final void handleLoginError(Throwable throwable) {
        LogUtils.i(TAG, "login error msg = " + throwable.getMessage());
        // Every failure clears the login user and hides the loading view before the error code
        // picks the feedback.
        UserInfoController.getInstance().resetLoginUser();
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            int errorCode = apiException.getCode();
            switch (errorCode) {
                case 403021 -> {
                    // Posting false before true makes the observer run twice; showDownloadPrompt
                    // ignores false, so only the true value opens the dialog.
                    captchaEvent.setValue(false);
                    captchaEvent.setValue(true);
                }
                case 400024 -> {
                    getLoginFailedEvent().setValue(true);
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400024));
                }
                case 400025 -> {
                    getLoginFailedEvent().setValue(true);
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400025));
                }
                // 400026 only shows a toast and leaves the entered code, and 400057 only shows the
                // locked-account dialog.
                case 400026 -> postShowToastEvent(getApplication().getString(R.string.tips_errcode_400026));
                case 400057 -> getAccountLockedEvent().setValue(true);
                default -> {
                    getLoginFailedEvent().setValue(true);
                    // Other API errors use the server's display message, falling back to the
                    // generic retry text when it is empty.
                    String errorMsg = apiException.getDisplayMessage();
                    postShowToastEvent(TextUtils.isEmpty(errorMsg) ? getApplication().getString(R.string.request_failed_try_again) : errorMsg);
                }
            }
        } else {
            // Errors that are not ApiException clear the code input and show the generic retry
            // text.
            getLoginFailedEvent().setValue(true);
            postShowToastEvent(getApplication().getString(R.string.request_failed_try_again));
        }

    }


    public final void finishLogin(int targetPage, Bundle args) {
        // Steps run in order: analytics, SMB task reset, then timestamp and save of the current
        // user. Next the account id is stored under sp_login_account, auto-login is enabled and
        // navigation is posted. The success event comes last, so the screen stops its countdown
        // and saves the phone number.
        SensorDataAnalytics.login();
        SMBManager.getInstance().resetSmbDownloadAndUploadTaskStatus();
        UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
        userInfo.setTimestamp(System.currentTimeMillis());
        UserInfoController.getInstance().saveUserInfo(userInfo);
        SPUtils.putString("sp_login_account", UserInfoController.getInstance().getUserInfo().getVpnId());
        SPUtils.putBoolean("intent_setting_auto_login", true);
        postToNextFragment(targetPage, args);
        getLoginSuccessEvent().setValue(true);
    }

    /**
     * 处理登录校验的类型
     *
     */
    public final void processLoginType(String loginInfoResponse) {
        String type = JsonUtils.parseResultString(loginInfoResponse, "type");
        String account = JsonUtils.parseResultString(loginInfoResponse, "account");
        // A fresh UserInfo2 with the response's account is saved as the current login before any
        // branch runs, unknown types included.
        UserInfo2 userInfo2 = new UserInfo2();
        userInfo2.setVpnId(account);
        userInfo2.setLoginType(1);
        userInfo2.setCurrentLogin(1);
        UserInfoController.getInstance().saveUserInfo(userInfo2);
        // Types 0 and 3 continue to the level, service and DNS requests, 1 and 2 open email
        // screens, and 7 asks the user to confirm the device.
        if ("0".equals(type) || "3".equals(type)) {
            fetchLevelInfo();
        } else if ("1".equals(type)) {
            String authstring = JsonUtils.parseResultString(loginInfoResponse, "bind_authstring");
            Bundle bundle = new Bundle();
            bundle.putString("bind_authstring", authstring);
            bundle.putString("account", account);
            postToNextFragment(R.id.action_loginCheckSMSUI_to_registerEmailUI, bundle);
            getLoginSuccessEvent().setValue(true);
        } else if ("2".equals(type)) {
            // Type 2 reads the authstring field but passes it under the same bind_authstring key
            // that type 1 uses.
            String authstring = JsonUtils.parseResultString(loginInfoResponse, "authstring");
            Bundle bundle = new Bundle();
            bundle.putString("bind_authstring", authstring);
            bundle.putString("account", account);
            postToNextFragment(R.id.action_loginCheckSMSUI_to_emailBindUI, bundle);
            getLoginSuccessEvent().setValue(true);
        } else if ("7".equals(type)) {
            postShowInitLoadViewEvent(false);
            getCheckStyleEvent().setValue(loginInfoResponse);
        } else {
            // Any other type still navigates to the email bind screen with CHECK_TYPE_KEY 2 and
            // the raw response, but posts no success event, so the screen's countdown keeps
            // running.
            LogUtils.i(TAG, "undeal type = " + type);
            Bundle bundle = new Bundle();
            bundle.putInt("CHECK_TYPE_KEY", 2);
            bundle.putString("CHECK_STYLE_TYPE_KEY", loginInfoResponse);
            postToNextFragment(R.id.action_loginCheckSMSUI_to_emailBindUI, bundle);
        }
    }

    public  void loginWithCheckCode(String checkCode) {
        // Unlike loginWithAccount, this path checks the network and shows a toast when none is
        // active.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_unavailable));
            return;
        }
        postShowInitLoadViewEvent(true);
        accept(((LoginModel) mModel).fetchLoginInfo(checkCode).subscribe((String timestamp) -> processLoginType(timestamp), (Throwable throwable) -> handleLoginError(throwable)));
    }

    public  void loginWithAccount(String phoneNumber, String pin) {
        postShowInitLoadViewEvent(true);
        // The auto-login flag passed to doLogin is always true here.
        accept(((LoginModel) mModel).doLogin(phoneNumber, pin, true).subscribe((Boolean result)  -> onLoginCheckResult( result), (Throwable throwable) -> handleLoginError(throwable)));
    }

    public final void fetchDnsInfo() {
        accept(((LoginModel) mModel).getDnsInfo().subscribe((String response)-> saveDnsConfig( response), (Throwable throwable) -> onDnsFailure(throwable)));
    }

    /**
     * 获取禁用版本信息
     *
     */
    public final VersionStatusBean getForbiddenVersionStatus() {
        // Reads back the first notice that checkVersionForbidden stored, returning null when
        // nothing was stored or it fails to parse.
        String jsonString = SPUtils.getString("KEY_VERSION_FORBIDDEN_JSON_DATA", "");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                VersionStatusBean statusBean = new VersionStatusBean();
                statusBean.initParams(jsonObject);
                return statusBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public SingleLiveEvent<Boolean> getAccountLockedEvent() {
        return accountLockedEvent = createLiveData(accountLockedEvent);
    }

    public SingleLiveEvent<String> getCheckStyleEvent() {
        return checkStyleEvent = createLiveData(checkStyleEvent);
    }

    public SingleLiveEvent<VersionStatusBean> getVersionStatusEvent() {
        return versionStatusEvent = createLiveData(versionStatusEvent);
    }


    public SingleLiveEvent<Boolean> getLoginFailedEvent() {
        return loginFailedEvent = createLiveData(loginFailedEvent);
    }

    public SingleLiveEvent<Boolean> getLoginSuccessEvent() {
        return loginSuccessEvent = createLiveData(loginSuccessEvent);
    }

    public final void fetchLevelInfo() {
        // Errors pass through onLoginErrorCallback to handleLoginError, as with the other login
        // steps.
        accept(((LoginModel) mModel).getLevelInfo().subscribe( (String result) ->saveLevelInfo( result), (Throwable throwable) -> onLoginErrorCallback(throwable)));
    }
}
