/*
 * Wraps the two network calls of the code-check screen. bindMobile submits the number, SMS code
 * and token to bind the number. sendSecCode asks for a new code with the same arguments as
 * BindMobileModel. Both calls apply the shared scheduler transformer.
 */
package com.brivatia.mine.ui.bindmobile.checksms;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class BindMobileCheckModel extends BaseModel {
    public BindMobileCheckModel(Application application) {
        super(application);
    }

    public Observable<String> verifySmsCode(String mobileNum, String code, String token) {
        return ApiRequestUtils.bindMobile(mobileNum, code, token)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    public Observable<String> requestSmsCode(String mobile) {
        return ApiRequestUtils.sendSecCode(mobile, "mobile", "VpnIdBindMobile").compose(SubscribeUtils.applyObservableSchedulers());
    }
}
