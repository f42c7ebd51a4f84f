/*
 * Two-tab title bar: an inflated layout holds a sliding background view and a left and a right
 * label. A tap on the unselected label moves the selection, slides the background with
 * slideAnimator, bolds the selected label and reports index 0 or 1 to the listener.
 * setViewTitleBgTranslation lets an outside scroll position drive the same background directly.
 * The animator is built only after the first layout pass, by a posted task, so the taps and this
 * method depend on that task having run.
 */
package com.brivatia.resource.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.resource.R;

/**
 * @Description：自定义切换标题和对应内容的表布局
 */

public class SwitchIndicatorTitleBarView extends RelativeLayout {

    public TextView leftTextView;
    public TextView rightTextView;
    public OnTitleChangeListener listener;
    public View titleBgView;
    public ObjectAnimator slideAnimator;
    /**
     * slideDistance is the background width plus this gap; slideAnimator moves translationX
     * between 0 and that distance.
     */
    public int slideGap = 0;
    public int slideDistance;

    public SwitchIndicatorTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setViewTitleBgTranslation(float positionOffset) {
        // Ignored while a tap animation runs, so the scroll position and the animation don't both
        // set translationX.
        if (slideAnimator.isRunning()) {
            return;
        }
        // With a 150px background and a 12px gap the distance is 162px, so an offset of 0.5 moves
        // the background 81px.
        float animateOffset = slideDistance * positionOffset;
        titleBgView.setTranslationX(animateOffset);
        // Only the exact end offsets change the selection; values in between only move the
        // background.
        if (positionOffset == 0) {
            leftTextView.setSelected(true);
            rightTextView.setSelected(false);
            updateTextStyles();
        } else if (positionOffset == 1) {
            leftTextView.setSelected(false);
            rightTextView.setSelected(true);
            updateTextStyles();
        }
    }

    private void setupSlideAnimator(Context context) {
        slideGap = DisplayUtils.dp2px(4, context);
        // Runs from the task posted in initViews, after the background has been measured; before
        // layout its width would read 0.
        slideDistance = titleBgView.getMeasuredWidth() + slideGap;
        slideAnimator = ObjectAnimator.ofFloat(titleBgView, "translationX", 0, slideDistance);
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
    }

    // 抽取加粗逻辑
    public final void updateTextStyles() {
        leftTextView.setTypeface(leftTextView.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        rightTextView.setTypeface(rightTextView.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    // 初始化视图
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.resource_module_item_for_switch_indicator_view, this, true);

        titleBgView = view.findViewById(R.id.view_title_bg);
        leftTextView = view.findViewById(R.id.tv_hand_banding);
        rightTextView = view.findViewById(R.id.tv_scan_banding);

        // Posting defers the animator setup until the background has a measured width.
        titleBgView.post(() -> setupSlideAnimator(context));

        leftTextView.setOnClickListener(this::onLeftClick);
        rightTextView.setOnClickListener(this::onRightClick);

        // 标题内容初始化可选中状态
        leftTextView.setSelected(true);
        rightTextView.setSelected(false);

        // 设置字体加粗
        updateTextStyles();

    }

    public interface OnTitleChangeListener {

        void onTabSelected(int selectionIndex);
    }

    public final synchronized void onLeftClick(View v) {
        // A tap on the label that is already selected does nothing, so the animation and listener
        // do not fire twice.
        if (v.isSelected()) {
            return;
        }
        v.setSelected(true);
        rightTextView.setSelected(false);
        // reverse() plays from the current point back to translationX 0, under the left label.
        slideAnimator.reverse();
        updateTextStyles();
        if (listener != null) {
            listener.onTabSelected(0);
        }
    }

    public final synchronized void onRightClick(View v) {
        if (v.isSelected()) {
            return;
        }
        v.setSelected(true);
        leftTextView.setSelected(false);
        // start() plays from 0 to slideDistance, under the right label.
        slideAnimator.start();
        updateTextStyles();
        if (listener != null) {
            listener.onTabSelected(1);
        }
    }

    public void setTitles(String leftTitle, String rightTitle) {
        if (leftTextView != null) {
            leftTextView.setText(leftTitle);
        }
        if (rightTextView != null) {
            rightTextView.setText(rightTitle);
        }
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        this.listener = listener;
    }

}
