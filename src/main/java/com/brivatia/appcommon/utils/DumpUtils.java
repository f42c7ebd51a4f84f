/*
 * Network diagnostics. parseUri turns a URL into a host and port. dumpTcp or dumpUdp then resolves
 * that host to an IPv4 string through resolveHost and probes the port, either with a plain socket
 * connect or with a native UDP check. Each probe is a Flowable that emits true, or fails with an
 * ApiException whose code is 1 when resolution fails and 2 when the connection fails. resolveHost
 * and tcpConnectObservable do their blocking work when they are called, not when subscribed, so
 * the calling thread bears the DNS lookup and the connect timeout. Separately, isSameNetwork ANDs
 * an ip with its mask and compares the result with the network address of each up local IPv4
 * interface.
 */
package com.brivatia.appcommon.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brivatia.common.utils.CloseUtils;
import com.brivatia.common.utils.LogUtil;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgyent.jni.JniVpnService;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 通用诊断工具
 */
public class DumpUtils {

    public static final String TAG = "DumpUtils";

    public static String prefixToMask(int maskLen) {
        // Zero is handled on its own because Java takes int shift distances mod 32, so shifting by
        // 32 would leave all 32 bits set instead of giving 0.
        int mask = maskLen == 0 ? 0 : 0xffffffff << (32 - maskLen);
        int partsNum = 4;
        int bitsOfPart = 8;
        int[] maskParts = new int[partsNum];
        for (int i = 0; i < partsNum; i++) {
            int offset = (partsNum - 1 - i) * bitsOfPart;
            // The shift is arithmetic and copies the sign bit, so the 0xff mask keeps only the
            // eight bits of this octet.
            maskParts[i] = (mask >> offset) & 0xff;
        }
        StringBuilder maskStr = new StringBuilder();
        maskStr.append(maskParts[0]);
        for (int i = 1; i < maskParts.length; i++) {
            maskStr.append(".");
            maskStr.append(maskParts[i]);
        }
        return maskStr.toString();
    }

    /**
     * Returns the first 4-byte address of the host as text. With none, it falls back to the first
     * address getByName returns, which may be IPv6. Any lookup failure gives an empty string,
     * which resolveHost turns into an error.
     */
    public static String resolveIpv4(String domain) {
        try {
            InetAddress[] allAddress = InetAddress.getAllByName(domain);
            for (InetAddress address : allAddress) {
                if (address.getAddress().length == 4) {
                    return address.getHostAddress();
                }
            }
            return InetAddress.getByName(domain).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reports whether a connection opens within 5000 ms. The socket is closed in finally whether
     * it connected or not, and any exception, such as a timeout or an unresolvable address, gives
     * false.
     */
    public static boolean tcpConnectCheck(String address, int port) {
        Socket socket = null;
        try {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(address, port);
            socket = new Socket();
            socket.connect(inetSocketAddress, 5000);
            return socket.isConnected();
        } catch (Exception e) {
            LogUtil.i(TAG, "dumpTcpConnect>>> fail" + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(socket);
        }
        return false;
    }

    /**
     * Resolution happens at once; the connect runs inside flatMap when the resolved address is
     * emitted, that is, on subscription.
     */
    public static Flowable<Boolean> dumpTcp(UriInfo uriInfo) {
        return resolveHost(uriInfo.getHost()).flatMap(s -> tcpConnectObservable(s,uriInfo.getPort()));
    }

    /**
     * Same chain as dumpTcp, but the probe is the native UDP check.
     */
    public static Flowable<Boolean> dumpUdp(UriInfo uriInfo) {
        return resolveHost(uriInfo.getHost()).flatMap(s -> udpConnectObservable(s,uriInfo.getPort()));
    }

    /**
     * Collects each IPv4 address of the interfaces that are up, with the mask derived from the
     * prefix length; loopback is not filtered out. A SocketException ends the scan and returns
     * whatever was gathered so far.
     */
    public static List<IPInfo> getLocalIpv4Addresses() {
        List<IPInfo> addressList = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface eachInterface = networkInterfaceEnumeration.nextElement();
                if (!eachInterface.isUp()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : eachInterface.getInterfaceAddresses()) {
                    if (interfaceAddress.getAddress() instanceof Inet4Address) {
                        String maskStr = prefixToMask(interfaceAddress.getNetworkPrefixLength());
                        IPInfo addressInfo = new IPInfo(interfaceAddress.getAddress().getHostAddress(), maskStr);
                        addressList.add(addressInfo);
                        Log.i(TAG, "ip>>>>>" + interfaceAddress.getAddress().getHostAddress() + "mask" + maskStr);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return addressList;
    }

    public static String getNetworkAddr(String ip, String mask) {
        StringBuilder networkAddr = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mask)) {
                String[] ipArray = ip.split("\\.");
                String[] mArray = mask.split("\\.");

                if (ipArray.length != mArray.length) {
                    return networkAddr.toString();
                }

                if (ipArray.length != 4) {
                    return networkAddr.toString();
                }

                for (int i = 0; i < ipArray.length; i++) {
                    int netAddr = StringUtils.string2Int(ipArray[i]) & StringUtils.string2Int(mArray[i]);
                    networkAddr.append(netAddr);
                    if (i != ipArray.length - 1) {
                        networkAddr.append(".");
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getNetWorkAddr fail" + e.getMessage());
        }

        return networkAddr.toString();
    }

    /**
     * Checks whether the network of the given ip and mask matches the network of a local IPv4 interface.
     *
     * @param ip   ip
     * @param mask mask
     * @return true if a local interface is in the same network
     */
    public static boolean isSameNetwork(String ip , String mask) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(mask)) {
            return false;
        }
        String srcNetWorkAddr = getNetworkAddr(ip, mask);
        LogUtils.i(TAG, "srcNetWorkAddr value = " + srcNetWorkAddr);
        if (TextUtils.isEmpty(srcNetWorkAddr)) {
            return false;
        }

        List<IPInfo> alladdressInfo = getLocalIpv4Addresses();
        LogUtils.i(TAG, "alladdressInfo size = " + alladdressInfo.size());
        // With no up IPv4 interface there is nothing to compare against.
        if (alladdressInfo.size() <= 0) {
            return false;
        }
        for (IPInfo addressInfo : alladdressInfo) {
            String targetNetworkAddr = getNetworkAddr(addressInfo.getIpAddr(), addressInfo.getMask());
            if (srcNetWorkAddr.equals(targetNetworkAddr)) {
                LogUtils.i(TAG, "targetNetwork value = " + targetNetworkAddr);
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves immediately on the calling thread and wraps the result; an empty string from
     * resolveIpv4 becomes ApiException code 1.
     */
    public static Flowable<String> resolveHost(String host) {
        String address = DumpUtils.resolveIpv4(host);
        if (!TextUtils.isEmpty(address)) {
            return Flowable.just(address);
        } else {
            return Flowable.error(new ApiException(new Throwable("DUMP_EXCEPTION"), 1));
        }
    }

    /**
     * The 5-second connect also runs at call time; a failure becomes ApiException code 2.
     */
    public static Flowable<Boolean> tcpConnectObservable(String address, int port) {
        if (DumpUtils.tcpConnectCheck(address, port)) {
            return Flowable.just(true);
        } else {
            return Flowable.error(new ApiException(new Throwable("DUMP_EXCEPTION"), 2));
        }
    }

    /**
     * Unlike the TCP path, the native check runs only when subscribed. Nothing is emitted if the
     * subscriber cancelled while the check blocked, and a failure uses code 2, the same as TCP.
     */
    public static Flowable<Boolean> udpConnectObservable(String address, int port) {
        return Flowable.create(emitter -> {
            boolean result = JniVpnService.getInstance().nativeDumpUdpConnect(address, port);
            if (!emitter.isCancelled()) {
                if (result) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    emitter.onError(new ApiException(new Throwable("DUMP_EXCEPTION"), 2));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    public static UriInfo parseUri(String url) {
        boolean isHttpsProtocol = false;
        boolean isHttpProtocol = false;
        if (!TextUtils.isEmpty(url)) {
            isHttpsProtocol = url.startsWith("https://");
            isHttpProtocol = url.startsWith("http://");

        }
        if (!isHttpProtocol && !isHttpsProtocol) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);

        int port = uri.getPort();
        if (port <= 0) {
            if (isHttpsProtocol) {
                port = 443;
            } else {
                port = 80;
            }
        }

        String host = uri.getHost();

        UriInfo result = new UriInfo();
        result.setHost(host);
        result.setPort(port);

        Log.i(TAG, "parse url" + url + "result" + result);
        return result;
    }

    /**
     * Holds one local address and its dotted mask, as built by getLocalIpv4Addresses.
     */
    public static class IPInfo {
        public String ipAddr;
        public String mask;

        public IPInfo(String ipAddr, String mask) {
            this.ipAddr = ipAddr;
            this.mask = mask;
        }

        public String getIpAddr() {
            return ipAddr;
        }

        public String getMask() {
            return mask;
        }

        @Override
        public String toString() {
            return "IPInfo{" +
                    "ipAddr='" + ipAddr + '\'' +
                    ", mask='" + mask + '\'' +
                    '}';
        }
    }

    /**
     * Host and port produced by parseUri and read by dumpTcp and dumpUdp.
     */
    public static class UriInfo {
        public String host;
        public int port;

        public UriInfo() {}

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }

        @Override
        public String toString() {
            return "UriInfo{" +
                    "host='" + host + '\'' +
                    ", port=" + port +
                    '}';
        }
    }
}
