/*
 * Holds one network resource on a device: ids, device details, address parts (ip, port, scheme,
 * uri) and optional Samba credentials. Calling setScheme also sets a connection priority, and
 * compareTo orders resources by that priority, so a sorted list puts http before https, ftp and
 * smb. The object is passed between Android components as a Parcelable. writeToParcel,
 * readFromParcel and the Parcel constructor must keep one shared field order, because the parcel
 * carries values by position only.
 */
package com.brivatia.pgyent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NetResourceBean implements Comparable<NetResourceBean>, Parcelable {

    /**
     * Scheme names that setScheme compares against after lower-casing its argument; UDP and TCP
     * have no matching priority branch there.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String FTP = "ftp";
    public static final String SAMBA = "smb";
    public static final String UDP = "udp";
    public static final String TCP = "tcp";

    private int resourceid; //资源唯一ID
    private int userid; //自己的用户id
    private int networkid;//资源所属组网ID
    private int clientid; //设备唯一id
    private String devicetype;//设备类型
    private String sn;  //设备SN码
    private String memo;    //备注
    private String name;
    private int type;
    private String ip;
    private int port;
    private String scheme;  //协议方案 http/https/ftp /tcp/udp /
    private String uri; //跳转路径
    private int createtime;
    //连接优先级
    private int priority;

    //用于samba连接
    private String sambaUserName;
    private String sambaPass;

    /**
     * Priority ranks per scheme; compareTo subtracts them directly, so only their relative order
     * matters.
     */
    private final static int HTTP_PRIORITY = 0;
    private final static int HTTPS_PRIORITY = 1;
    private final static int FTP_PRIORITY = 2;
    private final static int SAMBA_PRIORITY = 3;

    public int getClientid() {
        return clientid;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getIp() {
        return ip;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public int getNetworkid() {
        return networkid;
    }

    public int getPort() {
        return port;
    }

    public int getPriority() {
        return priority;
    }

    public int getResourceid() {
        return resourceid;
    }

    public String getSambaPass() {
        return sambaPass;
    }

    public String getSambaUserName() {
        return sambaUserName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public int getUserid() {
        return userid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkid(int networkid) {
        this.networkid = networkid;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }

    public void setSambaPass(String sambaPass) {
        this.sambaPass = sambaPass;
    }

    public void setSambaUserName(String sambaUserName) {
        this.sambaUserName = sambaUserName;
    }

    /**
     * Stores the scheme as given but matches it lower-cased, so "HTTPS" yields priority 1. A null
     * scheme throws NullPointerException at toLowerCase. A scheme with no branch, such as "udp",
     * leaves priority at whatever it held before. Calling setPriority after this overrides the
     * derived value.
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
        if (scheme.toLowerCase().equals(HTTP)) {
            priority = HTTP_PRIORITY;
        } else if (scheme.toLowerCase().equals(HTTPS)) {
            priority = HTTPS_PRIORITY;

        } else if (scheme.toLowerCase().equals(FTP)) {
            priority = FTP_PRIORITY;
        } else if (scheme.toLowerCase().equals(SAMBA)) {
            priority = SAMBA_PRIORITY;
        }
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }


    /**
     * Returns the difference of the two priorities. For ftp (2) against http (0) it returns 2, so
     * ftp sorts after http. Values set through setScheme stay within 0 to 3, so the subtraction
     * cannot overflow for them.
     */
    @Override
    public int compareTo(NetResourceBean resourceBean) {
        return priority - resourceBean.getPriority();
    }

    @Override
    public String toString() {
        return "NetResourceBean{" +
                "resourceid=" + resourceid +
                ", userid=" + userid +
                ", networkid=" + networkid +
                ", clientid=" + clientid +
                ", devicetype='" + devicetype + '\'' +
                ", sn='" + sn + '\'' +
                ", memo='" + memo + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", scheme='" + scheme + '\'' +
                ", uri='" + uri + '\'' +
                ", createtime=" + createtime +
                ", priority=" + priority +
                ", sambaUserName='" + sambaUserName + '\'' +
                ", sambaPass='" + sambaPass + '\'' +
                '}';
    }


    /**
     * Fields start as 0 or null, so priority is 0 until setScheme or setPriority runs.
     */
    public NetResourceBean() {
    }


    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the parcel layout: 4 ints, 4 strings, type, ip, port, scheme, uri,
        // createtime, priority, then the two Samba strings. A new field must go at the same
        // position here, in readFromParcel and in the Parcel constructor.
        parcel.writeInt(this.resourceid);
        parcel.writeInt(this.userid);
        parcel.writeInt(this.networkid);
        parcel.writeInt(this.clientid);
        parcel.writeString(this.devicetype);
        parcel.writeString(this.sn);
        parcel.writeString(this.memo);
        parcel.writeString(this.name);
        parcel.writeInt(this.type);
        parcel.writeString(this.ip);
        parcel.writeInt(this.port);
        parcel.writeString(this.scheme);
        parcel.writeString(this.uri);
        parcel.writeInt(this.createtime);
        parcel.writeInt(this.priority);
        parcel.writeString(this.sambaUserName);
        parcel.writeString(this.sambaPass);
    }

    /**
     * Overwrites every field of an existing instance, reading in exactly the order writeToParcel
     * wrote them.
     */
    public void readFromParcel(Parcel parcel) {
        this.resourceid = parcel.readInt();
        this.userid = parcel.readInt();
        this.networkid = parcel.readInt();
        this.clientid = parcel.readInt();
        this.devicetype = parcel.readString();
        this.sn = parcel.readString();
        this.memo = parcel.readString();
        this.name = parcel.readString();
        this.type = parcel.readInt();
        this.ip = parcel.readString();
        this.port = parcel.readInt();
        this.scheme = parcel.readString();
        this.uri = parcel.readString();
        this.createtime = parcel.readInt();
        this.priority = parcel.readInt();
        this.sambaUserName = parcel.readString();
        this.sambaPass = parcel.readString();
    }

    /**
     * Android calls createFromParcel to rebuild instances, and it delegates to the Parcel
     * constructor; newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<NetResourceBean> CREATOR = new Parcelable.Creator<NetResourceBean>() {
        @Override
        public NetResourceBean createFromParcel(Parcel source) {
            return new NetResourceBean(source);
        }

        @Override
        public NetResourceBean[] newArray(int size) {
            return new NetResourceBean[size];
        }
    };

    /**
     * Assigns fields straight from the parcel without calling setScheme, so priority keeps the
     * value that was written, not one derived again from scheme.
     */
    public NetResourceBean(Parcel in) {
        this.resourceid = in.readInt();
        this.userid = in.readInt();
        this.networkid = in.readInt();
        this.clientid = in.readInt();
        this.devicetype = in.readString();
        this.sn = in.readString();
        this.memo = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.ip = in.readString();
        this.port = in.readInt();
        this.scheme = in.readString();
        this.uri = in.readString();
        this.createtime = in.readInt();
        this.priority = in.readInt();
        this.sambaUserName = in.readString();
        this.sambaPass = in.readString();
    }
}
