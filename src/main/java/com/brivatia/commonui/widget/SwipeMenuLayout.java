/*
 * Measures the first child to the inner width and the others at their own widths, sums those
 * widths into menuWidth, and lays all children in one row so the menus start past the right edge.
 * Horizontal drags beyond the touch slop move scrollX within 0 to menuWidth; a release snaps open
 * or closed with a 200 ms animator that smoothScrollTo and quickClose share. The drag clamp reads
 * menuWidth, so it depends on a measure pass having run.
 */
package com.brivatia.commonui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child is the content (full width) and whose further children are menu
 * buttons laid out to its right; a left swipe reveals the menus, a right swipe or quickClose
 * hides them.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Horizontal distance in pixels a finger must travel before the gesture counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Summed measured width of the visible menu children; the upper bound of scrollX.
     */
    private int menuWidth;
    /**
     * x at the press; the slop test measures from here.
     */
    private float downX;
    /**
     * x at the previous event, so each move scrolls by its own delta only.
     */
    private float lastX;
    /**
     * Set once a gesture passes the slop in either intercept or touch handling; cleared on
     * release.
     */
    private boolean dragging;
    /**
     * Current snap animation; cancelled before a new snap or a quick close so two never drive
     * scrollX at once.
     */
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable so the row consumes the down event itself and keeps receiving the moves in
        // onTouchEvent even when no child takes them.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Recomputed on every pass; GONE children add nothing.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // The content spans the width less padding, so with the menu closed it exactly fills
            // the row.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
            // The row height is the tallest visible child; onLayout then stretches every child to
            // that height.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With width 1080, no padding and two 180 px menus, the content covers 0-1080 and the
            // menus 1080-1260 and 1260-1440, shown only by scrolling.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + height);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts; once past the slop the parent is told not to
                // intercept and this view takes the rest of the gesture.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content while the menu is open only closes the menu.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothScrollTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left lowers x and so raises scrollX, revealing the menus;
                    // the result is clamped to 0..menuWidth.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps to the nearer end: with menuWidth 360, a release at scrollX 200 opens
                    // fully and one at 150 closes.
                    smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current scroll, so an interrupted snap continues from where it stopped.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }

    /**
     * Closes the menu at once, without animation (e.g. before the row is reused).
     */
    public void quickClose() {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }
}
