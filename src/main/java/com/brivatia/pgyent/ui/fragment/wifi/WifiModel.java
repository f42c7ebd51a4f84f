package com.brivatia.pgyent.ui.fragment.wifi;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class WifiModel extends BaseModel {
    public WifiModel(Application application) {
        super(application);
    }
    /**
     * Returns the raw response string with the scheduler switch already applied. WifiViewModel
     * parses it.
     */
    public j_2<String> loadWifiData() {
        //从服务器请求数据
        return ApiRequestUtils.getWifiData().h(SubscribeUtils.switchSchedulers());
    }
}
