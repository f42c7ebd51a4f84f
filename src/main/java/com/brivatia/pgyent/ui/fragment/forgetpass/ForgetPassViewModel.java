/*
 * Holds the state and requests for password recovery. In the phone flow, findByPhone validates
 * vpnId and looks up the bound phone; success flips showPhoneStep and sets phoneHint.
 * requestSmsCode then asks for a code and starts a countdown that disables resend until it ends,
 * and submitSmsCode checks the code and, on success, passes the returned token, account and source
 * type to the next fragment. In the VPN ID flow, findPasswordByVpnId sends one request and reports
 * the outcome as a toast. Every subscription is handed to accept, and error handlers turn
 * ApiException codes into toasts.
 */
package com.brivatia.pgyent.ui.fragment.forgetpass;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

public class ForgetPassViewModel extends BaseViewModel<ForgetPassModel> {

    /**
     * 是否显示手机输入步骤
     */
    public MutableLiveData<Boolean> showPhoneStep = new MutableLiveData<>(false);

    /**
     * Set to false when a countdown starts and to true when it completes; the fragment binds it to
     * the send-code button's enabled state.
     */
    public MutableLiveData<Boolean> resendEnabled = new MutableLiveData<>();

    /**
     * Carries the running retryCount, and the fragment opens a captcha dialog on each change
     * whatever the value.
     */
    public MutableLiveData<Integer> captchaRequired = new MutableLiveData<>();

    /**
     * Holds the account the user typed; every request in both flows reads it.
     */
    public MutableLiveData<String> vpnId = new MutableLiveData<>();

    public MutableLiveData<String> phoneHint = new MutableLiveData<>();

    public MutableLiveData<String> countdownText = new MutableLiveData<>();

    public MutableLiveData<String> smsCode = new MutableLiveData<>();

    /**
     * Sets the length of the resend countdown; startCountdown emits countdownSeconds + 1 values,
     * from this number down to zero.
     */
    public int countdownSeconds = 60;

    /**
     * Grows by one for each error that raises captchaRequired; nothing in this class resets it.
     */
    public int retryCount = 0;

    /**
     * 找回密码时服务端成功返回的code
     */
    public String findPwdToken;

    /**
     * Stored by findByPhone and forwarded in the bundle to the next fragment.
     */
    public int sourceFromType;

    public ForgetPassViewModel(Application application, ForgetPassModel model) {
        super(application, model);
    }

    /**
     * Turns an interval tick into seconds left: with the default length, tick 0 gives 60 and tick
     * 60 gives 0.
     */
    private Long remainingSeconds(Long tick) throws Exception {
        return countdownSeconds - tick;
    }

    private void onFindPwdTokenReceived(String json) throws Exception {
        // The token comes from the "code" field of the response and goes on, with the account and
        // sourceFromType, to the set-password fragment.
        findPwdToken = JsonUtils.parseResultString(json, "code");
        Bundle bundle = new Bundle();
        bundle.putString("FIND_PADD_TOKEN_KEY", findPwdToken);
        bundle.putString("FIND_PASS_ACCOUNT_KEY", this.vpnId.getValue());
        bundle.putInt("SOURCE_FROM_TYPE_KEY", sourceFromType);
        postToNextFragment(R.id.fragment_forget_pass_set, bundle);
    }

    private void onVerifyError(Throwable error) throws Exception {
        // Three codes each map to their own message, and 401002 raises captchaRequired instead of
        // showing a toast. Any other code, or a failure that is not an ApiException, shows the
        // network timeout message.
        if (error instanceof ApiException) {
            int code = ((ApiException) error).getCode();
            if (code == 400024) {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_unknown_err));
            } else if (code == 400025) {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_illegal_vpnId));
            } else if (code == 400026) {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_no_binding_vpnId));
            } else if (code == 401002) {
                captchaRequired.setValue(++retryCount);
            } else {
                postShowToastEvent(getApplication().getString(R.string.network_time_out_error));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.network_time_out_error));
        }
    }

    public void findByPhone(int sourceFromType) {
        this.sourceFromType = sourceFromType;
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        // Empty input and input that fails DataUtils.isVpnID get separate hints, and neither sends
        // a request.
        if (TextUtils.isEmpty(vpnId.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.login_vpnId_hint));
            return;
        }
        if (!DataUtils.isVpnID(vpnId.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.login_vpnId_unmatched));
            return;
        }
        accept(mModel
                .findBoundPhone(vpnId.getValue())
                .subscribe(this::onPhoneCodeSent, this::onPhoneCodeError));
    }

    private void onPhoneCodeSent(String json) throws Exception {
        // phoneHint is the bound number from "mobile" with the sent-message text appended. It uses
        // postValue, so observers get it on a later main-thread pass, unlike the setValue calls
        // around it.
        showPhoneStep.setValue(true);
        String phone = JsonUtils.parseResultString(json, "mobile") + getApplication().getString(R.string.forget_pass_message_send);
        phoneHint.postValue(phone);
        countdownText.setValue(getApplication().getString(R.string.common_resend));
    }

    private void onPhoneCodeError(Throwable error) throws Exception {
        // Unlisted codes and failures that are not an ApiException fall back to the network
        // timeout message.
        if (error instanceof ApiException) {
            int code = ((ApiException) error).getCode();
            if (code == 404008) {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_send_fail_pls_waiting));
            } else if (code == 400045) {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_pls_upgrade_ui));
            } else {
                postShowToastEvent(getApplication().getString(R.string.network_time_out_error));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.network_time_out_error));
        }
    }

    /**
     * 获取验证码请求返回成功，开始倒计时
     *
     * @param json 未使用
     */
    private void onAccountCodeSent(String json) throws Exception {
        startCountdown();
    }

    private void onAccountNotifySent(String message) throws Exception {
        postShowToastEvent(getApplication().getString(R.string.forget_pass_notified_pwd));
    }

    private void onSendCodeError(Throwable error) throws Exception {
        // Code 204 arriving here starts the countdown just as onAccountCodeSent does, and the
        // other listed codes have their own messages. Unlisted API codes show the exception's own
        // display message rather than a fixed string.
        if (error instanceof ApiException) {
            ApiException ex = (ApiException) error;
            int code = ex.getCode();
            if (ex.getCode() == 204) {
                startCountdown();
            } else if (code == 400027) {
                postShowToastEvent(getApplication().getString(R.string.common_code_too_many_request_tips));
            } else if (code == 400028) {
                postShowToastEvent(getApplication().getString(R.string.login_vpnId_unknown_error));
            } else if (code == 400029) {
                postShowToastEvent(getApplication().getString(R.string.common_code_too_many_request_tips_v1));
            } else {
                postShowToastEvent(ex.getDisplayMessage());
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.network_time_out_error));
        }
    }

    private void onFindPwdError(Throwable error) throws Exception {
        // 401002 raises captchaRequired and also shows the unknown-mobile toast, and 204 shows the
        // same notified message as the success handler. Other API codes fall back to the
        // unknown-mobile text.
        if (error instanceof ApiException) {
            int code = ((ApiException) error).getCode();
            if (code == 401002) {
                captchaRequired.setValue(++retryCount);
                postShowToastEvent(getApplication().getString(R.string.forget_pass_unknown_mobile));
            } else if (code == 429) {
                postShowToastEvent(getApplication().getString(R.string.common_too_many_request));
            } else if (code == 404008) {
                postShowToastEvent(getApplication().getString(R.string.system_user_info_error));
            } else if (code == 204) {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_notified_pwd));
            } else {
                postShowToastEvent(getApplication().getString(R.string.forget_pass_unknown_mobile));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.network_time_out_error));
        }
    }

    public final void startCountdown() {
        // Disabling resend before the timer starts keeps the fragment's send-code button off for
        // the whole countdown.
        resendEnabled.setValue(false);
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds + 1).map(this::remainingSeconds)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered through accept like every other subscription in this class.
                        accept(disposable);
                    }

                    @Override
                    public void onNext(Long resend) {
                        countdownText.setValue(MessageFormat.format("{0}{1}", resend, getApplication().getString(R.string.forget_pass_unit_second)));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                        // Completion resets the label and re-enables resend, while an error leaves
                        // both as they were.
                        countdownText.setValue(getApplication().getString(R.string.common_resend));
                        resendEnabled.setValue(true);
                    }
                });
    }


    public void requestSmsCode() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        SensorDataAnalytics.sendSensorEvent("登录", "找回密码_手机找回_获取验证码");
        // The request is sent with vpnId's value. Success starts the countdown, and errors go
        // through onSendCodeError.
        accept(mModel.sendPhoneAuthCode(vpnId.getValue())
                .subscribe(this::onAccountCodeSent, this::onSendCodeError));
    }

    public void submitSmsCode() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        // No request goes out without a code; TextUtils.isEmpty catches null and empty text, but
        // not whitespace.
        if (TextUtils.isEmpty(smsCode.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.login_code_hint));
            return;
        }
        SensorDataAnalytics.sendSensorEvent("登录", "找回密码_手机找回_验证");
        accept(mModel
                .checkSmsCode(vpnId.getValue(), smsCode.getValue())
                .subscribe(this::onFindPwdTokenReceived, this::onVerifyError));
    }

    public void findPasswordByVpnId() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        if (!DataUtils.isVpnID(vpnId.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.login_vpnId_unmatched));
            return;
        }

        // This request calls ApiRequestUtils directly rather than going through the model, with
        // the same scheduler switch applied. Success only shows a toast and leaves showPhoneStep
        // unchanged.
        accept(ApiRequestUtils.requestFindPwdByVpnId(vpnId.getValue())
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(this::onAccountNotifySent, this::onFindPwdError));

    }

    public void releaseModel() {
        // The fragment calls this when switching modes during verification; it only forwards to
        // the model's onCleared.
        mModel.onCleared();
    }

    public MutableLiveData<String> getVpnId() {
        return vpnId;
    }

    public MutableLiveData<String> getPhoneHint() {
        return phoneHint;
    }


    public MutableLiveData<String> getSmsCode() {
        return smsCode;
    }

    public MutableLiveData<String> getCountdownText() {
        return countdownText;
    }
}
