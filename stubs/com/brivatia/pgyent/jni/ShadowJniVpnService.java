// Stand-in for the native VPN engine libvpnservice.so behind the native methods of JniVpnService,
// which does not exist here. Robolectric, the program's host, binds it in their place
// (robolectric.properties). It answers as an engine that finds no P2P path: no frame or ping goes
// peer to peer, so the service sends them over its socket to the VPN server; the pings that the
// server answers are timed here and given back as the link data. Its UDP probe of an address (the
// P2P address) succeeds when an answer comes back.
package com.brivatia.pgyent.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(JniVpnService.class)
public class ShadowJniVpnService {
    /** The ping packet's message type, inside a forwarded message. */
    private static final int PING = 524568;
    private static final Map<Integer, Link> links = new ConcurrentHashMap<>();

    /** The pings to one member: sent (by sequence number, when) and answered. */
    private static final class Link {
        int seq;
        int sent;
        int answered;
        long totalDelay;
        long maxDelay = -1;
        final Map<Integer, Long> pending = new ConcurrentHashMap<>();
    }

    /** A new ping to the member: its sequence number, and its start time kept for the answer. */
    @Implementation
    protected int nativeGetPingSeq(int member) {
        Link link = links.computeIfAbsent(member, id -> new Link());
        synchronized (link) {
            link.sent++;
            link.pending.put(++link.seq, System.nanoTime());
            return link.seq;
        }
    }

    /**
     * A message the server forwarded: source id, destination id and length (little-endian), then
     * the packet. A ping coming back (20-byte header, then member id and sequence, big-endian) is
     * matched to its start.
     */
    @Implementation
    protected boolean nativeOnForwardMessageWithData(byte[] data, int length) {
        if (length < 40 || littleEndian(data, 24) != PING) {
            return false;
        }
        Link link = links.get(littleEndian(data, 0));
        Long start = link == null ? null : link.pending.remove(bigEndian(data, 36));
        if (start == null) {
            return false;
        }
        long delay = (System.nanoTime() - start) / 1_000_000;
        synchronized (link) {
            link.answered++;
            link.totalDelay += delay;
            link.maxDelay = Math.max(link.maxDelay, delay);
        }
        return true;
    }

    /** The pings since the last call, a JSON array with an entry per member; -1 delays for none answered. */
    @Implementation
    protected String nativeGetLinkData() {
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<Integer, Link> entry : links.entrySet()) {
            Link link = entry.getValue();
            synchronized (link) {
                long average = link.answered == 0 ? -1 : link.totalDelay / link.answered;
                json.append(json.length() > 1 ? "," : "").append("{\"memberId\":").append(entry.getKey())
                        .append(",\"max_delay\":").append(link.maxDelay).append(",\"avg_delay\":").append(average)
                        .append(",\"total_count\":").append(link.sent)
                        .append(",\"lose_count\":").append(link.sent - link.answered).append('}');
                link.sent = link.answered = 0;
                link.totalDelay = 0;
                link.maxDelay = -1;
            }
        }
        return json.append(']').toString();
    }

    /** A UDP probe to the address: true when an answer comes back within a second. */
    @Implementation
    protected boolean nativeDumpUdpConnect(String address, int port) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(1000);
            byte[] probe = "probe".getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(address), port));
            socket.receive(new DatagramPacket(new byte[1500], 1500));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int littleEndian(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
                | (data[offset + 3] & 0xff) << 24;
    }

    private static int bigEndian(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8
                | (data[offset + 3] & 0xff);
    }
}
