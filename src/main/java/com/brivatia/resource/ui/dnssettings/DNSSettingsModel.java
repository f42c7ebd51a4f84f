/*
 * Fetches the DNS configuration as a raw string from ApiRequestUtils.getDnsInfo and applies the
 * shared observable schedulers, so callers subscribe to it directly.
 */
package com.brivatia.resource.ui.dnssettings;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

/**
 * DNS设置
 */

public class DNSSettingsModel extends BaseModel {
    public DNSSettingsModel(Application application) {
        super(application);
    }

    /**
     * 查询dns
     */
    public Observable<String> loadDnsConfig(){
        return ApiRequestUtils.getDnsInfo().compose(SubscribeUtils.applyObservableSchedulers());
    }
}
