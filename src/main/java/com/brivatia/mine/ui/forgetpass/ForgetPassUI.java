/*
 * Forgot-password screen with two recovery modes: a notice mode that asks the server to notify the
 * entered VPN ID, and a phone mode that looks up the bound mobile number, sends an SMS code and
 * verifies it. The fragment only toggles views and forwards clicks. ForgetPassViewModel holds the
 * state and the LiveData observed here for the step shown, the resend button state, the fail count
 * and the bundle that opens the change-password page. byNotice picks the path in onNextClicked,
 * and switchFindMode flips it and rewrites every mode-dependent label.
 */
package com.brivatia.mine.ui.forgetpass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.basevpn.BR;
import com.brivatia.mine.R;
import app.databinding.AbstractForgetPassBinding;

/**
 * @Description Forgot password UI
 */
@Route(destinationText = "mine_module_forget_pass_fragment")
public class ForgetPassUI extends BaseEntMvvmFragment<AbstractForgetPassBinding, ForgetPassViewModel> {

    /**
     * True means notice mode; the page starts there and each switchFindMode call flips it.
     */
    public boolean byNotice = true;
    // Source type, forwarded to the password change page
    public int sourceFromType = 1;

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_find_pass;
    }

    @Override
    public void initView(View contentView) {
        if (getArguments() != null) {
            // Arguments without the key (the login page's) keep the default of 1.
            sourceFromType = getArguments().getInt("SOURCE_FROM_TYPE_KEY", sourceFromType);
        }

        // With the switch link hidden in debug mode, the page cannot leave notice mode through
        // that link.
        if (AppInstance.getInstance().isDebugMode()) {
            mBinding.tvPhoneTime.setVisibility(View.GONE);
        }

        //Back Event
        mBinding.imgBack.setOnClickListener(this::onBackClicked);

        mBinding.tvPhoneTime.setOnClickListener(this::switchFindMode);
        mBinding.tvAccountLogin.setOnClickListener(this::onNextClicked);

        // A true value shows groupInputUid and hides groupCheckSms; the initial false from the
        // view model shows groupCheckSms first.
        mViewModel.phoneStepShown.observe(this, this::toggleStepView);
        mViewModel.resendEnabled.observe(this, this::setSendButtonEnabled);
        // Every new fail count published by the view model opens the relogin dialog.
        mViewModel.captchaTrigger.observe(this, this::showCaptchaDialog);

        // Lets the layout's data-binding expressions follow LiveData for this fragment's
        // lifecycle.
        mBinding.setLifecycleOwner(this);
        // Replace full-width colons in the account input with ASCII colons
        mBinding.etPhone.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mBinding.etPhone.getText())) {
                    String account = mBinding.etPhone.getText().toString();
                    LogUtils.i("account Info>>>" + account);
                    // setText below fires this watcher again, but the second pass finds no
                    // full-width colon and stops; setSelection puts the cursor at the end, so
                    // typing a full-width colon after ab gives ab: with the cursor at index 3.
                    if (account.contains("\uff1a")) {
                        String resultText = account.replaceAll("\uff1a", ":");
                        mBinding.etPhone.setText(resultText);
                        mBinding.etPhone.setSelection(resultText.length());
                    }
                }
            }
        });

        // Each Bundle from a successful SMS check opens the change-password page.
        mViewModel.getBundleLive().observe(this, this::navigateToChangePass);

    }

    @Override
    public void onBackPressed() {
        // While groupInputUid is visible, back switches to the other step by setting
        // phoneStepShown to false instead of leaving the page.
        if (mBinding.groupInputUid.getVisibility() == View.VISIBLE) {
            mViewModel.phoneStepShown.setValue(false);
        } else {
            super.onBackPressed();
        }
    }

    private void toggleStepView(Boolean showPhoneStep) {
        // Show either the account input step or the SMS check step
        mBinding.groupCheckSms.setVisibility(showPhoneStep ? View.GONE : View.VISIBLE);
        mBinding.groupInputUid.setVisibility(showPhoneStep ? View.VISIBLE : View.GONE);
    }

    private void setSendButtonEnabled(Boolean enabled) {
        mBinding.tvPwdHint.setEnabled(enabled);
    }

    private void showCaptchaDialog(Integer failCount) {
        // The same relogin dialog is shown for any fail count.
        DialogUtils.showReloginDialog(this);
    }

    private void navigateToChangePass(Bundle bundle) {
        // A null bundle is ignored; otherwise the bundle is passed unchanged to the
        // change-password route.
        if (bundle != null) {
            Router.getInstance().build("mine_module_change_pass_by_forget_fragment")
                    .with(bundle)
                    .navigation(getNavController());
        }
    }

    /**
     * Return operation
     */
    private void onBackClicked(View view) {
        this.onBackPressed();
    }

    /**
     Click on the next step
     */
    private void onNextClicked(View view) {
        if (!isNetworkConnected()) {
            return;
        }

        // Notice mode sends a notice right away; phone mode first looks up the bound number and
        // passes the source type on so it ends up in the change-password bundle.
        if (byNotice) {
            // Statistical Management
            SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u5e10\u53f7\u767b\u5f55_\u5fd8\u8bb0\u5bc6\u7801_\u53d1\u9001\u901a\u77e5");
            // Password recovery notice
            mViewModel.sendNotice();
        } else {
            //Mobile SMS Verification Code
            SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u627e\u56de\u5bc6\u7801_\u624b\u673a\u627e\u56de_\u4e0b\u4e00\u6b65");
            mViewModel.requestPhoneVerify(this.sourceFromType);
        }

    }

    /**
     Switching the search mode
     */
    public final void switchFindMode(View view) {
        byNotice = !byNotice;
        mBinding.tvPhoneType.setText(byNotice ?
                R.string.mine_module_find_pass_desc_notise_manager :
                R.string.mine_module_find_pass_desc_by_phone);

        mBinding.tvPhoneDesc.setText(byNotice ?
                R.string.mine_module_find_pass_desc_notise_operate :
                R.string.mine_module_find_pass_desc_phone);

        // This link always names the mode that is not active, so tapping it switches to what it
        // says.
        mBinding.tvPhoneTime.setText(byNotice ?
                R.string.mine_module_find_pass_desc_by_phone :
                R.string.mine_module_find_pass_desc_notise_manager);

        mBinding.tvAccountLogin.setText(byNotice ?
                R.string.mine_module_find_pass_desc_by_notice :
                R.string.mine_module_find_pass_desc_phone_next);

        if (!byNotice) {
            // Statistical Management
            SensorDataAnalytics.trackEvent("\u767b\u5f55",
                    "\u5e10\u53f7\u767b\u5f55_\u627e\u56de\u5bc6\u7801_\u5207\u6362\u624b\u673a\u627e\u56de");
        }

        // Reset the input when switching the recovery mode
        mBinding.etPhone.setText("");
        // Switching modes while groupInputUid shows returns the page to groupCheckSms, clears the
        // SMS hint and code, cancels the fragment's pending subscriptions and resets the model.
        if (mBinding.groupInputUid.getVisibility() == View.VISIBLE) {
            mBinding.groupInputUid.setVisibility(View.GONE);
            mBinding.groupCheckSms.setVisibility(View.VISIBLE);
            mBinding.tvSmsHint.setText("");
            mBinding.etSmsCode.setText("");
            getDisposables().dispose();
            mViewModel.resetModel();
        }
    }

    @Override
    public Class<ForgetPassViewModel> onBindViewModel() {
        return ForgetPassViewModel.class;
    }

    @Override
    public int onBindVariableId() {
        return BR.forgetPassViewModel;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory mFactory = AppViewModelFactory.getInstance();
        // Registers the pairing on every call so the shared factory can build ForgetPassViewModel
        // with a ForgetPassModel, matching its constructor.
        mFactory.register(ForgetPassViewModel.class, ForgetPassModel.class);
        return mFactory;
    }

}
