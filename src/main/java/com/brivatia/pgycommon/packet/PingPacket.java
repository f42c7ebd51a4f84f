/*
 * Ping message: getData encodes host id, sequence and reserved as 12 big-endian bytes, while
 * getPacketData emits the header plus whatever payload setHeadData stored.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.pgycommon.utils.DataUtils;

public class PingPacket {

    private OrayMsgHead head;
    private int hostId;
    private int seq;
    private int reserved;
    private byte[] data;

    public PingPacket(int hostId, int seq, int reserved) {
        super();
        this.hostId = hostId;
        this.seq = seq;
        this.reserved = reserved;
    }


    public byte[] getData() {
        return DataUtils.mergerAllByte(DataUtils.intToByteArrayBigEndian(this.hostId), DataUtils.intToByteArrayBigEndian(this.seq), DataUtils.intToByteArrayBigEndian(this.reserved));
    }

    public byte[] getPacketData() {
        // Both head and data are set by setHeadData, so calling this first throws
        // NullPointerException.
        return DataUtils.byteMerger(this.head.getData(), this.data);
    }

    public void setHeadData(byte[] data, int msgType) {
        if (null == head) {
            head = new OrayMsgHead();
        }
        head.clearData();
        // The message length is recorded as payload size plus 32, so a 12-byte payload gives 44.
        head.setUnMsgLen(data.length + 32);
        head.setUnMsgType(msgType);
        this.data = data;
    }

}
