/*
 * Shows the account-unregistration notice page reached through the
 * "mine_module_unregister_account_fragment" route. initView binds the view built from the layout
 * that onBindLayout names, moves the back button below the status bar and wires it to the back
 * action; setStatusBar paints the status bar white.
 */
package com.brivatia.mine.ui.unregisteraccount;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;

import app.databinding.NoticeBinding;

/**
 * 注销账号界面
 */
@Route(destinationText = "mine_module_unregister_account_fragment")
public class UnregisterAccountUI extends BaseEntFragment {
    public NoticeBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_unregister_account;
    }

    @Override
    public void initView(View view) {
        binding = NoticeBinding.bind(view);
        //状态栏高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.backImage.getLayoutParams();
        // The top margin equals the status bar height, so the back button starts just below the
        // status bar instead of under it.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backImage.setLayoutParams(layoutParams);
        binding.backImage.requestLayout();
        binding.backImage.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Runs after the base implementation, so this white color is the last one applied.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
}
