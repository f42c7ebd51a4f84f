/*
 * Serializable data holder for one advertisement. It keeps an id, media type, picture and link
 * URLs, a target, a title, expiry and creation values as strings, a parseTiming flag and seven
 * long time fields. It contains only getters and setters, and toString reports just four of the
 * fields.
 */
package com.brivatia.pgyent.bean;

import java.io.Serializable;

/**
 * All field types are primitives or String, so default Java serialization can write the whole
 * object, for example as a serializable Intent extra.
 */
public class AdverInfo implements Serializable {
    private int advertisementid;
    private String expireDate;
    private String url;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private boolean parseTiming;
    /**
     * Each of the seven long time fields starts at 0 until set, and this class only stores and
     * returns it.
     */
    private long time_sever;
    private long time_one;
    private long time_two;
    private long time_three;
    private long time_four;
    private long time_five;
    private long time_six;
    private String picUrl;
    private String target;
    /**
     * These timestamps stay strings; this class does no parsing or conversion.
     */
    private String expiretimestamp;
    private String createtimestamp;
    private String mediaType;
    //广告标题
    private String title;
    //创建时间
    private String createtime;

    /**
     * advertisementid starts at 0 for an object that has not been set.
     */
    public int getAdvertisementid() {
        return advertisementid;
    }

    public void setAdvertisementid(final int advertisementid) {
        this.advertisementid = advertisementid;
    }

    public void setCreatetime(final String createtime) {
        this.createtime = createtime;
    }

    public void setCreatetimestamp(final String createtimestamp) {
        this.createtimestamp = createtimestamp;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpiretimestamp(final String expiretimestamp) {
        this.expiretimestamp = expiretimestamp;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime_five() {
        return time_five;
    }

    public void setTime_five(long time_five) {
        this.time_five = time_five;
    }

    public long getTime_four() {
        return time_four;
    }

    public void setTime_four(long time_four) {
        this.time_four = time_four;
    }

    public long getTime_one() {
        return time_one;
    }

    public void setTime_one(long time_one) {
        this.time_one = time_one;
    }

    public long getTime_sever() {
        return time_sever;
    }

    public void setTime_sever(long time_sever) {
        this.time_sever = time_sever;
    }

    public long getTime_six() {
        return time_six;
    }

    public void setTime_six(long time_six) {
        this.time_six = time_six;
    }

    public long getTime_three() {
        return time_three;
    }

    public void setTime_three(long time_three) {
        this.time_three = time_three;
    }

    public long getTime_two() {
        return time_two;
    }

    public void setTime_two(long time_two) {
        this.time_two = time_two;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCreatetimestamp() {
        return createtimestamp;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getExpiretimestamp() {
        return expiretimestamp;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setParseTiming(boolean parseTiming) {
        this.parseTiming = parseTiming;
    }

    public boolean isParseTiming() {
        return parseTiming;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Prints only picUrl, expireDate (under the label expireData), url and target. Two objects
        // that differ in id, title or times can therefore print the same text.
        return "AdverInfo{" +
                "picUrl='" + picUrl + '\'' +
                ", expireData='" + expireDate + '\'' +
                ", url='" + url + "'" +
                ", target='" + target + "'" +
                '}';
    }
}
