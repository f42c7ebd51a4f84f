/*
 * Feedback form. submitFeedback checks the network, requires at least 9 characters of advice and,
 * if a phone number was typed, a valid one. It then sends both through
 * ApiRequestUtils.requestFeedBack. The outcome is read in the error callback by ApiException code,
 * where 204 counts as a successful submission.
 */
package com.brivatia.pgyent.ui.fragment.feedback;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.zhouyou.http.exception.ApiException;

import app.client.ent.databinding.FeedbackBinding;
import app.client.ent.dialog.DialogUtils;

import e.a.s.Disposable;

/**
 * 意见反馈
 */
public class FeedbackUI extends BaseEntFragment {
    public FeedbackBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.layout_feedback;
    }

    @Override
    public void initView(View rootView) {
        binding = FeedbackBinding.bind(rootView);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleBar.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleBar.backButton.setLayoutParams(layoutParams);
        binding.titleBar.backButton.requestLayout();
        binding.titleBar.backButton.setOnClickListener(this::onBackClick);
        binding.titleBar.titleText.setText(R.string.advice_help);

        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void onBackPressed() {
        // Runs for both the title-bar button and system back. The analytics event is sent after
        // the base back handling.
        super.onBackPressed();
        SensorDataAnalytics.sendSensorEvent("我的", "关于_我要吐槽_返回");
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onSubmitClick(View view) {

        submitFeedback();
    }

    public final void submitFeedback() {
        if (!isNetworkConnected()) {
            return;
        }
        String advice = binding.adviceInput.getText().toString();
        // The raw, untrimmed text is measured, so 8 characters are rejected and 9 pass even if
        // some are spaces.
        if (advice.length() < 9) {
            //提交字数不得少于9个字符
            showToast(R.string.advice_length_tips);
            return;
        }
        // The analytics event is sent after the length check but before the phone check, so a
        // submit rejected for its phone format is still counted.
        SensorDataAnalytics.sendSensorEvent("我的", "关于_我要吐槽_提交");

        String phone = binding.phoneInput.getText().toString();
        // The phone is optional: an empty field skips validation and is sent as an empty string.
        if (!TextUtils.isEmpty(phone) && !DataUtils.phoneNumberLocalValidate(phone)) {
            //手机号码格式错误
            showToast(R.string.phone_format_error);
            return;
        }
        Disposable disposable = ApiRequestUtils.requestFeedBack(advice, phone).h(SubscribeUtils.switchSchedulers()).Z(FeedbackUI.this::onFeedbackSuccess, FeedbackUI.this::onFeedbackError);
        getDisposables().b(disposable);

    }

    private void onFeedbackSuccess(Object value) {
    }

    private void onFeedbackError(Throwable throwable) throws Exception {
        // Code 204 shows the success toast and leaves the screen, and 401002 shows the permission
        // dialog. Any other API code opens a confirm dialog whose click handler may resubmit.
        // Errors that are not ApiException show the timeout toast.
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            if (code == 204) {
                showToast(R.string.submit_advice_success);
                navigationBack();
            } else if (code == 401002) {
                DialogUtils.showPermissionDialog(this);
            } else {
                DialogUtils.showConfirmDialog(mActivity, getString(R.string.feed_back_phone), getString(R.string.carrier_tel), getString(R.string.cancel_tips), getString(R.string.ok_toast), this::onDialogConfirmClick);
            }
        } else {
            showToast(R.string.net_timeout);
        }

    }

    private void onDialogConfirmClick(View view) {
        // Only a click on the view with this fixed id resubmits. It clicks the submit button,
        // which reruns submitFeedback with the current input and all its checks.
        if (view.getId() == 2131231817) {
            binding.submitButton.performClick();
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }
}
