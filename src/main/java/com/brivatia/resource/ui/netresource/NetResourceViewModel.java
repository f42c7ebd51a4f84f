/*
 * Loads the network resource list for NetResourceUI through NetResourceModel and hands it over on
 * a SingleLiveEvent, raising the loading view while the request runs.
 */
package com.brivatia.resource.ui.netresource;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.resource.bean.NetResourceBean;

import java.util.List;

public class NetResourceViewModel extends BaseViewModel<NetResourceModel> {

    public SingleLiveEvent<List<NetResourceBean>> liveData;

    public NetResourceViewModel(Application application, NetResourceModel model) {
        super(application, model);
    }

    /**
     * 网络资源列表数据
     */
    public SingleLiveEvent<List<NetResourceBean>> getResourceLiveData() {
        liveData = createLiveData(liveData);
        return liveData;
    }

    /**
     * 加载网络资源列表
     */
    public void requestResources() {
        postShowInitLoadViewEvent(true);
        // Loading is shown before subscribing and hidden on both success and error, so either
        // outcome clears it. On error the displayed list is left as it was and only the message is
        // logged.
        accept(mModel.loadResources().subscribe(list -> onDataLoaded(list), throwable -> onLoadError(throwable)));

    }

    private void onDataLoaded(List<NetResourceBean> list) throws Exception {
        postShowInitLoadViewEvent(false);
        getResourceLiveData().setValue(list);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        LogUtils.i(NetResourceViewModel.class.getSimpleName(), "initData error msg = " + throwable.getMessage());
        postShowInitLoadViewEvent(false);
    }
}
