/*
 * Runs the code check and the code resend for BindMobileCheckSmsUI and reports results through
 * LiveData. verifyCode sends the number and code with a null token, then sorts the reply string.
 * resendCode requests a new code and increments a counter. Every network callback first hides the
 * loading view shown when its request began.
 */
package com.brivatia.mine.ui.bindmobile.checksms;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

import org.json.JSONObject;

public class BindMobileCheckSmsViewModel extends BaseViewModel<BindMobileCheckModel> {

    public MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();
    public MutableLiveData<Throwable> verifyError = new MutableLiveData<>();
    public MutableLiveData<Throwable> sendError = new MutableLiveData<>();

    /**
     * Both single events are created lazily by their getters and start null; read them through
     * getCountdownEvent and getBindTokenEvent.
     */
    public SingleLiveEvent<Integer> countdownEvent;
    public SingleLiveEvent<String> bindTokenEvent;
    /**
     * Counts successful resends during this view model's life; each success sends the new total,
     * for example 1 after the first resend.
     */
    public int sendCount = 0;

    public BindMobileCheckSmsViewModel(Application application, BindMobileCheckModel model) {
        super(application, model);
    }

    public void verifyCode(String mobileNum, String code) {
        postShowInitLoadViewEvent(true);
        accept(mModel.verifySmsCode(mobileNum, code, null)
                .subscribe(this::onVerifyResponse, this::onVerifyFailure));

    }

    public MutableLiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public MutableLiveData<Throwable> getVerifyError() {
        return verifyError;
    }

    public MutableLiveData<Throwable> getSendError() {
        return sendError;
    }

    private void onVerifyResponse(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        //返回为空或不含token时视为绑定成功
        if (!TextUtils.isEmpty(s)) {
            JSONObject jsonObject = new JSONObject(s);
            // A reply object with a token key goes to bindTokenEvent as the raw text, and any
            // other object counts as success. So {"token":"x"} takes the error path, while {}
            // binds.
            if (jsonObject.has("token")) {
                //错误信息单独处理
                getBindTokenEvent().setValue(s);
            } else {
                //绑定成功
                bindSuccess.postValue(true);
            }
        } else {
            // An empty or null reply also counts as success. Success uses postValue, while the
            // other results use setValue, which must run on the main thread.
            bindSuccess.postValue(true);
        }
    }

    private void onVerifyFailure(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        verifyError.setValue(throwable);
    }

    public void resendCode(String mobileNum) {
        postShowInitLoadViewEvent(true);
        accept(mModel.requestSmsCode(mobileNum).subscribe(this::onResendResponse, this::onResendFailure));
    }

    private void onResendResponse(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        sendCount ++;
        getCountdownEvent().setValue(sendCount);
    }

    private void onResendFailure(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        sendError.setValue(throwable);
    }
    public SingleLiveEvent<Integer> getCountdownEvent() {
        return countdownEvent = createLiveData(countdownEvent);
    }

    public SingleLiveEvent<String> getBindTokenEvent() {
        return bindTokenEvent = createLiveData(bindTokenEvent);
    }
}
