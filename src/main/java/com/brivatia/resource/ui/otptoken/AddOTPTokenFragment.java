/*
 * Lets the user add an OTP token by typing an account name and a secret, passes them to
 * OTPManager, and reacts to the outcome broadcast on the BORADCAST_OTP_STATUS_TAG key. A text
 * watcher keeps the add button enabled only while both fields have text. Success closes the page,
 * a failure marks the secret field, and a duplicate shows a dialog. Each outcome, and a back press
 * without success, is sent to analytics under one of two event sets chosen by source.
 */
package com.brivatia.resource.ui.otptoken;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.resource.R;

import app.binding.AccountFormBinding;

/**
 * otp手动添加页面
 */
@Route(destinationText = "resource_module_add_otp_fragment")
public class AddOTPTokenFragment extends BaseEntFragment {

    /**
     * Read from KEY_HAND_ADD_SOURCE. 0 selects the OTP token analytics events; any other value
     * selects the account-login token verification events.
     */
    public int source = 0;

    public AccountFormBinding binding;

    /**
     * Set when the add succeeds, so the back press that closes the page does not also record a
     * back event.
     */
    public boolean addSuccess = false;

    @Override
    public void initView(View contentView) {

        binding = AccountFormBinding.bind(contentView);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.backButton.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backButton.setLayoutParams(params);
        binding.backButton.requestLayout();

        if (getArguments() != null) {
            source = getArguments().getInt("KEY_HAND_ADD_SOURCE", 0);
        }

        binding.backButton.setOnClickListener(this::onBackClick);
        // Both fields share one watcher, so an edit in either re-checks whether the add button may
        // be enabled.
        binding.accountInput.addTextChangedListener(textWatcher);
        binding.secretInput.addTextChangedListener(textWatcher);
        // Tapping the secret field clears the error state left by a failed add.
        binding.secretInput.setOnClickListener(this::onClearErrorClick);
        binding.addButton.setOnClickListener(v -> {
            onSubmitClick(v);
        });

        // Registered here and removed in onDestroy, so outcomes are received from view setup until
        // the fragment is destroyed.
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", otpStatusObserver);

    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_otp_add;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first; the back event is then recorded only if no add has
        // succeeded.
        if (!addSuccess) {
            if (source == 0) {
                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_添加_手动添加_返回");
            } else {
                SensorDataAnalytics.trackEvent("帐号登录-令牌认证",
                        "登录_令牌验证_查看验证码_添加_手动添加_返回");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", otpStatusObserver);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 清除密钥错误提示
     */
    private void onClearErrorClick(View view) {
        binding.secretErrorText.setVisibility(View.GONE);
        binding.secretInput.setBackgroundResource(R.drawable.resource_module_shape_edit_normal);
    }

    public ObserCallback otpStatusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {

            // The first broadcast argument must be an int state. As the inline comments state, 16
            // is a successful add, 14 a failure and 15 a duplicate.
            int state = (int) args[0];
            String otpAddResult = null;
            switch (state) {
                case 16:
                    //手动添加成功
                    otpAddResult = "成功";
                    // Set before onBackPressed so the closing back press is not recorded as a
                    // plain back.
                    addSuccess = true;
                    // 隐藏键盘
                    KeyboardUtils.hideSoftInput(binding.secretInput);
                    onBackPressed();
                    break;
                case 14:
                    //添加失败
                    otpAddResult = "失败";
                    binding.secretErrorText.setVisibility(View.VISIBLE);
                    binding.secretInput.setBackgroundResource(R.drawable.resource_module_shape_edit_error);
                    break;
                case 15:
                    otpAddResult = "失败";
                    //添加重复
                    DialogUtils.showSingleDialog(mActivity,
                            getString(R.string.resource_module_dialog_otp_add_title),
                            getString(R.string.resource_module_exist_same_otp),
                            getString(R.string.resource_module_dialog_desc_i_know),
                            null);
                    break;
            }
            // Any state other than those three leaves the result null, so it is not tracked.
            if (TextUtils.isEmpty(otpAddResult)) {
                return;
            }
            if (source == 0) {
                SensorDataAnalytics.trackEventResult("OTP令牌",
                        "OTP_添加_手动添加_添加", otpAddResult);

            } else {
                SensorDataAnalytics.trackEventResult("帐号登录-令牌认证",
                        "登录_令牌验证_查看验证码_添加_手动添加_添加", otpAddResult);
            }
        }
    };

    /**
     * 手动添加令牌
     */
    private void onSubmitClick(View v) {
        String token = binding.accountInput.getText().toString().trim();
        String secret = binding.secretInput.getText().toString().trim();
        // A full-width colon in the account name is replaced with an ASCII one; e.g. "a：b" becomes
        // "a:b".
        if (token.contains("：")) {
            token = token.replace("：", ":");
        }
        // Nothing is shown here; the result arrives later through otpStatusObserver.
        OTPManager.getInstance().bandingToken(token, secret);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitEnabled();
        }
    };

    /**
     * 用户名和密钥输入框，是否输入有内容，若都有内容，则按钮可点击
     */
    public final void updateSubmitEnabled() {
        // The check uses the untrimmed text, while onSubmitClick trims both values before sending
        // them.
        if (!TextUtils.isEmpty(binding.accountInput.getText().toString())
                && !TextUtils.isEmpty(binding.secretInput.getText().toString())) {
            binding.addButton.setEnabled(true);
        } else {
            binding.addButton.setEnabled(false);
        }
    }

}
