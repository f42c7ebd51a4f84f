/*
 * Drives the login screen. Each entry point (account and hashed password, SMS code, phone lookup,
 * WeChat code, local authentication through authCheckProcess, and a version-checked start) sets
 * loginType, shows the loading view and subscribes to a request on the model. The results meet in
 * handleLoginToken, which records the user and passes the server's type to dispatchLoginType. For
 * types 0 and 3, login continues through user policy (sometimes), level info and DNS config until
 * finishLogin navigates home; other types go to bind, verification or token screens. Failures of
 * the login requests and of the level-info step go to handleLoginError, which maps API error codes
 * to toasts or LiveData events. loginType, pendingPassword and authCheckProcess are shared across
 * these asynchronous steps, so each is set before the request that later reads it.
 */
package com.brivatia.pgyent.ui.fragment.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.bean.UserInfo;
import com.brivatia.appcommon.database.local.LocalDateBase;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.MD5;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.UserPolicy;
import com.brivatia.pgyent.interfaces.IAuthCheckListener;
import com.brivatia.pgyent.interfaces.IAuthCheckProcess;
import com.brivatia.smblib.SMBManager;
import com.zhouyou.http.exception.ApiException;

import app.login.onekey.OneKeyAuthChecker;
import app.session.ResultCallback;
import app.session.UserInfo2;
import app.session.UserInfoController;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loginType values set in this class are 0 for loginWithPassword, 1 for loginWithLocalAuth, 2
 * for loginWithWechat, 3 for startLoginFlow and 4 for sendSmsCode. handleLoginToken,
 * handleLoginError, dispatchLoginType and finishLogin branch on them.
 */
public class LoginViewModel extends BaseViewModel<LoginModel> {

    /**
     * Holds the password passed to loginWithPassword until handleLoginToken copies it onto the
     * saved user record. handleLoginToken only does this for loginType 0. When the password comes
     * from loginWithInput, this field holds its MD5 hash.
     */
    public String pendingPassword;

    public static final String TAG = "LoginViewModel";
    public MutableLiveData<String> account;
    public SingleLiveEvent<Boolean> pendingFlag;
    public SingleLiveEvent<String> password;
    public SingleLiveEvent<String> vpnId;
    public SingleLiveEvent<Integer> loginType;
    public SingleLiveEvent<Boolean> quickLoginVisible;
    /**
     * Set to true only by handleLoginError, for error 403021, when the attempt is not loginType 1
     * or no activity is set.
     */
    public SingleLiveEvent<Boolean> needRetry = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> captchaRequired;
    public SingleLiveEvent<String> loginToken;
    public SingleLiveEvent<Boolean> finished = new SingleLiveEvent<>();
    public SingleLiveEvent<UserPolicy> userPolicy;
    public SingleLiveEvent<VersionStatusBean> versionStatus;
    public SingleLiveEvent<List<UserInfo2>> userList = new SingleLiveEvent<>();
    /**
     * Set by startQuickLogin. handleLoginError needs it to be non-null to show the 403021 message
     * for loginType 1.
     */
    public Activity activity;
    /**
     * Becomes true once the auth checker reports its page has started (onStartAutoCheck).
     * onLoginFail uses it to choose between showing a toast and falling back to the regular login
     * view.
     */
    public boolean quickLoginStarted;
    /**
     * startQuickLogin returns early while this is true. It is set in onCheckEnableResult and
     * cleared in onStartAutoCheck and onLoginFail.
     */
    public boolean autoCheckRunning;
    /**
     * Stays null until startQuickLogin creates it as a OneKeyAuthChecker, which is then reused.
     * Later uses are either null-checked or run inside callbacks of that call.
     */
    public IAuthCheckProcess authCheckProcess;

    public LoginViewModel(Application application, LoginModel model) {
        super(application, model);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the anonymous callbacks below read and write fields through an
     * explicit view-model reference. Each setter returns the value it assigned.
     */
    public static boolean setAutoCheckRunning(LoginViewModel loginViewModel, boolean autoCheckRunning) {
        return loginViewModel.autoCheckRunning = autoCheckRunning;
    }

    public static IAuthCheckProcess getAuthCheckProcess(LoginViewModel loginViewModel) {
        return loginViewModel.authCheckProcess;
    }

    public static boolean isQuickLoginStarted(LoginViewModel loginViewModel) {
        return loginViewModel.quickLoginStarted;
    }

    public static boolean setQuickLoginStarted(LoginViewModel loginViewModel, boolean quickLoginStarted) {
        return loginViewModel.quickLoginStarted = quickLoginStarted;
    }

    public static String getPendingPassword(LoginViewModel loginViewModel) {
        return loginViewModel.pendingPassword;
    }

    /**
     * Handles success of the optional policy request in dispatchLoginType: the policy is stored in
     * AppInstance and login continues to fetchLevelInfo. onPolicyError continues the same way, so
     * a policy failure does not stop the login.
     */
    private void onPolicyLoaded(UserPolicy userPolicy) throws Exception {
        AppInstance.getInstance().setUserPolicy(userPolicy);
        fetchLevelInfo();
    }

    private void onPolicyError(Throwable throwable) throws Exception {
        fetchLevelInfo();
    }

    /**
     * Last network step of the login: the raw DNS response is cached under DNS_CONFIG before
     * finishLogin navigates home. onDnsConfigError caches an empty string instead, logs the error
     * and still navigates home.
     */
    private void onDnsConfigLoaded(String dnsResponse) throws Exception {
        SPUtils.putString("DNS_CONFIG", dnsResponse);
        finishLogin(R.id.action_loginFragment_to_homeFragment, null);
    }

    private void onDnsConfigError(Throwable throwable) throws Exception {
        SPUtils.putString("DNS_CONFIG", "");
        LogUtils.e(TAG, "getdnsinfo failure = " + throwable.getMessage());
        finishLogin(R.id.action_loginFragment_to_homeFragment, null);
    }

    /**
     * The SMS request succeeded, so the loader is hidden and the code-entry screen opens with the
     * phone number in its arguments.
     */
    private void onSmsCodeSent(String phoneNumber, String response) throws Exception {
        postShowInitLoadViewEvent(false);
        Bundle bundle = new Bundle();
        bundle.putString("LOGIN_PHONE_NUMBER", phoneNumber);
        postToNextFragment(R.id.action_loginFragment_to_loginCodeFragment, bundle);
    }

    /**
     * The loader is hidden first in every case. Code 204 opens the code screen just like success.
     * 400047 and 400027 to 400029 each show their own string resource, and 401002 shows the
     * server's display message. Any other code, or a non-API error, shows the generic send-failure
     * text.
     */
    private void onSmsCodeError(String phoneNumber, Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            int code = e.getCode();
            switch (code) {
                case 204:
                    Bundle bundle = new Bundle();
                    bundle.putString("LOGIN_PHONE_NUMBER", phoneNumber);
                    postToNextFragment(R.id.action_loginFragment_to_loginCodeFragment, bundle);
                    return;
                case 400047:
                    postShowToastEvent(getApplication().getResources().getString(R.string.tips_errcode_400047));
                    return;
                case 401002:
                    String displayMessage = e.getDisplayMessage();
                    postShowToastEvent(displayMessage);
                    return;
                case 400027:
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400027));
                    break;
                case 400028:
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400028));
                    break;
                case 400029:
                    postShowToastEvent(getApplication().getString(R.string.tips_errcode_400029));
                    break;
                default:
                    postShowToastEvent(getApplication().getString(R.string.send_verify_code_failed));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.send_verify_code_failed));
        }
    }

    /**
     * Parses the level response, saves it as service info, then requests the DNS config.
     */
    private void onLevelInfoLoaded(String response) throws Exception {
        LoginUtils.saveServiceInfo(JsonUtils.parseLevelInfo(response));
        fetchDnsConfig();
    }

    /**
     * Runs when one of the Boolean result handlers below receives true. Auto login is turned off,
     * the loader is hidden, and the cached version status (possibly null) is published through
     * versionStatus.
     */
    public final void finishAutoLogin() {
        SPUtils.putBoolean("intent_setting_auto_login", false);
        postShowInitLoadViewEvent(false);
        //检查版本是否升级
        getVersionStatus().setValue(readCachedVersionStatus());
    }

    /**
     * Rebuilds the status from the JSON cached under KEY_VERSION_FORBIDDEN_JSON_DATA. It returns
     * null when nothing is cached or the JSON fails to parse.
     */
    public final VersionStatusBean readCachedVersionStatus() {
        String string = SPUtils.getString("KEY_VERSION_FORBIDDEN_JSON_DATA", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject object = new JSONObject(string);
                VersionStatusBean bean = new VersionStatusBean();
                bean.initParams(object);
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The code value from saveTokens is not read here; only the result of checkVersionForbidden
     * decides the next step, in onWechatLoginResult.
     */
    private void onWechatLoginCode(Integer code) throws Exception {
        accept(mModel.checkVersionForbidden().subscribe(bean ->
                onWechatLoginResult(bean), this::handleLoginError));
    }

    /**
     * All four result handlers share this shape. True ends the attempt through finishAutoLogin.
     * False requests initMqttClient and passes its response to handleLoginToken, with errors going
     * to handleLoginError.
     */
    private void onLoginCheck(Boolean allowed) throws Exception {
        if (allowed) {
            finishAutoLogin();
            return;
        }
        accept(mModel.initMqttClient()
                .subscribe(response -> handleLoginToken(response),
                        this::handleLoginError));
    }

    private void onPasswordLoginResult(Boolean success) throws Exception {
        if (success) {
            finishAutoLogin();
            return;
        }
        accept(mModel.initMqttClient()
                .subscribe(this::handleLoginToken,
                        this::handleLoginError));
    }

    private void onLoginResult(Boolean success) throws Exception {
        if (success) {
            finishAutoLogin();
            return;
        }
        accept(mModel.initMqttClient()
                .subscribe(this::handleLoginToken,
                        this::handleLoginError));
    }

    /**
     * Unlike the other handlers, this one stores WECHAT_LOGIN as true before requesting
     * initMqttClient.
     */
    private void onWechatLoginResult(Boolean success) throws Exception {
        if (success) {
            finishAutoLogin();
            return;
        }
        SPUtils.putBoolean("WECHAT_LOGIN", true);
        accept(mModel.initMqttClient()
                .subscribe(response -> handleLoginToken(response),
                        this::handleLoginError));
    }

    /**
     * A non-null policy is published through userPolicy for observers. A null one is written to
     * AppInstance as null.
     */
    private void onPolicyResult(UserPolicy userPolicy) throws Exception {
        if (userPolicy != null) {
            getUserPolicy().setValue(userPolicy);
        } else {
            AppInstance.getInstance().setUserPolicy(userPolicy);
        }
    }

    /**
     * If the request fails, the AppInstance policy is also set to null.
     */
    public void loadUserPolicy() {
        // 获取策略
        accept(mModel.getUserPolicy()
                .subscribe(userPolicy -> onPolicyResult(userPolicy),
                        throwable -> AppInstance.getInstance().setUserPolicy(null)));
    }

    /**
     * Each getter of this form stores the result of createLiveData back into its field, so the
     * field and later getter calls refer to the same event object.
     */
    public SingleLiveEvent<Boolean> getNeedRetry() {
        return needRetry = createLiveData(needRetry);
    }

    public SingleLiveEvent<Boolean> getFinished() {
        return finished = createLiveData(finished);
    }

    public SingleLiveEvent<UserPolicy> getUserPolicy() {
        return userPolicy = createLiveData(userPolicy);
    }

    public SingleLiveEvent<Integer> getLoginType() {
        return loginType = createLiveData(loginType);
    }

    public SingleLiveEvent<String> getVpnId() {
        return vpnId = createLiveData(vpnId);
    }

    public SingleLiveEvent<Boolean> getCaptchaRequired() {
        return captchaRequired = createLiveData(captchaRequired);
    }

    public SingleLiveEvent<String> getLoginToken() {
        return loginToken = createLiveData(loginToken);
    }

    public SingleLiveEvent<Boolean> getQuickLoginVisible() {
        return quickLoginVisible = createLiveData(quickLoginVisible);
    }

    public SingleLiveEvent<VersionStatusBean> getVersionStatus() {
        return versionStatus = createLiveData(versionStatus);
    }

    /**
     * Common continuation of all login methods. It clears LoginUtils.pendingKey, reads type and
     * account from the response, resets the current user, then looks up the stored record for that
     * account.
     */
    public final void handleLoginToken(String response) {
        LoginUtils.pendingKey = null;
        String type = JsonUtils.parseResultString(response, "type");
        String vpn = JsonUtils.parseResultString(response, "account");
        UserInfoController.getInstance().resetLoginUser();
        UserInfoController.getInstance().getUserInfoById(vpn, new ResultCallback() {
            // On success the record is marked as the current login and, for loginType 0, given
            // pendingPassword. It is then saved before dispatchLoginType picks the next screen, so
            // later steps such as finishLogin read this user.
            @Override
            public void onSuccess(Object o) {
                UserInfo2 userInfo = (UserInfo2) o;
                userInfo.setCurrentLogin(1);
                if (getLoginType().getValue() != null && getLoginType().getValue() == 0) {
                    userInfo.setPassword(getPendingPassword(LoginViewModel.this));
                }
                UserInfoController.getInstance().saveUserInfo(userInfo);
                processLoginResult(LoginViewModel.this, response, type, vpn);
            }

            // A failed lookup is treated like any other login failure.
            @Override
            public void onError(Throwable throwable) {
                reportLoginError(LoginViewModel.this, throwable);
            }
        });
    }

    /**
     * Static bridges used by the ResultCallback in handleLoginToken to reach this view model's
     * instance methods.
     */
    public static void processLoginResult(LoginViewModel loginViewModel, String response, String type, String vpn) {
        loginViewModel.dispatchLoginType(response, type, vpn);
    }

    public static void reportLoginError(LoginViewModel loginViewModel, Throwable throwable) {
        loginViewModel.handleLoginError(throwable);
    }

    /**
     * Starts authentication through authCheckProcess with the listener below, and does nothing
     * while a previous check is still running. quickLoginStarted is reset to false first, so a
     * failure before the checker page starts takes the fallback branch in onLoginFail.
     */
    public void startQuickLogin(Activity activity) {
        LoginViewModel loginViewModel = this;
        loginViewModel.activity = activity;
        if (loginViewModel.autoCheckRunning) {
            return;
        }
        loginViewModel.postShowInitLoadViewEvent(true);
        setQuickLoginStarted(loginViewModel, false);
        if (loginViewModel.authCheckProcess == null) {
            loginViewModel.authCheckProcess = new OneKeyAuthChecker();
        }
        // The listener drives the flow. onCheckEnableResult marks the check as running and calls
        // doLogin. onLoginSuccess passes the auth string on to loginWithLocalAuth. Failures either
        // show a toast or fall back to the regular view.
        loginViewModel.authCheckProcess.oAuthCheck(activity,
                "JqjT/1yLDZ7WYFe1QYAHidzxbsvS2b+kcwvbrAUS2mAXElUpp5XFH3jrjii/vqL8RIpYCMqil+sgecnCPzJzXBR+46WVBMs1dfDopNAjGv59Riqwu3vVIpufApAQ5omTWBTXRkSn/lty2ktVIcibWYAF4W5QnQRhdy5dwxdMY5NN/GmsxNOrq8BsmABFBhU6C6lYfkQh/OlMZRxxErasLqlicCvfzTMnANjonNtUip4pdTIm7VWR/DWE8CL1qmKOCuFfLHkRrIVjfXFk1E2mk52iKPrvF6ZNzTT+vzogl+UkM1Pze9z6ug==",
                new IAuthCheckListener() {
                    // The checker page has started: our loader is hidden, the start is recorded
                    // for onLoginFail, and the running flag is cleared so a new check can begin.
                    @Override
                    public void onStartAutoCheck() {
                        postShowInitLoadViewEvent(false);
                        setQuickLoginStarted(LoginViewModel.this, true);
                        setAutoCheckRunning(LoginViewModel.this, false);
                    }

                    @Override
                    public void onCheckEnableResult() {
                        setAutoCheckRunning(LoginViewModel.this, true);
                        getAuthCheckProcess(LoginViewModel.this).doLogin();
                    }

                    @Override
                    public void onLoginSuccess(String authString) {
                        loginWithLocalAuth(authString);
                    }

                    @Override
                    public void onCancelLogin() {
                        LogUtils.i("mobile quick login cancel");
                        setQuickLoginStarted(LoginViewModel.this, false);
                    }

                    // The running flag is cleared first. A failure after the page started shows a
                    // message chosen by the error code, and unknown codes get the generic
                    // login-failure text. A failure before the page started shows no toast;
                    // instead the policy is loaded, the loader and quick login view are hidden,
                    // and the checker page is closed.
                    @Override
                    public void onLoginFail(String errorCode) {
                        //可根据返回码对错误进行分类
                        LogUtils.i("mobile quick login error msg = " + errorCode);
                        setAutoCheckRunning(LoginViewModel.this, false);
                        if (isQuickLoginStarted(LoginViewModel.this)) {
                            if ("600004".equals(errorCode)) {
                                postShowToastEvent(getApplication().getString(R.string.message_warning_email_access_notice));
                            } else if ("600007".equals(errorCode)) {
                                postShowToastEvent(getApplication().getString(R.string.message_warning_phone_access_notice));
                            } else if ("600008".equals(errorCode)) {
                                postShowToastEvent(getApplication().getString(R.string.message_warning_phone_access_notice2));
                            } else if ("600015".equals(errorCode)) {
                                postShowToastEvent(getApplication().getString(R.string.one_key_login_timeout));
                            } else if ("600011".equals(errorCode)) {
                                postShowToastEvent(getApplication().getString(R.string.one_key_login_token_failed));
                            } else {
                                postShowToastEvent(getApplication().getString(R.string.login_fail));
                            }
                        } else {
                            loadUserPolicy();
                            postShowInitLoadViewEvent(false);
                            getQuickLoginVisible().setValue(false);
                            getAuthCheckProcess(LoginViewModel.this).quitLoginPage();
                        }
                    }

                    // Hides the quick login view and records an analytics event. onPageClick
                    // reuses this for pgy_release_agreement.
                    @Override
                    public void onSwitchLoginClick() {
                        LogUtils.i("mobile quick login switch login");
                        //切换账号登录，跳转到常规登录
                        getQuickLoginVisible().setValue(false);
                        SensorDataAnalytics.trackEvent("登录", "手机登录_切换");
                    }

                    // Only the listed view ids react, and tv_service_rule has an empty branch. The
                    // WeChat id hides quick login and starts WeChat authorization through
                    // AppInstance. The account id sets quickLoginVisible to true.
                    @Override
                    public void onPageClick(int resId) {
                        if (resId == R.id.tv_wx_login) {
                            //微信登录
                            getQuickLoginVisible().setValue(false);
                            AppInstance.getInstance().loginWithWeixin(getApplication());
                        } else if (resId == R.id.tv_account_login) {
                            //跳转到常规登录
                            getQuickLoginVisible().setValue(true);
                        } else if (resId == R.id.tv_service_rule) {
                        } else if (resId == R.id.pgy_release_agreement) {
                            onSwitchLoginClick();
                        }
                    }
                });
    }

    /**
     * loginType is set to 1 before the request so that handleLoginError and dispatchLoginType use
     * the quick-login messages and close the checker page. The Boolean result goes to
     * onLoginResult.
     */
    public void loginWithLocalAuth(String authString) {
        LoginViewModel loginViewModel = this;
        SensorDataAnalytics.trackEvent("登录", "手机登录_本机一键登录");
        loginViewModel.getLoginType().setValue(1);
        loginViewModel.postShowInitLoadViewEvent(true);
        accept(loginViewModel.mModel.loginByVisitor(authString)
                .subscribe(this::onLoginResult,
                        this::handleLoginError));
    }

    /**
     * Loads the saved users, merges in accounts from the local database inside an Observable with
     * SubscribeUtils' schedulers, then publishes the list and preselects its first account. Errors
     * in the merge are ignored, and a failed load is only logged.
     */
    public void loadLocalAccounts() {
        UserInfoController.getInstance().getAllUserInfo(new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                Observable.just((List) o)
                        .map(this::mergeLocalAccounts)
                        .compose(SubscribeUtils.applyObservableSchedulers())
                        .subscribe(this::onAccountsLoaded,
                                throwable -> {
                                });
            }

            // Adds accounts stored in the local database that are not yet known, newest first
            private List mergeLocalAccounts(List<UserInfo2> userInfoList) throws Exception {
                // Matching compares each local account with vpnId. Each unmatched entry is saved
                // through UserInfoController with its uid as timestamp. The list is re-sorted only
                // when something was added, in descending timestamp order: timestamps 5, 9 and 2
                // end up as 9, 5, 2.
                List<UserInfo> localUserInfoList = LocalDateBase.getInstance(null).getUserInfoDao().getAll();
                List<UserInfo2> acountList = new ArrayList<>();
                for (UserInfo userInfo : localUserInfoList) {
                    boolean exist = false;
                    for (UserInfo2 bean : userInfoList) {
                        if (userInfo.getAccount().equals(bean.getVpnId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        UserInfo2 userInfo2 = new UserInfo2();
                        userInfo2.setVpnId(userInfo.getAccount());
                        userInfo2.setPassword(userInfo.getPassword());
                        userInfo2.setTimestamp(userInfo.getUid());
                        UserInfoController.getInstance().saveUserInfo(userInfo2);
                        acountList.add(userInfo2);
                    }
                }
                if (acountList.size() > 0) {
                    userInfoList.addAll(acountList);
                    Collections.sort(userInfoList, new Comparator<UserInfo2>() {
                        @Override
                        public int compare(UserInfo2 userInfo, UserInfo2 userInfo2) {
                            return Long.compare(userInfo2.getTimestamp(), userInfo.getTimestamp());
                        }
                    });
                }
                return userInfoList;
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.i(getTag(), "getlocal userinfos error msg = " + throwable.getMessage());
            }

            // The account field gets the first entry's vpnId, or an empty string when the list is
            // null or empty.
            private void onAccountsLoaded(List<UserInfo2> userInfoList) throws Exception {
                getUserList().setValue(userInfoList);
                //加载第一个账号
                if (userInfoList != null && userInfoList.size() > 0) {
                    String string = userInfoList.get(0).getVpnId();
                    getAccount().setValue(string);
                } else {
                    getAccount().setValue("");
                }
            }
        });
    }

    public SingleLiveEvent<List<UserInfo2>> getUserList() {
        return userList = createLiveData(userList);
    }

    public SingleLiveEvent<Boolean> getPendingFlag() {
        return pendingFlag = createLiveData(pendingFlag);
    }

    /**
     * Before choosing feedback, this closes the checker's loading for loginType 1, resets the
     * current user, turns auto login off and hides the loader. For an ApiException, codes 403021,
     * 400035 and 400057 drive events or branches. Each of the other listed codes maps to one
     * string resource. Unknown codes show the server's display message, or the generic failure
     * text when it is empty. Non-API errors show the generic text.
     */
    public final void handleLoginError(Throwable throwable) {
        LogUtils.i(TAG, "login error msg = " + throwable.getMessage());
        if (getLoginType().getValue() != null && getLoginType().getValue() == 1) {
            if (authCheckProcess != null) {
                authCheckProcess.hideLoading();
            }
        }
        UserInfoController.getInstance().resetLoginUser();
        SPUtils.putBoolean("intent_setting_auto_login", false);
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            int code = e.getCode();
            // For a loginType 1 attempt with an activity set, this shows a message through that
            // activity; otherwise needRetry is set to true.
            if (code == 403021) {
                if (getLoginType().getValue() != null && getLoginType().getValue() == 1 && activity != null) {
                    LogUtils.i(TAG, "mobile quick login failure");
                    postShowToastEvent(activity.getString(R.string.login_error_personal_account_mobile));
                } else {
                    getNeedRetry().setValue(true);
                }
            } else if (code == 404008) {
                postShowToastEvent(getApplication().getString(R.string.login_error_account_not_found));
            } else if (code == 429002) {
                postShowToastEvent(getApplication().getString(R.string.login_error_too_many_attempts));
            } else if (code == 401001) {
                postShowToastEvent(getApplication().getString(R.string.login_error_wrong_password));
            } else if (code == 401005) {
                postShowToastEvent(getApplication().getString(R.string.login_error_account_disabled));
            } else if (code == 202001) {
                postShowToastEvent(getApplication().getString(R.string.login_error_account_expired));
            } else if (code == 401003) {
                postShowToastEvent(getApplication().getString(R.string.tips_errcode_401003));
            } else if (code == 400035) {
                // This code only sets captchaRequired; no toast is shown.
                getCaptchaRequired().setValue(true);
            } else if (code == 400057) {
                if (getLoginType().getValue() != null && getLoginType().getValue() == 1) {
                    postShowToastEvent(getApplication().getString(R.string.login_error_account_locked));
                } else {
                    // Outside loginType 1, the account is read from the exception message under
                    // vpnid and published through vpnId.
                    String account = JsonUtils.parseResultString(throwable.getMessage(), "vpnid");
                    getVpnId().setValue(account);
                }
            } else if (code == 403010) {
                postShowToastEvent(getApplication().getString(R.string.login_error_access_denied));
            } else if (code == 429001) {
                postShowToastEvent(getApplication().getString(R.string.login_error_try_later));
            } else if (code == 400102) {
                postShowToastEvent(getApplication().getString(R.string.login_error_invalid_client));
            } else if (code == 404033) {
                postShowToastEvent(getApplication().getString(R.string.login_error_team_not_found));
            } else if (code == 400047) {
                postShowToastEvent(getApplication().getString(R.string.login_error_sms_limit));
            } else if (code == 400016) {
                postShowToastEvent(getApplication().getString(R.string.login_error_invalid_params));
            } else if (code == 400015) {
                postShowToastEvent(getApplication().getString(R.string.login_error_invalid_token));
            } else if (code == 404006) {
                postShowToastEvent(getApplication().getString(R.string.login_error_user_not_found));
            } else {
                String msg = e.getDisplayMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = getApplication().getString(R.string.failure);
                }
                postShowToastEvent(msg);
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.failure));
        }
    }

    /**
     * Shows the toast directly from the application context. Duration 1 is the value of
     * Toast.LENGTH_LONG.
     */
    @Override
    public void postShowToastEvent(String message) {
        Toast.makeText(getApplication(), message, 1).show();
    }

    /**
     * Routes by the server's type string. Types 0 and 3 continue to policy or level info. Type 1
     * opens the bind screen and type 2 the verification screen, each with the account and an auth
     * string stored under bind_authstring. Type 7 publishes the raw response through loginToken.
     * Any other type opens verification with CHECK_TYPE_KEY 2 and the whole response. For
     * loginType 0, the bind, verification and other-type screens also receive vpn as
     * KEY_OTP_SAVE_ACCOUNT.
     */
    public final void dispatchLoginType(String response, String type, String vpn) {
        if ("0".equals(type) || "3".equals(type)) {
            AppInstance.getInstance().setUserPolicy(null);
            // The policy is fetched here only for loginType 3 when PRIVATIZATION_API is empty. Its
            // success and its error both continue to fetchLevelInfo, so login continues either
            // way.
            if (getLoginType().getValue() != null && getLoginType().getValue() == 3 && TextUtils.isEmpty(SPUtils.getString("PRIVATIZATION_API", ""))) {
                accept(mModel.getUserPolicy()
                        .subscribe(this::onPolicyLoaded,
                                this::onPolicyError));
            } else {
                fetchLevelInfo();
            }
        } else if ("1".equals(type)) {
            String bindId = JsonUtils.parseResultString(response, "bind_authstring");
            Bundle bindBundle = new Bundle();
            bindBundle.putString("account", JsonUtils.parseResultString(response, "account"));
            bindBundle.putString("bind_authstring", bindId);
            if (getLoginType().getValue() != null && getLoginType().getValue() == 0) {
                bindBundle.putString("KEY_OTP_SAVE_ACCOUNT", vpn);
            }
            postToNextFragment(R.id.action_global_bindAccountFragment, bindBundle);
            // pendingFlag is set after the bind and verification navigations and in finishLogin.
            // The type 7 and other-type branches do not set it.
            getPendingFlag().setValue(true);
            if (getLoginType().getValue() != null && getLoginType().getValue() == 1) {
                if (authCheckProcess != null) {
                    authCheckProcess.quitLoginPage();
                }
            }
        } else if ("2".equals(type)) {
            String verId = JsonUtils.parseResultString(response, "authstring");
            Bundle bundle = new Bundle();
            bundle.putString("account", JsonUtils.parseResultString(response, "account"));
            bundle.putString("bind_authstring", verId);
            if (getLoginType().getValue() != null && getLoginType().getValue() == 0) {
                bundle.putString("KEY_OTP_SAVE_ACCOUNT", vpn);
            }
            postToNextFragment(R.id.action_global_verificationFragment, bundle);
            getPendingFlag().setValue(true);

            if (getLoginType().getValue() != null && getLoginType().getValue() == 1) {
                if (authCheckProcess != null) {
                    authCheckProcess.quitLoginPage();
                }
            }
        } else if ("7".equals(type)) {
            // Only the type 1, 2 and 7 branches close the checker page here. Types 0 and 3 close
            // it later in finishLogin.
            if (getLoginType().getValue() != null && getLoginType().getValue() == 1) {
                if (authCheckProcess != null) {
                    authCheckProcess.quitLoginPage();
                }
            }
            postShowInitLoadViewEvent(false);
            getLoginToken().setValue(response);

        } else {
            LogUtils.i(TAG, "undeal type = " + type);
            Bundle bundle = new Bundle();
            if (getLoginType().getValue() != null && getLoginType().getValue() == 0) {
                bundle.putString("KEY_OTP_SAVE_ACCOUNT", vpn);
            }
            bundle.putInt("CHECK_TYPE_KEY", 2);
            bundle.putString("CHECK_STYLE_TYPE_KEY", response);
            postToNextFragment(R.id.action_global_verificationFragment, bundle);
        }
    }

    /**
     * Errors here do not stop the login; onDnsConfigError still calls finishLogin.
     */
    public final void fetchDnsConfig() {
        accept(mModel.getDnsInfo()
                .subscribe(this::onDnsConfigLoaded,
                        this::onDnsConfigError));
    }

    /**
     * Last step of a successful login. The current user is stamped with the current time (the sort
     * key used in loadLocalAccounts) and saved, and its vpnId is stored under sp_login_account.
     * Auto login is turned on only when the action goes home. The method then navigates, sets
     * pendingFlag and, for loginType 1, closes the checker page.
     */
    public final void finishLogin(int action, Bundle bundle) {
        SensorDataAnalytics.onLogin();
        LoginUtils.resetPendingSwitch();
        SMBManager.getInstance().resetSmbDownloadAndUploadTaskStatus();
        UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
        userInfo.setTimestamp(System.currentTimeMillis());
        UserInfoController.getInstance().saveUserInfo(userInfo);
        LogUtils.e(TAG, "login account = " + UserInfoController.getInstance().getUserInfo().getVpnId());
        SPUtils.putString("sp_login_account", UserInfoController.getInstance().getUserInfo().getVpnId());

        if (action == R.id.action_loginFragment_to_homeFragment) {
            SPUtils.putBoolean("intent_setting_auto_login", true);
        }
        postToNextFragment(action, bundle);
        getPendingFlag().setValue(true);
        if (getLoginType().getValue() != null && getLoginType().getValue() == 1) {
            if (authCheckProcess != null) {
                authCheckProcess.quitLoginPage();
            }
        }
    }

    /**
     * Unlike the policy and DNS steps, a level-info failure goes to handleLoginError and ends the
     * attempt.
     */
    public void fetchLevelInfo() {
        accept(mModel.getLevelInfo()
                .subscribe(this::onLevelInfoLoaded,
                        this::handleLoginError));
    }

    /**
     * loginType 4 is set before any validation. With no network, or a phone number that fails
     * local validation, a toast is shown and nothing is sent.
     */
    public void sendSmsCode(String phoneNumber) {
        getLoginType().setValue(4);
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.net_work_bad));
            return;
        }
        if (TextUtils.isEmpty(phoneNumber) || !DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            postShowToastEvent(getApplication().getResources().getString(R.string.login_invalid_phone));
            return;
        }
        SensorDataAnalytics.trackEvent("登录", "手机登录_切换_发送验证码");
        // 1.显示加载框
        postShowInitLoadViewEvent(true);
        // 2.发送验证码
        accept(mModel.sendSmsCode(phoneNumber)
                .subscribe(response -> onSmsCodeSent(phoneNumber, response),
                        throwable -> onSmsCodeError(phoneNumber, throwable)));
    }

    /**
     * loginType 3 is what allows dispatchLoginType's policy fetch. Without a network connection
     * this returns before showing the loader and shows no toast. The version-check result goes to
     * onLoginCheck.
     */
    public void startLoginFlow() {
        LoginViewModel loginViewModel = this;
        loginViewModel.getLoginType().setValue(3);
        if (!NetWorkUtil.hasActiveNet(loginViewModel.getApplication())) {
            return;
        }
        loginViewModel.postShowInitLoadViewEvent(true);
        accept(loginViewModel.mModel.checkVersionForbidden()
                .subscribe(allowed -> onLoginCheck(allowed),
                        this::handleLoginError));
    }

    /**
     * Both fields must be non-empty. The password is MD5-hashed before login, so pendingPassword
     * holds the hash and handleLoginToken saves the hash, not the plain text.
     */
    public void loginWithInput() {
        String string = getAccount().getValue();
        String password = getPassword().getValue();
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(password)) {
            postShowToastEvent(getApplication().getResources().getString(R.string.invalid_account_or_password));
            return;
        }
        loginWithPassword(string, MD5.getMd5(password));
    }

    /**
     * The account LiveData is written only when it is empty or differs from the argument.
     * pendingPassword is stored before the request so that handleLoginToken can read it when the
     * response arrives.
     */
    public void loginWithPassword(String account, String password) {
        LoginViewModel loginViewModel = this;
        //修改状态，用于账号错误提示
        loginViewModel.getLoginType().setValue(0);
        if (!NetWorkUtil.hasActiveNet(loginViewModel.getApplication())) {
            loginViewModel.postShowToastEvent(loginViewModel.getApplication().getString(R.string.net_work_bad));
            return;
        }
        if (TextUtils.isEmpty(loginViewModel.getAccount().getValue()) || !loginViewModel.getAccount().getValue().equals(account)) {
            loginViewModel.getAccount().setValue(account);
        }
        loginViewModel.postShowInitLoadViewEvent(true);
        loginViewModel.pendingPassword = password;
        accept(loginViewModel.mModel.doLogin(account, password, false)
                .subscribe(this::onPasswordLoginResult,
                        this::handleLoginError));
    }

    /**
     * Passes the response straight to handleLoginToken. loginType is not changed here, so later
     * branches use whatever value was set last.
     */
    public void loginWithPhone(String phoneNumber) {
        LoginViewModel loginViewModel = this;
        if (!NetWorkUtil.hasActiveNet(loginViewModel.getApplication())) {
            loginViewModel.postShowToastEvent(loginViewModel.getApplication().getString(R.string.net_work_bad));
            return;
        }
        // 显示加载框，登录
        loginViewModel.postShowInitLoadViewEvent(true);
        accept(loginViewModel.mModel.fetchLoginInfo(phoneNumber)
                .subscribe(response -> handleLoginToken(response),
                        throwable -> handleLoginError(throwable)));
    }

    /**
     * loginType 2 is set first. The authorization code is checked, LoginUtils.saveTokens stores
     * the tokens and returns a code, then onWechatLoginCode runs the version check.
     */
    public void loginWithWechat(String code) {
        SensorDataAnalytics.trackEvent("登录", "帐号登录_切换微信_微信授权");
        getLoginType().setValue(2);
        // 1.显示加载框
        postShowInitLoadViewEvent(true);
        accept(mModel.checkAccountStatus(code)
                .map(LoginUtils::saveTokens)
                .subscribe(loginCode -> onWechatLoginCode(loginCode),
                        throwable -> handleLoginError(throwable)));
    }

    /**
     * Unlike the other getters, this lazily creates a plain MutableLiveData, which delivers its
     * current value to each new observer. loginWithPassword and loadLocalAccounts write it, and
     * loginWithInput reads it.
     */
    public MutableLiveData<String> getAccount() {
        if (account == null) {
            account = new MutableLiveData<>();
        }
        return account;
    }

    public SingleLiveEvent<String> getPassword() {
        return password = createLiveData(password);
    }
}
