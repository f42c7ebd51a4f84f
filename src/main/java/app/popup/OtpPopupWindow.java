/*
 * Shows a 160dp-wide popup near the top-right of the screen with three option rows. While it is
 * open, the host activity's window is dimmed. Each row dismisses the popup and passes its own view
 * to the listener, so the caller tells the options apart by view id. showAt lowers the window
 * alpha to 0.4 before showing. The overridden dismiss restores it to 1.0, so both closing by
 * option and closing by outside touch undim the screen.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.resource.R;

public class OtpPopupWindow extends PopupWindow {
    public Activity activity;

    public OtpPopupWindow(Activity context, DialogUtils.OnCommonDialogListener listener) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.resource_module_popupwindow_for_otp_function, null);
        // All three rows end in chooseOption with the clicked row view, so the listener
        // distinguishes scan, hand and check by the view's id.
        contentView.findViewById(R.id.ll_scan_layout).setOnClickListener(view -> {
            onScanClick(listener, view);
        });
        contentView.findViewById(R.id.ll_hand_layout).setOnClickListener(view -> {
            onHandClick(listener, view);
        });
        contentView.findViewById(R.id.ll_check_layout).setOnClickListener(view -> {
            onCheckClick(listener, view);
        });
        setWidth(DisplayUtils.dp2px(160, activity));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside closes the popup through the overridden dismiss, which also restores the
        // window alpha.
        setOutsideTouchable(true);
    }

    private void onScanClick(DialogUtils.OnCommonDialogListener listener, View view) {
        chooseOption(view, listener);
    }

    private void onHandClick(DialogUtils.OnCommonDialogListener listener, View view) {
        chooseOption(view, listener);
    }

    private void onCheckClick(DialogUtils.OnCommonDialogListener listener, View view) {
        chooseOption(view, listener);
    }

    /**
     * The popup is dismissed, and the dimming removed, before the listener runs; a null listener
     * just closes it.
     */
    public final void chooseOption(View v, DialogUtils.OnCommonDialogListener listener) {
        dismiss();
        if (null != listener) {
            listener.onClick(v);
        }
    }

    /**
     * Routes every close of this popup through the alpha reset, so the activity never stays dimmed
     * after the popup is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(false);
    }

    /**
     * A true flag sets the window alpha to 0.4 and false sets 1.0; FLAG_DIM_BEHIND is added in
     * both cases before the attributes are reapplied.
     */
    public final void setBackgroundAlpha(boolean flag) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = flag ? 0.4f : 1.0f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * x is the screen width minus 176dp, which is the 160dp popup width plus a 16dp right margin.
     * For example, a 1080px screen at density 3 gives 1080 - 528 = 552, so the popup ends at
     * 1032px. y places the popup 40dp below the status bar.
     */
    public void showAt(View v) {
        setBackgroundAlpha(true);
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int x = screenWidth - DisplayUtils.dp2px(176, activity);
        int y = StatusBarUtil.getStatusBarHeight(activity) + DisplayUtils.dp2px(40, activity);
        showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
    }
}
