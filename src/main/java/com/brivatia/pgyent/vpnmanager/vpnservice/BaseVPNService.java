/*
 * An abstract Android VPN service base that owns the tunnel's TLS socket, okio streams, file
 * channels and VPN descriptor, and relays payloads from the P2P layer to the socket. P2P callbacks
 * for login, connect, node query and disconnect all go through forwardData into sendData, which
 * wraps the socket in a buffered sink on first use. Member online and offline events update a
 * persisted id list, then push members and groups to the static status listener. disconnect clears
 * state, disposes subscriptions, reports the disconnect code, closes connections inside a Flowable
 * and stops the service once it emits. Subclasses decide which start intents mean stop.
 */
package com.brivatia.pgyent.vpnmanager.vpnservice;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.brivatia.common.utils.CloseUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.bean.VpnGroup;
import com.brivatia.pgyent.bean.TelviRio;
import com.brivatia.pgyent.interfaces.IP2pConnectedListener;
import com.brivatia.pgyent.interfaces.IP2pServerDataCallback;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.pgyent.utils.SPUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.ThreadPoolManager;
import com.brivatia.pgyent.utils.observer.ObserCallback;
import com.brivatia.pgyent.utils.observer.ObserverManager;

import app.core.common.utils.CollectionUtils;
import app.core.feature.vpn.listener.BaseObserver;
import app.core.feature.vpn.listener.MemberStatusCallback;
import app.core.feature.vpn.listener.VpnConnectStatusListener;
import app.core.feature.vpn.listener.VpnServiceCallback;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public abstract class BaseVPNService extends VpnService implements IP2pServerDataCallback, VpnServiceCallback,
        MemberStatusCallback, IP2pConnectedListener, ObserCallback {

    public static final String TAG = BaseVPNService.class.getSimpleName();

    /**
     * Declared volatile because closeConnections sets it to null while sendData checks it before
     * each write.
     */
    public volatile SSLSocket socket;
    public BufferedSource source;
    public BufferedSink sink;
    public Builder builder;
    /**
     * Static, so all instances share one flag. It starts true and only finishStop sets it false,
     * after which sendData returns early and onVpnStop skips disconnect.
     */
    public static boolean running = true;
    public FileChannel readChannel;
    public FileChannel writeChannel;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ParcelFileDescriptor vpnFileDescriptor;
    public Disposable heartbeatDisposable;
    public Disposable connectDisposable;
    public Disposable loopDisposable;
    public Disposable dataDisposable;
    public Disposable sendDisposable;
    public ArrayList<TelviRio> members = new ArrayList<>();
    public ArrayList<VpnGroup> groups = new ArrayList<>();
    public static VpnConnectStatusListener vpnConnectStatusListener;

    /**
     * Set true only in finishStop; sendData checks it before anything else.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Only while true does onStartCommand ask the subclass whether the intent is a stop request;
     * disconnect resets it to true.
     */
    public boolean canHandleStartIntent = true;
    public Disposable serverDisposable;
    public Disposable timerDisposable;
    /**
     * Seconds counted by the connect timer, one per tick, and sent to observers on every tick.
     */
    public long connectTotalTime = 0L;
    /**
     * Sent as the "disconnect" extra of the stop intent, so listeners see 100 unless a subclass
     * changes it first.
     */
    public int disconnectCode = 100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop intent stops the service without registering the observer, and START_NOT_STICKY
        // keeps the system from restarting it.
        if (canHandleStartIntent && intent != null && checkStopIntent(intent)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Paired with the unregister in onVpnStop; messages on this action reach onReceiver, which
        // rebroadcasts members.
        ObserverManager.registerObserver("BORADCAST_ACTION_VPN_MEMBER_REQUEST_AUTO_REFRESH", this);
        return super.onStartCommand(intent, flags, startId);
    }

    public abstract boolean checkStopIntent(Intent intent);

    @Override
    public void onStartP2pConnectedResult(int result) {
    }

    @Override
    public void onVpnStop() {
        ObserverManager.unregisterObserver("BORADCAST_ACTION_VPN_MEMBER_REQUEST_AUTO_REFRESH", this);
        // Once finishStop has cleared running, a later stop does not start a second teardown.
        if (running) {
            disconnect();
        }
    }

    public static void setVpnConnectStatusListener(
            VpnConnectStatusListener vpnConnectStatusListener) {
        BaseVPNService.vpnConnectStatusListener = vpnConnectStatusListener;
    }

    /**
     * Shares the instance monitor with sendData, so a write and the start of teardown never
     * overlap. Any error in the Flowable becomes TAG through onErrorReturn, so finishStop still
     * runs and the service stops even if closing fails.
     */
    public final synchronized void disconnect() {
        LogUtils.i(TAG, "disconnect !");
        members.clear();
        groups.clear();
        canHandleStartIntent = true;
        // Background work and the timer are stopped before listeners hear of the stop, so no tick
        // or send follows the notification.
        ThreadPoolManager.getDefault().shutDownThread();
        SubscribeUtils.disposable(timerDisposable);
        SubscribeUtils.disposable(loopDisposable, sendDisposable, dataDisposable, heartbeatDisposable);
        Intent intent = new Intent();
        intent.setAction("broadcast_vpnservice_onstop");
        intent.putExtra("disconnect", disconnectCode);
        if (null != vpnConnectStatusListener) {
            vpnConnectStatusListener.onStatusChange(intent);
        }
        // Close the connections off the main thread, then stop the service on the main thread
        serverDisposable = Flowable.<String>create(e -> emitDisconnect(e), BackpressureStrategy.BUFFER)
                .onErrorReturn(throwable -> TAG)
                .compose(SubscribeUtils.switchMain())
                .subscribe(s -> finishStop(s),
                        throwable -> LogUtils.e(TAG, throwable.getMessage()));
    }

    /**
     * Drops the data without error when stopped, not running, or the socket is null or not
     * connected. Write failures are logged and swallowed, so callers never learn whether the bytes
     * were sent.
     */
    public synchronized void sendData(byte[] data) {
        if (stopped.get()) {
            return;
        }
        try {
            if (!running || socket == null ||
                    !socket.isConnected()) {
                return;
            }
            if (sink == null) {
                Sink os = Okio.sink(socket);
                sink = Okio.buffer(os);
            }
            // A null payload still creates the sink but writes nothing.
            if (data != null) {
                sink.write(data);
                sink.flush();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Emits a single item once the connections are closed; that item triggers finishStop.
     */
    private void emitDisconnect(FlowableEmitter<String> e) throws Exception {
        closeConnections();
        e.onNext(TAG);
    }

    /**
     * stopSelf runs before the flags change, and only here do stopped and running switch to their
     * stopped values.
     */
    private void finishStop(String s) throws Exception {
        stopSelf();
        stopped.set(true);
        running = false;
    }

    /**
     * Output is half-closed and the field cleared first, so sendData's null check drops new
     * writes. Streams, channels and the descriptor are then closed and the native P2P server is
     * stopped last.
     */
    public final void closeConnections() {
        try {
            if (socket != null) {
                socket.shutdownOutput();
                socket = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "closeSocket fail>>  " + e.getMessage());
        }
        CloseUtils.closeQuietly(source, sink, readChannel, writeChannel, vpnFileDescriptor);
        JniVpnService.getInstance().nativeStopP2PServer();
    }

    /**
     * Returns the channel's read count, or 0 when there is no channel or the read throws, so 0
     * does not tell these cases apart.
     */
    public int readNetwork(ByteBuffer byteBuffer) {
        int length = 0;
        try {
            if (readChannel != null) {
                length = readChannel.read(byteBuffer);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "current thread value = " + Thread.currentThread().getName());
            LogUtils.e(TAG, "readNetwork error");
        }
        return length;
    }

    /**
     * Makes one write call and ignores its count, so bytes left in the buffer stay there; errors
     * are only logged.
     */
    public void writeNetwork(ByteBuffer byteBuffer) {
        try {
            if (writeChannel != null) {
                writeChannel.write(byteBuffer);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "writeNetwork error");
        }
    }

    public void forwardData(byte[] onReceiverData) {
        sendData(onReceiverData);
    }

    public void scheduleConnectTimer() {
        // 重新初始化connecttime
        connectTotalTime = 0L;
        // The timer starts 300 ms later on the main looper; the counter is reset right away.
        mainHandler.postDelayed(() -> startConnectTimer(), 300L);
    }

    private void startConnectTimer() {
        // Disposing the previous subscription keeps only one timer counting; interval starts at 0
        // seconds, so the first tick reports 1.
        SubscribeUtils.disposable(timerDisposable);
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onResult(Long aLong, Disposable disposable) {
                        // The disposable arrives with each tick, so the field holds it only after
                        // the first tick; disconnect disposes it through this field.
                        timerDisposable = disposable;
                        connectTotalTime++;
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_CONNECT_TOTAL_TIME", connectTotalTime);
                    }
                });
    }

    /**
     * Sends the current lists as extras; with no listener registered nothing is delivered.
     */
    public void broadcastMembers() {
        Intent intent = new Intent();
        intent.setAction("broadcast_vpnservice_ongetmembers");
        intent.putExtra("intent_vpnservice_members", members);
        intent.putExtra("intent_vpnservice_groups", groups);
        if (null != vpnConnectStatusListener) {
            vpnConnectStatusListener.onStatusChange(intent);
        }
    }

    @Override
    public void onSendForwardDataCompletion(byte[] writeData) {
        forwardData(writeData);
    }

    @Override
    public void onReceiver(Object... args) {
        // 数据有变化 自动刷新
        LogUtils.e(TAG, "onreceiver refresh data and mVpnConnectStatusListener = " + vpnConnectStatusListener);
        broadcastMembers();
    }

    @Override
    public void onMemberStatusChanged(int code) {
        broadcastMembers();
    }

    @Override
    public void onP2pLoginSuccess(byte[] data) {
        forwardData(data);
    }

    @Override
    public void onP2pConncetSuccess(byte[] data) {
        forwardData(data);
    }

    @Override
    public void onQuerySmartLinkNode(byte[] data) {
        forwardData(data);
    }

    @Override
    public void onP2pDisConnect(byte[] data) {
        forwardData(data);
    }

    @Override
    public void onP2pDisConnectId(int id) {
        // Marks the peer id offline in the stored list.
        updateP2pMember(id, false);
    }

    @Override
    public void onP2pOnClientId(int id) {
        // Marks the peer id online in the stored list.
        updateP2pMember(id, true);
    }

    /**
     * Ids are stored as strings with no duplicates: with ["3"], id 5 online gives ["3","5"], then
     * id 3 offline gives ["5"]. The list is always written back and members rebroadcast, even when
     * nothing changed.
     */
    public final void updateP2pMember(int id, boolean online) {
        List<String> list = SPUtils.getStringList("P2P_MEMBER_LIST");
        String idStr = String.valueOf(id);
        if (online) {
            if (!list.contains(idStr)) {
                list.add(idStr);
            }
        } else {
            if (!CollectionUtils.isEmpty(list)) {
                if (list.contains(idStr)) {
                    list.remove(idStr);
                }
            }
        }
        SPUtils.putStringList("P2P_MEMBER_LIST", list);
        broadcastMembers();
    }

}
