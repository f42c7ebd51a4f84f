/*
 * Holds the phone number typed on the bind screen and turns a code request into either a
 * navigation event or an error for BindMobileUI. sendVerifyCode validates the number locally, then
 * subscribes to BindMobileModel.requestBindCode. Success posts a bundle with the number, and
 * failure posts the throwable.
 */
package com.brivatia.mine.ui.bindmobile;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.DataUtils;

public class BindMobileViewModel extends BaseViewModel<BindMobileModel> {


    /**
     * Created lazily through getNavigateEvent, so this field starts null; read it through the
     * getter.
     */
    public SingleLiveEvent<Bundle> navigateEvent;
    public MutableLiveData<String> phoneNumber = new MutableLiveData<>();
    public MutableLiveData<Throwable> errorEvent = new MutableLiveData<>();

    public BindMobileViewModel(Application application, BindMobileModel model) {
        super(application, model);
    }

    public MutableLiveData<String> getPhoneNumber() {
        return phoneNumber;
    }

    public MutableLiveData<Throwable> getError() {
        return errorEvent;
    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode() {
        // Returns silently when offline. An invalid number instead raises a toast and stops before
        // any request or tracking event.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        if (!DataUtils.phoneNumberLocalValidate(phoneNumber.getValue())) {
            postShowToastEvent(getApplication().getResources().getString(R.string.mine_module_phone_num_error));
            return;
        }
        SensorDataAnalytics.trackEvent("我的", "设置_手机绑定_获取验证码");
        postShowInitLoadViewEvent(true);
        // The subscription is handed to the base view model through accept; the loading view shown
        // just above is hidden again in both callbacks.
        accept(mModel.requestBindCode(phoneNumber.getValue()).subscribe(this::onCodeSent, this::onCodeError));

    }

    private void onCodeError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        errorEvent.setValue(throwable);
    }

    private void onCodeSent(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        Bundle bundle = new Bundle();
        bundle.putString("BINDING_PHONE_NUM", phoneNumber.getValue());
        // The bundle key must match the one BindMobileCheckSmsUI reads the number from.
        getNavigateEvent().setValue(bundle);
    }

    public SingleLiveEvent<Bundle> getNavigateEvent() {
        return navigateEvent = createLiveData(navigateEvent);
    }
}
