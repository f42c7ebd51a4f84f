/*
 * Inflates a title-and-description layout into a transparent, full-width popup and anchors it to
 * the top of the activity's decor view. Callers fill and show it with showPermissionTip and take
 * it down with dismissIfShowing. The same window can be refilled for one permission after another.
 */
package com.brivatia.appcommon.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatia.appcommon.R;

/**
 * Full-width tip at the top of the activity telling why a permission is asked, shown while the
 * system permission dialog is up.
 */
public class PermissionPopupwindow extends PopupWindow {

    public Activity activity;
    public TextView titleView;
    public TextView descView;

    public PermissionPopupwindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_for_permission_tip, null);
        titleView = contentView.findViewById(R.id.tv_permission_name);
        descView = contentView.findViewById(R.id.tv_permission_desc);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // With a transparent drawable, only the inflated layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Both texts are replaced on every call, but showAtLocation runs only while the popup is
     * hidden. A second request while it is visible therefore swaps the wording in place.
     */
    public void showPermissionTip(int titleRes, int descRes) {
        titleView.setText(titleRes);
        descView.setText(descRes);
        if (!isShowing()) {
            // The decor view is used only as the anchor that supplies the window token, so the
            // activity's window must already be attached. Gravity.TOP with zero offsets pins the
            // popup to the top edge.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
