/*
 * Carries one Samba connection between Android components: remark, host, login name, password,
 * resource id and a check flag. writeToParcel, readFromParcel and the Parcel constructor use the
 * same field order, and the flag travels as one byte.
 */
package com.brivatia.pgyent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SambaBean implements Parcelable {

    private String remark; //连接名称
    private String host;   //连接IP
    private String userName;   //登陆名
    private String password;   //密码
    /**
     * The four-argument constructor leaves this null until setResourceId is called.
     */
    private String resourceId;

    /**
     * Written to the parcel as a byte, since this code does not use a boolean parcel call.
     */
    private boolean isCheck;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.remark);
        parcel.writeString(this.host);
        parcel.writeString(this.userName);
        parcel.writeString(this.password);
        parcel.writeString(this.resourceId);
        // Writes 1 for true and 0 for false; the readers treat any nonzero byte as true.
        parcel.writeByte(isCheck ? (byte) 0X01 : (byte) 0X00);
    }

    public void readFromParcel(Parcel parcel) {
        this.remark = parcel.readString();
        this.host = parcel.readString();
        this.userName = parcel.readString();
        this.password = parcel.readString();
        this.resourceId = parcel.readString();
        this.isCheck = parcel.readByte() != 0X00;
    }

    public static final Creator<SambaBean> CREATOR = new Creator<SambaBean>() {
        @Override
        public SambaBean createFromParcel(Parcel parcel) {
            return new SambaBean(parcel);
        }

        @Override
        public SambaBean[] newArray(int i) {
            return new SambaBean[i];
        }
    };

    /**
     * Reads in the same order writeToParcel writes, ending with the flag byte.
     */
    public SambaBean(Parcel in){
        this.remark = in.readString();
        this.host = in.readString();
        this.userName = in.readString();
        this.password = in.readString();
        this.resourceId = in.readString();
        this.isCheck = in.readByte() != 0X00;
    }

    /**
     * The parameter order (host, userName, password, remark) differs from the field order, with
     * remark last. resourceId stays null and isCheck false.
     */
    public SambaBean( String host, String userName, String password,String remark) {
        this.remark = remark;
        this.host = host;
        this.userName = userName;
        this.password = password;
    }

    public SambaBean() {
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
