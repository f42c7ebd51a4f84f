/*
 * An image view that plays a frame animation as its background while loading and removes it when
 * loading ends. The constructor loads the animation once, and setLoading starts or stops it and
 * records the state in loading.
 */
package com.brivatia.appcommon.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brivatia.appcommon.R;

public class DiagnoseLoadingView extends ImageView {
    /*控制转圈的图片*/
    public AnimationDrawable loadingDrawable;
    /*是否在转圈*/
    public boolean loading;

    public DiagnoseLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if this resource is not an animation list.
        loadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.diagnose_loading_circle_anim);
    }

    /**
     * 设置动画
     *
     * @param isLoading 是否播放，true播放，false停止
     */
    public void setLoading(boolean isLoading) {
        if (loadingDrawable == null) {
            return;
        }
        this.loading = isLoading;
        if (isLoading) {
            setBackgroundDrawable(loadingDrawable);
            loadingDrawable.start();
        } else {
            // The background is cleared only if the animation was running, so a false call on an
            // idle view keeps whatever background it has.
            if (loadingDrawable.isRunning()) {
                loadingDrawable.stop();
                setBackgroundDrawable(null);
            }
        }
    }
}
