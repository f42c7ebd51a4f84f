/*
 * Sets a throttled click listener on each given view, and all of them forward to one shared
 * action. A click that comes within CLICK_INTERVAL of the last accepted click on the same view is
 * dropped. Any click listener already set on those views is replaced.
 */
package com.brivatia.appcommon.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：同一个 view 在间隔时间内只响应第一次点击
 */
public class RxView {
    /**
     * 点击间隔，毫秒
     */
    public static final long CLICK_INTERVAL = 500L;

    public interface Action1<T> {
        void call(T t);
    }

    public static void clickThrottle(Action1<View> action, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                // Each view gets its own listener, so this timestamp is kept per view; -1 means no
                // click yet.
                private long lastClickTime = -1;

                @Override
                public void onClick(View v) {
                    // elapsedRealtime is monotonic, so changing the wall clock does not disturb
                    // the throttling. Dropped clicks do not move the timestamp. For clicks at 0,
                    // 300 and 600 ms, the one at 300 is dropped and the one at 600 is accepted,
                    // since 600 minus 0 is at least 500.
                    long now = SystemClock.elapsedRealtime();
                    if (lastClickTime >= 0 && now - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    lastClickTime = now;
                    action.call(v);
                }
            });
        }
    }
}
