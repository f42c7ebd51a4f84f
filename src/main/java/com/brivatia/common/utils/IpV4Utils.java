/*
 * Reads hardware addresses from the network interfaces and formats them as colon-separated
 * upper-case hex.
 */
package com.brivatia.common.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class IpV4Utils {

    /**
     * Hardware address of the Wi-Fi interface (else the first interface that has one), as
     * upper-case "AA:BB:CC:DD:EE:FF"; "02:00:00:00:00:00" when none can be read.
     */
    public static String getMacAddress() {
        String mac = null;
        try {
            // getNetworkInterfaces may return null; Collections.list then throws, and the catch
            // below turns that into the fallback value.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = nif.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    // Formatting a byte with %02X adds 256 to negative values, so -1 gives "FF";
                    // the bytes {0x0A, -1} build "0A:FF:".
                    builder.append(String.format("%02X:", b));
                }
                // Removes the trailing colon: "0A:FF:" becomes "0A:FF".
                builder.deleteCharAt(builder.length() - 1);
                // wlan0 returns at once, wherever it appears in the enumeration.
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    return builder.toString();
                }
                if (mac == null) {
                    mac = builder.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.e("IpV4Utils", "getMacAddress failure, " + e.getMessage());
        }
        // The fallback is returned when no interface had an address or when the lookup threw
        // before any address was found.
        return mac == null ? "02:00:00:00:00:00" : mac;
    }
}
