/*
 * Parses the fixed 16-byte join-group reply into a result code, member id, public IP, port and a
 * reserved short, which getters and setters then expose.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 获取加入组后返回的状态
 */
public class JoinGroupRes {

    /**
     * 16 = three 4-byte ints plus two 2-byte shorts.
     */
    private static int packetSize = 16;
    private int res;
    private int memberId;
    private int publicIP;
    private short publicPort;
    private short reserved;

    public static int getPacketSize() {
        return packetSize;
    }

    public boolean fromData(byte[] data) {
        // Too-short input returns false without touching any field; longer input is accepted, and
        // bytes past offset 15 are ignored.
        if (data.length < packetSize) {
            return false;
        }
        // Offsets 0, 4 and 8 hold ints and offsets 12 and 14 hold shorts, all read with the
        // non-big-endian helpers.
        res = DataUtils.byteArrayToInt(data, 0);
        memberId = DataUtils.byteArrayToInt(data, 4);
        publicIP = DataUtils.byteArrayToInt(data, 8);
        publicPort = DataUtils.byteArrayToShort(data, 12);
        reserved = DataUtils.byteArrayToShort(data, 14);
        return true;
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
