/*
 * Holds the 20-byte message header that goes before packet bodies: a mark flag, version, reserved
 * short, message length, message type and reserved int. fromData parses these fields from a
 * received buffer, while getData serializes them into the cached bytes array that getBytes later
 * returns. The packet builders create a header, call clearData, then set length and type before
 * serializing.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 数据包头
 */
public class OrayMsgHead {
    private int uMarkFlag;
    private short uVersion;
    private short uReserved0;
    private int uMsgLen;
    private int unMsgType;
    private int unReserved;

    /**
     * Cache of the last serialization: getData replaces it, clearData sets it to null, and
     * fromData leaves it unchanged.
     */
    private byte[] bytes = new byte[0];

    private void appendBytes(byte[] bytes) {
        this.bytes = DataUtils.byteMerger(this.bytes, bytes);
    }

    public void clearData() {
        // After this, getBytes returns null until getData or setBytes runs.
        bytes = null;
        uMarkFlag = 0;
        uVersion = 0;
        uReserved0 = 0;
        uMsgLen = 0;
        unMsgType = 0;
        unReserved = 0;
    }

    /**
     * 从20字节的包头数据中解析各字段
     */
    public boolean fromData(byte[] buf) {
        // Shorter buffers return false and keep the old fields; bytes after offset 19 are ignored.
        if (buf.length < 20) {
            return false;
        }

        uMarkFlag = DataUtils.byteArrayToInt(buf, 0);
        uVersion = DataUtils.byteArrayToShort(buf, 4);
        uReserved0 = DataUtils.byteArrayToShort(buf, 6);
        uMsgLen = DataUtils.byteArrayToInt(buf, 8);
        unMsgType = DataUtils.byteArrayToInt(buf, 12);
        unReserved = DataUtils.byteArrayToInt(buf, 16);
        return true;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Each call rebuilds the stored 20-byte buffer from the current fields.
     */
    public byte[] getData() {
        bytes = new byte[0];
        // The field order and sizes here must mirror fromData: 4+2+2+4+4+4 = 20 bytes.
        appendBytes(DataUtils.intToByteArray(uMarkFlag));
        appendBytes(DataUtils.shortToByteArray(uVersion));
        appendBytes(DataUtils.shortToByteArray(uReserved0));
        appendBytes(DataUtils.intToByteArray(uMsgLen));
        appendBytes(DataUtils.intToByteArray(unMsgType));
        appendBytes(DataUtils.intToByteArray(unReserved));
        return bytes;
    }


    public int getUnMsgType() {
        return unMsgType;
    }

    public int getUnReserved() {
        return unReserved;
    }

    public int getuMarkFlag() {
        return uMarkFlag;
    }

    public int getuMsgLen() {
        return uMsgLen;
    }

    public short getuReserved0() {
        return uReserved0;
    }

    public short getuVersion() {
        return uVersion;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Writes the same field as setuMsgLen.
     */
    public void setUnMsgLen(int uMsgLen) {
        this.uMsgLen = uMsgLen;
    }

    public void setUnMsgType(int unMsgType) {
        this.unMsgType = unMsgType;
    }

    public void setUnReserved(int unReserved) {
        this.unReserved = unReserved;
    }

    public void setuMarkFlag(int uMarkFlag) {
        this.uMarkFlag = uMarkFlag;
    }

    public void setuMsgLen(int uMsgLen) {
        this.uMsgLen = uMsgLen;
    }

    public void setuReserved0(short uReserved0) {
        this.uReserved0 = uReserved0;
    }

    public void setuVersion(short uVersion) {
        this.uVersion = uVersion;
    }
 

    /**
     * Arguments are the type first, then the total length; RequestPacket passes the payload length
     * plus 20.
     */
    public OrayMsgHead(int unMsgType, int uMsgLen) {
        super();
        this.unMsgType = unMsgType;
        this.uMsgLen = uMsgLen;
    }

    public OrayMsgHead() {
        super();
    }


}
