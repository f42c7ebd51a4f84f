/*
 * Data holder for one message entry. It stores the id, title, content, a creation date string, an
 * insert time, button text with a target url, a read flag, the owning member and a numeric type.
 * Two string key constants and three type constants are declared for callers, and the class itself
 * never reads them.
 */
package com.brivatia.appcommon.bean;

public class Message {

    public static final String ISREAD_KEY = "ISREAD_KEY";
    public static final String DATE_KEY = "DATE_KEY";
    /**
     * 消息三种类型
     *
     * 0表示检测类型的消息
     *
     * 1表示系统类型消息
     *
     * 2表示mqtt推送的消息
     *
     */
    public static final int CHECK_MESSAGE = 0;
    public static final int SYSTEM_MESSAGE = 1;
    public static final int MQTT_ACTIVITY_MESSAGE = 2;
    /**
     * 创建时间
     */
    private String date;

    private String title;
    private String messageid;

    /**
     * 消息的创建时间
     */
    private long insertTime;

    /**
     * 按钮描述和跳转
     */
    private String btnDesc;
    private String url;
    private boolean isRead;


    /**
     * 消息内容
     */
    private String content;

    /**
     * 用于区分此条消息是属于哪个用户的
     */
    private String member;

    /**
     * 此消息的类型，具体可看上面对三种类型的注释
     */
    private int msgType;



    /**
     * Leaves every field at its default: msgType 0, which equals CHECK_MESSAGE, isRead false and
     * insertTime 0.
     */
    public Message() {

    }

    /**
     * Sets only id, title, content and date, so url, button text, member, read flag and type stay
     * at their defaults.
     */
    public Message(String messageid, String title, String content, String date) {
        this.messageid = messageid;
        this.title = title;
        this.content = content;
        this.date = date;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Prints id, title, content and date only.
     */
    @Override
    public String toString() {
        return "Message{" +
                "messageid='" + messageid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    /**
     * No check against the three constants, so any int is stored as given.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
