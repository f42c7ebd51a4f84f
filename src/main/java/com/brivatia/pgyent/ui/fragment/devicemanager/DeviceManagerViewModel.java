/*
 * Loads pages of login devices for DeviceManagerUI and tracks the next page number. refreshDevices
 * resets the page to 1 and uses the request that also stores the OTP status; loadDevices requests
 * the current page. Each successful reply is parsed with Gson into LoginDeviceInfo, advances page
 * by one and is published on deviceInfoLiveData. A failure hides the loading view, raises
 * loadFailedEvent and shows a toast.
 */
package com.brivatia.pgyent.ui.fragment.devicemanager;

import android.app.Application;
import android.text.TextUtils;

import b.q.r;

import com.google.gson.Gson;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.LoginDeviceInfo;
import com.zhouyou.http.exception.ApiException;

public class DeviceManagerViewModel extends BaseViewModel<DeviceManagerModel> {

    public r<LoginDeviceInfo> deviceInfoLiveData = new r<>();
    /**
     * Next page to request: 1 after a refresh, then 2 once the first reply arrives, and so on.
     */
    public int page = 1;
    public Gson gson = new Gson();

    public SingleLiveEvent<Integer> itemChangedEvent;

    /**
     * Raised when a page can't be loaded, so the list ends its load-more and can ask again.
     */
    public SingleLiveEvent<Void> loadFailedEvent;

    public final void onLoadError(Throwable throwable) {
        postShowInitLoadViewEvent(false);
        // Raised for every failure, before the message is chosen, so the list leaves its load-more
        // state whether or not the error is an ApiException.
        getLoadFailedEvent().postValue(null);
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            String displayMessage = apiException.getDisplayMessage();
            // An ApiException without a display message falls back to the unknown-error text.
            if (TextUtils.isEmpty(displayMessage)) {
                displayMessage = getApplication().getString(R.string.unknow_error_prompt);
            }
            postShowToastEvent(displayMessage);
        } else {
            postShowToastEvent(getApplication().getString(R.string.unknow_error_prompt));
        }
    }

    public SingleLiveEvent<Integer> getItemChangedEvent() {
        return itemChangedEvent = createLiveData(itemChangedEvent);
    }

    public SingleLiveEvent<Void> getLoadFailedEvent() {
        return loadFailedEvent = createLiveData(loadFailedEvent);
    }

    public DeviceManagerViewModel(Application application, DeviceManagerModel model) {
        super(application, model);
    }

    public void loadDevices() {
        // When there is no active network this returns without a request, and the list is told
        // the page failed.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            getLoadFailedEvent().setValue(null);
            return;
        }
        accept(mModel.getLoginDevices(page).Z(this::onDevicesResponse, this::onLoadError));
    }

    public final void onDevicesResponse(String response) {
        // page advances only when a reply arrives, so a failed load asks for the same page the
        // next time.
        page++;
        LoginDeviceInfo deviceInfo = gson.fromJson(response, LoginDeviceInfo.class);
        deviceInfoLiveData.setValue(deviceInfo);
    }

    public void refreshDevices() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            // Without a network only the loading view is hidden; no load-failed event is raised,
            // and page keeps its value.
            postShowInitLoadViewEvent(false);
            return;
        }
        page = 1;
        accept(mModel.fetchOtpStatusAndDevices(page).Z(this::onDevicesResponse, this::onLoadError));
    }
}
