/*
 * Wraps an arbitrary payload with an optional header whose length field counts the header plus the
 * payload. Either construct it with a type and payload, or set the payload and call setHeadData
 * before getPacketData.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 发送请求包含包头的数据包
 */
public class RequestPacket {

    private OrayMsgHead head;
    private byte[] data;

    public RequestPacket() {
        super();
    }


    public void clearData() {
        this.data = null;
    }

    public byte[] getData() {
        return data;
    }

    public OrayMsgHead getHead() {
        return head;
    }

    /**
     * 获取打包好的数据
     *
     * @return byte[]
     */
    public byte[] getPacketData() {
        // Without a header, the raw payload is sent unchanged.
        if (null == this.head) {
            return this.data;
        }
        return DataUtils.byteMerger(this.head.getData(), this.data);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHead(OrayMsgHead head) {
        this.head = head;
    }

    /**
     * 设置消息头
     */
    public void setHeadData(byte[] mdata, int msgType) {
        if (null == head) {
            this.head = new OrayMsgHead();
        }
        // Reusing a header resets the mark flag, version and reserved fields to zero before length
        // and type are set.
        this.head.clearData();
        // 20-byte header plus payload, so a 10-byte payload gives 30.
        this.head.setUnMsgLen(mdata.length + 20);
        this.head.setUnMsgType(msgType);
        this.data = mdata;
    }

    public RequestPacket(int msgType, byte[] data) {
        super();
        head = new OrayMsgHead(msgType, data.length + 20);
        this.data = data;
    }


}
