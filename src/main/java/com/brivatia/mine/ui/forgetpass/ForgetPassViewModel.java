/*
 * Holds the state and network calls for password recovery. In phone mode requestPhoneVerify checks
 * the input and looks up the bound number, and onMobileFetched moves the page to the next step.
 * sendSmsCode starts a resend countdown of countdownSeconds once the code is sent. verifySmsCode
 * turns the returned token into a Bundle on the single-shot bundle event, which the UI turns into
 * navigation. sendNotice is the separate notice path, and each error handler maps API codes to
 * toasts; a 401002 on the notice or verify path raises requestFailCount and publishes it through
 * captchaTrigger.
 */
package com.brivatia.mine.ui.forgetpass;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * @Description Forgot password viewmodel
 */

public class ForgetPassViewModel extends BaseViewModel<ForgetPassModel> {

    /**
     * Decides which step the UI shows; starts false and becomes true once the bound mobile number
     * has been fetched.
     */
    public MutableLiveData<Boolean> phoneStepShown = new MutableLiveData<>(false);
    /**
     * False while the resend countdown runs and true when it completes; it holds no value until
     * the first countdown.
     */
    public MutableLiveData<Boolean> resendEnabled = new MutableLiveData<>();
    public MutableLiveData<Integer> captchaTrigger = new MutableLiveData<>();
    public MutableLiveData<String> accountInput = new MutableLiveData<>();
    public MutableLiveData<String> tipText = new MutableLiveData<>();
    public MutableLiveData<String> regainText = new MutableLiveData<>();
    public MutableLiveData<String> smsCodeInput = new MutableLiveData<>();
    /**
     * Length of the resend countdown, and also the first number shown on the label.
     */
    public int countdownSeconds = 60;
    /**
     * Set by requestPhoneVerify and copied into the change-password bundle, so verifySmsCode
     * depends on requestPhoneVerify having run first; otherwise it stays 0.
     */
    public int sourceType;
    public String findPassToken;
    /**
     * Counts 401002 failures from the notice and verify requests over the view model's life;
     * nothing in this class resets it.
     */
    public int requestFailCount = 0;
    /**
     * Null until getBundleLive first runs, so callers use the getter rather than the field.
     */
    public SingleLiveEvent<Bundle> bundleLiveData;

    public ForgetPassViewModel(Application application, ForgetPassModel model) {
        super(application, model);
    }

    public MutableLiveData<String> getAccountLive() {
        return accountInput;
    }

    public MutableLiveData<String> getTipLive() {
        return tipText;
    }

    public MutableLiveData<String> getRegainTextLive() {
        return regainText;
    }

    public MutableLiveData<String> getSmsCodeLive() {
        return smsCodeInput;
    }

    public SingleLiveEvent<Bundle> getBundleLive() {
        // The UI observes the object returned here in initView, and onVerifySuccess publishes
        // through the same getter.
        return bundleLiveData = createLiveData(bundleLiveData);
    }

    /**
     * Requests the mobile number bound to the entered VPN ID
     * 
     * @param sourceType source type forwarded to the password change page
     */
    public void requestPhoneVerify(int sourceType) {
        // Stored before any check, so a rejected attempt still updates the source type.
        this.sourceType = sourceType;
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        // The empty check runs first, so isVpnID below only sees a non-empty value.
        if (TextUtils.isEmpty(accountInput.getValue())) {
            postShowToastEvent(getApplication()
                    .getString(R.string.mine_module_find_pass_desc_input_right_uid));
            return;
        }

        //Check the format of vpnid and enter
        if (!DataUtils.isVpnID(accountInput.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.mine_module_input_vpn_id_error));
            return;
        }

        // The model already applies the schedulers, so nothing is composed here.
        Disposable d = mModel.getMobileByVpnId(accountInput.getValue())
                .subscribe(this::onMobileFetched, this::handleMobileError);
        accept(d);
    }

    private void onMobileFetched(String response) throws Exception {
        // Moves the UI to the step where groupInputUid is visible.
        phoneStepShown.setValue(true);

        //The UI shows the bound mobile phone number
        String mobile = JsonUtils.parseResultString(response, "mobile") +
                getApplication().getString(R.string.mine_module_find_pass_desc_already_banding);
        // The tip is the mobile field parsed from the response JSON followed by the already-bound
        // suffix string.
        tipText.postValue(mobile);
        regainText.setValue(getApplication().getString(R.string.mine_module_regain));
    }

    private void handleMobileError(Throwable throwable) throws Exception {
        // The mobile phone number fails to be obtained
        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            // 404008 and 400045 get their own messages; any other code and any non-API error fall
            // back to the server error toast.
            switch (errorCode) {
                case 404008:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_find_pass_desc_no_exist_vpnid));
                    break;
                case 400045:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_find_pass_desc_no_banding_phone));
                    break;
                default:
                    postShowToastEvent(getApplication().getString(R.string.connect_server_error));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    /**
     Sends a password recovery notice
     */
    public void sendNotice() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        // There is no separate empty check here; the value goes straight to isVpnID.
        if (!DataUtils.isVpnID(accountInput.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.mine_module_input_vpn_id_error));
            return;
        }
        // This path calls ApiRequestUtils directly, so it composes the schedulers itself.
        Disposable disposable = ApiRequestUtils.notifyVpnId(accountInput.getValue())
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(this::onNoticeSent, this::handleNoticeError);
        accept(disposable);
    }

    /**
     Request a cell phone SMS authentication code
     */
    public void sendSmsCode() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        // Statistical Management
        SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u627e\u56de\u5bc6\u7801_\u624b\u673a\u627e\u56de_\u83b7\u53d6\u9a8c\u8bc1\u7801");
        // Uses the account in accountInput without checking it again.
        Disposable disposable = mModel.sendVerifyCode(accountInput.getValue())
                .subscribe(this::onSmsSent, this::handleSmsError);

        accept(disposable);
}

    private void onSmsSent(String response) throws Exception {
        // A successful send starts the resend countdown; handleSmsError does the same for code
        // 204.
        startCountdown();
    }

    private void handleSmsError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            ApiException exception = ((ApiException) throwable);
            int errorCode = ((ApiException) throwable).getCode();

            // exception.getCode() and errorCode hold the same value; 204 is handled like a
            // successful send.
            if (exception.getCode() == 204) {
                startCountdown();
            } else if (errorCode == 400027) {
                postShowToastEvent(getApplication()
                        .getString(R.string.mine_module_verify_sms_code_error_desc_27));
            } else if (errorCode == 400028) {
                postShowToastEvent(getApplication()
                        .getString(R.string.mine_module_verify_sms_code_error_desc_28));
            } else if (errorCode == 400029) {
                postShowToastEvent(getApplication()
                        .getString(R.string.mine_module_verify_sms_code_error_desc_29));
            } else {
                // Codes without a dedicated message show the server's display message, or the
                // server error string when that is empty.
                String msg = exception.getDisplayMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = getApplication().getString(R.string.connect_server_error);
                }
                postShowToastEvent(msg);
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    public final void startCountdown() {
        resendEnabled.setValue(false);
        // interval emits 0, 1, 2 and so on, starting at once; take(countdownSeconds + 1) keeps 61
        // values when the length is 60, and the map turns them into 60 down to 0, so the label
        // counts 60 to 0 over 60 seconds before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(this::getRemainingSeconds)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The timer subscription goes through accept, the same as the request
                        // subscriptions, so it is tracked with them.
                        accept(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Shows the remaining seconds followed by the check-SMS suffix string, for
                        // example 42 then the suffix.
                        String message = MessageFormat.format("{0}{1}", aLong, getApplication().getString(R.string.mine_module_login_desc_check_sms_desc));
                        regainText.setValue(message);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // At the end the label returns to the regain text and the resend button is
                        // enabled again.
                        regainText.setValue(getApplication()
                                .getString(R.string.mine_module_regain));
                        resendEnabled.setValue(true);
                    }
                });
    }

    private Long getRemainingSeconds(Long elapsed) throws Exception {
        // Reads countdownSeconds on each tick: at elapsed 18 this gives 60 - 18 = 42.
        return countdownSeconds - elapsed;
    }

    private void onNoticeSent(String response) throws Exception {
        postShowToastEvent(getApplication()
                .getString(R.string.mine_module_find_pass_desc_already_notice));
    }

    private void handleNoticeError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            switch (errorCode) {
                // 204 gets the same message as a successful send.
                case 204:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_find_pass_desc_already_notice));
                    break;
                case 401002:
                    // Besides the toast, the raised count is published so the UI shows its relogin
                    // dialog.
                    requestFailCount++;
                    captchaTrigger.setValue(requestFailCount);
                    postShowToastEvent(getApplication().getString(R.string.mine_module_send_fail));

                    break;
                case 404008:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_no_vpnid));
                    break;
                case 429001:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_find_pass_request_too_much));
                    break;
                default:
                    postShowToastEvent(getApplication().getString(R.string.mine_module_send_fail));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }

    public void resetModel() {
        // Called by ForgetPassUI when the recovery mode switches while groupInputUid is visible.
        mModel.onCleared();
    }

    /**
     Verifies the SMS verification code
     */
    public void verifySmsCode() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        if (TextUtils.isEmpty(smsCodeInput.getValue())) {
            postShowToastEvent(getApplication()
                    .getString(R.string.mine_module_find_pass_desc_no_sms_code));
            return;
        }
        // Statistical Management
        SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u627e\u56de\u5bc6\u7801_\u624b\u673a\u627e\u56de_\u9a8c\u8bc1");
        Disposable d = mModel.verifySmsCode(accountInput.getValue(), smsCodeInput.getValue())
                .subscribe(this::onVerifySuccess,this::handleVerifyError);
        accept(d);
    }

    private void onVerifySuccess(String response) throws Exception {
        // The token is read from the code field of the response JSON.
        findPassToken = JsonUtils.parseResultString(response, "code");

        Bundle bundle = new Bundle();
        bundle.putString("FIND_PADD_TOKEN_KEY", findPassToken);
        bundle.putString("FIND_PASS_ACCOUNT_KEY", accountInput.getValue());
        bundle.putInt("SOURCE_FROM_TYPE_KEY", sourceType);
        // Setting the event makes the UI route to the change-password page with these three keys.
        getBundleLive().setValue(bundle);
    }

    private void handleVerifyError(Throwable throwable) throws Exception {
        //The SMS code error needs a separate display.
        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            switch (errorCode) {
                case 400024:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_verify_sms_code_error_desc_24));
                    break;
                case 400025:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_verify_sms_code_error_desc_25));
                    break;
                case 400026:
                    postShowToastEvent(getApplication()
                            .getString(R.string.mine_module_verify_sms_code_error_desc_26));
                    break;
                // This case shows no toast, only the raised count and the dialog it triggers in
                // the UI.
                case 401002:
                    requestFailCount++;
                    captchaTrigger.setValue(requestFailCount);
                    break;
                default:
                    postShowToastEvent(getApplication().getString(R.string.connect_server_error));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }
}
