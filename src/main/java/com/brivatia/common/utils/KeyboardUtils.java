/*
 * Shows or hides the soft keyboard through InputMethodManager, and hides it when a touch lands
 * outside a given text field.
 */
package com.brivatia.common.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * Does nothing unless view is an EditText; it compares the event's raw coordinates with the
     * field's rectangle from getLocationInWindow plus its size, and hides the keyboard only when
     * the touch falls outside. Any exception is printed and swallowed.
     */
    public static void hideKeyboard(MotionEvent event, View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        int[] l = {0, 0};
        try {
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            boolean isInEt = event.getRawX() >= left && event.getRawX() <= right
                    && event.getRawY() >= top && event.getRawY() <= bottom;
            if (!isInEt) {
                KeyboardUtils.hideSoftInput(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && null != v) {
            // SHOW_FORCED marks the request as forced, so the keyboard is meant to stay up until
            // it is hidden explicitly, for instance through hideSoftInput.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }

    }

}
