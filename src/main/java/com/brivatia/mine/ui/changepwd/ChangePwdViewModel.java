/*
 * Runs the three verification requests for the change-password screen and turns their results into
 * UI signals. Each request shows the loading view, passes its subscription to accept, and hides
 * the loading view again in both the success and the error callback. A success becomes either a
 * countdown start or a navigation Bundle. ApiException codes map to specific toast strings, and
 * any other error maps to a generic server-error toast. The three events are created by their
 * getters, so the screen must call the getters, as its initViewObservable does, before callbacks
 * that use a field directly can run.
 */
package com.brivatia.mine.ui.changepwd;

import android.app.Application;
import android.os.Bundle;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.MD5;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.zhouyou.http.exception.ApiException;

public class ChangePwdViewModel extends BaseViewModel<ChangePwdModel> {
    /**
     * Set to TRUE when a code is sent; the screen then starts its resend countdown.
     */
    public SingleLiveEvent<Boolean> startCountdownEvent;
    public SingleLiveEvent<Boolean> showDialogEvent;
    /**
     * Carries the arguments for the new-password screen.
     */
    public SingleLiveEvent<Bundle> navigateEvent;

    public ChangePwdViewModel(Application application, ChangePwdModel model) {
        super(application, model);
    }

    /**
     * The screen passes the user's mobile number as vpnid.
     */
    public void sendSmsCode(String vpnid) {
        postShowInitLoadViewEvent(true);
        accept(mModel.requestSmsCode(vpnid)
                .subscribe(this::onSmsSendSuccess,
                        this::onSmsSendError));
    }

    private void onSmsSendSuccess(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        // Uses the field directly, so it relies on getStartCountdownEvent having already been
        // called.
        startCountdownEvent.setValue(Boolean.TRUE);
    }

    private void onSmsSendError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        // Only ApiException carries a server code. Any other throwable gets the generic
        // connect_server_error toast.
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            // 204 is handled like a successful send
            if (((ApiException) throwable).getCode() == 204) {
                startCountdownEvent.setValue(Boolean.TRUE);
            } else if (code == 400027) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_verify_sms_code_error_desc_27));
            } else if (code == 400028) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_verify_sms_code_error_desc_28));
            } else if (code == 400029) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_verify_sms_code_error_desc_29));
            } else {
                String errorDesc = ((ApiException) throwable).getDisplayMessage();
                postShowToastEvent(errorDesc);
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    public void submitSmsCode(String smsCode) {
        postShowInitLoadViewEvent(true);
        accept(mModel.verifySmsCode(smsCode)
                .subscribe(this::onSmsCodeVerified,
                        this::onSmsCodeVerifyError));
    }

    private void onSmsCodeVerified(String responseString) throws Exception {
        postShowInitLoadViewEvent(false);
        // The response's "code" field is forwarded under VERIFY_SMS_CODE_KEY, and style 1 marks
        // the SMS route for the next screen.
        String oldCode = JsonUtils.parseResultString(responseString, "code");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CHANGE_PWD_STYLE", 1);
        bundle.putString("VERIFY_SMS_CODE_KEY", oldCode);
        getNavigateEvent().setValue(bundle);
    }

    private void onSmsCodeVerifyError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            // Codes 400024, 400025 and 400026 each map to their own message.
            if (code == 400024) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_verify_sms_code_error_desc_24));
            } else if (code == 400025) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_verify_sms_code_error_desc_25));
            } else if (code == 400026) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_verify_sms_code_error_desc_26));
            } else if (code == 401002) {
                // Code 401002 asks the screen for the re-login dialog instead of a toast.
                getShowDialogEvent().setValue(true);
            } else {
                // Unlike a failed send, an unknown API code here shows the generic message rather
                // than the server's text.
                postShowToastEvent(getApplication().getString(R.string.connect_server_error));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    public void submitOldPassword(String password) {
        postShowInitLoadViewEvent(true);
        // The password is sent as its MD5 hash, not as the typed text.
        accept(mModel.verifyPassword(MD5.getMd5(password))
                .subscribe(this::onPasswordVerified,
                        this::onPasswordVerifyError));
    }

    private void onPasswordVerified(String responseString) throws Exception {
        postShowInitLoadViewEvent(false);
        String oldCode = JsonUtils.parseResultString(responseString, "code");
        Bundle bundle = new Bundle();
        // Style 0 marks the password route, and VERIFY_SMS_CODE_KEY again carries the response's
        // "code" field.
        bundle.putInt("KEY_CHANGE_PWD_STYLE", 0);
        bundle.putString("VERIFY_SMS_CODE_KEY", oldCode);
        getNavigateEvent().setValue(bundle);
    }

    private void onPasswordVerifyError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            // Codes 400016, 404008 and 400001 map to missing parameters, no VPN ID and wrong
            // password; any other code gets the generic message.
            if (code == 400016) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_add_account_missing_params));
            } else if (code == 404008) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_no_vpnid));
            } else if (code == 400001) {
                postShowToastEvent(getApplication().getString(R.string.mine_module_change_page_wrong_pass));
            } else {
                postShowToastEvent(getApplication().getString(R.string.connect_server_error));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    public SingleLiveEvent<Boolean> getStartCountdownEvent() {
        // Passes the current field to createLiveData and stores the result back, so the field is
        // set once any getter has run.
        return startCountdownEvent = createLiveData(startCountdownEvent);
    }

    public SingleLiveEvent<Boolean> getShowDialogEvent() {
        return showDialogEvent = createLiveData(showDialogEvent);
    }

    public SingleLiveEvent<Bundle> getNavigateEvent() {
        return navigateEvent = createLiveData(navigateEvent);
    }
}
