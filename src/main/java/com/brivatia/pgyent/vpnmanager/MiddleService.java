/*
 * A foreground service that waits briefly for network connectivity, then asks VPNManager to start
 * the VPN service and stops itself. onStartCommand stores the service in serviceContext and polls
 * the network on a worker thread. It then posts SPUtils.initContext and launchVpn to the main
 * thread, and launchVpn is the step that ends the service via stopSelf.
 */
package com.brivatia.pgyent.vpnmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.ThreadUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.vpnmanager.VPNManager;

public class MiddleService extends Service {
    public Context serviceContext;


    /**
     * 启动VPN服务并停止自身
     */
    public final void launchVpn() {
        VPNManager vpnManager = VPNManager.getInstance();
        vpnManager.startVpnService(this);
        // Stopping here ends this service once the VPN start request has been handed off, so
        // START_STICKY only matters if the process dies before this point.
        stopSelf();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Greater than N_MR1 means API 26 or later, where NotificationChannel exists; only on
        // those versions does the service promote itself to the foreground, with a bare
        // notification under id 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel = new NotificationChannel("channel_middleservice_id", "channel_middleservice_name", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "channel_middleservice_id").build();
            startForeground(1, notification);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceContext = this;
        // Polls at most 10 times, one second apart, so the wait is about 10 s. The VPN is started
        // even if no network ever becomes active. The wait runs off the main thread, and the VPN
        // is started back on it.
        new Thread(() -> {
            int retry_count = 10;
            for (int i = 0; i < retry_count; i++) {
                if (NetWorkUtil.hasActiveNet(serviceContext)) {
                    break;
                }
                ThreadUtils.sleep(1000);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // Running this first, in the same main-thread task, means SPUtils already has its
                // context when launchVpn runs.
                SPUtils.initContext(serviceContext);
                launchVpn();
            });
        }).start();
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
