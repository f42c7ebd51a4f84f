/*
 * Shows details of another online device and offers a button to log that session out. The details
 * come from a JSON string passed in the fragment arguments. A logout click goes to the view model,
 * whose online-state event comes back to handleReminder. On true, handleReminder broadcasts an
 * "online-reminder" message through ObserverManager and then leaves the screen. The view model and
 * its model are built through AppViewModelFactory.
 */
package com.brivatia.pgyent.ui.fragment.pconline;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.databinding.FragmentPcOnlineBinding;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PCOnlineUI extends BaseEntMvvmFragment<FragmentPcOnlineBinding, PCOnlineViewModel> {
    private void onLogoutClick(View view) {
        mViewModel.logout();
    }

    /**
     * Only a true value acts; false leaves the screen open.
     */
    private void handleReminder(Boolean isLogout) {
        if (isLogout) {
            ObserverManager.sendMessage("online-reminder");
            onBackPressed();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void initView(View view) {
        // Without arguments there is no device data, so nothing is wired up, not even the back
        // button.
        if (getArguments() == null) {
            return;
        }

        // Push the back button below the status bar
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.titleBar.ivBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.ivBack.setLayoutParams(params);
        mBinding.titleBar.ivBack.requestLayout();
        mBinding.titleBar.tvTitle.setText("");
        mBinding.titleBar.ivBack.setOnClickListener(this::onBackClick);

        // A missing key yields an empty default, which the JSONObject constructor rejects, so the
        // labels stay as laid out.
        showDeviceInfo(getArguments().getString("RECEIVER_DEVICE_CHECK_CONTENT_KEY", ""));
        mBinding.btnLogout.setOnClickListener(this::onLogoutClick);

        // Using the fragment as lifecycle owner ties the subscription to the fragment's lifecycle.
        mViewModel.getOnlineState().observe(this, this::handleReminder);
    }

    public final void showDeviceInfo(String messageString) {
        try {
            JSONObject jsonObject = new JSONObject(messageString);

            // device_name, location and timestamp are required and are read before any label is
            // set, so if one is missing, no label is filled; platform is optional.
            String deviceName = jsonObject.getString("device_name");
            String deviceLocation = jsonObject.getString("location");
            long timestamp = jsonObject.getLong("timestamp");
            String platformName = jsonObject.optString("platform");

            String onlineDeviceStr = platformName + getString(2131755675);
            mBinding.tvPlatform.setText(onlineDeviceStr);

            String onLineDeviceTipsStr = getString(2131755677) + platformName + getString(2131755676);
            mBinding.btnLogout.setText(onLineDeviceTipsStr);
            mBinding.tvDeviceName.setText(deviceName);
            mBinding.tvLocation.setText(deviceLocation);
            // The timestamp is multiplied by 1000 before formatting, so it is treated as seconds;
            // for example, 1500000000 becomes 1500000000000.
            mBinding.tvLoginTime.setText(DateUtils.getDate2(timestamp * 1000L));

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Class<PCOnlineViewModel> onBindViewModel() {
        return PCOnlineViewModel.class;
    }

    @Override
    public int onBindLayout() {
        return 2131427454;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(PCOnlineViewModel.class, PCOnlineModel.class);
    }
}
