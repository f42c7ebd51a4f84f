/*
 * Runs the account settings screen. It shows the account ID, the WeChat and phone binding state,
 * and a switch for auto-connecting after login. Clicks either navigate through Router or call
 * methods on mViewModel, and the view model's events come back to handler methods that update the
 * cached user info in UserInfoController and the views. The fields hasWechat, wechatNick,
 * phoneNumber and bindingWechat mirror that cached state and decide which flow a click starts.
 * WeChat binding is a round trip: bindWechat registers this fragment as the login listener, and
 * onWxAuthCode then passes the code on to the view model.
 */
package com.brivatia.mine.ui.settings;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IWXLoginListener;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.obrario.router.core.template.Router;
import com.zhouyou.http.exception.ApiException;

import app.databinding.AbstractAccountSettingsBinding;
import app.session.UserInfo2;
import app.session.UserInfoController;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingsUI extends BaseEntMvvmFragment<AbstractAccountSettingsBinding, SettingsViewModel> implements IWXLoginListener {

    /**
     * Copied from the cached user info in initView, refreshCallback and the WeChat event handlers;
     * bindWechat uses hasWechat to choose between unbinding and binding, and puts wechatNick in
     * the unbind message.
     */
    public String wechatNick;
    public boolean hasWechat;
    /**
     * Mirror of the cached mobile number. bindPhone treats an empty value, or one that fails
     * DataUtils.phoneNumberLocalValidate, as unbound and opens the bind screen; any other value
     * leads to the unbind dialog.
     */
    public String phoneNumber;
    /**
     * Passed as the second argument of mViewModel.bindWechat. It is false for a first bind started
     * from bindWechat and true after the user confirms rebinding in the dialog from
     * handleBindWechatException.
     */
    public boolean bindingWechat = false;
    /**
     * Static, so both values outlive this fragment instance. onResume clears hasBindError after
     * one read; bindingPhoneNumber is the number stored after a bind succeeds, or after code 204.
     */
    public static boolean hasBindError;
    public static String bindingPhoneNumber;

    @Override
    public void initView(View rootView) {
        // The cast assumes the title's back button sits in a ConstraintLayout; any other parent
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.titleBinding.imgBack.getLayoutParams();
        // Push the title's back button below the status bar by exactly its height, so it does not
        // sit under the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBinding.imgBack.setLayoutParams(layoutParams);
        mBinding.titleBinding.imgBack.requestLayout();

        // The name is set only when bound with a non-empty nick; otherwise the layout's own text
        // stays, whereas refreshCallback writes the not-bound text instead.
        hasWechat = UserInfoController.getInstance().getUserInfo().isHasWechat();
        wechatNick = UserInfoController.getInstance().getUserInfo().getWechatNick();
        if (hasWechat && !TextUtils.isEmpty(wechatNick)) {
            mBinding.wechatNameText.setText(wechatNick);
        }
        // 读取存储的登录后自动连接组网状态
        boolean hasAutoLogin = SPUtils.getBoolean("KEY_AUTO_CONNECT_VPN", false);
        mBinding.autoConnectSwitch.setChecked(hasAutoLogin);
        mBinding.autoConnectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.putBoolean("KEY_AUTO_CONNECT_VPN", isChecked);
            SensorDataAnalytics.trackEvent("我的-设置页",
                    "我的_设置_登录连接组网开关",
                    isChecked ? "开启" : "关闭");
        });

        mBinding.logoutText.setOnClickListener(this::onLogoutClick);
        mBinding.accountLayout.setOnClickListener(this::onAccountClick);
        mBinding.titleBinding.imgBack.setOnClickListener(this::onBackClick);
        mBinding.wechatLayout.setOnClickListener(this::onWechatClick);
        mBinding.phoneLayout.setOnClickListener(this::onPhoneClick);
        mBinding.changePwdLayout.setOnClickListener(this::onPasswordClick);
        mBinding.deviceLayout.setOnClickListener(this::onHistoryDeviceClick);
        // Each view-model event has one handler below; this fragment is passed as the owner of
        // every observer.
        mViewModel.getWechatUnbindEvent().observe(this, this::onWechatStateChanged);
        mViewModel.getPhoneUnbindEvent().observe(this, this::onPhoneUnbound);
        mViewModel.getLoginExpiredEvent().observe(this, this::onLoginExpired);
        String vpnID = UserInfoController.getInstance().getUserInfo().getVpnId();
        mBinding.currentAccountText.setText(vpnID);
        // 微信
        mViewModel.getWechatBindEvent().observe(this, this::onWechatNickUpdated);
        mViewModel.getWechatBindErrorEvent().observe(this, this::onWechatUnbindError);
        // 手机号
        mViewModel.getPhoneBindEvent().observe(this, this::onMobileSaved);
        mViewModel.getPhoneBindErrorEvent().observe(this, this::onMobileSaveError);

        // Must use the same key and callback instance that onDestroy unregisters; a refresh
        // broadcast under this key rereads all binding state.
        ObserverManager.registerObserver("REFRESH_SETTINGS_PAGE_BROADCAST", refreshCallback);
    }

    /**
     * Code 204 takes the same path as success: bindingPhoneNumber is stored and shown. Every other
     * error, API or not, only shows a toast.
     */
    private void onMobileSaveError(Throwable e) {
        if (e instanceof ApiException) {
            final ApiException exception = (ApiException) e;
            if (exception.getCode() == 204) {
                saveMobile(bindingPhoneNumber);
                phoneNumber = bindingPhoneNumber;
                // The number is saved even when it fails local validation, but in that case the
                // phone text is left as it was.
                if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
                    mBinding.phoneStateText.setText(DataUtils.maskPhoneNum(phoneNumber));
                }
            } else {
                showToast(R.string.mine_module_settings_bind_failed);
            }
        } else {
            showToast(R.string.mine_module_settings_bind_failed);
        }
    }

    /**
     * A false event is ignored; a true one stores bindingPhoneNumber in the cached user info and
     * shows it masked, the same as the 204 error path.
     */
    private void onMobileSaved(Boolean event) {
        if (!event) return;
        saveMobile(bindingPhoneNumber);
        phoneNumber = bindingPhoneNumber;
        if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            mBinding.phoneStateText.setText(DataUtils.maskPhoneNum(phoneNumber));
        }
    }

    /**
     * The number is kept in the cached user info, where the other screens and MQTT updates keep it.
     */
    public static void saveMobile(String mobile) {
        // Reads the whole cached user info, changes only the mobile field and saves the object
        // back; onPhoneUnbound passes an empty string to clear it.
        UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
        userInfo.setMobile(mobile);
        UserInfoController.getInstance().saveUserInfo(userInfo);
    }

    @Override
    public Class<SettingsViewModel> onBindViewModel() {
        return SettingsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers SettingsModel as the model paired with SettingsViewModel in the shared
        // factory, which then creates mViewModel.
        return AppViewModelFactory.getInstance().register(SettingsViewModel.class, SettingsModel.class);
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_settings;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initView, so refresh broadcasts are no longer
        // delivered once the fragment is destroyed.
        ObserverManager.unregisterObserver("REFRESH_SETTINGS_PAGE_BROADCAST", refreshCallback);
    }

    /**
     * Ignores the broadcast arguments and rereads everything from the cached user info. Unlike
     * initView and onResume, it writes the not-bound text for an unbound WeChat or an empty or
     * invalid number.
     */
    public ObserCallback refreshCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            hasWechat = UserInfoController.getInstance().getUserInfo().isHasWechat();
            wechatNick = UserInfoController.getInstance().getUserInfo().getWechatNick();
            if (hasWechat && !TextUtils.isEmpty(wechatNick)) {
                mBinding.wechatNameText.setText(wechatNick);
            }else {
                mBinding.wechatNameText.setText(R.string.mine_module_settings_not_bound);
            }
            //手机号
            phoneNumber = UserInfoController.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
                mBinding.phoneStateText.setText(DataUtils.maskPhoneNum(phoneNumber));
            } else {
                mBinding.phoneStateText.setText(R.string.mine_module_settings_not_bound);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a number saved to the cached user info while this screen was
        // away shows on return; an empty or invalid number leaves the text unchanged.
        phoneNumber = UserInfoController.getInstance().getUserInfo().getMobile();
        if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            mBinding.phoneStateText.setText(DataUtils.maskPhoneNum(phoneNumber));
        }

        // The flag is cleared before the stored message is read, so one set of the flag gives at
        // most one dialog, even when the message is empty.
        if (hasBindError) {
            hasBindError = false;
            String exceptionStr = SPUtils.getString("BANDING_PHONE_ERROR_MSG", "");
            if (!TextUtils.isEmpty(exceptionStr)) {
                // The stored message is parsed as JSON. vpnid fills the placeholder in the
                // message, and token is captured for the retry in onBindErrorClick.
                final String token = JsonUtils.parseResultString(exceptionStr, "token");
                final String vpnid = JsonUtils.parseResultString(exceptionStr, "vpnid");
                String message = getString(R.string.mine_module_settings_phone_bound_other, vpnid);
                message += getString(R.string.mine_module_settings_bind_to_current);
                DialogUtils.showCancelableDialog(mActivity, getString(R.string.mine_module_settings_dialog_tips), message, getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), false,
                        v -> onBindErrorClick(token, v));
            }
        }
    }

    private void onBindErrorClick(String token, View v) {
        int id = v.getId();
        // Only the OK button acts; any other button id does nothing here.
        if (id == R.id.tv_ok) {
            // Retries the bind with the same bindingPhoneNumber plus the token from the stored error
            // message.
            mViewModel.bindPhone(bindingPhoneNumber, token);
        }
    }

    /**
     * Error subscriber for the check started in onPhoneClick. It logs the message and shows the
     * same tips dialog as the true branch of onUnbindCheck, with no click handler.
     */
    private void onVpnInfoError(Throwable e) throws Exception {
        LogUtils.i(BaseFragment.TAG, "getvpninfo error msg = " + e.getMessage());
        DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.mine_module_settings_dialog_tips), getString(R.string.mine_module_settings_phone_unbind_forbidden), getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), null);
    }

    /**
     * Result subscriber for onPhoneClick. True shows a tips dialog with no action; false goes on
     * to bindPhone, which picks between binding and unbinding from phoneNumber.
     */
    private void onUnbindCheck(Boolean can) throws Exception {
        if (can) {
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.mine_module_settings_dialog_tips), getString(R.string.mine_module_settings_phone_unbind_forbidden), getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), null);
        } else {
            // 手机绑定流程
            bindPhone();
        }
    }

    private void onLoginExpired(Boolean expired) {
        if (expired) {
            DialogUtils.showReloginDialog(this);
        }
    }

    /**
     * Clears the view, the cached mobile and the field together, so the next phone click opens the
     * bind screen.
     */
    private void onPhoneUnbound(Boolean unbound) {
        if (unbound) {
            mBinding.phoneStateText.setText(R.string.mine_module_settings_not_bound);
            saveMobile("");
            phoneNumber = "";
        }
    }

    /**
     * Despite its name this observes getWechatBindErrorEvent: API errors are sorted by code in
     * handleBindWechatException, and every other error gets the generic failure toast.
     */
    private void onWechatUnbindError(Throwable error) {
        if (error instanceof ApiException) {
            handleBindWechatException((ApiException) error);
        } else {
            showToast(R.string.mine_module_settings_bind_failed);
        }
    }

    /**
     * After a successful bind, both fields and the label are refreshed from the cached user info.
     */
    private void onWechatNickUpdated(Boolean updated) {
        if (updated) {
            hasWechat = UserInfoController.getInstance().getUserInfo().isHasWechat();
            wechatNick = UserInfoController.getInstance().getUserInfo().getWechatNick();
            mBinding.wechatNameText.setText(UserInfoController.getInstance().getUserInfo().getWechatNick());
        }
    }

    /**
     * Rereads hasWechat instead of setting it to false, so the next WeChat click follows whatever
     * the cached user info now says.
     */
    private void onWechatStateChanged(Boolean unbound) {
        if (unbound) {
            hasWechat = UserInfoController.getInstance().getUserInfo().isHasWechat();
            mBinding.wechatNameText.setText(R.string.mine_module_settings_not_bound);
        }
    }

    private void onHistoryDeviceClick(View view) {
        // Without a network connection the click returns before tracking or navigation.
        if (!isNetworkConnected()) {
            return;
        }
        SensorDataAnalytics.trackEvent("我的","我的_设置_历史登录设备");
        Router.getInstance().build("mine_module_device_manager_fragment").navigation(getNavController());
    }

    private void onPasswordClick(View view) {
        SensorDataAnalytics.trackEvent("我的","我的_设置_修改密码");
        Router.getInstance().build("mine_module_change_pass_fragment").navigation(getNavController());
    }

    private void onPhoneClick(View view) {
        // The subscription is handed to mViewModel.accept rather than kept here; its result goes
        // to onUnbindCheck and its error to onVpnInfoError.
        Disposable disposable = mViewModel.getWechatAuthObservable()
                .subscribe(this::onUnbindCheck, this::onVpnInfoError);
        mViewModel.accept(disposable);
    }

    private void onWechatClick(View view) {
        bindWechat();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onAccountClick(View view) {
        SensorDataAnalytics.trackEvent("我的","我的_设置_我的帐号");
        Router.getInstance().build("mine_module_account_manager_fragment").navigation(getNavController());
    }

    private void onLogoutClick(View view) {
        SensorDataAnalytics.trackEvent("我的","我的_设置_退出帐号");
        DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.mine_module_settings_logout_title),
                getString(R.string.mine_module_settings_logout_content), getString(R.string.dialog_desc_cancel),
                getString(R.string.dialog_desc_sure), this::onLogoutConfirmClick);
    }

    /**
     * Only the OK button logs out; any other button just records the cancel event.
     */
    private void onLogoutConfirmClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            SensorDataAnalytics.trackEvent("我的","设置_退出帐号_确定");
            logout();
        }else {
            SensorDataAnalytics.trackEvent("我的","设置_退出帐号_取消");
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * 用户退出
     */
    public final void logout() {
        // The global loggingOut flag is set before the token is cleared, so it is already true
        // while logoutClearToken runs.
        LoginUtils.loggingOut = true;
        LoginUtils.logoutClearToken(this);
    }

    /**
     * Code 202002 carries JSON in its message with the other account's vpnid, shown masked;
     * confirming the dialog retries through onBindWechatErrorClick. If that JSON cannot be parsed,
     * the error is only logged and no dialog or toast appears. 401002 asks for a new login, 401003
     * reports failed WeChat authorisation, and every other code gets the generic toast.
     */
    public final void handleBindWechatException(ApiException apiException) {
        switch (apiException.getCode()) {
            case 202002:
                try {
                    JSONObject jsonObject = new JSONObject(apiException.getMessage());
                    String vpnID = jsonObject.getString("vpnid");
                    String desc = getString(R.string.mine_module_settings_wechat_bound_other, DataUtils.maskUID(vpnID));
                    desc += getString(R.string.mine_module_settings_bind_to_current);
                    DialogUtils.showCancelableDialog(mActivity, getString(R.string.mine_module_settings_dialog_tips), desc, getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), false, this::onBindWechatErrorClick);
                } catch (Exception e) {
                    LogUtils.e(BaseFragment.TAG + ">>>handleBindWechatException : " + e.getLocalizedMessage());
                }
                break;
            case 401002:
                DialogUtils.showReloginDialog(this);
                break;
            case 401003:
                showToast(R.string.mine_module_settings_wechat_auth_failed);
                break;
            default:
                showToast(R.string.mine_module_settings_bind_failed);
                break;
        }
    }

    public final void bindWechat() {
        // When bound, the confirmation text is the unbind string followed by the nick in
        // parentheses and a fixed suffix, and confirming calls mViewModel.unbindWechat through
        // onUnbindWechatClick.
        if (hasWechat) {
            SensorDataAnalytics.trackEvent("我的","我的_设置_微信解绑");
            String message = getString(R.string.mine_module_settings_unbind_wechat_content);
            message += "(" + wechatNick + ")";
            message += "微信登录";
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.mine_module_settings_unbind_wechat_title),
                    message, getString(R.string.dialog_desc_cancel),
                    getString(R.string.mine_module_settings_unbind),
                    this::onUnbindWechatClick);
        } else {
            SensorDataAnalytics.trackEvent("我的","我的_设置_微信绑定");
            // The listener is registered before login starts, so the auth code comes back to
            // onWxAuthCode on this fragment.
            bindingWechat = false;
            AppInstance.getInstance().setWxLoginListener(this);
            AppInstance.getInstance().loginWithWeixin(mActivity);
        }
    }

    private void onUnbindWechatClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {
            SensorDataAnalytics.trackEvent("我的","设置_微信解绑_确定");
            mViewModel.unbindWechat();
        }else {
            SensorDataAnalytics.trackEvent("我的","设置_微信解绑_取消");
        }
    }

    private void onBindWechatErrorClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            // bindingWechat is set for this retry only; bindWechat clears it before a fresh bind.
            // The listener registered in bindWechat is reused.
            bindingWechat = true;
            AppInstance.getInstance().loginWithWeixin(mActivity);
        }
    }

    private void onUnbindPhoneClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            SensorDataAnalytics.trackEvent("我的","设置_手机解绑_确定");
            mViewModel.unbindPhone();
        }else {
            SensorDataAnalytics.trackEvent("我的","设置_手机解绑_取消");
        }
    }

    public final void bindPhone() {
        // Unbound means empty or failing local validation. For example, an empty phoneNumber opens
        // the bind mobile screen, while a valid stored number shows the unbind confirmation, whose
        // OK button calls mViewModel.unbindPhone.
        if (TextUtils.isEmpty(phoneNumber) || !DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            // 绑定手机
            SensorDataAnalytics.trackEvent("我的","我的_设置_手机绑定");
            Router.getInstance().build("mine_module_bind_mobile_fragment").navigation(getNavController());
        } else {
            // 解绑手机
            SensorDataAnalytics.trackEvent("我的","我的_设置_手机解绑");
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.mine_module_settings_unbind_phone_title),
                    getString(R.string.mine_module_settings_unbind_phone_content), getString(R.string.dialog_desc_cancel),
                    getString(R.string.mine_module_settings_unbind),
                    this::onUnbindPhoneClick);
        }
    }


    @Override
    public void onWxAuthCode(String authCode) {
        // Callback from the WeChat login started in bindWechat or onBindWechatErrorClick. The
        // bindingWechat value set by whichever started it travels with the code, so the view model
        // can tell a first bind from a confirmed rebind.
        mViewModel.bindWechat(authCode, bindingWechat);
    }
}
