/*
 * Drives the login screen. It binds an account/password form and a phone/quick-login form,
 * switching between them by toggling view visibility, and forwards user actions to LoginViewModel.
 * initView gates startup on a stored policy-consent flag, then picks the starting form and any
 * automatic or quick login from saved preferences. initViewObservable maps each view model
 * LiveData to a dialog, list or form change. onResume consumes one-shot state that other screens
 * leave in LoginUtils static fields and clears it. Throttled clicks from many views all arrive in
 * call, which dispatches on view id.
 */
package com.brivatia.pgyent.ui.fragment.login;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.R;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IWXLoginListener;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DownloadManager;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.ScreenUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.commonui.popup.UserPolicyPermissionPopup;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.adapter.LocalAccountAdapter;
import com.brivatia.pgyent.bean.UserPolicy;
import com.brivatia.pgyent.interfaces.ILocalAccountDeleteListener;

import app.login.databinding.LoginBinding;
import app.ui.dialog.AccountDialogs;
import app.ui.dialog.PrivacyPolicyDialog;
import app.init.AppInitializer;
import app.otp.popup.PermissionGuidePopup;
import app.session.UserInfo2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUI extends BaseEntMvvmFragment<LoginBinding, LoginViewModel> implements IWXLoginListener, RxView.Action1<View>, ILocalAccountDeleteListener {
    /**
     * Set only in onAgreePolicy, and only when BuildConfig.hasM() returns true.
     */
    public PermissionGuidePopup loadingDialog;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed measures the next
     * press against it.
     */
    public long lastBackPressTime;
    /**
     * lastClickTime and clickCount track consecutive taps on accountIcon for handleSslDebugTap.
     */
    public long lastClickTime;
    public int clickCount;
    /**
     * Created only when the consent flag is not yet stored; onResume shows it again while the flag
     * stays false.
     */
    public UserPolicyPermissionPopup policyPopup;
    public View rootView;
    /**
     * In-memory copy of the REQUEST_POLICY_PERMISSION preference, set to true once the user
     * agrees.
     */
    public boolean policyRequested;
    /**
     * Set by onWxAuthCode so that the next onResume keeps the init loading view up instead of
     * hiding it; that onResume clears it again.
     */
    public boolean loginRequested = false;

    /**
     * Runs the one-time screen setup: status bar offset, the consent gate, input helpers, and the
     * choice of starting form and login path from LAST_LOGIN_TYPE_KEY and the auto-login setting.
     */
    @Override
    public void initView(View view) {
        // Pushes statusBarView below the system status bar; the cast assumes its parent is a
        // ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.statusBarView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.statusBarView.setLayoutParams(layoutParams);
        mBinding.statusBarView.requestLayout();
        // Services start only after consent: in onAgreePolicy on first run, or in the else branch
        // when consent was stored earlier.
        policyRequested = SPUtils.getBoolean("REQUEST_POLICY_PERMISSION", false);
        if (!policyRequested) {
            rootView = getActivity().findViewById(android.R.id.content);
            policyPopup = new UserPolicyPermissionPopup(getActivity());
            policyPopup.setOnUserPolicyListener(new UserPolicyPermissionPopup.UserPolicyListener() {
                @Override
                public void onAgreePolicy() {
                    policyRequested = true;
                    SPUtils.putBoolean("REQUEST_POLICY_PERMISSION", true);
                    AppInstance.getInstance().startServices();
                    SensorDataAnalytics.trackEvent("\u9996\u6b21\u6253\u5f00\u5f15\u5bfc\u9875",
                            "\u5b89\u88c5_\u9690\u79c1\u653f\u7b56_\u540c\u610f");
                    if (BuildConfig.hasM()) {
                        loadingDialog = new PermissionGuidePopup(getActivity());
                        loadingDialog.show(rootView);
                    }
                    // The policy result reaches showUserPolicy through the getUserPolicy observer.
                    mViewModel.loadUserPolicy();
                }

                @Override
                public void onCancelPolicy() {
                    SensorDataAnalytics.trackEvent("\u9996\u6b21\u6253\u5f00\u5f15\u5bfc\u9875",
                            "\u5b89\u88c5_\u9690\u79c1\u653f\u7b56_\u4e0d\u540c\u610f\u5e76\u9000\u51fa");
                    // Declining finishes the host activity.
                    mActivity.finish();
                }

                @Override
                public void openPolicyUrl(boolean isRegisterPolicy) {
                    // The policy page opens only with a network connection; otherwise the tap does
                    // nothing and the popup stays up. Because the popup is dismissed here,
                    // onResume shows it again while consent is still missing.
                    if (isNetworkConnected()) {
                        WebViewUtils.openUrlByType(isRegisterPolicy ? "regist_privacy" : "privacy_policy",
                                getView());
                        policyPopup.dismiss();
                    }
                }
            });
            // Posting runs showPolicyPopup later from rootView's message queue, after the current
            // setup has finished, so the popup is anchored to an attached view.
            rootView.post(() -> showPolicyPopup());
        } else {
            AppInstance.getInstance().startServices();
        }
        // Keeps the password field in the default typeface; togglePasswordVisibility reapplies it
        // after each input type change.
        mBinding.passwordInput.setTypeface(Typeface.DEFAULT);
        mBinding.passwordEyeImage.setOnClickListener(v -> togglePasswordVisibility(v));
        mBinding.pullDownLayout.setOnClickListener(v -> toggleAccountList(v));
        mBinding.accountInput.setHint(R.string.input_enter_id_or_name);
        mBinding.accountIcon.setImageResource(R.drawable.pgy_ent_page_icon);
        mBinding.accountInput.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                // Replaces every full-width colon with an ASCII colon, e.g. "host：1" becomes
                // "host:1", then moves the cursor to the end. setText fires this watcher again,
                // but the second pass finds no full-width colon and stops.
                if (!TextUtils.isEmpty(mBinding.accountInput.getText())) {
                    String content = mBinding.accountInput.getText().toString();
                    if (content.contains("：")) {
                        String newContent = content.replaceAll("：", ":");
                        mBinding.accountInput.setText(newContent);
                        mBinding.accountInput.setSelection(newContent.length());
                    }
                }
            }
        });
        // Auto-login wins. With auto-login on, only startLoginFlow runs. With it off: type -1
        // starts quick login only when consent is stored; type 0 starts nothing; any other type
        // starts quick login in the second block. Type 0 picks showDefaultForm, and every other
        // value, including -1, picks resetToAccountForm.
        boolean isAutoLogin = SPUtils.getBoolean("intent_setting_auto_login", false, mActivity);
        int lastLoginType = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", -1);
        if (isAutoLogin) {
            mViewModel.startLoginFlow();
        } else if (policyRequested && lastLoginType == -1) {
            showInitLoadView(true);
            mViewModel.startQuickLogin(mActivity);
        }
        if (lastLoginType == 0) {
            showDefaultForm();
        } else {
            resetToAccountForm();
            if (!isAutoLogin) {
                if (lastLoginType != -1) {
                    showInitLoadView(true);
                    mViewModel.startQuickLogin(mActivity);
                }
            }
        }
        // Lets the data-bound layout observe LiveData with this fragment as its lifecycle owner.
        mBinding.setLifecycleOwner(this);
        // Each of these views sends its throttled clicks to call(View), which dispatches on the
        // view id.
        RxView.clickThrottle(this, mBinding.pageIcon,
                mBinding.helpButton,
                mBinding.actionLayout,
                mBinding.privateSettingText, mBinding.switchText,
                mBinding.eyeButton, mBinding.phoneLoginText,
                mBinding.agreementLink, mBinding.loginButton,
                mBinding.registerText, mBinding.forgotPasswordText, mBinding.agreementText, mBinding.closeButton,
                mBinding.agreeImage, mBinding.wechatButton);
        // Taps on accountIcon go to the hidden tap counter in handleSslDebugTap instead of call.
        mBinding.accountIcon.setOnClickListener(v -> handleSslDebugTap(v));
    }

    /**
     * Each observer forwards to one handler below. Observers are tied to the fragment's lifecycle,
     * so values arrive only while it is started.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.getNeedRetry().observe(this, needRetry -> showWechatDialog(needRetry));
        mViewModel.getPendingFlag().observe(this, pendingFlag -> showConfirmDialog(pendingFlag));
        mViewModel.getUserList().observe(this, vpnInfos -> showLocalAccounts(vpnInfos));
        mViewModel.getVpnId().observe(this, error -> showLoginError(error));
        mViewModel.getCaptchaRequired().observe(this,
                captchaRequired -> showServerForbidDialog(captchaRequired));
        mViewModel.getUserPolicy().observe(this, userPolicy -> showUserPolicy(userPolicy));
        mViewModel.getQuickLoginVisible().observe(this,
                isQuickLogin -> applyLoginMode(isQuickLogin));
        mViewModel.getFinished().observe(this, isWxlogin -> clearAccountInput(isWxlogin));
        // Persists the last login type for initView and onResume. Type 3 is neither logged nor
        // stored, so after a type-3 login LAST_LOGIN_TYPE_KEY keeps the previous type.
        mViewModel.getLoginType().observe(this, logintype -> {
            if (logintype != 3) {
                LogUtils.e(BaseFragment.TAG, "login type = " + logintype);
                SPUtils.putInt("LAST_LOGIN_TYPE_KEY", logintype);
            }
        });
        mViewModel.getLoginToken().observe(this, token -> showClientNameDialog(token));
        mViewModel.getVersionStatus().observe(this, versionStatus -> showVersionUpdate(versionStatus));
    }

    /**
     * Collapses the history list on a touch-down outside it. Touches on pullDownLayout are
     * excluded because that view's own click already toggles the list; clicking it here as well
     * would close the list and then reopen it.
     */
    @Override
    public void handleActionDownEvent(MotionEvent event) {
        if (mBinding.historyList.getVisibility() == View.VISIBLE) {
            if (!ScreenUtils.isTouchInView(event, mBinding.historyList)) {
                if (!ScreenUtils.isTouchInView(event, mBinding.pullDownLayout)) {
                    mBinding.pullDownLayout.performClick();
                }
            }
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public int onBindVariableId() {
        return 7;
    }

    /**
     * Two presses within one second exit. Example: a press at 5000 ms with lastBackPressTime 0
     * shows the toast and stores 5000; a press at 5600 ms gives 600, not over 1000, so the
     * activity finishes. A gap of exactly 1000 ms also finishes.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 1000L) {
            showToast(R.string.click_again_exit);
            lastBackPressTime = now;
            return;
        }
        mActivity.finish();
    }

    /**
     * Dispatcher for the views passed to RxView.clickThrottle in initView. Two views act as
     * agreement checks: agreeImage, toggled by eye_button, guards the account form, and
     * closeButton, toggled by close_button, guards the phone form.
     */
    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // && binds tighter than ||. This blocks when the account form is shown and
                // agreeImage is unselected, or when the quick form is shown and closeButton is
                // unselected.
                if (mBinding.actionLayout.getVisibility() == View.VISIBLE && !mBinding.agreeImage.isSelected()
                        || mBinding.switchText.getVisibility() == View.VISIBLE && !mBinding.closeButton.isSelected()) {
                    showToast(R.string.check_tip);
                    return;
                }
                // WeChat login starts only when the initializer does not intercept it. The
                // listener is set first so that onWxAuthCode receives the result.
                if (!AppInitializer.getInstance().isPrivatized(mActivity)) {
                    SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u5e10\u53f7\u767b\u5f55_\u5207\u6362\u5fae\u4fe1");
                    AppInstance.getInstance().setWxLoginListener(this);
                    AppInstance.getInstance().loginWithWeixin(mActivity);
                }
                break;
            case R.id.account_login:
                if (!mBinding.agreeImage.isSelected()) {
                    showToast(R.string.check_tip);
                    return;
                }
                SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u767b\u5f55_\u5e10\u53f7\u767b\u5f55_\u767b\u5f55");
                mViewModel.loginWithInput();
                break;
            case R.id.phone_login:
                if (!mBinding.closeButton.isSelected()) {
                    showToast(R.string.check_tip);
                    return;
                }
                // Sends the trimmed phone number, so a field holding only spaces becomes an empty
                // string.
                mViewModel.sendSmsCode(mBinding.phoneInput.getText().toString().trim());
                break;
            case R.id.register:
            case R.id.register_text:
                SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u767b\u5f55_\u7528\u6237\u8bb8\u53ef\u534f\u8bae");
                WebViewUtils.openUrlByType("regist_privacy", mView);
                break;
            case R.id.agreement:
            case R.id.agreement_text:
                SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u767b\u5f55_\u9690\u79c1\u653f\u7b56");
                WebViewUtils.openUrlByType("privacy_policy", mView);
                break;
            case R.id.forgotpassword:
                SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u5e10\u53f7\u767b\u5f55_\u5fd8\u8bb0\u5bc6\u7801");
                Router.getInstance().build("mine_module_forget_pass_fragment").navigation(getNavController());
                break;
            case R.id.eye_button:
                mBinding.agreeImage.setSelected(!mBinding.agreeImage.isSelected());
                break;
            case R.id.close_button:
                mBinding.closeButton.setSelected(!mBinding.closeButton.isSelected());
                break;
            case R.id.action_layout:
            case R.id.switch_text:
                // switchText is visible only while the phone group is shown, so this switches to
                // the other form. From the phone group it calls showDefaultForm; from the account
                // group it starts quick login, with this fragment registered to receive the auth
                // code.
                if (mBinding.switchText.getVisibility() == View.VISIBLE) {
                    showDefaultForm();
                } else {
                    SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u5e10\u53f7\u767b\u5f55_\u5207\u6362\u624b\u673a");
                    AppInstance.getInstance().setWxLoginListener(this);
                    mViewModel.startQuickLogin(mActivity);
                }
                break;
            case R.id.helpquestion:
                navigation(R.id.helpQuestionUI);
                break;
            case R.id.tv_forget_pass:
                navigation(R.id.loginPrivateSettingUI);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the account/password group through setLoginViewsVisible(false), with the default icon
     * and texts. Both agreement selections are cleared, so the user must tick again.
     */
    public final void showDefaultForm() {
        setLoginViewsVisible(false);
        mBinding.pageIcon.setImageResource(R.drawable.pgy_default_page_icon);
        mBinding.welcomeText.setText(R.string.tip_text);
        // The description is the app name and the greeting string joined with no separator.
        String text = getString(com.mobile.auth.R.string.app_name) + getString(R.string.app_hello_tip);
        mBinding.functionDescText.setText(text);
        mBinding.closeButton.setSelected(false);
        mBinding.agreeImage.setSelected(false);
    }

    /**
     * Shows the phone group through setLoginViewsVisible(true), with the enterprise icon and
     * account texts, and also clears both agreement selections.
     */
    public final void resetToAccountForm() {
        setLoginViewsVisible(true);
        mBinding.pageIcon.setImageResource(R.drawable.pgy_ent_page_icon);
        mBinding.welcomeText.setText(R.string.input_name_tip);
        mBinding.functionDescText.setText(R.string.account_tip);
        mBinding.closeButton.setSelected(false);
        mBinding.agreeImage.setSelected(false);
    }

    /**
     * true shows the group with phoneInput and switchText and hides the account and password
     * group; false does the reverse. resetToAccountForm passes true and showDefaultForm passes
     * false.
     */
    public final void setLoginViewsVisible(boolean isQuickLogin) {
        mBinding.phoneInput.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.switchText.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.closeButton.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.footerText.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.phoneLoginText.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.agreementLink.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.noticeText.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
        mBinding.accountLayout.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        mBinding.passwordLayout.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        mBinding.actionLayout.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        // In debug mode outside test mode, privateSettingText stays hidden whatever the argument is.
        if (AppInstance.getInstance().isDebugMode() && !AppInstance.getInstance().isTestMode()) {
            mBinding.privateSettingText.setVisibility(View.GONE);
        } else {
            mBinding.privateSettingText.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        }
        mBinding.agreeImage.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        mBinding.loginButton.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        mBinding.registerText.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        mBinding.agreementText.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
        mBinding.forgotPasswordText.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives the auth code after loginWithWeixin. The stored user policy is cleared first.
     * Without a network connection the code is dropped and loginRequested stays false, so the next
     * onResume hides the loading view.
     */
    @Override
    public void onWxAuthCode(String vpnId) {
        AppInstance.getInstance().setUserPolicy(null);
        if (!isNetworkConnected()) {
            return;
        }
        loginRequested = true;
        mViewModel.loginWithWechat(vpnId);
    }

    @Override
    public Class<LoginViewModel> onBindViewModel() {
        return LoginViewModel.class;
    }

    /**
     * Registers LoginModel as the model for LoginViewModel on the shared factory each time a
     * factory is requested, then returns that factory.
     */
    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory appViewModelFactory = AppViewModelFactory.getInstance();
        appViewModelFactory.register(LoginViewModel.class, LoginModel.class);
        return appViewModelFactory;
    }

    /**
     * Handles state other screens leave in LoginUtils static fields. Each flag is cleared as it is
     * read, so a later resume does not act on it twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The one resume after onWxAuthCode keeps the loading view visible; every other resume
        // hides it.
        if (!loginRequested) {
            showInitLoadView(false);
        } else {
            loginRequested = false;
        }
        // Shows the policy popup again while consent is still missing, for example after
        // openPolicyUrl dismissed it to open the policy page.
        if (!policyRequested && policyPopup != null) {
            if (!policyPopup.isShowing()) {
                policyPopup.show(rootView);
            }
        }
        // The pending account is copied and cleared before posting, so it fills the form and logs
        // in only once. Posting runs fillPhoneAccount after the view's queued work.
        if (LoginUtils.account != null) {
            mBinding.closeButton.setSelected(false);
            mBinding.agreeImage.setSelected(false);
            final String v = LoginUtils.account.getVpnId();
            final String pwd = LoginUtils.account.getPassword();
            LoginUtils.account = null;
            mView.post(() -> fillPhoneAccount(v, pwd));
        } else if (!LoginUtils.pendingSwitch) {
            LoginUtils.pendingSwitch = true;
            mViewModel.loadLocalAccounts();
            String phone = SPUtils.getString("phone_login", "");
            mBinding.phoneInput.setText(phone);
        }
        // After logout, types 1, 2 and 4 restart quick login on the phone group, with the phone
        // field prefilled from pendingKey, which is then cleared. Any other type, including -1,
        // shows the account form.
        if (LoginUtils.loggingOut) {
            LoginUtils.loggingOut = false;
            int type = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", -1);
            if (type != 4 && type != 1 && type != 2) {
                showDefaultForm();
            } else {
                showInitLoadView(true);
                mViewModel.startQuickLogin(mActivity);
                resetToAccountForm();
                mBinding.phoneInput.setText(LoginUtils.pendingKey);
                LoginUtils.pendingKey = null;
            }
        } else {
            // Without a logout, pendingType picks one dialog or action: 1 an info dialog, 2 to 8
            // fixed error dialogs, 9 a message from pendingToken, 10 a restart of the login flow.
            // 0 and any other value do nothing.
            if (LoginUtils.pendingType == 1) {
                String tip = getString(R.string.about_update_tip);
                DialogUtils.showSingleDialog(mActivity, getString(R.string.dialog_title_my),
                        tip, getString(R.string.i_know), null);
            } else if (LoginUtils.pendingType == 2) {
                showErrorDialog(R.string.dialog_title_alert, R.string.not_network_error_tip);
            } else if (LoginUtils.pendingType == 3) {
                showWechatDialog(true);
            } else if (LoginUtils.pendingType == 4) {
                showErrorDialog(R.string.login_fail, R.string.server_error_tip);
            } else if (LoginUtils.pendingType == 5) {
                showErrorDialog(R.string.dialog_title_alert, R.string.login_quit_error_tip);
            } else if (LoginUtils.pendingType == 6) {
                showErrorDialog(R.string.dialog_title_alert, R.string.login_dateinvalid_error_tip);
            } else if (LoginUtils.pendingType == 7) {
                showErrorDialog(R.string.dialog_title_alert, R.string.login_quit_error_tip_force_out);
            } else if (LoginUtils.pendingType == 8) {
                showErrorDialog(R.string.dialog_title_alert, R.string.login_quit_error_tip_destroy);
            } else if (LoginUtils.pendingType == 9) {
                // An empty pendingToken is replaced by a default tip before it is shown.
                if (TextUtils.isEmpty(LoginUtils.pendingToken)) {
                    LoginUtils.pendingToken = getString(R.string.login_tip);
                }
                showMessageDialog(R.string.dialog_title_alert, LoginUtils.pendingToken);
            } else if (LoginUtils.pendingType == 10) {
                mViewModel.startLoginFlow();
            }
        }
        // Cleared on every resume, including the logout path where it was not read, so a stale
        // type cannot surface on a later resume.
        LoginUtils.pendingType = 0;
        // Setting finished to true triggers clearAccountInput through its observer, which empties
        // both the password value and the field.
        if (LoginUtils.loginChecked) {
            LoginUtils.loginChecked = false;
            mBinding.closeButton.setSelected(false);
            mBinding.agreeImage.setSelected(false);
            mViewModel.getFinished().setValue(true);
        }
    }

    /**
     * Puts the account id in the input, then logs in with the stored password in the same step.
     */
    private void fillPhoneAccount(String v, final String pwd) {
        mBinding.accountInput.setText(v);
        mViewModel.loginWithPassword(v, pwd);
    }

    /**
     * Position 0 hides the dropdown arrow and the history list; other positions leave both as they
     * are.
     */
    @Override
    public void onItemDeleteListener(int position) {
        if (position == 0) {
            mBinding.pullDownLayout.setVisibility(View.GONE);
            mBinding.historyList.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a click in the dialog opened by showWechatDialog. getLoginType may hold no value
     * yet, so null is checked before comparing with 2.
     */
    private void trackDownloadClick(View v) {
        Integer loginType = mViewModel.getLoginType().getValue();
        final boolean downloadClick = v.getId() == R.id.tv_to_open;
        String action;
        // Type 2 selects one pair of event labels and every other type selects the other pair.
        // tv_to_open picks the first label of each pair.
        if (loginType != null && loginType == 2) {
            action = downloadClick
                    ? "\u5fae\u4fe1\u767b\u5f55_\u5fae\u4fe1\u6388\u6743_\u4e0b\u8f7d\u4e2a\u4eba\u7248"
                    : "\u5fae\u4fe1\u767b\u5f55_\u5fae\u4fe1\u6388\u6743_\u53d6\u6d88\u4e0b\u8f7d\u4e2a\u4eba\u7248";
        } else {
            action = downloadClick
                    ? "\u5e10\u53f7\u767b\u5f55_\u767b\u5f55_\u4e0b\u8f7d\u4e2a\u4eba\u7248"
                    : "\u5e10\u53f7\u767b\u5f55_\u767b\u5f55_\u53d6\u6d88\u4e0b\u8f7d\u4e2a\u4eba\u7248";
        }
        SensorDataAnalytics.trackEvent("\u767b\u5f55", action);
    }

    /**
     * Only tv_ok opens the server_forbid page; any other button does nothing here.
     */
    private void onServerForbidClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            WebViewUtils.openUrlByType("server_forbid", mView);
        }
    }

    /**
     * Only tv_cancel opens the external help page; any other button does nothing here.
     */
    private void onServerHelpClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            WebViewUtils.openExternalUrl("http://help.example/question/5462.html", mActivity);
        }
    }

    /**
     * Agreeing stores the policy's agreeUpdateTime under LOCAL_PRIVACY_TIME. Disagreeing finishes
     * the activity, but only if the fragment is still attached.
     */
    private void onUserPolicyAction(UserPolicy userPolicy, View v) {
        if (v.getId() == com.brivatia.basevpn.R.id.agree) {
            SPUtils.putLong("LOCAL_PRIVACY_TIME", userPolicy.getAgreeUpdateTime());
        } else if (v.getId() == R.id.disagree) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * pullDownLayout is clicked while the list is visible, so toggleAccountList closes the list.
     * The chosen entry's vpnId then becomes the view model's account value.
     */
    private void onLocalAccountSelected(BaseQuickAdapter adapter, View view, int position) {
        UserInfo2 entity = (UserInfo2) adapter.getData().get(position);
        mBinding.pullDownLayout.performClick();
        String mVpnIdValue = entity.getVpnId();
        mViewModel.getAccount().setValue(mVpnIdValue);
    }

    /**
     * Tap window in milliseconds and the tap count needed by handleSslDebugTap.
     */
    private static final long SSL_DEBUG_CLICK_WINDOW = 2_000L;
    private static final int SSL_DEBUG_TARGET_CLICKS = 10;
    /**
     * A false flag shows nothing. True shows a two-button dialog whose clicks go to
     * onServerForbidClick.
     */
    public final void showConfirmDialog(Boolean pendingFlag) {
        if (!pendingFlag) {
            return;
        }
        DialogUtils.showDoubleDialogOptionalContent(
                mActivity,
                getResources().getString(R.string.dialog_title_my),
                getResources().getString(R.string.account_dialog_message_pc),
                getResources().getString(R.string.btn_confirm),
                getResources().getString(R.string.btn_help),
                v -> onServerForbidClick(v)
        );
    }

    /**
     * Shows the private account dialog only when needRetry is true; its clicks go to
     * trackDownloadClick.
     */
    public final void showWechatDialog(boolean needRetry) {
        if (!needRetry) {
            return;
        }
        AccountDialogs.showPrivateAccountDialogWithListener(getActivity(),
                v -> LoginUI.this.trackDownloadClick(v));

    }
    /**
     * Resolves both string resources and shows a one-button dialog with no click listener.
     */
    public final void showErrorDialog(int title, int msg) {
        String message = getString(msg);
        DialogUtils.showSingleDialog(mActivity, getString(title), message,
                getString(R.string.i_know), null);
    }

    public final void showMessageDialog(int titleRes, String message) {
        DialogUtils.showSingleDialog(
                mActivity,
                getString(titleRes),
                message,
                getString(R.string.i_know),
                null
        );
    }
    /**
     * Each non-empty emission builds a new layout manager and adapter. A null or empty list leaves
     * the dropdown as it was, so a list shown earlier is not hidden.
     */
    private void showLocalAccounts(List<UserInfo2> userInfo) {
        if (userInfo != null && userInfo.size() > 0) {
            mBinding.pullDownLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            mBinding.historyList.setLayoutManager(layoutManager);
            LocalAccountAdapter localAccountAdapter = new LocalAccountAdapter(userInfo);
            mBinding.historyList.setAdapter(localAccountAdapter);
            localAccountAdapter.setDeleteListener(this);
            localAccountAdapter.setOnItemClickListener((adapter, view, position) -> onLocalAccountSelected(adapter, view, position));
        }
    }
    /**
     * Any non-empty error shows the same generic server error dialog; the error text itself is not
     * displayed.
     */
    private void showLoginError(String error) {
        if (!TextUtils.isEmpty(error)) {
            showErrorDialog(R.string.login_fail, R.string.server_error_tip);
        }
    }
    /**
     * Clears the policy held by AppInstance, then shows the observed policy; the button result
     * goes to onUserPolicyAction.
     */
    private void showUserPolicy(UserPolicy userPolicy) {
        if (userPolicy != null) {
            AppInstance.getInstance().setUserPolicy(null);
            PrivacyPolicyDialog.showPrivacyPolicyDialog(mActivity, userPolicy, v -> LoginUI.this.onUserPolicyAction(userPolicy, v));
        }
    }
    /**
     * True shows the account/password group through showDefaultForm; false shows the phone group
     * through resetToAccountForm.
     */
    private void applyLoginMode(Boolean quickLogin) {
        if (quickLogin) {
            showDefaultForm();
        } else {
            resetToAccountForm();
        }
    }
    /**
     * When true, shows a two-button dialog; only tv_cancel, handled in onServerHelpClick, leads
     * anywhere.
     */
    private void showServerForbidDialog(Boolean captchaRequired) {
        if (captchaRequired) {
            DialogUtils.showDoubleDialogOptionalContent(mActivity,
                    getString(R.string.dialog_title_my),
                    getString(R.string.server_captcha_tip), getString(R.string.btn_help),
                    getString(R.string.navigation_back), v -> onServerHelpClick(v));
        }
    }

    /**
     * Clears the password in both the view model and the field.
     */
    private void clearAccountInput(Boolean finished) {
        if (finished) {
            mViewModel.getPassword().setValue("");
            mBinding.passwordInput.setText("");
        }
    }

    /**
     * token is JSON text. client_name is placed between two strings to form the title, and the
     * token field is kept for confirmRemoteAuth. optString returns an empty string for a missing
     * key, so a missing client_name leaves only the two strings joined. Text that fails to parse
     * prints the stack trace and shows no dialog.
     */
    private void showClientNameDialog(String token) {
        if (!TextUtils.isEmpty(token)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(token);
                jsonObject.optString("account");
                String client_name = jsonObject.optString("client_name");
                String code = jsonObject.optString("token");
                String title = getString(R.string.twice_dialog_message)
                        + client_name + getString(R.string.twice_dialog_message_tip);
                // Only the ok button (tv_ok) confirms the auth, using the token captured here.
                DialogUtils.showCountdownDialog(mActivity, title, view -> confirmRemoteAuth(code, view));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only tv_ok logs in with the captured code; other buttons do nothing here.
     */
    private void confirmRemoteAuth(String code, View view) {
        if (view.getId() == R.id.tv_ok) {
            mViewModel.loginWithPhone(code);
        }
    }


    /**
     * Any non-null status shows the version dialog; onUpgradeAction handles its buttons.
     */
    private void showVersionUpdate(VersionStatusBean versionStatusBean) {
        if (versionStatusBean != null) {
            AccountDialogs.showVersionForbiddenDialog(mActivity,
                    versionStatusBean, v -> onUpgradeAction(versionStatusBean, v));
        }
    }

    private void showPolicyPopup() {
        policyPopup.show(rootView);
    }

    /**
     * A selected eye means the password is shown as plain text. Setting a password input type can
     * switch the field to a monospace typeface, so the default typeface is set again. The cursor
     * then moves to the end of any non-empty text.
     */
    private void togglePasswordVisibility(View view) {
        mBinding.passwordEyeImage.setSelected(!mBinding.passwordEyeImage.isSelected());
        int inputType = mBinding.passwordEyeImage.isSelected()
                ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mBinding.passwordInput.setInputType(inputType);
        mBinding.passwordInput.setTypeface(Typeface.DEFAULT);
        if (mBinding.passwordInput.getText().toString().length() > 0) {
            mBinding.passwordInput.setSelection(mBinding.passwordInput.getText().toString().length());
        }
    }

    /**
     * Flips the history list and swaps the arrow drawable; only opening the list is tracked.
     */
    private void toggleAccountList(View view) {
        if (mBinding.historyList.getVisibility() == View.VISIBLE) {
            mBinding.historyList.setVisibility(View.GONE);
            mBinding.pullDownArrow.setImageResource(R.drawable.pgy_default_btn_hide_selector);
        } else {
            SensorDataAnalytics.trackEvent("\u767b\u5f55", "\u5e10\u53f7\u767b\u5f55_\u5217\u8868\u4e0b\u62c9");
            mBinding.historyList.setVisibility(View.VISIBLE);
            mBinding.pullDownArrow.setImageResource(R.drawable.pgy_default_btn_show_selector);
        }
    }

    /**
     * Counts taps on accountIcon while each gap stays within SSL_DEBUG_CLICK_WINDOW. Example: ten
     * taps 500 ms apart reach 10 and fire; a pause over 2000 ms resets the count to 1, and firing
     * also restarts it at 1. The toast depends on CHECK_SSL_SWITCH_KEY as read before
     * onLoginLogoClicked: false shows the enabled tip, and true or missing shows the disabled tip.
     */
    private void handleSslDebugTap(View view) {
        if (System.currentTimeMillis() - lastClickTime > SSL_DEBUG_CLICK_WINDOW) {
            clickCount = 1;
        } else {
            clickCount++;
        }
        lastClickTime = System.currentTimeMillis();
        if (clickCount >= SSL_DEBUG_TARGET_CLICKS) {
            clickCount = 1;
            boolean enabled = SPUtils.getBoolean("CHECK_SSL_SWITCH_KEY", true);
            AppInitializer.getInstance().onLoginLogoClicked();
            showToast(!enabled ? R.string.debug_mode_enabled_tip : R.string.debug_mode_disabled_tip);
        }
    }

    /**
     * tv_operate runs a silent upgrade check when isUpgrade is true, and otherwise opens the URL
     * stored in the button's tag. Any other button finishes the activity.
     */
    private void onUpgradeAction(VersionStatusBean versionStatusBean, View view) {
        if (view.getId() == R.id.tv_operate) {
            String url = (String) view.getTag();
            if (versionStatusBean.isUpgrade()) {
                DownloadManager.checkUpgradeSilently(mActivity, "1.6.2");
            } else {
                WebViewUtils.openExternalUrl(url, mActivity);
            }
        } else {
            mActivity.finish();
        }
    }
}
