/*
 * Static Android helpers for the screens: they test the account's edition, reach system services,
 * check installed packages, open store pages, and adjust popups and views. They keep no state
 * beyond constants. OpenMarket and goPgyToMarket both build their intent through openMarket, but
 * only OpenMarket catches the case where no store app is installed.
 */
package com.brivatia.pgycommon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.brivatia.common.utils.LogUtils;

public class UIUtils {

    private static final String TAG = "UIUtils";

    /**
     * Package of the manager app that goPgyToMarket opens in the store.
     */
    private static final String PGY_MANAGER_PACKAGE = "com.brivatia.pgymanager";

    /**
     * Service types of the account ("typeid"): 2 business edition, 4 customised edition.
     */
    private static final int TYPE_BIZ = 2;
    private static final int TYPE_CUSTOM = 4;

    /**
     * Only typeid 2 counts as business here; a customised account (4) does not.
     */
    public static boolean isBusinessType(int type) {
        return type == TYPE_BIZ;
    }

    public static boolean isCustomType(int type) {
        return type == TYPE_CUSTOM;
    }

    public static void copyMessage2Clipboard(Context context, String message) {
        // Nothing is copied when the clipboard service is unavailable; the clip gets a null label.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, message));
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details. A missing package raises
            // NameNotFoundException, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Store page of this app; without a store app nothing opens.
     */
    public static void OpenMarket(Activity activity) {
        try {
            openMarket(activity, activity.getPackageName());
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no market app, " + e.getMessage());
        }
    }

    /**
     * Store page of the manager app; throws ActivityNotFoundException without a store app.
     */
    public static void goPgyToMarket(Activity activity) {
        openMarket(activity, PGY_MANAGER_PACKAGE);
    }

    private static void openMarket(Activity activity, String packageName) {
        // The market scheme opens only if an installed app handles it; otherwise startActivity
        // throws ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK starts the store in its own task instead of on this activity's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Shows the popup over the whole window of parent.
     */
    public static void initPopWindowParams(View parent, PopupWindow popupWindow) {
        // Set before showing, because a focus change on a popup that is already showing applies
        // only on its next show or update; focus lets the popup take key events such as back.
        popupWindow.setFocusable(true);
        // CENTER with zero offsets places the popup in the middle of the window that holds parent.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static void dismissPopWindow(PopupWindow popupWindow) {
        // Null or hidden popups are skipped, so calling this twice is harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        // The view needs margin-capable layout params from its parent; other params fail this
        // cast.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        // Setting the params back requests a new layout, so the margins take effect.
        view.setLayoutParams(params);
    }

    public static void clearAnimations(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Short vibration as feedback (connection switched on).
     */
    public static void startVibrate(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Vibrates for 100 milliseconds, and only on devices that report a vibrator.
            vibrator.vibrate(100);
        }
    }
}
