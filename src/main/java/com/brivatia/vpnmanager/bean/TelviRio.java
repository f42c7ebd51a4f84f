/*
 * Holds one device record as strings and ints that travels between Android components as a
 * Parcelable and matches the TelviRio table checked in VpnBeanDataBase_Impl. The Parcel is written
 * by writeToParcel and read back field by field, in the same order, by both the Parcel constructor
 * and readFromParcel, so those three lists must stay in step. convert() turns the text address,
 * LAN address and mask into ints, and inRange then tests an int address against that LAN pair.
 * Equality and hashing use ten string fields only, and a record can nest another TelviRio in
 * mobileMemberInfo.
 */
package com.brivatia.vpnmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivatia.pgycommon.utils.DataUtils;

import java.util.Arrays;

public class TelviRio implements Parcelable {
    /**
     * Used by the Parcelable machinery to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TelviRio> CREATOR = new Parcelable.Creator<TelviRio>() {
        @Override
        public TelviRio createFromParcel(Parcel source) {
            return new TelviRio(source);
        }

        @Override
        public TelviRio[] newArray(int size) {
            return new TelviRio[size];
        }
    };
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
     * Int forms of ip, lanIP and lanMask, filled only by convert() or the setters; they stay 0
     * until then, and inRange treats a zero intLanIP as having no LAN.
     */
    private int intIP;
    private int intLanIP;
    private int intLanMask;
    private boolean isKodEnable;
    private boolean isKodExist;
    private String path;
    private String groupPath;
    /**
     * Another record of this same type nested inside this one; it travels through the Parcel but
     * has no column in the TelviRio table.
     */
    private TelviRio mobileMemberInfo;
    private boolean isDisTrustStrategiesAction;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a reordered or missing read shifts every later value. Booleans come back as one
     * byte, where any nonzero value means true.
     */
    public TelviRio(Parcel in) {
        sn = in.readString();
        name = in.readString();
        devType = in.readString();
        type = in.readString();
        macAddr = in.readString();
        ip = in.readString();
        status = in.readString();
        lanIP = in.readString();
        lanMask = in.readString();
        funcs = in.readInt();
        platform = in.readInt();
        nat = in.readInt();
        groupId = in.readInt();
        op = in.readString();
        id = in.readString();
        intIP = in.readInt();
        intLanIP = in.readInt();
        intLanMask = in.readInt();
        isKodEnable = in.readByte() != 0;
        isKodExist = in.readByte() != 0;
        path = in.readString();
        groupPath = in.readString();
        // The nested member is another TelviRio, so it is read with this class's loader. It comes
        // back null if null was written.
        mobileMemberInfo = in.readParcelable(TelviRio.class.getClassLoader());
        isDisTrustStrategiesAction = in.readByte() != 0;
    }

    /**
     * Sets only name; every other field stays null, 0 or false.
     */
    public TelviRio(String name) {
        this.name = name;
    }

    public TelviRio() {
    }

    /**
     * Derives the int fields from the text ones through DataUtils. Each part is converted only
     * when its inputs are non-empty, so an empty ip, or a missing lanIP or lanMask, leaves the
     * earlier int values in place rather than clearing them. The setters don't call this, so it
     * must run again after ip, lanIP or lanMask change for inRange to see the new values.
     */
    public void convert() {
        if (!TextUtils.isEmpty(ip)) {
            intIP = DataUtils.ip2Int(ip);
        }

        if (!TextUtils.isEmpty(lanIP) && !TextUtils.isEmpty(lanMask)) {
            intLanIP = DataUtils.lanIP2Int(lanIP, lanMask);
            intLanMask = DataUtils.ip2Int(lanMask);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order both readers expect, so a new field must be added at the same
     * spot here, in the Parcel constructor and in readFromParcel. Booleans go out as a 1 or 0
     * byte, and mobileMemberInfo is written as a nested Parcelable, including when it is null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(name);
        dest.writeString(devType);
        dest.writeString(type);
        dest.writeString(macAddr);
        dest.writeString(ip);
        dest.writeString(status);
        dest.writeString(lanIP);
        dest.writeString(lanMask);
        dest.writeInt(funcs);
        dest.writeInt(platform);
        dest.writeInt(nat);
        dest.writeInt(groupId);
        dest.writeString(op);
        dest.writeString(id);
        dest.writeInt(intIP);
        dest.writeInt(intLanIP);
        dest.writeInt(intLanMask);
        dest.writeByte(isKodEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(isKodExist ? (byte) 1 : (byte) 0);
        dest.writeString(path);
        dest.writeString(groupPath);
        dest.writeParcelable(mobileMemberInfo, flags);
        dest.writeByte(isDisTrustStrategiesAction ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of this existing object from the Parcel, in the same order the Parcel
     * constructor uses.
     */
    public void readFromParcel(Parcel source) {
        sn = source.readString();
        name = source.readString();
        devType = source.readString();
        type = source.readString();
        macAddr = source.readString();
        ip = source.readString();
        status = source.readString();
        lanIP = source.readString();
        lanMask = source.readString();
        funcs = source.readInt();
        platform = source.readInt();
        nat = source.readInt();
        groupId = source.readInt();
        op = source.readString();
        id = source.readString();
        intIP = source.readInt();
        intLanIP = source.readInt();
        intLanMask = source.readInt();
        isKodEnable = source.readByte() != 0;
        isKodExist = source.readByte() != 0;
        path = source.readString();
        groupPath = source.readString();
        mobileMemberInfo = source.readParcelable(TelviRio.class.getClassLoader());
        isDisTrustStrategiesAction = source.readByte() != 0;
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

    /**
     * Gives "0" when status is null or empty. equals and toString use the raw field instead, so a
     * record with a null status and one with "" read the same here but are not equal.
     */
    public String getStatus() {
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

    /**
     * Returns "" instead of null; the field itself may still be null.
     */
    public String getPath() {
        return TextUtils.isEmpty(path) ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * True when addr, masked with intLanMask, equals intLanIP. For example, with intLanMask
     * 0xFFFFFF00 and intLanIP 0x0A000100, addr 0x0A000105 masks to 0x0A000100 and matches, while
     * 0x0A000205 masks to 0x0A000200 and does not. A zero intLanIP, the default before convert()
     * runs, gives false, and this also stops a zero mask from matching every address.
     */
    public boolean inRange(int addr) {
        if (intLanIP == 0)
            return false;

        return (addr & intLanMask) == intLanIP;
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

    public String getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }

    public TelviRio getMobileMemberInfo() {
        return mobileMemberInfo;
    }

    public void setMobileMemberInfo(TelviRio mobileMemberInfo) {
        this.mobileMemberInfo = mobileMemberInfo;
    }

    public boolean isDisTrustStrategiesAction() {
        return isDisTrustStrategiesAction;
    }

    public void setDisTrustStrategiesAction(boolean disTrustStrategiesAction) {
        isDisTrustStrategiesAction = disTrustStrategiesAction;
    }

    /**
     * Compares sn, name, devType, type, macAddr, ip, status, lanIP, lanMask and id with
     * TextUtils.equals, which treats two nulls as equal. Ints, flags, paths and the nested record
     * are ignored, so records that differ only there are equal. The exact class check means a
     * subclass instance never equals a TelviRio.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TelviRio telviRio = (TelviRio) o;
        return TextUtils.equals(telviRio.sn, sn)
                && TextUtils.equals(telviRio.name, name)
                && TextUtils.equals(telviRio.devType, devType)
                && TextUtils.equals(telviRio.type, type)
                && TextUtils.equals(telviRio.macAddr, macAddr)
                && TextUtils.equals(telviRio.ip, ip)
                && TextUtils.equals(telviRio.status, status)
                && TextUtils.equals(telviRio.lanIP, lanIP)
                && TextUtils.equals(telviRio.lanMask, lanMask)
                && TextUtils.equals(telviRio.id, id);
    }

    /**
     * Hashes the same ten fields that equals compares, so equal records always get equal hashes;
     * Arrays.hashCode accepts null elements.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{sn, name, devType, type, macAddr, ip, status, lanIP,
                lanMask, id});
    }

    /**
     * Covers only some fields; groupId and platform are ints but are printed between quotes.
     */
    @Override
    public String toString() {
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
}
