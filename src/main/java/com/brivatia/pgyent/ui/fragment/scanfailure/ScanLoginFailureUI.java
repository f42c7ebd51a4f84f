package com.brivatia.pgyent.ui.fragment.scanfailure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;

import app.core.main.databinding.ScanLoginFailureBinding;

public class ScanLoginFailureUI extends BaseEntFragment {
    public int code;
    public String message;
    public ScanLoginFailureBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.scan_login_failure;
    }

    @Override
    public void initView(View view) {
        // Binding must be assigned before the icon getters below, since they also set failureText.
        binding = ScanLoginFailureBinding.bind(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            message = arguments.getString("message");
            // Absent code reads as 0, which takes the generic failure branch.
            code = arguments.getInt("code");
        }
        // An empty or missing message picks the code-based icon; otherwise the visitor icon and
        // text are used.
        int drawableRes = TextUtils.isEmpty(message) ? getFailureIcon() : getVisitorFailureIcon();
        binding.failureImage.setImageDrawable(UIUtils.getDrawable(mActivity, drawableRes));
        binding.backButton.setOnClickListener(this::onBackButtonClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onBackButtonClick(View view) {
        navigation2Fragment(R.id.MainFragment, false);
    }

    private void onCloseClick(View view) {
        navigation2Fragment(R.id.MainFragment, false);
    }

    public final int getVisitorFailureIcon() {
        binding.failureText.setText(R.string.scan_failure_visitor_repeat);
        return R.drawable.ic_scan_visitor_failure;
    }

    public final int getFailureIcon() {
        int resId;
        // Code 107 shares the visitor-repeat text and icon.
        if (code == 107) {
            binding.failureText.setText(R.string.scan_failure_visitor_repeat);
            resId = R.drawable.ic_scan_visitor_failure;
        } else {
            binding.failureText.setText(R.string.scan_login_failure_code);
            resId = R.drawable.ic_scan_failure;
        }
        return resId;
    }
}
