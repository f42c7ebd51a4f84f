/*
 * Pairs an OtpInfo with an int progress value, with plain getters and setters.
 */
package com.brivatia.pgyent.bean;

import com.brivatia.pgy.dynamictoken.bean.OtpInfo;

public class OTPTokenInfo {

    /**
     * Progress bounds as constants; setProgress does not clamp to them.
     */
    public static final int CHANGE_BG_PROGRESS = 10000;
    public static final int MAX_PROGRESS = 30000;
    public static final int MIN_PROGRESS = 0;
    private int progress;
    private OtpInfo info;


    public OtpInfo getInfo() {
        return info;
    }

    public int getProgress() {
        return progress;
    }

    public void setInfo(OtpInfo info) {
        this.info = info;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
