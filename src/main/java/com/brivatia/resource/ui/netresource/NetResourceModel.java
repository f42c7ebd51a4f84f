/*
 * Fetches the network resource list as a raw JSON string, parses it with Gson into NetResourceBean
 * objects, and returns it as an Observable with the shared scheduler setup applied, for the view
 * model to subscribe to.
 */
package com.brivatia.resource.ui.netresource;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.resource.bean.NetResourceBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 网络资源页面Model
 */
public class NetResourceModel extends BaseModel {

    public NetResourceModel(Application application) {
        super(application);
    }

    /**
     * 加载网络资源列表数据
     */
    public Observable<List<NetResourceBean>> loadResources() {
        return ApiRequestUtils.getNetworkResourceV2().map(responseString -> {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic List<NetResourceBean> type at runtime, so
            // Gson builds bean objects rather than generic maps.
            List<NetResourceBean> list = gson.fromJson(responseString, new TypeToken<List<NetResourceBean>>() {
            }.getType());
            return list;
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }
}
