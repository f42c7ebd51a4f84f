/*
 * Ties a fixed list position to a click listener, so one shared Callback learns which position's
 * view was clicked.
 */
package app.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public final Callback callback;
    /**
     * The position is fixed when the listener is built, so the same value is reported even if the
     * item later moves.
     */
    public final int position;

    public PositionClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onPositionClick(position, v);
    }

    public interface Callback {

        /**
         * 设置的点击事件监听
         * @param position 点击的索引
         * @param v 点击的item
         */
        void onPositionClick(int position, View v);
    }
}
