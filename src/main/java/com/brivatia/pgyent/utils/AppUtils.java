/*
 * Static helpers for toggling the soft keyboard, joining Wi‑Fi networks through WifiManager,
 * reporting the OS name and a local IP address, and running a periodic status poll. Every Wi‑Fi
 * helper gets WifiManager from the Application in ApplicationHolder, so that Application must be
 * set before they run. The poll is one RxJava interval. Its Disposable lives in
 * requestApiServiceDisposable. requestApiServiceStatus replaces any running timer, and
 * stopApiServiceStatus disposes it; that method is also called from the poll's own error handling.
 */
package com.brivatia.pgyent.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import app.common.helper.context.ApplicationHolder;

import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.IntervalObserver;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Handle of the running status poll, or null after stopApiServiceStatus; a restart uses it to
     * cancel the old timer.
     */
    public static Disposable requestApiServiceDisposable;

    /**
     * Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS leaves a
     * keyboard opened with SHOW_FORCED in place.
     */
    public static void changeSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Registers a suggestion instead of connecting, so the system decides when to join. The
     * suggestion uses PEAP with MSCHAPv2 inner authentication, priority 100, and no app
     * interaction.
     */
    private static void configureWPA2PEAPAfterAPI29(String wifiSSID, String username, String password) {
        WifiEnterpriseConfig wifiEnterpriseConfig = new WifiEnterpriseConfig();
        wifiEnterpriseConfig.setIdentity(username);
        wifiEnterpriseConfig.setPassword(password);
        wifiEnterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
        wifiEnterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        WifiNetworkSuggestion wifiNetworkSuggestion = new WifiNetworkSuggestion.Builder()
                .setSsid(wifiSSID)
                .setWpa2EnterpriseConfig(wifiEnterpriseConfig)
                .setIsAppInteractionRequired(false)
                .setPriority(100)
                .build();
        List<WifiNetworkSuggestion> list = new ArrayList<>();
        list.add(wifiNetworkSuggestion);
        WifiManager wifiManager = (WifiManager) ApplicationHolder.getInstance().getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.addNetworkSuggestions(list);
    }

    /**
     * Saves a WPA2‑Enterprise PEAP/MSCHAPv2 network through WifiConfiguration and switches to it
     * at once. Each cipher, key and protocol set is cleared before it is filled, so only the
     * listed values apply.
     */
    @SuppressLint("MissingPermission")
    private static void configureWPA2PEAPBeforeAPI29(String wifiSSID, String username, String password) {
        WifiManager wifiManager = (WifiManager) ApplicationHolder.getInstance().getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiEnterpriseConfig wifiEnterpriseConfig = new WifiEnterpriseConfig();
        wifiEnterpriseConfig.setIdentity(username);
        wifiEnterpriseConfig.setPassword(password);
        wifiEnterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
        wifiEnterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedKeyManagement.clear();
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

        configuration.allowedGroupCiphers.clear();
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

        configuration.allowedProtocols.clear();
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        configuration.networkId = -1;
        // WifiConfiguration expects an ASCII SSID inside double quotes, e.g. MyNet becomes
        // "MyNet".
        configuration.SSID = "\"" + wifiSSID + "\"";
        configuration.enterpriseConfig = wifiEnterpriseConfig;
        // addNetwork returns the new id, or -1 if the network is rejected; enableNetwork then
        // reports failure.
        int netId = wifiManager.addNetwork(configuration);

        // Disconnecting, then enabling with true to request a connection, then reconnecting steers
        // the device onto this network; the result is only logged.
        wifiManager.disconnect();
        boolean result = wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        Log.e(TAG, "connect net result = " + result);
    }

    /**
     * Joins a WPA‑PSK network, or an open one when wifiPass is empty, and reuses a saved entry
     * whose quoted SSID matches. The return value is enableNetwork's result, which means the
     * request was accepted, not that the link is up.
     */
    @SuppressLint("MissingPermission")
    public static boolean connectWIFI(String wifiSSID, String wifiPass) {
        // Both values are quoted as WifiConfiguration expects, e.g. the pass secret1 becomes
        // "secret1".
        String quotedSSID = "\"" + wifiSSID + "\"";
        String quotedPass = "\"" + wifiPass + "\"";
        WifiManager wifiManager = (WifiManager) ApplicationHolder.getInstance().getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        WifiConfiguration tempConfiguration = null;
        if (configuredNetworks != null)
        for (WifiConfiguration existingConfig : configuredNetworks) {
            if (quotedSSID.equals(existingConfig.SSID)) {
                tempConfiguration = existingConfig;
                break;
            }
        }
        WifiConfiguration configuration;
        if (tempConfiguration == null) {
            configuration = new WifiConfiguration();
            configuration.SSID = quotedSSID;
        } else {
            configuration = tempConfiguration;
        }
        // Cleared before either branch so that a reused entry drops its old key-management mode.
        configuration.allowedKeyManagement.clear();
        if (TextUtils.isEmpty(wifiPass)) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // Only key management was cleared, so these auth and cipher bits are added to whatever
            // a reused entry already had.
            configuration.preSharedKey = quotedPass;
            configuration.hiddenSSID = true;
            configuration.status = WifiConfiguration.Status.ENABLED;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }

        // An existing entry keeps its networkId, is not re-added, and its changes are saved with
        // updateNetwork. A new entry is added, and if addNetwork fails with -1, enableNetwork
        // reports that in result.
        int netId = tempConfiguration == null ? wifiManager.addNetwork(configuration) : tempConfiguration.networkId;
        if (tempConfiguration != null) {
            wifiManager.updateNetwork(configuration);
        }
        wifiManager.disconnect();
        boolean result = wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        Log.e(TAG, "connect net result = " + result);
        return result;
    }

    /**
     * Wifi 连接
     */
    public static void connectWifi(String wifiSSID, String username, String password) {
        // Always takes the WifiConfiguration path, whose outcome is only logged, so callers get no
        // success value.
        configureWPA2PEAPBeforeAPI29(wifiSSID, username, password);
    }


    /**
     * Returns "Harmony " plus the platform version property when isHarmonyOs is true, otherwise
     * "Android " plus Build.VERSION.RELEASE.
     */
    public static String getCurrentOSName() {
        if (isHarmonyOs()) {
            return "Harmony " + getHarmonyVersion();
        }
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getHarmonyVersion() {
        // Returns an empty string when the property is missing or unreadable, which leaves a
        // trailing space in getCurrentOSName.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * 获取IP地址
     */
    public static String getIPAddress(boolean useIPv4) {
        // Collects the addresses of each interface that is up and not loopback. addFirst reverses
        // their order, so the address enumerated last is tested first. IPv4 is recognised by the
        // absence of ':'. For IPv6 the zone after '%' is dropped and the text is upper-cased, e.g.
        // fe80::1a%wlan0 becomes FE80::1A. No match, or a SocketException, gives an empty string.
        try {
            LinkedList<InetAddress> addrs = new LinkedList<>();
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp() && !intf.isLoopback()) {
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        addrs.addFirst(enumIpAddr.nextElement());
                    }
                }
            }
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4)
                            return sAddr;
                    } else {
                        if (!isIPv4) {
                            int index = sAddr.indexOf('%');
                            return index < 0 ? sAddr.toUpperCase() : sAddr.substring(0, index).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getProp(String propName, String defaultVal) {
        try {
            // SystemProperties is not public API, so its static get(String) is found and invoked
            // by reflection. A null or empty value, or any Throwable, returns defaultVal.
            @SuppressLint("PrivateApi") Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            Object ret = get.invoke(clz, propName);
            return TextUtils.isEmpty((String) ret) ? defaultVal : (String) ret;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static boolean isHarmonyOs() {
        boolean flag = false;
        try {
            // If the vendor class is missing or getOsBrand fails, the Throwable is swallowed and
            // the result is false. Otherwise the brand must equal "Harmony", ignoring case.
            Class clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            String brand = method.invoke(clz).toString();
            if ("Harmony".equalsIgnoreCase(brand)) {
                flag = true;
            }
        } catch (Throwable ignore) {
        }
        return flag;
    }

    /**
     * 定时查询云中继服务状态
     */
    public static void requestApiServiceStatus() {
        // Disposing the previous poll first means repeated calls leave only one timer running.
        SubscribeUtils.disposable(requestApiServiceDisposable);
        // First tick fires 30 s after subscribing, then every 60 s. requestApiServiceDisposable is
        // assigned on subscribe, so it holds this timer's handle from the start.
        Observable.interval(30, 60, TimeUnit.SECONDS)
                .doOnSubscribe(d -> AppUtils.requestApiServiceDisposable = d)
                .subscribe(new IntervalObserver<Long>() {
            @Override
            public void doNext(Long aLong, Disposable disposable) {
                // Re-stores the handle on each tick so that stopApiServiceStatus disposes this
                // interval.
                AppUtils.requestApiServiceDisposable = disposable;
                // Each tick sends one diagnose request; a successful response is ignored.
                ApiRequestUtils.getDiagnoseNetState()
                        .compose(SubscribeUtils.switchSchedulers())
                        .subscribe(netTestDiagnoseBean -> {
                        }, throwable -> {
                            // Code 204 stops polling only when VpnNetworkHelper.isWorked reports
                            // the VPN down, so polling continues while it is up. Any other error
                            // stops polling and broadcasts API_SERVICE_STATUS_CHECK_ERROR.
                            if (throwable instanceof ApiException
                                    && ((ApiException) throwable).getCode() == 204) {
                                if (!VpnNetworkHelper.isWorked(ApplicationHolder.getInstance().getApplication())) { // 网络层面检查VPN是否连接
                                    stopApiServiceStatus();
                                }
                            } else {
                                stopApiServiceStatus();
                                ObserverManager.sendMessage("API_SERVICE_STATUS_CHECK_ERROR");
                            }
                        });
            }
        });
    }

    /**
     * 停止云中继状态查询定时器
     */
    public static void stopApiServiceStatus() {
        SubscribeUtils.disposable(requestApiServiceDisposable);
        requestApiServiceDisposable = null;
    }

    public static String getUserAgent() {
        return "PgyVisitorEnt/1.3.0 (Android)";
    }
}
