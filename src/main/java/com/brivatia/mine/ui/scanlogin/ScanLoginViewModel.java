/*
 * Holds the scanned login parameters, runs the approve and reject requests, and publishes their
 * outcomes as single-shot live events that the fragment observes. Both confirm and cancel first
 * check for an active network; if there is none they show a toast and stop. Otherwise they record
 * an analytics event, subscribe to the model call, and hand the subscription to the base class's
 * accept.
 */
package com.brivatia.mine.ui.scanlogin;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.mine.R;
import com.zhouyou.http.exception.ApiException;

public class ScanLoginViewModel extends BaseViewModel<ScanLoginModel> {

    public String redirect;
    public String callback;
    public String key;

    public SingleLiveEvent<String> loginResultEvent;
    public SingleLiveEvent<Throwable> loginErrorEvent;
    public SingleLiveEvent<Throwable> cancelErrorEvent;

    public ScanLoginViewModel(Application application, ScanLoginModel model) {
        super(application, model);
    }

    /**
     * Each getter passes its field to createLiveData and reassigns the field from the result. The
     * post methods go through these getters rather than the raw fields.
     */
    public SingleLiveEvent<String> getLoginResultEvent() {
        loginResultEvent = createLiveData(loginResultEvent);
        return loginResultEvent;
    }

    public SingleLiveEvent<Throwable> getLoginErrorEvent() {
        loginErrorEvent = createLiveData(loginErrorEvent);
        return loginErrorEvent;
    }

    public SingleLiveEvent<Throwable> getCancelErrorEvent() {
        cancelErrorEvent = createLiveData(cancelErrorEvent);
        return cancelErrorEvent;
    }

    public void setAuthParams(String redirect, String callback, String key) {
        this.redirect = redirect;
        this.callback = callback;
        this.key = key;
    }

    public void login() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        SensorDataAnalytics.trackEvent("我的", "我的_扫一扫_授权登录");
        // Approval sends redirect and key, and the raw response string goes to the fragment, which
        // decides success from the code it contains.
        accept(mModel.authorizeScanLogin(redirect, key)
                .subscribe(this::postLoginResult, this::postLoginError));
    }

    public void cancelScanLogin() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        SensorDataAnalytics.trackEvent("我的", "我的_扫一扫_取消");
        // A successful reject response is ignored, and only errors are published.
        accept(mModel.denyScanLogin(callback, key)
                .subscribe(result -> {
                }, this::postCancelError));
    }

    public void onConfirmClick() {
        login();
    }

    public void onCancelClick() {
        cancelScanLogin();
    }

    private void postLoginResult(String result) throws Exception {
        getLoginResultEvent().setValue(result);
    }

    private void postLoginError(Throwable throwable) throws Exception {
        getLoginErrorEvent().setValue((ApiException) throwable);
    }

    private void postCancelError(Throwable throwable) throws Exception {
        getCancelErrorEvent().setValue(throwable);
    }
}
