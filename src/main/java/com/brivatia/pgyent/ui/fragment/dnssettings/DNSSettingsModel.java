/*
 * Model for the DNS settings screen. fetchDnsInfo takes the request from
 * ApiRequestUtils.getDNSInfo and passes it through SubscribeUtils.switchSchedulers before the view
 * model subscribes.
 */
package com.brivatia.pgyent.ui.fragment.dnssettings;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class DNSSettingsModel extends BaseModel {
    public DNSSettingsModel(Application application) {
        super(application);
    }

    public j_2<String> fetchDnsInfo() {
        return ApiRequestUtils.getDNSInfo().h(SubscribeUtils.switchSchedulers());
    }
}
