/*
 * Click listener bound to a fixed position, which it passes along with the clicked view to a
 * callback, so one callback can serve many list items.
 */
package app.ui.listener;

import android.view.View;

/**
 * 将点击事件连同位置一起转发给回调的{@link View.OnClickListener}
 */
public final class PositionClickListener implements View.OnClickListener {

    public interface PositionClickCallback {
        void onPositionClick(int position, View view);
    }

    public final PositionClickCallback callback;
    public final int position;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The callback must be non-null, since it is called without a check.
        callback.onPositionClick(this.position, view);
    }
}
