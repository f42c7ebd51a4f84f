/*
 * Runs the PC sign-out request for PCOnlineUI, showing a loading view while it runs. The outcome
 * becomes either a reminder event that the fragment observes or a toast.
 */
package com.brivatia.resource.ui.pconline;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.resource.R;
import com.zhouyou.http.exception.ApiException;

public class PCOnlineViewModel extends BaseViewModel<PCOnlineModel> {

    public SingleLiveEvent<Boolean> reminderEvent;

    public PCOnlineViewModel(Application application, PCOnlineModel model) {
        super(application, model);
    }

    public void requestOnlineStatus() {
        // When there is no active network the method returns without showing loading or giving any
        // feedback.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        postShowInitLoadViewEvent(true);
        accept(mModel.requestPcOnlineStatus().subscribe(this::onStatusLoaded, this::onStatusError));
    }

    /**
     * 状态请求成功
     */
    private void onStatusLoaded(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        getReminderEvent().setValue(true);
    }

    /**
     * 状态请求失败
     */
    private void onStatusError(Throwable e) throws Exception {
        postShowInitLoadViewEvent(false);
        if (e instanceof ApiException) {
            int errorCode = ((ApiException) e).getCode();
            // Code 400058 shows a "no PC" toast. Code 204 is treated like success. Any other error
            // only hides the loading view.
            if (errorCode == 400058) {
                postShowToastEvent(getApplication().getString(R.string.resource_module_pc_online_page_without_no_pc));
            } else if (errorCode == 204) {
                getReminderEvent().setValue(true);
            }
        }
    }

    public SingleLiveEvent<Boolean> getReminderEvent() {
        // The returned event is stored back in the field, so later calls pass the existing
        // instance to createLiveData.
        return reminderEvent = createLiveData(reminderEvent);
    }
}
