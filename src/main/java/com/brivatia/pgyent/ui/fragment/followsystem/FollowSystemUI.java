/*
 * Shows a settings screen with one switch whose state is stored as a boolean preference under
 * "auto_start". initView binds the layout, moves the title bar below the status bar, restores the
 * switch from storage and then writes every later toggle back while sending an analytics event.
 * Tapping the title bar container leaves the screen, and setStatusBar sets the status bar color to
 * white.
 */
package com.brivatia.pgyent.ui.fragment.followsystem;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import app.main.core.databinding.FragmentFollowSystemBinding;

public class FollowSystemUI extends BaseEntFragment
{
    public FragmentFollowSystemBinding binding;

    @Override
    public int onBindLayout()
    {
        return R.layout.fragment_follow_system;
    }

    @Override
    public void initView(View rootView)
    {
        binding = FragmentFollowSystemBinding.bind(rootView);
        // The cast assumes the title bar's parent is a ConstraintLayout. A top margin equal to the
        // status bar height keeps the title bar from drawing under the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleBar.container.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleBar.container.setLayoutParams(layoutParams);
        binding.titleBar.container.requestLayout();
        binding.titleBar.title.setText(R.string.sys_follow_setting_txt);
        boolean checked = SPUtils.getBoolean("auto_start", false);
        binding.autoStartSwitch.setChecked(checked);
        // The listener is attached after setChecked, so restoring the saved state neither sends an
        // event nor rewrites the preference.
        binding.autoStartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SensorDataAnalytics.sendSensorEvent("我的", isChecked ? "随系统启动_开启_确定" : "随系统启动_关闭_确定");
            SPUtils.putBoolean("auto_start", isChecked);
        });
        binding.titleBar.container.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void setStatusBar()
    {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
