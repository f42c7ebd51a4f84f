/*
 * Change-password verification screen where the user proves identity either by typing the current
 * password or by entering an SMS code, and on success is routed to the new-password screen. Each
 * click is checked locally first (network present, input not empty) and then handed to
 * ChangePwdViewModel. The view model answers through three single-shot events observed in
 * initViewObservable: start the resend countdown, show the re-login dialog, or navigate with a
 * Bundle. The countdown runs here as an Rx interval whose subscription is kept in
 * getDisposables(), the same container that switchToPhoneVerify clears.
 */
package com.brivatia.mine.ui.changepwd;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.AbstractLoginBinding;
import app.session.UserInfoController;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.DataUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

@Route(destinationText = "mine_module_change_pass_fragment")
public class ChangePwdUI extends BaseEntMvvmFragment<AbstractLoginBinding, ChangePwdViewModel> {
    /**
     * Length of the SMS resend countdown in seconds. startCountdown reads it each time it builds
     * the interval, so a change takes effect on the next countdown.
     */
    public int countdownSeconds = 60;

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_change_pwd;
    }

    @Override
    public void initView(View contentView) {
        // The back button's top margin is set to the status bar height so the button is not drawn
        // under the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.imgBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.imgBack.setLayoutParams(params);
        mBinding.imgBack.requestLayout();

        mBinding.imgBack.setOnClickListener(this::onBackClick);

        // 显示 ID + VPN ID
        String fullDesc = this.getString(R.string.mine_module_input_new_pass_id_title) +
                UserInfoController.getInstance().getUserInfo().getVpnId();
        mBinding.tvAccount.setText(fullDesc);

        // 格式化手机号
        String userMobile = UserInfoController.getInstance().getUserInfo().getMobile();
        // With no stored mobile number, tvPhone keeps its layout text, and the check below reads
        // that text.
        if (!TextUtils.isEmpty(userMobile)) {
            String accountDesc = DataUtils.maskPhoneNum(userMobile) +
                    getString(R.string.mine_module_find_pass_desc_already_banding);
            mBinding.tvPhone.setText(accountDesc);
        }

        mBinding.imgPwdEye.setOnClickListener(this::togglePasswordVisible);
        // The switch-to-SMS link is blanked and made unclickable when tvPhone is empty or the app
        // is in debug mode; only otherwise does it get a label and a click handler.
        if (TextUtils.isEmpty(mBinding.tvPhone.getText().toString()) ||
                AppInstance.getInstance().isDebugMode()) {
            mBinding.changeToPhone.setText("");
            mBinding.changeToPhone.setClickable(false);
        } else {
            mBinding.changeToPhone.setText(R.string.mine_module_change_page_change_phone_style);
            mBinding.changeToPhone.setClickable(true);
            mBinding.changeToPhone.setOnClickListener(this::switchToPhoneVerify);
        }
        mBinding.tvChangeToPwd.setOnClickListener(this::switchToPasswordVerify);
        mBinding.tvGetSms.setOnClickListener(this::onSendCodeClick);
        mBinding.tvChangePwd.setOnClickListener(this::submitOldPassword);
        mBinding.tvChangeSms.setOnClickListener(this::submitSmsCodeClick);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Observed with the fragment as lifecycle owner, so events are delivered only while the
        // fragment is active.
        mViewModel.getStartCountdownEvent().observe(this, this::onStartCountdownEvent);
        mViewModel.getShowDialogEvent().observe(this, this::onShowDialogEvent);
        mViewModel.getNavigateEvent().observe(this, this::navigateToNewPassword);
    }

    @Override
    public Class<ChangePwdViewModel> onBindViewModel() {
        return ChangePwdViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registers ChangePwdModel as the model for ChangePwdViewModel so the shared factory can
        // build the view model with it.
        factory.register(ChangePwdViewModel.class, ChangePwdModel.class);
        return factory;
    }

    private void onStartCountdownEvent(Boolean value) {
        if (value) {
            startCountdown();
        }
    }

    private void onShowDialogEvent(Boolean aBoolean) {
        if (aBoolean) {
            DialogUtils.showReloginDialog(this);
        }
    }

    private void navigateToNewPassword(Bundle bundle) {
        // A null bundle is ignored. Otherwise the bundle from the view model, which carries
        // KEY_CHANGE_PWD_STYLE and VERIFY_SMS_CODE_KEY, is passed to the new-password destination.
        if (null != bundle) {
            Router.getInstance().build("mine_module_input_new_pass_by_change_fragment").with(bundle).navigation(getNavController());
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void togglePasswordVisible(View view) {
        // The eye icon's selected state drives the input type: selected shows the password as
        // plain text, unselected masks it.
        mBinding.imgPwdEye.setSelected(!mBinding.imgPwdEye.isSelected());
        mBinding.etPwd.setInputType(mBinding.imgPwdEye.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) :
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type moves the cursor, so it is put back at the end of any existing
        // text.
        if (mBinding.etPwd.getText().toString().length() > 0) {
            mBinding.etPwd.setSelection(mBinding.etPwd.getText().toString().length());
        }
    }

    private void switchToPhoneVerify(View view) {
        SensorDataAnalytics.trackEvent("我的", "修改密码_输入原密码_切换手机验证");
        mBinding.groupPwdLayout.setVisibility(View.GONE);
        mBinding.groupSmsLayout.setVisibility(View.VISIBLE);
        // The send button is re-enabled and relabelled here unless a countdown is still running.
        if (mBinding.tvGetSms.isEnabled()) {
            // clear() disposes every subscription in the fragment's container, not only a
            // countdown.
            getDisposables().clear();
            mBinding.tvGetSms.setEnabled(true);
            mBinding.tvGetSms.setText(R.string.mine_module_regain);
        }
    }

    private void switchToPasswordVerify(View view) {
        SensorDataAnalytics.trackEvent("我的", "修改密码_手机验证_切换密码验证");
        mBinding.groupPwdLayout.setVisibility(View.VISIBLE);
        mBinding.groupSmsLayout.setVisibility(View.GONE);
    }

    private void onSendCodeClick(View view) {
        // Without a network connection the click does nothing.
        if (!isNetworkConnected()) {
            return;
        }
        SensorDataAnalytics.trackEvent("我的", "修改密码_手机验证_获取验证码");
        // The user's mobile number goes in as the view model's vpnid argument.
        mViewModel.sendSmsCode(UserInfoController.getInstance().getUserInfo().getMobile());
    }

    private void submitOldPassword(View v) {
        if (!isNetworkConnected()) {
            return;
        }
        // Input is trimmed, so a whitespace-only password counts as empty and shows the toast
        // instead of sending a request.
        String password = mBinding.etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.mine_module_change_pass_no_empty_pass);
        } else {
            SensorDataAnalytics.trackEvent("我的", "修改密码_输入原密码_下一步");
            // The view model hashes the password before sending it.
            mViewModel.submitOldPassword(password);
        }
    }

    private void submitSmsCodeClick(View view) {
        if (!isNetworkConnected()) {
            return;
        }
        // Trimmed like the password, so whitespace-only input shows the empty-code toast.
        String smsCode = mBinding.etSms.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            showToast(R.string.mine_module_change_pass_no_empty_smscode);
        } else {
            SensorDataAnalytics.trackEvent("我的", "修改密码_手机验证_下一步");
            mViewModel.submitSmsCode(smsCode);
        }
    }

    /**
     * Run when the view model reports a sent code. take(countdownSeconds + 1) emits tick indexes 0
     * through 60, and the map turns them into 60 down to 0. Over about a minute the label
     * therefore shows 60 down to 0, followed by the regain label.
     */
    public final void startCountdown() {
        // The send button stays disabled for the whole countdown, so no second code can be
        // requested until onComplete.
        mBinding.tvGetSms.setEnabled(false);
        // Emits the remaining seconds, from countdownSeconds down to 0
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(count -> countdownSeconds - count)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeping the subscription in getDisposables() lets a clear() on that
                        // container stop the ticks.
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Label is the remaining seconds followed by the suffix string; for
                        // example, the first tick shows 60 and then the suffix.
                        mBinding.tvGetSms.setText(MessageFormat.format("{0}{1}",
                                aLong, getResources().getString(R.string.mine_module_login_desc_check_sms_desc)));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs after the tick showing 0; it restores the resend label and
                        // re-enables the button.
                        mBinding.tvGetSms.setText(R.string.mine_module_regain);
                        mBinding.tvGetSms.setEnabled(true);
                    }
                });
    }
}
