/*
 * Shrinks the activity's content view to the area left visible when the soft keyboard covers part
 * of the window. init must run after the content view is set: it takes the first child of
 * android.R.id.content and registers this object as a global layout listener, and each layout pass
 * then recomputes that child's height. restoreHeight puts the child back to MATCH_PARENT and
 * destroy unregisters the listener; both leave the view alone if init never ran.
 */
package com.brivatia.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据软键盘弹出后的可见区域调整内容视图高度
 */
public class KeyBoardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity activity;
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always resizes.
     */
    private int usableHeightPrevious;

    public KeyBoardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            usableHeightSansKeyboard = usableHeightSansKeyboard - NavigationBarUtils.getNavigationBarHeight(activity);
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter counts as the keyboard being open: with a 2000 px root
            // and a 100 px navigation bar the base is 1900, a visible height of 1100 gives a
            // difference of 800, above 475, so the child becomes 1100 px; a visible 1800 gives 100
            // and sets 1900.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }

    }

    public void init() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    @Override
    public void onGlobalLayout() {
        possiblyResizeChildOfContent();
    }

    public void restoreHeight() {
        if (mChildOfContent != null) {
            frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
        }
    }

    public void destroy() {
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        activity = null;
    }

}
