/*
 * Pairs an OtpInfo with an int progress value; the constants name bounds 0 and 30000 and a 10000
 * threshold, but setProgress stores any value without clamping.
 */
package com.brivatia.resource.bean;

import com.brivatia.pgy.dynamictoken.bean.OtpInfo;

/**
 * Description: 动态口令的ViewBinding数据
 */
public class OTPTokenInfo {
    public static final int MAX_PROGRESS = 30000;
    public static final int MIN_PROGRESS = 0;
    public static final int CHANGE_BG_PROGRESS = 10000;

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
