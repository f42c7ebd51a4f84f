/*
 * Shows the SMS code verification screen for the phone number passed in the arguments and hands
 * each completed code to LoginCheckSMSViewModel. A countdown on timerText keeps the resend button
 * disabled until it runs out, and a successful resend request restarts it. The view model reports
 * results through observed events, which this screen turns into dialogs, toasts, input clearing or
 * navigation. The countdown and resend subscriptions go into the base fragment's composite
 * disposable, which a successful login clears.
 */
package com.brivatia.pgyent.ui.fragment.login.phonechecksms;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DownloadManager;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.ui.fragment.login.LoginModel;
import com.brivatia.pgyent.widget.VerifyCodeInput;
import com.zhouyou.http.exception.ApiException;

import app.login.databinding.VerifyCodeBindingBase;

import app.ui.dialog.AccountDialogs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录短信验证码校验页面
 */

public class LoginCheckSMSUI extends BaseEntMvvmFragment<VerifyCodeBindingBase, LoginCheckSMSViewModel> {
    public String phoneNumber;
    /**
     * Starting value of the countdown; startCountdown takes countdownSeconds + 1 ticks, so 60
     * displays 60 down to 0.
     */
    public int countdownSeconds = 60;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_check_login_sms;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void initView(View root) {
        // Without arguments nothing is set up: no input listener, no countdown and no event
        // observers.
        if (getArguments() == null) return;
        mBinding.codeInput.setOnVerifyCodeChangedListener(new VerifyCodeInput.OnVerifyCodeChangedListener() {
            @Override
            public void onVerifyCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Submission happens only when the input reports completion, not on each change.
                submitVerifyCode(s.toString());
            }
        });
        phoneNumber = getArguments().getString("LOGIN_PHONE_NUMBER");
        // Resend stays disabled until the countdown completes or a send request fails.
        mBinding.timerText.setEnabled(false);
        mBinding.sendText.setText("短信已发送至+86-" + phoneNumber);
        mBinding.timerText.setOnClickListener(this::onSendCodeClick);
        startCountdown();

        // Each Boolean handler below acts only on true, and the string and bean handlers ignore
        // empty or null values.
        mViewModel.toastMessageEvent.observe(this, LoginCheckSMSUI.this::showToast);
        mBinding.iconView.setOnClickListener(this::onBackClick);
        mViewModel.serverForbidEvent.observe(this, aBoolean -> showServerForbidDialog(aBoolean));
        mViewModel.getLoginFailedEvent().observe(this, aBoolean -> clearCodeInput(aBoolean));
        mViewModel.getLoginSuccessEvent().observe(this, aBoolean -> onLoginSucceeded(aBoolean));
        mViewModel.captchaEvent.observe(this, aBoolean -> showDownloadPrompt(aBoolean));
        mViewModel.getAccountLockedEvent().observe(this, aBoolean -> showLoginFailDialog(aBoolean));
        mViewModel.getCheckStyleEvent().observe(this, msg -> showDeviceConfirmDialog(msg));
        mViewModel.getVersionStatusEvent().observe(this,(VersionStatusBean versionStatusBean)  -> showVersionForbiddenDialog(versionStatusBean));
        // After 200 ms the soft keyboard state is toggled through AppUtils.
        root.postDelayed(() -> {
            hideKeyboard();
        }, 200);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void clearCodeInput(Boolean accept) {
        if (accept) mBinding.codeInput.setText("");
    }

    private void onLoginSucceeded(Boolean loginResult) {
        if (loginResult){
            // 检测通过，保存手机号
            SPUtils.putString("phone_login", LoginUtils.pendingKey=phoneNumber);
            // Clearing the composite disposable stops the running countdown and any pending
            // resend, so the resend text and enabled state are set here rather than by onComplete.
            getCompositeDisposable().clear();
            mBinding.timerText.setText(R.string.resend_verify_code);
            mBinding.timerText.setEnabled(true);
            mBinding.codeInput.setText("");
        }
    }

    private void showDownloadPrompt(Boolean accept) {
        if (!accept){
            return;
        }
        AccountDialogs.showPrivateAccountDialogWithListener(getActivity(), v -> {
            if (v.getId() == R.id.tv_to_open){
                // Both choices in the personal-version dialog only record an analytics click here.
                SensorDataAnalytics.trackClick("登录",
                        "手机登录_登录_下载个人版");
            } else {
                SensorDataAnalytics.trackClick("登录",
                        "手机登录_登录_取消下载个人版");
            }
        });
    }

    private void showLoginFailDialog(Boolean accept) {
        if (accept) {
            String showMsg = getString(R.string.login_error_account_locked);
            DialogUtils.showSingleDialog(mActivity,
                    getString(R.string.login_fail), showMsg, getString(R.string.btn_got_it), null);
        }
    }



    // 设备确认弹窗
    private void showDeviceConfirmDialog(String jsonMsg) {
        // The message is the raw login info response for type 7; client_name fills the prompt and
        // token is sent back on confirm.
        if (TextUtils.isEmpty(jsonMsg)) return;
        try {
            JSONObject object = new JSONObject(jsonMsg);
            object.optString("account");
            String clientName = object.optString("client_name");
            String token = object.optString("token");
            String tips = getString(R.string.device_confirm_dialog_prefix) + clientName + getString(R.string.device_confirm_dialog_suffix);
            DialogUtils.showCountdownDialog(mActivity, tips, v -> {
                // Confirming reruns the login with the token through loginWithCheckCode, and any
                // other button leaves the screen. A JSON error only prints the stack trace and
                // shows no dialog.
                if (v.getId() == R.id.tv_ok) {
                    //完成登录
                    mViewModel.loginWithCheckCode(token);
                } else {
                    onBackPressed();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示版本弃用弹窗
     *
     */
    private void showVersionForbiddenDialog(VersionStatusBean versionStatusBean) {
        if (versionStatusBean != null) {
            AccountDialogs.showVersionForbiddenDialog(mActivity, versionStatusBean, (View v)->{
                if (v.getId() == R.id.tv_operate) {
                    // The target URL is carried in the tag of the operate button.
                    String urlPath = (String) v.getTag();
                    // An upgrade notice starts a silent upgrade check; otherwise the URL opens
                    // outside the app. Any other button finishes the activity.
                    if (versionStatusBean.isUpgrade()) {
                        DownloadManager.checkUpgradeSilently(mActivity, "1.6.2");
                    } else {
                        WebViewUtils.openExternalUrl(urlPath, mActivity);
                    }
                } else {
                    //关闭页面
                    mActivity.finish();
                }
            });

        }
    }

    private void hideKeyboard() {
        AppUtils.toggleSoftKeyboard(getActivity());
    }


    private Long getRemainingSeconds( Long elapsed) throws Exception {
        // Turns elapsed ticks into seconds left: with 60, tick 0 gives 60 and tick 60 gives 0.
        return countdownSeconds - elapsed;
    }

    public final void submitVerifyCode(String authCode) {
        // Without an active network, or with an empty code, the submission is dropped without any
        // message.
        if (!NetWorkUtil.hasActiveNet(getActivity())) return;
        if (TextUtils.isEmpty(authCode)) return;
        // loginWithAccount shows the loading view and starts the key, login and version-check
        // chain.
        mViewModel.loginWithAccount(phoneNumber, authCode);
    }


    private void onVerifyCodeSent(String body) throws Exception {
        // The response body is not read; success only restarts the countdown.
        startCountdown();
    }

    private void onForbidDialogClick(View v) {
        // Only the tv_cancel button opens the server_forbid help page; no other button is handled
        // here.
        if (v.getId() == R.id.tv_cancel) {
            WebViewUtils.navigateToWebView("server_forbid", mView);
        }
    }

    public final void startCountdown() {
        // The first tick fires at once, then one follows each second; take ends after
        // countdownSeconds + 1 values, and onComplete then re-enables resend.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(this::getRemainingSeconds)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError( Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        mBinding.timerText.setText(R.string.resend_verify_code);
                        mBinding.timerText.setEnabled(true);
                    }

                    @Override
                    public void onSubscribe( Disposable d) {
                        // Adding the subscription lets onLoginSucceeded stop the countdown by
                        // clearing the composite disposable.
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext( Long elapsedSeconds) {
                        // The value is the seconds remaining from getRemainingSeconds, so 45 shows
                        // 45 followed by the resend suffix text.
                        mBinding.timerText.setText(MessageFormat.format("{0}{1}",
                                elapsedSeconds,
                                getResources().getString(R.string.seconds_until_resend)));
                    }
                });
    }

    /**
     * 获取验证码
     *
     */
    public final void onSendCodeClick(View v) {
        // Clears the old code and disables resend before the request; the button comes back in
        // onSendSmsError or when the new countdown completes.
        mBinding.codeInput.setText("");
        mBinding.timerText.setEnabled(false);
        Disposable subscription = ApiRequestUtils.sendSecCode(phoneNumber, "mobile", "VpnIdLogin")
                .compose(SubscribeUtils.applyObservableSchedulers()).subscribe(this::onVerifyCodeSent, this::onSendSmsError);
        getCompositeDisposable().add(subscription);
    }

    private void onSendSmsError(Throwable error) throws  Exception {
        if (error instanceof ApiException) {
            int code = ((ApiException) error).getCode();
            switch (code) {
                // A 204 code counts as a successful send and restarts the countdown, leaving
                // resend disabled.
                case 204:
                    startCountdown();
                    break;
                // The listed codes each show their own toast; every error other than 204
                // re-enables resend, and unlisted ones show the generic failure message.
                case 400027:
                    mBinding.timerText.setEnabled(true);
                    showToast(R.string.tips_errcode_400027);
                    break;
                case 400028:
                    mBinding.timerText.setEnabled(true);
                    showToast(R.string.tips_errcode_400028);
                    break;
                case 400029:
                    mBinding.timerText.setEnabled(true);
                    showToast(R.string.tips_errcode_400029);
                    break;
                case 400047:
                    mBinding.timerText.setEnabled(true);
                    showToast(R.string.tips_errcode_400047);
                    break;
                default:
                    mBinding.timerText.setEnabled(true);
                    showToast(R.string.send_verify_code_failed);
                    break;
            }
        } else {
            mBinding.timerText.setEnabled(true);
            showToast(R.string.send_verify_code_failed);
        }

    }

    /**
     * 显示服务器维护弹框
     *
     */
    public final void showServerForbidDialog(Boolean accept) {
        // Only true opens the dialog, and its button clicks go to onForbidDialogClick.
        if (!accept) {
            return;
        }
        DialogUtils.showDoubleDialogOptionalContent(mActivity,
                getResources().getString(R.string.server_forbid_title),
                getResources().getString(R.string.server_forbid_content),
                getResources().getString(R.string.btn_view_help),
                getResources().getString(R.string.btn_got_it),
                this::onForbidDialogClick);
    }

    @Override
    public Class<LoginCheckSMSViewModel> onBindViewModel() {
        return LoginCheckSMSViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory viewModelFactory = AppViewModelFactory.getInstance();
        // Registers LoginModel as the model type for this view model in the shared factory,
        // matching the view model's constructor that takes an Application and a LoginModel.
        viewModelFactory.register(LoginCheckSMSViewModel.class, LoginModel.class);
        return viewModelFactory;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading view each time the screen resumes.
        showInitLoadView(false);
    }
}
