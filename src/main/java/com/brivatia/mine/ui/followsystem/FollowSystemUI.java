/*
 * Settings screen with one switch for starting the app with the system. initView loads the flag
 * stored under the "auto_start" key into the switch, then writes each change back and logs an
 * analytics event for on and off. The description under the switch differs in debug mode, and the
 * back button is placed below the status bar the same way as on the feedback page.
 */
package com.brivatia.mine.ui.followsystem;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import app.databinding.SwitchItemBinding;
import com.brivatia.pgycommon.utils.SPUtils;

/**
 * @Description Follow system boot UI
 */
@Route(destinationText = "mine_module_follow_system_setting_fragment")
public class FollowSystemUI extends BaseEntFragment {

    /**
     * Assigned in initView; null until then.
     */
    public SwitchItemBinding binding;

    /** Handle back click */
    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_follow_system_setting;
    }

    @Override
    public void initView(View contentView) {
        binding = SwitchItemBinding.bind(contentView);

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams)
                binding.titleLayout.ivBack.getLayoutParams();
        titleLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleLayout.ivBack.setLayoutParams(titleLayoutParams);
        binding.titleLayout.ivBack.requestLayout();

        binding.titleLayout.tvTitle.setText(R.string.mine_module_follow_page_item_title);
        // A missing preference counts as off.
        boolean isAutoBootEnable = SPUtils.getBoolean("auto_start", false);
        binding.btnSwitch.setChecked(isAutoBootEnable);

        // The listener is attached after setChecked, so restoring the saved state neither logs an
        // event nor rewrites the preference; only user changes do.
        binding.btnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Statistical Management
            SensorDataAnalytics.trackEvent("\u6211\u7684",
                    isChecked ? "\u968f\u7cfb\u7edf\u542f\u52a8_\u5f00\u542f" : "\u968f\u7cfb\u7edf\u542f\u52a8_\u5173\u95ed");
            // Saved at once on each toggle; this class reads it again only in the next initView.
            SPUtils.putBoolean("auto_start", isChecked);
        });
        binding.titleLayout.ivBack.setOnClickListener(this::onBackClicked);

        // Debug builds get a different description string under the switch.
        if (AppInstance.getInstance().isDebugMode()) {
            binding.tvAutoDesc.setText(R.string.mine_module_follow_page_item_custom_desc);
        } else {
            binding.tvAutoDesc.setText(R.string.mine_module_follow_page_item_desc);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
