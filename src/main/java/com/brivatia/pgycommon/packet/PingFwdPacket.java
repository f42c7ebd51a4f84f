/*
 * Builds a forwarded ping: the header, then source id, destination id, payload length and payload.
 * setHeadData must run before getPacketData, because the header starts out null.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 转发ping包
 */
public class PingFwdPacket {

    private OrayMsgHead head;
    private int srcId;
    private int dstId;
    private int dataLength;
    private byte[] data;

    public PingFwdPacket(int srcId, int dstId, byte[] data) {
        super();
        this.srcId = srcId;
        this.dstId = dstId;
        this.data = data;
        // A null payload throws here.
        this.dataLength = data.length;
    }


    public byte[] getData() {
        return DataUtils.mergerAllByte(DataUtils.intToByteArray(this.srcId), DataUtils.intToByteArray(this.dstId), DataUtils.intToByteArray(this.dataLength), this.data);
    }

    public byte[] getPacketData() {
        return DataUtils.byteMerger(this.head.getData(), this.getData());
    }

    public void setHeadData(int msgType) {
        if (null == head) {
            head = new OrayMsgHead();
        }
        head.clearData();
        // 32 = 20-byte header + three 4-byte ints, so an 8-byte payload gives 40, which matches
        // the serialized size.
        head.setUnMsgLen(dataLength + 32);
        head.setUnMsgType(msgType);
    }

}
