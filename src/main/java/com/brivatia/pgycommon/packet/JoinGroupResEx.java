/*
 * Parses the extended join-group reply: the same 16 bytes as the plain reply, then big-endian
 * version, functions and a 2-byte extension length, followed by that many extension bytes, which
 * are copied into their own array.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 获取加入组后返回的状态
 */
public class JoinGroupResEx {

    /**
     * 26 = 16-byte base reply + 4 version + 4 functions + 2 extension length.
     */
    private static int packetSize = 26;
    private int res;
    private int memberId;
    private int publicIP;
    private short publicPort;
    private short reserved;
    private int version; // 版本号
    private int functions; // 功能
    private short extLength;
    private byte[] extData;

    public static int getPacketSize() {
        return packetSize;
    }

    public boolean fromData(byte[] data) {
        if (data.length < packetSize) {
            return false;
        }
        res = DataUtils.byteArrayToInt(data, 0);
        memberId = DataUtils.byteArrayToInt(data, 4);
        publicIP = DataUtils.byteArrayToInt(data, 8);
        publicPort = DataUtils.byteArrayToShort(data, 12);
        reserved = DataUtils.byteArrayToShort(data, 14);
        // These three fields use the big-endian readers, while the first five do not.
        version = DataUtils.byteArrayToIntBigEndian(data, 16);
        functions = DataUtils.byteArrayToIntBigEndian(data, 20);
        extLength = DataUtils.byteArrayToShortBigEndian(data, 24);
        // Rejects a length longer than the bytes after offset 26, but the fields above are already
        // overwritten when this returns false. For example, a 30-byte array allows at most 4
        // extension bytes.
        if (extLength > data.length - packetSize) {
            return false;
        }
        // A zero or negative length (a short with its top bit set) copies nothing, so extData
        // keeps its earlier value, which is null on first use.
        if (extLength > 0) {
            extData = new byte[extLength];
            System.arraycopy(data, 26, extData, 0, extLength);
        }
        return true;
    }

    public byte[] getExtData() {
        return extData;
    }

    public short getExtLength() {
        return extLength;
    }

    public int getFunctions() {
        return functions;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getPublicIP() {
        return publicIP;
    }

    public short getPublicPort() {
        return publicPort;
    }

    public int getRes() {
        return res;
    }

    public short getReserved() {
        return reserved;
    }

    public int getVersion() {
        return version;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setPublicIP(int publicIP) {
        this.publicIP = publicIP;
    }

    public void setPublicPort(short publicPort) {
        this.publicPort = publicPort;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }


}
