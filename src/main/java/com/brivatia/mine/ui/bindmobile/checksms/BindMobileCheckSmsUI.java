/*
 * Screen where the user enters the SMS code for the number passed in the "BINDING_PHONE_NUM"
 * argument. Completing the code input calls submitCode, and the resend label calls resendCode;
 * both go through BindMobileCheckSmsViewModel. A 60-second countdown keeps the resend label
 * disabled until it ends. A bind success or a 204 verify error saves the masked number in the user
 * info and routes to the settings fragment. A token reply or a 400037 verify error stores the
 * message and sets flags on SettingsUI before routing there, while send errors become toasts.
 */
package com.brivatia.mine.ui.bindmobile.checksms;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.mine.ui.settings.SettingsUI;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.widget.VerifyCodeInput;
import com.zhouyou.http.exception.ApiException;

import com.brivatia.basevpn.BR;
import app.databinding.VerifyCodeBaseBinding;
import app.session.UserInfo2;
import app.session.UserInfoController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

@Route(destinationText = "mine_module_bind_mobile_check_sms_fragment")
public class BindMobileCheckSmsUI extends BaseEntMvvmFragment<VerifyCodeBaseBinding, BindMobileCheckSmsViewModel> {

    /**
     * Start value of each countdown in seconds; startCountdown emits from this value down to zero.
     */
    public int countdownSeconds = 60;
    /**
     * Read from the arguments in initView. It is used for display, verify, resend and the masked
     * number saved on success.
     */
    public String phoneNumber;


    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_bind_mobile_check_sms;
    }

    @Override
    public int onBindVariableId() {
        return BR.bindMobileCheckSMSViewModel;
    }

    @Override
    public Class<BindMobileCheckSmsViewModel> onBindViewModel() {
        return BindMobileCheckSmsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        factory.register(BindMobileCheckSmsViewModel.class, BindMobileCheckModel.class);
        return factory;
    }

    @Override
    public void initView(View view) {
        // Without arguments there is no number, so the whole setup is skipped, including
        // listeners, the countdown and observers.
        if (getArguments() == null) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.imgBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.imgBack.setLayoutParams(params);
        mBinding.imgBack.requestLayout();

        mBinding.imgBack.setOnClickListener(this::onBackClick);
        phoneNumber = getArguments().getString("BINDING_PHONE_NUM");
        // Only completion of the code input matters: it logs the analytics event and submits the
        // full code, while per-character changes are ignored.
        mBinding.etInputSms.setOnVerifyCodeChangedListener(new VerifyCodeInput.OnVerifyCodeChangedListener() {
            @Override
            public void onVerifyCodeChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence text) {
                SensorDataAnalytics.trackEvent("我的", "设置_手机绑定_确定");
                submitCode(text.toString());
            }
        });

        // The number is shown after a fixed +86 prefix.
        mBinding.tvPhoneDesc.setText("短信已发送至+86-" + phoneNumber);
        mBinding.tvPhoneTime.setOnClickListener(this::onResendClick);
        // The first countdown starts right away, because the previous screen only navigates here
        // once a code request returned.
        startCountdown();

        mViewModel.getBindSuccess().observe(this, this::onBindSuccess);
        mViewModel.getBindTokenEvent().observe(this, this::onBindErrorMessage);
        mViewModel.getVerifyError().observe(this, this::onVerifyError);
        mViewModel.getSendError().observe(this, this::onSendCodeError);
        mViewModel.getCountdownEvent().observe(this, this::onCountdownTick);
    }

    private void onResendClick(View v) {
        resendCode();
    }

    /**
     * A false value is ignored. True updates the cached user's mobile with the masked number,
     * saves it, and routes to the settings fragment with false as the last navigation argument.
     */
    private void onBindSuccess(Boolean sucess) {
        if (sucess) {
            UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
            userInfo.setMobile(DataUtils.maskPhoneNum(phoneNumber));
            UserInfoController.getInstance().saveUserInfo(userInfo);
            Router.getInstance().build("mine_module_setting_fragment").navigation(getNavController(), "mine_module_setting_fragment", false);
        }
    }

    /**
     * Stores the server text under "BANDING_PHONE_ERROR_MSG" and sets the static
     * bindingPhoneNumber and hasBindError on SettingsUI before routing to settings; verify error
     * 400037 runs the same steps.
     */
    private void onBindErrorMessage(String errorMsg) {
        LogUtils.i(BaseFragment.TAG, "errormsg = " + errorMsg);
        SPUtils.putString("BANDING_PHONE_ERROR_MSG", errorMsg);
        SettingsUI.bindingPhoneNumber = phoneNumber;
        SettingsUI.hasBindError = true;
        Router.getInstance().build("mine_module_setting_fragment").navigation(getNavController(), "mine_module_setting_fragment", false);
    }

    private void onVerifyError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            switch (exception.getCode()) {
                case 400024:
                    showToast(R.string.mine_module_authen_code_error);
                    break;
                case 400025:
                    showToast(R.string.mine_module_verify_sms_code_error_desc_25);
                    break;
                case 400026:
                    showToast(R.string.mine_module_get_captcha_first);
                    break;
                // Same steps as onBindErrorMessage, using the exception message as the stored
                // text.
                case 400037:
                    String errorMsg = throwable.getMessage();
                    LogUtils.i(BaseFragment.TAG, "errormsg = " + errorMsg);
                    SPUtils.putString("BANDING_PHONE_ERROR_MSG", errorMsg);
                    SettingsUI.bindingPhoneNumber = phoneNumber;
                    SettingsUI.hasBindError = true;
                    Router.getInstance().build("mine_module_setting_fragment").navigation(getNavController(), "mine_module_setting_fragment", false);
                    break;
                // Code 204 is handled exactly like onBindSuccess(true).
                case 204:
                    UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
                    userInfo.setMobile(DataUtils.maskPhoneNum(phoneNumber));
                    UserInfoController.getInstance().saveUserInfo(userInfo);
                    Router.getInstance().build("mine_module_setting_fragment").navigation(getNavController(), "mine_module_setting_fragment", false);
                    break;
                // Code 401002 opens the re-login dialog, both here and in onSendCodeError.
                case 401002:
                    DialogUtils.showReloginDialog(this);
                    break;
                default:
                    showToast(R.string.mine_module_bind_fail);
                    break;
            }
        } else {
            showToast(R.string.connect_server_error);
        }
    }

    /**
     * Mirrors BindMobileUI.onBindError, except that code 204 restarts the countdown instead of
     * navigating, treating the resend as done.
     */
    private void onSendCodeError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            switch (exception.getCode()) {
                case 400027:
                    showToast(R.string.mine_module_verify_sms_code_error_desc_27);
                    break;
                case 400028:
                    showToast(R.string.mine_module_verify_sms_code_error_desc_28);
                    break;
                case 400029:
                    showToast(R.string.mine_module_verify_sms_code_error_desc_29);
                    break;
                case 400037://手机已绑定
                    showToast(R.string.mine_module_phone_binded);
                    break;
                case 204:
                    startCountdown();
                    break;
                case 401002:
                    DialogUtils.showReloginDialog(this);
                    break;
                default:
                    showToast(R.string.mine_module_regist_error_6003);
                    break;
            }
        } else {
            showToast(R.string.connect_server_error);
        }
    }

    /**
     * Each successful resend posts this event, which restarts the countdown.
     */
    private void onCountdownTick(Integer count) {
        startCountdown();
    }


    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Does nothing when offline; otherwise the view model verifies the code against the number
     * taken from the arguments.
     */
    public final void submitCode(String smsCode) {
        //未联网
        if (!isNetworkConnected()) {
            return;
        }
        mViewModel.verifyCode(phoneNumber, smsCode);
    }

    /**
     * Same offline guard as submitCode. The label is disabled during a countdown, and a disabled
     * view does not fire its click listener, so resends come only after the countdown ends.
     */
    public final void resendCode() {
        if (!isNetworkConnected()) {
            return;
        }
        mViewModel.resendCode(phoneNumber);
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // Disables the resend label for the whole countdown; onComplete re-enables it and sets the
        // regain text.
        mBinding.tvPhoneTime.setEnabled(false);
        // interval emits 0, 1, 2 and so on each second, starting at once. take(61) keeps 61 ticks,
        // and map turns tick n into 60 - n, so the label shows 60 down to 0 over 60 seconds and
        // then completes. Setting countdownSeconds to 30 would give 31 ticks from 30 to 0.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(aLong -> countdownSeconds - aLong)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is added to getDisposables, so its disposal goes with
                        // that collection rather than with this observer.
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick writes the remaining seconds followed by the resource suffix,
                        // for example 42 and then the suffix text.
                        mBinding.tvPhoneTime
                                .setText(MessageFormat.format("{0}{1}", aLong, getResources().getString(R.string.mine_module_login_desc_check_sms_desc)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        mBinding.tvPhoneTime.setText(R.string.mine_module_regain);
                        mBinding.tvPhoneTime.setEnabled(true);
                    }
                });
    }
}
