package com.brivatia.pgyent.ui.fragment.scanlogin;

import android.os.Bundle;
import android.view.View;

import b.q.a0;

import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.utils.AppViewModelFactory;

import app.main.ui.databinding.FragmentScanLoginBinding;

/**
 * 扫一扫登录
 */
public class ScanLoginUI extends BaseEntMvvmFragment<FragmentScanLoginBinding, ScanLoginViewModel> {

    @Override
    public void initView(View rootView) {
        // Without arguments the auth params stay null, but the close button and observers are
        // still wired.
        if (getArguments() != null) {
            // "data" holds a JSON string. Callback, redirect and key are all read from it and
            // handed over together.
            String data = getArguments().getString("data");
            String callback = JsonUtils.parseResultString(data, "callback");
            String redirect = JsonUtils.parseResultString(data, "redirect");
            String key = JsonUtils.parseResultString(data, "key");
            mViewModel.setAuthParams(redirect, callback, key);
        }

        mBinding.closeButton.setOnClickListener(this::onCancelClick);

        mViewModel.getLoginResultEvent().observe(this, this::handleLoginResult);

        mViewModel.getLoginErrorEvent().observe(this, this::handleLoginError);

        mViewModel.getCancelErrorEvent().observe(this, this::handleRequestError);
    }

    /**
     * 处理扫码登录结果
     */
    private void handleLoginResult(String result) {
        int code = JsonUtils.parseResultCode(result);
        // Only code 0 counts as success. Any other code opens a separate screen that receives the
        // code in a bundle.
        if (code != 0) {
            navigateWithResultCode(code);
        } else {
            // 登录成功
            showToast(2131755514);
            navigation2Fragment(2131231330, false);
        }
    }

    /**
     * 扫码登录失败
     */
    private void handleLoginError(Throwable throwable) {
        // A failed login still leaves the page, going to the same destination as a success.
        LogUtils.i(BaseFragment.TAG, throwable.getMessage());
        showToast(2131755506);
        navigation2Fragment(2131231330, false);
    }

    /**
     * 取消扫码登录失败
     */
    private void handleRequestError(Throwable throwable) {
        // Errors from denying are only logged. No toast is shown before leaving.
        LogUtils.i(BaseFragment.TAG, throwable.getMessage());
        navigation2Fragment(2131231330, false);
    }

    /**
     * 关闭扫码登录页
     */
    private void onCancelClick(View view) {
        navigation2Fragment(2131231330, false);
    }

    public final void navigateWithResultCode(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        navigation(2131230818, bundle);
    }

    @Override
    public Class<ScanLoginViewModel> onBindViewModel() {
        return ScanLoginViewModel.class;
    }

    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(ScanLoginViewModel.class, ScanLoginModel.class);
    }

    @Override
    public int onBindLayout() {
        return 2131427474;
    }

    @Override
    public int onBindVariableId() {
        return 9;
    }
}
