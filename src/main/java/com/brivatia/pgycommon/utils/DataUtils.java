package com.brivatia.pgycommon.utils;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Byte, IP and MAC helpers of the VPN packets, plus checks and masks of account data.
 * The plain int/short helpers use little-endian order (low byte first), the *BigEndian ones
 * network order (high byte first). IPs as int hold the first octet in the high byte.
 */
public class DataUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 两个byte数组拼接; null counts as empty.
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 多个byte数组按顺序拼接
     */
    public static byte[] mergerAllByte(byte[]... values) {
        int length = 0;
        for (byte[] value : values) {
            if (value != null) {
                length += value.length;
            }
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] value : values) {
            if (value != null) {
                System.arraycopy(value, 0, result, pos, value.length);
                pos += value.length;
            }
        }
        return result;
    }

    /**
     * length bytes of src from begin.
     */
    public static byte[] subBytes(byte[] src, int begin, int length) {
        byte[] result = new byte[length];
        System.arraycopy(src, begin, result, 0, length);
        return result;
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] intToByteArrayBigEndian(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] shortToByteArrayBigEndian(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int byteArrayToInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff)
                | (bytes[offset + 1] & 0xff) << 8
                | (bytes[offset + 2] & 0xff) << 16
                | (bytes[offset + 3] & 0xff) << 24;
    }

    public static int byteArrayToIntBigEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24
                | (bytes[offset + 1] & 0xff) << 16
                | (bytes[offset + 2] & 0xff) << 8
                | (bytes[offset + 3] & 0xff);
    }

    public static short byteArrayToShort(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8);
    }

    public static short byteArrayToShortBigEndian(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xff) << 8 | (bytes[offset + 1] & 0xff));
    }

    /**
     * "a.b.c.d" to int, a in the high byte; 0 when the text is no IPv4 address.
     */
    public static int ip2Int(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int result = 0;
        try {
            for (String part : parts) {
                int octet = Integer.parseInt(part);
                if (octet < 0 || octet > 255) {
                    return 0;
                }
                result = result << 8 | octet;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return result;
    }

    public static String intToIp(int ip) {
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
    }

    /**
     * Network address of a LAN as int (ip & mask).
     */
    public static int lanIP2Int(String lanIP, String lanMask) {
        return ip2Int(lanIP) & ip2Int(lanMask);
    }

    /**
     * Network address of a LAN as "a.b.c.d" (the host part of ip zeroed by mask).
     */
    public static String replaceIpSuffix(String ip, String mask) {
        return intToIp(lanIP2Int(ip, mask));
    }

    /**
     * Number of 1 bits of a mask, i.e. its prefix length.
     */
    public static int pop1bits(int mask) {
        return Integer.bitCount(mask);
    }

    public static boolean isValidateIP(String ip) {
        return ip != null && ip.matches("(2(5[0-5]|[0-4]\\d)|[0-1]?\\d{1,2})(\\.(2(5[0-5]|[0-4]\\d)|[0-1]?\\d{1,2})){3}");
    }

    /**
     * "AA:BB:CC:DD:EE:FF" (also with "-" or no separators) to 6 bytes; an empty or unreadable
     * text gives an empty array.
     */
    public static byte[] fromMacString(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return new byte[0];
        }
        String hex = mac.replace(":", "").replace("-", "").trim();
        if (hex.length() != 12) {
            return new byte[0];
        }
        byte[] result = new byte[6];
        try {
            for (int i = 0; i < 6; i++) {
                result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return new byte[0];
        }
        return result;
    }

    /**
     * The 6 MAC bytes of an address (longer input is cut, shorter filled with zeros).
     */
    public static byte[] parseMacByte(byte[] mac) {
        byte[] result = new byte[6];
        System.arraycopy(mac, 0, result, 0, Math.min(6, mac.length));
        return result;
    }

    /**
     * Ethernet frame for the tunnel: destination MAC, source MAC, type IPv4 (0x0800), then the IP
     * packet.
     */
    public static byte[] getEtherFrameByMac(byte[] ipPacket, byte[] srcMac, byte[] dstMac) {
        return mergerAllByte(parseMacByte(dstMac), parseMacByte(srcMac), new byte[]{0x08, 0x00}, ipPacket);
    }

    /**
     * Ethernet frame of the old servers, whose virtual MACs are two zero bytes followed by the
     * (rebased) IP of the peer.
     */
    public static byte[] getEtherFrameByIP(byte[] ipPacket, int srcIp, int dstIp) {
        byte[] srcMac = mergerAllByte(new byte[2], intToByteArrayBigEndian(srcIp));
        byte[] dstMac = mergerAllByte(new byte[2], intToByteArrayBigEndian(dstIp));
        return getEtherFrameByMac(ipPacket, srcMac, dstMac);
    }

    /**
     * 16 random letters and digits.
     */
    public static String createRandomString() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * Mainland mobile number: 11 digits starting with 1, or the masked form the app stores after
     * binding (138****5678, see maskPhoneNum).
     */
    public static boolean phoneNumberLocalValidate(String phone) {
        return phone != null && phone.matches("^1\\d{2}(\\d{4}|\\*{4})\\d{4}$");
    }

    /**
     * VPN id: letters and digits, optionally followed by ":" and a sub-account.
     */
    public static boolean isVpnID(String vpnId) {
        return vpnId != null && vpnId.matches("^[A-Za-z0-9]+(:[A-Za-z0-9_.\\-]+)?$");
    }

    /**
     * 138****5678; numbers of 7 characters or fewer stay as they are.
     */
    public static String maskPhoneNum(String phone) {
        if (phone == null || phone.length() <= 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * First and last three characters of a VPN id with **** between; short ids keep only their
     * first character.
     */
    public static String maskUID(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return uid;
        }
        if (uid.length() <= 6) {
            return uid.charAt(0) + "****";
        }
        return uid.substring(0, 3) + "****" + uid.substring(uid.length() - 3);
    }

    /**
     * Media duration in milliseconds as "mm:ss" (minutes may pass 59).
     */
    public static String timeParse(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
