/*
 * Holds the typed phone number and runs the send-code step. sendAuthCode checks connectivity and
 * the local phone format, then reports analytics and shows the loading view. It then subscribes to
 * BindMobileModel.requestAuthCode. Success navigates straight to the SMS check screen; failure
 * hides the loading view and puts the Throwable into error for BindMobileUI to interpret.
 */
package com.brivatia.pgyent.ui.fragment.bindmobile;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

/**
 * @description 绑定手机VM
 */
public class BindMobileViewModel extends BaseViewModel<BindMobileModel> {

    /**
     * Nothing in this class writes phoneNumber; sendAuthCode uses whatever value the public
     * LiveData holds when it is called.
     */
    public MutableLiveData<String> phoneNumber;
    public MutableLiveData<Throwable> error;


    public BindMobileViewModel(Application application, BindMobileModel data) {
        super(application, data);
        phoneNumber = new MutableLiveData<>();
        error = new MutableLiveData<>();
    }

    public MutableLiveData<String> getPhoneNumber() {
        return phoneNumber;
    }

    public MutableLiveData<Throwable> getError() {
        return error;
    }

    public void sendAuthCode() {
        // Without an active network it returns silently: no toast, no loading view and no request.
        if (!NetWorkUtil.hasActiveNet(getApplication())) return;

        if (!DataUtils.phoneNumberLocalValidate(phoneNumber.getValue())) {
            postShowToastEvent(getApplication().getResources().getString(2131755705));
            return;
        }
        SensorDataAnalytics.sendSensorEvent("我的", "设置_手机绑定_获取验证码");
        postShowInitLoadViewEvent(true);
        accept(mModel.requestAuthCode(phoneNumber.getValue())
                .subscribe(s -> onAuthCodeSent(s), e -> onAuthCodeError(e)));
    }

    private void onAuthCodeSent(String response) throws Exception {
        postShowInitLoadViewEvent(false);
        Bundle bundle = new Bundle();
        bundle.putString("BINDING_PHONE_NUM", phoneNumber.getValue());
        postToNextFragment(R.id.action_bindMobileUI_to_bindMobileCheckSmsUI, bundle);
    }

    private void onAuthCodeError(Throwable e) throws Exception {
        postShowInitLoadViewEvent(false);
        // setValue, unlike postValue, must run on the main thread, so this callback depends on the
        // scheduler transformer delivering there.
        error.setValue(e);
    }
}
