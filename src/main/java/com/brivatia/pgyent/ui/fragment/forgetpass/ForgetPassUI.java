/*
 * Hosts the forgot-password screen in one of two modes, which the switch-mode link toggles. In VPN
 * ID mode, Next asks the view model to recover the password by VPN ID; in phone mode, it looks up
 * the bound phone. The view model's LiveData drives the screen: showPhoneStep swaps the account
 * panel for the verify panel, resendEnabled sets whether the send-code button is enabled, and
 * captchaRequired opens a captcha dialog. From the verify panel, Back returns to the account
 * panel; only from the account panel does it leave the screen.
 */
package com.brivatia.pgyent.ui.fragment.forgetpass;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import app.main.core.databinding.FragmentForgetPassBinding;
import app.main.core.utils.DialogUtils;

public class ForgetPassUI extends BaseEntMvvmFragment<FragmentForgetPassBinding, ForgetPassViewModel> {
    /**
     * True means VPN ID mode. switchFindMode flips it, and onNextClick reads it to pick which
     * request to send.
     */
    public boolean isVpnIdMode = true;
    public int sourceFromType = 1;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_forget_pass;
    }

    @Override
    public int onBindVariableId() {
        // 数据绑定变量 id
        return 6;
    }

    @Override
    public void initView(View contentView) {
        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is absent, so the default of 1 survives only
            // when there are no arguments at all.
            sourceFromType = getArguments().getInt("SOURCE_FROM_TYPE_KEY");
        }
        mBinding.btnBack.setOnClickListener(v -> onBackPressedClick(v));
        mBinding.tvSwitchMode.setOnClickListener(v -> switchFindMode(v));
        mBinding.btnNext.setOnClickListener(v -> onNextClick(v));
        mViewModel.showPhoneStep.observe(this, showPhone -> toggleInputPanels(showPhone));
        mViewModel.resendEnabled.observe(this, enabled -> setNextEnabled(enabled));
        mViewModel.captchaRequired.observe(this, count -> onCaptchaRequired(count));
        // Lets data-bound LiveData expressions in the layout update with this fragment's
        // lifecycle.
        mBinding.setLifecycleOwner(this);
        mBinding.etAccount.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(mBinding.etAccount.getText())) {
                    String account = mBinding.etAccount.getText().toString();
                    LogUtils.i("account Info>>>" + account);
                    // 将全角冒号替换为半角冒号
                    if (account.contains("：")) {
                        // setText fires this watcher again, but the new text has no full-width
                        // colon, so the second pass stops there. Moving the cursor to the end
                        // keeps typing natural: for example, "a：b" becomes "a:b" with the cursor
                        // after "b".
                        String replace = account.replaceAll("\\：", ":");
                        mBinding.etAccount.setText(replace);
                        mBinding.etAccount.setSelection(replace.length());
                    }
                }
            }
        });
    }

    private void onBackPressedClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the verify panel is showing, back only resets showPhoneStep, and its observer
        // brings the account panel back.
        if (mBinding.layoutVerify.getVisibility() == View.VISIBLE) {
            mViewModel.showPhoneStep.setValue(false);
        } else {
            super.onBackPressed();
        }
    }

    public final void switchFindMode(View view) {
        isVpnIdMode = !isVpnIdMode;
        mBinding.tvTitle.setText(isVpnIdMode ? R.string.forget_pass_main_title : R.string.forget_pass_phone_main_title);
        mBinding.tvAccountLabel.setText(isVpnIdMode ? R.string.forget_pass_new_pwd : R.string.forget_pass_new_vpnid);
        mBinding.tvSwitchMode.setText(isVpnIdMode ? R.string.forget_pass_phone_main_title : R.string.forget_pass_main_title);
        mBinding.btnNext.setText(isVpnIdMode?R.string.forget_pass_submit:R.string.forget_pass_next);
        if (!isVpnIdMode) {
            SensorDataAnalytics.sendSensorEvent("登录", "帐号登录_找回密码_切换手机找回");
        }
        // Clearing the field, plus the code and phone tip when the verify step is open, returns
        // both modes to a blank first step. This keeps a half-finished phone flow from carrying
        // over into the other mode.
        mBinding.etAccount.setText("");
        if (mBinding.layoutVerify.getVisibility() == View.VISIBLE) {
            mBinding.layoutVerify.setVisibility(View.GONE);
            mBinding.layoutAccount.setVisibility(View.VISIBLE);
            mBinding.etSmsCode.setText("");
            mBinding.tvPhoneTip.setText("");
            getDisposables().dispose();
            mViewModel.releaseModel();
        }
    }

    private void onNextClick(View view) {
        // Does nothing when isNetworkConnected reports no connection; the view model also runs its
        // own network check.
        if (!isNetworkConnected()) {
            return;
        }
        if (isVpnIdMode) {
            SensorDataAnalytics.sendSensorEvent("登录", "帐号登录_找回密码_通知管理员");
            mViewModel.findPasswordByVpnId();
        } else {
            SensorDataAnalytics.sendSensorEvent("登录", "找回密码_手机找回_下一步");
            mViewModel.findByPhone(sourceFromType);
        }
    }

    private void toggleInputPanels(Boolean show) {
        mBinding.layoutAccount.setVisibility(show ? View.GONE : View.VISIBLE);
        mBinding.layoutVerify.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public Class<ForgetPassViewModel> onBindViewModel() {
        return ForgetPassViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(ForgetPassViewModel.class, ForgetPassModel.class);
    }

    private void setNextEnabled(Boolean isSendNextMessage) {
        mBinding.btnSendCode.setEnabled(isSendNextMessage);
    }

    /**
     * The count value is not used; every new value opens the dialog.
     */
    private void onCaptchaRequired(Integer count) {
        DialogUtils.showCaptchaDialog(this);
    }
}
