package com.brivatia.pgyent.ui.fragment.scanlogin;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class ScanLoginModel extends BaseModel {

    public ScanLoginModel(Application application) {
        super(application);
    }

    /**
     * Approves the scan login using the redirect and key parsed from the scanned data.
     */
    public j_2<String> authorizeScanLogin(String redirect, String key) {
        return ApiRequestUtils.requestScanAuthorizationLogin(redirect, key)
                .h(SubscribeUtils.switchSchedulers());
    }

    /**
     * Denying sends the callback instead of the redirect, with the same key.
     */
    public j_2<String> denyScanLogin(String callback, String key) {
        return ApiRequestUtils.requestDenyQrAuthorization(callback, key)
                .h(SubscribeUtils.switchSchedulers());
    }
}
