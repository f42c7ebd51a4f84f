/*
 * A ViewPager whose user swiping can be switched off: while the flag is false, both touch
 * interception and touch handling return false, so drag gestures never move the pages.
 */
package com.brivatia.pgycommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AutoSlideViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager acts like a normal ViewPager until setSlide(false) is called.
     */
    private boolean isSlide = true;

    public AutoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSlide && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSlide && super.onTouchEvent(event);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }
}
