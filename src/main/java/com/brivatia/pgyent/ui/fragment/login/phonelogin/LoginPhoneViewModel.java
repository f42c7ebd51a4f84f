/*
 * Checks the network and the entered phone number, asks LoginPhoneModel to send a verification
 * code, and moves to the next fragment with the number when the send succeeds. The loading view is
 * shown before the request and hidden in both listener callbacks. Failure codes are mapped to
 * toasts here rather than in the model.
 */
package com.brivatia.pgyent.ui.fragment.login.phonelogin;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.interfaces.ICommonRequestListener;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.pgycommon.utils.DataUtils;

public class LoginPhoneViewModel extends BaseViewModel<LoginPhoneModel> {
    /**
     * Bound to the input view; LoginInputPhoneUI also writes a remembered number into it.
     */
    public MutableLiveData<String> phoneNumber = new MutableLiveData<>();
    public LoginPhoneViewModel(Application application, LoginPhoneModel model) {
        super(application, model);
    }

    public MutableLiveData<String> getPhoneNumber() {
        return phoneNumber;
    }

    public void requestVerifyCode() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.vpn_no_internet_error_msg));
            return;
        }
        // Both checks run on the current value. An empty or null value fails the first check, so
        // local validation only sees non-empty text.
        if (!TextUtils.isEmpty(phoneNumber.getValue()) &&
                DataUtils.phoneNumberLocalValidate(phoneNumber.getValue())) {
            SensorDataAnalytics.trackEvent("登录", "手机登录_切换_发送验证码");
            postShowInitLoadViewEvent(true);
            mModel.requestAuthCode(phoneNumber.getValue(), new ICommonRequestListener() {
                @Override
                public void requestFailure(int code, String msg) {
                    postShowInitLoadViewEvent(false);
                    // a 204 reply is handled like a successful send
                    if (code == 204) {
                        requestSuccess();
                        return;
                    }
                    switch (code) {
                        case 400047:
                            postShowToastEvent(getApplication().getResources().getString(R.string.ent_login_phone_empty));
                            break;
                        case 400027:
                            postShowToastEvent(getApplication().getString(R.string.ent_mfa_username_invalis));
                            break;
                        case 400028:
                            postShowToastEvent(getApplication().getString(R.string.ent_mfa_code_authstring_invalid));
                            break;
                        case 400029:
                            postShowToastEvent(getApplication().getString(R.string.ent_mfa_verify_code_invalid));
                            break;
                        // Only this code shows the server's own message; code -1 from a non-API
                        // failure falls through to the default toast.
                        case 401002:
                            postShowToastEvent(msg);
                            break;
                        default:
                            postShowToastEvent(getApplication().getString(R.string.ent_send_authcode_fail));
                            break;
                    }
                }

                @Override
                public void requestSuccess() {
                    postShowInitLoadViewEvent(false);
                    Bundle bundle = new Bundle();
                    // The number is read again from the live data when the reply arrives, so it is
                    // whatever the field holds at that moment.
                    bundle.putString("LOGIN_PHONE_NUMBER", getPhoneNumber().getValue());
                    postToNextFragment(R.id.tag_unhandled_key_listeners, bundle);
                }
            });
        } else {
            postShowToastEvent(getApplication().getResources().getString(R.string.ent_login_phone_invalid));
        }
    }
}
