/*
 * Wraps network probes from ApiRequestUtils as Observables for the diagnosis screen, each passed
 * through the shared schedulers from SubscribeUtils. The two check methods turn request results
 * into plain values, so a failed request reaches subscribers as an emitted value rather than as
 * onError.
 */
package com.brivatia.resource.ui.diagnosenet;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.VpnNetworkHelper;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

public class DiagnoseNetModel extends BaseModel {
    public DiagnoseNetModel(Application application) {
        super(application);
    }

    public Observable<Boolean> checkInternet() {
        return Observable.<Boolean>create(emitter -> {
            ApiRequestUtils.checkOrayboxConnect()
                    .subscribe(pingBean -> {
                        emitter.onNext(true);
                    }, error -> {
                        // An ApiException with code 204 still counts as reachable; any other error
                        // gives false.
                        if (error instanceof ApiException && ((ApiException) error).getCode() == 204) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                    }, emitter::onComplete);
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }

    public Observable<String> fetchPublicIp() {
        return ApiRequestUtils.getVisitorInfo()
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    public Observable<Integer> checkConnectionType() {
        // VPN state is read when this method is called, not when the stream is subscribed.
        boolean vpn = VpnNetworkHelper.isVpnConnected(mApplication);
        return Observable.<Integer>create(emitter -> {
            ApiRequestUtils.getNetworkGroupList()
                    .subscribe(deviceInfoBeans -> {
                        // Success, or any error other than code 400034, yields 4 with a VPN and 3
                        // without; code 400034 yields 1.
                        emitter.onNext(vpn ? 4 : 3);
                    }, error -> {
                        if (error instanceof ApiException && ((ApiException) error).getCode() == 400034) {
                            emitter.onNext(1);
                        } else {
                            emitter.onNext(vpn ? 4 : 3);
                        }
                    }, emitter::onComplete);
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }

}
