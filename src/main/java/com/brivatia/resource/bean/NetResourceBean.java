/*
 * Holds one network resource entry (address, port, scheme, path, device and SMB login fields) and
 * carries it between Android components as a Parcelable. setScheme derives a priority from the
 * scheme and compareTo orders entries by it, so sorting a list puts http ahead of https, ftp and
 * smb. The Parcel constructor, readFromParcel and writeToParcel must keep the same field order,
 * since a Parcel is read back purely by position.
 */
package com.brivatia.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于对经典资源模块数据的展示
 */
public class NetResourceBean implements Comparable<NetResourceBean>, Parcelable {

    /**
     * setScheme compares the lowercased scheme against these names.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String FTP = "ftp";
    public static final String SAMBA = "smb";
    public static final String UDP = "udp";
    public static final String TCP = "tcp";
    /**
     * Lower numbers sort first under compareTo; udp and tcp have no priority of their own.
     */
    private static final int HTTP_PRIORITY = 0;
    private static final int HTTPS_PRIORITY = 1;
    private static final int FTP_PRIORITY = 2;
    private static final int SAMBA_PRIORITY = 3;

    /**
     * Required by Parcelable; rebuilds entries through the Parcel constructor.
     */
    public static final Creator<NetResourceBean> CREATOR = new Creator<NetResourceBean>() {
        @Override
        public NetResourceBean createFromParcel(Parcel source) {
            return new NetResourceBean(source);
        }

        @Override
        public NetResourceBean[] newArray(int size) {
            return new NetResourceBean[size];
        }
    };
    private int resourceid;// 资源id
    private int userid;
    private int networkid; // 内网id
    private int clientid; // 设备id
    private String devicetype; // 设备类型
    private String sn; // 设备sn
    private String memo; // 自定义标签
    private String name;
    private int type; // 内网类型
    private String ip; // ip/主机名
    private int port; // 端口
    private String scheme; // 协议
    private String uri; // /../../相对路径
    private int createtime; // 创建时间
    /**
     * Set by setScheme and directly by setPriority, and carried through the parcel; it starts at
     * 0, the http value, until set.
     */
    private int priority; //协议优先级
    private String sambaUserName;
    private String sambaPass;

    public NetResourceBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four ints, four strings, type, ip, port,
     * scheme, uri, createtime, priority, then the two SMB strings. Adding a field means changing
     * this, readFromParcel and writeToParcel together.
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

    /**
     * 获取协议优先级，优先级:http->https->ftp->samba
     */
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

    /*反序列化属性*/
    public void readFromParcel(Parcel source) {
        // Same sequence as the Parcel constructor, but overwrites the fields of an existing
        // object.
        this.resourceid = source.readInt();
        this.userid = source.readInt();
        this.networkid = source.readInt();
        this.clientid = source.readInt();
        this.devicetype = source.readString();
        this.sn = source.readString();
        this.memo = source.readString();
        this.name = source.readString();
        this.type = source.readInt();
        this.ip = source.readString();
        this.port = source.readInt();
        this.scheme = source.readString();
        this.uri = source.readString();
        this.createtime = source.readInt();
        this.priority = source.readInt();
        this.sambaUserName = source.readString();
        this.sambaPass = source.readString();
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
     * Matching ignores case, so HTTPS sets priority 1 and Smb sets 3. The scheme must be non-null
     * because toLowerCase is called on it. For udp, tcp or anything else the priority stays as it
     * was, so a fresh object keeps 0 and ties with http.
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
        if (scheme.toLowerCase().equals(HTTP)) priority = HTTP_PRIORITY;
        else if (scheme.toLowerCase().equals(HTTPS)) priority = HTTPS_PRIORITY;
        else if (scheme.toLowerCase().equals(FTP)) priority = FTP_PRIORITY;
        else if (scheme.toLowerCase().equals(SAMBA)) priority = SAMBA_PRIORITY;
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
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor and readFromParcel read back.
        dest.writeInt(this.resourceid);
        dest.writeInt(this.userid);
        dest.writeInt(this.networkid);
        dest.writeInt(this.clientid);
        dest.writeString(this.devicetype);
        dest.writeString(this.sn);
        dest.writeString(this.memo);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeString(this.scheme);
        dest.writeString(this.uri);
        dest.writeInt(this.createtime);
        dest.writeInt(this.priority);
        dest.writeString(this.sambaUserName);
        dest.writeString(this.sambaPass);
    }

    /**
     * Returns the priority difference, so a negative result puts this entry first: http (0)
     * against smb (3) gives -3. Equal priorities give 0, so a stable sort keeps their input order.
     */
    @Override
    public int compareTo(NetResourceBean o) {
        return this.priority - o.getPriority();
    }
}
