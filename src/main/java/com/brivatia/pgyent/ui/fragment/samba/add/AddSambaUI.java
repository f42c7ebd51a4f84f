/*
 * Screen for adding or editing a Samba device, backed by AddSambaViewModel, which
 * AppViewModelFactory builds with an AddSambaModel. initView sets up the title bar with back and
 * save actions. It also fills the view model's fields from a SambaBean passed under "key_smab".
 * Save logs an analytics event and calls submitSamba. submitSamba reads the "smb_edit" flag and
 * the bean's resource id from the same arguments, then hands both to the view model, which
 * validates the input and sends the request.
 */
package com.brivatia.pgyent.ui.fragment.samba.add;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.q.a0;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import app.shared.core.databinding.FragmentAddSmbLayoutBinding;

public class AddSambaUI extends BaseEntMvvmFragment<FragmentAddSmbLayoutBinding, AddSambaViewModel> {

    @Override
    public int onBindLayout() {
        return R.layout.fragment_add_smb_layout;
    }

    @Override
    public int onBindVariableId() {
        return 2;
    }

    @Override
    public void initView(View view) {
        // Pushes the back button down by the status bar height so it is not drawn under the status
        // bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.titleBar.back.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.back.setLayoutParams(layoutParams);
        mBinding.titleBar.back.requestLayout();
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
        mBinding.titleBar.title.setText(getString(R.string.lan_samba));

        // The right-hand title text is the save action: it is made visible, set in bold blue and
        // wired to onSaveClick.
        mBinding.titleBar.rightText.setVisibility(View.VISIBLE);
        mBinding.titleBar.rightText.setText(R.string.lan_save);
        mBinding.titleBar.rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mBinding.titleBar.rightText.setTextColor(getResources().getColor(R.color.c_4285F4));
        mBinding.titleBar.rightText.setOnClickListener(this::onSaveClick);

        // Copies only the non-empty fields of the passed bean into the view model, so an empty
        // field in the bean keeps whatever value the view model field already has.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            SambaBean sambaBean = (SambaBean) bundle.get("key_smab");
            if (sambaBean != null) {
                if (!TextUtils.isEmpty(sambaBean.getHost())) {
                    mViewModel.getHost2().setValue(sambaBean.getHost());
                }
                if (!TextUtils.isEmpty(sambaBean.getUserName())) {
                    mViewModel.getUserName().setValue(sambaBean.getUserName());
                }
                if (!TextUtils.isEmpty(sambaBean.getRemark())) {
                    mViewModel.getRemark().setValue(sambaBean.getRemark());
                }
                if (!TextUtils.isEmpty(sambaBean.getPassword())) {
                    mViewModel.getPassword().setValue(sambaBean.getPassword());
                }
            }
        }

    }

    /**
     * Logs the analytics event before submitting, so the event is recorded even when validation
     * rejects the input.
     */
    private void onSaveClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba","Samba传输_添加_保存");
        submitSamba();
    }

    private void onBackClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba","Samba传输_添加_返回");
        onBackPressed();
    }

    @Override
    public Class<AddSambaViewModel> onBindViewModel() {
        return AddSambaViewModel.class;
    }

    /**
     * The factory builds AddSambaViewModel together with an AddSambaModel instance.
     */
    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(AddSambaViewModel.class, AddSambaModel.class);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * Without arguments or without a bean, this submits as an add with an empty resource id. With
     * arguments but no "smb_edit" entry, it also submits as an add, because the flag defaults to
     * false.
     */
    public final void submitSamba() {
        boolean isEdit = false;
        String resourceId = "";
        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("smb_edit", false);
            SambaBean sambaBean = (SambaBean) getArguments().get("key_smab");
            if (sambaBean != null) {
                resourceId = sambaBean.getResourceId();
            }
        }
        mViewModel.submit(isEdit, resourceId);
    }
}
