/*
 * Wraps the two scan-login network calls, approving or rejecting a request identified by a key.
 * Each call returns an Observable that has already been passed through the shared scheduler
 * switch, so callers only need to subscribe.
 */
package com.brivatia.mine.ui.scanlogin;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;

import io.reactivex.Observable;

public class ScanLoginModel extends BaseModel {

    public ScanLoginModel(Application application) {
        super(application);
    }

    public Observable<String> authorizeScanLogin(String redirect, String key) {
        return ApiRequestUtils.sendKeyRequest(redirect, key)
                .compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * Rejecting sends the callback address with the key, while approving sends the redirect
     * address with the same key.
     */
    public Observable<String> denyScanLogin(String callback, String key) {
        return ApiRequestUtils.denyAuthorization(callback, key)
                .compose(SubscribeUtils.switchSchedulers());
    }
}
