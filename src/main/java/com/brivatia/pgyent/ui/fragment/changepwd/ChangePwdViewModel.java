/*
 * Runs the three change-password requests for ChangePwdUI and turns their results into UI events.
 * Each public method shows the loading view, subscribes to the matching ChangePwdModel call and
 * passes the Disposable to accept, and every handler hides the loading view first. A successful
 * check parses the response's code field and navigates to change_pwd_fragment, flagging the route
 * used. Failures map known server codes to toasts, except that code 204 on sending and 401002 on
 * SMS verification fire smsSentEvent or reauthEvent.
 */
package com.brivatia.pgyent.ui.fragment.changepwd;

import android.app.Application;
import android.os.Bundle;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.MD5;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.R;
import com.zhouyou.http.exception.ApiException;

/**
 * @func 修改密码ViewModel模型类.
 */
public class ChangePwdViewModel extends BaseViewModel<ChangePwdModel> {
    /**
     * Both fields are filled by the getters below; the SMS-sending handlers set smsSentEvent
     * directly, so they rely on getSmsSentEvent having run first, which
     * ChangePwdUI.initViewObservable does.
     */
    public SingleLiveEvent<Boolean> smsSentEvent;
    public SingleLiveEvent<Boolean> reauthEvent;

    public ChangePwdViewModel(Application application, ChangePwdModel changePwdModel) {
        super(application, changePwdModel);
    }

    private void onRequestSmsCodeSuccess(String str) throws Exception {
        postShowInitLoadViewEvent(false);
        //触发UI开启短信倒计时
        smsSentEvent.setValue(Boolean.TRUE);
    }

    private void onRequestSmsCodeError(Throwable t) throws Exception {
        postShowInitLoadViewEvent(false);
        // Unmatched ApiException codes show the server's own display message here, unlike the two
        // verify handlers, which fall back to the generic string.
        if (t instanceof ApiException) {
            ApiException reallyE = (ApiException)t;
            int code = reallyE.getCode();
            //错误码204同样开启倒计时
            if (reallyE.getCode() == 204) smsSentEvent.setValue(Boolean.TRUE);
            else if (code == 400027) postShowToastEvent(getApplication().getString(2131755976));
            else if (code == 400028) postShowToastEvent(getApplication().getString(2131755977));
            else if (code == 400029) postShowToastEvent(getApplication().getString(2131755978));
            else postShowToastEvent(reallyE.getDisplayMessage());
        } else {
            postShowToastEvent(getApplication().getString(2131755166));
        }
    }

    private void onVerifyOriginPwdSuccess(String result) throws Exception {
        postShowInitLoadViewEvent(false);
        // The response's code field is forwarded as VERIFY_SMS_CODE_KEY; style 0 marks the
        // original-password route, while onVerifySmsCodeSuccess sends style 1 to the same
        // destination.
        String smsCode = JsonUtils.parseResultString(result, "code");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CHANGE_PWD_STYLE", 0);
        bundle.putString("VERIFY_SMS_CODE_KEY", smsCode);
        postToNextFragment(R.id.change_pwd_fragment, bundle);
    }

    private void onVerifyOriginPwdError(Throwable t) throws Exception {
        postShowInitLoadViewEvent(false);
        if (t instanceof ApiException) {
            ApiException reallyE = (ApiException)t;
            int code = reallyE.getCode();
            // Three codes get their own messages; any other ApiException and any non-API error
            // show the same generic string.
            if (code == 400016) postShowToastEvent(getApplication().getString(2131755059));
            else if (code == 404008) postShowToastEvent(getApplication().getString(2131755621));
            else if (code == 400001) postShowToastEvent(getApplication().getString(2131755140));
            else postShowToastEvent(getApplication().getString(2131755166));
        } else {
            postShowToastEvent(getApplication().getString(2131755166));
        }
    }

    private void onVerifySmsCodeSuccess(String result) throws Exception {
        postShowInitLoadViewEvent(false);
        String smsCode = JsonUtils.parseResultString(result, "code");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CHANGE_PWD_STYLE", 1);
        bundle.putString("VERIFY_SMS_CODE_KEY", smsCode);
        postToNextFragment(R.id.change_pwd_fragment, bundle);
    }

    private void onVerifySmsCodeError(Throwable t) throws Exception {
        postShowInitLoadViewEvent(false);
        if (t instanceof ApiException) {
            ApiException reallyE = (ApiException)t;
            int code = reallyE.getCode();
            // 401002 shows no toast; it sets reauthEvent through its getter, and the UI answers
            // with the reauth dialog.
            if (code == 400024) postShowToastEvent(getApplication().getString(2131755973));
            else if (code == 400025) postShowToastEvent(getApplication().getString(2131755974));
            else if (code == 400026) postShowToastEvent(getApplication().getString(2131755975));
            else if (code == 401002) getReauthEvent().setValue(Boolean.TRUE);
            else postShowToastEvent(getApplication().getString(2131755166));
        } else {
            postShowToastEvent(getApplication().getString(2131755166));
        }
    }

    public SingleLiveEvent<Boolean> getSmsSentEvent() {
        // Passes the current field to createLiveData and stores the result, so the handlers that
        // use the field work on the instance that was handed to the UI.
        return smsSentEvent = createLiveData(smsSentEvent);
    }

    public SingleLiveEvent<Boolean> getReauthEvent() {
        return reauthEvent = createLiveData(reauthEvent);
    }

    public void requestSmsCode(String mobile) {
        postShowInitLoadViewEvent(true);
        accept(mModel.requestSmsCode(mobile).subscribe(this::onRequestSmsCodeSuccess, this::onRequestSmsCodeError));
    }

    public void verifyOriginPwd(String oldPwd) {
        // Only the MD5 of the trimmed input reaches the model; the plain password is not passed
        // on.
        postShowInitLoadViewEvent(true);
        //对用户原始密码的MD5加密
        accept(mModel.verifyOriginPwd(MD5.getMd5(oldPwd)).subscribe(this::onVerifyOriginPwdSuccess, this::onVerifyOriginPwdError));
    }

    public void verifySmsCode(String smsCode) {
        postShowInitLoadViewEvent(true);
        accept(mModel.verifySmsCode(smsCode).subscribe(this::onVerifySmsCodeSuccess, this::onVerifySmsCodeError));
    }
}
