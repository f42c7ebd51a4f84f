// Stand-in for the phone-number one-key auth SDK com.mobile.auth.gatewayauth (a carrier sign-in service, not served):
// it keeps the page settings and reports one-key sign-in as not available, so the app falls back to password login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    /** Result code sent to the listeners: the one-key sign-in service is not available here. */
    public static final String CODE_NOT_AVAILABLE = "600008";

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener tokenListener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private AuthRegisterXmlConfig xmlConfig;
    private final java.util.Map<String, AuthRegisterViewConfig> viewConfigs = new java.util.HashMap<>();

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    private static String notAvailable() {
        return "{\"code\":\"" + CODE_NOT_AVAILABLE + "\",\"msg\":\"one-key phone sign-in is not available\"}";
    }

    private void reportFailure() {
        final TokenResultListener listener = tokenListener;
        if (listener != null) {
            handler.post(() -> listener.onTokenFailed(notAvailable()));
        }
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void clearPreInfo() {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        reportFailure();
    }

    public void getLoginToken(Context context, int timeout) {
        reportFailure();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onTokenFailed("", notAvailable()));
        }
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        viewConfigs.put(viewId, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    /** No sign-in page is ever shown here, so there is none to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
