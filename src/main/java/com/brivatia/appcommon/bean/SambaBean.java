/*
 * Parcelable record for one Samba share entry: a remark, host address, user name, password,
 * resource id and a selected flag. Parcel writing and both reading paths use the same field order,
 * and all three must stay in step whenever a field is added.
 */
package com.brivatia.appcommon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SambaBean implements Parcelable {
    /**
     * 备注名
     */
    private String remark;

    /**
     * samba 设备的地址
     */
    private String host;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 密码
     */
    private String password;
    /**
     * 此samba的唯一标识
     */
    private String resourceId;

    /**
     * 是否选中
     */
    private boolean isCheck;

    public SambaBean() {
    }

    /**
     * Arguments come in host, user name, password, remark order, unlike the field and parcel
     * order, and resourceId is left null.
     */
    public SambaBean(String host, String userName, String password, String remark) {
        this.remark = remark;
        this.host = host;
        this.userName = userName;
        this.password = password;
    }

    public SambaBean(Parcel in) {
        remark = in.readString();
        host = in.readString();
        userName = in.readString();
        password = in.readString();
        resourceId = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isCheck = in.readByte() != 0;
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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


    /**
     * Required by the Parcelable contract, and each entry is rebuilt through the Parcel
     * constructor.
     */
    public static final Creator<SambaBean> CREATOR = new Creator<SambaBean>() {
        @Override
        public SambaBean createFromParcel(Parcel in) {
            return new SambaBean(in);
        }

        @Override
        public SambaBean[] newArray(int size) {
            return new SambaBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The order is remark, host, userName, password, resourceId, then the check byte. Reading in
     * any other order would shift values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark);
        dest.writeString(host);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(resourceId);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    /**
     * Uses the same reading sequence as the Parcel constructor, but fills an existing instance
     * instead of creating one.
     */
    public void readFromParcel(Parcel in) {
        remark = in.readString();
        host = in.readString();
        userName = in.readString();
        password = in.readString();
        resourceId = in.readString();
        isCheck = in.readByte() != 0;
    }
}
