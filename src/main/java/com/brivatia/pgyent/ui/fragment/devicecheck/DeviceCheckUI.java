/*
 * Shows a device-check request parsed from a JSON string and lets the user allow or reject it. The
 * JSON first comes from the "RECEIVER_DEVICE_CHECK_CONTENT_KEY" argument and can later be replaced
 * by a broadcast on "BROADCAST_FOR_REFRESH_DEVICE_CHECK_PAGE". Each time, refreshDetails parses it
 * into the fields and switches the page between pending and expired. Allow and reject send the
 * parsed code and member to DeviceCheckViewModel.verifyDevice. The view model's verifyResult
 * LiveData drives applyDetails, and the back and close buttons both go through the host activity's
 * back handling.
 */
package com.brivatia.pgyent.ui.fragment.devicecheck;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.login.databinding.GuidelineBindingBase;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DateUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCheckUI extends BaseEntMvvmFragment<GuidelineBindingBase, DeviceCheckViewModel> {

    /**
     * Filled by refreshDetails from content; member and code are sent with the decision, so they
     * stay null until a parse reaches them.
     */
    public String member;
    public String code;
    public String deviceName;
    public String location;
    /**
     * Held in seconds: it is multiplied by 1000 before being compared with currentTimeMillis and
     * before formatting.
     */
    public long timestamp;
    public String content;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_device_check;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<DeviceCheckViewModel> onBindViewModel() {
        return DeviceCheckViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory viewModelFactory = AppViewModelFactory.getInstance();
        viewModelFactory.register(DeviceCheckViewModel.class, DeviceCheckModel.class);
        return viewModelFactory;
    }

    @Override
    public void initView(View view) {
        if (getArguments() == null) {
            return;
        }
        // The cast requires the back image to sit in a ConstraintLayout; its top margin becomes
        // the status bar height so it is drawn below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.titleBar.backImage.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backImage.setLayoutParams(layoutParams);
        mBinding.titleBar.backImage.requestLayout();
        mBinding.titleBar.titleText.setText("");
        mBinding.titleBar.backImage.setOnClickListener(this::onBackButtonClick);
        // Defaults to "", which JSONObject rejects, so refreshDetails then only prints the
        // exception and leaves the views as laid out.
        content = getArguments().getString("RECEIVER_DEVICE_CHECK_CONTENT_KEY", "");
        refreshDetails();
        // Registered after the first render; later broadcasts replace content and re-render.
        ObserverManager.registerObserver("BROADCAST_FOR_REFRESH_DEVICE_CHECK_PAGE", observer);
        mBinding.allowButton.setOnClickListener(this::onConfirmClick);
        mBinding.rejectButton.setOnClickListener(this::onRejectClick);
        mBinding.closeButton.setOnClickListener(this::onCloseClick);
        // Observed with the fragment as lifecycle owner, so values go to applyDetails only while
        // the fragment is active.
        mViewModel.getVerifyResult().observe(this, this::applyDetails);
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void onConfirmClick(View v) {
        // Sends the code and member from the last successful parse.
        mViewModel.verifyDevice(true, code, member);
    }

    private void onRejectClick(View v) {
        mViewModel.verifyDevice(false, code, member);
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    /**
     * obj[0] must be the new JSON string, which replaces content before the page is re-rendered.
     */
    public final ObserCallback observer = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            content = (String) obj[0];
            refreshDetails();
        }
    };

    /**
     * Acts only on true, which the view model posts when the server answers with code 400076. It
     * re-parses the stored content rather than any response and shows the expired state whatever
     * the timestamp.
     */
    private void applyDetails(Boolean isVerifySuccess) {
        if(isVerifySuccess){
            try {
                JSONObject jsonObject = new JSONObject(content);
                member = jsonObject.getString("member");
                code = jsonObject.getString("code");
                deviceName = jsonObject.getString("device_name");
                location = jsonObject.getString("location");
                timestamp = jsonObject.getLong("timestamp");
                mBinding.statusImage.setImageResource(R.drawable.device_check_expired_icon);
                mBinding.statusText.setText(R.string.device_check_status_expired);
                mBinding.allowButton.setVisibility(View.GONE);
                mBinding.rejectButton.setVisibility(View.GONE);
                mBinding.closeButton.setVisibility(View.VISIBLE);
                mBinding.memberText.setText(member);
                mBinding.deviceNameText.setText(deviceName);
                mBinding.locationText.setText(location);
                mBinding.timeText.setText(DateUtils.formatDateTime(timestamp * 1000L));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void refreshDetails() {
        // If any key is missing, the fields parsed before it keep their new values while the views
        // keep their previous state.
        try {
            JSONObject jsonObject = new JSONObject(content);
            member = jsonObject.getString("member");
            code = jsonObject.getString("code");
            deviceName = jsonObject.getString("device_name");
            location = jsonObject.getString("location");
            // For example, timestamp 1000 is 1,000,000 ms; at a current time of 1,300,001 ms the
            // gap is 300,001 > 300,000, so the page shows expired, while a gap of exactly 300,000
            // stays pending.
            timestamp = jsonObject.getLong("timestamp");
            // requests older than five minutes can no longer be answered
            if (System.currentTimeMillis() - timestamp * 1000 > 5 * 60 * 1000) {
                mBinding.statusImage.setImageResource(R.drawable.device_check_expired_icon);
                mBinding.statusText.setText(R.string.device_check_status_expired);
                mBinding.allowButton.setVisibility(View.GONE);
                mBinding.rejectButton.setVisibility(View.GONE);
                mBinding.closeButton.setVisibility(View.VISIBLE);
            } else {
                mBinding.statusImage.setImageResource(R.drawable.device_check_pending_icon);
                mBinding.statusText.setText(R.string.device_check_status_pending);
                mBinding.allowButton.setVisibility(View.VISIBLE);
                mBinding.rejectButton.setVisibility(View.VISIBLE);
                mBinding.closeButton.setVisibility(View.GONE);
            }
            mBinding.memberText.setText(member);
            mBinding.deviceNameText.setText(deviceName);
            mBinding.locationText.setText(location);
            mBinding.timeText.setText(DateUtils.formatDateTime(timestamp * 1000L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Hands back handling to the host activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag and instance that initView registered.
        ObserverManager.unregisterObserver("BROADCAST_FOR_REFRESH_DEVICE_CHECK_PAGE", observer);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
