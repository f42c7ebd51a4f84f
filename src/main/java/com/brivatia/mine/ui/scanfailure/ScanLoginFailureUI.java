/*
 * Shows the screen that follows a failed scan login. It reads an optional message and a numeric
 * code from the fragment arguments, then picks the failure text and icon from them. The back and
 * close buttons both go to the main destination without a back-stack entry. The icon getters write
 * failureText as well, so initView must bind both views before it calls them.
 */
package com.brivatia.mine.ui.scanfailure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.UIUtils;

public class ScanLoginFailureUI extends BaseEntFragment {
    /**
     * Set from the "code" argument. It stays 0 when there are no arguments or the key is absent,
     * because Bundle.getInt defaults to 0.
     */
    public int code;
    public String message;
    public ImageView failureImage;
    public TextView failureText;

    @Override
    public int onBindLayout() {
        return R.layout.scan_login_failure;
    }

    @Override
    public void initView(View view) {
        // Views must be found before the icon getters below, since they also set failureText.
        failureImage = view.findViewById(R.id.img_failure);
        failureText = view.findViewById(R.id.tv_failure);
        Bundle arguments = getArguments();
        if (arguments != null) {
            message = arguments.getString("message");
            code = arguments.getInt("code");
        }
        // Any non-empty message selects the visitor text and icon. The code only matters when
        // there is no message: with a null message, code 107 still gives the visitor icon and any
        // other code gives the generic one.
        int drawableRes = TextUtils.isEmpty(message) ? getFailureIcon() : getVisitorFailureIcon();
        failureImage.setImageDrawable(UIUtils.getDrawable(mActivity, drawableRes));
        view.findViewById(R.id.img_back).setOnClickListener(this::onBackButtonClick);
        view.findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
    }

    private void onBackButtonClick(View view) {
        navigation2Fragment(R.id.main, false);
    }

    private void onCloseClick(View view) {
        navigation2Fragment(R.id.main, false);
    }

    public final int getVisitorFailureIcon() {
        failureText.setText(R.string.scan_failure_visitor_repeat);
        return R.drawable.ic_scan_visitor_failure;
    }

    /**
     * Sets failureText as a side effect, so failureText must already be bound. Code 107 shares the
     * visitor-repeat text and icon with getVisitorFailureIcon.
     */
    public final int getFailureIcon() {
        int resId;
        if (code == 107) {
            failureText.setText(R.string.scan_failure_visitor_repeat);
            resId = R.drawable.ic_scan_visitor_failure;
        } else {
            failureText.setText(R.string.scan_login_failure_code);
            resId = R.drawable.ic_scan_failure;
        }
        return resId;
    }
}
