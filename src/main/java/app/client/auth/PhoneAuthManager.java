/*
 * Drives phone-number login. init builds a PhoneNumberAuthHelper with a token listener plus a UI
 * delegate, configure shows the auth page, setCallback stores the LoginCallback and starts an
 * environment check, and login requests a token. Token results come back through the listener,
 * which maps result codes to callback methods and hides loading or closes the page. init must run
 * first, since setCallback, login, hideLoading and quitLoginPage use authHelper and uiDelegate
 * without checks.
 */
package app.client.auth;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import app.auth.callback.LoginCallback;
import app.auth.callback.PageEventListener;
import app.auth.config.AuthPageConfig;
import app.auth.config.BaseAuthUi;

public class PhoneAuthManager {
    private PhoneNumberAuthHelper authHelper;
    public Context context;
    public TokenResultListener tokenListener;
    private BaseAuthUi uiDelegate;
    public LoginCallback callback;

    public PhoneAuthManager() {
    }

    /**
     * Static accessor the anonymous listener uses to read the callback current when a result
     * arrives.
     */
    public static LoginCallback getCallback(PhoneAuthManager manager) {
        return manager.callback;
    }

    public void setCallback(LoginCallback callback) {
        // Stored before checkEnv so that a result of the check can already reach it.
        this.callback = callback;
        this.uiDelegate.checkEnv();
    }

    public void login(int timeout) {
        this.loginInternal(timeout);
    }

    /**
     * login and loginInternal both reduce to this single getLoginToken call with the given
     * timeout.
     */
    public final void requestLoginToken(int timeout) {
        this.authHelper.getLoginToken(this.context, timeout);
    }

    public void hideLoading() {
        this.uiDelegate.hideLoading();
    }

    public void init(Activity activity, String authInfo, int uiType) {
        // The activity is kept as the context for getInstance and getLoginToken.
        this.context = activity;
        // Must precede create, which receives authHelper; in the other order the delegate would
        // get null.
        this.initAuthHelper(authInfo);
        this.uiDelegate = BaseAuthUi.create(uiType, activity, this.authHelper);
    }

    public PhoneAuthManager configure(boolean log, AuthPageConfig config, PageEventListener listener) {
        BaseAuthUi baseAuthUi = this.uiDelegate;
        // Unless uiType was 0 or 1 the delegate is null, and a null delegate or config skips both
        // showing and the logger setting.
        if (baseAuthUi != null && config != null) {
            baseAuthUi.show(config, listener);
            this.authHelper.getReporter().setLoggerEnable(log);
        }
        // Returns this for chaining.
        return this;
    }

    public final void loginInternal(int timeout) {
        this.requestLoginToken(timeout);
    }

    public void quitLoginPage() {
        this.uiDelegate.quit();
    }

    public final void initAuthHelper(String authInfo) {
        this.tokenListener = new TokenResultListener() {
            public void onTokenFailed(String result) {
                // Loading is hidden first, whatever the code.
                PhoneAuthManager.this.hideLoading();

                try {
                    TokenRet tokenRet = TokenRet.fromJson(result);
                    if ("700000".equals(tokenRet.getCode())) {
                        if (PhoneAuthManager.getCallback(PhoneAuthManager.this) != null) {
                            PhoneAuthManager.getCallback(PhoneAuthManager.this).onLoginStart();
                        }
                    } else if ("700001".equals(tokenRet.getCode())) {
                        if (PhoneAuthManager.getCallback(PhoneAuthManager.this) != null) {
                            PhoneAuthManager.getCallback(PhoneAuthManager.this).onLoginClick();
                        }
                    } else if (PhoneAuthManager.getCallback(PhoneAuthManager.this) != null) {
                        PhoneAuthManager.getCallback(PhoneAuthManager.this).onLoginFail(tokenRet.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing fails: the page closes unless a callback exists and
                    // reports isPrivacyChecked as true.
                    if (PhoneAuthManager.getCallback(PhoneAuthManager.this) == null || !PhoneAuthManager.getCallback(PhoneAuthManager.this).isPrivacyChecked()) {
                        PhoneAuthManager.this.quitLoginPage();
                    }
                }

            }

            public void onTokenSuccess(String result) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(result);
                    if ("600001".equals(tokenRet.getCode())) {
                        PhoneAuthManager.getCallback(PhoneAuthManager.this).onPhoneChanged(tokenRet.getCode());
                    }

                    if ("600013".equals(tokenRet.getCode()) || "600024".equals(tokenRet.getCode())) {
                        PhoneAuthManager.getCallback(PhoneAuthManager.this).onCheckEnableResult();
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        if (PhoneAuthManager.getCallback(PhoneAuthManager.this) != null) {
                            PhoneAuthManager.getCallback(PhoneAuthManager.this).onLoginSuccess(tokenRet.getToken());
                        }

                        // With a callback that reports privacy checked, both the page and the
                        // loading indicator stay after a successful token.
                        if (PhoneAuthManager.getCallback(PhoneAuthManager.this) == null || !PhoneAuthManager.getCallback(PhoneAuthManager.this).isPrivacyChecked()) {
                            PhoneAuthManager.this.quitLoginPage();
                            PhoneAuthManager.this.hideLoading();
                        }
                    } else {
                        // Any other code only hides the loading indicator.
                        PhoneAuthManager.this.hideLoading();
                    }
                } catch (Exception e) {
                    // Any exception, parse failures included, is printed and loading is hidden.
                    e.printStackTrace();
                    PhoneAuthManager.this.hideLoading();
                }

            }
        };
        // The helper receives the listener at creation; pre-fetched info is cleared before
        // authInfo is applied.
        this.authHelper = PhoneNumberAuthHelper.getInstance(this.context, this.tokenListener);
        this.authHelper.clearPreInfo();
        this.authHelper.setAuthSDKInfo(authInfo);
    }
}
