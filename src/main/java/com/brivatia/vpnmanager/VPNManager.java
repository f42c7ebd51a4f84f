/*
 * Keeps one shared VPNManager that holds the settings of the host app (user agent, a class
 * reference, a function value and a private-custom flag) and starts or stops the VPN service. Both
 * init overloads also overwrite the static endpoints in ApiConfig from string resources, so they
 * change what every user of ApiConfig sees. startVpnService first resets the shared upload
 * settings in VpnInnerConstant and the static DNS cache. It then either attaches a headless
 * VPNFragment to a FragmentActivity or runs VpnPresenterImpl directly, starting VpnEntservice only
 * when VPN permission is already granted. Stopping and refreshing members are requested through
 * permission-restricted broadcasts, not direct calls.
 */
package com.brivatia.vpnmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentTransaction;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.vpnmanager.enums.VpnInnerConstant;
import com.brivatia.vpnmanager.fragment.VPNFragment;
import com.brivatia.vpnmanager.fragment.VpnPresenterImpl;
import com.brivatia.vpnmanager.fragment.VpnView;
import com.brivatia.vpnmanager.http.ApiConfig;
import com.brivatia.vpnmanager.vpnservice.VpnEntservice;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VPNManager {
    private static final String TAG = "VPNManager";
    /**
     * Default value. It is kept when the four-argument init is used, because only the
     * five-argument overload assigns this field.
     */
    private int functions = 1498;
    private Class openClass;
    private String userAgent;
    /**
     * Static, so it is shared by the whole process rather than held per instance. It is cleared on
     * every startVpnService call, so entries never outlive one start request.
     */
    public static Map<String, String> dnsCache = new HashMap<>();
    /**
     * Public and mutable. Both init overloads overwrite it on every call.
     */
    public boolean isPrivateCustom = false;

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, which
     * creates the singleton lazily and thread-safely without explicit locking.
     */
    public static class InstanceHolder {
        public static final VPNManager instance = new VPNManager();
    }

    public static VPNManager getInstance() {
        return InstanceHolder.instance;
    }

    // Adds a headless VPNFragment to the activity, which handles VPN preparation and start-up
    private void startVpnService(FragmentActivity context) {
        VPNFragment fragment = new VPNFragment();
        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, VPNFragment.class.getSimpleName());
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not before this method returns.
        transaction.commit();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private VPNManager() {
    }

    /**
     * Reads three string resources and appends fixed path suffixes "/mq/nsq" and "/mq" to the two
     * upload hosts. The results go into static fields, so a later init call replaces them for all
     * callers.
     */
    private void initUrl(Context context) {
        ApiConfig.BASE_URL = context.getResources().getString(R.string.vpn_manager_base_url);
        ApiConfig.nsqHost = context.getResources().getString(R.string.vpn_manager_upload_link_url) + "/mq/nsq";
        ApiConfig.mqHost = context.getResources().getString(R.string.vpn_manager_upload_data_host) + "/mq";
    }

    /**
     * Asks ActivityManager for at most 100 running services and matches on the fully qualified
     * class name string. It returns false if the system service is unavailable, and also when the
     * VPN service is not among those 100 entries.
     */
    private boolean isWorked(Context context) {
        ActivityManager myManager = (ActivityManager) context.getSystemService("activity");
        if (null != myManager) {
            ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(100);
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals("com.brivatia.vpnmanager.vpnservice.VpnEntservice")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does not stop the service directly: it sends an action-only broadcast that only receivers
     * holding the given permission receive.
     */
    public void closeVpnService(Context context) {
        LogUtils.i("disconnect closeVpnService >>> ");
        Intent intent = new Intent("BROADCAST_FOR_STOP_SERVICE_SELF");
        context.sendBroadcast(intent, "com.brivatia.pgyent.vpnmanager");
    }

    public int getFunctions() {
        return functions;
    }

    public Class getOpenClass() {
        return openClass;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Like closeVpnService, this only sends a permission-restricted broadcast; nothing is returned
     * to the caller.
     */
    public void getVpnMembers(Context context) {
        Intent intent = new Intent();
        intent.setAction("BROADCAST_FOR_REFRESH_VPN_MEMBERS");
        context.sendBroadcast(intent, "com.brivatia.pgyent.vpnmanager");
    }

    public void init(Context context, String userAgent, Class openClass, int functions, boolean isPrivateCustom) {
        initUrl(context);
        this.userAgent = userAgent;
        this.openClass = openClass;
        this.functions = functions;
        this.isPrivateCustom = isPrivateCustom;
    }

    /**
     * Same as the five-argument overload except that functions keeps its previous value, which is
     * 1498 unless an earlier call changed it.
     */
    public void init(Context context, String userAgent, Class openClass, boolean isPrivateCustom) {
        initUrl(context);
        this.userAgent = userAgent;
        this.openClass = openClass;
        this.isPrivateCustom = isPrivateCustom;
    }

    public void startVpnService(Context context) {
        // Resets the upload switch to false and the threshold and frequency to -1 before each
        // start, so values from an earlier session are not carried into the new one.
        VpnInnerConstant.vpnDataUploadSwitchStatus = false;
        VpnInnerConstant.vpnDataUploadThreshold = -1;
        VpnInnerConstant.vpnDataUploadFrequency = -1;
        dnsCache.clear();
        // With a FragmentActivity, the fragment handles the start; any other Context, such as a
        // Service or the application, takes the presenter path with an inline view.
        if (context instanceof FragmentActivity) {
            startVpnService((FragmentActivity) context);
        } else {
            new VpnPresenterImpl(new VpnView() {
                @Override
                public void startVpn(String grouplist) {
                    // Exceptions here are printed and passed to onError.
                    try {
                        // VpnService.prepare returns a non-null Intent when the user has not yet
                        // consented to the VPN. Without an activity to show that dialog, the
                        // request fails with code 10001 instead of starting the service.
                        Intent intent = VpnService.prepare(context);
                        if (intent != null) {
                            onError(new ApiException(new Throwable("no allow vpn permission"), 10001));
                            return;
                        }
                        intent = new Intent(context, VpnEntservice.class);
                        // The group list from the presenter reaches the service as an Intent extra
                        // under this key.
                        intent.putExtra("intent_mainpage_grouplist", grouplist);
                        context.startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Every failure on this path, whether the permission error or a caught
                    // exception, is published through ObserverManager under this one message key.
                    ObserverManager.sendMessage("START_VPN_CONNECT_REQUEST_FAILURE", throwable);
                }
            }).start();
        }
    }

}
