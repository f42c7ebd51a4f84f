/*
 * Base fragment that supplies shared helpers: a network check that warns and hides the loading
 * dialog when offline, navigation by destination id, a lazily built loading dialog and toasts.
 * onResume calls setStatusBar each time, so subclasses that override it restyle the status bar on
 * every resume.
 */
package com.brivatia.pgyent.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgyent.popup.LoadingDialog;

public class BaseFragment extends Fragment {

    public View contentView;

    public Activity activity;

    public LoadingDialog loadingDialog;

    /**
     * Returns true when a network is active. Otherwise it shows a toast, hides any loading dialog
     * and returns false, so callers can simply stop on false.
     */
    public boolean isNetworkConnected() {
        if (NetWorkUtil.hasActiveNet(getActivity())) {
            return true;
        } else {
            showToast(2131755588);
            showInitLoadView(false);
            return false;
        }
    }


    public void navigation(final int id) {
        // When the fragment has no view, such as before its view is created or after it is
        // destroyed, navigation is skipped because no controller can be looked up.
        if (getView() != null) {
            Navigation.findNavController(getView()).navigate(id);
        }
    }

    /**
     * 跳转界面
     */
    public void navigation(final int id, Bundle args) {
        // Same view guard as the id-only overload, with args handed to the destination.
        if (getView() != null) {
            Navigation.findNavController(getView()).navigate(id, args);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();

    }

    @Override
    public void onResume() {
        super.onResume();
        this.setStatusBar();
    }

    public void setStatusBar() {
        StatusBarUtil.setLightMode(getActivity());
        StatusBarUtil.setColor(getActivity(), this.getResources().getColor(2131034134), 0);
    }

    /**
     * 显示加载框
     *
     * @param isShow true 显示  false 隐藏
     */
    public void showInitLoadView(boolean isShow) {
        // One dialog is reused across calls. Hiding dismisses it only while it is added, and any
        // exception from showing or dismissing is printed rather than thrown.
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            if (isShow) {
                loadingDialog.show(getChildFragmentManager(), "loadingFragment");
            } else {
                if (!isShow && loadingDialog.isAdded()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示toast提示
     */
    public void showToast(int strId) {
        ToastUtils.showToastMessage(getActivity(), strId);
    }
}
