/*
 * Fragment that reads an account and an auth string from its arguments, checks a six-digit token
 * typed by the user and hands it to AccountBandingTokenViewModel for binding. The view model
 * answers through two events: the navigate event moves to the next page, and the trust dialog
 * event closes the host activity when it carries true. Clicks are throttled through RxView before
 * they reach handleClick. submitVerifyCode reads the same arguments that initView requires to be
 * present.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.bandingcode;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.pgyent.R;

import lib.core.app.databinding.AccountBandingTokenBinding;

public class AccountBandingTokenUI extends BaseEntMvvmFragment<AccountBandingTokenBinding, AccountBandingTokenViewModel> {
    public String account;


    @Override
    public void initView(View rootView) {
        // Without arguments nothing below runs, so no click handler or event observer is attached.
        if (getArguments() == null) {
            return;
        }
        showInitLoadView(false);
        // The view model keeps this account for saving after login; a missing key gives an empty
        // string.
        mViewModel.account = getArguments().getString("KEY_OTP_SAVE_ACCOUNT", "");
        account = getArguments().getString("account");
        String tips = account = getResources().getString(R.string.ent_banding_token_tips) + account + getResources().getString(R.string.ent_banding_token_tips_2);
        mBinding.z.setText(tips);
        RxView.clickThrottle(v -> handleClick(v), mBinding.y, mBinding.x);
        mViewModel.getNavigateEvent().observe(this, this::navigateToNextPage);
        mViewModel.getTrustDialogEvent().observe(this, this::closeOnSuccess);
    }

    @Override
    public int onBindLayout() {
        return R.layout.ent_fragment_otp_code;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<AccountBandingTokenViewModel> onBindViewModel() {
        return AccountBandingTokenViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().register(AccountBandingTokenViewModel.class, AccountBandingTokenModel.class);
    }

    private void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            String tempToken = mBinding.w.getText().toString().trim();
            if (TextUtils.isEmpty(tempToken)) {
                showToast(R.string.ent_mfa_type_token);
                return;
            }
            // The check runs on the trimmed text, so " 123456 " passes while "12345" shows the
            // length tip.
            if (tempToken.length() != 6) {
                showToast(R.string.ent_mfa_model_tips_1);
                return;
            }
            SensorDataAnalytics.trackEvent("OTP", "令牌认证_输入验证码_绑定");
            // The token is submitted before the keyboard is hidden; the result arrives later
            // through the observed events.
            submitVerifyCode(tempToken);
            KeyboardUtils.hideSoftInput(mBinding.w);
        } else if (id == R.id.iv_back) {
            SensorDataAnalytics.trackEvent("OTP", "令牌认证_输入验证码_返回");
            onBackPressed();

        }
    }

    public final void submitVerifyCode(String tempToken) {
        // This auth string is forwarded by the view model as the second argument of the binding
        // request.
        String authString = getArguments().getString("bind_authstring");
        mViewModel.submitBinding(tempToken, account, authString);
    }

    /**
     * Only true finishes the activity; the view model sends true when a login reply carries code
     * 403021.
     */
    public final void closeOnSuccess(boolean evNewDevice) {
        if (evNewDevice) {
            getActivity().finish();
        }
    }

    /**
     * The flag is ignored, so every navigate event goes to the same destination.
     */
    private void navigateToNextPage(Boolean evNewDevice) {
        navigation2Fragment(R.id.material_clock_display, false);
    }

}
