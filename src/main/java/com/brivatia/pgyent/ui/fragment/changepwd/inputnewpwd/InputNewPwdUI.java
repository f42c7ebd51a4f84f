/*
 * Fragment screen where the user types and confirms a new password after SMS verification.
 * initView reads the verify code from the fragment arguments and wires the buttons. A confirm tap
 * checks the network, an empty entry and a mismatched confirmation, then hands the password and
 * code to InputNewPwdViewModel.changePassword. initViewObservable listens on that view model's
 * result event, and a true result logs the user out and shows a success toast.
 */
package com.brivatia.pgyent.ui.fragment.changepwd.inputnewpwd;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.q.a0;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.databinding.FragmentRegisterInputPwBinding;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.LoginUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

/**
 * 输入新密码ui
 */
public class InputNewPwdUI extends BaseEntMvvmFragment<FragmentRegisterInputPwBinding, InputNewPwdViewModel> {

    /**
     * Filled from the "VERIFY_SMS_CODE_KEY" argument in initView and sent with the new password;
     * it stays null when the fragment has no arguments.
     */
    public String verifySmsCode;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_register_input_pw;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // Pushes the back icon down by the status bar height so it sits below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.ivBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.ivBack.setLayoutParams(params);
        mBinding.ivBack.requestLayout();
        mBinding.ivBack.setOnClickListener(this::onBackClick);
        String id = getString(R.string.device_pgy_register_hint) + SPUtils.getString("sp_vpn_id", "");
        mBinding.tvAccount.setText(id);
        // Without arguments there is no verify code, so the confirm button gets no listener and
        // tapping it does nothing.
        if (getArguments() == null) {
            return;
        }
        getArguments().getInt("KEY_CHANGE_PWD_STYLE");
        verifySmsCode = getArguments().getString("VERIFY_SMS_CODE_KEY");
        mBinding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.getChangeResultEvent().observe(this, this::onChangeResult);
    }

    /**
     * 确定点击事件
     */
    private void onConfirmClick(View view) {
        if (!isNetworkConnected()) {
            return;
        }
        // Checks run in order and stop at the first failure: an empty new password first, then a
        // confirmation that differs, e.g. "abc1" against "abc2" gives the not-same toast.
        String pwd = mBinding.etNewPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.input_nun_pwd_prompt);
            return;
        }
        String pwdConfirm = mBinding.etConfirmPwd.getText().toString();
        if (!pwd.equals(pwdConfirm)) {
            showToast(R.string.msg_passwords_not_same);
            return;
        }
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684",
                "\u4fee\u6539\u5bc6\u7801_\u8f93\u5165\u65b0\u5bc6\u7801_\u786e\u5b9a\u4fee\u6539");
        mViewModel.changePassword(pwd,verifySmsCode);
    }

    private void onChangeResult(Boolean result) {
        if (result) {
            // Only a true result acts here; InputNewPwdViewModel never sets false and reports its
            // errors as toasts instead.
            LoginUtils.doLogout(this);
            //成功后直接登出并提示
            showToast(getString(R.string.modify_pwd_success_toast));
        }
    }


    private void onBackClick(View v) {
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684",
                "\u8f93\u5165\u65b0\u5bc6\u7801_\u786e\u5b9a\u4fee\u6539_\u8fd4\u56de");
        onBackPressed();
    }

    @Override
    public Class<InputNewPwdViewModel> onBindViewModel() {
        return InputNewPwdViewModel.class;
    }


    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(InputNewPwdViewModel.class, InputNewPwdModel.class);
    }

}
