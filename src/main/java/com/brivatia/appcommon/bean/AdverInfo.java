/*
 * Serializable holder for one advertisement record. It keeps picture and link addresses, media
 * type, title, target, and creation and expiry values as strings. It also keeps six time nodes
 * plus a server time as longs, and a flag that tells whether the time nodes have been filled in.
 * It only stores values, so callers parse the string dates and fill the time fields themselves.
 */
package com.brivatia.appcommon.bean;

import java.io.Serializable;

public class AdverInfo implements Serializable {

    private String picUrl;
    private String expireDate;
    /**
     * Expiry and creation timestamps are kept as raw strings next to their date forms, so any
     * numeric comparison needs parsing by the caller.
     */
    private String expiretimestamp;
    private String url;
    private String mediaType;
    /**
     * 广告的主键id
     */
    private int advertisementid;
    private String target;
    /**
     * 广告的标题
     */
    private String title;

    private String createtimestamp;

    private String createtime;

    /**
     * 用于存储第一个时间节点
     */
    private long time_one;
    /**
     * 用于存储第二个时间节点
     */
    private long time_two;
    /**
     * 用于存储第三个时间节点
     */
    private long time_three;
    /**
     * 用于存储第四个时间节点
     */
    private long time_four;
    /**
     * 用于存储第五个时间节点
     */
    private long time_five;
    /**
     * 用于存储第六个时间节点
     */
    private long time_six;
    /**
     * 用于保存服务器时间
     */
    private long time_sever;
    /**
     * 用于标记此广告是否已经解析完了六个节点的时间
     */
    private boolean parseTiming;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetimestamp() {
        return createtimestamp;
    }

    public void setCreatetimestamp(String createtimestamp) {
        this.createtimestamp = createtimestamp;
    }

    /**
     * The id is a primitive int, so a record without one reads as 0.
     */
    public int getAdvertisementid() {
        return advertisementid;
    }

    public void setAdvertisementid(int advertisementid) {
        this.advertisementid = advertisementid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getExpireDate() {
        return expireDate;
    }


    /**
     * The time nodes default to 0 until a setter runs, so parseTiming, not a zero value, is what
     * tells a caller that the nodes were filled.
     */
    public long getTime_one() {
        return time_one;
    }

    public void setTime_one(long time_one) {
        this.time_one = time_one;
    }

    public long getTime_two() {
        return time_two;
    }

    public void setTime_two(long time_two) {
        this.time_two = time_two;
    }

    public long getTime_three() {
        return time_three;
    }

    public void setTime_three(long time_three) {
        this.time_three = time_three;
    }

    public long getTime_four() {
        return time_four;
    }

    public void setTime_four(long time_four) {
        this.time_four = time_four;
    }

    public long getTime_five() {
        return time_five;
    }

    public void setTime_five(long time_five) {
        this.time_five = time_five;
    }

    public long getTime_six() {
        return time_six;
    }

    public void setTime_six(long time_six) {
        this.time_six = time_six;
    }

    /**
     * Server time is stored apart from the six nodes, and no code here ties it to parseTiming.
     */
    public long getTime_sever() {
        return time_sever;
    }

    public void setTime_sever(long time_sever) {
        this.time_sever = time_sever;
    }

    /**
     * Nothing here sets this flag from the time fields, so whoever fills the six nodes must also
     * set it to true.
     */
    public void setParseTiming(boolean parseTiming) {
        this.parseTiming = parseTiming;
    }

    public boolean isParseTiming() {
        return parseTiming;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExpiretimestamp() {
        return expiretimestamp;
    }

    public void setExpiretimestamp(String expiretimestamp) {
        this.expiretimestamp = expiretimestamp;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only picture, expiry date, link and target, with the expiry date under the label
     * expireData; title, id and time fields are left out.
     */
    @Override
    public String toString() {
        return "AdverInfo{" +
                "picUrl='" + picUrl + '\'' +
                ", expireData='" + expireDate + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
