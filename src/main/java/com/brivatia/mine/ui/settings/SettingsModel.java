/*
 * Provides the account-settings network calls: binding or unbinding a mobile number, binding or
 * removing a WeChat authorization, and reading the contact-sync flag. Each is returned as an
 * Observable passed through the shared scheduler switch.
 */
package com.brivatia.mine.ui.settings;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.JSONUtils;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;

import io.reactivex.Observable;

public class SettingsModel extends BaseModel {

    public SettingsModel(Application application) {
        super(application);
    }

    public Observable<String> bindMobile(String mobile, String code) {
        // The middle argument is always null here, so only the mobile number and code are
        // supplied.
        return ApiRequestUtils.bindMobile(mobile, null, code)
                .compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<String> unbindMobile() {
        return ApiRequestUtils.unbindMobile()
                .compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<String> unbindWechat() {
        return ApiRequestUtils.destroyAuthorize()
                .compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<Boolean> getContactSyncStatus() {
        return ApiRequestUtils.getVisitorInfo()
                .map(info -> {
                    // An empty or null visitor-info response maps to false instead of failing.
                    // Otherwise the "iscontactsync" field is read from the JSON, so the stream
                    // always emits a Boolean for a successful request.
                    if (!TextUtils.isEmpty(info)) {
                        return JSONUtils.parseJsonBoolean(info, "iscontactsync");
                    }
                    return false;
                })
                .compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<String> bindWechat(String wxCode, boolean contactSync) {
        return ApiRequestUtils.createWechatAuthorize(wxCode, contactSync)
                .compose(SubscribeUtils.switchSchedulers());
    }
}
