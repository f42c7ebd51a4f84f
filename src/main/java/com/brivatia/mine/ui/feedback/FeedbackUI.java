/*
 * Feedback screen: the user types a message and an optional contact phone, and the commit button
 * sends both with the app key to the server. initView binds the layout, places the back button
 * below the status bar and wires the back and commit clicks. submitFeedback validates the input
 * and subscribes to the request, keeping the subscription in the base class's disposable
 * container. Results arrive in handleSubmitError, which picks between a success toast with return,
 * the relogin dialog, or a retry dialog whose confirm button clicks commit again.
 */
package com.brivatia.mine.ui.feedback;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import app.databinding.ContentInputBinding;
import com.brivatia.pgycommon.utils.DataUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

@Route(destinationText = "mine_module_feedback_fragment")
public class FeedbackUI extends BaseEntFragment {

    /**
     * Assigned in initView; every other method reads the views through it, so none of them may run
     * before initView.
     */
    public ContentInputBinding binding;

    /** Handle back click */
    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_feedback;
    }

    /** Handle submit click */
    private void onSubmitClicked(View v) {
        submitFeedback();
    }

    /** Handle Retry click */
    private void onOkClicked(View v) {
        // The dialog passes the clicked view; only tv_ok clicks the commit button, which runs
        // submitFeedback again with whatever is in the inputs now.
        if (v.getId() == R.id.tv_ok) {
            binding.tvCommit.performClick();
        }
    }

    /** Handle the errors returned by submitting feedback */
    private void handleSubmitError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            // The success callback in submitFeedback is empty, so the confirmation toast and
            // leaving the page happen only here, when the request ends with code 204.
            if (errorCode == 204) {
                showToast(R.string.mine_module_feedback_ok);
                navigationBack();
            } else if (errorCode == 401002) {
                DialogUtils.showReloginDialog(this);
            } else {
                // Any other API code offers a retry dialog whose confirm button reaches
                // onOkClicked.
                DialogUtils.showDoubleDialogOptionalContent(
                        mActivity, getString(R.string.g_dialog_title),
                        getString(R.string.mine_module_feedback_retry),
                        getString(R.string.dialog_desc_cancel),
                        getString(R.string.mine_module_resent),
                        this::onOkClicked
                );
            }
        } else {
            // A throwable that is not an ApiException only shows the generic server error toast.
            showToast(R.string.connect_server_error);
        }
    }

    /** submit feedback */
    public final void submitFeedback() {
        if (!isNetworkConnected()) {
            return;
        }

        // The length is taken untrimmed, so spaces count: eight characters are rejected and nine
        // pass.
        String content = binding.etContent.getText().toString();
        // Character limit verification (at least 9 characters)
        if (content.length() < 9) {
            showToast(R.string.mine_module_feedback_suggest);
            return;
        }
        // The analytics event is sent once the length check passes, even if the phone check below
        // then stops the submit.
        SensorDataAnalytics.trackEvent("\u6211\u7684", "\u5173\u4e8e_\u610f\u89c1\u53cd\u9988_\u63d0\u4ea4");

        // An empty phone is allowed and skips validation; a non-empty one must pass the local
        // format check, or the submit stops with a toast.
        String phone = binding.etPhone.getText().toString();
        // Contact phone number verification
        if (!TextUtils.isEmpty(phone)) {
            if (!DataUtils.phoneNumberLocalValidate(phone)) {
                showToast(R.string.mine_module_diagnose_page_wrong_phone_number);
                return;
            }
        }

        // The schedulers transformer is applied before subscribing, so the callbacks run on the
        // threads SubscribeUtils sets up.
        Disposable disposable = ApiRequestUtils.submitFeedback(content, phone, AppInstance.getInstance().getAppKey())
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(response -> {

                }, this::handleSubmitError);

        getDisposables().add(disposable);
    }

    @Override
    public void initView(View contentView) {
        binding = ContentInputBinding.bind(contentView);
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams)
                binding.titleLayout.ivBack.getLayoutParams();
        // Moves the back button down by the status bar height so it sits below the status bar;
        // requestLayout applies the new margin.
        titleLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleLayout.ivBack.setLayoutParams(titleLayoutParams);
        binding.titleLayout.ivBack.requestLayout();
        binding.titleLayout.ivBack.setOnClickListener(this::onBackClicked);
        binding.titleLayout.tvTitle.setText(R.string.mine_module_about_page_item_feedback);

        binding.tvCommit.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after the base handling, so it fires for the back button through onBackClicked
        // and for any other caller of onBackPressed.
        SensorDataAnalytics.trackEvent("\u6211\u7684",
                "\u5173\u4e8e_\u610f\u89c1\u53cd\u9988_\u8fd4\u56de");
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
