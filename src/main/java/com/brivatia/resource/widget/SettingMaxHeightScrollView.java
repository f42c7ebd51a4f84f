/*
 * Scroll view capped at 450dp tall: it grows with its content up to that height and scrolls beyond
 * it.
 */
package com.brivatia.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.brivatia.common.utils.DisplayUtils;

public class SettingMaxHeightScrollView extends ScrollView {

    public SettingMaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SettingMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is replaced by AT_MOST 450dp, so even an exact or larger
            // parent height gives at most 450dp. If the conversion throws, the original spec is
            // kept.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(450, getContext()), View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
