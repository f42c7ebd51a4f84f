/*
 * Parcelable message record with an id, title, content, date, a type and a read flag.
 * writeToParcel and the Parcel constructor handle the same four strings in the same order, so a
 * copy rebuilt from a parcel keeps the type and read flag at their defaults.
 */
package com.brivatia.pgyent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private String messageid;
    private String title;
    private String content;
    private String date;
    //一级分类
    private int msgType;
    /**
     * Defaults to false and is not carried through a parcel.
     */
    private boolean isRead;
    //检查消息
    public static final int CHECK_MESSAGE = 0;
    //系统消息
    public static final int SYSTEM_MESSAGE = 1;

    public Message() {
    }

    public Message(String messageid, String title, String content, String date) {
        this.messageid = messageid;
        this.title = title;
        this.content = content;
        this.date = date;
    }

    /**
     * Reads must follow the write order in writeToParcel: messageid, title, content, date.
     */
    public Message(Parcel in) {
        messageid = in.readString();
        title = in.readString();
        content = in.readString();
        date = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Message objects. newArray supplies
     * correctly typed arrays when typed arrays are read.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public String toString() {
        return "Message{" +
                "messageid='" + messageid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or the fields will be read into the
        // wrong members.
        dest.writeString(messageid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(date);
    }
}
