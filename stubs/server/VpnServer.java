// Stand-in for the VPN server that the app's VpnConnectTask joins over TLS (a server that commands
// other machines, which can't be had here). It speaks the packets of com.brivatia.pgycommon.packet:
// the join request and its answer, the member list, forwarded pings and their answers, and the
// logout request; its networks, groups and members come from the data file's "vpn_server" key.
// On the same port over UDP it answers the engine's probe of its P2P address and, for the members
// it plays, the echo requests that a device sends through its tunnel.
// The API stand-in starts it in its own JVM, on the port given there, with the same certificate.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

final class VpnServer {
    static final int JOIN = 524293;
    static final int JOIN_ANSWER = 524294;
    static final int FRAME = 524295;
    static final int MEMBERS = 524296;
    static final int FORWARD = 524297;
    static final int LOGOUT = 524304;
    static final int KEEPALIVE = 524549;

    private final JsonObject data;
    /** The joined members' connections, by member id. */
    private final Map<Integer, OutputStream> joined = new ConcurrentHashMap<>();
    private final ScheduledExecutorService answers = Executors.newSingleThreadScheduledExecutor();

    VpnServer(JsonObject data) {
        this.data = data;
    }

    void listen(SSLContext tls) throws IOException {
        int port = data.getAsJsonObject("vpn_server").get("port").getAsInt();
        ServerSocket server = tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        DatagramSocket udp = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        Thread receive = new Thread(() -> {
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
                try {
                    udp.receive(packet);
                } catch (IOException e) {
                    return;
                }
                answerDatagram(udp, packet);
            }
        });
        receive.setDaemon(true);
        receive.start();
    }

    /**
     * A datagram comes back to its sender: a probe at once; an echo request ("echo SOURCE TARGET",
     * the device's tunnel address and the address it pings) after the delay of the member that
     * answers it, or not at all.
     */
    private void answerDatagram(DatagramSocket udp, DatagramPacket packet) {
        byte[] answer = Arrays.copyOf(packet.getData(), packet.getLength());
        String[] echo = new String(answer, StandardCharsets.UTF_8).trim().split(" ");
        long delay = echo.length == 3 && echo[0].equals("echo") ? echoDelay(echo[1], echo[2]) : 0;
        if (delay < 0) {
            return;
        }
        SocketAddress sender = packet.getSocketAddress();
        answers.schedule(() -> {
            try {
                udp.send(new DatagramPacket(answer, answer.length, sender));
            } catch (IOException e) {
                // the sender left
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * While the member with the source address has joined a network, an online member of that
     * network answers an echo to its address, and an online smart hardware member (dev_type 0) one
     * to the address of an online sub-device ("sub_devices", by the member's SN), each after the
     * member's "delay_ms". -1: nobody answers.
     */
    private long echoDelay(String source, String target) {
        JsonObject devices = data.has("sub_devices") ? data.getAsJsonObject("sub_devices") : new JsonObject();
        for (JsonElement network : data.getAsJsonObject("vpn_server").getAsJsonArray("networks")) {
            JsonArray members = network.getAsJsonObject().getAsJsonArray("members");
            boolean sourceJoined = false;
            for (JsonElement member : members) {
                sourceJoined |= ApiServer.string(member.getAsJsonObject(), "ip").equals(source)
                        && joined.containsKey(member.getAsJsonObject().get("id").getAsInt());
            }
            if (!sourceJoined) {
                continue;
            }
            for (JsonElement element : members) {
                JsonObject member = element.getAsJsonObject();
                String sn = ApiServer.string(member, "sn");
                boolean answers = ApiServer.string(member, "ip").equals(target);
                if (ApiServer.string(member, "dev_type").equals("0") && devices.has(sn)) {
                    for (JsonElement device : devices.getAsJsonArray(sn)) {
                        answers |= ApiServer.string(device.getAsJsonObject(), "ip").equals(target)
                                && device.getAsJsonObject().get("online").getAsBoolean();
                    }
                }
                if (answers && online(member.get("id").getAsInt(), member)) {
                    return member.has("delay_ms") ? member.get("delay_ms").getAsLong() : 0;
                }
            }
        }
        return -1;
    }

    /** One client: the text head ("POST multiplex ...", Host, User-Agent, a blank line), then packets. */
    private void serve(Socket socket) {
        int member = 0;
        try (Socket closing = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            while (true) {
                byte[] head = new byte[20];
                in.readFully(head);
                ByteBuffer header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                byte[] body = new byte[header.getInt(8) - 20];
                in.readFully(body);
                int type = header.getInt(12);
                if (type == JOIN) {
                    member = join(body, out);
                } else if (type == FORWARD || type == KEEPALIVE) {
                    ping(body, out);
                } else if (type != FRAME) {
                    ApiServer.log("[vpn stand-in] packet type " + type + " from member " + member + " not handled");
                }
            }
        } catch (IOException e) {
            // the client left
        } finally {
            if (member != 0) {
                joined.remove(member);
                ApiServer.log("[vpn stand-in] member " + member + " left");
            }
        }
    }

    /**
     * The join request: network id, then the key (member id, MD5 of the member id and the account's
     * refresh token), version and functions. The answer's result is 0 (joined), 1 (wrong key) or
     * the member's "join_result" from the data file.
     */
    private int join(byte[] body, OutputStream out) throws IOException {
        ByteBuffer request = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        String networkId = String.valueOf(request.getInt(0));
        int memberId = request.getInt(4);
        JsonObject network = null;
        for (JsonElement element : data.getAsJsonObject("vpn_server").getAsJsonArray("networks")) {
            network = ApiServer.string(element.getAsJsonObject(), "networkid").equals(networkId) ? element.getAsJsonObject() : network;
        }
        JsonObject member = network == null ? null : member(network, memberId);
        int result = member == null || !Arrays.equals(Arrays.copyOfRange(body, 8, 24), key(memberId)) ? 1
                : member.has("join_result") ? member.get("join_result").getAsInt() : 0;
        ByteBuffer answer = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        answer.putInt(result).putInt(memberId).put(new byte[] {127, 0, 0, 1}).putShort((short) 0).putShort((short) 0);
        answer.order(ByteOrder.BIG_ENDIAN).putInt(1).putInt(0).putShort((short) 0);
        ApiServer.log("[vpn stand-in] member " + memberId + " joins network " + networkId + " -> " + result);
        send(out, JOIN_ANSWER, answer.array());
        if (result != 0) {
            return 0;
        }
        OutputStream earlier = joined.put(memberId, out);
        if (earlier != null) {
            // The same member joined from elsewhere: the earlier client is logged out (code 0).
            send(earlier, LOGOUT, new byte[4]);
        }
        send(out, MEMBERS, members(network).getBytes(StandardCharsets.UTF_8));
        return memberId;
    }

    /** MD5 of the member id (little-endian) and the account's refresh token, Base64-decoded. */
    private byte[] key(int memberId) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject info = ApiServer.info(element.getAsJsonObject());
            if (ApiServer.string(info, "hostid").equals(String.valueOf(memberId))) {
                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(memberId).array());
                    return md5.digest(new String(Base64.getDecoder().decode(ApiServer.string(info, "refresh_token")),
                            StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    return new byte[0];
                }
            }
        }
        return new byte[0];
    }

    /** A joined member is online, and one whose "status" in the data file is 1. */
    private boolean online(int id, JsonObject member) {
        return joined.containsKey(id) || member != null && ApiServer.string(member, "status").equals("1");
    }

    private static JsonObject member(JsonObject network, int id) {
        for (JsonElement element : network.getAsJsonArray("members")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The member list as the app's Xml2Member reads it: groups, then members with every field (empty
     * when the data file gives none) and their state now.
     */
    private String members(JsonObject network) {
        StringBuilder xml = new StringBuilder("<members>");
        for (JsonElement element : network.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            xml.append("<vgrp id=\"").append(ApiServer.string(group, "id")).append("\" parent=\"")
                    .append(ApiServer.string(group, "parent")).append("\" name=\"").append(escape(ApiServer.string(group, "name")))
                    .append("\"/>");
        }
        for (JsonElement element : network.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            boolean online = online(member.get("id").getAsInt(), member);
            xml.append("<member id=\"").append(ApiServer.string(member, "id")).append("\">");
            for (String[] field : new String[][] {{"sn", "sn"}, {"name", "name"}, {"ip", "ip"}, {"macaddr", "mac"},
                    {"vgrpid", "group"}, {"platform_type", "platform"}, {"dev_type", "dev_type"}, {"type", "type"},
                    {"lan_ip", "lan_ip"}, {"lan_mask", "lan_mask"}, {"funcs", "funcs"}}) {
                xml.append('<').append(field[0]).append('>').append(escape(ApiServer.string(member, field[1])))
                        .append("</").append(field[0]).append('>');
            }
            xml.append("<status>").append(online ? 1 : 0).append("</status></member>");
        }
        return xml.append("</members>").toString();
    }

    /**
     * A ping forwarded to a member (source id, destination id, length, the ping packet): an online
     * member answers it, after its "delay_ms" from the data file; a keepalive (to oneself) is
     * answered at once. The answer is the same packet back, from the destination.
     */
    private void ping(byte[] body, OutputStream out) {
        ByteBuffer request = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        int from = request.getInt(0);
        int to = request.getInt(4);
        JsonObject member = null;
        for (JsonElement element : data.getAsJsonObject("vpn_server").getAsJsonArray("networks")) {
            member = member != null ? member : member(element.getAsJsonObject(), to);
        }
        if (!online(to, member)) {
            return;
        }
        byte[] answer = body.clone();
        ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN).putInt(0, to).putInt(4, from);
        long delay = from == to || member == null || !member.has("delay_ms") ? 0 : member.get("delay_ms").getAsLong();
        answers.schedule(() -> {
            try {
                send(out, FORWARD, answer);
            } catch (IOException e) {
                // the client left
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static void send(OutputStream out, int type, byte[] body) throws IOException {
        ByteBuffer packet = ByteBuffer.allocate(20 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(0).putShort((short) 0).putShort((short) 0).putInt(20 + body.length).putInt(type).putInt(0).put(body);
        synchronized (out) {
            out.write(packet.array());
            out.flush();
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
