/*
 * Loads the resource list for NetResourceUI. loadResources shows the loading view and hands
 * onDataLoaded and onLoadError to the model's fetch. A success writes the list into
 * resourceLiveData, while a failure is only logged, and both outcomes hide the loading view.
 */
package com.brivatia.pgyent.ui.fragment.netresource;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.bean.NetResourceBean;

import java.util.List;

public class NetResourceViewModel extends BaseViewModel<NetResourceModel> {

    public SingleLiveEvent<List<NetResourceBean>> resourceLiveData;

    public NetResourceViewModel(Application application, NetResourceModel model) {
        super(application, model);
    }

    public SingleLiveEvent<List<NetResourceBean>> getResourceLiveData() {
        // The field is reassigned from createLiveData on each call, so onDataLoaded goes through
        // this getter rather than reading the field directly.
        return resourceLiveData = createLiveData(resourceLiveData);
    }

    public void loadResources() {
        postShowInitLoadViewEvent(true);
        accept(mModel.fetchNetResources()
                .Z(this::onDataLoaded, this::onLoadError));
    }

    private void onDataLoaded(List<NetResourceBean> resources) throws Exception {
        postShowInitLoadViewEvent(false);
        getResourceLiveData().setValue(resources);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        LogUtils.i(NetResourceViewModel.class.getSimpleName(), "initData error msg = " + throwable.getMessage());
        // On failure the live data is left untouched, so the screen keeps the list that came from
        // its arguments.
        postShowInitLoadViewEvent(false);
    }
}
