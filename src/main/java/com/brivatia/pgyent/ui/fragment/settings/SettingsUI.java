package com.brivatia.pgyent.ui.fragment.settings;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.interfaces.IWXLoginListener;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.LoginUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.wxapi.WXEntryActivity;
import com.zhouyou.http.exception.ApiException;

import com.vpnapp.ent.databinding.SettingsBinding;
import com.vpnapp.ent.dialog.DialogUtils;
import com.vpnapp.ent.wechat.WechatAuthManager;
import e.a.s.b_2;

import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingsUI extends BaseEntMvvmFragment<SettingsBinding, SettingsViewModel> implements IWXLoginListener {

    public String wechatNick;
    public boolean hasWechat;
    public String phoneNumber;
    public boolean bindingWechat = false;
    /**
     * Static, so both values outlive this fragment instance. onResume clears hasBindError after
     * one read; pendingMobile is the number stored after a bind succeeds, or after code 204.
     */
    public static boolean hasBindError;
    public static String pendingMobile;

    @Override
    public void initView(View rootView) {
        // The cast assumes the title's left layout sits in a ConstraintLayout; any other parent
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.layoutTitle.llLeftLayout.getLayoutParams();
        // Push the title's left layout below the status bar by exactly its height, so it does not
        // sit under the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.layoutTitle.llLeftLayout.setLayoutParams(layoutParams);
        mBinding.layoutTitle.llLeftLayout.requestLayout();

        hasWechat = SPUtils.getBoolean("HAS_WECHAT",false,mActivity);
        wechatNick = SPUtils.getString("WECHAT_NICK","");
        // If there is no WeChat binding or no nick, the row keeps its layout text here; only
        // refreshCallback writes the placeholder.
        if (hasWechat && !TextUtils.isEmpty(wechatNick)) {
            mBinding.tvWechatNick.setText(wechatNick);
        }
        // 读取存储的登录后自动连接组网状态
        boolean hasAutoLogin = SPUtils.getBoolean("KEY_AUTO_CONNECT_VPN", false);
        mBinding.switchAutoConnectVpn.setChecked(hasAutoLogin);
        // The listener is attached after setChecked, so restoring the saved state neither rewrites
        // the preference nor sends an analytics event.
        mBinding.switchAutoConnectVpn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.putBoolean("KEY_AUTO_CONNECT_VPN", isChecked);
            SensorDataAnalytics.sendSensorEvent("我的-设置页",
                    "我的_设置_登录连接组网开关",
                    isChecked ? "开启" : "关闭");
        });

        mBinding.btnSettingLogout.setOnClickListener(this::onLogoutClick);
        mBinding.layoutAccount.setOnClickListener(this::onAccountClick);
        mBinding.layoutTitle.llLeftLayout.setOnClickListener(this::onBackClick);
        mBinding.llWechat.setOnClickListener(this::onWechatClick);
        mBinding.llPhone.setOnClickListener(this::onPhoneClick);
        mBinding.llPassword.setOnClickListener(this::onPasswordClick);
        mBinding.llHistoryDevice.setOnClickListener(this::onHistoryDeviceClick);
        // Observers are bound to the fragment's lifecycle with this as owner, not to the view's.
        mViewModel.getWechatUnbindEvent().observe(this, this::onWechatStateChanged);
        mViewModel.getPhoneUnbindEvent().observe(this, this::onPhoneUnbound);
        mViewModel.getLoginExpiredEvent().observe(this, this::onLoginExpired);
        String vpnID = SPUtils.getString("sp_vpn_id","");
        mBinding.tvAccount.setText(vpnID);
        // 微信
        mViewModel.getWechatBindEvent().observe(this, this::onWechatNickUpdated);
        mViewModel.getWechatBindErrorEvent().observe(this, this::onWechatUnbindError);
        // 手机号
        mViewModel.getPhoneBindEvent().observe(this, this::onMobileSaved);
        mViewModel.getPhoneBindErrorEvent().observe(this, this::onMobileSaveError);

        // Must stay paired with the unregister in onDestroy, or the manager keeps calling back
        // into a destroyed fragment.
        ObserverManager.registerObserver("REFRESH_SETTINGS_PAGE_BROADCAST", refreshCallback);
    }

    /**
     * Code 204 takes the same path as success: pendingMobile is stored and shown. Every other
     * error, API or not, only shows a toast.
     */
    private void onMobileSaveError(Throwable e) {
        if (e instanceof ApiException) {
            final ApiException exception = (ApiException) e;
            if (exception.getCode() == 204) {
                SPUtils.putString("SP_MOMILE", pendingMobile);
                phoneNumber = pendingMobile;
                // Mask and show the number only if it is non-empty and passes local validation;
                // otherwise the row keeps its previous text.
                if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
                    mBinding.tvPhone.setText(DataUtils.maskPhoneNum(phoneNumber));
                }
            } else {
                showToast(2131755121);
            }
        } else {
            showToast(2131755121);
        }
    }

    private void onMobileSaved(Boolean event) {
        if (!event) return;
        SPUtils.putString("SP_MOMILE", pendingMobile);
        phoneNumber = pendingMobile;
        if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            mBinding.tvPhone.setText(DataUtils.maskPhoneNum(phoneNumber));
        }
    }

    @Override
    public Class<SettingsViewModel> onBindViewModel() {
        return SettingsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(SettingsViewModel.class, SettingsModel.class);
    }

    @Override
    public int onBindLayout() {
        return 2131427461;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("REFRESH_SETTINGS_PAGE_BROADCAST", refreshCallback);
    }

    /**
     * Unlike initView and onResume, this resets both rows to the placeholder when nothing valid is
     * stored.
     */
    public ObserCallback refreshCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            hasWechat = SPUtils.getBoolean("HAS_WECHAT",false,mActivity);
            wechatNick = SPUtils.getString("WECHAT_NICK","");
            if (hasWechat && !TextUtils.isEmpty(wechatNick)) {
                mBinding.tvWechatNick.setText(wechatNick);
            }else {
                mBinding.tvWechatNick.setText(2131755938);
            }
            //手机号
            phoneNumber = SPUtils.getString("SP_MOMILE", "");
            if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
                mBinding.tvPhone.setText(DataUtils.maskPhoneNum(phoneNumber));
            } else {
                mBinding.tvPhone.setText(2131755938);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a number saved while another screen was open shows on
        // return. An empty value does not clear the row.
        phoneNumber = SPUtils.getString("SP_MOMILE", "");
        if (!TextUtils.isEmpty(phoneNumber) && DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            mBinding.tvPhone.setText(DataUtils.maskPhoneNum(phoneNumber));
        }

        if (hasBindError) {
            // Cleared before the stored message is read, so the flag is used once even if the
            // message is empty.
            hasBindError = false;
            String exceptionStr = SPUtils.getString("BANDING_PHONE_ERROR_MSG", "");
            if (!TextUtils.isEmpty(exceptionStr)) {
                // Only the token is kept for the confirm click; vpnid is only shown in the
                // message.
                final String token = JsonUtils.parseResultString(exceptionStr, "token");
                final String vpnid = JsonUtils.parseResultString(exceptionStr, "vpnid");
                String message = getString(2131755122, vpnid);
                message += getString(2131755131);
                DialogUtils.showBindErrorDialog(mActivity, getString(2131755387), message, getString(2131755231), getString(2131755237), false,
                        v -> onBindErrorClick(token, v));
            }
        }
    }

    private void onBindErrorClick(String token, View v) {
        int id = v.getId();
        if (id == R.id.ll_sys_confirm_confirm_id) {
            // Retries the bind with the same pendingMobile plus the token from the stored error
            // message.
            mViewModel.bindPhone(pendingMobile, token);
        }
    }

    private void onVpnInfoError(Throwable e) throws Exception {
        LogUtils.i(BaseFragment.TAG, "getvpninfo error msg = " + e.getMessage());
        DialogUtils.showConfirmDialog(mActivity, getString(2131755387), getString(2131755222), getString(2131755231), getString(2131755237), null);
    }

    /**
     * true opens a confirm dialog with no click handler; false goes on to the bind or unbind phone
     * flow.
     */
    private void onUnbindCheck(Boolean can) throws Exception {
        if (can) {
            DialogUtils.showConfirmDialog(mActivity, getString(2131755387), getString(2131755222), getString(2131755231), getString(2131755237), null);
        } else {
            // 手机绑定流程
            bindPhone();
        }
    }

    private void onLoginExpired(Boolean expired) {
        if (expired) {
            DialogUtils.showLoginExpiredDialog(this);
        }
    }

    private void onPhoneUnbound(Boolean unbound) {
        if (unbound) {
            mBinding.tvPhone.setText(2131755938);
            SPUtils.putString("SP_MOMILE", "");
            phoneNumber = "";
        }
    }

    private void onWechatUnbindError(Throwable error) {
        if (error instanceof ApiException) {
            handleBindWechatException((ApiException) error);
        } else {
            showToast(2131755121);
        }
    }

    private void onWechatNickUpdated(Boolean updated) {
        if (updated) {
            hasWechat = SPUtils.getBoolean("HAS_WECHAT",false,mActivity);
            wechatNick = SPUtils.getString("WECHAT_NICK","");
            mBinding.tvWechatNick.setText(SPUtils.getString("WECHAT_NICK",""));
        }
    }

    private void onWechatStateChanged(Boolean unbound) {
        if (unbound) {
            hasWechat = SPUtils.getBoolean("HAS_WECHAT",false,mActivity);
            mBinding.tvWechatNick.setText(2131755938);
        }
    }

    private void onHistoryDeviceClick(View view) {
        if (!isNetworkConnected()) {
            return;
        }
        SensorDataAnalytics.sendSensorEvent("我的","我的_设置_历史登录设备");
        navigation(R.id.action_settings_to_history);
    }

    private void onPasswordClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的","我的_设置_修改密码");
        navigation(R.id.action_settings_to_modify_password);
    }

    private void onPhoneClick(View view) {
        // The subscription is handed to the view model through accept. It is not stored in this
        // fragment.
        b_2 disposable = mViewModel.getWechatAuthObservable()
                .Z(this::onUnbindCheck, this::onVpnInfoError);
        mViewModel.accept(disposable);
    }

    private void onWechatClick(View view) {
        bindWechat();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onAccountClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的","我的_设置_我的帐号");
        navigation(R.id.action_settings_to_my_account);
    }

    private void onLogoutClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的","我的_设置_退出帐号");
        DialogUtils.showLogoutConfirmDialog(mActivity, this::onLogoutConfirmClick);
    }

    private void onLogoutConfirmClick(View v) {
        int id = v.getId();
        // Any click on a view other than this id is logged as cancel.
        if (id == 2131231792) {
            SensorDataAnalytics.sendSensorEvent("我的","设置_退出帐号_确定");
            logout();
        }else {
            SensorDataAnalytics.sendSensorEvent("我的","设置_退出帐号_取消");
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
        LoginUtils.doLogoutOperate = true;
        LoginUtils.doLogout(this);
    }

    /**
     * Only used for errors from the WeChat bind request.
     */
    public final void handleBindWechatException(ApiException apiException) {
        switch (apiException.getCode()) {
            case 202002:
                try {
                    // Code 202002 expects the exception message to be JSON with a "vpnid" field.
                    // If parsing fails, the error is only logged and no dialog or toast appears.
                    JSONObject jsonObject = new JSONObject(apiException.getMessage());
                    String vpnID = jsonObject.getString("vpnid");
                    String desc = getString(2131755123, DataUtils.maskUID(vpnID));
                    desc += getString(2131755131);
                    DialogUtils.showBindErrorDialog(mActivity, getString(2131755387), desc, getString(2131755231), getString(2131755237), false, this::onBindWechatErrorClick);
                } catch (Exception e) {
                    LogUtils.e(BaseFragment.TAG + ">>>handleBindWechatException : " + e.getLocalizedMessage());
                }
                break;
            case 401002:
                DialogUtils.showLoginExpiredDialog(this);
                break;
            case 401003:
                showToast(2131756036);
                break;
            default:
                showToast(2131755121);
                break;
        }
    }

    /**
     * With a binding, confirm the unbind; the message shows the current nick, which may be empty.
     * Without one, start WeChat login.
     */
    public final void bindWechat() {
        if (hasWechat) {
            SensorDataAnalytics.sendSensorEvent("我的","我的_设置_微信解绑");
            String message = getString(2131755221);
            message += "(" + wechatNick + ")";
            message += "微信登录";
            DialogUtils.showConfirmDialog(mActivity, getString(2131755220),
                    message, getString(2131755231),
                    getString(2131755217),
                    this::onUnbindWechatClick);
        } else {
            SensorDataAnalytics.sendSensorEvent("我的","我的_设置_微信绑定");
            // The listener is registered before login starts, so the auth code comes back to
            // onWXLoginCallBack on this fragment.
            WXEntryActivity.setLoginListener(this);
            WechatAuthManager.getInstance().startLogin(mActivity);
        }
    }

    private void onUnbindWechatClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_sys_confirm_confirm_id) {
            SensorDataAnalytics.sendSensorEvent("我的","设置_微信解绑_确定");
            mViewModel.unbindWechat();
        }else {
            SensorDataAnalytics.sendSensorEvent("我的","设置_微信解绑_取消");
        }
    }

    private void onBindWechatErrorClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_sys_confirm_confirm_id) {
            // Only this line sets bindingWechat, and nothing shown resets it, so later binds from
            // this instance also send true. The listener registered in bindWechat is reused.
            bindingWechat = true;
            WechatAuthManager.getInstance().startLogin(mActivity);
        }
    }

    private void onUnbindPhoneClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_sys_confirm_confirm_id) {
            SensorDataAnalytics.sendSensorEvent("我的","设置_手机解绑_确定");
            mViewModel.unbindPhone();
        }else {
            SensorDataAnalytics.sendSensorEvent("我的","设置_手机解绑_取消");
        }
    }

    /**
     * An empty or locally invalid number counts as unbound and opens the bind page; a valid one
     * asks to confirm the unbind.
     */
    public final void bindPhone() {
        if (TextUtils.isEmpty(phoneNumber) || !DataUtils.phoneNumberLocalValidate(phoneNumber)) {
            // 绑定手机
            SensorDataAnalytics.sendSensorEvent("我的","我的_设置_手机绑定");
            navigation(R.id.action_settings_to_bind_phone);
        } else {
            // 解绑手机
            SensorDataAnalytics.sendSensorEvent("我的","我的_设置_手机解绑");
            DialogUtils.showConfirmDialog(mActivity, getString(2131755218),
                    getString(2131755219), getString(2131755231),
                    getString(2131755217),
                    this::onUnbindPhoneClick);
        }
    }


    @Override
    public void onWXLoginCallBack(String authCode) {
        // bindingWechat is sent as isUnBoundStage; it is false unless the 202002 dialog was
        // confirmed.
        mViewModel.bindWechat(authCode, bindingWechat);
    }
}
