/*
 * Parses a fixed 12-byte packet: the first four bytes form the host id and the next four the NAT
 * type, both as big-endian ints; bytes 8 to 11 are not read. fromData returns false and leaves the
 * fields unchanged when given fewer than 12 bytes.
 */
package com.brivatia.vpnmanager.bean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NatReportPackage {
    private static final int packetSize = 12;
    private int hostId, natType;

    public NatReportPackage() {
    }

    public static int getPacketSize() {
        return packetSize;
    }

    public boolean fromData(byte[] data) {
        if (data.length < packetSize) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] hostidBuff = new byte[4], nattypeBuff = new byte[4];
        // Relative gets advance the buffer position, so the second read starts at offset 4,
        // directly after the host id bytes.
        buffer.get(hostidBuff, 0, 4).get(nattypeBuff, 0, 4);
        hostId = ByteBuffer.wrap(hostidBuff)
                .order(ByteOrder.BIG_ENDIAN).getInt();
        natType = ByteBuffer.wrap(nattypeBuff)
                .order(ByteOrder.BIG_ENDIAN).getInt();
        return true;
    }

    public int getHostId() {
        return hostId;
    }

    public int getNatType() {
        return natType;
    }

}
