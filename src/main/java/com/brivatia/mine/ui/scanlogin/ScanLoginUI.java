/*
 * Shows the scan-to-login confirmation screen. It parses the scanned JSON payload from the
 * fragment arguments, hands its redirect, callback and key to the view model, then reacts to the
 * view model's single-shot events. A result with code 0 shows a toast and returns to the main
 * destination, and any other code opens the failure screen with that code. A failed approve
 * request toasts and returns to the main destination, while a failed reject request only logs and
 * returns. The back control leaves without any server call.
 */
package com.brivatia.mine.ui.scanlogin;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.basevpn.BR;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.obrario.router.core.template.Router;

import app.databinding.AbstractScanLoginBinding;

/**
 * 扫一扫登录
 */
public class ScanLoginUI extends BaseEntMvvmFragment<AbstractScanLoginBinding, ScanLoginViewModel> {

    @Override
    public void initView(View rootView) {
        if (getArguments() != null) {
            // All three fields are parsed from the JSON string under "data" and must be stored
            // before the view model's login or cancel request runs, because those requests read
            // them.
            String data = getArguments().getString("data");
            String callback = JsonUtils.parseResultString(data, "callback");
            String redirect = JsonUtils.parseResultString(data, "redirect");
            String key = JsonUtils.parseResultString(data, "key");
            mViewModel.setAuthParams(redirect, callback, key);
        }

        mBinding.backLayout.setOnClickListener(this::onCancelClick);

        // The fragment is the lifecycle owner for all three observers.
        mViewModel.getLoginResultEvent().observe(this, this::handleLoginResult);

        mViewModel.getLoginErrorEvent().observe(this, this::handleLoginError);

        mViewModel.getCancelErrorEvent().observe(this, this::handleRequestError);
    }

    /**
     * 处理扫码登录结果
     */
    private void handleLoginResult(String result) {
        int code = JsonUtils.parseResultCode(result);
        // Zero means the server accepted the login. Any other value, for example 1, is passed
        // unchanged to the failure screen under the "code" bundle entry.
        if (code != 0) {
            navigateWithResultCode(code);
        } else {
            // 登录成功
            showToast(R.string.mine_module_scan_login_success);
            navigation2Fragment(R.id.main, false);
        }
    }

    /**
     * 扫码登录失败
     */
    private void handleLoginError(Throwable throwable) {
        LogUtils.i(BaseFragment.TAG, throwable.getMessage());
        showToast(R.string.mine_module_scan_login_failure);
        navigation2Fragment(R.id.main, false);
    }

    /**
     * 取消扫码登录失败
     */
    private void handleRequestError(Throwable throwable) {
        // A failed reject request still closes the page, but shows no toast.
        LogUtils.i(BaseFragment.TAG, throwable.getMessage());
        navigation2Fragment(R.id.main, false);
    }

    /**
     * 关闭扫码登录页
     */
    private void onCancelClick(View view) {
        navigation2Fragment(R.id.main, false);
    }

    public final void navigateWithResultCode(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        Router.getInstance().build("mine_module_scan_login_failure_fragment").with(bundle).navigation(getNavController());
    }

    @Override
    public Class<ScanLoginViewModel> onBindViewModel() {
        return ScanLoginViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers the model class with the shared factory so that the view model is built with a
        // ScanLoginModel instance.
        return AppViewModelFactory.getInstance().register(ScanLoginViewModel.class, ScanLoginModel.class);
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_scan_login;
    }

    @Override
    public int onBindVariableId() {
        return BR.scanLoginViewModel;
    }
}
