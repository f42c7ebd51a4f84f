package com.brivatia.pgy.dynamictoken.otp;

/**
 * Time steps of TOTP (RFC 6238): the counter value is the number of whole time steps since the
 * Unix epoch (T0 = 0).
 */
public class TotpCounter {
    /**
     * Length of one time step in seconds.
     */
    private final long mTimeStep;

    public TotpCounter(long timeStep) {
        if (timeStep < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + timeStep);
        }
        mTimeStep = timeStep;
    }

    public long getTimeStep() {
        return mTimeStep;
    }

    /**
     * @param time seconds since the epoch
     */
    public long getValueAtTime(long time) {
        if (time >= 0) {
            return time / mTimeStep;
        } else {
            return (time - (mTimeStep - 1)) / mTimeStep;
        }
    }

    /**
     * Seconds since the epoch at which the given counter value begins.
     */
    public long getValueStartTime(long value) {
        return value * mTimeStep;
    }
}
