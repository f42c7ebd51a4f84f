/*
 * Base Android VpnService that sits between the native P2P library and a TLS socket to the server.
 * P2P callbacks hand it ready-made packets, which sendToSocket writes to the server. Hole-punch
 * and disconnect callbacks keep a persisted list of P2P member ids and collect per-member P2P
 * records, which are uploaded as JSON batches. Subclasses supply the stop-intent test, hole-punch
 * handling, connect-time reporting and post-login work. Status changes and member lists leave the
 * service as intents handed to statusCallback. disconnect tears everything down in a fixed order
 * and ends by stopping the service.
 */
package com.brivatia.vpnmanager.vpnservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.CloseUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.pgyent.interfaces.IP2pConnectedListener;
import com.brivatia.pgyent.interfaces.IP2pServerDataCallback;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.vpnmanager.bean.P2PSendParams;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.http.ApiConfig;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocket;

public abstract class BaseVPNService extends VpnService implements IP2pServerDataCallback, IP2pConnectedListener
{

    /**
     * Static, so every instance shares it, and VpnConnectTask's read loop also checks it. It
     * starts true, and only disconnect sets it false, which also ends the runStatusReporter loop.
     */
    public static boolean serviceRunning = true;
    public ParcelFileDescriptor vpnInterface;
    public FileChannel logChannel;
    public FileChannel dataChannel;
    /**
     * Set true in onP2pLoginSuccess and back to false once the native P2P server has been stopped.
     */
    public boolean p2pLoggedIn;
    /**
     * Combined with a member id through Math.max when onP2pOnClientId queries the NAT type.
     */
    public int natPort;
    public boolean connectionEstablished;
    /**
     * Volatile because sendToSocket reads it from callback threads while other code assigns it;
     * closeSockets sets it to null.
     */
    public volatile SSLSocket socket;
    public long connectTime = 0;
    /**
     * Records keyed by member id. A record gains a success entry only if it is present here when
     * hole punching succeeds; onDestroy clears it.
     */
    public Map<Integer, P2PSendParams> pendingP2pParams = new HashMap<>();
    /**
     * Uploaded with b set to true when disconnecting. Each entry is marked as sent, so a later
     * upload skips it.
     */
    public Map<Integer, P2PSendParams> successfulP2pParams = new HashMap<>();
    public io.reactivex.disposables.Disposable connectDisposable;
    public io.reactivex.disposables.Disposable sendDisposable;
    public io.reactivex.disposables.Disposable pingDisposable;
    public io.reactivex.disposables.Disposable loginDisposable;
    public io.reactivex.disposables.Disposable heartbeatDisposable;
    /**
     * Fetched from the socket on the first send and reused after that; closeSockets closes it.
     */
    public OutputStream outputStream;
    public IVpnConnectStatusCallback statusCallback;
    /**
     * Registered in onCreate and unregistered in onDestroy. The stop action disconnects only while
     * the service is running, and the refresh action re-sends the current member and group lists.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null == intent)
            {
                return;
            }
            if ("BROADCAST_FOR_STOP_SERVICE_SELF".equals(intent.getAction()))
            {
                LogUtils.i("BaseVPNService", "receiver close vpn");
                stopIfRunning();
            }
            else if ("BROADCAST_FOR_REFRESH_VPN_MEMBERS".equals(intent.getAction()))
            {
                broadcastMembers();
            }
        }
    };
    /**
     * onStartCommand honours stop intents only while this is true; disconnect sets it back to
     * true.
     */
    public boolean startAllowed = true;
    /**
     * Sent as the "disconnect" extra of the stop intent, which VpnStatusCallbackImpl uses to pick
     * its message.
     */
    public int disconnectCode = 100;
    /**
     * Runs on the main looper. What 100 asks native code for a P2P connection, and what 101
     * publishes the elapsed connection time.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                //VPN连接开始执行P2P连接请求
                case 100:
                    // arg1 carries the connect id. The native call runs inside the Rx chain, so a
                    // failure there becomes a log line instead of an exception in the handler.
                    Observable.just(msg.arg1).map(connectId ->
                    {
                        LogUtils.e("BaseVPNService", "native send P2P connect request");
                        JniVpnService.getInstance().nativeSendP2pConnectRequest(connectId);
                        return Boolean.TRUE;
                    }).compose(SubscribeUtils.switchSchedulers()).subscribe(aBoolean ->
                    {
                    }, throwable -> LogUtils.e("BaseVPNService", "sendP2pConnectRequest failure"));

                    break;

                case 101:
                    long currentTime = System.currentTimeMillis();
                    // If nothing is stored, the default is the current time, so the elapsed time
                    // is 0. A start stored 90,000 ms earlier gives 90; integer division truncates
                    // 1,999 ms to 1.
                    long oldTime = SPUtils.getLong("VPN_CONNECT_TIME_KEY", System.currentTimeMillis());
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_BROADCAST_SERVICE_CONNECT_TOTAL_TIME", (currentTime - oldTime) / 1000);
                    reportConnectTime();
                    break;

                default:
                    break;
            }
        }
    };
    public ArrayList<TelviRio> members = new ArrayList<>();
    public ArrayList<VpnGroup> groups = new ArrayList<>();
    /**
     * Set by stopServiceSafely after stopSelf; once it is true, sendToSocket drops all data.
     */
    public AtomicBoolean serviceStopped = new AtomicBoolean(false);

    /**
     * 上传P2P记录
     *
     * @param p2pResults
     * @param b
     */
    public void uploadP2pParams(Map<Integer, P2PSendParams> p2pResults, boolean b)
    {
        // Only records not yet uploaded whose isP2p equals b are chosen. Each is marked as sent
        // before any request is made, so it is not offered again even if the POST fails.
        Gson gson = new Gson();

        ArrayList<String> lists = new ArrayList<>();
        ArrayList<P2PSendParams> sendLists = new ArrayList<>();

        for (Map.Entry<Integer, P2PSendParams> entry : p2pResults.entrySet())
        {
            if (!entry.getValue().isHasSend() && entry.getValue().isP2p() == b)
            {
                entry.getValue().setHasSend(true);
                sendLists.add(entry.getValue());

                // A batch is flushed only once it exceeds 30 records, so batches hold 31. For
                // example, 70 matching records give batches of 31, 31 and 8, and so three POSTs.
                if (sendLists.size() > 30)
                {
                    lists.add(gson.toJson(sendLists.toArray()));
                    sendLists.clear();
                }
            }
        }

        // The last partial batch is flushed here; if no records matched, nothing is posted.
        if (sendLists.size() > 0)
        {
            lists.add(gson.toJson(sendLists.toArray()));
            sendLists.clear();
        }

        LogUtils.e("BaseVPNService", "upload p2p params size = " + lists.size());

        if (lists.size() > 0)
        {
            for (String pairingInfo : lists)
            {
                // Each batch is a separate POST carrying the current VPN access token. The
                // response body is ignored, and errors are only logged.
                EasyHttp
                        .post(ApiConfig.mqHost + "/analyse/pgyp2peventtopic")
                        .headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                        .upJson(pairingInfo)
                        .execute(String.class)
                        .subscribe(s ->
                        {
                        }, throwable -> LogUtils.i("BaseVPNService", "check p2p connect status failure for " + throwable.getMessage()));
            }

        }
    }

    /**
     * The packet that native code built for the server is forwarded unchanged. onP2pDisConnect,
     * onQuerySmartLinkNode and onSendForwardDataCompletion do the same.
     */
    @Override
    public void onP2pConncetSuccess(byte[] p2pPackets)
    {
        sendToSocket(p2pPackets);
    }

    @Override
    public void onStartP2pConnectedResult(int netType)
    {

    }

    @Override
    public void onP2pOnClientId(int id)
    {

    }

    @Override
    public void onSendFrameDataCompleted(int len)
    {
        // A running total of the frame bytes sent; nothing in this class resets it.
        sentFrameBytes = sentFrameBytes + len;
    }

    @Override
    public void onP2pDisConnect(byte[] p2pPackets)
    {
        sendToSocket(p2pPackets);
    }

    @Override
    public void onP2pConnectRequest(int id)
    {
        LogUtils.e("BaseVPNService", "on p2p connect request for member" + id);
    }

    /**
     * P2P打洞成功
     *
     * @param id
     * @param protocolType
     */
    @Override
    public void onP2pOnClientId(int id, int protocolType)
    {
        // The member id is persisted first, which also re-sends the member lists. A success record
        // is stored only when a pending record exists for this id.
        updateP2pMember(id, true);
        LogUtils.e("BaseVPNService", "on p2p hole success member = " + id);

        if (pendingP2pParams.size() > 0 && pendingP2pParams.containsKey(id))
        {
            // The result of copyBean() is filled in and stored, replacing any earlier success
            // record for the same id.
            P2PSendParams p2PSendParams = pendingP2pParams.get(id).copyBean();
            p2PSendParams.setTargetnattype(JniVpnService.getInstance().nativeGetNatType(Math.max(id, natPort)));
            p2PSendParams.setP2p(true);
            // A protocolType of 2 maps to "ipv4", and any other value to "ipv6".
            p2PSendParams.setProtocoltype(protocolType == 2 ? "ipv4" : "ipv6");
            // The timestamp is in seconds, not milliseconds.
            p2PSendParams.setTimestamp(System.currentTimeMillis() / 1000);
            successfulP2pParams.put(id, p2PSendParams);
        }
    }

    public abstract void reportConnectTime();

    public abstract void handleHolePunching(int id, String protocol);

    @Override
    public void OnIpv4P2pHolePunching(int id)
    {
        LogUtils.e("BaseVPNService", "ipv4 member id = " + id);
        // Both hole-punch callbacks pass the id and a protocol string to the subclass; the ipv6
        // variant below differs only in that string.
        handleHolePunching(id, "ipv4");
    }

    @Override
    public void OnIpv6P2pHolePunching(int id)
    {
        LogUtils.e("BaseVPNService", "ipv6 member id = " + id);
        handleHolePunching(id, "ipv6");
    }

    @Override
    public void onP2pDisConnectId(int id)
    {
        // A lost P2P link removes the id from the persisted member list and re-sends the member
        // lists.
        updateP2pMember(id, false);
    }


    /**
     * The id is stored as its decimal string, so 7 becomes "7". Adding an id that is already there
     * and removing one that is absent both change nothing, yet the list is still written back and
     * the members are still re-sent.
     */
    public final void updateP2pMember(int id, boolean add)
    {
        List<String> listStr = SPUtils.getStringList("P2P_MEMBER_LIST");
        String idStr = String.valueOf(id);
        if (add)
        {
            if (!listStr.contains(idStr))
            {
                listStr.add(idStr);
            }

        }
        else
        {
            if (!EmptyUtils.isEmpty(listStr))
            {
                if (listStr.contains(idStr))
                {
                    // idStr is a String, so remove(Object) is chosen rather than remove(int
                    // index).
                    listStr.remove(idStr);
                }
            }

        }

        SPUtils.putStringList("P2P_MEMBER_LIST", listStr);
        broadcastMembers();
    }

    @Override
    public void onQuerySmartLinkNode(byte[] smartLink)
    {
        sendToSocket(smartLink);
    }

    public abstract void onP2pLoggedIn();

    @Override
    public void onP2pLoginSuccess(byte[] data)
    {
        // The login packet is sent before the flag is set and before the subclass hook runs.
        sendToSocket(data);
        LogUtils.e("BaseVPNService", "p2p login success");
        p2pLoggedIn = true;
        onP2pLoggedIn();
    }

    @Override
    public void onSendForwardDataCompletion(byte[] data)
    {
        sendToSocket(data);
    }

    /**
     * Data is dropped silently once serviceStopped is set, while serviceRunning is false, or while
     * there is no connected socket. Null data still causes the stream to be fetched but writes
     * nothing. Write errors are logged and swallowed, so callers never see them.
     */
    public void sendToSocket(byte[] data)
    {

        if (serviceStopped.get())
        {
            return;
        }

        try
        {
            if (serviceRunning && null != socket && socket.isConnected())
            {
                if (outputStream == null)
                {
                    outputStream = socket.getOutputStream();
                }
                if (data != null)
                {
                    outputStream.write(data);
                    outputStream.flush();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.e("BaseVPNService", e.getMessage());
        }
    }

    public long idleTimestamp = 0;
    public long sentFrameBytes = 0;

    public abstract boolean isStopIntent(Intent intent);

    /**
     * 关闭所有Socket连接并停止P2P进程
     */
    public final void closeSockets()
    {
        try
        {
            // When BuildConfig.hasN() is true only the output side is shut down, otherwise the
            // socket is closed. The field is set to null in both cases, so sendToSocket stops
            // using the socket.
            if (socket != null)
            {
                if (BuildConfig.hasN())
                {
                    socket.shutdownOutput();
                }
                else
                {
                    socket.close();
                }
                socket = null;
            }

            if (vpnInterface != null)
            {
                vpnInterface.close();
            }
        }
        catch (Exception e)
        {
            LogUtils.e("BaseVPNService", "closeSocket fail>>  " + e.getMessage());
        }

        // Quietly closes the cached stream, both channels and the VPN descriptor; its failures do
        // not reach the caller.
        CloseUtils.closeQuietly(null, outputStream, logChannel, dataChannel, vpnInterface);

        LogUtils.i("BaseVPNService", "close disposable end");
        // The native server is stopped on a pool thread, and p2pLoggedIn is cleared only after
        // that call returns.
        ThreadPoolManager.getDefault().excuteTask(() ->
        {
            stopP2pServer();
        });

        LogUtils.i("BaseVPNService", "close socket end");
    }

    private void stopP2pServer()
    {
        JniVpnService.getInstance().nativeStopP2PServer();
        LogUtils.i("BaseVPNService", "close stop p2pserver end");
        p2pLoggedIn = false;
    }

    /**
     * 断开连接
     */
    public final synchronized void disconnect()
    {
        // Synchronized, so concurrent disconnects run one after another; stopIfRunning is what
        // skips the repeats. Clearing serviceRunning ends the status reporter and the read loop.
        // The lists, flags and Rx tasks are then reset, the callback receives the stop intent, and
        // only after that are the sockets closed and the service stopped.
        LogUtils.i("BaseVPNService", "disconnect !!");

        if (successfulP2pParams.size() > 0)
        {
            //关闭VPN时，若有P2P会话统计，将统计记录上传
            uploadP2pParams(successfulP2pParams, true);
        }

        serviceRunning = false;

        members.clear();
        groups.clear();
        startAllowed = true;

        connectionEstablished = false;
        ThreadPoolManager.getDefault().shutDownThread();

        //取消所有心跳包任务,登录UDPP2p任务,断开连接任务
        SubscribeUtils.disposable(heartbeatDisposable, loginDisposable, sendDisposable, pingDisposable, connectDisposable);

        Intent intent = new Intent();
        intent.setAction("broadcast_vpnservice_onstop");
        intent.putExtra("disconnect", disconnectCode);

        if (null != statusCallback)
        {
            // The callback is told about the stop before any socket is closed.
            statusCallback.onGetVpnConnectStatus(BaseVPNService.this, intent);
        }

        // closeSockets runs inside the map step, and both the success and the error branch call
        // stopServiceSafely. The service therefore stops even if closing throws.
        Observable.just(1).map(index -> finishDisconnect(index)).compose(SubscribeUtils.switchSchedulers()).subscribe(index -> stopServiceAfterDisconnect(index), throwable -> handleStopError(throwable));
    }

    private Integer finishDisconnect(Integer aBoolean)
    {
        closeSockets();
        return aBoolean;
    }

    private void stopServiceAfterDisconnect(Integer index)
    {
        stopServiceSafely();
    }

    private void handleStopError(Throwable throwable)
    {
        LogUtils.e("BaseVPNService", throwable.getMessage());
        stopServiceSafely();
    }

    /**
     * Posts what 101 once a second while serviceRunning is true. An interrupt is only logged, and
     * the loop goes on. After the loop ends, any 101 messages still queued are removed so no late
     * time update is published.
     */
    private void runStatusReporter()
    {
        while (serviceRunning)
        {
            try
            {
                messageHandler.sendEmptyMessage(101);
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        if (null != messageHandler)
        {
            messageHandler.removeMessages(101);
        }
    }

    /**
     * The lists are copied into new ArrayLists, so the intent holds a snapshot that is unaffected
     * when disconnect clears the fields.
     */
    public void broadcastMembers()
    {
        LogUtils.e("BaseVPNService", "notifyRefreshVpnMembers");
        Intent intent = new Intent();
        intent.setAction("broadcast_vpnservice_ongetmembers");
        ArrayList<TelviRio> m = new ArrayList<>();
        m.addAll(BaseVPNService.this.members);
        ArrayList<VpnGroup> g = new ArrayList<>();
        g.addAll(BaseVPNService.this.groups);
        intent.putExtra("intent_vpnservice_members", m);
        intent.putExtra("intent_vpnservice_groups", g);

        if (null != statusCallback)
        {
            statusCallback.onGetVpnConnectStatus(BaseVPNService.this, intent);
        }
    }

    /**
     * Guarding on serviceRunning means that after one disconnect, later calls from the receiver or
     * onDestroy do nothing.
     */
    public void stopIfRunning()
    {
        if (serviceRunning)
        {
            disconnect();
        }
    }

    /**
     * Stores the start time that message 101 measures against, then runs the reporter loop on a
     * pool thread. serviceRunning must be true, or the loop exits at once.
     */
    public void startStatusReporting()
    {
        SPUtils.putLong("VPN_CONNECT_TIME_KEY", System.currentTimeMillis());
        connectTime = 0;
        ThreadPoolManager.getDefault().excuteTask(() ->
        {
            runStatusReporter();
        });
    }

    /**
     * A failure in stopSelf is only logged, and serviceStopped is set afterwards in every case.
     */
    public final void stopServiceSafely()
    {
        LogUtils.i("BaseVPNService", "stop service");
        try
        {
            stopSelf();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.i("BaseVPNService", "stop service failure for " + e.getMessage());
        }

        LogUtils.i("BaseVPNService", "stop service end");
        serviceStopped.set(true);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_FOR_STOP_SERVICE_SELF");
        intentFilter.addAction("BROADCAST_FOR_REFRESH_VPN_MEMBERS");
        // Only senders that hold the given permission can deliver the two actions; statusCallback
        // stays null until this method runs.
        registerReceiver(actionReceiver, intentFilter, "com.brivatia.pgyent.vpnmanager", null);
        statusCallback = new VpnStatusCallbackImpl();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.i("BaseVPNService", "ondestroy disconnect");
        if (null != actionReceiver)
        {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        if (null != messageHandler)
        {
            messageHandler.removeMessages(101);
            messageHandler = null;
        }

        if (pendingP2pParams.size() > 0)
        {
            pendingP2pParams.clear();
        }
        // This runs before statusCallback is set to null, so disconnect can still deliver the stop
        // intent.
        stopIfRunning();
        statusCallback = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A stop intent stops the service and asks not to be restarted; any other start uses the
        // superclass result.
        if (startAllowed && null != intent && isStopIntent(intent))
        {
            stopSelf();
            return START_NOT_STICKY;
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
