/*
 * Fragment screen for adding or editing a Samba entry. initView wires the title bar back and save
 * buttons and prefills the view model's host, user name, remark and password from a SambaBean
 * passed under "key_smab". Saving reads the "smb_edit" flag and the bean's resource id from the
 * arguments and hands both to AddSambaViewModel.save, which validates the input and calls the
 * server through AddSambaModel. A shared factory builds the view model, pairing it with
 * AddSambaModel, and the layout binds it under BR.addSambaViewModel.
 */
package com.brivatia.resource.ui.samba.add;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.resource.R;

import com.brivatia.basevpn.BR;
import app.binding.SambaAddBinding;

@Route(destinationText = "resource_module_samba_add_fragment")
public class AddSambaUI extends BaseEntMvvmFragment<SambaAddBinding, AddSambaViewModel> {


    private void onBackClick(View v) {
        SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_添加_返回");

        onBackPressed();
    }

    private void onSaveClick(View v) {
        SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_添加_保存");

        submitSamba();
    }

    /**
     * Without arguments or without a bean this saves in add mode with an empty id; with "smb_edit"
     * true but no bean, the view model still takes the edit path with an empty id.
     */
    public final void submitSamba() {
        boolean isEdit = false;
        String id = "";
        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("smb_edit", false);
            SambaBean smab = (SambaBean) getArguments().get("key_smab");
            if (smab != null) {
                id = smab.getResourceId();
            }
        }
        mViewModel.save(isEdit, id);
    }

    @Override
    public void initView(View view) {
        // The cast requires the back icon's parent to be a ConstraintLayout, and setting the top
        // margin to the status bar height keeps the icon below the status bar.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) mBinding.titleBar.backIcon.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backIcon.setLayoutParams(params);
        mBinding.titleBar.backIcon.requestLayout();
        mBinding.titleBar.backIcon.setOnClickListener(this::onBackClick);
        mBinding.titleBar.titleText.setText(getString(R.string.resource_module_samba_add_title));
        mBinding.titleBar.clearText.setVisibility(View.VISIBLE);
        mBinding.titleBar.clearText.setText(R.string.resource_module_samba_add_save);
        mBinding.titleBar.clearText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mBinding.titleBar.clearText.setTextColor(getResources().getColor(R.color.N235FDB));
        mBinding.titleBar.clearText.setOnClickListener(this::onSaveClick);
        if (null != getArguments()) {
            SambaBean smab = (SambaBean) getArguments().get("key_smab");
            if (null != smab) {
                // Only non-empty fields are copied, so a blank value in the bean leaves that
                // LiveData at whatever it already holds.
                if (!TextUtils.isEmpty(smab.getHost())) {
                    mViewModel.getHost().setValue(smab.getHost());
                }
                if (!TextUtils.isEmpty(smab.getUserName())) {
                    mViewModel.getUserName().setValue(smab.getUserName());
                }
                if (!TextUtils.isEmpty(smab.getRemark())) {
                    mViewModel.getRemark().setValue(smab.getRemark());
                }
                if (!TextUtils.isEmpty(smab.getPassword())) {
                    mViewModel.getPassword().setValue(smab.getPassword());
                }
            }
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_add_samba;
    }

    @Override
    public int onBindVariableId() {
        return BR.addSambaViewModel;
    }

    @Override
    public Class<AddSambaViewModel> onBindViewModel() {
        return AddSambaViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registers the view model and model pair on the singleton factory each time the base
        // class asks for a factory.
        factory.register(AddSambaViewModel.class, AddSambaModel.class);
        return factory;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
