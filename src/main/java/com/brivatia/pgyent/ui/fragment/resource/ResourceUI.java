/*
 * Drives the home screen that connects and disconnects the VPN, lists resource items and opens
 * network resources such as Samba shares and web or FTP links. VPN state arrives as string
 * messages through ObserverManager: vpnStatusObserver handles service events, and
 * connectFailureObserver handles start-request errors. Both update the shared
 * "HOME_VPN_CONNECT_STATE" preference and move the MotionLayout, and its completion callback then
 * applies the connected or disconnected UI. A 15-second handler timeout guards each connect
 * attempt, and a 30-second Rx countdown re-triggers the connect button after an unrequested stop.
 * Static flags carry stop, logout and exceed decisions across callbacks, and onDestroy releases
 * the observers, the handler, the countdown and the network receiver.
 */
package com.brivatia.pgyent.ui.fragment.resource;

import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IFragmentItemClickRefresh;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DownloadManager;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.appcommon.utils.VpnNetworkHelper;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.basevpn.R;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.LogManager;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.bean.UserPolicy;
import com.brivatia.pgyent.ui.MainActivity;
import com.brivatia.resource.adapter.ResourceAdapter;
import com.brivatia.resource.bean.NetResourceBean;
import com.brivatia.resource.bean.ResourceMultiEnpty;
import com.brivatia.resource.receiver.NetworkReceiver;
import com.brivatia.smbj.SmbConnect;
import com.brivatia.smbj.bean.SmbDevice;
import com.brivatia.smbj.interfaces.ISmbConnectFailListener;
import com.brivatia.vpnmanager.VPNManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhouyou.http.exception.ApiException;

import app.core.client.databinding.FragmentResourceBinding;
import app.dialog2.LogcatDialogs;
import app.dialog2.SmbDialogs;
import app.network.NetworkChangeListener;
import app.ui.decor.OffsetDecoration;
import app.ui.dialog.PrivacyPolicyDialog;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ResourceUI extends BaseEntMvvmFragment<FragmentResourceBinding, ResourceViewModel>
        implements IFragmentItemClickRefresh, NetworkChangeListener {

    /**
     * Created in initView; it carries the what 1002 connect timeout and the delayed connect,
     * toggle and reconnect callbacks.
     */
    public Handler handler;
    /**
     * Built in initView over resourceItems; later data replaces its contents through setNewData.
     */
    public ResourceAdapter adapter;
    public List<ResourceMultiEnpty> resourceItems = new ArrayList<>();
    /**
     * Set when a stop is deliberate (switch turned off, or error code 10001) and cleared by
     * onVpnConnectSuccessUi. While set, a stop broadcast does not start the reconnect countdown,
     * and a regained network does not auto-click connect.
     */
    public static boolean stopRequested;
    /**
     * Records that a forced logout arrived while the fragment was not resumed; onResume consumes
     * it when LoginUtils.pendingType is non-zero.
     */
    public static boolean pendingLogout;
    /**
     * Set by showExceedState; once true, every later stop broadcast is ignored so the disabled
     * button and the exceed message stay on screen.
     */
    public static boolean exceedLimit;
    public NetworkReceiver networkReceiver;
    /**
     * Subscription of the running reconnect countdown, assigned in onSubscribe; connectVpn and
     * onDestroy hand it to SubscribeUtils.disposable.
     */
    public Disposable countdownDisposable;
    public SmbConnect smbConnect;
    /**
     * Start value of the countdown; the interval emits countdownSeconds + 1 ticks, so 30 gives 30,
     * 29, … 0.
     */
    public int countdownSeconds = 30;

    /**
     * Dispatches on obj[0], the event name posted under "VPN_SERVICE_STATUS_CHANGE"; some events
     * carry a payload in obj[1].
     */
    public ObserCallback vpnStatusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            if (obj != null) {
                switch ((String) obj[0]) {
                    case "BROADCAST_VPNSERVICE_DO_RECONNECT":
                        // Goes through the same click listener as a user tap, so connectVpn's
                        // guards still apply.
                        mBinding.connectButton.performClick();
                        break;
                    case "broadcast_vpnservice_onstop":
                        if (exceedLimit) {
                            return;
                        }
                        // Cancels the 15-second connect timeout, because the attempt has already
                        // ended.
                        handler.removeMessages(1002);
                        ObserverManager.sendMessage("DISCONNECT_VPN", TAG);
                        mBinding.connectButton.reset();
                        SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                        if (isVisible()) mBinding.motionLayout.transitionToStart();
                        mBinding.tvVpnDesc.setText(R.string.vpn_tap_to_connect);
                        // An unrequested stop re-posts an event to this same observer, which
                        // starts the reconnect countdown; a deliberate stop (stopRequested) leaves
                        // the VPN off.
                        if (!stopRequested)
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                        break;
                    case "broadcast_vpnservice_onconnect":
                        handler.removeMessages(1002);
                        LogUtils.e(TAG, "resourceui vpn connect success!!");
                        SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", true);
                        if (isVisible()) mBinding.motionLayout.transitionToEnd();
                        break;
                    case "BROADCAST_VPNSERVICE_CONNECT_TOTAL_TIME":
                        // The payload is cast to a primitive long, so the sender must box a Long
                        // in obj[1].
                        long totaltime = (long) obj[1];
                        mBinding.tvConnectTime.setText(DateUtils.secToTime(totaltime));
                        break;
                    case "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL":
                        // Any current countdown is passed to SubscribeUtils.disposable first; a
                        // new countdown starts only if none is still live, otherwise the event is
                        // posted again.
                        SubscribeUtils.disposable(countdownDisposable);
                        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
                            startReconnectCountdown();
                        } else {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                        }
                        break;
                    case "VPN_CONNECT_FAILURE_REMOVE_OUT_NET":
                        // Disposal is wrapped so that an exception from it cannot stop the UI from
                        // switching to the no-network state below.
                        try {
                            SubscribeUtils.disposable(countdownDisposable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_NO_NETWORK_TO_JOIN");
                        SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                        if (isVisible()) mBinding.motionLayout.transitionToStart();
                        showExceedState(R.string.vpn_no_network_to_join);
                        break;
                    case "VPN_CONNECT_FAILURE_RE_LOGIN_BY_PASS":
                        // The pendingType value (2 here, 1 for being pushed out by another login,
                        // 3 for code 403021) tells LoginUtils which logout reason applies; logging
                        // out is put off until onResume if the fragment is not resumed.
                        LoginUtils.pendingType = 2;
                        if (isResumed()) {
                            logoutCurrentFragment();
                        } else {
                            pendingLogout = true;
                        }
                        break;
                    case "VPN_CONNECT_FAILURE_RE_LOGIN_BY_EXTRUSION":
                        // 挤掉
                        LoginUtils.pendingType = 1;
                        if (isResumed()) {
                            logoutCurrentFragment();
                        } else {
                            pendingLogout = true;
                        }
                        break;
                    case "VPN_CONNECT_FAILURE_VERSON_NOT_MATCH":
                        // 版本不一致
                        showToast(R.string.vpn_connect_version_mismatch);
                        // Routed through onClickDispatch to toggleVpnSwitch, which acts on the
                        // switch's checked state 200 ms later.
                        mBinding.swvpn.performClick();
                        break;
                    case "VPN_CONNECT_FAILURE_STATUS_CLOSE":
                        // Stores control state 2; connectFailureObserver treats any value other
                        // than 1 as "network closed".
                        SPUtils.putInt("VPN_CONTROL_STATE", 2);
                        handler.removeMessages(1002);
                        ObserverManager.sendMessage("DISCONNECT_VPN", TAG);
                        mBinding.connectButton.reset();
                        SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                        if (isVisible()) mBinding.motionLayout.transitionToStart();
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_STATE_CLOSE");
                        showExceedState(R.string.vpn_network_closed);
                        break;
                }
            }
        }
    };

    /**
     * Handles errors from the VPN start request. obj[0] must be a Throwable, and the connect
     * timeout and the loading button are always reset first.
     */
    public ObserCallback connectFailureObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            handler.removeMessages(1002);
            mBinding.connectButton.reset();
            Throwable throwable = (Throwable) obj[0];
            if (throwable instanceof ApiException) {
                // The stored status string becomes an int; a status of 2 (disabled) is checked
                // before the control state, so it wins even when VPN_CONTROL_STATE is 1.
                int vpnStatus = StringUtils.string2Int(SPUtils.getString("SP_VPN_STATUS", ""));
                int state = SPUtils.getInt("VPN_CONTROL_STATE", 0);
                if (vpnStatus == 2) {
                    // 禁用
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_FORBIDEN");
                    showExceedState(R.string.vpn_service_forbidden);
                } else if (state != 1) {
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_STATE_CLOSE");
                    showExceedState(R.string.vpn_network_closed);
                } else {
                    ApiException apiException = (ApiException) throwable;
                    switch (apiException.getCode()) {
                        case 403021:
                            LoginUtils.pendingType = 3;
                            if (isResumed()) {
                                logoutCurrentFragment();
                            } else {
                                pendingLogout = true;
                            }
                            break;
                        case 10001:
                            // Set before the stop broadcast, so the onstop handler skips the
                            // reconnect countdown for this error.
                            stopRequested = true;
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                            break;
                        case 400034:
                            // Code 400034 splits on the stored "expiredays": a positive value,
                            // such as "5", shows "no network to join", while 0 or an unparsable
                            // value shows "service expired".
                            int expireDays = StringUtils.string2Int(SPUtils.getString("expiredays", ""));
                            if (expireDays > 0) {
                                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_NO_NETWORK_TO_JOIN");
                                showExceedState(R.string.vpn_no_network_to_join);
                            } else {
                                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_EXCEED");
                                showExceedState(R.string.vpn_service_expired);
                            }
                            break;
                        default:
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                            handleApiException(apiException);
                            break;
                    }
                }
            } else {
                // Errors that are not ApiException only show a generic toast; the VPN state
                // messages are left unchanged.
                showToast(R.string.device_confirm_dialog_prefix);
            }
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.fragment_resource_ui;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<ResourceViewModel> onBindViewModel() {
        return ResourceViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers ResourceModel with the shared factory so that ResourceViewModel can be created
        // with it.
        return AppViewModelFactory.getInstance().register(ResourceViewModel.class, ResourceModel.class);
    }

    @Override
    public void initView(View view) {
        // Must exist before the observers are registered and before any delayed post below, since
        // every one of those paths uses handler.
        handler = new Handler(this::onHandlerMessage);

        mBinding.motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                if (mBinding.connectButton.getVisibility() == View.VISIBLE) {
                    onVpnConnectFailure();
                } else {
                    onVpnConnectSuccessUi();
                }
            }
        });

        // Both the connect button and the VPN switch share one listener, which dispatches by view
        // id.
        RxView.clickThrottle((RxView.Action1<View>) this::onClickDispatch, mBinding.connectButton, mBinding.swvpn);

        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusObserver);
        ObserverManager.registerObserver("START_VPN_CONNECT_REQUEST_FAILURE", connectFailureObserver);

        // resourceItems belongs to the fragment instance, so it is emptied when the view is built
        // again before a new adapter wraps it.
        if (resourceItems.size() > 0) resourceItems.clear();
        adapter = new ResourceAdapter(resourceItems);
        // The adapter is created before loading, because the LiveData observers set up in
        // initViewObservable write into it.
        mViewModel.loadResources();
        // 不滚动的LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.addItemDecoration(new OffsetDecoration(12, mActivity));
        adapter.setOnResourceItemClickListener(this::onToolItemClick);
        adapter.setOnItemClickListener(this::onAdapterItemClick);

        registerNetworkReceiver();
        NetworkReceiver.setListener(this);

        if (isNetworkConnected()) {
            // The stored "HAS_NER_VERSION" flag is removed before each upgrade check on a
            // connected network.
            SPUtils.remove("HAS_NER_VERSION", getActivity());
            DownloadManager.checkUpgrade(getActivity(), true, mView, AppInstance.getInstance().getAppKey());
        }

        // A pending privacy policy is cleared after it is read, so the dialog shows once; logging
        // and auto-connect then wait for the agree button.
        UserPolicy authInfo = AppInstance.getInstance().getUserPolicy();
        if (authInfo != null) {
            AppInstance.getInstance().setUserPolicy(null);
            PrivacyPolicyDialog.showPrivacyPolicyDialog(mActivity, authInfo, v -> onPrivacyDialogClick(authInfo, v));
        } else {
            initVisitorLog();
            // With no policy to accept, file logging starts at once and a first connect attempt
            // runs one second later.
            handler.postDelayed(this::retryConnectVpnDelayed, 1000);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // setResourceItems and onResourceLoadError both depend on the adapter that initView
        // created.
        mViewModel.getResourceLiveData().observe(this, this::setResourceItems);
        mViewModel.getErrorLiveData().observe(this, this::onResourceLoadError);
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        // A null NetworkInfo is ignored, so a broadcast with no active network triggers nothing
        // here.
        if (networkInfo == null) return;
        String typeName = networkInfo.getTypeName();
        switch (networkInfo.getState()) {
            case CONNECTED:
                // A regained non-VPN network clicks connect after 2 s, unless the user stopped the
                // VPN; a VPN network coming up is skipped, since that is this app's own tunnel.
                if (!typeName.equals("VPN") && handler != null && !stopRequested) {
                    handler.postDelayed(this::triggerConnectClick, 2000);
                }
                break;
            case DISCONNECTED:
                // Only a lost Wi-Fi or mobile link tears the VPN down: a live tunnel is closed,
                // and otherwise a stop event is sent so the UI resets.
                if (typeName.equals("WIFI") || typeName.equals("MOBILE")) {
                    if (VpnNetworkHelper.isVpnActive(mActivity)) {
                        VPNManager.getInstance().closeVpnService(mActivity);
                    } else {
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                    }
                    mBinding.tvVpnStatus.setText(R.string.vpn_status_not_connected);
                    mBinding.tvConnectTime.setText("");
                }
                break;
        }
    }

    private void onClickDispatch(View view) {
        int id = view.getId();
        if (id == R.id.connectButton) {
            connectVpn();
        } else if (id == R.id.swvpn) {
            // The switch is read 200 ms after the click, by toggleVpnSwitch, rather than at once.
            handler.postDelayed(this::toggleVpnSwitch, 200);
        }
    }

    /**
     * Only what 1002 is handled: the connect attempt that connectVpn scheduled 15 s earlier is
     * treated as timed out. Returning false also lets the Handler's own handleMessage run.
     */
    private boolean onHandlerMessage(Message message) {
        switch (message.what) {
            case 1002:
                //tips:连接VPN超时重置
                LogUtils.i(TAG, "connect vpn overtime");
                mBinding.connectButton.reset();
                VPNManager.getInstance().closeVpnService(mActivity);
                break;
        }
        return false;
    }

    @Override
    public void onItemClickRefresh() {
        if (getActivity() != null) {
            if (SPUtils.getBoolean("HOME_VPN_CONNECT_STATE", false) && VpnNetworkHelper.isVpnActive(mActivity)) {
                if (mBinding.connectButton.getVisibility() == View.VISIBLE) {
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", true);
                    if (isVisible()) mBinding.motionLayout.transitionToEnd();
                }
            } else {
                if (mBinding.connectButton.getVisibility() == View.GONE) {
                    mBinding.connectButton.reset();
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                    if (isVisible()) mBinding.motionLayout.transitionToStart();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "resource ui onresume method");
        // A forced logout that was deferred while paused is carried out here; pendingType must
        // still be set, so a logout that was already reset is skipped.
        if (pendingLogout && LoginUtils.pendingType != 0) {
            pendingLogout = false;
            logoutCurrentFragment();
        }
        // The label shows the stored memo, and falls back to the VPN id when the memo is empty.
        String vpnId = SPUtils.getString("SP_MEMO", "");
        if (TextUtils.isEmpty(vpnId)) {
            vpnId = SPUtils.getString("sp_vpn_id", "");
        }
        String memoStr = getString(R.string.vpn_id_prefix) + vpnId;
        mBinding.tvVpnId.setText(memoStr);
        onItemClickRefresh();
    }

    private void setResourceItems(List<ResourceMultiEnpty> resourceItems) {
        adapter.setNewData(resourceItems);
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        ResourceMultiEnpty resourceMultiEnpty = (ResourceMultiEnpty) adapter.getItem(position);
        // Item type 0 is only tracked; type 1 also opens a dialog with the title and content of
        // the entry.
        if (resourceMultiEnpty.getItemType() == 0) {
            SensorDataAnalytics.trackEvent("控制台", "控制台_消息_查看");
        } else if (resourceMultiEnpty.getItemType() == 1) {
            SensorDataAnalytics.trackEvent("控制台", "控制台_公告_查看");
            LogcatDialogs.showNormalInfoDialog(mActivity, resourceMultiEnpty.getMsgInfoTitle(), resourceMultiEnpty.getMsgContent());
        }
    }

    private void onPrivacyDialogClick(UserPolicy policy, View view) {
        if (view.getId() == R.id.agree) {
            // Storing the agreed update time of the policy comes before starting logging and the
            // delayed connect, the same sequence initView uses when no policy is pending.
            SPUtils.putLong("LOCAL_PRIVACY_TIME", policy.getAgreeUpdateTime());
            initVisitorLog();
            handler.postDelayed(this::retryConnectVpnDelayed, 1000);
        } else if (view.getId() == R.id.postLayout) {
            // Declining closes the VPN service and finishes the hosting activity.
            VPNManager.getInstance().closeVpnService(mActivity);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    public final void onToolItemClick(View view, ResourceMultiEnpty resourceMultiEnpty, int position) {
        // Every tool action needs a network connection; without one the click is ignored.
        if (!isNetworkConnected()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_net_more://更多
                SensorDataAnalytics.trackEvent("控制台", "控制台_网络资源_更多");
                navigation(R.id.resource_module_net_resource_fragment);
                break;
            case R.id.samba_layout:
                SensorDataAnalytics.trackEvent("控制台-Samba", "控制台_常用工具_Samba传输");
                navigation(R.id.resource_module_samba_fragment);
                break;
            case R.id.login_bg:
                SensorDataAnalytics.trackEvent("控制台", "控制台_最近登录");
                navigation(R.id.mine_module_device_manager_fragment);
                break;
            case R.id.diagnose_layout:
                SensorDataAnalytics.trackEvent("控制台-网络诊断", "控制台_常用工具_网络诊断");
                navigation(R.id.resource_module_check_net_fragment);
                break;
            case R.id.log_layout:
                SensorDataAnalytics.trackEvent("控制台-上传日志", "控制台_常用工具_上传日志");
                LogcatDialogs.showCopyLogDialog(mActivity, this::onUploadLogClick);
                break;
            case R.id.dns_layout:
                SensorDataAnalytics.trackEvent("控制台-DNS配置", "控制台_常用工具_DNS配置");
                navigation(R.id.resource_module_dns_settings_fragment);
                break;
            case R.id.resource_container://设备
                // position indexes the item's own data list, not the adapter, and the entry must
                // be a NetResourceBean.
                NetResourceBean data = (NetResourceBean) resourceMultiEnpty.getData().get(position);
                // Schemes are compared in lower case, so "SMB" also opens a Samba session instead
                // of a URL.
                if (data.getScheme().toLowerCase().equals("smb")) {
                    connectSmb(data);
                    return;
                }
                String url = data.getScheme() + "://" + data.getIp() + ":" + data.getPort() + data.getUri();
                // Schemes starting with "ftp" open in the in-app web view; all other schemes go to
                // an external browser.
                if (data.getScheme().toLowerCase().startsWith("ftp")) {
                    WebViewUtils.navigateToWebView(url, mView);
                } else {
                    WebViewUtils.openExternalUrl(url, mActivity);
                }
                break;
        }
    }

    /**
     * Maps server error codes to user actions: codes 401001 and 401005 clear the token, 401002
     * asks the user to log in again, 400035 offers help about the member limit, and 400057 reports
     * an id that is already bound.
     */
    public final void handleApiException(ApiException ex) {
        switch (ex.getCode()) {
            case 401001:
                showToast(R.string.password_error_relogin);
                LoginUtils.logoutClearToken(this);
                break;
            case 401005:
                showToast(R.string.password_error_relogin);
                LoginUtils.logoutClearToken(this);
                break;
            case 401002:
                DialogUtils.showReloginDialog(this);
                break;
            case 400035:
                String title = getString(R.string.dialog_title_tip);
                String message = getString(R.string.network_member_limit_reached);
                String btnCancel = getString(R.string.no_thanks);
                String btnConfirm = getString(R.string.contact_manager);
                // Only the dialog's tv_ok button opens the help page, in onHelpClick.
                DialogUtils.showDoubleDialogOptionalContent(mActivity, title, message, btnCancel, btnConfirm, v -> onHelpClick(v));
                break;
            case 400057:
                try {
                    // The error message must be JSON; if parsing fails the exception is only
                    // logged and no dialog appears.
                    JSONObject jsonObject = new JSONObject(ex.getMessage());
                    JsonUtils.parseJsonString(jsonObject, "vpnid");
                    message = getString(R.string.vpn_id_bound_already);
                    DialogUtils.showSingleDialog(mActivity, getString(R.string.login_failed_title), message, getString(R.string.dialog_confirm), v -> onLogoutClick(v));
                } catch (Exception e) {
                    LogUtils.e(TAG, "handleRouterLoginException: " + e.getLocalizedMessage());
                }
                break;
            default:
                showToast(R.string.device_confirm_dialog_prefix);
                LogUtils.e(ex.getMessage());
                break;
        }
    }

    private void onHelpClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            WebViewUtils.redirectUrl("http://service.vendor.example/question/5462.html", mActivity);
        }
    }

    private void onLogoutClick(View view) {
        LoginUtils.logoutClearToken(this);
    }

    public final void onUploadLogClick(View view) {
        switch (view.getId()) {
            //发送日志
            case R.id.view_share:
                List<File> fileList = new ArrayList<>();
                // Sharing needs the log file under the download directory; if it does not exist
                // nothing happens.
                String path = StorageUtils.getDownloadDir() + "/pgylog/PgyVisitorEnt.txt";
                File file = new File(path);
                if (file.exists()) {
                    fileList.add(file);
                    FileUtils.shareFiles(fileList, mActivity);
                }
                break;
            case R.id.view_feedback:
                LogcatDialogs.showUploadLogcatDialog(mActivity);
                break;
            case R.id.view_copy:
                //复制日志
                Observable.just(true).map(s -> {
                            StringBuilder stringBuilder = new StringBuilder();
                            try {
                                File file2 = new File(StorageUtils.getDownloadDir() + "/pgylog/", "PgyVisitorEnt.txt");
                                BufferedReader reader = new BufferedReader(new FileReader(file2));
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    stringBuilder.append(line).append('\n');
                                }
                                reader.close();
                            } catch (Exception e) {
                                LogUtils.e(TAG, e.getMessage());
                            }
                            return stringBuilder.toString();
                        }
                ).compose(SubscribeUtils.switchSchedulers()).subscribe(prepareContent -> {
                    copyToClipboard(prepareContent);
                }, throwable -> LogUtils.i(TAG, "copy failure msg = " + throwable.getMessage()));
                break;
        }
    }

    /**
     * Each guard returns silently: no network, a button disabled by showExceedState, or a VPN that
     * is both flagged and active all skip the attempt.
     */
    public final void connectVpn() {
        if (!isNetworkConnected()) return;
        if (!mBinding.connectButton.isEnabled()) return;
        //tips:VPN已经连接成功时不再重复连接
        if (SPUtils.getBoolean("HOME_VPN_CONNECT_STATE", false) && VpnNetworkHelper.isVpnActive(mActivity))
            return;
        // A pending reconnect countdown is dropped, so it cannot click connect again during this
        // attempt.
        SubscribeUtils.disposable(countdownDisposable);
        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_RECONNECT_LOADING");

        // The stored P2P member list is emptied before every new connection attempt.
        SPUtils.putStringList("P2P_MEMBER_LIST", new ArrayList<>());
        mBinding.tvReconnectTip1.setText("");
        mBinding.tvReconnectTip2.setText("");
        mBinding.tvReconnectTime.setText("");
        mBinding.tvVpnDesc.setText(R.string.vpn_connecting);
        mBinding.connectButton.startLoading();

        // Timeout message 1002 fires after 15 s unless onconnect, onstop, a start failure or the
        // status-close event removes it first.
        handler.sendEmptyMessageDelayed(1002, 15000L);
        VPNManager.getInstance().startVpnService(getActivity());
    }

    private void copyToClipboard(String content) throws Exception {
        UIUtils.copyMessage2Clipboard(mActivity, content);
        showToast(R.string.btn_view_help);
    }

    public final void registerNetworkReceiver() {
        // The null check keeps the receiver to a single registration; onDestroy unregisters it and
        // sets it back to null.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mActivity.registerReceiver(networkReceiver, filter);
        }
    }

    public void initVisitorLog() {
        String path = StorageUtils.getDownloadDir() + "/pgylog/PgyVisitorEnt.txt";
        // When BuildConfig.hasQ() is true the file logger starts without asking; otherwise it
        // starts only after storage permission is granted, and a denial leaves file logging off.
        if (BuildConfig.hasQ()) {
            LogManager.getDefault(path, "PgyEnt").init();
        } else {
            AndPermission.with(mActivity).runtime()
                    // Select permissions to apply
                    .permission(Permission.Group.STORAGE)
                    // Set up a result callback.
                    .onGranted(permissions -> {
                        //init write log
                        LogManager.getDefault(path, "PgyEnt")
                                .init();
                    }).onDenied(permissions -> {
                LogUtils.i(TAG, "user denie permissions !");
                // User denied permissions
            }).start();
        }
    }

    private void retryConnectVpnDelayed() {
        connectVpn();
    }

    /**
     * Shows the reconnect tips, then counts down once per second from countdownSeconds to zero,
     * and clicks connect at the end.
     */
    public final void startReconnectCountdown() {
        mBinding.tvVpnDesc.setText("");
        mBinding.tvReconnectTip1.setText(R.string.vpn_reconnect_tip_1);
        mBinding.tvReconnectTip2.setText(R.string.vpn_reconnect_tip_2);
        // take(countdownSeconds + 1) with the first tick at delay 0 gives 31 ticks, 0 to 30, which
        // map to 30 down to 0 remaining seconds.
        Observable.interval(0L, 1, TimeUnit.SECONDS).take(countdownSeconds + 1L).map(
                        aLong -> computeRemainingSeconds(aLong))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        // Ticks that arrive after disposal are dropped.
                        if (countdownDisposable != null && countdownDisposable.isDisposed())
                            return;
                        String currentTime = number + getString(R.string.vpn_reconnect_seconds_unit);
                        // Remaining time is also broadcast, with the text in the third argument,
                        // to other listeners of the status channel.
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_RECONNECT_TIME", currentTime);
                        // The seconds show only while the connect button is enabled and not
                        // hidden; otherwise the field is cleared.
                        if (mBinding.connectButton.isEnabled() && mBinding.connectButton.getVisibility() != View.GONE) {
                            mBinding.tvReconnectTime.setText(currentTime);
                        } else mBinding.tvReconnectTime.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // No stored VPN id means no reconnect. With no network, the countdown is
                        // asked to run again instead of clicking connect.
                        if (TextUtils.isEmpty(SPUtils.getString("sp_vpn_id", ""))) return;
                        if (!isNetworkConnected()) {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                            return;
                        }
                        mBinding.connectButton.performClick();
                    }
                });
    }

    private Long computeRemainingSeconds(Long aLong) throws Exception {
        // Tick n gives countdownSeconds - n, for example tick 12 gives 30 - 12 = 18.
        return countdownSeconds - aLong;
    }

    /**
     * Runs when the motion reaches the disconnected end: stops the title animation, unchecks the
     * switch, clears status and time, and reconciles with the real VPN state.
     */
    public final void onVpnConnectFailure() {
        if (mBinding.vpnAnimView.isAnimating()) {
            mBinding.vpnAnimView.cancelAnimation();
        }
        LogUtils.e(TAG, "resourceui vpn connect failure");
        mBinding.vpnAnimView.clearAnimation();
        mBinding.vpnAnimView.setImageDrawable(null);
        mBinding.swvpn.setChecked(false);
        mBinding.tvVpnStatus.setText(R.string.vpn_status_not_connected);
        mBinding.tvConnectTime.setText("");
        SensorDataAnalytics.trackEventValue("控制台", "控制台_智能组网_开关", "关闭");
        onItemClickRefresh();
    }

    public final void onVpnConnectSuccessUi() {
        // Reaching the connected state clears a deliberate-stop flag, so later unrequested stops
        // and network changes can reconnect again.
        stopRequested = false;
        mBinding.vpnAnimView.setAnimation("resource_page_title_save_anima.json");
        mBinding.vpnAnimView.playAnimation();
        mBinding.connectButton.reset();
        mBinding.tvVpnStatus.setText(R.string.vpn_status_connected);
        mBinding.swvpn.setChecked(true);
        UIUtils.startVibrate(mActivity);
        SensorDataAnalytics.trackEventValue("控制台", "控制台_智能组网_开关", "开启");
    }

    private void toggleVpnSwitch() {
        boolean checked = mBinding.swvpn.isChecked();
        LogUtils.i(TAG, "ischecked value = " + checked);
        // Only turning the switch off is handled here; turning it on does nothing in this method.
        if (!checked) {
            mBinding.scrollView.scrollTo(0, 0);
            mBinding.recyclerView.clearFocus();
            mBinding.tvVpnId.requestFocus();
            if (VpnNetworkHelper.isVpnActive(mActivity)) {
                // Marked as deliberate before closing, so the resulting stop broadcast does not
                // schedule a reconnect.
                stopRequested = true;
                VPNManager.getInstance().closeVpnService(mActivity);
            } else {
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
            }
            mBinding.tvVpnStatus.setText(R.string.vpn_status_not_connected);
            mBinding.tvConnectTime.setText("");
        }
    }

    private void triggerConnectClick() {
        mBinding.connectButton.performClick();
    }

    public final void showExceedState(int resId) {
        // Disables the connect button and marks it as exceeded, which makes connectVpn return
        // early; the flag also makes later stop broadcasts return early.
        exceedLimit = true;
        mBinding.connectButton.setEnabled(false);
        mBinding.connectButton.setExceed(true);
        mBinding.tvVpnDesc.setTextColor(getResources().getColor(R.color.EBECF0));
        mBinding.tvVpnDesc.setText(resId);
    }

    /**
     * Each call builds a new SmbConnect with the bean's current credentials and runs startConnect
     * inside map, so a new attempt takes the place of the previous connection object.
     */
    public final void connectSmb(NetResourceBean data) {
        SmbDevice smbDevice = new SmbDevice(data.getIp(), data.getSambaUserName(), data.getSambaPass(), data.getName());
        showInitLoadView(true);
        smbConnect = new SmbConnect(smbDevice, true);
        Disposable disposable = Flowable.just(true)
                .map(this::startSmbConnect)
                .compose(SubscribeUtils.switchMain())
                .subscribe(result -> {
                            onSmbConnectResult(smbDevice, result);
                        },
                        error -> {
                            onSmbConnectError(data, error);
                        });
        // The subscription is added to the base fragment's composite disposable.
        getCompositeDisposable().add(disposable);
    }

    private Boolean startSmbConnect(Boolean aBoolean) throws Exception {
        return smbConnect.startConnect();
    }

    private void onSmbConnectResult(SmbDevice smbDevice, Boolean result) throws Exception {
        showInitLoadView(false);
        // A successful login passes the device to the Samba root screen under the bundle key
        // "key_smab"; a false result shows the failure dialog.
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_smab", smbDevice);
            navigation(R.id.resource_module_samba_root_fragment, bundle);
        } else {
            showSmbLoginFailDialog();
        }
    }

    private void onSmbConnectError(NetResourceBean data, Throwable throwable) throws Exception {
        showInitLoadView(false);
        handleSmbException(throwable.getMessage(), data);
    }

    public final void showSmbLoginFailDialog() {
        String title = getString(R.string.dialog_title_tip);
        String message = getString(R.string.smb_connect_fail_message);
        String btnCancel = getString(R.string.dialog_cancel);
        String btnConfirm = getString(R.string.smb_connect_fail_view_help);
        DialogUtils.showDoubleDialogOptionalContent(mActivity, title, message, btnCancel, btnConfirm, v -> onSmbIssueClick(v));
    }

    private void onSmbIssueClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            WebViewUtils.navigateToWebView("smb_issue", mView);
        }
    }

    public final void handleSmbException(String ex, NetResourceBean data) {
        // The error text goes to the current SmbConnect, which picks the callback: an auth failure
        // shows a toast and then asks for credentials, missing credentials ask directly, and other
        // failures show the help dialog.
        if (smbConnect != null) {
            smbConnect.handleSmbException(ex, new ISmbConnectFailListener() {
                @Override
                public void onSmbAuthFail() {
                    showToast(R.string.smb_input_correct_username_or_password);
                    showSmbCredentialsDialog(data);
                }

                @Override
                public void onSmbConnectFail() {
                    showSmbLoginFailDialog();
                }

                @Override
                public void onSmbAuthNullFail() {
                    showSmbCredentialsDialog(data);
                }
            });
        }
    }

    public final void showSmbCredentialsDialog(NetResourceBean data) {
        SmbDialogs.showSambaParamsDialog(mActivity, v -> onSmbCredentialsEntered(data, v));
    }

    private void onSmbCredentialsEntered(NetResourceBean data, View v) {
        // The entered name and password are read from the OK view's tags, stored on the bean and
        // used for a new connectSmb, so a wrong password can loop back to this dialog.
        if (v.getId() == R.id.tv_ok) {
            String userName = (String) v.getTag(R.id.samba_user_name_id);
            String password = (String) v.getTag(R.id.samba_pass_id);
            data.setSambaUserName(userName);
            data.setSambaPass(password);
            connectSmb(data);
        }
    }

    public final void logoutCurrentFragment() {
        // Logout goes through MainActivity's current fragment; with another host activity, or no
        // current fragment, nothing happens.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).mCurrentFragment != null)
            LoginUtils.logoutClearToken(((MainActivity) getActivity()).mCurrentFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("---", "onPause method");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops the countdown, drops every pending message and delayed runnable, and
        // unregisters both observers and the receiver, so nothing calls back into this fragment
        // afterwards.
        SubscribeUtils.disposable(countdownDisposable);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusObserver);
        ObserverManager.unregisterObserver("START_VPN_CONNECT_REQUEST_FAILURE", connectFailureObserver);

        if (networkReceiver != null) {
            mActivity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void onResourceLoadError(Throwable e) {
        // An expired login (401002) asks the user to log in again; any other load error fills the
        // list with three fixed items of types 2, 4 and 3, in that order.
        if (e instanceof ApiException && ((ApiException) e).getCode() == 401002) {
            DialogUtils.showReloginDialog(this);
        } else {
            List<ResourceMultiEnpty> list = new ArrayList<>();
            list.add(new ResourceMultiEnpty(2));
            list.add(new ResourceMultiEnpty(4));
            list.add(new ResourceMultiEnpty(3));
            adapter.setNewData(list);
        }
    }

}
