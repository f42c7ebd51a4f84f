/*
 * Sends the binding auth string through ApiRequestUtils.registerOtp with the shared schedulers
 * applied, and hands the view model the raw response string as an Observable.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class BandingSecureModel extends BaseModel {
    public BandingSecureModel(Application app) {
        super(app);
    }

    public Observable<String> bindSecureCode(String secure) {
        return ApiRequestUtils.registerOtp(secure)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }
}
