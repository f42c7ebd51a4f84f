/*
 * Shows a page describing another device signed in to the account, built from a JSON string passed
 * in the fragment arguments. Tapping the device text asks PCOnlineViewModel to sign that device
 * out. The fragment watches the view model's reminder event. When it emits true, the fragment
 * sends an "online-reminder" message through ObserverManager and closes itself. The factory
 * registration in onBindViewModelFactory lets the view model be built with a PCOnlineModel.
 */
package com.brivatia.resource.ui.pconline;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DateUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.resource.R;
import app.binding.InfoBaseBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 设备在线提示页面
 */
@Route(destinationText = "resource_module_pconline_fragment")
public class PCOnlineUI extends BaseEntMvvmFragment<InfoBaseBinding, PCOnlineViewModel> {

    @Override
    public Class<PCOnlineViewModel> onBindViewModel() {
        return PCOnlineViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory viewModelFactory = AppViewModelFactory.getInstance();
        // Maps the view model class to its model class so the shared factory can construct
        // PCOnlineViewModel with a PCOnlineModel.
        viewModelFactory.register(PCOnlineViewModel.class, PCOnlineModel.class);
        return viewModelFactory;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_pc_online;
    }

    @Override
    public void initView(View contentView) {
        // With no arguments the method stops here, so the toolbar, the close and logout listeners
        // and the reminder observer are never set up.
        if (getArguments() == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.toolbarBinding.root.getLayoutParams();
        // Sets the toolbar's top margin to the status bar height, which pushes it below the status
        // bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.toolbarBinding.root.setLayoutParams(layoutParams);
        mBinding.toolbarBinding.root.requestLayout();
        mBinding.toolbarBinding.titleText.setText("");
        mBinding.toolbarBinding.root.setOnClickListener(this::onCloseClick);
        // A missing key yields "", which makes new JSONObject throw in bindDeviceInfo; the
        // exception is caught there and the texts stay unset.
        String content = getArguments().getString("RECEIVER_DEVICE_CHECK_CONTENT_KEY", "");
        bindDeviceInfo(content);
        mBinding.deviceText.setOnClickListener(this::onLogoutClick);
        // The view model emits true here after a successful sign-out or an error with code 204.
        mViewModel.getReminderEvent().observe(this, this::onOnlineReminder);
    }

    /**
     * 退出设备回调
     */
    private void onLogoutClick(View view) {
        SensorDataAnalytics.trackClick("首页", "首页_PC登录_退出PC登录_确定");
        mViewModel.requestOnlineStatus();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * 观察者触发提醒回调
     */
    private void onOnlineReminder(Boolean needReminder) {
        // Only true triggers the broadcast and closing the page; false is ignored.
        if (needReminder) {
            ObserverManager.sendMessage("online-reminder");
            onBackPressed();
        }
    }

    /**
     * 填充设备信息
     */
    public final void bindDeviceInfo(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString and getLong throw when device_name, location or timestamp is missing,
            // which skips every view update below. A missing platform only yields an empty string
            // through optString.
            String deviceName = jsonObject.getString("device_name");
            String location = jsonObject.getString("location");
            long timestamp = jsonObject.getLong("timestamp");
            String deviceType = jsonObject.optString("platform");
            String deviceHint = getString(R.string.resource_module_pc_online_page_exit_prefix) + deviceType;
            String message;
            // Debug mode uses the custom description and the wait icon, and leaves the exit suffix
            // off the hint.
            if (AppInstance.getInstance().isDebugMode()) {
                message = deviceType + getString(R.string.resource_module_pc_online_page_desc_custom);
                mBinding.statusImage.setImageResource(R.drawable.resource_module_device_check_page_wait_icon_custom);
            } else {
                message = deviceType + getString(R.string.resource_module_pc_online_page_desc);
                deviceHint = deviceHint + getString(R.string.resource_module_pc_online_page_exit);
            }
            mBinding.deviceTitleText.setText(message);
            mBinding.deviceText.setText(deviceHint);
            mBinding.accountTitleText.setText(deviceName);
            mBinding.accountText.setText(location);
            // The timestamp arrives in seconds and is scaled to milliseconds, so 1700000000
            // becomes 1700000000000 before formatting.
            mBinding.timeText.setText(DateUtils.formatDateTime(timestamp * 1000L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
