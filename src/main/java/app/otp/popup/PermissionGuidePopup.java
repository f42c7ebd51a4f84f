/*
 * Shows the permission guide layout as a full-screen popup that either of its two buttons
 * dismisses, with an analytics event on the acknowledge button.
 */
package app.otp.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.R;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.commonui.popup.Popup;

public class PermissionGuidePopup extends Popup implements View.OnClickListener {
    public PermissionGuidePopup(Context context) {
        super(context, R.layout.popup_for_permission_guide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onInitView(View view) {
        super.onInitView(view);
        View ll = view.findViewById(R.id.guide_storage_layout);
        View line = view.findViewById(R.id.guide_storage_line);
        // When BuildConfig.hasQ() is true, the storage row and its divider line are hidden.
        if (BuildConfig.hasQ()) {
            ll.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_guide_know).setOnClickListener(this);
        view.findViewById(R.id.guide_close_button).setOnClickListener(this);
    }

    @Override
    public void show(View view) {
        setAnimationStyle(R.style.anim_popup_dir);
        // Anchors at the bottom-end of the given view's window, using the directional popup
        // animation.
        showAtLocation(view, Gravity.BOTTOM | Gravity.END, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_know:
                // Only the acknowledge button records an analytics event before dismissing. The
                // close button just dismisses, and other ids are ignored.
                SensorDataAnalytics.trackEvent("首次打开引导页", "安装_权限说明_知道了");
                dismiss();
                break;
            case R.id.guide_close_button:
                dismiss();
                break;
        }
    }
}
