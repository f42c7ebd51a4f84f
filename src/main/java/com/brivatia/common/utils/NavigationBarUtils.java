/*
 * Answers questions about the navigation bar and status bar using framework resources, the display
 * size and the decor view. isNavigationBarShow is the central check: getNavigationBarHeight and
 * hideNavigationBar act only when it returns true, while checkDeviceHasNavigationBar and
 * isNavigationBarExist give separate answers from their own sources. Resource lookups name the
 * "android" package, so values come from the system framework, not the app.
 */
package com.brivatia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 判断是否有导航栏的工具类
 */
public class NavigationBarUtils {

    private static final String XIAOMI_FULLSCREEN_GESTURE = "force_fsg_nav_bar";
    /**
     * Resource entry name of the decor-view child that isNavigationBarExist looks for.
     */
    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * 检查设备是否存在虚拟按键栏
     *
     * @param context 上下文
     * @return true 存在
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource is absent, in which case the default false is
        // kept.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            // 这一步是判断布尔值的变量
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // 系统属性 qemu.hw.mainkeys 可覆盖资源配置
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A value of "1" means hardware keys are present, so no soft bar; "0" forces it on;
            // any other value, or a reflection failure caught below, leaves the resource value in
            // place.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }


    /**
     * 获取虚拟按键栏高度
     *
     * @param activity 当前Activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 for a null activity or when isNavigationBarShow reports no visible bar,
        // instead of the framework's configured height.
        if (activity != null && isNavigationBarShow(activity)) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            //获取NavigationBar的高度
            int height = resources.getDimensionPixelSize(resourceId);
            return height;
        } else
            return 0;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        // A null context yields 0; otherwise the height is the framework's status_bar_height
        // dimension in pixels.
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 隐藏导航栏
     */
    public static void hideNavigationBar(Activity activity) {
        if (isNavigationBarShow(activity)) {
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
            // earlier on the decor view are cleared here.
            activity.getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 判断当前界面是否有NavigationBar存在
     *
     * @param activity
     * @return 返回值 true：显示了  false：没显示
     */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).getContext().getPackageName();
            // -1 is View.NO_ID; children without an id are skipped because getResourceEntryName
            // would throw for it.
            if (vp.getChildAt(i).getId() != -1) {
                String id = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                if (NAVIGATION.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否存在导航栏
     *
     * @param activity Activity
     * @return true 存在
     */
    public static boolean isNavigationBarShow(Activity activity) {
        // On API 17+ this compares the display size with the real screen size; earlier versions
        // fall back to hardware-key checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // 4.2以上
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            // getSize gives the area available to the app, which leaves out the navigation bar,
            // while getRealSize gives the full screen; e.g. a height of 2210 against a real 2340
            // means a 130-pixel bar is shown.
            display.getSize(size);
            // 真实的屏幕尺寸
            display.getRealSize(realSize);

            // 显示区域高度小于屏幕真实高度时认为导航栏在显示
            return size.y != realSize.y;
        } else {
            // Before API 17 there is no real size to compare, so a device with neither a permanent
            // menu key nor a back key is taken to have a soft navigation bar.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            return !(menu || back);
        }
    }


    private static boolean xiaomiNavigationGestureEnabled(Context context) {
        // A missing setting defaults to 0, which reads as disabled; any non-zero value counts as
        // enabled.
        int id = Settings.Global.getInt(context.getContentResolver(), XIAOMI_FULLSCREEN_GESTURE, 0);
        boolean result = id != 0;
        return result;
    }

}
