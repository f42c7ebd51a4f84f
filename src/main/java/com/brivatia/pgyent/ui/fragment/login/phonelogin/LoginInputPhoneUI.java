/*
 * Fragment where the user enters a phone number for login; the number is held in
 * LoginPhoneViewModel. A number left in LoginUtils.loginPhoneNum is shown once and then cleared.
 * The back view records an analytics event before going back.
 */
package com.brivatia.pgyent.ui.fragment.login.phonelogin;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.pgyent.R;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;

import lib.core.app.databinding.LoginInputPhoneBinding;

public class LoginInputPhoneUI  extends BaseEntMvvmFragment<LoginInputPhoneBinding, LoginPhoneViewModel> {
    @Override
    public int onBindLayout() {
        return R.layout.fragment_login_input_phone;
    }

    @Override
    public int onBindVariableId() {
        return 8;
    }

    @Override
    public void initView(View rootView) {
        mBinding.x.setOnClickListener(this::onBackClick);
        // Clearing after copying means the stored number pre-fills the field only the first time
        // this view is set up.
        if (!TextUtils.isEmpty(LoginUtils.loginPhoneNum)) {
            mViewModel.getPhoneNumber().setValue(LoginUtils.loginPhoneNum);
            LoginUtils.loginPhoneNum = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Class<LoginPhoneViewModel> onBindViewModel() {
        return LoginPhoneViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().register(LoginPhoneViewModel.class, LoginPhoneModel.class);
    }



    /**
     * The event is recorded before onBackPressed, so it is sent before the fragment goes back.
     */
    private void onBackClick(View view) {
        SensorDataAnalytics.trackEvent("登录", "手机登录_切换_返回");
        onBackPressed();
    }
}
