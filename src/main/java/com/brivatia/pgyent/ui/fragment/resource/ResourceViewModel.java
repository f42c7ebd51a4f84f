/*
 * Runs ResourceModel.getResources, gathers the emitted items into one list and publishes it once
 * through resourceLiveData when the stream completes, sending errors to errorLiveData.
 */
package com.brivatia.pgyent.ui.fragment.resource;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.resource.bean.ResourceMultiEnpty;

import java.util.ArrayList;
import java.util.List;

public class ResourceViewModel extends BaseViewModel<ResourceModel> {

    public SingleLiveEvent<List<ResourceMultiEnpty>> resourceLiveData;
    public SingleLiveEvent<Throwable> errorLiveData;


    public ResourceViewModel(Application application, ResourceModel model) {
        super(application, model);
    }

    public SingleLiveEvent<List<ResourceMultiEnpty>> getResourceLiveData() {
        resourceLiveData = createLiveData(resourceLiveData);
        return resourceLiveData;
    }

    public SingleLiveEvent<Throwable> getErrorLiveData() {
        errorLiveData = createLiveData(errorLiveData);
        return errorLiveData;
    }

    public void loadResources() {
        // A new list for each call, filled until completion, so each load publishes its own list.
        List<ResourceMultiEnpty> resources = new ArrayList<>();

        accept(mModel.getResources()
                .subscribe(resourceMultiEnpty -> {
                    // Items whose message info is empty are skipped
                    if (resourceMultiEnpty != null && !resourceMultiEnpty.isEmptyMsgInfo()) {
                        resources.add(resourceMultiEnpty);
                    }
                }, this::postError, () -> postResources(resources)));
    }


    private void postResources(List<ResourceMultiEnpty> resources) throws Exception {
        // Uses the field directly, so getResourceLiveData must have been called before the load
        // completes; postError goes through its getter instead.
        resourceLiveData.setValue(resources);
    }

    private void postError(Throwable throwable) throws Exception {
        getErrorLiveData().setValue(throwable);
    }

}
