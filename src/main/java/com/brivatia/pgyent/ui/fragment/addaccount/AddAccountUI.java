/*
 * Shows the add-account form and binds it to an AddAccountViewModel built by AppViewModelFactory
 * with an AddAccountModel. initView moves the back button below the status bar, opens the
 * reauthorisation dialog when the view model posts true on reauthEvent, and turns full-width
 * colons typed into the account field into ASCII ones.
 */
package com.brivatia.pgyent.ui.fragment.addaccount;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.vpn.enterprise.databinding.FragmentAddAccountBinding;
import app.vpn.enterprise.dialog.DialogUtils;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.utils.AppViewModelFactory;

/**
 * 添加帐号UI
 */
public class AddAccountUI extends BaseEntMvvmFragment<FragmentAddAccountBinding, AddAccountViewModel> {

    @Override
    public int onBindLayout() {
        return 2131427423;
    }

    @Override
    public int onBindVariableId() {
        return 1;
    }

    @Override
    public Class<AddAccountViewModel> onBindViewModel() {
        return AddAccountViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(AddAccountViewModel.class, AddAccountModel.class);
    }

    @Override
    public void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.back.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.back.setLayoutParams(layoutParams);
        mBinding.back.requestLayout();
        mBinding.back.setOnClickListener(this::onBackClick);

        // A false value is ignored; for one server code the view model posts false and then true,
        // so only the true value shows the dialog.
        mViewModel.reauthEvent.observe(this, aBoolean -> {
            showReauthDialog(aBoolean);
        });

        mBinding.accountEdit.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Replaces each full-width colon with an ASCII one: user：1 becomes user:1 and the
                // cursor moves to position 6. setText fires this watcher again, but the new text
                // has no full-width colon, so the second pass changes nothing.
                if (!TextUtils.isEmpty(mBinding.accountEdit.getText())) {
                    String value = mBinding.accountEdit.getText().toString();
                    if (value.contains("：")) {
                        String newValue = value.replaceAll("：", ":");
                        mBinding.accountEdit.setText(newValue);
                        mBinding.accountEdit.setSelection(newValue.length());
                    }
                }
            }
        });
    }

    private void showReauthDialog(Boolean aBoolean) {
        if (aBoolean) {
            DialogUtils.showReauthDialog(mActivity);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
