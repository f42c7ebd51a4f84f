/*
 * Hosts the change-password verification screen, where the user proves who they are either by
 * typing the original password or by entering an SMS code sent to the stored phone number.
 * initView fills in the VPN id and the masked phone number and wires each click to a handler, and
 * the llPwdVerify and llSmsVerify panels are swapped by visibility. Handlers check the network and
 * the input, log an analytics event, then call ChangePwdViewModel. The ViewModel posts toasts and
 * navigation, and it reports back through smsSentEvent, which starts the resend countdown, and
 * reauthEvent, which shows the reauth dialog. The countdown subscription is handed to
 * getDisposables(), the same holder that onSwitchToSmsVerifyClick calls before it resets the
 * button.
 */
package com.brivatia.pgyent.ui.fragment.changepwd;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.databinding.FragmentChangePwdBinding;
import com.brivatia.pgyent.dialog.DialogUtils;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * @func: 修改密码页面Fragment.
 */
public class ChangePwdUI extends BaseEntMvvmFragment<FragmentChangePwdBinding, ChangePwdViewModel> {
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onPasswordVisibilityClick(View v) {
        // Flips the eye icon's selected state and uses the new state to choose a visible or masked
        // input type, for the original-password field only.
        mBinding.ivPwdVisible.setSelected(!mBinding.ivPwdVisible.isSelected());
        mBinding.etOriginPwd.setInputType(mBinding.ivPwdVisible.isSelected() ?
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (mBinding.etOriginPwd.getText().toString().length() > 0) {
            mBinding.etOriginPwd.setSelection(mBinding.etOriginPwd.getText().toString().length());//使光标始终在结尾
        }
    }

    private void onSwitchToSmsVerifyClick(View v) {
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684", "\u4fee\u6539\u5bc6\u7801_\u8f93\u5165\u539f\u5bc6\u7801_\u5207\u6362\u624b\u673a\u9a8c\u8bc1");
        mBinding.llPwdVerify.setVisibility(View.GONE);
        mBinding.llSmsVerify.setVisibility(View.VISIBLE);
        // After calling the shared disposable holder, the get-code button is forced back to
        // enabled with its default label, so it can be used again even if a countdown had disabled
        // it.
        getDisposables().d();
        mBinding.tvGetSmsCode.setEnabled(true);
        mBinding.tvGetSmsCode.setText(2131755729);
    }

    /**
     * Only swaps the panels back; the SMS button state and any countdown are left as they are.
     */
    private void onSwitchToPwdVerifyClick(View v) {
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684", "\u4fee\u6539\u5bc6\u7801_\u624b\u673a\u9a8c\u8bc1_\u5207\u6362\u5bc6\u7801\u9a8c\u8bc1");
        mBinding.llPwdVerify.setVisibility(View.VISIBLE);
        mBinding.llSmsVerify.setVisibility(View.GONE);
    }

    private void onSendSmsClick(View v) {
        // Each action handler returns silently when isNetworkConnected() is false, before any
        // logging or ViewModel call.
        if (!isNetworkConnected()) return;
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684", "\u4fee\u6539\u5bc6\u7801_\u624b\u673a\u9a8c\u8bc1_\u83b7\u53d6\u9a8c\u8bc1\u7801");
        // The number comes from the stored preference, not from the screen; an unset preference
        // yields an empty string, which is still sent.
        String mobileNum = SPUtils.getString("SP_MOMILE", "");
        mViewModel.requestSmsCode(mobileNum);
    }

    private void onOriginPwdNextClick(View v) {
        if (!isNetworkConnected()) return;
        // The input is trimmed, so whitespace-only input counts as empty and gets the prompt toast
        // instead of a request; hashing happens in the ViewModel.
        String originPwd = mBinding.etOriginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(originPwd)) {
            showToast(2131755143);
            return;
        }
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684", "\u4fee\u6539\u5bc6\u7801_\u8f93\u5165\u539f\u5bc6\u7801_\u4e0b\u4e00\u6b65");
        mViewModel.verifyOriginPwd(originPwd);
    }

    private void onSmsNextClick(View v) {
        if (!isNetworkConnected()) return;
        String smsCode = mBinding.etSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            showToast(2131755144);
            return;
        }
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684", "\u4fee\u6539\u5bc6\u7801_\u624b\u673a\u9a8c\u8bc1_\u4e0b\u4e00\u6b65");
        mViewModel.verifySmsCode(smsCode);
    }

    /**
     * Both event handlers act only on TRUE; a FALSE value posted to either event does nothing.
     */
    private void onStartCountdownRequested(Boolean isNeedStartCountdown) {
        if (isNeedStartCountdown) {
            startCountdown();
        }
    }

    private void onReauthRequested(Boolean isRequested) {
        if (isRequested) {
            DialogUtils.showReauthDialog(this);
        }
    }

    @Override
    public void initView(View view) {
        // Pushes the back button down by the status bar height so that it is not drawn under the
        // status bar.
        ConstraintLayout.LayoutParams bar = (ConstraintLayout.LayoutParams) mBinding.ivBack.getLayoutParams();
        bar.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.ivBack.setLayoutParams(bar);
        mBinding.ivBack.requestLayout();
        mBinding.ivBack.setOnClickListener(this::onBackClick);

        String vpnIdStr = getString(2131755593) + SPUtils.getString("sp_vpn_id", "");
        mBinding.tvVpnId.setText(vpnIdStr);
        String phoneNum = SPUtils.getString("SP_MOMILE", "");
        // When no phone number is stored, tvPhoneNum is left untouched, and the check below reads
        // its text to decide whether the SMS route is offered.
        if (!TextUtils.isEmpty(phoneNum)) {
            String resultPhone = DataUtils.maskPhoneNum(phoneNum) + getString(2131755357);
            mBinding.tvPhoneNum.setText(resultPhone);
        }

        //密码显示与隐藏
        mBinding.ivPwdVisible.setOnClickListener(this::onPasswordVisibilityClick);
        //切换手机验证
        mBinding.tvSwitchSmsVerify.setOnClickListener(this::onSwitchToSmsVerifyClick);
        // With no phone text, the switch is blanked and made non-clickable, which hides the SMS
        // route; its click listener stays attached.
        if (TextUtils.isEmpty(mBinding.tvPhoneNum.getText().toString())) {
            mBinding.tvSwitchSmsVerify.setText("");
            mBinding.tvSwitchSmsVerify.setClickable(false);
        } else {
            mBinding.tvSwitchSmsVerify.setText(2131755134);
            mBinding.tvSwitchSmsVerify.setClickable(true);
        }
        //切换密码验证
        mBinding.tvSwitchPwdVerify.setOnClickListener(this::onSwitchToPwdVerifyClick);
        //发送验证码
        mBinding.tvGetSmsCode.setOnClickListener(this::onSendSmsClick);
        //原始密码校验
        mBinding.btnPwdNext.setOnClickListener(this::onOriginPwdNextClick);
        //短信验证码校验
        mBinding.btnSmsNext.setOnClickListener(this::onSmsNextClick);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //开始短信验证码倒计时
        mViewModel.getSmsSentEvent().observe(this, this::onStartCountdownRequested);
        //短信验证码校验返回401002时触发
        mViewModel.getReauthEvent().observe(this, this::onReauthRequested);
    }

    /**
     * Disables the button, then ticks once per second. With countdownSeconds at 60, interval emits
     * t = 0..60 because of take(61), and calcRemainingSeconds maps those to 60..0. The label
     * therefore shows 60 at once and 0 last, and then onComplete restores the default label and
     * re-enables the button.
     */
    public final void startCountdown() { //短信倒计时
        mBinding.tvGetSmsCode.setEnabled(false);
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(this::calcRemainingSeconds)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().b(d);
                    }

                    @Override
                    public void onNext(Long mills) {
                        // The label is the remaining count followed by a unit string, for example
                        // 59 and then the suffix.
                        mBinding.tvGetSmsCode.setText(MessageFormat.format("{0}{1}", mills, getResources().getString(2131755479)));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mBinding.tvGetSmsCode.setText(2131755729);
                        mBinding.tvGetSmsCode.setEnabled(true);
                    }
                });
    }

    private Long calcRemainingSeconds(Long t) throws Exception { //计算倒计时时间剩余秒数
        // countdownSeconds is read again on every tick, while take() used its value at the start,
        // so changing it during a countdown shifts the numbers shown but not the number of ticks.
        return countdownSeconds - t;
    }

    @Override
    public Class<ChangePwdViewModel> onBindViewModel() {
        return ChangePwdViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(ChangePwdViewModel.class, ChangePwdModel.class);
    }

    @Override
    public int onBindLayout() {
        return 2131427430;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    /**
     * Length of the resend countdown in seconds; it is public and is read when startCountdown
     * runs.
     */
    public int countdownSeconds = 60;
}
