/*
 * Holds a version-status message that initParams reads from a JSON object: its text fields, link,
 * upgrade flag, day interval, and start and end times in epoch milliseconds. The setters let
 * callers override any field afterwards. The two static type codes are public but not final, so
 * other code can reassign them.
 */
package com.brivatia.pgycommon.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class VersionStatusBean {
    public static int VERSION_STATUS_NOTICE_TYPE = 1;
    public static int VERSION_STATUS_FORBIDDEN_TYPE = 2;
    private int type;
    private String title;
    private String content;
    private String actionContent;
    private String link;
    private int intervalday;
    private long startTime;
    private boolean isUpgrade;
    private boolean isShow;
    private long endTime;

    public String getActionContent() {
        return actionContent;
    }

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIntervalday() {
        return intervalday;
    }

    public String getLink() {
        return link;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Missing keys fall back to the opt defaults of JSONObject, which are 0 for ints, false for
     * booleans and an empty string for text; a null jsonObject throws NullPointerException.
     */
    public void initParams(JSONObject jsonObject) {
        // isShow becomes true on every parse, whatever the JSON holds.
        isShow = true;
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        // The JSON key "linkname" fills actionContent.
        actionContent = jsonObject.optString("linkname");
        link = jsonObject.optString("link");
        isUpgrade = jsonObject.optBoolean("isupgrade");
        intervalday = jsonObject.optInt("intervalday");
        String starttime = jsonObject.optString("starttime");
        String endtime = jsonObject.optString("endtime");
        // SimpleDateFormat parses in the device's default time zone, so the same text gives
        // different millisecond values on devices set to different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = format.parse(starttime);
            startTime = startDate.getTime();
            // An empty or missing endtime stores -1 as the end time.
            if (TextUtils.isEmpty(endtime)) {
                endTime = -1L;
            } else {
                Date endDate = format.parse(endtime);
                endTime = endDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setActionContent(final String actionContent) {
        this.actionContent = actionContent;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public void setIntervalday(final int intervalday) {
        this.intervalday = intervalday;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public void setShow(final boolean show) {
        isShow = show;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setUpgrade(final boolean upgrade) {
        isUpgrade = upgrade;
    }
}
