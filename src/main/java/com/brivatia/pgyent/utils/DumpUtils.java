/*
 * Runs network diagnostics and subnet arithmetic. A URL is parsed into host and port, the host is
 * resolved with IPv4 preferred, and a TCP or UDP reachability probe is chained after the DNS step.
 * Failures become an ApiException whose message is DUMP_EXCEPTION and whose code is 1 for DNS or 2
 * for connection. The UDP chain uses the native probe in JniVpnService rather than dumpUdpConnect.
 * Separately, prefix lengths are turned into dotted masks so that the network address of a given
 * ip/mask can be compared with those of the device's active IPv4 interfaces.
 */
package com.brivatia.pgyent.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brivatia.common.utils.CloseUtils;
import com.brivatia.common.utils.LogUtil;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgyent.bean.IPInfo;
import com.brivatia.pgyent.bean.UriInfo;
import com.brivatia.pgyent.jni.JniVpnService;
import com.zhouyou.http.exception.ApiException;

import e.a.a_2;
import e.a.d_2;

import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 诊断工具类
 */

public class DumpUtils {

    @SuppressWarnings("SpellCheckingInspection")
    private static final String TAG = DumpUtils.class.getSimpleName();
    /**
     * Shared message for every diagnostic ApiException; callers tell failures apart by the code,
     * not by the message.
     */
    private static final String DUMP_EXCEPTION = "DUMP_EXCEPTION";


    public static String dumpDns(String host) {
        try {
            // The first address whose raw form is 4 bytes (IPv4) is returned in preference to any
            // IPv6 address.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (InetAddress inetAdd : addresses) {
                byte[] bytes = inetAdd.getAddress();
                if (bytes.length == 4) {
                    return inetAdd.getHostAddress();
                }
            }
            // With no IPv4 address, falls back to the default address resolution for the host.
            InetAddress address = InetAddress.getByName(host);
            return address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any resolution failure gives an empty string, which parseDNS treats as a DNS error.
        return "";
    }


    public static boolean dumpUdpConnect(String address, int port) {
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress inetAddress = InetAddress.getByName(address);
            socket.connect(inetAddress, port);
            boolean result = false;
            // Polls up to 20 times, 500 ms apart, so at most about 10 seconds. An interrupt or
            // connect failure lands in the catch and returns false.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(500);
                result = socket.isConnected();
                if (result) {
                    break;
                }
            }
            socket.close();
            return result;
        } catch (Exception e) {
            Log.i(TAG, "连接异常 " + address + " 端口" + port + "message" + e.getMessage());
        }
        return false;
    }

    public static boolean dumpTcpConnect(String address, int port) {
        Socket socket = null;
        try {

            SocketAddress socketAddress = new InetSocketAddress(address, port);
            socket = new Socket();
            // Blocks for at most 5000 ms. A refused or timed-out connection throws and ends as
            // false.
            socket.connect(socketAddress, 5000);
            return socket.isConnected();
        } catch (Exception e) {
            LogUtil.i(TAG, "dumpTcpConnect>>> fail" + e.getMessage());
        } finally {
            // Runs whether connect succeeded or threw, so the probe socket is released before the
            // result reaches the caller.
            CloseUtils.closeQuietly(socket);
        }

        return false;
    }


    public static d_2<Boolean> dumpWrapTcpConnect(UriInfo info) {
        // Resolves the host first and probes TCP on the resolved IP only after that succeeds, so a
        // DNS failure (code 1) never reaches the connect step.
        return DumpUtils.parseDNS(info.getHost()).j(s -> {
            return DumpUtils.parseTcpConnect(s, info.getPort());
        });
    }


    public static d_2<Boolean> dumpWrapUdpConnect(UriInfo info) {
        // Same DNS-first order as the TCP wrapper, but the probe goes through parseUDPConnect and
        // the native call.
        return DumpUtils.parseDNS(info.getHost()).j(s -> {
            return DumpUtils.parseUDPConnect(s, info.getPort());
        });
    }

    public static d_2<String> parseDNS(String host) {
        String ip = dumpDns(host);
        if (!TextUtils.isEmpty(ip)) {
            // A non-empty IP is passed to d_2.m; an empty result becomes an ApiException with code
            // 1 passed to d_2.h.
            return d_2.m(ip);
        }
        ApiException exception = new ApiException(new Throwable(DUMP_EXCEPTION), 1);
        return d_2.h(exception);
    }

    public static d_2<Boolean> parseTcpConnect(String ip, int port) {
        boolean result = DumpUtils.dumpTcpConnect(ip, port);
        if (result) {
            return d_2.m(true);
        }
        // Code 2 marks a connection failure, as distinct from code 1 for DNS.
        ApiException exception = new ApiException(new Throwable(DUMP_EXCEPTION), 2);
        return d_2.h(exception);
    }

    public static d_2<Boolean> parseUDPConnect(String ip, int port) {
        return d_2.d(emitter -> {
            // The native probe runs inside the emitter callback, so it blocks whichever thread
            // runs that callback.
            boolean result = JniVpnService.getInstance().nativeDumpUdpConnect(ip, port);
            // After cancellation nothing is emitted, so a late probe result is dropped.
            if (!emitter.isCancelled()) {
                if (result) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    ApiException exception = new ApiException(new Throwable(DUMP_EXCEPTION), 2);
                    emitter.onError(exception);
                }
            }
        }, a_2.BUFFER);
    }

    public static UriInfo parseUrl(String url) {
        boolean isHttps = false;
        boolean isHttp = false;
        if (!TextUtils.isEmpty(url)) {
            isHttps = url.startsWith("https://");
            isHttp = url.startsWith("http://");
        }
        if (!isHttp && !isHttps) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        int port = uri.getPort();
        // A missing port (reported as -1) defaults to 443 for https and to 80 otherwise, including
        // for a bare host that had the scheme prepended.
        if (port <= 0) {
            if (isHttps) {
                port = 443;
            } else {
                port = 80;
            }
        }
        String host = uri.getHost();
        UriInfo info = new UriInfo();
        info.setHost(host);
        info.setPort(port);

        Log.i(TAG, "parse url" + url + "result" + info);
        return info;
    }

    public static void testUdp() {
        // Sample run: the string is parsed, resolved and probed over UDP, and the outcome is only
        // logged.
        d_2.m("p2p-node.example:4118")
                .n(DumpUtils::parseUrl)
                .j(DumpUtils::dumpWrapUdpConnect)
                .c(SubscribeUtils.switchMain())
                .w(
                        aBoolean -> LogUtils.i(TAG, "诊断成功"),
                        throwable -> {
                            LogUtils.i(TAG, "诊断失败" + throwable.toString());
                            if (throwable instanceof ApiException) {
                                int code = ((ApiException) throwable).getCode();
                                // Code 1 is logged as a DNS failure; any other ApiException code
                                // is logged as a general diagnostic failure.
                                if (code == 1) {
                                    LogUtil.i(TAG, "DNS解析失败");
                                } else {
                                    LogUtil.i(TAG, "诊断失败");
                                }
                            }
                        });
    }


    public void testTcp() {
        d_2.m("http://www.baidu.com:4888")
                .n(DumpUtils::parseUrl)
                .j(DumpUtils::dumpWrapTcpConnect)
                .c(SubscribeUtils.switchMain())
                .w(
                        aBoolean -> LogUtils.i(TAG, "诊断成功"),
                        throwable -> {
                            LogUtils.i(TAG, "诊断失败" + throwable.toString());
                            if (throwable instanceof ApiException) {
                                int code = ((ApiException) throwable).getCode();
                                if (code == 1) {
                                    LogUtil.i(TAG, "DNS解析失败");
                                } else {
                                    LogUtil.i(TAG, "诊断失败");
                                }
                            }
                        });
    }

    //利用掩码位数计算对应的掩码
    public static String calcMaskByPrefixLength(int length) {

        // Length 0 needs its own case because Java masks an int shift count to 5 bits, so -1 << 32
        // would stay -1 (all ones). For 24, -1 << 8 leaves the low 8 bits clear.
        int mask = length == 0 ? 0 : -1 << (32 - length);
        int partsNum = 4;
        int bitsOfPart = 8;
        int maskParts[] = new int[partsNum];
        int selector = 0x000000ff;

        for (int i = 0; i < maskParts.length; i++) {
            int pos = maskParts.length - 1 - i;
            maskParts[pos] = (mask >> (i * bitsOfPart)) & selector;
        }

        StringBuffer result = new StringBuffer();
        result.append(maskParts[0]);
        for (int i = 1; i < maskParts.length; i++) {
            result.append(".").append(maskParts[i]);
        }
        return result.toString();
    }

    public static List<IPInfo> getIpAddrMaskForInterfaces() {
        List<IPInfo> addressInfo = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Interfaces that are down are skipped, so their addresses never count toward a
                // conflict.
                if (!networkInterface.isUp()) {
                    continue;
                }
                List<InterfaceAddress> infs = networkInterface
                        .getInterfaceAddresses();
                for (InterfaceAddress address : infs) {
                    // Only IPv4 addresses are kept, because the mask and network arithmetic assume
                    // four octets.
                    if (!(address.getAddress() instanceof Inet4Address)) {
                        continue;
                    }
                    // The prefix length from the interface is converted into the dotted mask form
                    // that getNetWorkAddr expects.
                    short nLenb = address.getNetworkPrefixLength();
                    String msk = calcMaskByPrefixLength(nLenb);
                    IPInfo info = new IPInfo(address.getAddress().getHostAddress(), msk);
                    addressInfo.add(info);
                    Log.i(TAG, "ip>>>>>" + address.getAddress().getHostAddress()
                            + "mask" + msk);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return addressInfo;
    }

    public static String getNetWorkAddr(String ip, String mask) {
        StringBuilder tempNetWorkBuilder = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mask)) {
                String[] ip_list = ip.split("\\.");
                String[] mask_list = mask.split("\\.");
                // Input that does not have exactly four parts on both sides gives an empty string,
                // which callers treat as "no network".
                if (ip_list.length != mask_list.length || ip_list.length != 4) {
                    return tempNetWorkBuilder.toString();
                }
                for (int index = 0; index < ip_list.length; index++) {
                    // Each octet is ANDed with its mask octet; for example, 37 masked with 240
                    // gives 32, and any octet masked with 255 stays unchanged.
                    tempNetWorkBuilder.append((StringUtils.string2Int(ip_list[index]) & StringUtils.string2Int(mask_list[index])));
                    if (index != (ip_list.length - 1)) {
                        tempNetWorkBuilder.append(".");
                    }
                }
            }
        } catch (Exception exc) {
            Log.i(TAG, "getNetWorkAddr fail" + exc.getMessage());
        }
        return tempNetWorkBuilder.toString();
    }

    public static boolean isIpConflict(String ip, String mask) {
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mask)) {
            String srcNetWorkAddr = getNetWorkAddr(ip, mask);
            LogUtils.i(TAG, "srcNetWorkAddr value = " + srcNetWorkAddr);
            // A malformed ip or mask cannot conflict with anything, so the check ends early.
            if (TextUtils.isEmpty(srcNetWorkAddr)) {
                return false;
            }
            List<IPInfo> alladdressInfo = getIpAddrMaskForInterfaces();
            LogUtils.i(TAG, "alladdressInfo size = " + alladdressInfo.size());
            if (alladdressInfo.size() <= 0) {
                return false;
            }
            boolean becontain = false;
            // Each interface's network address is computed with that interface's own mask, and the
            // first one equal to the candidate's network address counts as a conflict.
            for (IPInfo tempinfo : alladdressInfo) {
                String targetNetwork = getNetWorkAddr(tempinfo.getIpAddr(), tempinfo.getMask());
                if (srcNetWorkAddr.equals(targetNetwork)) {
                    becontain = true;
                    LogUtils.i(TAG, "targetNetwork value = " + targetNetwork);
                    break;
                }
            }

            // Ends as false when no active IPv4 interface shares the candidate's network address.
            return becontain;
        }
        return false;
    }

}
