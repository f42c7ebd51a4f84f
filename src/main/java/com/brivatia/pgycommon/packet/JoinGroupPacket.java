/*
 * Builds the join-group request: the group id, then a 32-byte key block derived from the member id
 * and a base64 group key.
 */
package com.brivatia.pgycommon.packet;

import com.brivatia.common.utils.Base64Util;
import com.brivatia.common.utils.MD5;
import com.brivatia.pgycommon.utils.DataUtils;

/**
 * @Desc 客户端发送加入组数据包
 */
public class JoinGroupPacket {

    private int groupId = 0;
    private byte[] key = null;

    public JoinGroupPacket(int group_id, int member_id, String group_key64) {
        super();
        this.groupId = group_id;
        // Key block layout: bytes 0–3 hold the member id, bytes 4–19 the first 16 bytes of
        // MD5.encode over the member id and decoded group key, and bytes 20–31 stay zero.
        this.key = new byte[32];
        String mdkey = group_key64;
        byte[] keybyte = Base64Util.decode(mdkey).getBytes();
        System.arraycopy(DataUtils.intToByteArray(member_id), 0, this.key, 0, 4);
        System.arraycopy(MD5.encode(DataUtils.intToByteArray(member_id), keybyte), 0, this.key, 4, 16);
    }

    public byte[] getData() {
        return DataUtils.byteMerger(DataUtils.intToByteArray(this.groupId), this.key);
    }
}
