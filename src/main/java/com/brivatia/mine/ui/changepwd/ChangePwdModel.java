/*
 * Wraps the three change-password API calls: sending an SMS code, checking an entered SMS code and
 * checking the current password. Each call returns an Observable<String> with the shared scheduler
 * transformer already applied, so the view model only has to subscribe.
 */
package com.brivatia.mine.ui.changepwd;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class ChangePwdModel extends BaseModel {
    public ChangePwdModel(Application application) {
        super(application);
    }

    public Observable<String> requestSmsCode(String vpnId) {
        // The first argument is whatever the view model passes on, and the screen fills it with
        // the user's mobile number.
        return ApiRequestUtils.sendSecCode(vpnId, "mobile", "VpnIdUpdatePwd").compose(SubscribeUtils.applyObservableSchedulers());
    }

    public Observable<String> verifySmsCode(String smsCode) {
        return ApiRequestUtils.verifyCode(smsCode).compose(SubscribeUtils.applyObservableSchedulers());
    }

    public Observable<String> verifyPassword(String password) {
        return ApiRequestUtils.verifyPassword(password).compose(SubscribeUtils.applyObservableSchedulers());
    }
}
