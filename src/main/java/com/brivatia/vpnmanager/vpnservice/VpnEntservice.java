/*
 * Runs a device-side VPN endpoint. isStopIntent reads the session, starts a VpnConnectTask and,
 * when link tracking is on, starts three polling timers. The task calls back into this service:
 * doConnectSuccess starts P2P, and refreshMembers loads members and then establishes the tunnel
 * once through initVpnConnect and buildVpnBuilder. After that, forwardTunnelPackets turns each
 * packet read from the tunnel into a frame for a member. It tries P2P first, then the native
 * server relay, then the control socket. reportConnectTime is the per-tick driver for traffic
 * upload, member re-filtering and keepalive pings. The traffic counters are shared by the
 * forwarding thread, sendForwardFrame and the upload callbacks, all under trafficLock.
 */
package com.brivatia.vpnmanager.vpnservice;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.common.utils.ThreadPoolManage;
import com.brivatia.common.utils.ThreadUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.packet.PingFwdPacket;
import com.brivatia.pgycommon.packet.PingPacket;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.IntervalObserver;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.pgyent.jni.JniSocket;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.vpnmanager.R;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.bean.ForwardPropertyBean;
import com.brivatia.vpnmanager.bean.NetResourceBean;
import com.brivatia.vpnmanager.bean.P2PSendParams;
import com.brivatia.vpnmanager.bean.PingInfo;
import com.brivatia.vpnmanager.bean.StaticRouter;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;
import com.brivatia.vpnmanager.enums.VpnInnerConstant;
import com.brivatia.vpnmanager.http.ApiConfig;
import com.brivatia.vpnmanager.utils.NetResourceCache;
import com.brivatia.vpnmanager.utils.NetworkHelper;
import com.brivatia.vpnmanager.utils.Xml2Member;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateMembersParserImpl;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateStrategiesParserImpl;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import app.session.UserInfoController;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnEntservice extends BaseVPNService implements IVpnConnectStatusListener {

    /**
     * buildVpnBuilder clears both lists on the enterprise DNS path. The builder itself is fed
     * straight from the saved DNS config, not from these lists.
     */
    public List<String> dnsServers = new ArrayList<>();
    public List<String> searchDomains = new ArrayList<>();
    /**
     * Created in isStopIntent and run on the thread pool. It supplies strategy checks
     * (isPacketAccepted) and the parser table. onDestroy sets it to null.
     */
    public VpnConnectTask linkManager;
    /**
     * 构造vpn对象
     */
    public VpnService.Builder vpnBuilder;
    /**
     * Parsed in isStopIntent from the session's server address by splitting on ':'. The host also
     * becomes the tunnel session label.
     */
    public String serverHost;
    public int serverPort;
    /**
     * Used as the tunnel interface address with a /8 prefix in buildVpnBuilder.
     */
    public String vpnAddress;
    /**
     * Source MAC written into frames when vpnServiceVersion is non-zero.
     */
    public String vpnMacAddress;
    /**
     * True when the saved "type" preference equals 4. It switches on strategy filtering of members
     * and resources, and the strategy check in the forwarding loop.
     */
    public boolean isEntMode;
    /**
     * Chooses frame building in forwardTunnelPackets: 0 builds frames from rebased IPs, and any
     * other value looks up the destination MAC among members.
     */
    public int vpnServiceVersion;
    /**
     * One-shot flag. filterMembersFromDatabase seeds pendingP2pParams only while it is true and
     * then clears it. isStopIntent and initP2PMembers set it again.
     */
    public boolean needInitP2p = true;
    /**
     * Keyed by member id. filterMembersFromDatabase clears it and onP2pLoggedIn refills it. The
     * link-tracking timer updates its states, and uploadLinkData reads it.
     */
    public ConcurrentHashMap<Integer, PingInfo> pingInfoMap;
    /**
     * Members whose last link sample showed no transfer. The no_transfer timer pings them and then
     * empties the map.
     */
    public ConcurrentHashMap<Integer, PingInfo> pendingLinkMap;
    /**
     * Copied from the own member's record in filterMembersFromDatabase and sent in P2P parameters.
     */
    public int natType = 0;
    /**
     * Reused for every frame that falls back to the control socket. clearData runs before each use
     * so no old payload remains.
     */
    public RequestPacket outgoingPacket;
    public static final int defaultIndex = 0;
    /**
     * Counts entries in pendingP2pParams that have received a protocol type. handleHolePunching
     * uploads the map when this count equals its size, and deleteP2PMember keeps the two in step.
     */
    public int pendingP2pCount = 0;
    /**
     * Set by refreshStaticRouter while the tunnel is not yet established. The forwarding loop uses
     * it as a fallback when no member covers a destination.
     */
    public List<StaticRouter> staticRouters;
    /**
     * Bytes read from the tunnel for other members. Added to under trafficLock and reduced after
     * each traffic upload.
     */
    public long uploadSize;
    /**
     * Bytes written to the tunnel plus tunnel packets addressed to the own member id.
     */
    public long downloadDataSize;
    public Gson gson;
    /**
     * Guards the four traffic fields. The forwarding thread, sendForwardFrame and the upload
     * callbacks can all touch them at the same time.
     */
    private final Object trafficLock = new Object();
    /**
     * Snapshot taken when an upload is sent. clearReportedTraffic subtracts it later, so bytes
     * counted while the request is in flight are kept.
     */
    private long reportedUpload;
    private long reportedDownload;

    /**
     * Returns the shared builder with address, DNS and member routes added. Routes that
     * refreshStaticRouter added earlier stay on it because the same instance is reused. The
     * Integer argument is only the Rx item and is ignored.
     */
    private VpnService.Builder buildVpnBuilder(Integer i) {
        if (vpnBuilder == null) {
            vpnBuilder = new VpnService.Builder();
        }
        // Lets the system VPN settings open the app's configured activity. FLAG_CANCEL_CURRENT
        // replaces any earlier intent with request code 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(this, VPNManager.getInstance().getOpenClass()), PendingIntent.FLAG_CANCEL_CURRENT);
        // Fixed MTU of 1300 and a /8 interface prefix. It also adds a single IPv6 host route.
        vpnBuilder.setMtu(1300)
                .addAddress(vpnAddress, 8)
                .setSession(getResources().getString(R.string.app_name))
                .setConfigureIntent(pendingIntent)
                .addRoute("2001:4860:4860::8888", 128).setSession(serverHost);
        try {
            // The saved DNS JSON has a different shape for each user-agent prefix handled below.
            // An empty string skips DNS setup for both.
            String dnsConfigStr = SPUtils.getString("DNS_CONFIG", "", getApplication());
            String userAgent = VPNManager.getInstance().getUserAgent();
            // Enterprise prefix: the config must hold "dns" and "domains" arrays. If either is
            // missing, getJSONArray throws JSONException. The outer catch logs it, and the member
            // routes below are still added.
            if (!TextUtils.isEmpty(userAgent) && userAgent.startsWith("PgyVisitorEnt/")) {
                LogUtils.i("VpnEntservice", "ent set dns settings start");
                if (dnsServers.size() > 0) {
                    dnsServers.clear();
                }
                if (searchDomains.size() > 0) {
                    searchDomains.clear();
                }
                if (!TextUtils.isEmpty(dnsConfigStr)) {
                    JSONObject jsonObject = new JSONObject(dnsConfigStr);
                    JSONArray dnsArray = jsonObject.getJSONArray("dns");
                    JSONArray domainsArray = jsonObject.getJSONArray("domains");
                    // ent set ipv4 dns
                    if (dnsArray.length() > 0) {
                        // Empty entries are skipped, so an array like ["", "x"] adds only one
                        // server.
                        for (int j = 0; j < dnsArray.length(); j++) {
                            String dnsValue = dnsArray.getString(j);
                            if (!TextUtils.isEmpty(dnsValue)) {
                                vpnBuilder.addDnsServer(dnsValue);
                            }
                        }
                    }
                    // ent set domains
                    if (domainsArray.length() > 0) {
                        for (int j = 0; j < domainsArray.length(); j++) {
                            String domainValue = domainsArray.getString(j);
                            if (!TextUtils.isEmpty(domainValue)) {
                                vpnBuilder.addSearchDomain(domainValue);
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(userAgent) && userAgent.startsWith("PgyVisitor/")) {
                LogUtils.i("VpnEntservice", "person set dns setting start");
                if (!TextUtils.isEmpty(dnsConfigStr)) {
                    JSONObject jsonObject = new JSONObject(dnsConfigStr);
                    String dnsFlag = "";
                    try {
                        if (jsonObject.has("") && !TextUtils.equals("null", jsonObject.getString(""))) {
                            dnsFlag = jsonObject.getString("");
                        }
                    } catch (JSONException e) {
                        // 读取失败时按未开启处理
                    }
                    // getString throws JSONException when "items" is absent, and that aborts the
                    // personal DNS setup.
                    ArrayList<String> dnsArray = NetworkHelper.parseStringArray(jsonObject.getString("items"));
                    if ("1".equals(dnsFlag) && !EmptyUtils.isEmpty(dnsArray)) {
                        for (String dnsValue : dnsArray) {
                            vpnBuilder.addDnsServer(dnsValue);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i(" >>> filter member");
        if (members != null) {

            // Each member adds routes so its traffic enters the tunnel: a /32 host route for its
            // VPN IP, and a subnet route for its LAN.
            for (int j = 0; j < members.size(); j++) {
                TelviRio mem = members.get(j);
                if (!TextUtils.isEmpty(mem.getIp())) {
                    vpnBuilder.addRoute(mem.getIp(), 32);
                }
                if (!TextUtils.isEmpty(mem.getLanIP())) {
                    String net = "";
                    try {
                        // The network address comes from the LAN IP and mask, and the prefix from
                        // pop1bits of the integer mask. A result of 0 falls back to /24. The catch
                        // is per member, so one bad entry does not stop the others.
                        net = DataUtils.replaceIpSuffix(mem.getLanIP(), mem.getLanMask());
                        int prefix = DataUtils.pop1bits(mem.getIntLanMask());
                        if (prefix == 0) {
                            prefix = 24;
                        }
                        LogUtils.i("VpnEntservice", "add reoute member net = " + net + " prefix = " + prefix);
                        if (!TextUtils.isEmpty(net)) {
                            vpnBuilder.addRoute(net, prefix);
                        }
                    } catch (Exception e) {
                        LogUtils.e("VpnEntservice", e.getMessage());
                    }
                }
            }

        }
        return vpnBuilder;
    }

    /**
     * Builds the resource list for enterprise mode from NetResourceCache, which is keyed by member
     * id string. The list under key "0" is taken as is. Other keys count only when the strategy
     * check accepts that member. Even then, a resource needs a non-empty strategyids list and must
     * pass the strategies parser. Integer.parseInt throws on a non-numeric key, and
     * refreshDistrustResources' error handler then logs it.
     */
    private List findPassedResources(Integer i) {
        List<NetResourceBean> normalResJsonList = new ArrayList<>();
        if (NetResourceCache.netResourceMap.size() > 0) {
            for (Map.Entry<String, List<NetResourceBean>> entry : NetResourceCache.netResourceMap.entrySet()) {
                String disTrustId = entry.getKey();
                List<NetResourceBean> disTrustResources = entry.getValue();

                if ("0".equals(disTrustId)) {
                    normalResJsonList = disTrustResources;
                } else {
                    if (linkManager.isPacketAccepted(Integer.parseInt(disTrustId))) {
                        for (NetResourceBean netResourceBean : disTrustResources) {
                            if (netResourceBean.getStrategyids().size() > 0) {
                                boolean isPassedToSend = false;
                                // The parser is looked up by its packet key. If it is missing or
                                // of another type, isPassedToSend stays false and the resource is
                                // dropped.
                                IBaseParserPacket parasePacket = linkManager.parserPackets.get(524576);
                                if (parasePacket != null && parasePacket instanceof VpnUpdateStrategiesParserImpl) {
                                    isPassedToSend = ((VpnUpdateStrategiesParserImpl) parasePacket).isAllowedForResource(netResourceBean);
                                }
                                if (isPassedToSend) {
                                    normalResJsonList.add(netResourceBean);

                                }
                            }
                        }
                    }
                }
            }
        }
        return normalResJsonList;
    }


    /**
     * Pump loop on a pool thread that runs while serviceRunning is true. A 64 KiB buffer holds the
     * largest IP packet. When a read returns nothing, the loop sleeps 1 ms instead of spinning.
     */
    private void forwardTunnelPackets() {
        ByteBuffer inBuffer = ByteBuffer.allocate(65536);
        while (BaseVPNService.serviceRunning) {
            if (logChannel != null) {
                int bytesRead = 0;
                inBuffer.clear();
                try {
                    if (logChannel != null) {
                        //frame to read
                        bytesRead = logChannel.read(inBuffer);
                    }
                } catch (IOException e) {
                    LogUtils.i("BaseVPNService", "read network error");
                }
                if (bytesRead > 0) {
                    byte[] dst = inBuffer.array();
                    // Copied to exactly bytesRead bytes so later frame building never sees stale
                    // data from earlier reads.
                    byte[] cloneBytes = DataUtils.subBytes(dst, 0, bytesRead);
                    // IP头中源地址位于偏移12，目的地址位于偏移16
                    int originSrcIp = DataUtils.byteArrayToIntBigEndian(cloneBytes, 12);
                    int originDesIp = DataUtils.byteArrayToIntBigEndian(cloneBytes, 16);
                    int curSrcIp = originSrcIp;
                    int curDesIp = originDesIp;
                    // -1409286144 == 0xAC000000 (172.0.0.0)
                    if (curSrcIp > -1409286144) {
                        curSrcIp = curSrcIp - (-1409286144);
                    }
                    String destIp = DataUtils.intToIp(originDesIp);
                    if (!EmptyUtils.isEmpty(members)) {
                        String curId = "";
                        boolean isHasFound = false;
                        for (int index = 0; index < members.size(); index++) {
                            TelviRio member = members.get(index);
                            //区间内同时网段
                            if (member.inRange(curDesIp)) {
                                curId = member.getId();
                                curDesIp = member.getIntIP() - (-1409286144);
                                isHasFound = true;
                                break;
                            } else if (member.getIntIP() == curDesIp) {
                                //单独ip
                                curId = member.getId();
                            }
                        }
                        // Static routes are tried only when no member range matched. A hit
                        // rewrites the destination to the route's rebased IP but leaves curId
                        // unchanged.
                        if (staticRouters != null && !isHasFound) {
                            for (StaticRouter route : staticRouters) {
                                if (route.inRange(curDesIp)) {
                                    curDesIp = route.getIntIP() - (-1409286144);
                                    isHasFound = true;
                                    break;
                                }
                            }
                        }
                        if (!isHasFound && curDesIp > -1409286144) {
                            curDesIp = curDesIp - (-1409286144);
                        }

                        byte[] ethernetFrame = null;
                        // MAC mode searches three times for the target MAC: an exact member IP,
                        // then a member LAN containing the destination, then a static route whose
                        // gateway is a member.
                        if (vpnServiceVersion != 0) {
                            if (EmptyUtils.isEmpty(members)) {
                                continue;
                            }
                            byte[] targetMacBytes = null;
                            String curMac = "";
                            boolean findIp = false;
                            for (int index = 0; index < members.size(); index++) {
                                TelviRio telviRio = members.get(index);
                                if (telviRio.getIp() != null && telviRio.getIp().equals(destIp)) {
                                    curMac = telviRio.getMacAddr();
                                    targetMacBytes = DataUtils.fromMacString(curMac);
                                    findIp = true;
                                    break;
                                }

                            }

                            if (targetMacBytes == null && !findIp) {
                                for (int index = 0; index < members.size(); index++) {
                                    TelviRio telviRio = members.get(index);
                                    if (TextUtils.isEmpty(telviRio.getLanIP()) ||
                                            TextUtils.isEmpty(telviRio.getLanMask())) {
                                        continue;
                                    }
                                    if ((DataUtils.ip2Int(telviRio.getLanIP()) & DataUtils.ip2Int(telviRio.getLanMask())) ==
                                            (DataUtils.ip2Int(destIp) & DataUtils.ip2Int(telviRio.getLanMask()))) {
                                        curMac = telviRio.getMacAddr();
                                        targetMacBytes = DataUtils.fromMacString(curMac);
                                        findIp = true;
                                        break;
                                    }
                                }
                            }

                            // 静态路由处理
                            if (targetMacBytes == null && !findIp && !EmptyUtils.isEmpty(staticRouters)) {
                                for (int index = 0; index < members.size(); index++) {
                                    TelviRio telviRio = members.get(index);
                                    if (targetMacBytes != null) {
                                        break;
                                    }
                                    for (StaticRouter staticRouter : staticRouters) {
                                        try {
                                            String targetIp = staticRouter.getTarget();
                                            String netMask = staticRouter.getNetmask();
                                            InetAddress address = InetAddress.getByName(destIp);
                                            InetAddress targetAddress = InetAddress.getByName(targetIp);
                                            InetAddress netMaskAddress = InetAddress.getByName(netMask);
                                            boolean addressSameNet = true;
                                            byte[] addressByte = address.getAddress();
                                            byte[] targetByte = targetAddress.getAddress();
                                            byte[] netMaskByte = netMaskAddress.getAddress();
                                            for (int pos = 0; pos < addressByte.length; pos++) {
                                                int ipElement = addressByte[pos] & 0xFF;
                                                int netElement = targetByte[pos] & 0xFF;
                                                int maskElement = netMaskByte[pos] & 0xFF;
                                                if ((ipElement & maskElement) != (maskElement & netElement)) {
                                                    addressSameNet = false;
                                                    break;
                                                }
                                            }
                                            if (addressSameNet && telviRio.getIp() != null && telviRio.getIp().equals(staticRouter.getGateway())) {
                                                LogUtils.e("VpnEntservice", "旁路对应的成员id = " + telviRio.getId());
                                                curMac = telviRio.getMacAddr();
                                                curId = telviRio.getId();
                                                targetMacBytes = DataUtils.fromMacString(curMac);
                                                break;
                                            }
                                        } catch (UnknownHostException e) {
                                            //ignore
                                        }
                                    }
                                }
                            }
                            byte[] sourceMacBytes = DataUtils.fromMacString(vpnMacAddress);

                            // A frame is built only when both MACs are known. Otherwise
                            // ethernetFrame stays null and the guard below drops the packet.
                            if (sourceMacBytes != null && sourceMacBytes.length > 0 && targetMacBytes != null && targetMacBytes.length > 0) {
                                ethernetFrame = DataUtils.getEtherFrameByMac(cloneBytes, DataUtils.parseMacByte(sourceMacBytes), targetMacBytes);
                            }
                        } else {
                            // IP mode builds the frame from the rebased source and destination
                            // computed above.
                            ethernetFrame = DataUtils.getEtherFrameByIP(cloneBytes, curSrcIp, curDesIp);
                        }

                        // Packets whose resolved id equals the own member id count as download,
                        // and all others count as upload. Counting happens before the send checks,
                        // so dropped packets are counted too.
                        int targetId = StringUtils.string2Int(curId);
                        synchronized (trafficLock) {
                            if (targetId == natPort) {
                                downloadDataSize = downloadDataSize + cloneBytes.length;
                            } else {
                                uploadSize = uploadSize + cloneBytes.length;
                            }
                        }

                        // Only a live service, a positive target id and a built frame get past
                        // this check. In enterprise mode, a member that the strategy check rejects
                        // is skipped.
                        if (!serviceStopped.get() && targetId > 0 && ethernetFrame != null) {
                            if (isEntMode && !linkManager.isPacketAccepted(targetId)) {
                                continue;
                            }
                            // 非强制转发成员先尝试P2P发送
                            if (!SPUtils.getStringList("target_force_forward_list").contains(curId)
                                    && JniVpnService.getInstance().nativeSendP2pPackage(targetId, natPort, 524295, ethernetFrame, ethernetFrame.length, false)) {
                                continue;
                            }
                            if (JniVpnService.getInstance().nativeSetP2pServerPackage(targetId, ethernetFrame, ethernetFrame.length)) {
                                continue;
                            }
                            // Last fallback: the frame is wrapped in a RequestPacket and written
                            // to the control socket.
                            if (outgoingPacket == null) {
                                outgoingPacket = new RequestPacket();
                            }
                            outgoingPacket.clearData();
                            outgoingPacket.setHeadData(ethernetFrame, 524295);
                            byte[] outDstBytes = outgoingPacket.getPacketData();
                            sendToSocket(outDstBytes);
                        }
                    }
                } else {
                    ThreadUtils.sleep(1);
                }
            }

        }
    }

    /**
     * Called once per tick after connectTime is incremented. Example: at tick 60, the 30-tick
     * tasks all run (keepalive, enterprise member filter, P2P parameter upload), and traffic
     * upload runs if 60 is a multiple of its frequency.
     */
    @Override
    public void reportConnectTime() {
        connectTime++;
        /** 满足时间间隔上传vpn参数 **/
        uploadTrafficStats();

        scheduleMemberFilter();

        schedulePingTask();
        if (connectTime % 30L == 0 && serviceRunning && successfulP2pParams.size() > 0) {
            uploadP2pParams(successfulP2pParams, true);
        }
    }

    /**
     * 获取p2p穿通所需参数
     */
    @Override
    public void addP2PMember(TelviRio member) {
        // 1 上线
        int tartgetMember = StringUtils.string2Int(member.getId());
        // Parameters are created only when the new member's status is 1 and the own record is
        // present in members. Only the lower id of a pair reports. With own id 12, target 30 gets
        // an entry, but target 5 gets none.
        int tempStartus = StringUtils.string2Int(member.getStatus());
        TelviRio curTelviRio = null;
        for (TelviRio telviRio : members) {
            if (natPort == StringUtils.string2Int(telviRio.getId())) {
                curTelviRio = telviRio;
                break;
            }
        }
        if (tempStartus == 1 && curTelviRio != null) {
            String tempUuid = UUID.randomUUID().toString().toUpperCase();
            P2PSendParams tempP2pParams = new P2PSendParams();
            tempP2pParams.setGuid(tempUuid);
            if (tartgetMember > natPort) {
                tempP2pParams.setMemberid(natPort);
                tempP2pParams.setTargetid(tartgetMember);
                tempP2pParams.setMember(curTelviRio.getSn());
                tempP2pParams.setTarget(member.getSn());
                tempP2pParams.setTargetnattype(JniVpnService.getInstance().nativeGetNatType(tartgetMember));
                tempP2pParams.setTargetos(P2PSendParams.getPlatName(member.getPlatform()));
                tempP2pParams.setNetworkid(SPUtils.getString("VPN_NET_WORK_ID", ""));
                tempP2pParams.setClientversion(NetworkHelper.getAppVersion(this));
                tempP2pParams.setP2p(false);
                tempP2pParams.setNattype(natType);
                tempP2pParams.setServerip(serverHost);
                tempP2pParams.setTimestamp(System.currentTimeMillis() / 1000);

                // A member that comes online again overwrites its earlier pending entry.
                pendingP2pParams.put(tartgetMember, tempP2pParams);
            }
        }
    }

    /**
     * Completion of refreshMembers on the scheduler's observe side. It broadcasts members,
     * establishes the tunnel if it is not yet up, and refreshes resources by mode. The map
     * argument is not read.
     */
    private void filterMembersDone(Map map) {
        broadcastMembers();
        initVpnConnect();
        if (!isEntMode) {
            refreshNormalResources();
        } else {
            refreshDistrustResources();
        }
    }

    /**
     * Reports link quality for every tracked member to the message topic. The method returns
     * without sending when the native data is empty, when no ping info exists, or when the data is
     * an empty JSON array.
     */
    public final void uploadLinkData(String linkData) {
        if (TextUtils.isEmpty(linkData)) {
            return;
        }
        if (EmptyUtils.isEmpty(pingInfoMap)) {
            return;
        }
        VpnConnectTask task = linkManager;
        ConcurrentHashMap<Integer, PingInfo> infoMap = pingInfoMap;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("member", UserInfoController.getInstance().getUserInfo().getMember());
            // networkid and hostid come from the task's version and connectType fields.
            jsonObject.put("networkid", task.version);
            jsonObject.put("hostid", task.connectType);
            JSONArray links = new JSONArray();
            JSONArray linkArray = new JSONArray(linkData);
            if (linkArray.length() == 0) {
                jsonObject = null;
            } else {
                for (Map.Entry<Integer, PingInfo> entry : infoMap.entrySet()) {
                    JSONObject link = new JSONObject();
                    PingInfo info = entry.getValue();
                    link.put("member", info.getSn());
                    link.put("hostid", entry.getKey());
                    // Reachable members that support link tracking use the native sample whose
                    // memberId matches. A sample with both delays at -1 marks no transfer, and the
                    // timer then parks that member in pendingLinkMap.
                    if (info.isSupportLink() && info.getStatus() != 0 && info.getState() != -1) {
                        if (linkArray.length() == 0) {
                            continue;
                        }
                        // A member that is reachable again leaves unlinkedHosts, so a later outage
                        // is reported once more.
                        if (task.unlinkedHosts != null && task.unlinkedHosts.contains(entry.getKey())) {
                            task.unlinkedHosts.remove(entry.getKey());
                        }
                        boolean hasTransfer = true;
                        for (int i = 0; i < linkArray.length(); i++) {
                            JSONObject item = linkArray.getJSONObject(i);
                            if (StringUtils.string2Int(JsonUtils.parseJsonString(item, "memberId")) != entry.getKey()) {
                                continue;
                            }
                            String maxDelay = JsonUtils.parseJsonString(item, "max_delay");
                            String avgDelay = JsonUtils.parseJsonString(item, "avg_delay");
                            link.put("state", info.getState());
                            link.put("avg_delay", avgDelay);
                            link.put("max_delay", maxDelay);
                            if (StringUtils.string2Int(maxDelay) == -1 && StringUtils.string2Int(avgDelay) == -1) {
                                hasTransfer = false;
                            }
                            if (hasTransfer) {
                                link.put("total_count", JsonUtils.parseJsonString(item, "total_count"));
                                link.put("lose_count", JsonUtils.parseJsonString(item, "lose_count"));
                                int totalCount = StringUtils.string2Int(link.getString("total_count"));
                                int loseCount = StringUtils.string2Int(link.getString("lose_count"));
                                int avg = StringUtils.string2Int(avgDelay);
                                // The loss rate is an integer percentage: 3 lost out of 40 gives
                                // 7. When total is 0, the rate is 0 and nothing is divided.
                                int loseRate = totalCount != 0 ? loseCount * 100 / totalCount : 0;
                                // 丢包率与延迟都在阈值内的链路不上报
                                if (task.packetLostRate > 0 && loseRate < task.packetLostRate
                                        && task.delayedMillis > 0 && avg < task.delayedMillis) {
                                    break;
                                }
                            }
                            links.put(link);
                            break;
                        }
                        info.setHasTransfer(hasTransfer);
                        continue;
                    }
                    // Unreachable or unsupported members fall through to here. They are reported
                    // only the first time, with state -1 when offline.
                    if (task.unlinkedHosts == null) {
                        task.unlinkedHosts = new ArrayList<>();
                    }
                    // 不通的成员只上报一次
                    if (!task.unlinkedHosts.contains(entry.getKey())) {
                        task.unlinkedHosts.add(entry.getKey());
                        link.put("state", info.getStatus() == 0 ? -1 : info.getState());
                        links.put(link);
                    }
                }
                jsonObject.put("links", links);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        // handleSubmitError treats an ApiException with code 204 as success. Code 401002 stops the
        // service.
        String url = ApiConfig.nsqHost;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("topic", "pgy_track_link");
        params.put("data", jsonObject);
        PostRequest postRequest = EasyHttp.post(url);
        postRequest.headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                .upJson(JsonUtils.parseMap2JSON(params))
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(
                        s -> {
                        }, throwable -> handleSubmitError(throwable));

    }

    /**
     * Sends traffic totals only when the switch is on, frequency and threshold are both positive,
     * the tick count is a multiple of the frequency and the total bytes exceed the threshold. The
     * sent bytes are taken off the counters in both callbacks, so bytes from a failed upload are
     * not resent.
     */
    public final void uploadTrafficStats() {
        if (VpnInnerConstant.vpnDataUploadSwitchStatus) {
            if (VpnInnerConstant.vpnDataUploadFrequency <= 0 || VpnInnerConstant.vpnDataUploadThreshold <= 0) {
                return;
            }
            if (connectTime % VpnInnerConstant.vpnDataUploadFrequency == 0) {

                // Example: frequency 60 and threshold 1048576. At tick 120 with 2 MB counted, a
                // snapshot is sent; at tick 90 nothing happens.
                long totalSize = downloadDataSize + uploadSize;

                LogUtils.i("VpnEntservice", "downloadDataSize = " + downloadDataSize);
                LogUtils.i("VpnEntservice", "uploadSize = " + uploadSize);
                LogUtils.i("VpnEntservice", "totalsize = " + totalSize);


                if (totalSize > VpnInnerConstant.vpnDataUploadThreshold) {
                    long upload;
                    long downLoad;
                    // The counters are snapshotted under the lock. Packets counted after this
                    // point stay in the counters when clearReportedTraffic runs.
                    synchronized (trafficLock) {
                        upload = uploadSize;
                        downLoad = downloadDataSize;
                        reportedUpload = upload;
                        reportedDownload = downLoad;
                    }
                    String member = UserInfoController.getInstance().getUserInfo().getMember();
                    String userId = UserInfoController.getInstance().getUserInfo().getUserId();
                    String networkid = SPUtils.getString("VPN_NET_WORK_ID", "");
                    String url = ApiConfig.mqHost + "/analyse/pgysdwanflowtopic";
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("userid", userId);
                    params.put("member", member);
                    params.put("networkid", networkid);
                    params.put("upload", upload);
                    params.put("download", downLoad);
                    PostRequest postRequest = EasyHttp.post(url);
                    postRequest.headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                            .upJson(JsonUtils.parseMap2JSON(params))
                            .execute(String.class)
                            .compose(SubscribeUtils.switchSchedulers())
                            .subscribe(
                                    s -> onUploadSuccess(s), throwable -> onTrafficUploadResult(throwable));
                }
            }
        }

    }


    /**
     * Releases what links the task and native layer back to this service. It drops the status
     * listener, disposes the members parser's subscription and listener, clears the parser table,
     * and unregisters both native listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linkManager != null) {
            if (linkManager.statusListener != null) {
                linkManager.statusListener = null;
            }
            BaseAbstractParserPacket packet = linkManager.parserPackets.get(524296);
            if (packet instanceof VpnUpdateMembersParserImpl) {
                if (((VpnUpdateMembersParserImpl) packet).subscription != null) {
                    SubscribeUtils.disposable(((VpnUpdateMembersParserImpl) packet).subscription);
                    ((VpnUpdateMembersParserImpl) packet).subscription = null;
                }
                if (((VpnUpdateMembersParserImpl) packet).listener != null) {
                    ((VpnUpdateMembersParserImpl) packet).listener = null;
                }
            }
            linkManager.parserPackets.clear();
            linkManager = null;
        }

        if (vpnBuilder != null) {
            vpnBuilder = null;
        }
        JniVpnService.getInstance().setP2pConnectedListener(null);
        JniVpnService.getInstance().setGetLocalAddressListener(null);
    }

    /**
     * Splits the forwarding settings into two lists. Hosts with cipher 1 form the encrypted list,
     * and hosts with type 1 form the forced-forward list. The forced-forward list is read on each
     * packet by forwardTunnelPackets and by the link timer.
     */
    @Override
    public void refreshForwardData(List<ForwardPropertyBean> dataList) {
        LogUtils.i("VpnEntservice", "refreshForwardData");
        List<Integer> cipherList = new ArrayList<>();
        List<String> forwardList = new ArrayList<>();
        for (ForwardPropertyBean bean : dataList) {
            if (bean.getCipher() == 1) {
                cipherList.add(bean.getHostid());
            }
            if (bean.getType() == 1) {
                // 强制转发
                forwardList.add(String.valueOf(bean.getHostid()));
            }
        }
        // 保存转发成员列表
        SPUtils.putStringList("target_force_forward_list", forwardList);

        // 加密以成员为基础，构造int数组并保存
        int[] cipherArray = new int[cipherList.size()];
        // Stored as a JSON int array, for example [3,17], and the same array is handed to the
        // native layer below.
        for (int i = 0; i < cipherList.size(); i++) {
            cipherArray[i] = cipherList.get(i);
        }

        if (gson == null) {
            gson = new Gson();
        }

        String needAesStr = gson.toJson(cipherArray);
        SPUtils.putString("NEED_AES_VPN_MEMBER_LIST_KEY", needAesStr);

        LogUtils.i("VpnEntservice", "needAesStr value = " + needAesStr);

        // The transfer-type broadcast happens on the scheduler's observe side, and only when
        // members are loaded.
        if (members != null && members.size() > 0) {
            Observable.just(1).compose(SubscribeUtils.switchSchedulers())
                    .subscribe(integer -> sendTransferTypeRefreshBroadcast(integer), throwable -> LogUtils.i("VpnEntservice", "refresh forward data failure for " + throwable.getMessage()));
        }

        JniVpnService.getInstance().nativeSetP2pCipherLinks(cipherArray);
    }

    /**
     * An established tunnel keeps the routes it was built with. So once connected, this only asks
     * for a reconnect, and the new list is not stored on this path. Before connecting, the routes
     * are saved and added to the shared builder, which buildVpnBuilder reuses.
     */
    @Override
    public void refreshStaticRouter(List<StaticRouter> routerList) {
        LogUtils.i("VpnEntservice", "refreshStaticRouter");
        if (connectionEstablished) {
            // 重启vpn使静态路由生效
            Observable.just(1).compose(SubscribeUtils.switchSchedulers())
                    .subscribe(integer -> {
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_BROADCAST_NEED_RECONNECT");
                    }, throwable -> {
                        LogUtils.e("VpnEntservice", "update bypass reconnect vpn failure for " + throwable.getMessage());
                    });
        } else {
            staticRouters = routerList;
            if (gson == null) {
                gson = new Gson();
            }

            SPUtils.putString("STATIC_ROUTER", gson.toJson(staticRouters));
            if (vpnBuilder == null) {
                vpnBuilder = new VpnService.Builder();
            }
            if (routerList != null) {
                for (StaticRouter staticRouter : routerList) {
                    // convert runs before the target and mask are read.
                    staticRouter.convert();
                    if (!TextUtils.isEmpty(staticRouter.getTarget())) {
                        String net = "";
                        try {
                            net = DataUtils.replaceIpSuffix(staticRouter.getTarget(), staticRouter.getNetmask());
                            int prefix = DataUtils.pop1bits(staticRouter.getIntLanMask());
                            LogUtils.i("VpnEntservice", "refresh static router before prefix value = " + prefix);
                            // Same fallback as for member LANs: a 0 prefix count becomes /24.
                            if (prefix == 0) {
                                prefix = 24;
                            }
                            LogUtils.i("VpnEntservice", "refresh static router net = " + net + " prefix = " + prefix);
                            if (!TextUtils.isEmpty(net)) {
                                vpnBuilder.addRoute(net, prefix);
                            }
                        } catch (Exception e) {
                            LogUtils.e("VpnEntservice", "static router exception: " + e.getMessage());
                        }
                    }
                }
            }
        }

    }

    /**
     * Writes a frame from the forwarder into the tunnel from the buffer's current position. It
     * counts the bytes actually written as download. Write errors are logged and the frame is
     * dropped.
     */
    @Override
    public void sendForwardFrame(ByteBuffer inBuffer) {
        try {
            if (dataChannel != null) {
                int written = dataChannel.write(inBuffer);
                synchronized (trafficLock) {
                    downloadDataSize = downloadDataSize + written;
                }
            }
        } catch (Exception e) {
            LogUtils.e("BaseVPNService", "writeNetwork error");
        }
    }

    /**
     * The state values match those set by the link-tracking timer. State 0 sends a ping over the
     * control socket wrapped in a forward packet to hostId. States 1 and 2 use the native P2P and
     * forward pings. Any other value sends nothing.
     */
    public final void sendPingByType(int hostId, int state) {
        switch (state) {
            case 0:
                int pingSeq = JniVpnService.getInstance().nativeGetPingSeq(hostId);
                PingPacket pingPacket = new PingPacket(natPort, pingSeq, 0);
                pingPacket.setHeadData(pingPacket.getData(), 524568);
                byte[] pingBytes = pingPacket.getPacketData();
                PingFwdPacket pingFwdPacket = new PingFwdPacket(natPort, hostId, pingBytes);
                pingFwdPacket.setHeadData(524297);
                sendToSocket(pingFwdPacket.getPacketData());
                break;
            case 1:
                JniVpnService.getInstance().nativeSendP2pPing(hostId);
                break;
            case 2:
                JniVpnService.getInstance().nativeSendP2pFwdPing(hostId);
                break;
        }
    }

    /**
     * Completion of the enterprise re-filter. Members and groups are replaced only when both lists
     * are present. Resources are refreshed even when they are not replaced.
     */
    private void applyFilteredMembers(Map members) {
        LogUtils.i("VpnEntservice", "filter members");
        if (members != null) {
            ArrayList<TelviRio> memberList = (ArrayList<TelviRio>) members.get("TELVIRIO_LIST");
            ArrayList<VpnGroup> groupList = (ArrayList<VpnGroup>) members.get("TELVIRIO_GROUP");
            if (memberList != null && groupList != null) {
                this.members = memberList;
                this.groups = groupList;
                broadcastMembers();
            }
        }
        refreshDistrustResources();
    }

    /**
     * Loads members and groups for this mode inside the Rx flatMap and stores them on the service.
     * In enterprise mode, filterVpnMembers applies the strategies. Otherwise, all members and the
     * filtered groups are loaded.
     */
    private ObservableSource<Map<String, Object>> filterMembersFromDatabase(VpnBeanDataBase vpnBeanDataBase) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> paramMap = null;
        if (isEntMode) {
            paramMap = filterVpnMembers();
        } else {
            ArrayList<VpnGroup> groups = (ArrayList<VpnGroup>) VpnBeanDataBase.getInstance(null).getVpnGroupDao().getFilterGroups(true);
            ArrayList<TelviRio> members = (ArrayList<TelviRio>) VpnBeanDataBase.getInstance(null).getTelviRioDao().getAllMembers();
            params.put("TELVIRIO_GROUP", groups);
            params.put("TELVIRIO_LIST", members);
            paramMap = params;
        }
        LogUtils.e("VpnEntservice", "doFilterMembers end");

        VpnEntservice.this.groups = (ArrayList<VpnGroup>) paramMap.get("TELVIRIO_GROUP");
        VpnEntservice.this.members = (ArrayList<TelviRio>) paramMap.get("TELVIRIO_LIST");

        // 排序
        Collections.sort(groups);
        LogUtils.e("VpnEntservice", "doFilterMembers Collections sort");
        LogUtils.i("VpnEntservice", "handleTransferLinkData start");
        if (!EmptyUtils.isEmpty(VpnEntservice.this.members)) {
            //用于查询成员组内列表
            if (pingInfoMap == null) {
                pingInfoMap = new ConcurrentHashMap<>();
            }
            // Cleared here so stale members do not stay tracked. onP2pLoggedIn refills it when P2P
            // is already logged in.
            pingInfoMap.clear();
            TelviRio curTelviRio = null;
            for (int index = 0; index < VpnEntservice.this.members.size(); index++) {
                TelviRio telviRio = VpnEntservice.this.members.get(index);
                if (natPort == StringUtils.string2Int(telviRio.getId())) {
                    curTelviRio = telviRio;
                    natType = curTelviRio.getNat();
                    break;
                }
            }
            // Seeds P2P parameters once per arming. The lower-id rule from addP2PMember applies,
            // so only targets with ids above natPort get entries.
            if (needInitP2p && curTelviRio != null) {
                needInitP2p = false;
                for (int index = 0; index < VpnEntservice.this.members.size(); index++) {
                    TelviRio member = VpnEntservice.this.members.get(index);
                    int tartgetMember = StringUtils.string2Int(member.getId());
                    if (tartgetMember == natPort) {
                        continue;
                    }
                    int tempStartus = StringUtils.string2Int(member.getStatus());
                    if (tartgetMember > 0 && tempStartus == 1) {
                        String tempUuid = UUID.randomUUID().toString().toUpperCase();
                        P2PSendParams tempP2pParams = new P2PSendParams();
                        tempP2pParams.setGuid(tempUuid);
                        tempP2pParams.setP2p(false);
                        if (tartgetMember > natPort) {
                            tempP2pParams.setMemberid(natPort);
                            tempP2pParams.setTargetid(tartgetMember);
                            tempP2pParams.setMember(curTelviRio.getSn());
                            tempP2pParams.setTarget(member.getSn());
                            tempP2pParams.setTargetnattype(JniVpnService.getInstance().nativeGetNatType(tartgetMember));
                            tempP2pParams.setTargetos(P2PSendParams.getPlatName(member.getPlatform()));
                            tempP2pParams.setNetworkid(SPUtils.getString("VPN_NET_WORK_ID", ""));
                            tempP2pParams.setTimestamp(System.currentTimeMillis() / 1000);
                            tempP2pParams.setClientversion(NetworkHelper.getAppVersion(this));
                            tempP2pParams.setNattype(natType);
                            tempP2pParams.setServerip(serverHost);

                            pendingP2pParams.put(tartgetMember, tempP2pParams);
                        }
                    }
                }
            }
            if (p2pLoggedIn) {
                onP2pLoggedIn();
            }
        }
        LogUtils.i("VpnEntservice", "handleTransferLinkData end");
        return Observable.just(paramMap);
    }

    /**
     * Establish VPN connection
     */
    private void startVpnConnect(VpnService.Builder builder) {
        vpnInterface = builder.establish();
        if (vpnInterface == null) {

            LogUtils.e("VpnEntservice", "Unable to establish file descriptor for VPN connection");
            LogUtils.i("disconnect initVpnConnect  vpnInterface >>> ");
            stopServiceSafely();
        } else {
            LogUtils.i(" >>> startConnect ");

            logChannel = new FileInputStream(vpnInterface.getFileDescriptor()).getChannel();
            dataChannel = new FileOutputStream(vpnInterface.getFileDescriptor()).getChannel();

            //创建socket
            JniSocket.getJniSocketInstance().nativeStart(vpnInterface.getFd());
            Intent intent = new Intent();
            intent.setAction("broadcast_vpnservice_onconnect");
            // serviceRunning is set and the connect intent delivered only when a status callback
            // is registered.
            if (statusCallback != null) {
                BaseVPNService.serviceRunning = true;
                statusCallback.onGetVpnConnectStatus(this, intent);
            }
            LogUtils.i(" >>> startConnect ");
            startStatusReporting();
        }
    }

    /**
     * Resolves the string resource and posts it to the named observer channel. sendEventBusMsg
     * calls it on messageHandler.
     */
    private void notifyRefreshStatus(String broadcastReconnectNeedReconnect, int stringResId) {

        ObserverManager.sendMessage(broadcastReconnectNeedReconnect, getString(stringResId));
    }


    /**
     * Marks every member in the database with setDisTrustStrategiesAction. The own member and
     * members that the strategy check accepts get true, and the rest get false. The groups of
     * marked members go to Xml2Member.filterVpnGroups, and the filtered groups and members are
     * read back. Needs linkManager to be set.
     */
    public final Map<String, Object> filterVpnMembers() {
        // 1.过滤
        //筛选组
        LogUtils.i("filterVpnGroups", "doFilterMembers start");

        ArrayList<TelviRio> members = (ArrayList<TelviRio>) VpnBeanDataBase.getInstance(null).getTelviRioDao().getAllMembers();
        HashSet<Integer> disTrustedGroupList = new HashSet<>();
        TelviRio[] disTrustedMembers = new TelviRio[members.size()];

        for (int k = 0; k < members.size(); k++) {
            TelviRio telviRio = members.get(k);
            //是否屏蔽不信任的成员
            int memberId = StringUtils.string2Int(telviRio.getId());
            if (memberId == natPort) {
                disTrustedGroupList.add(telviRio.getGroupId());
                telviRio.setDisTrustStrategiesAction(true);
            } else {
                boolean isAllowed = linkManager.isPacketAccepted(memberId);
                if (isAllowed) {
                    disTrustedGroupList.add(telviRio.getGroupId());
                    telviRio.setDisTrustStrategiesAction(true);
                } else {
                    telviRio.setDisTrustStrategiesAction(false);
                }
            }
            disTrustedMembers[k] = telviRio;
        }
        VpnBeanDataBase.getInstance(null).getTelviRioDao().update(disTrustedMembers);
        LogUtils.i("filterVpnGroups", "doFilterMembers end ");

        Xml2Member.filterVpnGroups(disTrustedGroupList);
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("TELVIRIO_GROUP", (ArrayList<VpnGroup>) VpnBeanDataBase.getInstance(null).getVpnGroupDao().getFilterGroups(true));
        LogUtils.i("filterVpnGroups", "doFilterMembers end 000 ");
        paramMap.put("TELVIRIO_LIST", (ArrayList<TelviRio>) VpnBeanDataBase.getInstance(null).getTelviRioDao().getFilterMembers(true));
        LogUtils.i("filterVpnGroups", "doFilterMembers end 1111 ");
        return paramMap;

    }

    /**
     * connectionEstablished is set before the asynchronous build. Repeated member refreshes
     * therefore never build or establish a second interface.
     */
    public final void initVpnConnect() {
        LogUtils.i(" >>> initVpnConnect " + connectionEstablished);
        if (!connectionEstablished) {
            LogUtils.i(" >>> initVpnConnect 1111");
            connectionEstablished = true;
            Observable.just(1)
                    .map(i -> buildVpnBuilder(i))
                    .compose(SubscribeUtils.switchSchedulers())
                    .subscribe(builder -> startVpnConnect(builder), throwable -> handleInitError(throwable));
        }
    }

    /**
     * Each call replaces connectDisposable with the new subscription.
     */
    @Override
    public void refreshMembers() {
        LogUtils.e("VpnEntservice", "refreshMemeber time");
        connectDisposable = Observable.just(VpnBeanDataBase.getInstance(null))
                .flatMap(vpnBeanDataBase -> filterMembersFromDatabase(vpnBeanDataBase))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(o -> filterMembersDone(o),
                        throwable -> LogUtils.i("refreshMembers fail " + throwable.getMessage()));

    }

    /**
     * Only the own member's record changes; the natType field is left as it was.
     */
    @Override
    public void refreshNatType(int nattype) {
        if (members != null) {
            for (TelviRio telviRio : members) {
                if (natPort == StringUtils.string2Int(telviRio.getId())) {
                    telviRio.setNat(nattype);
                    break;
                }
            }
        }
    }

    @Override
    public void sendEventBusMsg(String channelName, int msgResId) {
        // Posted to messageHandler so getString and the observer message run on that handler's
        // thread.
        messageHandler.post(() -> notifyRefreshStatus(channelName, msgResId));
    }

    @Override
    public void setVpnServiceVersion(int vpnServiceVersion) {
        LogUtils.i("VpnEntservice", "setVpnServiceVersion");
        this.vpnServiceVersion = vpnServiceVersion;
    }

    @Override
    public void setVpnSocket(SSLSocket sock) {
        LogUtils.i("VpnEntservice", "setVpnSocket");
        this.socket = sock;
    }

    /**
     * Enterprise resource refresh. findPassedResources runs through switchSchedulers, and the
     * result is broadcast to VPN_BROADCAST_REFRESH_NETWORK_DATA.
     */
    public final void refreshDistrustResources() {
        Observable.just(1)
                .map(i -> findPassedResources(i))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(object -> ObserverManager.sendMessage("VPN_BROADCAST_REFRESH_NETWORK_DATA", object),
                        throwable -> LogUtils.e("VpnEntservice", "refresh distrust net resource failure " + throwable.getMessage()));
    }

    /**
     * Normal-mode counterpart of refreshDistrustResources, broadcasting to the same channel.
     */
    public final void refreshNormalResources() {
        Observable.just(1)
                .map(i -> findPassedNormalResources(i))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(object -> ObserverManager.sendMessage("VPN_BROADCAST_REFRESH_NETWORK_DATA", object),
                        throwable -> LogUtils.i("VpnEntservice", "refresh net work resource normal failure"));
    }

    /**
     * Finds the own member's id string, then returns the cached resource list stored under that
     * key, stopping at the first match.
     */
    private List findPassedNormalResources(Integer i) {
        String tempId = "";
        for (TelviRio telviRio : VpnEntservice.this.members) {
            if (StringUtils.string2Int(telviRio.getId()) == natPort) {
                tempId = telviRio.getId();
            }
        }
        List<NetResourceBean> normalResJsonList = new ArrayList<NetResourceBean>();
        if (NetResourceCache.netResourceMap.size() > 0) {
            for (Map.Entry<String, List<NetResourceBean>> entry : NetResourceCache.netResourceMap.entrySet()) {
                String memberId = entry.getKey();
                normalResJsonList = entry.getValue();
                if (!TextUtils.isEmpty(tempId) && memberId.equals(tempId)) {
                    break;
                }
            }
        }
        return normalResJsonList;
    }

    /**
     * Sends a heartbeat packet,used to test the connection status.
     */
    private void sendKeepAlivePing() {
        //发送心跳通知给服务器维护底层连接
        try {
            int ttl = JniVpnService.getInstance().nativeGetPingSeq(natPort);
            PingPacket pingPacket = new PingPacket(natPort, ttl, 0);
            pingPacket.setHeadData(pingPacket.getData(), 524568);
            byte[] pingBytes = pingPacket.getPacketData();

            PingFwdPacket pingSocketPacket = new PingFwdPacket(natPort, natPort, pingBytes);
            pingSocketPacket.setHeadData(524549);
            byte[] pingPackBytes = pingSocketPacket.getPacketData();

            if (outputStream != null) {
                outputStream.write(pingPackBytes);
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("disconnect ioexception >>> " + e.getMessage());
            stopServiceSafely();
        }
    }

    /**
     * Polls the native layer every 50 ms until it reports a socket id. protect then keeps that
     * socket's traffic out of the tunnel. The loop also ends when the service stops.
     */
    private void protectSocket() {
        while (serviceRunning) {
            int socketId = JniVpnService.getInstance().nativeGetSocket();
            if (socketId > 0) {
                protect(socketId);
                break;
            }
            ThreadUtils.sleep(50);
        }
    }

    /**
     * @param natPort 对方natPort
     */
    @Override
    public void handleHolePunching(int natPort, String protocoltype) {
        if (pendingP2pParams.containsKey(natPort) && TextUtils.isEmpty(pendingP2pParams.get(natPort).getProtocoltype())) {
            pendingP2pParams.get(natPort).setProtocoltype(protocoltype);
            pendingP2pCount++;
        }
        if (pendingP2pCount == pendingP2pParams.size()) {
            uploadP2pParams(pendingP2pParams, false);
        }
    }

    @Override
    public boolean isStopIntent(Intent intent) {
        LogUtils.i("VpnEntservice", "initData");
        // Without a group list extra, the service stops itself and reports the intent as a stop.
        String curGroupList = intent.getStringExtra("intent_mainpage_grouplist");
        if (TextUtils.isEmpty(curGroupList)) {
            stopSelf();
            return true;
        }
        needInitP2p = true;
        startAllowed = false;
        BaseVPNService.serviceRunning = true;
        // isEntMode is true only when the saved type equals 4; a missing preference defaults to 2,
        // so it is false.
        isEntMode = SPUtils.getInt("type", 2, getApplication()) == 4;
        pingInfoMap = new ConcurrentHashMap<>();
        pendingLinkMap = new ConcurrentHashMap<>();
        String addressAndPort = UserInfoController.getInstance().getUserInfo().getServerAddress();
        if (!TextUtils.isEmpty(addressAndPort) && addressAndPort != null) {
            // Expects a host:port value. The port is converted with string2Int.
            serverHost = addressAndPort.split(":")[0];
            serverPort = StringUtils.string2Int(addressAndPort.split(":")[1]);
            LogUtils.i("VpnEntservice", "server address value = " + serverHost);
        }
        vpnAddress = UserInfoController.getInstance().getUserInfo().getVpnAddress();
        vpnMacAddress = UserInfoController.getInstance().getUserInfo().getMacAddress();
        int groupId = StringUtils.string2Int(curGroupList);
        natPort = StringUtils.string2Int(UserInfoController.getInstance().getUserInfo().getMemberId());
        // Opens the database with the application context. Later calls in this service pass null.
        VpnBeanDataBase.getInstance(getApplication());
        String refreshToken = UserInfoController.getInstance().getUserInfo().getRefreshToken();
        // The connection task gets server, group, own id and refresh token, and calls back into
        // this service as its listener.
        linkManager = new VpnConnectTask(serverHost, serverPort, groupId, natPort, refreshToken, this);
        ThreadPoolManager.getDefault().excuteTask(linkManager);
        if (UserInfoController.getInstance().getUserInfo().isLinkTrackEnabled()) {
            //轮询上传传输情况
            long pollingFrequencyTime = SPUtils.getInt("transfer", 10, getApplication());
            // Link-tracking timer, every "transfer" seconds (default 10). It sets each member's
            // link state and either pings it or parks it in pendingLinkMap. sendDisposable keeps
            // the latest disposable.
            SubscribeUtils.doIntervalTask(defaultIndex, pollingFrequencyTime, TimeUnit.SECONDS)
                    .subscribe(new IntervalObserver() {
                        @Override
                        public void doNext(Object aLong, Disposable d) {
                            sendDisposable = d;
                            if (!EmptyUtils.isEmpty(pingInfoMap)) {
                                for (Map.Entry<Integer, PingInfo> entry : pingInfoMap.entrySet()) {
                                    int hostId = entry.getKey();
                                    PingInfo info = entry.getValue();
                                    if (info == null) {
                                        continue;
                                    }
                                    // An offline member, or one that the enterprise strategy check
                                    // rejects, gets state -1. uploadLinkData then skips it or
                                    // reports it as unreachable.
                                    if (info.getStatus() == 0 || (info.getStatus() == 1 && (isEntMode && !linkManager.isPacketAccepted(hostId)))) {
                                        info.setState(-1);
                                        continue;
                                    }
                                    int state = 0;
                                    // Forced-forward members may only use the forward channel, so
                                    // they get 2 or 0. Others prefer a P2P channel (1), then the
                                    // forward channel (2), then 0 for the server relay.
                                    if (SPUtils.getStringList("target_force_forward_list").contains(String.valueOf(hostId))) {
                                        // 强制转发成员列表中 且 转发通道有效 state = 2
                                        if (JniVpnService.getInstance().isP2pForward(hostId)) {
                                            state = 2;
                                        }
                                    } else if (JniVpnService.getInstance().isP2pChannel(hostId)) {
                                        state = 1;
                                    } else if (JniVpnService.getInstance().isP2pForward(hostId)) {
                                        state = 2;
                                    }
                                    info.setState(state);
                                    if (info.isSupportLink()) {
                                        if (!info.isHasTransfer()) {
                                            pendingLinkMap.put(hostId, info);
                                        } else {
                                            sendPingByType(hostId, state);
                                        }
                                    }
                                }
                            }
                        }
                    });

            //轮询提交link
            long submitDuration = SPUtils.getInt("submit_frequency", 60, getApplication());
            // Submit timer, every "submit_frequency" seconds (default 60). It pulls native link
            // data and reports it.
            SubscribeUtils.doIntervalTask(defaultIndex, submitDuration, TimeUnit.SECONDS)
                    .subscribe(new IntervalObserver() {
                        @Override
                        public void doNext(Object aLong, Disposable d) {
                            loginDisposable = d;
                            String linkData = JniVpnService.getInstance().nativeGetLinkData();
                            uploadLinkData(linkData);
                        }
                    });
            //轮询没有和P2P通路的成员
            long curPingFrequency = SPUtils.getInt("no_transfer", 60, getApplication());
            SubscribeUtils.doIntervalTask(defaultIndex, curPingFrequency, TimeUnit.SECONDS)
                    .subscribe(new IntervalObserver() {
                        @Override
                        public void doNext(Object aLong, Disposable d) {
                            pingDisposable = d;
                            if (!EmptyUtils.isEmpty(pendingLinkMap)) {
                                for (Map.Entry<Integer, PingInfo> entry : pendingLinkMap.entrySet()) {
                                    int hostId = entry.getKey();
                                    PingInfo info = entry.getValue();
                                    if (info == null) {
                                        continue;
                                    }
                                    sendPingByType(hostId, info.getState());
                                }
                                pendingLinkMap.clear();
                            }
                        }
                    });
        }
        return false;
    }


    @Override
    public void checkP2PStatus() {

    }

    @Override
    public void connectFailure(int result) {
        // The failure code is kept in disconnectCode before the stop.
        disconnectCode = result;
        LogUtils.i("disconnect connectFailure >>> " + result);
        stopServiceSafely();
    }

    /**
     * Rebuilds ping info for every member except the own one. A set 0x10 bit in funcs marks link
     * support, and hasTransfer starts true. Each online member with a positive id is sent to
     * messageHandler as what 100 with the id in arg1.
     */
    @Override
    public void onP2pLoggedIn() {
        LogUtils.e("VpnEntservice", "do start send p2p request");
        //遍历原始全量成员表
        for (int index = 0; index < VpnEntservice.this.members.size(); index++) {
            TelviRio member = members.get(index);
            int tartgetMember = StringUtils.string2Int(member.getId());
            if (natPort == tartgetMember) {
                continue;
            }
            int tempStartus = StringUtils.string2Int(member.getStatus());
            boolean isSupportLink = (member.getFuncs() & 0x10) != 0;
            PingInfo pingInfo = new PingInfo();
            pingInfo.setSn(member.getSn());
            pingInfo.setSupportLink(isSupportLink);
            //0下线 1上线
            pingInfo.setStatus(tempStartus);
            pingInfo.setHasTransfer(true);
            pingInfoMap.put(tartgetMember, pingInfo);
            if (tartgetMember > 0 && tempStartus == 1) {
                Message message = Message.obtain();
                message.what = 100;
                message.arg1 = tartgetMember;
                messageHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void deleteP2PMember(TelviRio member) {
        int curMember = StringUtils.string2Int(member.getId());
        // A member with successful P2P parameters triggers an upload of those parameters before
        // its entry is removed.
        if (successfulP2pParams.containsKey(curMember)) {
            uploadP2pParams(successfulP2pParams, true);
            if (successfulP2pParams.containsKey(curMember)) {
                successfulP2pParams.remove(curMember);
            }
        }
        LogUtils.e("VpnEntservice", "p2puploadParams size = " + pendingP2pParams.size());
        LogUtils.e("VpnEntservice", "uncount value = " + pendingP2pCount);
        if (pendingP2pParams.containsKey(curMember)) {
            // The pending count is lowered only if this entry had been counted. That keeps the
            // count equal to the number of typed entries, which handleHolePunching compares
            // against the map size.
            if (pendingP2pCount > 0 && !TextUtils.isEmpty(pendingP2pParams.get(curMember).getProtocoltype())) {
                pendingP2pCount--;
            }
            pendingP2pParams.remove(curMember);
        }
    }

    /**
     * Order: onVpnConnected starts the pumps, then the native listeners are registered and the NAT
     * server set, then the P2P server starts on a pool thread. Any exception stops the service.
     */
    @Override
    public void doConnectSuccess() {
        LogUtils.i("VpnEntservice", "doConnectSuccess");
        try {
            onVpnConnected();
            LogUtils.i("VpnEntservice", "vpn connect success end");

            JniVpnService.getInstance().setP2pConnectedListener(this);
            LogUtils.i("VpnEntservice", "set p2p connected listener end");
            JniVpnService.getInstance().setGetLocalAddressListener(this);
            LogUtils.i("VpnEntservice", "set getlocal address listener end");

            //服务器信息
            JniVpnService.getInstance().nativeSetNatServer(UserInfoController.getInstance().getUserInfo().getNatServer());
            LogUtils.i("VpnEntservice", "set nat server end");

            // 启动P2P服务
            ThreadPoolManager.getDefault().excuteTask(() -> {
                JniVpnService.getInstance().nativeStartP2PServer();
                LogUtils.i("VpnEntservice", "start p2p server end");
            });
        } catch (Exception e) {
            LogUtils.i("VpnEntservice", "do connect success failure disconnect");
            e.printStackTrace();
            stopServiceSafely();
        }
    }

    @Override
    public void initP2PMembers() {
        needInitP2p = true;
    }

    public final void schedulePingTask() {
        // Every 30 ticks while the service runs, the keepalive is sent on the short pool so the
        // tick caller is not blocked.
        if (connectTime % 30L == 0 && BaseVPNService.serviceRunning) {
            ThreadPoolManage.getShortPool().execute(() ->
                    sendKeepAlivePing());
        }
    }

    @Override
    public void leaveGroup() {
        LogUtils.i("disconnect leaveGroup >>> ");
        // Leaving the group records disconnect code 90001 before the stop.
        disconnectCode = 90001;
        stopServiceSafely();
    }

    /**
     * Enterprise mode only, every 30 ticks. It re-applies strategies to the stored members, and
     * the completion swaps the in-memory lists and refreshes resources. The result replaces
     * heartbeatDisposable.
     */
    public final void scheduleMemberFilter() {
        if (!isEntMode) {
            return;
        }
        if (connectTime % 30L == 0) {

            heartbeatDisposable = Observable.just(1)
                    .map(integer -> loadMembersForFilter(integer))
                    .compose(SubscribeUtils.switchSchedulers())
                    .subscribe(objectObservable -> {
                        applyFilteredMembers(objectObservable);
                    }, throwable -> {
                        LogUtils.i("VpnEntservice", "fileter distrust net member failure");
                    });
        }
    }

    public final void onVpnConnected() {
        LogUtils.i("VpnEntservice", "vpn connect success");
        // RSA is turned on in the native layer only when the session's RSA status equals 1.
        boolean isOpenRSA = UserInfoController.getInstance().getUserInfo().getRsaStatus() == 1;
        JniVpnService.getInstance().nativeEnableRSA(isOpenRSA);
        LogUtils.i("VpnEntservice", "set rsa transfer value end");

        // The control socket is protected first so its traffic bypasses the tunnel. The native
        // socket protector and the tunnel pump then run on pool threads.
        protect(socket);
        ThreadPoolManager.getDefault().excuteTask(() -> protectSocket());
        ThreadPoolManager.getDefault().excuteTask(() -> forwardTunnelPackets());
    }

    @Override
    public void notifyNetResource() {
        //1.更新网络资源
        LogUtils.e("VpnEntservice", "notifyNetResource");
        // Resources are refreshed by mode, and only when members are loaded.
        if (!isEntMode && members != null && members.size() > 0) {
            refreshNormalResources();
            return;
        }
        if (isEntMode && members != null && members.size() > 0) {
            refreshDistrustResources();
        }
    }


    private Map<String, Object> loadMembersForFilter(Integer i) {
        Map<String, Object> paramMap = filterVpnMembers();
        return paramMap;
    }

    private void onUploadSuccess(String s) {
        clearReportedTraffic();
    }

    /**
     * Example: 5000 upload bytes are snapshotted and 700 more arrive before the reply. The counter
     * then drops to 700 and the snapshot resets to 0.
     */
    private void clearReportedTraffic() {
        synchronized (trafficLock) {
            uploadSize = uploadSize - reportedUpload;
            downloadDataSize = downloadDataSize - reportedDownload;
            reportedUpload = 0;
            reportedDownload = 0;
        }
    }

    /**
     * Counters are cleared on errors too. An ApiException with code 204 is logged as success;
     * anything else is logged with its message.
     */
    private void onTrafficUploadResult(Throwable throwable) {
        clearReportedTraffic();
        String msg = "save vpn data error ";
        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 204) {
            msg = "save vpn data success";
        } else {
            msg = "save vpn data error " + throwable.getMessage();
        }
        LogUtils.i("VpnEntservice", msg);
    }

    private void handleSubmitError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            String content = "";
            switch (code) {
                case 204:
                    content = "link data submit success!";
                    break;
                // An expired authorization shows a toast and stops the service instead of only
                // logging.
                case 401002:
                    ToastUtils.showToastMessage(getApplication(), R.string.vpn_manager_authorization_expires);
                    LogUtils.i("disconnect AUTHORIZATION_EXPIRES >>> ");
                    stopServiceSafely();
                    return;
                default:
                    content = "link data submit failed!";
                    break;
            }
            LogUtils.i("VpnEntservice", content);
        } else {
            LogUtils.e("VpnEntservice", throwable.getMessage());
        }
    }

    private void sendTransferTypeRefreshBroadcast(Integer i) {
        broadcastMembers();
        ObserverManager.sendMessage("VPN_BROADCAST_REFRESH_TELVIRIO_TRANSFER_TYPE");
    }

    private void handleInitError(Throwable throwable) {
        LogUtils.e("VpnEntservice", throwable.getLocalizedMessage());
        // Failures while building or establishing the interface record disconnect code 102 and
        // stop the service.
        disconnectCode = 102;
        LogUtils.i("disconnect initVpnConnect  >>> " + throwable.getMessage());
        stopServiceSafely();
    }

}
