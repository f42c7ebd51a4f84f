package com.brivatia.pgy.dynamictoken.otp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * System time corrected by a whole number of minutes, so codes match a server whose clock
 * differs from the phone's. The correction is kept in preferences.
 */
public class TotpClock {
    private static final String PREFERENCES_NAME = "otp_totp_clock";
    private static final String PREFERENCE_KEY_OFFSET_MINUTES = "timeCorrectionMinutes";

    private final SharedPreferences mPreferences;
    private final Object mLock = new Object();
    private Integer mCachedCorrectionMinutes;

    public TotpClock(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + getTimeCorrectionMinutes() * 60 * 1000L;
    }

    public int getTimeCorrectionMinutes() {
        synchronized (mLock) {
            if (mCachedCorrectionMinutes == null) {
                mCachedCorrectionMinutes = mPreferences.getInt(PREFERENCE_KEY_OFFSET_MINUTES, 0);
            }
            return mCachedCorrectionMinutes;
        }
    }

    public void setTimeCorrectionMinutes(int minutes) {
        synchronized (mLock) {
            mPreferences.edit().putInt(PREFERENCE_KEY_OFFSET_MINUTES, minutes).apply();
            mCachedCorrectionMinutes = minutes;
        }
    }
}
