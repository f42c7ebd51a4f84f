/*
 * Runs the PC logout request and reports the outcome through a single-use Boolean event, showing a
 * loading view while the request runs.
 */
package com.brivatia.pgyent.ui.fragment.pconline;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.zhouyou.http.exception.ApiException;

public class PCOnlineViewModel extends BaseViewModel<PCOnlineModel> {
    public SingleLiveEvent<Boolean> onlineState;

    public PCOnlineViewModel(Application application, PCOnlineModel model) {
        super(application, model);
    }

    private void onLogoutSuccess(String result) throws Exception {
        postShowInitLoadViewEvent(false);
        getOnlineState().setValue(true);
    }

    /**
     * A 204 code counts as a completed logout and 400058 shows a toast. Any other API code, or a
     * throwable that is not an ApiException, only hides the loading view.
     */
    private void onLogoutError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            int errcode = ((ApiException) throwable).getCode();
            if (errcode == 204) {
                getOnlineState().setValue(true);
            } else if (errcode == 400058) {
                postShowToastEvent(getApplication().getString(2131755678));
            }
        }
    }

    public void logout() {
        // Without an active network it returns before showing the loading view, so the screen gets
        // no event at all.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        postShowInitLoadViewEvent(true);
        accept(mModel.logoutPcAccount().subscribe(this::onLogoutSuccess, this::onLogoutError));
    }

    /**
     * Passes the current field through createLiveData and stores the result on each call.
     */
    public SingleLiveEvent<Boolean> getOnlineState() {
        return onlineState = createLiveData(onlineState);
    }
}
