/*
 * Groups small network helpers: a cached lookup of the app's version name, a Gson parser that
 * turns a JSON array into strings, and the builder for the join-group request. It also holds two
 * tables that map a protocol type id to service ports and to IP protocol numbers. The only state
 * shared between calls is the cached version string.
 */
package com.brivatia.vpnmanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brivatia.pgycommon.packet.JoinGroupPacketEx;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.vpnmanager.VPNManager;

import java.util.ArrayList;

public class NetworkHelper {
    /**
     * Cached versionName. It is filled by the first successful getAppVersion call and reused
     * afterwards.
     */
    public static String appVersion;

    public static String getAppVersion(Context context) {
        // If the package lookup fails, the field stays empty, this call returns null, and the next
        // call tries again.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    public static ArrayList<String> parseStringArray(String value) {
        ArrayList<String> list = new ArrayList<>();
        Gson gson = new Gson();
        // value must parse to a JSON array; any other JSON makes getAsJsonArray throw, and nothing
        // here catches it.
        JsonArray array = new JsonParser().parse(value).getAsJsonArray();
        for (final JsonElement str : array) {
            list.add(gson.fromJson(str, String.class));
        }

        return list;
    }

    /**
     * 组成加入分组的包
     *
     * @param host 请求头中的Host
     * @param groupid 分组id
     * @param memberId 设备id
     * @param data 加入分组所需的数据
     * @return 请求头与加入分组包拼接后的数据
     */
    public static byte[] buildJoinPacket(String host, int groupid, int memberId, String data) {
        // The result is built as the text header followed by the packet bytes, starting from an
        // empty array and merged in two steps.
        byte[] destByte = new byte[0];
        String httpHead = "POST multiplex PHREMT/1.1\r\n"
                + "Host:" + host + "\r\n"
                + "User-Agent:" + VPNManager.getInstance().getUserAgent() + "\r\n\r\n";
        // getBytes uses the platform default charset, so host and user agent text is encoded with
        // that charset.
        byte[] httpHeadByte = httpHead.getBytes();
        destByte = DataUtils.byteMerger(destByte, httpHeadByte);
        int functions = VPNManager.getInstance().getFunctions();
        JoinGroupPacketEx joinGroupPacketEx = new JoinGroupPacketEx(groupid, memberId, data, 1, functions);
        // A one-byte extension with value 3 is attached before the join packet's data is read.
        byte[] servicesByte = new byte[1];
        servicesByte[0] = 3;
        joinGroupPacketEx.setExtData(servicesByte);
        // The join packet's bytes are wrapped in a RequestPacket with command value 524293, and
        // its serialized form is what gets appended.
        RequestPacket requestPacket = new RequestPacket(524293, joinGroupPacketEx.getData());
        byte[] joinInfoByte = requestPacket.getPacketData();
        destByte = DataUtils.byteMerger(destByte, joinInfoByte);
        return destByte;
    }


    /**
     * 获取协议所对应的服务端口号
     * @param type 协议类型id
     * @return 端口号，未知类型返回null
     */
    public static int[] getServicePorts(int type) {
        // Types 4 and 6 are absent here and return null, although getProtocolNumbers has entries
        // for them.
        int[] servicePorts = null;
        switch (type) {
            case 5:
                servicePorts = new int[]{445, 139, 137, 138};
                break;
            case 2:
                servicePorts = new int[]{443};
                break;
            case 1:
                servicePorts = new int[]{80};
                break;
            case 3:
                servicePorts = new int[]{21, 20};
                break;
            default:
                servicePorts = null;
                break;
        }
        return servicePorts;
    }

    /**
     * 获取协议号（6 为 TCP，17 为 UDP）
     * @param type 协议类型id
     * @return 协议号，未知类型返回null
     */
    public static int[] getProtocolNumbers(int type) {
        // Type 5 is the only type that maps to both numbers; types 1 to 4 share the single value
        // 6.
        int[] protocolNumbers = null;
        switch (type) {
            case 5:
                protocolNumbers = new int[]{6, 17};
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                protocolNumbers = new int[]{6};
                break;
            case 6:
                protocolNumbers = new int[]{17};
                break;
            default:
                protocolNumbers = null;
                break;
        }
        return protocolNumbers;
    }


}
