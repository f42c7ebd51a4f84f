/*
 * View model for the device list. It holds the next page number, requests pages through
 * DeviceManagerModel, parses each JSON response with Gson into LoginDeviceInfo and publishes it on
 * deviceListData. A refresh restarts at page 1 and first updates the OTP status, while load-more
 * requests the current page. A failed request hides the loading view, raises loadFailedEvent and
 * shows a toast.
 */
package com.brivatia.mine.ui.devicemanager;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.mine.R;
import com.brivatia.pgyent.bean.LoginDeviceInfo;
import com.zhouyou.http.exception.ApiException;

/**
 * Description:   设备管理ViewModel
 */
public class DeviceManagerViewModel extends BaseViewModel<DeviceManagerModel> {
    public DeviceManagerViewModel(Application application, DeviceManagerModel deviceListModel) {
        super(application, deviceListModel);
    }
    public MutableLiveData<LoginDeviceInfo> deviceListData = new MutableLiveData<>();
    /**
     * Next page to request. It advances only when a response arrives, so a failed load-more asks
     * for the same page again. For example, after the refresh loads page 1 it becomes 2, and a
     * failed request for page 2 leaves it at 2.
     */
    public int page = 1;
    public Gson gson = new Gson();
    public SingleLiveEvent<Integer> trustChangedEvent;
    /**
     * Raised when a page can't be loaded, so the list ends its load-more and can ask again.
     */
    public SingleLiveEvent<Void> loadFailedEvent;

    public final void onLoadError(Throwable throwable) {
        postShowInitLoadViewEvent(false);
        getLoadFailed().postValue(null);
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            // The server's display message is preferred; an empty one falls back to the generic
            // server-error text.
            String errorMsg = apiException.getDisplayMessage();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getApplication().getString(R.string.connect_server_error);
            }
            postShowToastEvent(errorMsg);
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    /**
     * Created lazily through createLiveData on first call, and the same event is returned
     * afterwards.
     */
    public SingleLiveEvent<Integer> getTrustChanged(){
        return trustChangedEvent = createLiveData(trustChangedEvent);
    }

    public SingleLiveEvent<Void> getLoadFailed(){
        return loadFailedEvent = createLiveData(loadFailedEvent);
    }

    public void loadMore() {
        // Without an active network the request is skipped, and the list is told the page failed.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            getLoadFailed().setValue(null);
            return;
        }
        accept(mModel.fetchDeviceList(page).subscribe(this::onDeviceListResponse,this::onLoadError));
    }

    public final void onDeviceListResponse(String s) {
        // Advancing here, and not when the request is sent, keeps the page count in step with what
        // the list has actually received.
        page += 1;
        LoginDeviceInfo loginDeviceInfo = gson.fromJson(s, LoginDeviceInfo.class);
        deviceListData.setValue(loginDeviceInfo);
    }

    public void refreshDeviceList() {
        // Without a network only the loading view is hidden; unlike loadMore, no load-failed event
        // is raised.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowInitLoadViewEvent(false);
            return;
        }
        // Resets to the first page and requests it.
        page = 1;
        accept(mModel.fetchDeviceListAfterOtpStatus(page).subscribe(this::onDeviceListResponse,this::onLoadError));
    }
}
