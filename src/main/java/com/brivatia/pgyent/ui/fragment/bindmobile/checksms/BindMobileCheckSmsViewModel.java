/*
 * Runs the bind and resend requests for BindMobileCheckSmsUI and reports their results through
 * LiveData. Each request shows the loading view before subscribing and hides it in both callbacks.
 * Failures go raw into bindError or requestCodeError, and the UI decodes the codes. A bind
 * response splits three ways: an empty body means success, JSON with "token" goes to tokenEvent,
 * and any other JSON means success.
 */
package com.brivatia.pgyent.ui.fragment.bindmobile.checksms;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

import org.json.JSONObject;

/**
 * @description 绑定手机VM
 */
public class BindMobileCheckSmsViewModel extends BaseViewModel<BindMobileCheckModel> {

    /**
     * tokenEvent and countdownEvent are not created in the constructor. Their getters store
     * createLiveData's result back in the field, so the fields are null until a getter runs and
     * should be reached through the getters.
     */
    public SingleLiveEvent<String> tokenEvent;
    public MutableLiveData<Boolean> bindSuccess;
    public MutableLiveData<Throwable> bindError;
    public MutableLiveData<Throwable> requestCodeError;
    public SingleLiveEvent<Integer> countdownEvent;
    /**
     * Counts successful code requests; the count travels through countdownEvent, but the UI only
     * reacts to the event, not the number.
     */
    public int num = 0;

    public BindMobileCheckSmsViewModel(Application application, BindMobileCheckModel model) {
        super(application, model);
        bindSuccess = new MutableLiveData<>();
        bindError = new MutableLiveData<>();
        requestCodeError = new MutableLiveData<>();
    }

    public SingleLiveEvent<Integer> getCountdownEvent() {
        return countdownEvent = createLiveData(countdownEvent);
    }

    public MutableLiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public MutableLiveData<Throwable> getRequestCodeError() {
        return requestCodeError;
    }

    public MutableLiveData<Throwable> getBindError() {
        return bindError;
    }

    public SingleLiveEvent<String> getTokenEvent() {
        return tokenEvent = createLiveData(tokenEvent);
    }

    public void requestAuthCode(String phoneNumber) {
        postShowInitLoadViewEvent(true);
        accept(mModel.requestAuthCode(phoneNumber).subscribe(s -> onCountdownStep(s), e -> onCodeRequestFailure(e)));
    }

    private void onCountdownStep(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        num++;
        getCountdownEvent().setValue(num);
    }

    private void onCodeRequestFailure(Throwable e) throws Exception {
        postShowInitLoadViewEvent(false);
        requestCodeError.setValue(e);
    }

    public void bindMobile(String phoneNumber, String authCode) {
        postShowInitLoadViewEvent(true);
        accept(mModel.bindMobile(phoneNumber, authCode, null).subscribe(s -> this.onBindResponse(s), e -> onBindFailure(e)));
    }

    private void onBindResponse(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        if (!TextUtils.isEmpty(s)) {
            // A non-empty body that is not a JSON object makes this constructor throw. RxJava 2's
            // lambda subscriber routes that exception to onBindFailure, so the UI receives it as a
            // non-ApiException.
            JSONObject json = new JSONObject(s);
            if (json.has("token")) {
                getTokenEvent().setValue(s);
            } else {
                bindSuccess.postValue(true);
            }
        } else {
            bindSuccess.postValue(true);
        }
    }

    private void onBindFailure(Throwable e) throws Exception {
        postShowInitLoadViewEvent(false);
        bindError.setValue(e);
    }
}
