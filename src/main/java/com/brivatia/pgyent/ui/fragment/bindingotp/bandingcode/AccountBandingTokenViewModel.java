/*
 * Drives token binding and the login that follows it as a chain of requests. submitBinding sends
 * the token; on success the reply's tokens are saved, its is_new_device flag is kept in newDevice,
 * and requestVisitorInfo fetches visitor and server info. The server info is stored, then
 * loginAndNavigate saves the account and posts the next fragment with newDevice under
 * KEY_SHOW_TRUST_DIALOG. handleBindingError and handleError turn failures into toasts, and some
 * codes also fire the navigate or trust dialog event that the fragment observes.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.bandingcode;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.JSONUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgyent.R;
import com.brivatia.smblib.SMBManager;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfo2;
import app.session.UserInfoController;

import io.reactivex.Flowable;

public class AccountBandingTokenViewModel extends BaseViewModel<AccountBandingTokenModel> {
    public static final String TAG = "AccountBandingTokenViewModel";
    public String account;
    /**
     * Set from the binding reply before the info requests start, and read when the next fragment's
     * bundle is built.
     */
    public boolean newDevice;
    public SingleLiveEvent<Boolean> trustDialogEvent;
    public SingleLiveEvent<Boolean> navigateEvent;

    public AccountBandingTokenViewModel(Application application, AccountBandingTokenModel model) {
        super(application, model);
    }

    public void submitBinding(String tempToken, String account, String opaque) {
        // Without an active network this returns quietly, with no toast and no change to the
        // loading view.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        accept(mModel.requestBandingToken(tempToken, opaque)
                .subscribe(this::handleVisitorLogin, this::handleBindingError));
    }

    /**
     * Tokens are saved first, so the visitor and server info requests that follow run after the
     * login state from this reply is stored.
     */
    private void handleVisitorLogin(String result) throws Exception {
        LoginUtils.saveTokens(result);
        newDevice = JSONUtils.parseJsonBoolean(result, "is_new_device");
        requestVisitorInfo();
    }

    /**
     * Codes 400008, 400007 and 401002 show a toast and also fire the navigate event, while the
     * 40002x input codes only show a toast. Any other ApiException code, and any other throwable,
     * shows the generic request error.
     */
    private void handleBindingError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            if (code == 400008) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_model_tips_5));
                getNavigateEvent().setValue(true);
            } else if (code == 400007) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_model_tips_4));
                getNavigateEvent().setValue(true);
            } else if (code == 400024) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_code_authstring_empty));
            } else if (code == 400025) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_username_empty));
            } else if (code == 400026) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_verify_code_empty));
            } else if (code == 400027) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_username_invalis));
            } else if (code == 400028) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_code_authstring_invalid));
            } else if (code == 400029) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_verify_code_invalid));
            } else if (code == 401002) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_model_tips_6));
                getNavigateEvent().setValue(true);
            } else {
                postShowToastEvent(getApplication().getString(R.string.vpn_request_error_msg));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.vpn_request_error_msg));
        }
    }

    /**
     * Both getters pass the current field to createLiveData and store what it returns, so the
     * handlers below and the fragment go through the getters rather than the fields.
     */
    public SingleLiveEvent<Boolean> getTrustDialogEvent() {
        return trustDialogEvent = createLiveData(trustDialogEvent);
    }

    public SingleLiveEvent<Boolean> getNavigateEvent() {
        return navigateEvent = createLiveData(navigateEvent);
    }

    public final void requestVisitorInfo() {
        accept(mModel.requestVisitorAndServerInfo()
                .subscribe(this::handleLevelResponse, this::handleLevelError));
    }

    /**
     * The service info is saved before navigation starts, and the new-device flag from the binding
     * step travels to the next page under KEY_SHOW_TRUST_DIALOG.
     */
    private void handleLevelResponse(String result) throws Exception {
        LoginUtils.saveServiceInfo(JsonUtils.parseLevelInfo(String.valueOf(result)));
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SHOW_TRUST_DIALOG", newDevice);
        loginAndNavigate(R.id.authsdk_login_view, bundle);
    }

    private void handleLevelError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    /**
     * Analytics and the SMB task reset run at once, and the account save runs inside the map step.
     * Both the success and the error subscriber post the same fragment, so navigation happens even
     * if saving throws.
     */
    public final void loginAndNavigate(int nextFragment, Bundle bundle) {
        SensorDataAnalytics.trackLogin();
        SMBManager.getInstance().resetSmbDownloadAndUploadTaskStatus();
        accept(Flowable.just(Boolean.TRUE)
                .map(aBoolean -> saveLoginAccount(aBoolean))
                .compose(SubscribeUtils.switchMain())
                .subscribe(aBoolean -> navigateAfterSuccess(nextFragment, bundle, aBoolean),
                        throwable -> navigateAfterError(nextFragment, bundle, throwable)));
    }

    /**
     * Saves only when no phone login is recorded and an account is set. For example, loginPhoneNum
     * "" with account "user1" saves, while a non-empty loginPhoneNum skips the save. It always
     * returns true, so the map step never changes the flow.
     */
    private Boolean saveLoginAccount(Boolean aBoolean) throws Exception {
        if (TextUtils.isEmpty(LoginUtils.loginPhoneNum) && !TextUtils.isEmpty(account)) {
            SPUtils.putString("LOGIN_BY_ACCOUNT_VALUE", account);
            // The visitor info stored by the model is the current user; saving it keeps the
            // account in the list the login page offers.
            UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
            // The fresh timestamp is written before saving, so this user info carries the time of
            // this login.
            userInfo.setTimestamp(System.currentTimeMillis());
            UserInfoController.getInstance().saveUserInfo(userInfo);
        }
        return true;
    }

    private void navigateAfterSuccess(int nextFragment, Bundle bundle, Boolean aBoolean) throws Exception {
        // This runs only on the success path: the stored VPN id becomes the login account and auto
        // login is switched on, while the error path skips both.
        SPUtils.putString("sp_login_account", SPUtils.getString("sp_vpn_id", ""));
        SPUtils.putBoolean("intent_setting_auto_login", true);
        postToNextFragment(nextFragment, bundle);
    }

    private void navigateAfterError(int nextFragment, Bundle bundle, Throwable throwable) throws Exception {
        postToNextFragment(nextFragment, bundle);
    }

    /**
     * Logs the message, hides the loading view, then maps the code. 403021 fires the trust dialog
     * event with true, which makes the fragment finish its activity, and each listed code shows a
     * fixed text.
     */
    public final void handleError(Throwable throwable) {
        LogUtils.i(TAG, "login error msg = " + throwable.getMessage());
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            if (code == 403021) {
                getTrustDialogEvent().setValue(true);
            } else if (code == 404008) {
                postShowToastEvent(getApplication().getString(R.string.ent_login_device_universal_error_tips));
            } else if (code == 429002) {
                postShowToastEvent(getApplication().getString(R.string.frame_frequency_max_tips));
            } else if (code == 400024) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_code_authstring_empty));
            } else if (code == 400025) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_username_empty));
            } else if (code == 400026) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_verify_code_empty));
            } else if (code == 400027) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_username_invalis));
            } else if (code == 400028) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_code_authstring_invalid));
            } else if (code == 400029) {
                postShowToastEvent(getApplication().getString(R.string.ent_mfa_verify_code_invalid));
            } else {
                // Unlisted codes show the server's display message, falling back to the generic
                // error text when that message is empty.
                String message = ((ApiException) throwable).getDisplayMessage();
                postShowToastEvent(TextUtils.isEmpty(message) ? getApplication().getString(R.string.vpn_request_error_msg) : message);
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.vpn_request_error_msg));
        }
    }
}
