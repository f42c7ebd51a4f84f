/*
 * Converts between dp, sp and px, reads screen, status-bar and navigation-bar sizes, rescales an
 * activity's density so that a 375-unit width fills the screen, and switches windows in and out of
 * full screen through window flags and system-UI visibility flags. The density code stores the
 * application's original density and scaled density in static fields on its first call and reuses
 * them for every later activity. The full-screen helpers work in pairs: setFullScreenStatus is
 * undone by quitFullScreenStatus, and setFullScreen by quitFullScreen, with version checks
 * choosing which flags each path touches.
 */
package com.brivatia.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Application density captured on the first setDensityMetrics call; zero means it has not been
     * captured yet, and that zero also triggers the one-time callback registration.
     */
    private static float appDensity;
    /**
     * Application scaled density, refreshed when the font scale changes so that its ratio to
     * appDensity follows the user's font setting.
     */
    private static float appScaleDensity;
    /**
     * Design width in dp that setDensityMetrics maps onto the full screen width.
     */
    private static final float WIDTH = 375;

    /**
     * 根据dp转成px
     */
    public static int dp2px(int dp, Context context) {
        // The float from applyDimension is truncated, not rounded: 10 dp at density 2.75 gives
        // 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }


    /**
     * 获取Android设备的屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager == null) {
            // The 1280 here and the 720 in the height methods are fixed fallbacks, used only when
            // no WindowManager is available.
            return 1280;
        }
        return mWindowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 获取Android设备的屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int size = 720;
        if (mWindowManager == null) {
            return size;
        }
        return mWindowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 获取Android设备的真实宽度
     */
    public static int getRealScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager == null) {
            return 1280;
        }
        // getRealMetrics reports the full display including system decoration areas, while
        // getDisplayScreenHeight uses getMetrics for the area available to the app.
        mWindowManager.getDefaultDisplay().getRealMetrics(
                outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取Android设备的真实高度
     */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int size = 720;
        if (mWindowManager == null) {
            return size;
        }
        mWindowManager.getDefaultDisplay().getRealMetrics(
                outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取Android设备的有效屏幕高度
     */
    public static int getDisplayScreenHeight(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int size = 720;
        if (mWindowManager == null) {
            return size;
        }
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getBottomNavigationHeight(Context context) {
        int showId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // A zero id means the framework has no such resource; the bar height is read only when the
        // framework flag says a navigation bar is shown.
        if (0 != showId && context.getResources().getBoolean(showId)) {
            int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        if (null != activity) {
            Rect frame = new Rect();
            // The top of the visible display frame is the space taken above the window, so the
            // result depends on the window's current layout; a null activity gives 0.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.top;
        } else {
            return 0;
        }
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the framework dimension directly, so no window or layout is needed; a missing
        // resource id gives 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 设置统一的密度
     */
    public static void setDensityMetrics(final Application application, Activity activity) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaleDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    // Only scaledDensity is refreshed; appDensity stays fixed as the base of the
                    // ratio used below.
                    if (null != configuration && configuration.fontScale > 0) {
                        appScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // Example: a 1080 px wide screen gives density 1080/375 = 2.88 and densityDpi (int) 460.8
        // = 460; with an original scaled-to-plain ratio of 1.15, scaledDensity becomes 3.312.
        float targetDensity = appDisplayMetrics.widthPixels / WIDTH;
        float targetScaleDensity = targetDensity * (appScaleDensity / appDensity);
        int targetDensityDpi = (int) (160 * targetDensity);
        // Only the activity's own metrics object is changed, so each activity needs this call
        // before its dp and sp values follow the new density.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * 设置全屏
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置在5.0版本及以上时，状态栏透明
        if (BuildConfig.hasLollipop()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 退出全屏
     */
    public static void quitFullScreen(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Clears only FLAG_FULLSCREEN in the attributes and leaves the other window flags as they
        // were.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 设置全屏状态
     */
    public static void setFullScreenStatus(Activity activity) {
        // When BuildConfig.hasM() is true, only system-UI flags are set; the other branch also
        // applies the window flags from setFullScreen, which quitFullScreenStatus removes through
        // quitFullScreen on its matching branch.
        if (BuildConfig.hasM()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        } else {
            int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            // 在4.4版本以上
            if (BuildConfig.hasKitKat()) {
                uiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiFlag);
            setFullScreen(activity);
        }

    }

    public static void fullScreenStatus(Activity activity) {
        // Same flags as the first branch of setFullScreenStatus, applied without any version
        // check.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏, 显示状态栏
     */
    public static void quitFullScreenStatusView(Activity activity) {
        Window window = activity.getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            // Clears only the status-bar flag and keeps any navigation and layout flags already
            // set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                    (~View.SYSTEM_UI_FLAG_FULLSCREEN)); // show status bar
        }
    }

    /**
     * 恢复全屏状态栏和导航栏
     */
    public static void quitFullScreenStatus(Activity activity) {
        if (!BuildConfig.hasM()) {
            // Zero clears every system-UI flag before the window flags from setFullScreen are
            // removed.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
            quitFullScreen(activity);
        } else {
            showNavigationBar(activity);
        }
    }


    /**
     * 显示虚拟按键
     */
    public static void showNavigationBar(Activity activity) {
        int uiFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
        // XOR flips each flag instead of clearing it, so the bar is shown only when these flags
        // are set, as after setFullScreenStatus; on a view without them it would set them.
        // SYSTEM_UI_FLAG_FULLSCREEN is left unchanged.
        uiFlag = uiFlag ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiFlag = uiFlag ^ View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiFlag = uiFlag ^ View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (BuildConfig.hasKitKat()) {
            uiFlag ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlag);
    }


    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 14 sp at
        // scaledDensity 2.75 is 38.5, which gives 39.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of sp2px with the same rounding: 39 px at 2.75 is 14.18, which gives 14.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
