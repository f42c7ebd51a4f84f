package com.brivatia.pgy.dynamictoken.otp;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread every remainingTimeNotificationPeriod milliseconds: tells the listener
 * how long the current code stays valid and when the TOTP counter moves on.
 */
public class TotpCountdownTask implements Runnable {
    private final TotpCounter mCounter;
    private final TotpClock mClock;
    private final long mRemainingTimeNotificationPeriod;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mLastSeenCounterValue = Long.MIN_VALUE;
    private boolean mShouldStop;
    private Listener mListener;

    public interface Listener {
        /**
         * @param millisRemaining time until the current code expires
         */
        void onTotpCountdown(long millisRemaining);

        void onTotpCounterValueChanged();
    }

    public TotpCountdownTask(TotpCounter counter, TotpClock clock, long remainingTimeNotificationPeriod) {
        mCounter = counter;
        mClock = clock;
        mRemainingTimeNotificationPeriod = remainingTimeNotificationPeriod;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void startAndNotifyListener() {
        if (mShouldStop) {
            throw new IllegalStateException("Task already stopped and cannot be restarted.");
        }
        run();
    }

    public void stop() {
        mShouldStop = true;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mShouldStop) {
            return;
        }
        long now = mClock.currentTimeMillis();
        long counterValue = mCounter.getValueAtTime(now / 1000);
        if (mLastSeenCounterValue != counterValue) {
            mLastSeenCounterValue = counterValue;
            if (mListener != null) {
                mListener.onTotpCounterValueChanged();
            }
        }
        long millisRemaining = mCounter.getValueStartTime(counterValue + 1) * 1000 - now;
        if (mListener != null) {
            mListener.onTotpCountdown(millisRemaining);
        }
        // The next tick is aligned so one falls exactly on the change of counter value.
        long delay = Math.min(millisRemaining, mRemainingTimeNotificationPeriod);
        mHandler.postDelayed(this, delay > 0 ? delay : mRemainingTimeNotificationPeriod);
    }
}
