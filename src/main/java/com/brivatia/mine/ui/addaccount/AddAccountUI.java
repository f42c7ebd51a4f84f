/*
 * Shows the add-account form and binds it to AddAccountViewModel through the generated binding
 * variable, then reacts to the view model's successEvent. The view model factory is told which
 * model class to pair with the view model so that it can build AddAccountModel. initView sets up
 * the full-width colon fix, the debug-mode hint and icon, and the forgot-password link.
 */
package com.brivatia.mine.ui.addaccount;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.mine.R;

import com.brivatia.basevpn.BR;
import app.databinding.AddAccountBaseBinding;
import app.ui.dialog.AccountDialogs;

@Route(destinationText = "mine_module_add_account_fragment")
public class AddAccountUI extends BaseEntMvvmFragment<AddAccountBaseBinding, AddAccountViewModel> {
    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_add_account;
    }

    @Override
    public int onBindVariableId() {
        return BR.addAccountViewModel;
    }

    @Override
    public Class<AddAccountViewModel> onBindViewModel() {
        return AddAccountViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers the view model class with its model class on the shared factory each time a
        // factory is requested.
        AppViewModelFactory appViewModelFactory = AppViewModelFactory.getInstance();
        appViewModelFactory.register(AddAccountViewModel.class, AddAccountModel.class);
        return appViewModelFactory;
    }

    @Override
    public void initView(View view) {
        // Moves the close button down by the status bar height so it stays clear of the status
        // bar.
        ConstraintLayout.LayoutParams imgCloseLP = (ConstraintLayout.LayoutParams) mBinding.imgClose.getLayoutParams();
        imgCloseLP.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.imgClose.setLayoutParams(imgCloseLP);
        mBinding.imgClose.requestLayout();
        mBinding.imgClose.setOnClickListener(this::onBackClicked);
        mViewModel.successEvent.observe(this, this::onAddAccountSuccess);
        // Replaces each full-width colon with an ASCII colon and puts the cursor at the end.
        // setText fires this watcher again, but the new text has no full-width colon, so the
        // second pass changes nothing and the loop ends. Example: "a：b" becomes "a:b" with the
        // cursor at position 3.
        mBinding.etAccount.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mBinding.etAccount.getText())) {
                    String account = mBinding.etAccount.getText().toString();
                    if (account.contains("：")) {
                        String newAccount = account.replaceAll("：", ":");
                        mBinding.etAccount.setText(newAccount);
                        mBinding.etAccount.setSelection(newAccount.length());
                    }
                }
            }
        });
        // In debug mode the account field gets the custom hint and a different logo; otherwise
        // only the page icon is set.
        if (AppInstance.getInstance().isDebugMode()) {
            mBinding.etAccount.setHint(R.string.mine_module_account_hint_custom);
            mBinding.imgAccountIcon.setImageResource(R.mipmap.pgy_ent_logo);
        } else {
            mBinding.imgAccountIcon.setImageResource(R.drawable.pgy_ent_page_icon);
        }
        String accountFunctionDesc = getString(R.string.app_name) + getString(R.string.mine_module_login_custom_desc_function_desc);
        mBinding.tvAccountFunctionDesc.setText(accountFunctionDesc);
        mBinding.tvForgetPass.setOnClickListener(v -> openForgetPasswordPage());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public final void openForgetPasswordPage() {
        Bundle bundle = new Bundle();
        // Tells the forgot-password page, through source type 2, that it was opened from here.
        bundle.putInt("SOURCE_FROM_TYPE_KEY", 2);
        Router.getInstance().build("mine_module_forget_pass_fragment").with(bundle).navigation(getNavController());
    }

    /**
     * Only a true value opens the private account dialog; false is ignored.
     */
    private void onAddAccountSuccess(Boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        AccountDialogs.showPrivateAccountDialog(mActivity);
    }

}
