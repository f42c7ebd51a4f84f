/*
 * Runs the Android VPN service for a peer network. checkStopIntent reads the account and group
 * extras, sets up the policy center and, when link upload is on, three timers for link state, link
 * upload and deferred pings. loadMembers then reads members from the local database, broadcasts
 * them, seeds the ping table and builds the TUN interface with routes for member addresses, LAN
 * subnets and static routes. When the native P2P server starts, onVpnConnectSuccess protects the
 * sockets and starts readLoop, which hands each outgoing IP packet to routePacket to choose a
 * member, rewrite and forward it. Inbound packets are written back to the interface through
 * onReceivePacket.
 */
package com.brivatia.pgyent.vpnmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.common.utils.ThreadUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.StaticRouter;
import com.brivatia.pgyent.bean.VpnGroup;
import com.brivatia.pgyent.bean.TelviRio;
import com.brivatia.pgyent.bean.eventbus.EventBusMsg;
import com.brivatia.pgyent.database.vpnbean.VpnBeanDataBase;
import com.brivatia.pgyent.jni.JniSocket;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.pgyent.ui.fragment.resource.ResourceUI;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.JsonUtil;
import com.brivatia.pgyent.utils.SPUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.ThreadPoolManager;
import com.brivatia.pgyent.utils.Xml2Member;
import com.brivatia.pgyent.vpnmanager.bean.PingInfo;
import com.brivatia.pgyent.vpnmanager.vpnservice.BaseVPNService;
import com.zhouyou.http.exception.ApiException;

import module.vpn.client.service.VpnServiceManager;
import module.vpn.client.service.support.PolicyCenter;
import module.vpn.client.service.support.SimpleObserver;
import module.vpn.client.service.support.VpnEventListener;
import module.vpn.net.packet.PingRequest;
import module.vpn.net.packet.ServerPacket;
import module.vpn.net.packet.TunnelPacket;
import module.vpn.net.util.CollectionUtils;
import module.vpn.net.util.IpAddressUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

/**
 * Lifecycle runs in this order: checkStopIntent on the start intent, loadMembers and establishVpn
 * to build the interface, then startP2p and onVpnConnectSuccess. The VpnEventListener callbacks
 * below record errors in disconnectCode and call stopVpn.
 */
public class VpnEntservice extends BaseVPNService implements VpnEventListener
{
    public static final String LOG_TAG = VpnEntservice.class.getSimpleName();
    public int networkId;
    /**
     * This device's own member id, taken from the "hostid" account extra. It is skipped when
     * seeding pings and is always kept in the member filter; it is also the source id in ping and
     * P2P packets.
     */
    public int hostId;
    /**
     * Host part of the "server" extra, the text before the first colon; serverPort holds the
     * number after it.
     */
    public String serverHost;
    public String macAddress;
    public String virtualIp;
    public int serverPort;

    //静态路由列表
    public List<StaticRouter> staticRouters;
    //启用策略中心
    public boolean policyEnabled;
    // 选路模式，0 为虚拟地址路由，其他为 MAC 地址路由
    public int routeMode;

    /**
     * Both maps come from the start intent's serializable extras. If either is missing,
     * checkStopIntent stops the service before any other field is set.
     */
    public HashMap<String, String> accountInfo;
    public HashMap<String, String> groupInfo;

    /**
     * A single reused tunnel packet builder. sendViaP2pForward resets and fills it under the
     * service's own lock.
     */
    public TunnelPacket p2pSender;

    public PolicyCenter routePolicy;
    //目标可用性数据
    public ConcurrentHashMap<Integer, PingInfo> pingInfos;
    /**
     * Targets whose ping checkPingStatus deferred because their transfer flag was off.
     * flushPendingPings sends them and then empties the map.
     */
    public ConcurrentHashMap<Integer, PingInfo> pendingPingInfos;

    /**
     * Set before the interface is built so a second establishVpn call returns at once, even when
     * the first one failed.
     */
    public boolean establishStarted;

    // 保护p2p socket 为proxy socket
    private void protectP2pSocket() {
        // Polls every 50 ms until the native layer reports a positive socket descriptor, then
        // protects it so P2P traffic is not routed back into the VPN. The loop has no exit other
        // than success.
        while (true) {
            // A value of zero or less means the native P2P socket does not exist yet.
            int socket = JniVpnService.getInstance().nativeGetSocket();
            if (socket > 0) {
                // protect socket
                protect(socket);
                break;
            } else {
                ThreadUtils.sleep(50);
            }
        }
    }

    //循环读取网卡数据
    private void readLoop() {
        // A 64 KiB buffer (0x010000 bytes) is allocated once and cleared before each read, so one
        // buffer serves the whole loop.
        ByteBuffer localPacket = ByteBuffer.allocate(0x010000);
        while (running) {
            // readChannel is set by establishVpn, so the loop keeps spinning until the interface
            // is established. It ends once running turns false.
            if (readChannel == null) {
                continue;
            }

            localPacket.clear();
            // Only the first size bytes are copied out for routing, so routePacket never sees
            // stale data from an earlier, longer packet left in the buffer.
            int size = readNetwork(localPacket);
            if (size > 0) {
                routePacket(IpAddressUtils.subBytes(localPacket.array(), 0, size));
            } else {
                // 没有数据可以处理，休息1毫秒
                ThreadUtils.sleep(1);
            }
        }
    }

    /**
     * 启动P2P服务，并设置P2P连接及本地地址的监听
     *
     * @param emitter emitter
     * @throws Exception
     */
    private void startP2pServer(ObservableEmitter<String> emitter) throws Exception{
        // Emitting LOG_TAG is what triggers the subscriber's onP2pStarted, so the connect-success
        // path runs right after the native server start call returns. An exception thrown here
        // goes to onP2pError instead.
        emitter.onNext(LOG_TAG);
        // The connected listener is registered before the native server starts; the local-address
        // listener is registered only after the start call.
        JniVpnService.getInstance().setP2pConnectedListener(this);
        JniVpnService.getInstance().nativeStartP2PServer();
        JniVpnService.getInstance().setGetLocalAddressListener(this);
    }

    /**
     * P2P启动成功
     * @param s
     * @throws Exception
     */
    private void onP2pStarted(String s) throws Exception {
        // The emitted string is ignored, because only the fact of a successful start matters.
        onVpnConnectSuccess();
    }

    /**
     * P2P启动错误，直接停止
     * @param throwable
     * @throws Exception
     */
    private void onP2pError(Throwable throwable) throws Exception {
        // Any failure while starting the P2P server ends the whole VPN session.
        stopVpn();
    }


    private void handleLinkUploadError(Throwable throwable) throws Exception {
        // error
        if (throwable instanceof ApiException) {
            // The upload call reports code 204 through the error path, so it is treated as success
            // here and logged.
            int code = ((ApiException) throwable).getCode();
            if (code == 204) {
                // success
                LogUtils.i(LOG_TAG, "link data submit success!");
            } else if (code == 401002) {
                // Code 401002 shows the login-invalid message and stops the VPN. Any other code is
                // only logged, and the timers keep running.
                ToastUtils.showToastMessage(getApplication(), R.string.login_invalid_tips);
                stopVpn();
            } else {
                //提交失败
                LogUtils.i(LOG_TAG, "link data submit failed!");
            }
        } else {
            LogUtils.e(LOG_TAG, throwable.getMessage());
        }
    }

    /**
     * The interval starts at 0, so the first filter runs as soon as the timer starts and then
     * again every 30 seconds. Each tick rebuilds the member map from the database through
     * buildMemberMap and applies it with updateMembers.
     */
    private void startMemberFilterTimer() {
        //每30秒检查一次
        Observable.interval(0L, 30L, TimeUnit.SECONDS)
                .z(new Function<Long, ObservableSource<Map<String, Object>>>() {
                    @Override
                    public ObservableSource<Map<String, Object>> apply(Long aLong) throws Exception {
                        return Observable.just(buildMemberMap());
                    }
                }).h(SubscribeUtils.switchSchedulers())
                .a(new SimpleObserver<Map<String, Object>>() {
                    @Override
                    public void onResult(Map<String, Object> map, Disposable disposable) {
                        // The latest disposable is kept in loopDisposable so loadMembers can
                        // cancel this timer before starting a new one.
                        loopDisposable = disposable;
                        LogUtils.i(LOG_TAG, "filter members");
                        updateMembers(map);
                    }
                });
    }

    /**
     * Marks each stored member as allowed or not and writes each row back to the database. It also
     * collects the group ids of allowed members, passes them to Xml2Member.filterVpnGroups, and
     * then reads both lists again from the database. With three members where only the local host
     * and one peer pass isAllowed, the third row is saved with the flag false and its group is
     * left out of the set unless an allowed member shares it.
     */
    public final Map<String, Object> buildMemberMap() {
        List<TelviRio> members = VpnBeanDataBase.getInstance(null).getVpnGroupDao().getAll();
        Set<Integer> groups = new HashSet<>();

        TelviRio telviRio;
        for (int i = 0; i < members.size(); i++) {
            telviRio = members.get(i);
            // Member ids are stored as strings; they are converted to int here so they can be
            // compared with hostId and passed to the policy check.
            int memberId = StringUtils.string2Int(telviRio.getId());

            // The local host is marked allowed without asking the policy center.
            if (memberId == hostId) {
                groups.add(telviRio.getGroupId());
                telviRio.setDisTrustStrategiesAction(true);
            } else {
                if (routePolicy.isAllowed(memberId)) {
                    groups.add(telviRio.getGroupId());
                    telviRio.setDisTrustStrategiesAction(true);
                } else {
                    telviRio.setDisTrustStrategiesAction(false);
                }
            }
            // 更新数据库
            VpnBeanDataBase.getInstance(null).getVpnGroupDao().update(telviRio);
        }

        // Must run before the lists below are read, since they are read back from the database
        // after the member rows have been updated.
        Xml2Member.filterVpnGroups(groups);
        Map<String, Object> result = new HashMap<>();
        // Readers cast TELVIRIO_GROUP to a VpnGroup list and TELVIRIO_LIST to a TelviRio list,
        // so each key must keep that element type.
        result.put("TELVIRIO_GROUP",
                (ArrayList<VpnGroup>) VpnBeanDataBase.getInstance(null).getTelviRioDao().getList(true));
        result.put("TELVIRIO_LIST",
                (ArrayList<TelviRio>) VpnBeanDataBase.getInstance(null).getVpnGroupDao().getList(true));
        return result;
    }


    @Override
    public void startP2p() {
        // The emitter runs the native start, and the success and error handlers send the result
        // into the connect path; the subscription is kept in serverDisposable.
        serverDisposable = Observable.<String>create(emitter -> startP2pServer(emitter))
                .h(SubscribeUtils.switchSchedulers())
                .subscribe(s -> onP2pStarted(s), throwable -> onP2pError(throwable));
    }

    /**
     * 刷新PING信息
     */
    public final void refreshPingInfo() {
        // Needs members loaded by loadMembers; with none, the existing ping table is left as it
        // is.
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        // The table is rebuilt from scratch so that members who have left no longer keep entries.
        if (!CollectionUtils.isEmptyMap(pingInfos)) {
            pingInfos.clear();
        }
        for (int i = 0; i < members.size(); i++) {
            TelviRio telviRio = members.get(i);
            // This local hostId shadows the field; the comparison against this.hostId skips the
            // device itself.
            int hostId = StringUtils.string2Int(telviRio.getId());
            if (this.hostId == hostId) {
                continue;
            }
            int status = StringUtils.string2Int(telviRio.getStatus());
            // One flag bit of the member's function mask decides whether link diagnosis pings are
            // sent to it at all; see checkPingStatus.
            boolean isSupportLink = (telviRio.getFuncs() & 0x00000010) != 0;

            // A P2P connect request is sent only to members with status 1 and a positive id;
            // offline members still get a ping entry.
            if (status == 1 && hostId > 0) {
                JniVpnService.getInstance().sendP2pConnectRequest(hostId);
            }

            // Each new entry starts with hasTransfer set to true, so checkPingStatus pings it at
            // once instead of deferring it.
            PingInfo pingInfo = new PingInfo();
            pingInfo.setSn(telviRio.getSn());
            pingInfo.setSupportLink(isSupportLink);
            pingInfo.setStatus(status);
            pingInfo.setHasTransfer(true);
            pingInfos.put(hostId, pingInfo);
        }
    }

    /**
     * 根据上传参数上传目标可用性数据
     *
     * @param p2pLinkData p2p 原始链路信息
     */
    public final void uploadLinkData(String p2pLinkData) {
        // 空数据不上传
        if (TextUtils.isEmpty(p2pLinkData)) {
            return;
        }
        // With no ping entries there is nothing to attach the link data to, so nothing is
        // uploaded.
        if (CollectionUtils.isEmptyMap(pingInfos)) {
            return;
        }
        // The policy center merges the raw native link text with the per-target ping table; a null
        // result skips the upload.
        JSONObject jsonObject = routePolicy.buildLinkData(p2pLinkData, pingInfos);
        if (jsonObject == null) {
            return;
        }

        // The success result is ignored. Only errors are handled, and handleLinkUploadError may
        // end the session.
        connectDisposable = ApiRequestUtils.requestUploadLink(jsonObject)
                .h(SubscribeUtils.switchSchedulers())
                .subscribe(o -> {
                }, throwable ->
                        handleLinkUploadError(throwable));
    }

    // 通过EventBus发送服务器通知消息
    @Override
    public void onServerNotify(String userid, int resId) {
        // The resource id is turned into text here, so receivers get a ready-to-show message
        // together with the user id.
        EventBus.getDefault().l(new EventBusMsg(userid, getString(resId)));
    }

    /**
     * 创建VPN网卡
     */
    public final void establishVpn() {
        // A non-null builder also blocks a rebuild, so the interface is created at most once per
        // service instance unless other code clears these fields.
        if (establishStarted || builder != null) {
            return;
        }
        establishStarted = true;
        try {
            //创建VPN网卡
            builder = new VpnService.Builder();
            Intent intent = new Intent(this, ResourceUI.class);
            // Tapping the VPN entry in system settings opens ResourceUI; FLAG_CANCEL_CURRENT drops
            // any earlier pending intent with request code 1.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // MTU is 1500. The local virtual address is added with prefix length 8, and the second
            // setSession call replaces the app-name label with serverHost.
            builder.setMtu(1500).addAddress(virtualIp, 8).
                    setSession(getResources().getString(com.mobile.auth.R.string.app_name))
                    .setConfigureIntent(pendingIntent).setSession(serverHost);

            //设置dns
            String jsonString = SPUtils.getString("DNS_CONFIG", "", getApplication());
            // DNS servers are taken from a stored JSON object; with no stored config the system
            // default DNS is left unchanged.
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String auto = JsonUtil.parseJsonString(jsonObject, "isauto");
                List<String> items = JsonUtil.parseJson2StringList(jsonObject.getString("items"));
                // Servers from "items" are added only when "isauto" is the string "1"; any other
                // value skips them.
                if ("1".equals(auto)) {
                    if (!CollectionUtils.isEmpty(items)) {
                        for (String dns : items) {
                            builder.addDnsServer(dns);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, e.getLocalizedMessage());
            // Any exception while building the base config, including bad DNS JSON or an invalid
            // address, ends the session with disconnect code 102.
            this.disconnectCode = 102;
            stopVpn();
            return;
        }

        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                TelviRio telviRio = members.get(i);
                if (!TextUtils.isEmpty(telviRio.getIp())) {
                    // Each member's virtual address gets a host route with prefix 32.
                    builder.addRoute(telviRio.getIp(), 32);
                }
                if (!TextUtils.isEmpty(telviRio.getLanIP())) {
                    try {
                        String address = IpAddressUtils.getNetworkAddress(telviRio.getLanIP(), telviRio.getLanMask());
                        int prefixLength = IpAddressUtils.getPrefixLength(telviRio.getIntLanMask());
                        if (prefixLength == 0) {
                            prefixLength = 24;
                        }
                        if (!TextUtils.isEmpty(address)) {
                            builder.addRoute(address, prefixLength);
                        }
                    } catch (Exception e) {
                        LogUtils.e(LOG_TAG, e.getMessage());
                    }
                }
            }
        }

        if (staticRouters != null) {
            for (StaticRouter staticRouter : staticRouters) {
                // convert is called before reading target and mask, so each router's values are
                // prepared before its route is added. It uses the same fallback to prefix 24.
                staticRouter.convert();
                if (!TextUtils.isEmpty(staticRouter.getTarget())) {
                    try {
                        String address = IpAddressUtils.getNetworkAddress(staticRouter.getTarget(), staticRouter.getnetMask());
                        int prefixLength = IpAddressUtils.getPrefixLength(staticRouter.getIntLanMask());
                        if (prefixLength == 0) {
                            prefixLength = 24;
                        }
                        if (!TextUtils.isEmpty(address)) {
                            builder.addRoute(address, prefixLength);
                        }
                    } catch (Exception e) {
                        LogUtils.e(LOG_TAG, "static router exception: " + e.getMessage());
                    }
                }
            }
        }

        // establish returns null when the interface cannot be created, for example when VPN
        // permission has not been granted; that case stops the service.
        vpnFileDescriptor = builder.establish();
        if (vpnFileDescriptor == null) {
            LogUtils.e(LOG_TAG, "Unable to establish file descriptor for VPN connection");
            stopVpn();
        } else {
            // Both channels wrap the same descriptor: readLoop reads outgoing packets and
            // writeNetwork writes incoming ones. The raw fd is also passed to the native layer.
            readChannel = new FileInputStream(vpnFileDescriptor.getFileDescriptor()).getChannel();
            writeChannel = new FileOutputStream(vpnFileDescriptor.getFileDescriptor()).getChannel();
            JniSocket.getJniSocketInstance().nativeStart(vpnFileDescriptor.getFd());
            // 虚拟网络连接成功
            Intent connectIntent = new Intent();
            connectIntent.setAction("broadcast_vpnservice_onconnect");
            // The connected state is saved to preferences and given to the status listener as an
            // intent; the intent itself is not broadcast here.
            SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", true);
            if (vpnConnectStatusListener != null) {
                vpnConnectStatusListener.onStatusChanged(connectIntent);
            }
            // The connect timer is scheduled only when the interface was established.
            scheduleConnectTimer();
        }
    }

    @Override
    public void loadMembers() {
        // The member lists are built off the caller's thread and delivered through the Consumer,
        // where they replace the groups and members fields.
        serverDisposable = Observable.just(VpnBeanDataBase.getInstance(null))
                .z(new Function<VpnBeanDataBase, ObservableSource<Map<String, Object>>>() {
                    @Override
                    public ObservableSource<Map<String, Object>> apply(VpnBeanDataBase vpnBeanDataBase) throws Exception {
                        Map<String, Object> result = new HashMap<>();

                        // With the policy center on, members are filtered and their flags saved
                        // first. Without it, the raw lists are used: all rows for TELVIRIO_LIST
                        // and the getList(true) rows for TELVIRIO_GROUP.
                        if (policyEnabled) {
                            result = buildMemberMap();
                        } else {
                            ArrayList<VpnGroup> _members =
                                    (ArrayList<VpnGroup>) VpnBeanDataBase.getInstance(null).getTelviRioDao().getList(true);
                            ArrayList<TelviRio> _groups = (ArrayList<TelviRio>) VpnBeanDataBase.getInstance(null).getVpnGroupDao().getAll();
                            result.put("TELVIRIO_GROUP", _members);
                            result.put("TELVIRIO_LIST", _groups);
                        }

                        return Observable.just(result);
                    }
                })
                .h(SubscribeUtils.switchSchedulers())
                .X(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> result) throws Exception {
                        // The fields are replaced with new list objects, not filled in place,
                        // unlike updateMembers.
                        groups = (ArrayList<VpnGroup>) result.get("TELVIRIO_GROUP");
                        members = (ArrayList<TelviRio>) result.get("TELVIRIO_LIST");
                        // The order matters: refreshPingInfo and establishVpn both read members,
                        // and establishVpn adds one route per member, so the list must be assigned
                        // first.
                        Collections.sort(groups);
                        //向UI传递组网成员信息
                        broadcastMembers();
                        //刷新链路信息
                        refreshPingInfo();
                        //创建虚拟网卡
                        establishVpn();
                    }
                });

        if (policyEnabled) {
            // Any earlier filter timer is disposed before a new one starts, so only one 30-second
            // filter runs at a time.
            SubscribeUtils.disposable(loopDisposable);
            ThreadPoolManager.getDefault()
                    .excuteTask(() -> startMemberFilterTimer());
        }
    }

    @Override
    public void onSocketCreated(SSLSocket socket) {
        // The control socket is kept so onVpnConnectSuccess can protect it from the VPN's own
        // routes.
        this.socket = socket;
    }

    @Override
    public void onNetworkError() {
        // Network loss ends the session with disconnect code 90001; onConnectError passes through
        // whatever code the caller gives.
        disconnectCode = 90001;
        stopVpn();
    }

    @Override
    public void onConnectError(int code) {
        this.disconnectCode = code;
        stopVpn();
    }

    @Override
    public void onRouteModeChanged(int mode) {
        routeMode = mode;
    }

    @Override
    public boolean checkStopIntent(Intent intent) {
        // Returns true when the intent lacks either extra and the service stops itself. Otherwise
        // it fills the session state, starts timers if configured, attaches to the manager and
        // returns false.
        accountInfo = (HashMap<String, String>) intent.getSerializableExtra("intent_mainpage_account");
        groupInfo = (HashMap<String, String>) intent.getSerializableExtra("intent_mainpage_grouplist");
        staticRouters = SPUtils.getStaticRouterList("STATIC_ROUTER");

        if (accountInfo == null || groupInfo == null) {
            stopSelf();
            return true;
        }

        // running must be true before readLoop starts, or its loop exits at once.
        canHandleStartIntent = false;
        running = true;
        // 策略中心启用状态
        policyEnabled = SPUtils.getInt("type", 2, getApplication()) == 4;

        // Both ping maps are created fresh for each accepted start intent, which drops any ping
        // state from an earlier session.
        pingInfos = new ConcurrentHashMap<>();
        pendingPingInfos = new ConcurrentHashMap<>();
        String serverAddress = accountInfo.get("server");
        // The server value is expected as "host:port"; the port text after the first colon is
        // parsed with StringUtils.string2Int.
        if (!TextUtils.isEmpty(serverAddress) && serverAddress != null) {
            serverHost = serverAddress.split(":")[0];
            serverPort = StringUtils.string2Int(serverAddress.split(":")[1]);
        }

        virtualIp = accountInfo.get("ip");
        macAddress = accountInfo.get("mac");
        networkId = StringUtils.string2Int(groupInfo.get("networkid"));
        hostId = StringUtils.string2Int(accountInfo.get("hostid"));

        // 策略中心初始化
        routePolicy = new PolicyCenter(this);
        // Here the database gets the service as context; every other call in this class passes
        // null.
        VpnBeanDataBase.getInstance(this);
        String key = accountInfo.get("key");
        routePolicy.init(serverHost, serverPort, networkId,
                hostId, key);

        // 开启链路上传时才定时采集并上传链路信息
        if (SPUtils.getBoolean("SP_UPLOAD_LINK", false, getApplication())) {
            // 定时刷新链路状态
            SubscribeUtils.doIntervalTask(0,
                    SPUtils.getInt("transfer", 10, getApplication()),
                    TimeUnit.SECONDS).a(new SimpleObserver<Long>() {
                @Override
                public void onResult(Long aLong, Disposable disposable) {
                    // Runs every "transfer" seconds (default 10) to recompute each target's
                    // channel state and send or defer its ping.
                    dataDisposable = disposable;
                    checkPingStatus();
                }
            });

            // 定时提交链路数据
            SubscribeUtils.doIntervalTask(0,
                    SPUtils.getInt("submit_frequency", 60, getApplication()),
                    TimeUnit.SECONDS).a(new SimpleObserver<Long>() {
                @Override
                public void onResult(Long aLong, Disposable disposable) {
                    sendDisposable = disposable;
                    // Every "submit_frequency" seconds (default 60) the native link data is
                    // fetched and handed to uploadLinkData, which drops empty data.
                    String p2pLinkData = JniVpnService.getInstance().nativeGetLinkData();
                    uploadLinkData(p2pLinkData);
                }
            });
            // 定时发送等待中的PING
            SubscribeUtils.doIntervalTask(0,
                    SPUtils.getInt("no_transfer", 60, getApplication()),
                    TimeUnit.SECONDS).a(new SimpleObserver<Long>() {
                @Override
                public void onResult(Long aLong, Disposable disposable) {
                    // Every "no_transfer" seconds (default 60) the deferred pings are sent and the
                    // pending map is emptied.
                    heartbeatDisposable = disposable;
                    flushPendingPings();
                }
            });
        }

        // The service registers with the manager only after all session fields are set, so
        // callbacks arriving afterwards find them filled.
        VpnServiceManager.getInstance().attachService(this);
        VpnServiceManager.getInstance().registerListener(this);
        return false;
    }

    /**
     * Called by the member filter timer. A null map, or a missing list under either key, leaves
     * the current members and groups unchanged.
     */
    public final void updateMembers(Map<String, Object> result) {
        if (result == null) {
            return;
        }
        ArrayList<TelviRio> vpnGroups = (ArrayList<TelviRio>) result.get("TELVIRIO_LIST");
        // 更新成员
        ArrayList<VpnGroup> groupItems = (ArrayList<VpnGroup>) result.get("TELVIRIO_GROUP");
        if (vpnGroups != null && groupItems != null) {
            // The list is changed in place under its own lock, the same lock routePacket holds
            // while it copies members, so a reader never sees a half-cleared list.
            synchronized (members) {
                members.clear();
                members.addAll(vpnGroups);
            }
            groups.clear();
            groups.addAll(groupItems);
            broadcastMembers();
        }
    }

    /**
     * 把数据转发到远程
     * @param id 目标成员ID
     * @param sendPacket packet
     * @param length 目标成员ID（数值）
     * @param virtualIp 目标地址
     */
    private void forwardToP2p(String id, byte[] sendPacket, int length, String virtualIp) {
        // 强制转发头信息判断
        List<String> forceTransferAddress = SPUtils.getStringList("target_force_forward_list");
        // 强制转发
        if (forceTransferAddress.contains(id) || !sendP2pPacket(sendPacket, length)) {
            // push失败才进行下面的处理
            boolean push = JniVpnService.getInstance()
                    .nativeSetP2pServerPackage(length, sendPacket, sendPacket.length);
            //失败走隧道转发
            if (!push) {
                // 转发数据
                sendViaP2pForward(sendPacket, virtualIp);
            }
        }
    }

    /**
     * P2P 直接发送数据
     * @param sendPacket
     * @param length 目标成员ID
     */
    public final boolean sendP2pPacket(byte[] sendPacket, int length) {
        // The length argument carries the target member id, and hostId is the sender. The boolean
        // result tells forwardToP2p whether the direct send worked.
        return JniVpnService.getInstance()
                .nativeSendP2pPackage(length, hostId, 524295,
                        sendPacket, sendPacket.length, false);
    }

    /**
     * 通过隧道发送P2P数据
     * @param data data
     */
    public final void sendViaP2pForward(byte[] data, String destAddStr) {
        byte[] bytes;
        // Reset, fill and serialise happen together under the service lock because the single
        // p2pSender is shared by all forwarding threads.
        synchronized (this) {
            if (p2pSender == null) {
                p2pSender = new TunnelPacket();
            }
            p2pSender.reset();
            p2pSender.setData(data, 524295);
            bytes = p2pSender.toBytes();
        }
        // The framed bytes go out through sendData, the tunnel path, after the lock is released.
        sendData(bytes);
    }

    /**
     * 转发前需要确定虚拟地址及目标ID
     * @param id 目标ID
     * @param virtualIp 目标地址
     * @param sendPacket 需要发送的数据
     * @param length 目标成员ID（数值）
     */
    public final void forwardPacketAsync(String id, String virtualIp,
                                    byte[] sendPacket, int length) {

        // The length parameter is the numeric target member id, used as the key for the policy
        // check.
        if (policyEnabled) {
            // 策略中心开启
            // 1.根据规则分配数据内容
            if (routePolicy.isAllowed(length)) {
                // With the policy center on, packets for members it disallows are dropped here.
                // Otherwise forwardToP2p runs on the pool: a target in "target_force_forward_list"
                // skips the direct send; if the direct send is skipped or fails, the native server
                // path is tried, and if that also fails the packet goes through the tunnel.
                ThreadPoolManager.getDefault().excuteTask(() -> forwardToP2p(id, sendPacket, length, virtualIp));
            }
        } else {
            ThreadPoolManager.getDefault().excuteTask(() -> forwardToP2p(id, sendPacket, length, virtualIp));
        }
    }

    /**
     * 选路数据
     *
     * @param sendPacket send packet
     */
    public final void routePacket(byte[] sendPacket) {
        // sendData starts as the unchanged packet and is replaced by the address-rewritten or
        // MAC-rewritten copy. If no MAC is found in MAC mode it becomes null, and the packet is
        // dropped.
        byte[] sendData = sendPacket;
        // Offsets 12 and 16 hold the source and destination addresses in an IPv4 header.
        int srcAddress = IpAddressUtils.bytesToInt(sendPacket, 12);
        int destAddress = IpAddressUtils.bytesToInt(sendPacket, 16);
        String destAddStr;
        // virtual address, -1409286144 即 172.0.0.0
        if (srcAddress > -1409286144) {
            srcAddress = srcAddress - (-1409286144);
        }
        destAddStr = IpAddressUtils.intToIp(destAddress);

        String targetSn = "";
        boolean isVirtualTarget = false;
        String targetId = "";
        String id = "";

        if (!CollectionUtils.isEmpty(staticRouters)) {
            for (StaticRouter staticRouter : staticRouters) {
                // The destination is masked with each router's netmask and compared with the
                // router's target as dotted text. The first match records that router's sn, which
                // the member loop uses to redirect to that member's LAN address.
                String target = IpAddressUtils.intToIp(destAddress
                        & IpAddressUtils.ipToInt(staticRouter.getnetMask()));
                if (target.equals(staticRouter.getTarget())) {
                    targetSn = staticRouter.getSn();
                    break;
                }
            }
        }

        // Without members no target id can be found, so the packet is dropped before any rewrite.
        if (CollectionUtils.isEmpty(members)) {
            return;
        }

        List<TelviRio> members;
        synchronized (this.members) {
            // The packet is routed on a copy taken under the list lock, so updateMembers can
            // replace the contents while routing runs.
            members = new ArrayList<>(this.members);
        }

        // find id
        for (int i = 0; i < members.size(); i++) {
            TelviRio telviRio = members.get(i);
            // When a static route matched, the member with the same sn moves the destination to
            // its LAN address. Both the int and the text form change, so later checks use the new
            // value.
            if (!TextUtils.isEmpty(targetSn) && targetSn.equals(telviRio.getSn())) {
                // 更新目标地址
                destAddress = IpAddressUtils.parseAddress(telviRio.getLanIP());
                // 更新目标对象地址
                destAddStr = telviRio.getLanIP();
            }
            // 只会匹配数据的虚拟地址
            if (!telviRio.inRange(destAddress)) {
                // 循环查询找到主机地址
                if (telviRio.getIntIP() == destAddress) {
                    // An exact virtual-address match records the id but keeps scanning, so a later
                    // member whose range contains the address can still take over.
                    id = telviRio.getId();
                    // 设备类型为1时取虚拟地址，否则取内网地址
                    if (StringUtils.string2Int(telviRio.getDevType()) == 1) {
                        targetId = telviRio.getIp();
                    } else {
                        targetId = telviRio.getLanIP();
                    }
                    // Skipping to the next member here means the mobile-member checks below are
                    // not tried for this member.
                    continue;
                }

                if (telviRio.getMobileMemberInfo() == null) {
                    continue;
                }

                if (telviRio.getMobileMemberInfo().inRange(destAddress)) {
                    id = telviRio.getMobileMemberInfo().getId();
                    // 设备类型为1时取虚拟地址，否则取内网地址
                    if (StringUtils.string2Int(telviRio.getMobileMemberInfo().getDevType()) == 1) {
                        targetId = telviRio.getMobileMemberInfo().getIp();
                    }else {
                        targetId = telviRio.getMobileMemberInfo().getLanIP();
                    }
                    // Removing the base is the same step used for the source address, so both ends
                    // of the rewritten packet have the same form.
                    destAddress = telviRio.getMobileMemberInfo().getIntIP() - (-1409286144);
                    isVirtualTarget = true;
                    break;
                }

                // 手机循环查询找到主机地址
                if (telviRio.getMobileMemberInfo().getIntIP() == destAddress) {
                    // An exact match on the mobile member's address sets the id but does not stop
                    // the loop or mark the target as virtual.
                    id = telviRio.getMobileMemberInfo().getId();

                    // 设备类型为1时取虚拟地址，否则取内网地址
                    if (StringUtils.string2Int(telviRio.getMobileMemberInfo().getDevType()) == 1) {
                        targetId = telviRio.getMobileMemberInfo().getIp();
                    }else {
                        targetId = telviRio.getMobileMemberInfo().getLanIP();
                    }
                }
                // Members whose range does not contain the destination never reach the block
                // below.
                continue;
            }

            // 设备类型为1时取虚拟地址，否则取内网地址
            if (StringUtils.string2Int(telviRio.getDevType()) == 1) {
                targetId = telviRio.getIp();
            }else {
                targetId = telviRio.getLanIP();
            }
            id = telviRio.getId();
            //设置目标地址
            destAddress = telviRio.getIntIP() - (-1409286144);
            // 目标地址更新
            isVirtualTarget = true;
            break;
        }

        // 目标地址没有获得,修改为虚拟地址
        if (staticRouters != null && !isVirtualTarget) {
            // Used only when no member claimed the destination. The first static router whose
            // range contains it replaces the destination with the router's virtual address minus
            // the base.
            for (StaticRouter staticRouter : staticRouters) {
                // 只有目的地址在静态路由范围内才进行路由
                if (staticRouter.inRange(destAddress)) {
                    // Removing the base gives the same form as the member and mobile-member
                    // branches above.
                    destAddress = staticRouter.getIntIP() - (-1409286144);
                    isVirtualTarget = true;
                    break;
                }
            }
        }

        if (!isVirtualTarget) {
            // With no virtual target found, the base is removed by the same signed test used for
            // the source address.
            destAddress = destAddress > -1409286144
                    ? destAddress - (-1409286144)
                    : destAddress;
        }

        // 路由选路模式
        if (routeMode == 0) {
            // 虚拟地址路由
            sendData = IpAddressUtils.replaceAddress(
                    sendPacket,
                    srcAddress,
                    destAddress
            );
        } else {
            // MAC routing also needs members to find a destination MAC; without them the packet is
            // dropped.
            if (CollectionUtils.isEmpty(members)) {
                return;
            }

            byte[] destMac = null;
            boolean find = false;
            // MAC 地址路由
            for (int i = 0; i < members.size(); i++) {
                TelviRio telviRio = members.get(i);
                // Step one of three matches the destination text exactly against each member's
                // virtual address, then its mobile member's address.
                if (telviRio.getIp() != null && telviRio.getIp().equals(destAddStr)) {
                    // 匹配虚拟地址
                    find = true;
                    destMac = IpAddressUtils.macToBytes(telviRio.getMacAddr());
                    break;
                }

                if (telviRio.getMobileMemberInfo() == null) {
                    continue;
                }

                if (telviRio.getMobileMemberInfo().getIp().equals(destAddStr)) {
                    find = true;
                    destMac = IpAddressUtils.macToBytes(telviRio.getMobileMemberInfo().getMacAddr());
                    break;
                }
            }

            if (destMac == null && !find) {
                // 查找到相同的内网地址
                for (int i = 0; i < members.size(); i++) {
                    TelviRio telviRio = members.get(i);
                    // 使用内网地址计算
                    if (TextUtils.isEmpty(telviRio.getLanIP())
                            || TextUtils.isEmpty(telviRio.getLanMask())) {
                        // 手机的内网地址
                        if (telviRio.getMobileMemberInfo() == null ||
                                TextUtils.isEmpty(telviRio.getMobileMemberInfo().getLanIP())
                                || TextUtils.isEmpty(telviRio.getMobileMemberInfo().getLanMask())) {
                            continue;
                        } else {
                            if ((IpAddressUtils.ipToInt(telviRio.getMobileMemberInfo().getLanIP())
                                    & IpAddressUtils.ipToInt(telviRio.getMobileMemberInfo().getLanMask()))==
                                    (IpAddressUtils.ipToInt(destAddStr)
                                            & IpAddressUtils.ipToInt(telviRio.getMobileMemberInfo().getLanMask()))) {
                                find = true;
                                destMac = IpAddressUtils.macToBytes(telviRio.getMobileMemberInfo().getMacAddr());
                                break;
                            }
                        }
                    } else {
                        if ((IpAddressUtils.ipToInt(telviRio.getLanIP())
                                & IpAddressUtils.ipToInt(telviRio.getLanMask()))
                                == (IpAddressUtils.ipToInt(destAddStr)
                                & IpAddressUtils.ipToInt(telviRio.getLanMask()))) {
                            find = true;
                            destMac = IpAddressUtils.macToBytes(telviRio.getMacAddr());
                            break;
                        }
                    }
                }
            }

            // Step three finds the member whose virtual address equals a static router's virtual
            // address. It also sets id, so the packet goes to that member.
            if (destMac == null && !find && !CollectionUtils.isEmpty(staticRouters)) {
                // 匹配路由使用的虚拟地址
                for (int i = 0; i < members.size(); i++) {
                    TelviRio telviRio = members.get(i);
                    // Once a MAC is found, the inner break leaves only the router loop, and this
                    // check then ends the member loop.
                    if (destMac != null) {
                        break;
                    }
                    for (StaticRouter staticRouter : staticRouters) {
                        // 使用虚拟地址匹配
                        if (telviRio.getIp() != null
                                && telviRio.getIp().equals(staticRouter.getVirtualIP())) {
                            destMac = IpAddressUtils.macToBytes(telviRio.getMacAddr());
                            id = telviRio.getId();
                            break;
                        }

                        if (telviRio.getMobileMemberInfo() == null) {
                            continue;
                        }

                        if (telviRio.getMobileMemberInfo().getIp() != null
                                && telviRio.getMobileMemberInfo().getIp().equals(staticRouter.getVirtualIP())) {
                            destMac = IpAddressUtils.macToBytes(telviRio.getMobileMemberInfo().getMacAddr());
                            id = telviRio.getMobileMemberInfo().getId();
                            break;
                        }
                    }
                }
            }

            // The local MAC comes from the "mac" account extra. Both MACs must be present and
            // non-empty for the rewrite, otherwise sendData stays null.
            byte[] hostMac = IpAddressUtils.macToBytes(macAddress);
            sendData = null;
            if (hostMac != null && hostMac.length > 0
                    && destMac != null && destMac.length > 0) {
                sendData = IpAddressUtils.replaceMac(
                        sendPacket,
                        IpAddressUtils.convertMac(hostMac),
                        destMac);
            }
        }

        // An id that is empty or not a number fails the check below, since forwarding needs
        // targetMember greater than 0.
        int targetMember = StringUtils.string2Int(id);
        //数据已经被停止
        if (stopped.get()) {
            // Checked after all the lookup work, so a packet routed while the service stops is
            // dropped instead of forwarded.
            return;
        }

        // 转发
        if (targetMember > 0 && sendData != null) {
            // targetId, the virtual or LAN address chosen by device type, is passed with the
            // rewritten bytes and the numeric member id.
            forwardPacketAsync(id, targetId, sendData, targetMember);
        }
    }

    /**
     * Builds a ping request carrying this host's id and the native sequence number, wraps it in a
     * server packet addressed from hostId to targetId, and sends it through sendData. It is used
     * for state 0, where no P2P channel or forward path exists.
     */
    public final void sendPingRequest(int targetId, int pingSeq) {
        // ping request
        PingRequest pingRequest = new PingRequest(hostId, pingSeq, 0);
        // The request's own payload is set back into it together with a message type, before it is
        // serialised.
        pingRequest.setData(pingRequest.getData(), 524568);
        byte[] networkPing = pingRequest.toBytes();

        // ping request package
        ServerPacket pingPackage =
                new ServerPacket(hostId, targetId, networkPing);
        pingPackage.setType(524297);
        byte[] bytes = pingPackage.toBytes();

        sendData(bytes);
    }

    /**
     * 发送PING值
     *
     * @param targetId  成员ID
     * @param pingState 通道状态
     */
    public final void sendPingByState(int targetId, int pingState) {
        // The state comes from checkPingStatus: 1 pings over the direct channel, 2 over the P2P
        // forward, and 0 through the server with the native sequence. State -1 and any other value
        // send nothing.
        switch (pingState) {
            case 1:
                JniVpnService.getInstance().nativeSendP2pPing(targetId);
                break;
            case 0:
                sendPingRequest(targetId, JniVpnService.getInstance().nativeGetPingSeq(targetId));
                break;
            case 2:
                JniVpnService.getInstance().nativeSendP2pFwdPing(targetId);
                break;
            default:
                break;
        }
    }

    /**
     * Sends each deferred target once with the state saved when it was deferred. The state is not
     * computed again here.
     */
    public final void flushPendingPings() {
        if (CollectionUtils.isEmptyMap(pendingPingInfos)) {
            return;
        }

        Set<Map.Entry<Integer, PingInfo>> entries = pendingPingInfos.entrySet();
        Iterator<Map.Entry<Integer, PingInfo>> iterator;
        Map.Entry<Integer, PingInfo> entry;
        for (iterator = entries.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            int hostId = entry.getKey();
            PingInfo pingInfo = entry.getValue();
            // Null entries are skipped.
            if (pingInfo == null) {
                continue;
            }
            sendPingByState(hostId, pingInfo.getState());
        }

        // The map is cleared after the loop, so each deferred ping is sent once per flush.
        pendingPingInfos.clear();
    }

    /**
     * Sets each target's channel state, then pings it or defers the ping. For a target with status
     * 1 that is not in the force list and has no direct channel but has a forward path, state
     * becomes 2. If its supportLink flag is set and hasTransfer is true, sendPingByState pings it
     * over the forward path at once.
     */
    public final void checkPingStatus() {
        if (CollectionUtils.isEmptyMap(pingInfos)) {
            return;
        }

        int state = 0;
        Set<Map.Entry<Integer, PingInfo>> entries = pingInfos.entrySet();
        Iterator<Map.Entry<Integer, PingInfo>> iterator = entries.iterator();
        Map.Entry<Integer, PingInfo> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            int hostId = entry.getKey();
            PingInfo pingInfo = entry.getValue();
            if (pingInfo == null) {
                continue;
            }

            // 离线或策略不允许的目标标记为不可用
            if (pingInfo.getStatus() == 0
                    || (pingInfo.getStatus() == 1
                    && policyEnabled
                    && !routePolicy.isAllowed(hostId))) {
                // Offline targets, and online ones the policy center disallows while it is on, get
                // state -1 and are neither pinged nor deferred.
                pingInfo.setState(-1);
                continue;
            }

            // The force-forward list is read from preferences for each target, so edits apply on
            // the next tick.
            List<String> strings =
                    SPUtils.getStringList("target_force_forward_list");
            // A forced target never gets state 1. It is pinged through the P2P forward if one
            // exists, otherwise through the server.
            if (strings.contains(String.valueOf(hostId))) {
                // 强制转发
                if (JniVpnService.getInstance().isP2pForward(hostId)) {
                    state = 2;
                } else {
                    state = 0;
                }
            } else {
                // 直接连
                if (JniVpnService.getInstance().isP2pChannel(hostId)) {
                    state = 1;
                } else {
                    // 未直连
                    if (JniVpnService.getInstance().isP2pForward(hostId)) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                }
            }
            // The state is stored even for targets that are not pinged, so flushPendingPings and
            // the link upload see the current value.
            pingInfo.setState(state);

            // 不支持链路诊断情况，不需要发送
            if (!pingInfo.isSupportLink()) {
                // Targets without the link-diagnosis flag from refreshPingInfo keep their state
                // but get no ping.
                continue;
            }

            // 传送标识符开启后再进行PING值操作
            if (pingInfo.isHasTransfer()) {
                // ping
                sendPingByState(hostId, state);
            } else {
                // 加入等待队列
                pendingPingInfos.put(hostId, pingInfo);
            }
        }
    }

    /**
     * Runs after the P2P server starts. It applies the stored RSA setting, protects the control
     * socket, then starts the P2P socket protector and the read loop on the pool.
     */
    public final void onVpnConnectSuccess() {
        LogUtils.i(LOG_TAG, "vpn connect success");
        boolean isStartRsaTransfer = SPUtils.getBoolean("is_start_rsa_transfer",
                false,
                getApplicationContext());
        boolean isSetEnableRsa = SPUtils.getBoolean("is_set_enable_rsa",
                false,
                getApplicationContext());
        // When RSA transfer is requested, the "is_set_enable_rsa" flag is saved as true, and the
        // native layer enables RSA and stops the P2P server on a worker thread.
        if (isStartRsaTransfer) {
            SPUtils.putBoolean("is_set_enable_rsa", true);
            ThreadPoolManager.getDefault().excuteTask(() -> {
                JniVpnService.getInstance().nativeEnableRSA(true);
                JniVpnService.getInstance().nativeStopP2PServer();
                LogUtils.i(LOG_TAG, "nativeEnableRSA true");
            });
        } else if (isSetEnableRsa) {
            // When RSA transfer is no longer requested but was enabled before, the flag is cleared
            // and RSA is turned off.
            SPUtils.putBoolean("is_set_enable_rsa", false);
            ThreadPoolManager.getDefault().excuteTask(() -> {
                JniVpnService.getInstance().nativeEnableRSA(false);
                LogUtils.i(LOG_TAG, "nativeEnableRSA false");
            });
        }
        // The control socket from onSocketCreated is protected so its traffic bypasses the VPN
        // interface instead of looping through it.
        protect(socket);

        // The protector may wait in 50 ms steps for the native socket, so it runs on its own pool
        // thread.
        ThreadPoolManager.getDefault().excuteTask(() -> protectP2pSocket());
        // readLoop runs for as long as running is true, so it takes a pool thread for the whole
        // session.
        ThreadPoolManager.getDefault().excuteTask(() -> readLoop());
    }

    /**
     * Data received from the network is written straight into the TUN interface through
     * writeChannel.
     */
    @Override
    public void onReceivePacket(ByteBuffer networkBuffer) {
        writeNetwork(networkBuffer);
    }
}
