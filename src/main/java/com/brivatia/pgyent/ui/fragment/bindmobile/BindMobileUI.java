/*
 * Shows the phone-number entry screen that starts mobile binding. The Next button passes a network
 * check and then calls BindMobileViewModel.sendAuthCode, which navigates to the SMS check screen
 * on success. Failures come back through the view model's error LiveData and become a toast or the
 * unauthorized dialog here. For code 204, this screen performs the same navigation as success.
 * Both navigation paths pass the number under the "BINDING_PHONE_NUM" key that
 * BindMobileCheckSmsUI reads.
 */
package com.brivatia.pgyent.ui.fragment.bindmobile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.RxView;
import com.zhouyou.http.exception.ApiException;

import vpn.client.app.databinding.FragmentBindMobileBinding;
import vpn.client.app.utils.DialogUtils;

/**
 * @description 绑定手机UI
 */
public class BindMobileUI extends BaseEntMvvmFragment<FragmentBindMobileBinding, BindMobileViewModel> {

    @Override
    public void initView(View view) {
        // The cast assumes the back button's parent is a ConstraintLayout; any other LayoutParams
        // type throws ClassCastException here. Adding the status bar height as top margin keeps
        // the button below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backButton.setLayoutParams(layoutParams);
        mBinding.backButton.requestLayout();
        mBinding.backButton.setOnClickListener(v -> onBackClick(v));
        RxView.setOnClickListeners(v -> onNextClick(v), mBinding.nextButton);
        mViewModel.getError().observe(this, e -> handleBindError(e));
    }

    /**
     * Each listed ApiException code picks a fixed toast, and unlisted codes fall to the default
     * toast. Any Throwable that is not an ApiException gets a separate toast.
     */
    private void handleBindError(Throwable e) {
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();
            String phoneNum = mViewModel.getPhoneNumber().getValue();
            switch (code) {
                case 400037:
                    showToast(2131755704);
                    break;
                case 400027:
                    showToast(2131755976);
                    break;
                case 400028:
                    showToast(2131755977);
                    break;
                case 400029:
                    showToast(2131755978);
                    break;
                case 401002:
                    DialogUtils.showUnauthorizedDialog(this);
                    break;
                // 204 is handled like success: the number is read from the view model when the
                // error arrives and passed on, so the SMS screen opens even though the request
                // ended in onError.
                case 204:
                    Bundle bundle = new Bundle();
                    bundle.putString("BINDING_PHONE_NUM", phoneNum);
                    navigation(R.id.action_bindMobileUI_to_bindMobileCheckSmsUI, bundle);
                    break;
                default:
                    showToast(2131755730);
                    break;
            }
        } else {
            showToast(2131755166);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onNextClick(View view) {
        if (!isNetworkConnected()) return;

        // Only a click whose view id equals R.id.NextButton sends the code; the keyboard is hidden
        // after the request has been started.
        if (view.getId() == R.id.NextButton) {
            mViewModel.sendAuthCode();
            KeyboardUtils.hideSoftInput(mBinding.phoneInput);
        }
    }

    @Override
    public Class<BindMobileViewModel> onBindViewModel() {
        return BindMobileViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(BindMobileViewModel.class, BindMobileModel.class);
    }

    @Override
    public int onBindLayout() {
        return 2131427427;
    }

    @Override
    public int onBindVariableId() {
        return 5;
    }
}
