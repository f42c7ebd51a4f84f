/*
 * Wraps the three change-password network calls from ApiRequestUtils (sending an SMS code,
 * checking the original password and checking the SMS code), and applies
 * SubscribeUtils.switchSchedulers to each before returning the Observable.
 */
package com.brivatia.pgyent.ui.fragment.changepwd;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import io.reactivex.Observable;

/**
 * @func 修改密码模型类.
 */
public class ChangePwdModel extends BaseModel {
    public ChangePwdModel(Application application) {
        super(application);
    }

    /**
     * @func 获取短信验证码.
     * @param mobile 手机号码.
     */
    public Observable<String> requestSmsCode(String mobile) {
        // The requester and scene values are fixed for this flow, so only the mobile number
        // changes between calls.
        String requester = "mobile";
        String scene = "VpnIdUpdatePwd";
        return ApiRequestUtils.requestPhoneAuthCode(mobile, requester, scene).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * @func 密码校验.
     * @param oldPwd 原密码的MD5值.
     */
    public Observable<String> verifyOriginPwd(String oldPwd) {
        return ApiRequestUtils.verifyOriginPwd(oldPwd).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * @func 短信验证码校验.
     * @param smsCode 短信验证码.
     */
    public Observable<String> verifySmsCode(String smsCode) {
        return ApiRequestUtils.verifyChangePwdSmsCode(smsCode).compose(SubscribeUtils.switchSchedulers());
    }
}
