/*
 * Wraps the two requests the SMS check screen makes: binding the number with the entered code, and
 * asking for a new code. Both pass through the SubscribeUtils scheduler transformer.
 * requestAuthCode sends the same fixed arguments as BindMobileModel.requestAuthCode, so a resend
 * repeats the first screen's request.
 */
package com.brivatia.pgyent.ui.fragment.bindmobile.checksms;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import io.reactivex.Observable;

/**
 * @description 绑定手机M
 */
public class BindMobileCheckModel extends BaseModel {
    public BindMobileCheckModel(Application application) {
        super(application);
    }

    /**
     * 绑定手机号码
     *
     * @param phoneNumber 手机号码
     * @param authCode    验证码
     * @return Observable
     */
    public Observable<String> bindMobile(String phoneNumber, String authCode, String pbkdf2Sign) {
        // pbkdf2Sign is forwarded unchanged; the only caller shown,
        // BindMobileCheckSmsViewModel.bindMobile, passes null.
        return ApiRequestUtils.requestBindMobile(phoneNumber, authCode, pbkdf2Sign).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * 请求验证码
     *
     * @param phoneNumber 手机号码
     * @return Observable
     */
    public Observable<String> requestAuthCode(String phoneNumber) {
        return ApiRequestUtils.requestPhoneAuthCode(phoneNumber, "mobile", "VpnIdBindMobile").compose(SubscribeUtils.switchSchedulers());
    }
}
