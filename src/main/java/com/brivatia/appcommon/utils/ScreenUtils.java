/*
 * Reads the display size from the context's resources and tests whether a raw touch point lies
 * inside a view's rectangle on screen.
 */
package com.brivatia.appcommon.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // These are pixel sizes from the resources' DisplayMetrics, so width and height swap when
        // the configuration changes orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 触摸点是否落在 view 的屏幕区域内
     */
    public static boolean isTouchInView(MotionEvent event, View view) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Raw coordinates and getLocationOnScreen both use screen space, so the test works
        // whichever view received the event. The edges are inclusive: a view 100 px wide at x 20
        // accepts x from 20 through 120.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
