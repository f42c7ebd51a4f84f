/*
 * Sends the request that signs the PC out and returns its raw string response as an Observable.
 */
package com.brivatia.resource.ui.pconline;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class PCOnlineModel extends BaseModel {
    public PCOnlineModel(Application application) {
        super(application);
    }

    public Observable<String> requestPcOnlineStatus() {
        // Calls the sign-out endpoint and applies the shared scheduler transformer before handing
        // the stream to the view model.
        return ApiRequestUtils.signOutPc().compose(SubscribeUtils.applyObservableSchedulers());
    }
}
