/*
 * Holds one virtual LAN member as parsed fields, plus int forms of its addresses that convert()
 * derives and inRange then uses to test whether an address falls in the member's subnet. The same
 * object is a Parcelable, written and read field by field in one fixed order, and it may nest
 * another member in mobileMemberInfo. Equality and hashing use only ten of the string fields.
 */
package com.brivatia.pgyent.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import app.core.utils.net.IpAddressUtils;

/**
 * sn	string	虚拟局域网成员sn
 * name	string	虚拟局域网成员名称
 * ip	string	虚拟局域网成员内网地址
 * status	string	在线状态
 * lanIP	string	子网内网地址
 * lanMask	string	子网掩码地址
 * groupId	integer	所属分组id
 * platform	integer	平台
 * op	string	认证码
 */
public class TelviRio implements Parcelable {

    private String sn;
    private String name;
    private String devType;
    private String type;
    private String macAddr;
    private String ip;
    private String status;
    private String lanIP;
    private String lanMask;
    private int funcs;
    private int platform;
    private int nat;
    private int groupId;
    private String op;
    private String id;
    /**
     * These three fields are derived by convert(). They stay 0 until it runs, or while their
     * source strings are empty, and inRange treats an intLanIP of 0 as having no subnet.
     */
    private int intIP;
    private int intLanIP;
    private int intLanMask;
    private boolean isKodEnable;
    private boolean isKodExist;
    private String path;
    private String groupPath;
    private boolean isDisTrustStrategiesAction;

    /**
     * Optional nested member that is parcelled recursively with this one. It is not part of equals
     * or hashCode.
     */
    private TelviRio mobileMemberInfo;

    public TelviRio(){

    }

    public TelviRio(String name) {
        this.name = name;
    }

    /**
     * Fills the int fields from the strings, so it must run after ip, lanIP and lanMask are set;
     * otherwise the int forms keep their earlier values. The two LAN values are set only together,
     * when both lanIP and lanMask are non-empty, so a new member with only one of them keeps
     * intLanIP 0 and never matches in inRange.
     */
    public void convert() {
        if (!TextUtils.isEmpty(ip)) {
            intIP = IpAddressUtils.ipToInt(ip);
        }
        if (!TextUtils.isEmpty(lanIP) && !TextUtils.isEmpty(lanMask)) {
            intLanIP = IpAddressUtils.networkAddress(lanIP, lanMask);
            intLanMask = IpAddressUtils.ipToInt(lanMask);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TelviRio member = (TelviRio) o;
        // Compares the ten string fields null-safely through TextUtils.equals. Ints, booleans,
        // paths and the nested member are ignored, so two members that differ only in groupId or
        // intIP are equal.
        return TextUtils.equals(member.sn, sn) && TextUtils.equals(member.name, name) && TextUtils.equals(member.devType, devType) && TextUtils.equals(member.type, type) && TextUtils.equals(member.macAddr, macAddr) &&
                TextUtils.equals(member.ip, ip) && TextUtils.equals(member.status, status) && TextUtils.equals(member.lanIP, lanIP)
                && TextUtils.equals(member.lanMask, lanMask) && TextUtils.equals(member.id, id);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal members hash alike. When a
        // field is added to one list, add it to the other as well.
        return Arrays.hashCode(new Object[]{sn, name, devType, type, macAddr, ip, status, lanIP, lanMask, id});
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getStatus() {
        // Never returns null or empty: a missing status reads as "0". The field itself and equals
        // still see the raw value.
        return TextUtils.isEmpty(status) ? "0" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLanIP() {
        return lanIP;
    }

    public void setLanIP(String lanIP) {
        this.lanIP = lanIP;
    }

    public String getLanMask() {
        return lanMask;
    }

    public void setLanMask(String lanMask) {
        this.lanMask = lanMask;
    }

    public int getFuncs() {
        return funcs;
    }

    public void setFuncs(int funcs) {
        this.funcs = funcs;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getNat() {
        return nat;
    }

    public void setNat(int nat) {
        this.nat = nat;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIntIP() {
        return intIP;
    }

    public void setIntIP(int intIP) {
        this.intIP = intIP;
    }

    public int getIntLanIP() {
        return intLanIP;
    }

    public void setIntLanIP(int intLanIP) {
        this.intLanIP = intLanIP;
    }

    public int getIntLanMask() {
        return intLanMask;
    }

    public void setIntLanMask(int intLanMask) {
        this.intLanMask = intLanMask;
    }

    public boolean isKodEnable() {
        return isKodEnable;
    }

    public void setKodEnable(boolean kodEnable) {
        isKodEnable = kodEnable;
    }

    public boolean isKodExist() {
        return isKodExist;
    }

    public void setKodExist(boolean kodExist) {
        isKodExist = kodExist;
    }

    public String getPath() {
        // Maps null or empty to an empty string, so callers can concatenate the result without a
        // null check.
        return TextUtils.isEmpty(path) ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }

    public boolean isDisTrustStrategiesAction() {
        return isDisTrustStrategiesAction;
    }

    public void setDisTrustStrategiesAction(boolean disTrustStrategiesAction) {
        isDisTrustStrategiesAction = disTrustStrategiesAction;
    }

    public TelviRio getMobileMemberInfo() {
        return mobileMemberInfo;
    }

    public void setMobileMemberInfo(TelviRio mobileMemberInfo) {
        this.mobileMemberInfo = mobileMemberInfo;
    }

    /**
     * Masks the given address with intLanMask and compares the result to intLanIP, which convert()
     * computed from lanIP and lanMask. Example: with mask 0xFFFFFF00 and intLanIP 0x0A000100, ip
     * 0x0A000125 masks to 0x0A000100 and returns true, while 0x0A000225 masks to 0x0A000200 and
     * returns false. The argument must use the same int encoding as IpAddressUtils.ipToInt.
     */
    public boolean inRange(int ip) {
        if (intLanIP == 0) {
            return false;
        }
        return (ip & intLanMask) == intLanIP;
    }

    @Override
    public String toString() {
        // Prints only nine fields, and groupId and platform are quoted as if they were strings.
        return "TelviRio{" +
                "sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", status='" + status + '\'' +
                ", lanIP='" + lanIP + '\'' +
                ", lanMask='" + lanMask + '\'' +
                ", groupId='" + groupId + '\'' +
                ", platform='" + platform + '\'' +
                ", op='" + op + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sn);
        parcel.writeString(name);
        parcel.writeString(devType);
        parcel.writeString(type);
        parcel.writeString(macAddr);
        parcel.writeString(ip);
        parcel.writeString(status);
        parcel.writeString(lanIP);
        parcel.writeString(lanMask);
        parcel.writeInt(funcs);
        parcel.writeInt(platform);
        parcel.writeInt(nat);
        parcel.writeInt(groupId);
        parcel.writeString(op);
        parcel.writeString(id);
        parcel.writeInt(intIP);
        parcel.writeInt(intLanIP);
        parcel.writeInt(intLanMask);
        parcel.writeByte((byte) (isKodEnable ? 1 : 0));
        parcel.writeByte((byte) (isKodExist ? 1 : 0));
        parcel.writeString(path);
        parcel.writeString(groupPath);
        // Writes the nested member in place. A null here is allowed and reads back as null.
        parcel.writeParcelable(mobileMemberInfo, i);
        parcel.writeByte((byte) (isDisTrustStrategiesAction ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TelviRio> CREATOR = new Creator<TelviRio>() {
        @Override
        public TelviRio createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the fields in the same order that
            // writeToParcel wrote them.
            return new TelviRio(parcel);
        }

        @Override
        public TelviRio[] newArray(int i) {
            return new TelviRio[i];
        }
    };


    public TelviRio(Parcel parcel) {
        sn = parcel.readString();
        name = parcel.readString();
        devType = parcel.readString();
        type = parcel.readString();
        macAddr = parcel.readString();
        ip = parcel.readString();
        status = parcel.readString();
        lanIP = parcel.readString();
        lanMask = parcel.readString();
        funcs = parcel.readInt();
        platform = parcel.readInt();
        nat = parcel.readInt();
        groupId = parcel.readInt();
        op = parcel.readString();
        id = parcel.readString();
        intIP = parcel.readInt();
        intLanIP = parcel.readInt();
        intLanMask = parcel.readInt();
        // Any nonzero byte reads back as true.
        isKodEnable = parcel.readByte() != 0;
        isKodExist = parcel.readByte() != 0;
        path = parcel.readString();
        groupPath = parcel.readString();
        // The class loader of TelviRio lets the nested member be recreated through CREATOR.
        mobileMemberInfo = parcel.readParcelable(TelviRio.class.getClassLoader());
        isDisTrustStrategiesAction = parcel.readByte() != 0;
    }

    /**
     * Refills an existing object from a parcel in the same order as the constructor, overwriting
     * every field, including the nested member.
     */
    public void readFromParcel(Parcel parcel) {
        sn = parcel.readString();
        name = parcel.readString();
        devType = parcel.readString();
        type = parcel.readString();
        macAddr = parcel.readString();
        ip = parcel.readString();
        status = parcel.readString();
        lanIP = parcel.readString();
        lanMask = parcel.readString();
        funcs = parcel.readInt();
        platform = parcel.readInt();
        nat = parcel.readInt();
        groupId = parcel.readInt();
        op = parcel.readString();
        id = parcel.readString();
        intIP = parcel.readInt();
        intLanIP = parcel.readInt();
        intLanMask = parcel.readInt();
        isKodEnable = parcel.readByte() != 0;
        isKodExist = parcel.readByte() != 0;
        path = parcel.readString();
        groupPath = parcel.readString();
        mobileMemberInfo = parcel.readParcelable(TelviRio.class.getClassLoader());
        isDisTrustStrategiesAction = parcel.readByte() != 0;
    }
}
