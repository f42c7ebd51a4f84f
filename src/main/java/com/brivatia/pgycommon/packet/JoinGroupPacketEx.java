/*
 * Builds the extended join-group request. It carries the same group id and 32-byte key block as
 * the plain request, followed by version, functions, a 2-byte extension length and optional
 * extension bytes. The constructor fills the fixed part, and setExtData may add a payload before
 * getData serializes everything.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.common.utils.Base64Util;
import com.brivatia.common.utils.MD5;
import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 客户端发送加入组数据包
 */
public class JoinGroupPacketEx {

    private int groupId = 0;
    private byte[] key = null;
    private int version = 0;
    private int functions = 0;
    private short extLength = 0;
    private byte[] extData = null;
    /**
     * 46 = 4 group id + 32 key + 4 version + 4 functions + 2 length, which is the getData size
     * when no extension is set.
     */
    private static int packetSize = 46;

    public JoinGroupPacketEx(int group_id, int member_id, String group_key64, int version, int functions) {
        super();
        this.groupId = group_id;
        this.key = new byte[32];
        String mdkey = group_key64;
        byte[] keybyte = Base64Util.decode(mdkey).getBytes();
        System.arraycopy(DataUtils.intToByteArray(member_id), 0, this.key, 0, 4);
        System.arraycopy(MD5.encode(DataUtils.intToByteArray(member_id), keybyte), 0, this.key, 4, 16);
        this.version = version;
        this.functions = functions;
        this.extLength = 0;
    }

    public byte[] getData() {
        byte[] ret;
        byte[] retLength;
        byte[] retFunc;
        byte[] retVersion;
        byte[] retId = DataUtils.intToByteArray(this.groupId);
        // Version, functions and length go through the big-endian helpers, unlike the group id.
        retVersion = DataUtils.intToByteArrayBigEndian(version);
        retFunc = DataUtils.intToByteArrayBigEndian(functions);
        retLength = DataUtils.shortToByteArrayBigEndian(extLength);
        if (extLength > 0) {
            ret = DataUtils.mergerAllByte(retId, key, retVersion, retFunc, retLength, extData);
        } else {
            ret = DataUtils.mergerAllByte(retId, key, retVersion, retFunc, retLength);
        }
        return ret;
    }


    public void setExtData(byte[] data) {
        // The short cast wraps arrays longer than 32767 bytes to a negative length, and the
        // allocation below then throws NegativeArraySizeException.
        extLength = (short) data.length;
        extData = new byte[extLength];
        System.arraycopy(data, 0, extData, 0, data.length);
    }

}
