package com.brivatia.pgyent.ui.fragment.settings;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.JSONUtils;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

/**
 * Every request here is returned after passing through switchSchedulers.
 */
public class SettingsModel extends BaseModel {

    public SettingsModel(Application application) {
        super(application);
    }

    /**
     * The middle argument is always passed as null from here.
     */
    public j_2<String> bindMobile(String mobile, String code) {
        return ApiRequestUtils.requestBindMobile(mobile, null, code)
                .h(SubscribeUtils.switchSchedulers());
    }

    public j_2<String> unbindMobile() {
        return ApiRequestUtils.requestUnBindMobile()
                .h(SubscribeUtils.switchSchedulers());
    }

    public j_2<String> unbindWechat() {
        return ApiRequestUtils.requestUnBindWechat()
                .h(SubscribeUtils.switchSchedulers());
    }

    /**
     * Reads "iscontactsync" from the visitor info. An empty response gives false instead of an
     * error.
     */
    public j_2<Boolean> getContactSyncStatus() {
        return ApiRequestUtils.requestGetVisitorInfo()
                .J(info -> {
                    if (!TextUtils.isEmpty(info)) {
                        return JSONUtils.parseJsonBoolean(info, "iscontactsync");
                    }
                    return false;
                })
                .h(SubscribeUtils.switchSchedulers());
    }

    /**
     * contactSync is sent with the WeChat code in the same bind request.
     */
    public j_2<String> bindWechat(String wxCode, boolean contactSync) {
        return ApiRequestUtils.requestBindWechat(wxCode, contactSync)
                .h(SubscribeUtils.switchSchedulers());
    }
}
