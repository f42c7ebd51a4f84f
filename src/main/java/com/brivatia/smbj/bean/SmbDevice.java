/*
 * Holds the settings for one SMB host: host, port, scheme, uri, user name, password, remark,
 * member, type, resource id and a selection flag. It can travel between Android components through
 * a Parcel, written and read back in one fixed field order. Two devices are equal when their host
 * and remark match, whatever their credentials or other fields hold.
 */
package com.brivatia.smbj.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SmbDevice implements Parcelable {
    private String resourceId;
    private String host;
    private String userName;
    private String password;
    private String remark;
    private boolean isCheck;
    private String member;
    private String port;
    private String uri;
    private String scheme;
    private int type;


    /**
     * type stays 0 and resourceId, member, port, uri and scheme stay null until their setters run.
     */
    public SmbDevice(String host, String userName, String password, String remark) {
        this.host = host;
        this.userName = userName;
        this.password = password;
        this.remark = remark;
    }

    public SmbDevice(String host, String userName, String password, String remark, int type) {
        this.host = host;
        this.userName = userName;
        this.password = password;
        this.remark = remark;
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUserName() {
        // A null user name is replaced by an empty string and stored, so the field is non-null
        // from then on; getPassword does the same.
        if (userName == null) {
            userName = "";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        if (password == null) {
            password = "";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1) {
            return true;
        }
        if (o1 == null || getClass() != o1.getClass()) {
            return false;
        }
        SmbDevice that = (SmbDevice) o1;
        // Only host and remark are compared, null-safely; a device with host "nas" and remark
        // "office" equals another with those two values even if user, password or port differ.
        return Objects.equals(this.host, that.host) && Objects.equals(this.remark, that.remark);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal devices land in the same hash bucket in
        // sets and maps.
        return Objects.hash(host, remark);
    }

    @Override
    public String toString() {
        // Lists every field except scheme and uri, password included.
        return "SmbDevice{" +
                "resourceId=" + resourceId +
                ", host='" + host + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", remark='" + remark + '\'' +
                ", isCheck=" + isCheck +
                ", member='" + member + '\'' +
                ", port='" + port + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes resourceId, host, userName, password, remark, isCheck as one byte (1 or 0),
        // member, port, scheme, uri, then type; the Parcel constructor must read them in exactly
        // this order or the fields shift.
        dest.writeString(this.resourceId);
        dest.writeString(this.host);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.remark);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.member);
        dest.writeString(this.port);
        dest.writeString(this.scheme);
        dest.writeString(this.uri);
        dest.writeInt(this.type);
    }

    /**
     * Mirrors writeToParcel's order; any nonzero byte reads back as isCheck true.
     */
    public SmbDevice(Parcel in) {
        this.resourceId = in.readString();
        this.host = in.readString();
        this.userName = in.readString();
        this.password = in.readString();
        this.remark = in.readString();
        this.isCheck = in.readByte() != 0;
        this.member = in.readString();
        this.port = in.readString();
        this.scheme = in.readString();
        this.uri = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild SmbDevice objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SmbDevice> CREATOR = new Parcelable.Creator<SmbDevice>() {
        @Override
        public SmbDevice createFromParcel(Parcel source) {
            return new SmbDevice(source);
        }

        @Override
        public SmbDevice[] newArray(int size) {
            return new SmbDevice[size];
        }
    };
}
