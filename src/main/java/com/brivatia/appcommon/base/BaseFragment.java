/*
 * Plain fragment base with shared helpers. It caches the host activity on attach and reapplies a
 * light status bar with a fixed color on every resume. It also checks connectivity and manages one
 * loading dialog, built on first use and shown or hidden through showInitLoadView.
 */
package com.brivatia.appcommon.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.widget.LoadingDialog;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.ToastUtils;

public class BaseFragment extends Fragment {
    public View rootView;
    public Activity activity;
    public LoadingDialog loadingDialog;

    /**
     * Returns true when NetWorkUtil reports an active network. Otherwise it shows the network
     * error toast and hides the loading dialog, then returns false, so a false result already has
     * those side effects.
     */
    public boolean isNetworkConnected() {
        if (NetWorkUtil.hasActiveNet(getActivity())) {
            return true;
        } else {
            showToast(R.string.network_error);
            showInitLoadView(false);
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar();
    }

    /**
     * 获取导航控制器
     * @return NavController
     */
    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }

    public void setStatusBar(){
        StatusBarUtil.setLightMode(getActivity());
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.F5F6FA), 0);
    }


    public void showInitLoadView(boolean visible) {
        try {
            // One dialog per fragment, created on first use and reused afterwards, so the tag
            // always refers to the same instance.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            if (visible) {
                loadingDialog.show(getChildFragmentManager(), "loadingFragment");
            } else if (!visible) {
                // Dismissing only when added avoids acting on a dialog that was never shown.
                // Exceptions from showing or dismissing are printed and ignored, which leaves the
                // dialog state as it was.
                if (loadingDialog.isAdded()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void showToast(int resourceId) {
        ToastUtils.showToastMessage(getActivity(), resourceId);
    }
}
