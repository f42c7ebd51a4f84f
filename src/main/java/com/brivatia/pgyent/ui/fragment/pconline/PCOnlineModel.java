/*
 * Wraps the request that logs out the account's PC session and applies the shared scheduler
 * switch, so callers get an Observable of the raw string response.
 */
package com.brivatia.pgyent.ui.fragment.pconline;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import io.reactivex.Observable;

public class PCOnlineModel extends BaseModel {
    public PCOnlineModel(Application application) {
        super(application);
    }

    public Observable<String> logoutPcAccount() {
        return ApiRequestUtils.doLogoutPcAccount()
                .compose(SubscribeUtils.switchSchedulers());
    }
}
