/*
 * Forwards connectivity-change broadcasts to one shared listener. Each receiver instance drops the
 * first broadcast it gets; after that, for CONNECTIVITY_ACTION it passes the intent's NetworkInfo
 * extra to the static listener, and does nothing when either is null.
 */
package com.brivatia.resource.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivatia.common.utils.LogUtils;

import app.network.NetworkChangeListener;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Kept per instance, so each newly created receiver ignores its own first delivery.
     */
    public boolean skipFirst = true;

    /**
     * Static, so one listener serves every receiver instance; setListener replaces any earlier
     * one, and null turns forwarding off.
     */
    public static NetworkChangeListener listener;

    public static void setListener(NetworkChangeListener listener) {
        NetworkReceiver.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (skipFirst) {
            skipFirst = false;
            return;
        }
        LogUtils.i("network change");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (networkInfo != null && NetworkReceiver.listener != null){
                NetworkReceiver.listener.onNetworkChanged(networkInfo);
            }
        }
    }
}
