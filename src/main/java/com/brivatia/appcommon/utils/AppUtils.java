/*
 * Collects app-wide helpers that share static state: a repeating status poll whose subscription
 * sits in intervalDisposable; enterprise Wi-Fi setup that fetches and caches a CA certificate and
 * domain on first use; and VPN notifications that use a fixed replaceable id plus a rising
 * counter. On the Wi-Fi path, connectEnterpriseWifi parses the certificate, then connectWifi
 * builds the profile through createWifiConfiguration and createEnterpriseConfig and switches
 * WifiManager to it.
 */
package com.brivatia.appcommon.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.IntervalObserver;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.util.encoders.Base64;

public class AppUtils {


    /**
     * Handle of the running poll; set on subscribe and on each tick, and disposed by
     * stopStatusPolling.
     */
    public static Disposable intervalDisposable;
    /**
     * Domain from the certificate response. While it is empty, the next connection fetches the
     * certificate; once set, it is used for domain suffix matching.
     */
    public static String domain;
    /**
     * Decoded CA certificate bytes, parsed again on each connection once domain is set.
     */
    public static byte[] caCertBytes;
    /**
     * Incremented before each use, so ids for non-replacing notifications start at 2 and do not
     * collide with vpnNotificationId.
     */
    public static int nextNotificationId = 1;
    /**
     * One fixed id, so replacing notifications and cancelVpnNotification act on the same entry.
     */
    public static int vpnNotificationId = 1;

    public static void cancelVpnNotification(Context mContext) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(vpnNotificationId);
    }

    public static void toggleSoftKeyboard(Context mContext) {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Disposes any earlier poll first, so a second call replaces it rather than adding one. The
     * first tick fires after 30 seconds and later ticks every 60 seconds; successful responses are
     * ignored.
     */
    public static void startStatusPolling() {
        SubscribeUtils.disposeAll(intervalDisposable);
        Observable.interval(30, 60, TimeUnit.SECONDS)
            .doOnSubscribe(d -> intervalDisposable = d)
            .subscribe(new IntervalObserver<Long>() {
            @Override
            public void doNext(Long aLong, Disposable d) {
                intervalDisposable = d;
                ApiRequestUtils.checkOrayboxConnect()
                    .compose(SubscribeUtils.applyObservableSchedulers())
                    .subscribe(s -> {

                    }, throwable -> {
                        // A 204 error keeps polling while the VPN is connected and stops it
                        // otherwise; any other error stops polling and broadcasts a check-error
                        // message.
                        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 204) {
                            if (!VpnNetworkHelper.isVpnConnected(AppInstance.getInstance().getApplication())) {
                                stopStatusPolling();
                            }
                        } else {
                            stopStatusPolling();
                            ObserverManager.sendMessage("API_SERVICE_STATUS_CHECK_ERROR");
                        }
                    });
            }
        });
    }

    public static void stopStatusPolling() {
        SubscribeUtils.disposeAll(intervalDisposable);
        // The handle is cleared after disposing, so a later stop or start finds no poll.
        intervalDisposable = null;
    }

    /**
     * The first call, with domain empty, fetches the certificate and domain, decodes the Base64
     * certificate and caches both; later calls parse the cached bytes again. Either path connects
     * with the parsed X.509 certificate. Only the fetch path shows a toast on failure, falling
     * back to a string resource when the error has no message.
     */
    public static void connectEnterpriseWifi(final Context mContext, final String ssid, final String id, final String password) {
        if (TextUtils.isEmpty(domain)) {
            ApiRequestUtils.getRadiusCert().map(json -> {
                String certDomain = JsonUtils.parseResultString(json, "domain");
                caCertBytes = Base64.decode(JsonUtils.parseResultString(json, "ca_cert"));
                InputStream stream = new ByteArrayInputStream(caCertBytes);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                X509Certificate x509Certificate = (X509Certificate) factory.generateCertificate(stream);
                // domain is set only after the certificate parses, so a parse failure leaves it
                // empty and the next call fetches again.
                domain = certDomain;
                stream.close();
                LogUtils.e("AppUtils", "certificate version = " + x509Certificate.getVersion());
                return x509Certificate;
            }).compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(cert -> {
                    connectWifi(ssid, id, password, cert);
                }, throwable -> {
                    LogUtils.e("AppUtils", "get wifi ca info failure for " + throwable.getMessage());
                    String message = throwable.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = mContext.getString(R.string.connect_server_error);
                    }
                    ToastUtils.showToastMessage(mContext, message);
                });
        } else {
            // The value 1 only starts the chain; the map ignores it and rebuilds the certificate
            // from caCertBytes.
            Observable.just(1).map(r -> {
                InputStream stream = new ByteArrayInputStream(caCertBytes);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                X509Certificate x509Certificate = (X509Certificate) factory.generateCertificate(stream);
                stream.close();
                LogUtils.e("AppUtils", "certificate version = " + x509Certificate.getVersion());
                return x509Certificate;
            }).compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(cert -> {
                    connectWifi(ssid, id, password, cert);
                }, throwable -> {
                    LogUtils.e("AppUtils", "deal wifi ca info failure for" + throwable.getMessage());
                });
        }
    }

    /**
     * 连接热点
     */
    @SuppressLint("MissingPermission")
    public static void connectWifi(String ssid, String id, String password, X509Certificate certificate) {
        // Adds the profile as a new network, drops the current connection, enables the new network
        // with attemptConnect set, and reconnects. addNetwork returns -1 on failure, and here that
        // result is only logged.
        Application application = AppInstance.getInstance().getApplication();
        WifiManager wm = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int netId = wm.addNetwork(createWifiConfiguration(ssid, id, password, certificate));
        LogUtils.e("AppUtils", "network id = " + netId);
        wm.disconnect();
        boolean b = wm.enableNetwork(netId, true);
        Log.e("AppUtils", "connect net result = " + b);
        wm.reconnect();
    }


    /**
     * Builds a WPA/WPA2 enterprise profile with 802.1X and WPA-EAP key management, RSN and WPA
     * protocols and broad cipher sets. Each bit set is cleared first so only the listed values
     * remain. networkId -1 marks a profile that WifiManager does not yet know.
     */
    public static WifiConfiguration createWifiConfiguration(String SSID, String Identity, String Password, X509Certificate certificate) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedKeyManagement.clear();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedGroupCiphers.clear();
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedPairwiseCiphers.clear();
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedProtocols.clear();
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.networkId = -1;
        // A text SSID must be in double quotes: MyNet is stored as "MyNet".
        config.SSID = "\"" + SSID + "\"";
        config.enterpriseConfig = createEnterpriseConfig(Identity, Password, certificate);
        return config;
    }

    /**
     * PEAP outer method with MSCHAPv2 inside. The CA certificate, and from API 23 on the cached
     * domain as suffix match, are set only when a certificate is given.
     */
    public static WifiEnterpriseConfig createEnterpriseConfig(String Identity, String Password, X509Certificate certificate) {
        WifiEnterpriseConfig config = new WifiEnterpriseConfig();
        config.setIdentity(Identity);
        config.setPassword(Password);
        config.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
        config.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        if (certificate != null) {
            config.setCaCertificate(certificate);
            // setDomainSuffixMatch exists only from API 23, hence the version check.
            if (!TextUtils.isEmpty(domain) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                config.setDomainSuffixMatch(domain);
            }
        }
        return config;

    }

    /**
     * From Android 8 on, the high-importance channel is created before building; re-creating an
     * existing channel each call is accepted by NotificationManager. With replace true the
     * notification is posted under vpnNotificationId and replaces the previous one; otherwise each
     * call gets a new id, so notifications accumulate.
     */
    public static void showVpnNotification(Context mContext, String title, String content, PendingIntent pendingIntent, boolean replace) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("vpn_channel_one_id", "vpn_account_login", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(AppInstance.getInstance().getApplication().getApplicationContext(), "vpn_channel_one_id");
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // The same logo is used as the small icon and, decoded to a bitmap, as the large icon.
        int logoId = R.mipmap.pgy_ent_logo;
        builder.setSmallIcon(logoId);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), logoId));
        builder.setContentTitle(title);
        builder.setContentText(content);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (replace) {
            notificationManager.notify(vpnNotificationId, builder.build());
        } else {
            nextNotificationId += 1;
            notificationManager.notify(nextNotificationId, builder.build());
        }
    }

}
