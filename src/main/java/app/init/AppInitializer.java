/*
 * Sets up app-wide services at startup and holds a few helpers used around that work. setup reads
 * stored flags, then initialises the HTTP client and the VPN manager with a TLS check mode chosen
 * from those flags. It then wires storage, routing, RxJava error logging, push, analytics, OTP,
 * SMB and the local databases. onLoginLogoClicked writes the flags that setup reads. The single
 * instance also keeps display metrics between saveDisplayMetrics and restoreDisplayMetrics calls.
 */
package app.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.R;
import com.brivatia.appcommon.database.local.LocalDateBase;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.interceptor.HttpResponseInterceptor;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.PushManagerUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.common.utils.LogUtil;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.ui.fragment.MainContentUI;
import com.brivatia.smblib.SMBManager;
import com.brivatia.vpnmanager.VPNManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

import app.session.UserInfoController;

import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AppInitializer {
    public static final String TAG = "";
    public Application application;
    /**
     * Copies of the DisplayMetrics values taken by saveDisplayMetrics; they stay 0 until it is
     * called.
     */
    public float scaledDensity;
    public float density;
    public int densityDpi;

    /**
     * Returns the one instance created when SingletonHolder is first loaded, which the JVM does
     * lazily and once.
     */
    public static AppInitializer getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public final static AppInitializer instance = new AppInitializer();

        public static AppInitializer getInstance() {
            return instance;
        }
    }

    /**
     * Captures the activity's density values so restoreDisplayMetrics can write them back later.
     */
    public void saveDisplayMetrics(Activity activity) {
        final Resources resources = activity.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        densityDpi = metrics.densityDpi;
    }

    /**
     * Writes the saved values back into the activity's live DisplayMetrics object, changing it in
     * place; without an earlier saveDisplayMetrics call all three become 0.
     */
    public void restoreDisplayMetrics(final Activity activity) {
        final Resources resources = activity.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    /**
     * Runs the startup sequence; the HTTP client and the VPN manager always get the same check
     * flag, so both use one TLS mode.
     */
    public void setup(Application application) {

        LogUtils.debug(false);
        // Runs first so ApiRequestUtils holds the base URLs before any later component is
        // initialised.
        initApiUrls(application);
        SPUtils.initContext(application);
        this.application = application;
        // Until the login logo has been clicked, checking stays off; after that the stored switch
        // decides, defaulting to true when never written. Example: one click stores the clicked
        // flag and a switch of false, so the next setup passes false; a second click flips the
        // switch back to true.
        if (SPUtils.getBoolean("CLICK_LOGIN_LOGO_KEY", false)) {
            boolean checkSSl = SPUtils.getBoolean("CHECK_SSL_SWITCH_KEY", true);
            initHttp(application, checkSSl);
            VPNManager.getInstance().init(application, getUserAgent(), MainContentUI.class, checkSSl);
        } else {
            initHttp(application, false);
            VPNManager.getInstance().init(application, getUserAgent(), MainContentUI.class, false);
        }
        StorageUtils.setApplication(application);
        AppViewModelFactory.getInstance().setApplication(application);
        // 注册 app 路由信息
        Router.init(application);
        // Errors RxJava cannot deliver to a subscriber are only logged here instead of going to
        // its default handling, which rethrows them.
        RxJavaPlugins.setErrorHandler(throwable -> LogUtils.i(TAG, "get disposable error msg = " + throwable.getMessage()));
        // Push and analytics receive the stored policy consent, which is false until
        // REQUEST_POLICY_PERMISSION has been saved as true.
        boolean policyPermissionRead = SPUtils.getBoolean("REQUEST_POLICY_PERMISSION", false);
        LogUtil.e(TAG,"init first operate");
        PushManagerUtils.initPush(application,policyPermissionRead);
        SensorDataAnalytics.init(application,policyPermissionRead);
        OTPManager.getInstance().init(this.application);
        // Runs after StorageUtils.setApplication, so the download path is looked up once storage
        // has its application.
        SMBManager.getInstance().init(this.application, StorageUtils.getDownloadPath(false));

        UserInfoController.getInstance().initDatabase(application);
        LocalDateBase.init(application);


    }

    /**
     * Marks the logo as clicked and inverts the stored SSL switch, read with default true, so each
     * call flips it; nothing here reinitialises HTTP, so setup applies the new state the next time
     * it runs.
     */
    public void onLoginLogoClicked() {
        SPUtils.putBoolean("CLICK_LOGIN_LOGO_KEY", true);
        boolean checkSSl = SPUtils.getBoolean("CHECK_SSL_SWITCH_KEY", true);
        SPUtils.putBoolean("CHECK_SSL_SWITCH_KEY", !checkSSl);
    }

    /**
     * 创建使用系统默认证书校验的 SSLSocketFactory
     */
    public final SSLSocketFactory createTrustAllSocketFactory() {
        // Wraps the platform trust manager in a forwarding X509TrustManager, so every client
        // check, server check and issuer list comes from the system default; any of the three
        // caught exceptions ends in a null return.
        try {
            // 创建一个委托系统默认校验证书链的证书信任管理器。
            final X509TrustManager platformTrustManager = platformTrustManager();
            final X509TrustManager[] trustAllCerts = new X509TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            platformTrustManager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            platformTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTrustManager.getAcceptedIssuers();
                        }
                    }
            };
            // Install the platform trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the forwarding manager
            // supplies all chain checks.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return sslSocketFactory;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default CA store;
     * the first X509TrustManager found is returned, and finding none raises
     * NoSuchAlgorithmException, which createTrustAllSocketFactory catches.
     */
    private static X509TrustManager platformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

    /**
     * Configures the global EasyHttp client: a User-Agent header on every request, the response
     * interceptor, one retry with a 500 delay growing by 500 per attempt, and 20000 read and
     * connect timeouts.
     */
    public final void initHttp(Application application, boolean checkSSl) {
        EasyHttp.init(application);
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", getUserAgent());
        EasyHttp.getInstance()
                .addHeaderInterceptor(new HttpResponseInterceptor())
                .addCommonHeaders(headers)
                .debug(EasyHttp.class.getSimpleName(), false)
                .setRetryCount(1).setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setReadTimeOut(20000L)
                .setConnectTimeout(20000L);
        // With checking on, the shared OkHttp builder gets the default hostname verifier and the
        // platform-backed socket factory; with it off, the builder keeps EasyHttp's own settings.
        if (checkSSl) {
            OkHttpClient.Builder okHttpClientBuilder = EasyHttp.getOkHttpClientBuilder();
            okHttpClientBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            okHttpClientBuilder.sslSocketFactory(createTrustAllSocketFactory());//ssl
        }


    }

    /**
     * description: 初始化请求Url
     */
    public final void initApiUrls(Context context) {
        // Copies three string resources into static ApiRequestUtils fields that other code reads.
        ApiRequestUtils.pgyApiUrl = context.getResources().getString(R.string.project_base_url);
        ApiRequestUtils.clientApiUrl = context.getResources().getString(R.string.version_check_update_url);
        ApiRequestUtils.sdwanUrl = context.getResources().getString(R.string.mqtt_apply_token_base_url);
    }

    /**
     * Fixed value shared by the HTTP headers and the VPN manager, so both identify the client the
     * same way.
     */
    public String getUserAgent() {
        return "PgyVisitorEnt/1.6.2 (Android)";
    }

    /**
     * Returns true when a non-empty PRIVATIZATION_API is stored, and in that case also shows the
     * unsupported-server dialog, so callers do not need to show it themselves.
     */
    public boolean isPrivatized(Context context) {
        String privatizationApi = SPUtils.getString("PRIVATIZATION_API", "", context);
        if (!TextUtils.isEmpty(privatizationApi)) {
            showPrivatizationError(context);
        }
        return !TextUtils.isEmpty(privatizationApi);
    }

    /**
     * Single-button dialog with no title and no button listener.
     */
    public final void showPrivatizationError(Context context) {
        DialogUtils.showSingleDialog(context,
                null,
                context.getString(R.string.wechat_login_private_server_unsupported),
                context.getString(R.string.btn_got_it),
                null);
    }
}
