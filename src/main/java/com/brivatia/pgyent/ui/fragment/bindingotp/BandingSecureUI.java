/*
 * Shows the first step of token binding. It reads the save account and auth string from its
 * arguments, asks BandingSecureViewModel to register the auth string, and on success parses
 * account, secret and url from the reply into fields. showCheckType builds a child fragment from
 * those fields and swaps it into the container: manual entry by default, or the QR scan view when
 * the title bar selects 1. The children get this fragment as their listener, and onNextStep
 * forwards account, auth string and save account to the check page. checkType records the child on
 * show and picks the analytics event on back.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.ui.fragment.bindingotp.handbanding.HandBandingTokenUI;
import com.brivatia.pgyent.ui.fragment.bindingotp.scanbanding.ScanBandingTokenUI;
import com.zhouyou.http.exception.ApiException;

import app.login.databinding.TitleBarBindingBase;
import app.common.callback.Refreshable;

public class BandingSecureUI extends BaseEntMvvmFragment<TitleBarBindingBase, BandingSecureViewModel> implements Refreshable {

    /**
     * The last manual-entry child built by showCheckType; it is replaced on each switch to type 0
     * and left as it is while the scan view shows.
     */
    public HandBandingTokenUI tokenFragment;
    /*保存密钥需要的账号*/
    public String saveAccount;
    /*绑定用的认证字符串*/
    public String bindAuthString;
    /**
     * 验证方式选择 0手动绑定
     */
    public int checkType;
    /**
     * These three are filled in onTokenLoaded and are null until then, so a title-bar switch
     * before the reply builds a child with null values.
     */
    public String secret;
    public String account;
    public String url;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_binding_token;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<BandingSecureViewModel> onBindViewModel() {
        return BandingSecureViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registers the model class for this view model, so the shared factory can build
        // BandingSecureViewModel with a BandingSecureModel.
        factory.register(BandingSecureViewModel.class, BandingSecureModel.class);
        return factory;
    }

    @Override
    public void initView(View root) {
        // Without arguments nothing below runs: no listeners, no observers and no bind request.
        if (getArguments() == null) return;
        saveAccount = getArguments().getString("KEY_OTP_SAVE_ACCOUNT", "");

        //-------------------- 获取状态栏的高度 start --------------------
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.backIcon.getLayoutParams();
        // Pushes the back icon down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backIcon.setLayoutParams(layoutParams);
        mBinding.backIcon.requestLayout();
        //-------------------- 获取状态栏的高度 end --------------------

        mBinding.titleBar
                .setOnTitleChangeListener(this::showCheckType);
        mBinding.backIcon.setOnClickListener(this::onBackClicked);
        // The observers are attached before bindSecure is called, so the events from that request
        // have a listener.
        mViewModel.getErrorEvent().observe(this, this::onLoadFailed);
        mViewModel.getSuccessEvent().observe(this, this::onTokenLoaded);

        // The loading view stays up until onTokenLoaded or onLoadFailed hides it.
        showInitLoadView(true);
        bindAuthString = getArguments().getString("bind_authstring");
        mViewModel.bindSecure(bindAuthString);
    }

    private void onBackClicked(View v) {
        // checkType 0 is logged as manual binding, and any other value as scan binding.
        if (checkType == 0) {
            SensorDataAnalytics.trackEvent("二次认证", "令牌认证_手动绑定_返回");
        } else {
            SensorDataAnalytics.trackEvent("二次认证", "令牌认证_扫码绑定_返回");
        }
        onBackPressed();
    }

    private void onLoadFailed(Throwable throwable) {
        showInitLoadView(false);
        // API codes 400007 and 400008 get their own messages; any other code, and any non-API
        // failure, shows the generic retry message.
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            if (code == 400007) {
                showToast(R.string.tips_bind_secure_net_overtime);
            } else if (code == 400008) {
                showToast(R.string.hint_verify_code_wrong);
            } else {
                showToast(R.string.tips_errcode_network_error_retry);
            }
        } else {
            showToast(R.string.tips_errcode_network_error_retry);
        }
    }

    private void onTokenLoaded(String response) {
        showInitLoadView(false);
        // account, secret and url must be set before showCheckType, because the fragments are built
        // from them.
        account = JsonUtils.parseResultString(response, "account");
        secret = JsonUtils.parseResultString(response, "secret");
        url = JsonUtils.parseResultString(response, "url");
        showCheckType(0);
    }

    /**
     * Shows the token fragment for the account and secret, or for checkType 1 the QR code of the url.
     */
    public final void showCheckType(int target) {
        // Stored first, so the back button logs the view that is showing.
        checkType = target;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (target == 1) {
            ScanBandingTokenUI scanFragment = new ScanBandingTokenUI();
            // The scan fragment reuses the argument bundle built by
            // HandBandingTokenUI.newInstance, with url in the slot the manual view uses for the
            // secret.
            scanFragment.setArguments(HandBandingTokenUI.newInstance(account, url).getArguments());
            scanFragment.listener = this;
            ft.replace(R.id.container, scanFragment);
        } else {
            tokenFragment = HandBandingTokenUI.newInstance(account, secret);
            tokenFragment.setListener(this);
            ft.replace(R.id.container, tokenFragment);
        }
        // commit runs asynchronously, so the new child appears once the fragment manager executes
        // the transaction.
        ft.commit();
    }

    @Override
    public void onNextStep() {
        // Clears the container's views before navigating to the check page.
        mBinding.container.removeAllViews();
        Bundle extra = new Bundle();
        // The save account is forwarded only when it is non-empty, so the check page finds the key
        // absent rather than empty.
        if (!TextUtils.isEmpty(saveAccount)) {
            extra.putString("KEY_OTP_SAVE_ACCOUNT", saveAccount);
        }
        // CHECK_TYPE_KEY is always 1 here, whichever child view was showing.
        extra.putInt("CHECK_TYPE_KEY", 1);
        extra.putString("account", account);
        extra.putString("bind_authstring", bindAuthString);
        navigation(R.id.action_band_secure_to_check_secure, extra);
    }
}
