/*
 * Wraps three password-recovery requests: looking up the phone bound to a VPN ID, sending a phone
 * auth code, and checking an SMS code. Each returns the ApiRequestUtils observable with
 * SubscribeUtils.switchSchedulers applied, so the view model can subscribe to it directly.
 */
package com.brivatia.pgyent.ui.fragment.forgetpass;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import io.reactivex.Observable;

public class ForgetPassModel extends BaseModel {

    public ForgetPassModel(Application application) {
        super(application);
    }

    public Observable<String> findBoundPhone(String vpnId) {
        return ApiRequestUtils.requestGetBandingPhoneByVpnid(vpnId).compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<String> sendPhoneAuthCode(String phoneNumber) {
        // The "mobile" and "VpnIdFindPwd" arguments are fixed, so only the number changes between
        // calls.
        return ApiRequestUtils.requestPhoneAuthCode(phoneNumber, "mobile", "VpnIdFindPwd")
                .compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<String> checkSmsCode(String phoneNumber, String smsCode) {
        return ApiRequestUtils.verifySmsCode(phoneNumber, smsCode).compose(SubscribeUtils.switchSchedulers());
    }
}
