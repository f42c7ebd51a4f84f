/*
 * Inflates the loading_view layout into itself and spins its loading image while loading(true) is
 * in effect. loading(false) stops the spin.
 */
package com.brivatia.basevpn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivatia.basevpn.R;

/**
 * First-load view of a page: a spinning loading image while loading(true).
 */
public class LoadingInitView extends RelativeLayout {
    private final ImageView ivLoading;

    public LoadingInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // findViewById can find iv_loading at once.
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        ivLoading = findViewById(R.id.iv_loading);
    }

    public void loading(boolean loading) {
        if (loading) {
            // Pivots of 0.5 relative to self rotate the image around its own centre; each call
            // builds and starts a new animation, which replaces any one already running.
            RotateAnimation rotate = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000L);
            rotate.setRepeatCount(Animation.INFINITE);
            // The linear interpolator keeps the speed constant, one full turn per 1000 ms, with no
            // easing at each repeat.
            rotate.setInterpolator(new LinearInterpolator());
            ivLoading.startAnimation(rotate);
        } else {
            // clearAnimation stops the infinite rotation and leaves the image at its unrotated
            // position.
            ivLoading.clearAnimation();
        }
    }
}
