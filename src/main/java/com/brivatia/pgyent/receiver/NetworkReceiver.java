/*
 * Broadcast receiver that passes connectivity changes to one static listener, handing over the
 * NetworkInfo carried in the broadcast. Each receiver instance drops the first broadcast it gets.
 * After that it forwards only connectivity actions that carry a non-null network info, and only
 * when a listener is set.
 */
package com.brivatia.pgyent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivatia.common.utils.LogUtils;

import app.shared.core.listener.NetworkChangeListener;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Kept per instance, so every newly created receiver drops its first broadcast again.
     */
    public boolean skipFirstEvent = true;

    /**
     * Static and shared by all receiver instances. setListener replaces any earlier listener, and
     * setting null stops forwarding.
     */
    public static NetworkChangeListener listener;

    public static void setListener(NetworkChangeListener listener) {
        NetworkReceiver.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // skip first network change event which is sent by system when we register
        // a network change receiver
        if (skipFirstEvent) {
            skipFirstEvent = false;
            return;
        }
        LogUtils.i("network change");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }
            if (listener != null) {
                listener.onNetworkChanged(networkInfo);
            }
        }
    }
}
