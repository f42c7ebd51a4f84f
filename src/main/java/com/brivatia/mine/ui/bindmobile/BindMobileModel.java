/*
 * Requests an SMS verification code for binding a mobile number. It sends the number with the
 * fixed type "mobile" and the scene "VpnIdBindMobile", and applies the shared scheduler
 * transformer before the view model subscribes.
 */
package com.brivatia.mine.ui.bindmobile;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class BindMobileModel extends BaseModel {


    public BindMobileModel(Application application) {
        super(application);
    }

    public Observable<String> requestBindCode(String mobile) {
        return ApiRequestUtils.sendSecCode(mobile, "mobile", "VpnIdBindMobile")
                .compose(SubscribeUtils.applyObservableSchedulers());
    }
}
