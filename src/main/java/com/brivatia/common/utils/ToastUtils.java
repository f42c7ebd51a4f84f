/*
 * Shows a toast right away from a string or a string resource, short or long, with the given
 * context.
 */
package com.brivatia.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
