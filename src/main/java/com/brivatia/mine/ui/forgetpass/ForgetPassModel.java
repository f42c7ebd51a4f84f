package com.brivatia.mine.ui.forgetpass;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

/**
 * Description: Password recovery Model
 */
public class ForgetPassModel extends BaseModel {

    public ForgetPassModel(Application application) {
        super(application);
    }

    /**
     * Fetches the mobile number bound to the VPN ID
     */
    public Observable<String> getMobileByVpnId(String vpnId) {
        return ApiRequestUtils.getVpnIdMobile(vpnId).compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * Sends an SMS verification code for password recovery
     */
    public Observable<String> sendVerifyCode(String vpnId) {
        // Sends a code for the VPN ID given; the mobile number itself is never passed in.
        return ApiRequestUtils.sendSecCode(vpnId, "mobile", "VpnIdFindPwd")
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * Verifies the SMS verification code
     */
    public Observable<String> verifySmsCode(String vpnId, String smsCode) {
        return ApiRequestUtils.checkVpnIdCode(vpnId, smsCode).compose(SubscribeUtils.applyObservableSchedulers());
    }
}
