/*
 * Shows the SMS code entry screen for the number passed in under "BINDING_PHONE_NUM". A completed
 * code goes to BindMobileCheckSmsViewModel.bindMobile, and the resend button goes to
 * requestAuthCode. Results return through five LiveData observed in initView. A countdown keeps
 * resend disabled, starting when the screen opens and again after each successful resend. A plain
 * success, a "token" response and code 400037 all navigate to the same next fragment; the last two
 * also store a message and set the static SettingsUI fields.
 */
package com.brivatia.pgyent.ui.fragment.bindmobile.checksms;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.ui.fragment.settings.SettingsUI;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.widget.VerifyCodeInput;
import com.zhouyou.http.exception.ApiException;

import vpn.client.app.databinding.FragmentBindMobileCheckSmsBinding;
import vpn.client.app.utils.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * 绑定手机UI
 */
public class BindMobileCheckSmsUI extends BaseEntMvvmFragment<FragmentBindMobileCheckSmsBinding, BindMobileCheckSmsViewModel> {
    /**
     * Set from the arguments in initView and used for the tip text, both requests and the stored
     * number.
     */
    public String phoneNumber;
    /**
     * Countdown length in seconds; startCountdown reads it on every call, so it counts from this
     * value down to 0.
     */
    public int count = 60;

    @Override
    public void initView(View view) {
        // Without arguments nothing is wired: no listeners, no countdown and no observers.
        if (getArguments() == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backButton.setLayoutParams(layoutParams);
        mBinding.backButton.requestLayout();
        mBinding.backButton.setOnClickListener(v -> onBackClick(v));
        phoneNumber = getArguments().getString("BINDING_PHONE_NUM");
        mBinding.verifyCodeInput.setOnVerifyCodeChangedListener(new VerifyCodeInput.OnVerifyCodeChangedListener() {
            @Override
            public void onVerifyCodeChanged(CharSequence s, int start, int before, int count) {

            }

            // Each completed input sends an analytics event and one bind request for the current
            // phoneNumber.
            @Override
            public void onInputCompleted(CharSequence s) {
                SensorDataAnalytics.sendSensorEvent("我的", "设置_手机绑定_确定");
                submitVerifyCode(s.toString());
            }
        });
        mBinding.sendTip.setText("短信已发送至+86-" + phoneNumber);
        // Resend is wired here, but startCountdown right below disables it at once, since the
        // previous screen has just sent the first code.
        mBinding.resendButton.setOnClickListener(v -> onSendCodeClick(v));
        //验证码时序计时
        startCountdown();
        mViewModel.getBindSuccess().observe(this, b -> onBindSuccess(b));
        // The token event goes to the error handler: a bind response carrying a "token" key is
        // treated as a failed bind.
        mViewModel.getTokenEvent().observe(this, s -> onBindErrorMessage(s));
        mViewModel.getBindError().observe(this, e -> onBindError(e));
        mViewModel.getRequestCodeError().observe(this, e -> onRequestCodeError(e));
        mViewModel.getCountdownEvent().observe(this, integer -> onCountdownTick(integer));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSendCodeClick(View v) {
        //重新发送授权码
        sendAuthCode();
    }

    private void onBindSuccess(Boolean b) {
        // Only true navigates and false is ignored; the number is saved under "SP_MOMILE" before
        // leaving.
        if (b) {
            //存储绑定的手机号
            SPUtils.putString("SP_MOMILE", phoneNumber);
            navigation2Fragment(R.id.action_bindMobileCheckSmsUI_to_bindSucUI, false);
        }
    }

    /**
     * The raw response string is stored as the error message, and SettingsUI gets the pending
     * number and the error flag. The screen then goes to the same fragment as on success.
     */
    private void onBindErrorMessage(String s) {
        LogUtils.i(BaseFragment.TAG, "errormsg = " + s);
        SPUtils.putString("BANDING_PHONE_ERROR_MSG", s);
        SettingsUI.pendingMobile = phoneNumber;
        SettingsUI.hasBindError = true;
        navigation2Fragment(R.id.action_bindMobileCheckSmsUI_to_bindSucUI, false);
    }

    private void onBindError(Throwable e) {
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();
            switch (code) {
                case 400025:
                    showToast(2131755974);
                    break;
                case 400026:
                    showToast(2131755388);
                    break;
                case 400024:
                    showToast(2131755075);
                    break;
                // 204 counts as a successful bind, storing the number and navigating just as
                // onBindSuccess does.
                case 204:
                    //存储绑定的手机号
                    SPUtils.putString("SP_MOMILE", phoneNumber);
                    navigation2Fragment(R.id.action_bindMobileCheckSmsUI_to_bindSucUI, false);
                    break;
                // 400037 follows the onBindErrorMessage path, with the exception message in place
                // of the response body.
                case 400037:
                    String s = e.getMessage();
                    LogUtils.i(BaseFragment.TAG, "errormsg = " + s);
                    SPUtils.putString("BANDING_PHONE_ERROR_MSG", s);
                    SettingsUI.pendingMobile = phoneNumber;
                    SettingsUI.hasBindError = true;
                    navigation2Fragment(R.id.action_bindMobileCheckSmsUI_to_bindSucUI, false);
                    break;
                case 401002:
                    DialogUtils.showUnauthorizedDialog(this);
                    break;
                default:
                    showToast(2131755121);
                    break;
            }
        } else {
            showToast(2131755166);
        }
    }

    private void onRequestCodeError(Throwable e) {
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();

            switch (code) {
                case 400027:
                    showToast(2131755976);
                    break;
                case 400028:
                    showToast(2131755977);
                    break;
                case 400029:
                    showToast(2131755978);
                    break;
                // 204 counts as a sent code and restarts the countdown directly, as
                // onCountdownTick does for a normal success.
                case 204:
                    startCountdown();
                    break;
                case 401002:
                    DialogUtils.showUnauthorizedDialog(this);
                    break;
                case 400037:
                    showToast(2131755704);
                    break;
                default:
                    showToast(2131755730);
                    break;
            }
        } else {
            showToast(2131755166);
        }
    }

    /**
     * The tick value is ignored; every event from the view model simply restarts a full countdown.
     */
    private void onCountdownTick(Integer integer) {
        startCountdown();
    }

    /**
     * 提交验证码
     *
     * @param verifyCode 验证码
     */
    public final void submitVerifyCode(String verifyCode) {
        if (!isNetworkConnected()) return;
        mViewModel.bindMobile(phoneNumber, verifyCode);
    }

    /**
     * 发送验证码
     */
    public final void sendAuthCode() {
        if (!isNetworkConnected()) return;
        mViewModel.requestAuthCode(phoneNumber);
    }

    /**
     * 开始计时
     */
    public final void startCountdown() {
        // With count = 60, the interval emits 0, 1, 2… starting immediately, then once per second.
        // take(61) stops after 61 ticks, and map turns them into 60, 59, …, 0, so the text counts
        // down for 60 seconds before onComplete re-enables the button. Nothing cancels an earlier
        // timer; restarts only follow a resend, and resend stays disabled until onComplete.
        mBinding.resendButton.setEnabled(false);
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(count + 1)
                .map(num -> (count - num))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The timer's Disposable joins the fragment's other subscriptions so it
                        // can be disposed along with them.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Long s) {
                        mBinding.resendButton.setText(MessageFormat.format("{0}{1}", s, getResources().getString(2131755479)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        mBinding.resendButton.setText(2131755729);
                        mBinding.resendButton.setEnabled(true);
                    }
                });
    }

    @Override
    public Class<BindMobileCheckSmsViewModel> onBindViewModel() {
        return BindMobileCheckSmsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(BindMobileCheckSmsViewModel.class,
                BindMobileCheckModel.class);
    }

    @Override
    public int onBindLayout() {
        return 2131427426;
    }

    @Override
    public int onBindVariableId() {
        return 4;
    }
}
