/*
 * Sends the allow or reject decision through DeviceCheckModel and turns the outcome into UI
 * events: a loading view, back navigation, toasts, or a verifyResult value. verifyDevice shows the
 * loading view and subscribes, and both result handlers hide it first.
 */
package com.brivatia.pgyent.ui.fragment.devicecheck;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgyent.R;
import com.zhouyou.http.exception.ApiException;

public class DeviceCheckViewModel extends BaseViewModel<DeviceCheckModel> {

    public SingleLiveEvent<Boolean> verifyResult;

    public DeviceCheckViewModel(Application application, DeviceCheckModel model) {
        super(application, model);
    }

    public void verifyDevice(boolean isAllow, String code, String member) {
        // With no active network it returns silently, with no loading view and no toast.
        if(!NetWorkUtil.hasActiveNet(getApplication())){
            return;
        }
        postShowInitLoadViewEvent(true);
        accept(mModel.checkDevice(isAllow, code, member).subscribe(this::onVerifySuccess, this::onVerifyError));
    }

    private void onVerifySuccess(String response) throws Exception{
        postShowInitLoadViewEvent(false);
        postOnBackPressedEvent();
    }


    /**
     * Among ApiException codes, 204 goes back like a success, and 400016 shows the invalid-request
     * toast. 400076 sets verifyResult true before its toast, which makes DeviceCheckUI show the
     * expired state. Any other code, or any other exception type, shows the generic retry toast.
     */
    private void onVerifyError(Throwable throwable) throws Exception{
        postShowInitLoadViewEvent(false);
        if(throwable instanceof ApiException){
            int code = ((ApiException) throwable).getCode();
            if (code == 204) {
                postOnBackPressedEvent();
            } else if(code == 400016){
                postShowToastEvent(getApplication().getString(R.string.device_check_request_invalid));
            } else if(code == 400076){
                getVerifyResult().setValue(true);
                postShowToastEvent(getApplication().getString(R.string.device_check_already_handled));
            } else {
                postShowToastEvent(getApplication().getString(R.string.request_failed_try_again));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.request_failed_try_again));
        }
    }

    /**
     * Assigns the result of createLiveData back to the field on each call.
     */
    public SingleLiveEvent<Boolean> getVerifyResult() {
        return verifyResult = createLiveData(verifyResult);
    }
}
