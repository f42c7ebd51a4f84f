/*
 * Fragment where the user types a new password twice and submits it with an SMS code taken from
 * the fragment arguments. Submission goes through InputNewPwdViewModel. Its change-result event
 * decides what happens next: on success the fragment logs out, clears the token and shows a
 * success toast. The factory registration pairs the view model with InputNewPwdModel.
 */
package com.brivatia.mine.ui.changepwd.inputnewpwd;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.AbstractPasswordBinding;
import app.session.UserInfoController;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;

@Route(destinationText = "mine_module_input_new_pass_by_change_fragment")
public class InputNewPwdUI extends BaseEntMvvmFragment<AbstractPasswordBinding, InputNewPwdViewModel> {

    /**
     * Read from the fragment arguments in initView, just before the submit listener is attached.
     */
    public String verifySmsCode;

    @Override
    public void initView(View rootView) {
        ConstraintLayout.LayoutParams backButtonLayoutParams =
                (ConstraintLayout.LayoutParams) mBinding.backButton.getLayoutParams();
        // Offsets the back button by the status bar height so that it sits below the status bar.
        backButtonLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backButton.setLayoutParams(backButtonLayoutParams);
        mBinding.backButton.requestLayout();
        mBinding.backButton.setOnClickListener(this::onBackClick);
        String idTextPrompt = getString(R.string.mine_module_input_new_pass_id_title);
        String pgyId = UserInfoController.getInstance().getUserInfo().getAccountId();
        String IdText = idTextPrompt + pgyId;
        mBinding.accountText.setText(IdText);

        // Without arguments the method returns before the submit listener is attached, so tapping
        // submit then does nothing.
        if (getArguments() == null)
            return;
        getArguments().getInt("KEY_CHANGE_PWD_STYLE");
        verifySmsCode = getArguments().getString("VERIFY_SMS_CODE_KEY");

        mBinding.submitText.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.getChangeResult().observe(this, this::onPasswordChanged);
    }

    private void onBackClick(View view) {
        SensorDataAnalytics.trackEvent("\u6211\u7684", "\u8f93\u5165\u65b0\u5bc6\u7801_\u786e\u5b9a\u4fee\u6539_\u8fd4\u56de");
        onBackPressed();
    }

    private void onSubmitClick(View view) {
        // Nothing is read or sent when isNetworkConnected from the base fragment reports no
        // network.
        if (!isNetworkConnected())
            return;
        String password = mBinding.passwordField.getText().toString();
        String passwordAgain = mBinding.passwordAgainField.getText().toString();
        // Only emptiness and matching are checked here. Other password rules come back as server
        // error codes, which the view model turns into toasts.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.mine_module_password_empty_error);
            return;
        }
        if (!password.equals(passwordAgain)) {
            showToast(R.string.mine_module_change_pass_error_desc_twice_pass_not_same);
            return;
        }
        SensorDataAnalytics.trackEvent("\u6211\u7684", "\u4fee\u6539\u5bc6\u7801_\u8f93\u5165\u65b0\u5bc6\u7801_\u786e\u5b9a\u4fee\u6539");
        mViewModel.submitChangePassword(password, verifySmsCode);
    }

    private void onPasswordChanged(Boolean changed) {
        // Only true needs handling, since the view model only ever sets true; failures are
        // reported by the view model's own toasts.
        if (changed) {
            // Logs out and clears the stored token before the success toast is shown.
            LoginUtils.logoutClearToken(this);
            showToast(getString(R.string.mine_module_change_pass_success));
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_input_new_pwd;
    }


    @Override
    public Class<InputNewPwdViewModel> onBindViewModel() {
        return InputNewPwdViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory appViewModelFactory = AppViewModelFactory.getInstance();
        // Registers the model class so the shared factory can build InputNewPwdViewModel with an
        // InputNewPwdModel, matching that view model's constructor.
        appViewModelFactory.register(InputNewPwdViewModel.class, InputNewPwdModel.class);
        return appViewModelFactory;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }
}
