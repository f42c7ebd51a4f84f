/*
 * Screen where the user enters a mobile number to bind and asks for an SMS code. A tap on the code
 * button calls BindMobileViewModel.sendVerifyCode. The fragment then observes two streams from the
 * view model. The navigation event carries the number under "BINDING_PHONE_NUM" and opens the
 * check-SMS fragment. The error stream becomes toasts, a re-login dialog or, for code 204, that
 * same navigation.
 */
package com.brivatia.mine.ui.bindmobile;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.zhouyou.http.exception.ApiException;

import com.brivatia.basevpn.BR;
import app.databinding.BindMobileBaseBinding;

/**
 * 手机绑定界面
 *
 */
@Route(destinationText = "mine_module_bind_mobile_fragment")
public class BindMobileUI extends BaseEntMvvmFragment<BindMobileBaseBinding, BindMobileViewModel> {
    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_binding_mobile;
    }

    @Override
    public int onBindVariableId() {
        return BR.bindMobileViewModel;
    }

    @Override
    public Class<BindMobileViewModel> onBindViewModel() {
        return BindMobileViewModel.class;
    }

    /**
     * Registers the view model class against its model class on the shared factory, so the factory
     * can build BindMobileViewModel with a BindMobileModel.
     */
    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        factory.register(BindMobileViewModel.class, BindMobileModel.class);
        return factory;
    }

    @Override
    public void initView(View view) {
        // Pushes the back button down by the status bar height so it sits below the status bar;
        // requestLayout makes the new margin take effect.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.imgBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.imgBack.setLayoutParams(params);
        mBinding.imgBack.requestLayout();
        mBinding.imgBack.setOnClickListener(this::onBackClick);
        RxView.clickThrottle(this::onGetCodeClick, mBinding.tvAccountLogin);
        // Both observers are bound to this fragment's lifecycle, so their callbacks stop once it
        // is destroyed.
        mViewModel.getError().observe(this, this::onBindError);
        mViewModel.getNavigateEvent().observe(this, this::navigateToCheckSms);

    }

    private void navigateToCheckSms(Bundle bundle) {
        // A null bundle is ignored, so nothing navigates without a payload.
        if (bundle != null) {
            Router.getInstance().build("mine_module_bind_mobile_check_sms_fragment")
                    .with(bundle)
                    .navigation(getNavController());
        }
    }

    private void onBindError(Throwable throwable) {
        // ApiException codes choose the reaction; any other throwable is shown as a server
        // connection error.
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
                // Code 204 arrives as an error but is treated like a sent code. The number is read
                // back from the phoneNumber LiveData, and the check-SMS screen opens with the same
                // bundle key that BindMobileViewModel.onCodeSent uses.
                case 204:
                    String mobile = mViewModel.getPhoneNumber().getValue();
                    Bundle bundle = new Bundle();
                    bundle.putString("BINDING_PHONE_NUM", mobile);
                    Router.getInstance().build("mine_module_bind_mobile_check_sms_fragment")
                            .with(bundle)
                            .navigation(getNavController());
                    break;
                case 401002:
                    DialogUtils.showReloginDialog(this);
                    break;
                // Any code not listed above gets one generic error message.
                default:
                    showToast(R.string.mine_module_regist_error_6003);
            }
        } else {
            showToast(R.string.connect_server_error);
        }
    }

    private void onGetCodeClick(View v) {
        //未联网
        if (!isNetworkConnected()) {
            return;
        }
        // The id check limits the request to the code button; afterwards the keyboard is hidden
        // from the phone field.
        if (v.getId() == R.id.tv_account_login) {
            mViewModel.sendVerifyCode();
            KeyboardUtils.hideSoftInput(mBinding.etPhone);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }
}
