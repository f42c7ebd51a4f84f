/*
 * Runs the one-key phone login check for an activity and phone number, reporting results to an
 * IAuthCheckListener. oAuthCheck lazily creates one PhoneAuthManager and initialises it, then
 * swaps its page delegate for LoginAuthPage through reflection. It configures the page and
 * installs callbacks that log and forward results. The same manager then serves quitLoginPage,
 * hideLoading and doLogin, which do nothing before the first oAuthCheck.
 */
package app.login.onekey;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.brivatia.appcommon.R;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.interfaces.IAuthCheckListener;
import com.brivatia.pgyent.interfaces.IAuthCheckProcess;

import app.client.auth.PhoneAuthManager;
import app.auth.callback.PageEventListener;
import app.auth.config.AuthPageConfig;
import app.auth.listener.EmptyLoginCallback;

import java.lang.reflect.Field;

public class OneKeyAuthChecker implements IAuthCheckProcess {
    public static final String TAG = "b";
    /**
     * Created on the first oAuthCheck and reused by later calls; the other methods skip their work
     * while it is null.
     */
    public PhoneAuthManager authHelper;

    @Override
    public void oAuthCheck(final Activity activity, final String phone, final IAuthCheckListener listener) {
        if (authHelper == null) {
            authHelper = new PhoneAuthManager();
        }
        // init runs on every call, so a reused manager is reinitialised with the new activity and
        // phone.
        authHelper.init(activity, phone, 0);
        // replace the manager's default auth page with the custom login page
        try {
            // Reads the manager's private authHelper field after init and writes a new
            // LoginAuthPage into its uiDelegate field. If either field is absent or inaccessible,
            // the stack trace is printed and the manager keeps its own delegate.
            Field declaredField = PhoneAuthManager.class.getDeclaredField("uiDelegate");
            Field declaredField1 = PhoneAuthManager.class.getDeclaredField("authHelper");
            declaredField1.setAccessible(true);
            declaredField.setAccessible(true);
            declaredField.set(authHelper, new LoginAuthPage(activity, (PhoneNumberAuthHelper) declaredField1.get(authHelper)));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // These resources feed the page built by LoginAuthPage.show. setGradient's layout and id
        // array become the extra layout and its click targets, and the second id is gated by the
        // privacy toggle.
        AuthPageConfig.Builder builder = new AuthPageConfig.Builder();
        builder.setNavBar("back_header", R.string.login__nav_title, com.brivatia.smblib.R.color.white, 17);
        builder.setHideNavBar(true);
        builder.setNavBackgroundColor(com.brivatia.smblib.R.color.white);
        builder.setLoginType("pgy_ent_page_icon");
        builder.setShowPrivacyCheckbox(true);
        builder.setPageBackground("shape_for_ali_phone_login_bg");
        builder.setPrimaryColorAndRadius(R.color.N333333, 28);
        builder.setTitle(R.string.one_key_login_title, R.color.N666666, 14);
        builder.setLoginButton("shape_for_login_button_bg", R.string.login_text, com.brivatia.smblib.R.color.white, 16);
        builder.setGradient(R.layout.layout_one_key_login_other_ways, new int[]{R.id.iv_account_login, R.id.iv_wechat_login, R.id.img_page_icon, R.id.tv_phone_agreement});
        builder.setPrivacyText(R.string.one_key_privacy_text, R.color.N666666);
        AuthPageConfig config = builder.build();
        authHelper.configure(false,
                config, new PageEventListener() {
                    @Override
                    public void onCloseClick() {
                        if (listener != null) {
                            listener.onCancelLogin();
                        }
                    }

                    @Override
                    public void onPageClick(int id) {
                        // Page clicks and switching login both quit the page before notifying the
                        // listener.
                        authHelper.quitLoginPage();
                        if (listener != null) {
                            listener.onPageClick(id);
                        }
                    }

                    @Override
                    public void onSwitchLoginClick() {
                        authHelper.quitLoginPage();
                        if (listener != null) {
                            listener.onSwitchLoginClick();
                        }
                    }
                });
        authHelper.setCallback(new EmptyLoginCallback() {
            @Override
            public boolean isPrivacyChecked() {
                return true;
            }

            @Override
            public void onPhoneChanged(String phone) {
                super.onPhoneChanged(phone);
                LogUtils.i(TAG, "onStartAuthPageSuccess>>>" + phone);
                if (listener != null) {
                    listener.onStartAutoCheck();
                }
            }

            @Override
            public void onCheckEnableResult() {
                super.onCheckEnableResult();
                LogUtils.i(TAG, "onCheckEnableResult>>>");
                if (listener != null) {
                    listener.onCheckEnableResult();
                }
            }

            @Override
            public void onLoginFail(String acc) {
                LogUtils.i(TAG, "onLoginFail>>>" + acc);
                if (listener != null) {
                    listener.onLoginFail(acc);
                }
            }

            @Override
            public void onLoginSuccess(String acc) {
                LogUtils.i(TAG, "onLoginSuccess>>>" + acc);
                if (listener != null) {
                    listener.onLoginSuccess(acc);
                }
            }
        });

    }

    @Override
    public void quitLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        hideLoading();
    }

    @Override
    public void hideLoading() {
        if (authHelper != null) {
            authHelper.hideLoading();
        }
    }

    @Override
    public void doLogin() {
        if (authHelper != null) {
            authHelper.login(10000);
        }
    }
}
