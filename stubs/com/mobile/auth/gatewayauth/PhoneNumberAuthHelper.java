// Stand-in for the phone-number one-key auth SDK com.mobile.auth.gatewayauth (a carrier sign-in service, not served):
// it keeps the page settings. When the run names the SIM's phone number (-Dcarrier.phone=NUMBER) it reports the carrier
// network as available and, once the app asks for the login token, the page as shown and its login button as pressed,
// with a token that carries the number in plain text (TOKEN_PREFIX + number, clearly a stand-in, which the API
// stand-in maps back to the number). With no number it reports one-key sign-in as not available, so the app falls
// back to its other logins.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    /** Result code sent to the listeners: the one-key sign-in service is not available here. */
    public static final String CODE_NOT_AVAILABLE = "600008";
    /** Result codes of the SDK: token got, sign-in page shown, carrier network can sign in. */
    public static final String CODE_TOKEN = "600000";
    public static final String CODE_PAGE_SHOWN = "600001";
    public static final String CODE_ENV_AVAILABLE = "600024";
    /** The stand-in's token: this prefix and the phone number. */
    public static final String TOKEN_PREFIX = "carrier-stand-in-token:";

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

    /** The phone number of the run's SIM on a carrier network, or none. */
    private static String phone() {
        return System.getProperty("carrier.phone", "").trim();
    }

    private static String result(String code, String token) {
        return "{\"code\":\"" + code + "\",\"msg\":\"\",\"token\":\"" + token + "\"}";
    }

    private void reportSuccess(final String code, final String token) {
        final TokenResultListener listener = tokenListener;
        if (listener != null) {
            handler.post(() -> listener.onTokenSuccess(result(code, token)));
        }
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
        if (phone().isEmpty()) {
            reportFailure();
        } else {
            reportSuccess(CODE_ENV_AVAILABLE, "");
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (phone().isEmpty()) {
            reportFailure();
        } else {
            reportSuccess(CODE_PAGE_SHOWN, "");
            reportSuccess(CODE_TOKEN, TOKEN_PREFIX + phone());
        }
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        if (listener != null && !phone().isEmpty()) {
            handler.post(() -> listener.onTokenSuccess("stand-in"));
        } else if (listener != null) {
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

    /** No sign-in page is ever drawn here, so there is none to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
