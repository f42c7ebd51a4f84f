/*
 * Builds the request that asks the server to text a verification code to a phone number for the
 * bind-mobile screen. The method fixes the two extra request arguments and applies the
 * SubscribeUtils scheduler transformer, so callers only subscribe.
 */
package com.brivatia.pgyent.ui.fragment.bindmobile;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import io.reactivex.Observable;

/**
 * @description 绑定手机M
 */
public class BindMobileModel extends BaseModel {
    public BindMobileModel(Application application) {
        super(application);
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
