/*
 * Supplies the raw Wi-Fi credential response string from ApiRequestUtils.getRadiusWifiInfo, with
 * switchSchedulers applied, for WifiViewModel to parse.
 */
package com.brivatia.resource.ui.wifi;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;

import io.reactivex.Observable;

public class WifiModel extends BaseModel {
    public WifiModel(Application application) {
        super(application);
    }
    public Observable<String> loadWifiData() {
        //从服务器请求数据
        return ApiRequestUtils.getRadiusWifiInfo().compose(SubscribeUtils.switchSchedulers());
    }
}
