/*
 * Drives the home screen of a VPN client: a connect control with its status texts and animation, a
 * list of resources and tool entries, and the dialogs those actions open. Connecting starts at a
 * click on the connect view, which runs reconnectVpn; that method starts the VPN service and arms
 * a 15 second timeout. The service then reports back as string actions on the
 * "VPN_SERVICE_STATUS_CHANGE" observer channel, which vpnStatusCallback turns into UI state,
 * resource loading, countdowns or logout. Observers are registered in onCreate and removed in
 * onDestroy, except the SMB one, which is only active between onResume and onStop. The static
 * flags needReconnect, vpnExceeded and loginErrorPending carry state between the callbacks, the
 * network receiver and the lifecycle methods.
 */
package com.brivatia.pgyent.ui.fragment.resource;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.basevpn.R;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.LogManager;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.adapter.ResourceAdapter;
import com.brivatia.pgyent.bean.NetResourceBean;
import com.brivatia.pgyent.bean.ResourceMultiEnpty;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.bean.UserPolicy;
import com.brivatia.pgyent.bean.eventbus.EventBusMsg;
import com.brivatia.pgyent.interfaces.IFragmentItemClickRefresh;
import com.brivatia.pgyent.receiver.NetworkReceiver;
import com.brivatia.pgyent.ui.MainActivity;
import com.brivatia.pgyent.ui.fragment.BaseFragment;
import com.brivatia.pgyent.ui.fragment.MainContentUI;
import com.brivatia.pgyent.utils.AppUtils;
import com.brivatia.pgyent.utils.DownloadManager;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.pgyent.utils.LoginUtils;
import com.brivatia.pgyent.utils.MQTTActionImpl;
import com.brivatia.pgyent.utils.MQTTCallBackImpl;
import com.brivatia.pgyent.utils.PermissionUtils;
import com.brivatia.pgyent.utils.RxView;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.StorageUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.VpnNetworkHelper;
import com.brivatia.pgyent.utils.WebViewUtils;
import com.brivatia.pgyent.widget.ConnectLoadingView;
import com.brivatia.smblib.SMBManager;
import com.brivatia.vpnmanager.VPNManager;
import com.zhouyou.http.exception.ApiException;

import client.vpn.app.data.AppDataManager;
import client.vpn.app.dialog.DialogUtils;
import client.vpn.app.listener.NetworkChangeListener;
import client.vpn.app.ui.fragment.resource.IResourcePresenter;
import client.vpn.app.ui.fragment.resource.IResourceView;
import client.vpn.app.ui.fragment.resource.ResourcePresenter;
import client.vpn.app.widget.SpaceItemDecoration;

import e.a.j_2;
import e.a.o;
import e.a.s.b_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 新版UI主界面
 */
public class NewResourceUI extends BaseFragment implements IResourceView, NetworkChangeListener, IFragmentItemClickRefresh {

    public static final String TAG = "NewResourceUI";
    /**
     * Static and shared by every instance. When false, which showConnected sets, a later stop
     * broadcast starts the automatic reconnect countdown and a regained network schedules a
     * connect click. Paths where this class closes the VPN on purpose set it to true, so that no
     * countdown follows.
     */
    public static boolean needReconnect = true;
    /**
     * Set to true only by showDisabledState, and nothing in this class sets it back. While it is
     * true, the stop handling returns right after the list cleanup, so the disabled message stays
     * on screen.
     */
    public static boolean vpnExceeded;
    /**
     * Records a re-login failure that arrived while the fragment was not resumed; onResume
     * consumes it and logs out when LoginUtils.loginErrorType is non-zero.
     */
    public static boolean loginErrorPending;
    public NestedScrollView scrollView;
    public MotionLayout motionLayout;
    public View statusBarView;
    public TextView memoText;
    /**
     * Created in initView. It handles message 1002 as the connect timeout and also runs all the
     * delayed clicks and refreshes in this class.
     */
    public Handler handler;
    public LottieAnimationView animationView;
    public TextView statusText;
    public ConnectLoadingView connectLoadingView;
    public Switch vpnSwitch;
    public TextView timeText;
    public TextView connectStateText;
    public TextView hintText;
    public TextView detailText;
    public TextView tipText;
    public RecyclerView recyclerView;
    public NetworkReceiver networkReceiver;
    /**
     * Subscription of the reconnect countdown, stored in onSubscribe; reconnectVpn and onDestroy
     * dispose it through SubscribeUtils.
     */
    public b_2 disposable;
    public ResourceAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created; initView clears it first.
     */
    public List<ResourceMultiEnpty> resourceItems = new ArrayList<>();
    /**
     * Set in onStop when the animation had to be paused, so that onResume restores the saved
     * frame.
     */
    public boolean pendingResume = false;
    /**
     * Filled from the animation composition when it loads, and used by onResume as the frame to
     * restore.
     */
    public int currentFrame;
    /**
     * Set by connectSmb and cleared by the first SMB result that follows, so that smbQueryCallback
     * reacts once per connect attempt and ignores results nobody asked for.
     */
    public boolean smbConnecting = false;
    public IResourcePresenter presenter;
    /**
     * Item most recently placed at the end of the list by replaceLastItem; when the VPN stops, it
     * is swapped back for a plain type-3 item.
     */
    public ResourceMultiEnpty connectingItem;
    /**
     * Built at most once by pwdDialogCallback and dismissed by onChangePasswordResult.
     */
    public AlertDialog loginDialog;
    /**
     * Length of the reconnect countdown in seconds; startReconnectCountdown counts from this value
     * down to 0.
     */
    public int connectTimeoutSeconds = 30;
    public AlertDialog versionDialog;
    /**
     * Cached copy of the "is_start_rsa_transfer" preference, compared on each member update to see
     * whether the secret label needs a refresh.
     */
    public boolean rsaTransferStarted = false;
    /**
     * Resource of the SMB connection in progress; smbQueryCallback and the credentials dialog read
     * it after the asynchronous result arrives.
     */
    public NetResourceBean currentBean;
    /**
     * Closes the VPN service on every "API_SERVICE_STATUS_CHECK_ERROR" message, whatever its
     * arguments.
     */
    public ObserCallback apiErrorCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            VPNManager.getInstance().closeVpnService();
        }
    };

    /**
     * Receives SMB connect results: objects[0] is the action string and an optional objects[1]
     * carries the error text, so at least one argument is expected.
     */
    public ObserCallback smbQueryCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {

            LogUtils.i(TAG, "resourceui smb checkcallback");
            // The loading view is hidden for every result, including one that is then ignored
            // because no connect is pending.
            showInitLoadView(false);
            String action = (String) objects[0];
            if (smbConnecting && !TextUtils.isEmpty(action)) {
                smbConnecting = false;
                // On success, the SambaBean is built from currentBean rather than from the
                // message, so currentBean must still be the resource passed to connectSmb.
                if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                    Bundle mBundle = new Bundle();
                    SambaBean sambaBean = new SambaBean();
                    sambaBean.setHost(currentBean.getIp());
                    sambaBean.setUserName(currentBean.getSambaUserName());
                    sambaBean.setPassword(currentBean.getSambaPass());
                    sambaBean.setRemark(currentBean.getName());
                    mBundle.putParcelable("key_smab", sambaBean);
                    navigation(R.id.action_menu_resource_home_to_smbFileFragment, mBundle);
                } else {
                    // A failure with only an action and no error text falls back to the generic
                    // SMB help dialog.
                    if (objects.length == 1) {
                        showSmbIssueDialog();
                    } else {
                        String msg = (String) objects[1];

                        if (!TextUtils.isEmpty(msg)) {
                            // The error is matched as exact jcifs exception text. A logon failure
                            // asks for new credentials, and onSmbCredentialsConfirm then retries
                            // through connectSmb; an access-denied error only shows a toast.
                            if (msg.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                                showToast(R.string.connect_usename_password_error);
                                showSmbCredentialsDialog();
                            } else if (msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                                showToast(R.string.access_is_denied);
                            } else {
                                showSmbIssueDialog();
                            }
                        } else {
                            showSmbIssueDialog();
                        }
                    }
                }
            }
        }
    };
    /**
     * Null payloads are ignored. Each action is handled inside the Z callback of a chain started
     * with j_2.I(1) and SubscribeUtils.switchSchedulers(), and a failure of that chain is only
     * logged.
     */
    public ObserCallback vpnStatusCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {

            if (objects != null) {
                String action = (String) objects[0];
                j_2.I(1).h(SubscribeUtils.switchSchedulers()).Z(aLong -> {
                    handleStatus(action, objects);
                }, throwable -> LogUtils.i(TAG, "change thread failure"));
            }
        }

        // Switches on the action string; any action not listed leaves the UI unchanged.
        private void handleStatus(String action, Object[] objects) {
            switch (action) {
                case "broadcast_vpnservice_onconnect":
                    // Removing the pending 1002 message keeps the 15 second timer armed by
                    // reconnectVpn from closing the connection that has just been set up.
                    handler.removeMessages(1002);
                    LogUtils.e(TAG, "resourceui vpn connect success!!");
                    //保存状态
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", true);

                    //初始化数据
                    AppDataManager.getInstance().onVpnConnected();

                    //获取服务状态信息
                    AppUtils.requestApiServiceStatus();
                    //显示动画
                    if (isVisible()) {
                        // Calls T only while the fragment is visible; onRefresh repeats the same
                        // check when the screen comes back.
                        motionLayout.T();
                    }
                    //获取内网信息
                    presenter.loadNetResources();
                    break;
                // Sets needReconnect so that the stop caused by closing does not start a
                // countdown, then clicks the connect view after 1.5 s, which runs reconnectVpn
                // again.
                case "VPN_BROADCAST_NEED_RECONNECT":
                    needReconnect = true;
                    VPNManager.getInstance().closeVpnService();
                    handler.postDelayed(this::clickConnectButtonAgain, 1500L);
                    break;
                case "broadcast_vpnservice_ongetmembers":
                    // checkRsaTransferChanged runs in the chain and onRsaCheckResult receives its
                    // result, so the secret label is redrawn only when the stored RSA flag
                    // actually changed.
                    j_2.I(1).J(this::checkRsaTransferChanged).h(SubscribeUtils.switchSchedulers()).Z(this::onRsaCheckResult, throwable -> LogUtils.i(TAG, "change thread for refresh translate style failure"));

                    break;
                case "BROADCAST_VPNSERVICE_DO_RECONNECT":
                    // A click on the connect view goes through the RxView listener to
                    // onConnectButtonClick and so to reconnectVpn, with all of its guards.
                    connectLoadingView.performClick();
                    break;
                case "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL":
                    // Any running countdown is disposed first. If the subscription still reports
                    // live afterwards, the same action is broadcast again; otherwise a new 30
                    // second countdown starts.
                    SubscribeUtils.disposable(disposable);
                    if (disposable != null && !disposable.isDisposed()) {
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                    } else {
                        startReconnectCountdown();
                    }
                    break;
                case "broadcast_vpnservice_onstop":
                    LogUtils.i(TAG, "braoadcast vpnservice onstop");
                    AppUtils.stopApiServiceStatus();
                    // Undoes replaceLastItem: the connecting item is removed and a fresh type-3
                    // item is appended, and the notify targets the last index, where the new item
                    // now sits.
                    if (connectingItem != null && adapter.getData().contains(connectingItem)) {
                        adapter.getData().remove(connectingItem);
                        adapter.getData().add(new ResourceMultiEnpty(3));
                        adapter.notifyItemChanged(adapter.getData().size() - 1);
                        connectingItem = null;
                    }
                    // After showDisabledState, the stop keeps the disabled UI and skips the
                    // disconnect event, the state reset and the countdown.
                    if (vpnExceeded) {
                        return;
                    }
                    handler.removeMessages(1002);
                    EventBusMsg disconnectMsg = new EventBusMsg("DISCONNECT_VPN", NewResourceUI.class.getSimpleName());
                    // The disconnect event is handed to i.c.a.c_2.c().l with this class's simple
                    // name as the sender.
                    i.c.a.c_2.c().l(disconnectMsg);
                    connectLoadingView.stopLoading();

                    //保存状态
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                    //UI样式
                    if (isVisible()) {
                        motionLayout.U();
                    }
                    connectStateText.setText(2131755743);
                    // needReconnect is false only after a successful connect, so an unplanned drop
                    // asks for a countdown. For example: connected, network lost, stop broadcast,
                    // 30 s countdown, then onComplete clicks connect.
                    if (!needReconnect) {
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                    }
                    break;
                case "VPN_BROADCAST_SERVICE_CONNECT_TOTAL_TIME":
                    // objects[1] must be a boxed Long of elapsed seconds, which
                    // DateUtils.secToTime formats for timeText.
                    long time = (long) objects[1];
                    timeText.setText(DateUtils.secToTime(time));
                    break;
                case "VPN_CONNECT_FAILURE_STATUS_CLOSE":
                    AppUtils.stopApiServiceStatus();
                    // Stores control state 2 and, unlike the stop path, ends in showDisabledState,
                    // which disables the connect view until the fragment is recreated.
                    SPUtils.putInt("VPN_CONTROL_STATE", 2);
                    handler.removeMessages(1002);
                    EventBusMsg disconnectMsg2 = new EventBusMsg("DISCONNECT_VPN", NewResourceUI.class.getSimpleName());
                    i.c.a.c_2.c().l(disconnectMsg2);
                    connectLoadingView.stopLoading();

                    //保存状态
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                    //UI样式
                    if (isVisible()) {
                        motionLayout.U();
                    }

                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_STATE_CLOSE");
                    showDisabledState(R.string.vpn_service_off_hint);
                    break;
                case "VPN_CONNECT_FAILURE_REMOVE_OUT_NET":
                    needReconnect = true;
                    // Re-enters this callback with the stop action, so the stop handling passes
                    // through the same scheduler chain as a real broadcast, and the connect click
                    // is scheduled 500 ms later.
                    onReceiver("broadcast_vpnservice_onstop");
                    //重连
                    handler.postDelayed(this::clickConnectButton, 500L);
                    break;
                case "VPN_CONNECT_FAILURE_RE_LOGIN_BY_PASS":
                    AppUtils.stopApiServiceStatus();
                    // Error type 2 marks a password-related re-login. If the fragment is not
                    // resumed, the logout waits for onResume through loginErrorPending.
                    LoginUtils.loginErrorType = 2;
                    if (isResumed()) {
                        logout();
                    } else {
                        loginErrorPending = true;
                    }
                    break;
                case "VPN_CONNECT_FAILURE_RE_LOGIN_BY_EXTRUSION":
                    AppUtils.stopApiServiceStatus();
                    // Same deferral as the password case, with error type 1.
                    LoginUtils.loginErrorType = 1;
                    if (isResumed()) {
                        logout();
                    } else {
                        loginErrorPending = true;
                    }
                    break;
                case "VPN_CONNECT_FAILURE_VERSON_NOT_MATCH":
                    showToast(R.string.connect_version_not_math);
                    // Clicking the switch toggles it; when that unchecks it, the switch listener
                    // runs its delayed close path.
                    vpnSwitch.performClick();
                    break;
            }
        }

        // Method reference target for the delayed reconnect after
        // VPN_CONNECT_FAILURE_REMOVE_OUT_NET.
        private void clickConnectButton() {
            connectLoadingView.performClick();
        }

        // Method reference target for the delayed reconnect after VPN_BROADCAST_NEED_RECONNECT.
        private void clickConnectButtonAgain() {
            connectLoadingView.performClick();
        }

        // Only a true result schedules the label refresh, 300 ms later, through the fragment's
        // handler.
        private void onRsaCheckResult(Boolean result) throws Exception {
            if (result) {
                handler.postDelayed(() -> {
                    updateRsaStyle();
                }, 300);
            }
        }

        private void updateRsaStyle() {
            updateSecretStyle();
        }

        // Ignores its argument. It returns true only when the preference differs from the cached
        // field and updates the cache at the same time, so repeated member updates with the same
        // flag return false.
        private Boolean checkRsaTransferChanged(Integer aLong) throws Exception {
            boolean changed = false;
            if (rsaTransferStarted != SPUtils.getBoolean("is_start_rsa_transfer", false)) {
                changed = true;
                rsaTransferStarted = SPUtils.getBoolean("is_start_rsa_transfer", false);
            }
            return changed;
        }
    };
    /**
     * Handles a failed connect request: objects[0] must be the Throwable. The timeout and the
     * loading spinner are cleared first, so every branch ends with loading stopped.
     */
    public ObserCallback connectFailureCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            handler.removeMessages(1002);
            connectLoadingView.stopLoading();
            Throwable e = (Throwable) objects[0];
            if (e instanceof ApiException) {
                ApiException ex = (ApiException) e;
                switch (ex.getCode()) {
                    // Codes 0, 1 and 2 each broadcast their own state and call showDisabledState
                    // with a matching message, which blocks further connect clicks.
                    case 0:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_EXCEED");
                        showDisabledState(R.string.vpn_service_count_exceed_hint);
                        break;
                    case 1:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_FORBIDEN");
                        showDisabledState(R.string.vpn_service_forbiden);
                        break;
                    case 2:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_STATE_CLOSE");
                        showDisabledState(R.string.vpn_service_off_hint);
                        break;
                    case 3:
                        // Setting needReconnect before the stop broadcast keeps the stop handling
                        // from starting the automatic countdown.
                        needReconnect = true;
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                        break;
                    case 400034:
                        // A positive "expiredays" value means the account is still valid, so the
                        // no-network hint is shown. For example, a stored "5" parses to 5 and
                        // takes the first branch, while other values show the count-exceeded hint.
                        if (StringUtils.string2Int(SPUtils.getString("expiredays", "")) > 0) {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_NO_NETWORK_TO_JOIN");
                            showDisabledState(R.string.display_is_unable_to_connect_to_the_network);
                        } else {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_EXCEED");
                            showDisabledState(R.string.vpn_service_count_exceed_hint);
                        }
                        break;
                    case 403021:
                        //返回登录界面
                        LoginUtils.loginErrorType = 3;
                        if (isResumed()) {
                            logout();
                        } else {
                            loginErrorPending = true;
                        }
                        break;
                    case 10001:
                        needReconnect = true;
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                        break;
                    default:
                        // Unlisted codes run the normal stop path, without setting needReconnect,
                        // and then go to onApiError for a code-specific dialog or toast.
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                        onApiError(ex);
                        break;

                }
            } else {
                // Throwables that are not ApiException only show a toast; the connect state is not
                // changed here.
                showToast(R.string.vpn_connect_service_get_role_failed);
            }
        }
    };

    /**
     * Shows the first-time change-password dialog only when all of these hold: a change is
     * required, "PRIVATIZATION_API" is empty, the first-display flag is set and no dialog has been
     * built yet. The new password is taken from the view tag and sent to presenter.changePassword.
     */
    public ObserCallback pwdDialogCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {

            String openWebFun = SPUtils.getString("PRIVATIZATION_API", "");
            if (AppDataManager.getInstance().needChangePassword && TextUtils.isEmpty(openWebFun)) {
                //判断是否第一次弹出首次修改弹窗
                if (SPUtils.getBoolean("FIRST_CHANGE_LOGIN_PASS_ISDISPLAYWIN", false)) {
                    if (loginDialog == null) {
                        loginDialog = DialogUtils.showChangePasswordDialog(activity, v -> {
                            presenter.changePassword((String) v.getTag());
                        });
                    }
                }
            }
        }
    };

    /**
     * Keeps at most one type-5 message item at index 0. A single argument inserts or updates it;
     * any other payload removes it. Index 0 is read first, so the list must not be empty.
     */
    public ObserCallback onlineReminderCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {

            boolean hasStatus = objects != null && objects.length == 1;

            ResourceMultiEnpty firstEnpty = adapter.getData().get(0);
            // For example, a one-argument message while index 0 is a resource item inserts a new
            // type-5 item; a second message only rewrites that item's text.
            if (hasStatus && firstEnpty.getItemType() != 5) {
                ResourceMultiEnpty statusEnpty = new ResourceMultiEnpty(5);
                statusEnpty.setMsgContent((String) objects[0]);
                adapter.getData().add(0, statusEnpty);
                adapter.notifyItemInserted(0);
            } else if (hasStatus && firstEnpty.getItemType() == 5) {
                //替换
                firstEnpty.setMsgContent((String) objects[0]);
                adapter.notifyItemChanged(0);
            } else if (!hasStatus && firstEnpty.getItemType() == 5) {
                //移除一条
                adapter.getData().remove(0);
                adapter.notifyItemRemoved(0);

            }
        }
    };

    /**
     * The null check stops the same receiver from being registered twice; onDestroy unregisters it
     * and clears the field.
     */
    public final void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, mFilter);
        }
    }

    /**
     * Writes to the same file that onLogToolClick later reads and shares. When BuildConfig.hasQ()
     * is true the logger starts at once; otherwise it starts only after storage permission is
     * granted.
     */
    public final void initLogManager() {
        String fileName = StorageUtils.getStoragePath() + "/pgylog/PgyVisitorEnt.txt";
        LogUtils.i("NewResourceUI", "log filename = " + fileName);
        if (BuildConfig.hasQ()) {
            LogManager.getDefault(fileName, "PgyEnt").init();
        } else {
            PermissionUtils.requestStoragePermission(activity, aBoolean -> {
                if (aBoolean) {
                    LogManager.getDefault(fileName, "PgyEnt").init();
                } else {
                    LogUtils.i("NewResourceUI", "user denie permissions !");
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference is cached before the observers are registered, so the first member update
        // compares against the value stored at creation.
        super.onCreate(savedInstanceState);
        rsaTransferStarted = SPUtils.getBoolean("is_start_rsa_transfer", false);
        LogUtils.i(TAG, "onCreate");
        // Each of these registrations has a matching unregister in onDestroy. The callbacks use
        // the handler and views that initView creates.
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusCallback);
        ObserverManager.registerObserver("START_VPN_CONNECT_REQUEST_FAILURE", connectFailureCallback);
        ObserverManager.registerObserver("API_SERVICE_STATUS_CHECK_ERROR", apiErrorCallback);
        ObserverManager.registerObserver("FIRST_SETTING_PWD_DIALOG_KEY", pwdDialogCallback);
        ObserverManager.registerObserver("online-reminder", onlineReminderCallback);
        // setStopStatus is called before doConnectMqtt on every creation of the fragment.
        MQTTActionImpl.getInstance().setStopStatus();
        MQTTActionImpl.getInstance().doConnectMqtt(MQTTCallBackImpl.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. It is detached from its old parent
        // before being returned, because a view can have only one parent; the presenter and
        // initView run only on the first inflation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.resource_content, container, false);
            presenter = new ResourcePresenter(this);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    /**
     * Turns the countdown tick into remaining seconds; with the default 30, tick 0 gives 30 and
     * tick 30 gives 0.
     */
    private Long computeRemainingSeconds(Long aLong) throws Exception {
        return connectTimeoutSeconds - aLong;
    }

    public final void initView() {
        scrollView = contentView.findViewById(R.id.scroll_view);
        motionLayout = contentView.findViewById(R.id.motion_layout);
        statusBarView = contentView.findViewById(R.id.status_bar_view);
        animationView = contentView.findViewById(R.id.animation_vpn_status);
        memoText = contentView.findViewById(R.id.tv_content_id);
        statusText = contentView.findViewById(R.id.tv_status_content);
        connectLoadingView = contentView.findViewById(R.id.connect);
        vpnSwitch = contentView.findViewById(R.id.vpn_switch);
        timeText = contentView.findViewById(R.id.tv_connect_runtime);
        connectStateText = contentView.findViewById(R.id.connect_state);
        hintText = contentView.findViewById(R.id.tv_switch_hint);
        detailText = contentView.findViewById(R.id.tv_switch_hint_details);
        tipText = contentView.findViewById(R.id.tv_switch_tips);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        //状态栏高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
        // Sizes the spacer view to the status bar height, so the content starts below the status
        // bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.requestLayout();

        LoginUtils.refreshLoginUI = true;
        // Handles message 1002, which reconnectVpn posts 15 s after starting: the spinner stops
        // and the VPN is closed. Returning false leaves the message to any further handling.
        handler = new Handler(message -> {
            if (message.what == 1002) {
                //连接超时,关闭连接
                LogUtils.i(TAG, "connect vpn overtime");
                connectLoadingView.stopLoading();
                connectStateText.setText(2131755743);
                VPNManager.getInstance().closeVpnService();
            }
            return false;
        });
        animationView.g(new d.a.a.j_2() {
            @Override
            public void a(d.a.a.d_2 composition) {
                // The composition's f() value is truncated to int and stored as currentFrame for
                // onResume.
                currentFrame = (int) composition.f();
                float startFrame = composition.o();
                LogUtils.i(TAG, "end frame value = " + currentFrame + " and start frame = " + startFrame);
            }
        });
        String status = getString(R.string.vpn_connect_no_connect);
        statusText.setText(status);
        motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }

            // The visibility of the connect view at the end of a transition decides between the
            // failed and the connected UI.
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                if (connectLoadingView.getVisibility() == View.VISIBLE) {

                    showConnectFailure();
                } else {
                    showConnected();
                }
            }
        });
        vpnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking acts. After 200 ms the page scrolls to the top and focus moves
                // to the memo text; a running VPN is closed with needReconnect set, so no
                // countdown follows. Otherwise a stop broadcast is sent so the UI still goes
                // through the stop path.
                if (!isChecked) {
                    //关闭时延迟处理
                    handler.postDelayed(() -> {
                        LogUtils.i(TAG, "ischecked value = " + isChecked);
                        boolean isWork = VpnNetworkHelper.isWorked(getActivity());
                        //scrollview移动到第一个位置，然后转移焦点
                        scrollView.scrollTo(0, 0);
                        recyclerView.clearFocus();
                        memoText.requestFocus();
                        if (isWork) {
                            needReconnect = true;
                            VPNManager.getInstance().closeVpnService();

                        } else {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                        }

                        String connectState = getString(R.string.vpn_connect_no_connect);
                        statusText.setText(connectState);
                        timeText.setText("");
                    }, 200L);
                }
            }
        });

        // Connect clicks, including every performClick in this class, reach onConnectButtonClick
        // through this RxView listener.
        RxView.setOnClickListeners(this::onConnectButtonClick, connectLoadingView);
        if (resourceItems.size() > 0) {
            resourceItems.clear();
        }
        adapter = new ResourceAdapter(resourceItems);
        presenter.start();

        // canScrollVertically returns false, so the RecyclerView never scrolls on its own and the
        // page scrolls through the enclosing scrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12, getActivity()));
        // With no item animator, the insert, change and remove notifications elsewhere update rows
        // without animation.
        recyclerView.setItemAnimator(null);
        adapter.setOnResourceItemClickListener(this::onQuickToolClick);
        adapter.setOnItemClickListener(this::onResourceItemClick);

        // The cached list is keyed by the VPN id followed by a fixed suffix, so each VPN id gets
        // its own saved list. Without a cache the default three items are shown.
        String content = SPUtils.getString(SPUtils.getString("sp_vpn_id", "") + "LOCAL_RESOURCE_CONTENT_KEY", "");
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            List<ResourceMultiEnpty> list = gson.fromJson(content, new TypeToken<List<ResourceMultiEnpty>>() {
            }.getType());
            adapter.setNewData(list);
        } else {
            showDefaultResourceList();
        }
        registerNetworkReceiver();
        // Network changes are delivered to onNetworkChange through the static listener of
        // NetworkReceiver.
        NetworkReceiver.setListener(this);
        //检查首次修改密码弹窗
        pwdDialogCallback.onReceiver("");
        if (isNetworkConnected()) {
            // The "HAS_NER_VERSION" flag is removed before the upgrade check, and both happen only
            // when the device is online.
            SPUtils.remove("HAS_NER_VERSION", getActivity());
            //版本检测
            DownloadManager.checkUpgradeInfo(getActivity(), true, contentView);
        }
        UserPolicy policy = AppDataManager.getInstance().getUserPolicy();
        if (policy != null) {
            // The pending policy is cleared before the dialog is shown, so it is shown once.
            // Logging then starts only when the user agrees, in onPrivacyClick.
            AppDataManager.getInstance().setUserPolicy(null);
            DialogUtils.showPrivacyPolicyDialog(getActivity(), policy, view -> {
                onPrivacyClick(policy, view);
            });
        } else {
            initLogManager();
        }

        if (SPUtils.getBoolean("KEY_AUTO_CONNECT_VPN", false)) {
            // Posted to contentView so that the automatic connect runs after initView has
            // finished.
            contentView.post(this::reconnectVpn);
        }

        String versionForbidden = SPUtils.getString("KEY_VERSION_FORBIDDEN_JSON_DATA", "");
        // Shows the version notice when its type is the notice type, either for the first time
        // inside the start and end window, or again before the end once the interval has passed
        // since the last showing. For example, intervalday 3 gives 259,200,000 ms between
        // showings.
        if (!TextUtils.isEmpty(versionForbidden)) {
            try {
                JSONObject object = new JSONObject(versionForbidden);
                VersionStatusBean bean = new VersionStatusBean();
                bean.initParams(object);

                long dialogLastShowTime = SPUtils.getLong("KEY_VERSION_FORBIDDEN_DIALOG_LAST_SHOW_TIME", 0L);
                long intervalTimeMillis = bean.getIntervalday() * 24 * 60 * 60 * 1000;
                long currentTime = System.currentTimeMillis();
                if (bean.getType() == VersionStatusBean.VERSION_STATUS_NOTICE_TYPE) {
                    if ((dialogLastShowTime == 0 && currentTime > bean.getStartTime() && currentTime < bean.getEndTime())
                            || (dialogLastShowTime != 0 && currentTime < bean.getEndTime() && (dialogLastShowTime + intervalTimeMillis < currentTime))) {
                        // The show time is saved before the dialog opens, so it counts even if the
                        // dialog is closed without a choice.
                        SPUtils.putLong("KEY_VERSION_FORBIDDEN_DIALOG_LAST_SHOW_TIME", System.currentTimeMillis());
                        //弹框
                        versionDialog = DialogUtils.showVersionNoticeDialog(activity, bean, v -> {
                            onVersionNoticeClick(bean, v);
                        });
                    }
                }
            } catch (JSONException e) {
                // A malformed stored JSON is only logged, and startup continues without a notice.
                e.printStackTrace();
            }

        }
    }

    private void onPrivacyClick(UserPolicy policy, View view) {
        // Agreeing saves the policy's update time and starts logging. Cancelling closes the VPN
        // and finishes the activity; other view ids do nothing.
        if (view.getId() == R.id.agree) {
            SPUtils.putLong("LOCAL_PRIVACY_TIME", policy.getAgreeUpdateTime());
            initLogManager();
        } else if (view.getId() == R.id.cancel) {
            VPNManager.getInstance().closeVpnService();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void onVersionNoticeClick(VersionStatusBean bean, View view) {
        // Only the accept button acts. An upgrade runs the upgrade check without a dialog;
        // otherwise the URL stored in the view tag is opened.
        if (view.getId() == R.id.tv_dialog_accept) {
            String url = (String) view.getTag();
            if (bean.isUpgrade()) {
                DownloadManager.checkUpgradeInfoWithoutDialog(activity);
            } else {
                WebViewUtils.redirect(url, activity);
            }
        }
    }

    private void onResourceItemClick(BaseQuickAdapter adapter, View view, int position) {

        ResourceMultiEnpty entity = (ResourceMultiEnpty) adapter.getItem(position);
        // Type 0 only records an analytics event and type 1 also opens the notice dialog; taps on
        // other item types are ignored.
        if (entity.getItemType() == 0) {

            SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0", "\u63a7\u5236\u53f0_\u6d88\u606f_\u67e5\u770b");
        } else if (entity.getItemType() == 1) {
            SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0", "\u63a7\u5236\u53f0_\u516c\u544a_\u67e5\u770b");
            //公告
            DialogUtils.showNoticeDialog(getActivity(), entity.getMsgInfoTitle(), entity.getMsgContent());
        }
    }

    public final void onQuickToolClick(View view, ResourceMultiEnpty enpty, int position) {
        // Every tool does nothing while the device is offline, without telling the user.
        if (!isNetworkConnected()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_dns_setting:
                SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0-DNS\u914d\u7f6e", "\u63a7\u5236\u53f0_\u5e38\u7528\u5de5\u5177_DNS\u914d\u7f6e");
                navigation(R.id.action_menu_resource_home_to_dnsSwitchViewFragment);
                break;
            case 2131231415:
                navigation(2131230839);
                break;
            case R.id.layout_more_resource:
                SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0", "\u63a7\u5236\u53f0_\u7f51\u7edc\u8d44\u6e90_\u66f4\u591a");
                Bundle bundle = new Bundle();
                // The item data must be an ArrayList of NetResourceBean for this cast and for the
                // Parcelable list in the bundle.
                ArrayList<NetResourceBean> beans = (ArrayList<NetResourceBean>) enpty.getData();
                bundle.putParcelableArrayList("NET_WORK_RESOURCE_KEY", beans);
                navigation(R.id.action_menu_resource_home_to_moreResourceFragment, bundle);
                break;
            case R.id.tv_connect_resource:
                // Here position indexes the item's own data list, not the adapter. The scheme
                // decides the action: SMB connects first to find out whether credentials are
                // needed, TCP and UDP copy the address, and other schemes open it.
                NetResourceBean netResourceBean = (NetResourceBean) enpty.getData().get(position);
                if (netResourceBean.getScheme().toLowerCase().equals("smb")) {
                    //先连接一下，看需要不需要密码。
                    connectSmb(netResourceBean);
                } else {
                    if (netResourceBean.getScheme().toLowerCase().equals("tcp") || netResourceBean.getScheme().toLowerCase().equals("udp")) {
                        // The address is scheme, "://", ip, ":", port and uri joined together, and
                        // it is copied to the clipboard instead of opened.
                        String current_url = netResourceBean.getScheme() + "://" + netResourceBean.getIp() + ":" + netResourceBean.getPort() + netResourceBean.getUri();

                        //动态拼接
                        UIUtils.copyMessage2Clipboard(getActivity(), current_url);
                        showToast(R.string.url_copy_success);

                    } else {
                        String current_url;
                        // A port of 0 is left out, so the ip is followed directly by the uri.
                        if (netResourceBean.getPort() != 0) {
                            current_url = netResourceBean.getScheme() + "://" + netResourceBean.getIp() + ":" + netResourceBean.getPort() + netResourceBean.getUri();
                        } else {
                            current_url = netResourceBean.getScheme() + "://" + netResourceBean.getIp() + netResourceBean.getUri();
                        }
                        // Schemes starting with "ftp" open inside the app through contentView; all
                        // others go to WebViewUtils.redirect with the activity.
                        if (netResourceBean.getScheme().toLowerCase().startsWith("ftp")) {
                            WebViewUtils.redirectURLInside(current_url, contentView);
                        } else {
                            WebViewUtils.redirect(current_url, getActivity());
                        }
                    }
                }
                break;
            case R.id.layout_device_scan:
                Bundle bundle1 = new Bundle();
                // Scan type 0 is passed to the scan screen under SCAN_TYPE_KEY.
                bundle1.putInt("SCAN_TYPE_KEY", 0);
                navigation(R.id.action_menu_resource_home_to_scanAddressFragment, bundle1);
                break;
            case 2131231827:
                Bundle bundle2 = new Bundle();
                bundle2.putString("RECEIVER_DEVICE_CHECK_CONTENT_KEY", enpty.getMsgContent());
                navigation(2131230841, bundle2);
                break;
            case 2131231999:
                navigation(2131230852);
                break;
            case R.id.view_send_files:
                SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0-Samba", "\u63a7\u5236\u53f0_\u5e38\u7528\u5de5\u5177_Samba\u4f20\u8f93");
                navigation(R.id.actionSambaTransferHome);
                break;
            case R.id.tv_upload_log:
                SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0-\u4e0a\u4f20\u65e5\u5fd7", "\u63a7\u5236\u53f0_\u5e38\u7528\u5de5\u5177_\u4e0a\u4f20\u65e5\u5fd7");
                // Button clicks in the upload dialog are handled by onLogToolClick.
                DialogUtils.showUploadLogDialog(getActivity(), v -> {
                    onLogToolClick(v);
                });
                break;
            case R.id.tv_near_login:
                SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0", "\u63a7\u5236\u53f0_\u6700\u8fd1\u767b\u5f55");
                navigation(R.id.action_menu_resource_home_to_nearLoginInfoFragment);
                break;
            case R.id.network_diagnostics:

                SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0-\u7f51\u7edc\u8bca\u65ad", "\u63a7\u5236\u53f0_\u5e38\u7528\u5de5\u5177_\u7f51\u7edc\u8bca\u65ad");
                navigation(R.id.action_menu_resource_home_to_networkDiagnosticsFragment);
                break;
        }
    }

    public final void onLogToolClick(View view) {
        // Three buttons: one copies the log text, one opens the submit dialog and one shares the
        // log file. All use the path written by initLogManager.
        int id = view.getId();
        if (id == 2131231936) {
            //读取日志内容并复制
            j_2.I(Boolean.TRUE).J(aBoolean -> {
                StringBuilder builder = new StringBuilder();
                // The file is read line by line inside the chain. A read error is logged and
                // whatever was read so far, possibly an empty string, is still copied.
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(StorageUtils.getStoragePath() + "/pgylog/", "PgyVisitorEnt.txt")))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line).append('\n');
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
                return builder.toString();
            }).h(SubscribeUtils.switchSchedulers()).Z(content -> copyToClipboard(content),
                    throwable -> LogUtils.i(TAG, "copy failure msg = " + throwable.getMessage()));
        } else if (id == 2131231945) {
            DialogUtils.showLogSubmitDialog(activity);
        } else if (id == 2131231973) {
            //分享日志文件
            List<File> files = new ArrayList<>();
            File file = new File(StorageUtils.getStoragePath() + "/pgylog/PgyVisitorEnt.txt");
            // Sharing is skipped when no log file exists yet, for example before logging has
            // started.
            if (file.exists()) {
                files.add(file);
                FileUtils.shareFile(files, activity);
            }
        }
    }

    /*
     * 设置密钥部分样式
     */
    public final void updateSecretStyle() {
        // Does nothing before initView has created the adapter. The label comes from the stored
        // RSA flag, and only the first type-2 item is updated, because the loop breaks after it.
        if (adapter != null) {
            String secretStyle = "";
            if (SPUtils.getBoolean("is_start_rsa_transfer", false)) {
                secretStyle = getString(R.string.network_resource_secret_opened);
            } else {
                secretStyle = getString(R.string.network_resource_secret_closed);
            }
            for (int i = 0; i < adapter.getData().size(); i++) {
                ResourceMultiEnpty item = adapter.getData().get(i);
                if (item.getItemType() == 2) {
                    item.setSecretStyle(secretStyle);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public final void connectSmb(NetResourceBean item) {
        // The result arrives later as a "SMB_DATA_QUERY_BROADCAST" message to smbQueryCallback,
        // which is registered only while the fragment is between onResume and onStop.
        showInitLoadView(true);
        smbConnecting = true;
        currentBean = item;
        SMBManager.getInstance().startConnect(item.getIp(), item.getSambaUserName(), item.getSambaPass());
    }

    public final void reconnectVpn() {
        // Returns early when offline, when the connect view is disabled by showDisabledState, or
        // when the VPN is saved as connected and VpnNetworkHelper reports it working.
        if (!isNetworkConnected()) {
            return;
        }
        if (!connectLoadingView.isEnabled()) {
            return;
        }
        if (SPUtils.getBoolean("HOME_VPN_CONNECT_STATE", false) && VpnNetworkHelper.isWorked(activity)) {
            return;
        }
        VpnNetworkHelper.isWorked(activity);
        //开启连接
        SubscribeUtils.disposable(disposable);
        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE",
                "BROADCAST_VPNSERVICE_RECONNECT_LOADING");

        //重连的时候需要清空p2play信息
        SPUtils.putStringList("P2P_MEMBER_LIST", new ArrayList<>());
        hintText.setText("");
        tipText.setText("");
        detailText.setText("");
        connectStateText.setText(R.string.vpn_connecting);
        connectLoadingView.startLoading();
        // Arms the 15 s timeout; the onconnect action and the failure callback remove it, and if
        // neither arrives the handler closes the VPN.
        handler.sendEmptyMessageDelayed(1002, 15000L);
        VPNManager.getInstance().startVpnService(getActivity());
    }

    /**
     * Counts down connectTimeoutSeconds plus one values, showing the remaining seconds in
     * detailText and broadcasting them, then retries the connection.
     */
    public final void startReconnectCountdown() {
        connectStateText.setText("");
        hintText.setText(R.string.reconnect_hint);
        tipText.setText(R.string.reconnect_last_action);
        // Each emitted value is turned into remaining seconds by computeRemainingSeconds, so with
        // the default 30 an emitted 0 shows 30 and an emitted 30 shows 0.
        j_2.G(0L, 1L, TimeUnit.SECONDS).g0(connectTimeoutSeconds + 1).J(aLong -> computeRemainingSeconds(aLong)).h(SubscribeUtils.switchSchedulers()).a(new o<Long>() {
            @Override
            public void onSubscribe(b_2 d) {
                disposable = d;
            }

            @Override
            public void onNext(Long seconds) {

                if (disposable != null && disposable.isDisposed()) {
                    return;
                }
                String value = seconds + getString(R.string.vpn_connect_service_left);
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_RECONNECT_TIME", value);
                // The seconds are shown only while the connect view is enabled and not gone;
                // otherwise the detail text is cleared, though the broadcast still goes out.
                if (connectLoadingView.isEnabled() && connectLoadingView.getVisibility() != View.GONE) {
                    detailText.setText(value);
                } else {
                    detailText.setText("");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Without a stored VPN id the countdown ends quietly. Offline, it requests another
                // interval, which handleStatus turns into a new countdown; online, it clicks
                // connect.
                if (TextUtils.isEmpty(SPUtils.getString("sp_vpn_id", ""))) {
                    return;
                }

                if (!isNetworkConnected()) {
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                } else {
                    //操作连接按钮
                    connectLoadingView.performClick();
                }
            }
        });

    }

    public final void showConnectFailure() {
        if (animationView.q()) {
            animationView.i();
        }

        LogUtils.e(TAG, "resourceui vpn connect failure");
        animationView.clearAnimation();
        animationView.setImageDrawable(null);
        // Unchecking the switch fires its listener when the state changes, which runs the delayed
        // close path 200 ms later.
        vpnSwitch.setChecked(false);
        String connectState = getString(R.string.vpn_connect_no_connect);
        statusText.setText(connectState);
        timeText.setText("");

        SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0", "\u63a7\u5236\u53f0_\u667a\u80fd\u7ec4\u7f51_\u5f00\u5173", "\u5173\u95ed");

        // onRefresh then brings the saved state, the memo and the secret label in line with the
        // service.
        onRefresh();
    }

    public final void showConnected() {
        // Clearing needReconnect means a later unplanned stop starts the automatic countdown, and
        // a regained network schedules a connect click.
        needReconnect = false;

        animationView.setAnimation("resource_page_title_save_anima.json");
        animationView.s();

        connectLoadingView.stopLoading();
        String connectState = getString(R.string.vpn_connect_connected);
        statusText.setText(connectState);
        // Checking the switch has no effect beyond the UI, because its listener acts only on
        // unchecking.
        vpnSwitch.setChecked(true);

        //连接成功震动
        UIUtils.startVibrate(getActivity());

        SensorDataAnalytics.sendSensorEvent("\u63a7\u5236\u53f0", "\u63a7\u5236\u53f0_\u667a\u80fd\u7ec4\u7f51_\u5f00\u5173", "\u5f00\u542f");
    }

    public final void showDisabledState(int rid) {
        // Disabling the connect view makes reconnectVpn return early. The flag makes the stop
        // handling keep this red message instead of resetting the text.
        vpnExceeded = true;
        connectLoadingView.setEnabled(false);
        connectLoadingView.setExceed(true);
        connectStateText.setTextColor(getResources().getColor(R.color.color_FF6450));
        connectStateText.setText(rid);
    }

    @Override
    public void onNetworkChange(NetworkInfo mNetworkInfo) {
        // Null info is ignored. A non-VPN network coming up clicks connect after 2 s only when
        // needReconnect is false, and reconnects MQTT every time.
        if (null != mNetworkInfo) {
            LogUtils.i(TAG, "net change info value = " + mNetworkInfo.toString());
            String typename = mNetworkInfo.getTypeName();
            switch (mNetworkInfo.getState()) {
                case CONNECTED://网络连接可用
                    if (!typename.equals("VPN")) {
                        //延迟连接
                        if (handler != null && !needReconnect) {
                            handler.postDelayed(this::triggerConnectClick, 2000L);
                        }
                        MQTTActionImpl.getInstance().doConnectMqtt(MQTTCallBackImpl.getInstance());
                    }
                    break;
                case DISCONNECTED://网络断开
                    LogUtils.i(TAG, "net change net name = " + typename);
                    // Only WIFI and MOBILE losses are handled. A working VPN is closed; otherwise
                    // a stop broadcast keeps the UI on the same stop path.
                    if (typename.equals("WIFI") || typename.equals("MOBILE")) {
                        if (VpnNetworkHelper.isWorked(getActivity())) {
                            VPNManager.getInstance().closeVpnService();
                        } else {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                        }
                        String connectState = getString(R.string.vpn_connect_no_connect);
                        statusText.setText(connectState);
                        timeText.setText("");
                    }
                    break;
            }
        }
    }

    public final void onApiError(ApiException apiException) {
        // Routes API errors from a failed connect by code. 401001 and 401005 log out through the
        // parent fragment, which must be a com.brivatia.basevpn.mvvm.BaseFragment for the cast;
        // unknown codes show a toast and are logged.
        switch (apiException.getCode()) {
            case 400035:
                // The dialog's clicks go to onHelpLinkClick, which acts only on one button id.
                DialogUtils.showTwoButtonDialog(activity, getString(R.string.widget_dialog_default_title),
                        getString(2131755318), getString(2131755619), getString(2131755165), v -> {
                            onHelpLinkClick(v);
                        });
                break;
            case 400057:
                handleRouterLoginException(apiException);
                break;
            case 401001:
            case 401005:
                showToast(R.string.vpn_overtime_login_again);
                LoginUtils.doLogout((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
                break;
            case 401002:
                DialogUtils.showAuthErrorDialog((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
                break;
            default:
                showToast(R.string.vpn_connect_service_get_role_failed);
                LogUtils.e(apiException.getMessage());
                break;

        }
    }

    private void handleRouterLoginException(ApiException apiException) {
        try {
            // The exception message is parsed as JSON first; if that throws, no dialog is shown
            // and only a log line is written.
            JsonUtils.parseJsonString(new JSONObject(apiException.getMessage()), "vpnid");
            String message = getString(R.string.router_login_need_intranet);
            DialogUtils.showSingleButtonDialog(activity, getString(2131755506), message, getString(R.string.close),
                    v -> {
                        // Closing this dialog logs out through the parent fragment.
                        onLogoutClick(v);
                    });
        } catch (Exception e) {
            LogUtils.e(TAG, "handleRouterLoginException: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onLoadResourceError(Throwable throwable) {
        // Error 401002 shows the auth error dialog; any other error falls back to the default
        // list.
        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 401002) {
            DialogUtils.showAuthErrorDialog((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
        } else {
            showDefaultResourceList();
        }
    }

    public final void showDefaultResourceList() {
        // Default layout: type 2 first, which updateSecretStyle labels; type 4 in the middle; type
        // 3 last, which replaceLastItem and the stop handling swap.
        List<ResourceMultiEnpty> list = new ArrayList<>();
        list.add(new ResourceMultiEnpty(2));
        list.add(new ResourceMultiEnpty(4));
        list.add(new ResourceMultiEnpty(3));
        adapter.setNewData(list);
    }

    @Override
    public void showToastMessage(int msgResid) {
        ToastUtils.showToastMessage(getActivity(), msgResid);
    }

    @Override
    public void showResources(List<ResourceMultiEnpty> list) {
        // The presenter is told only after the adapter has the new list.
        adapter.setNewData(list);
        this.presenter.onResourcesShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "resource ui onresume method");
        //如果有需要重新登陆的提示，首先退出登录
        if (loginErrorPending && LoginUtils.loginErrorType != 0) {
            loginErrorPending = false;
            logout();
        }

        //刷新VPN连接状态
        onRefresh();
        //注册监听
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", smbQueryCallback);
        // Restores the saved frame when onStop paused the animation, or when the connect view is
        // shown and the frame is still before currentFrame.
        if (pendingResume || (connectLoadingView.getVisibility() == View.VISIBLE && animationView.getFrame() < currentFrame)) {
            pendingResume = false;
            animationView.setFrame(currentFrame);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When q() is true, r() is called and pendingResume tells onResume to set the frame back.
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", smbQueryCallback);
        if (animationView.q()) {
            pendingResume = true;
            animationView.r();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "resourceui onDestroy");
        // Disposing the countdown keeps its completion from clicking the connect view after the
        // fragment is destroyed.
        SubscribeUtils.disposable(disposable);
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusCallback);
        ObserverManager.unregisterObserver("START_VPN_CONNECT_REQUEST_FAILURE", connectFailureCallback);
        ObserverManager.unregisterObserver("API_SERVICE_STATUS_CHECK_ERROR", apiErrorCallback);
        ObserverManager.unregisterObserver("FIRST_SETTING_PWD_DIALOG_KEY", pwdDialogCallback);
        ObserverManager.unregisterObserver("online-reminder", onlineReminderCallback);
        // Unregisters the receiver registered in registerNetworkReceiver and clears the field, so
        // a recreated fragment can register again.
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Dismisses a version notice that is still open, so it does not outlive the fragment.
        if (versionDialog != null && versionDialog.isShowing()) {
            LogUtils.i(TAG, "dismiss versiondialog");
            versionDialog.dismiss();
            versionDialog = null;
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Applies the color from MainContentUI.statusBarColor with an alpha argument of 0 after
        // the base setup.
        StatusBarUtil.setColor(getActivity(), MainContentUI.statusBarColor, 0);
    }

    private void onConnectButtonClick(View view) {
        // Only clicks from the connect view start a connection.
        if (view.getId() == R.id.connect) {
            reconnectVpn();
        }
    }


    @Override
    public void onRefresh() {
        // Compares the saved connect state with what VpnNetworkHelper reports. If both say
        // connected and the connect view is still shown, T runs while visible; otherwise, when the
        // connect view is gone, the state is reset and U runs while visible.
        if (getActivity() != null) {
            boolean isVpnConnect = SPUtils.getBoolean("HOME_VPN_CONNECT_STATE", false);
            if (isVpnConnect && VpnNetworkHelper.isWorked(getActivity())) {
                if (connectLoadingView.getVisibility() == View.VISIBLE) {
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", true);

                    //显示动画
                    if (isVisible()) {
                        motionLayout.T();
                    }
                }
            } else {
                if (connectLoadingView.getVisibility() == View.GONE) {
                    connectLoadingView.stopLoading();
                    //保存状态
                    SPUtils.putBoolean("HOME_VPN_CONNECT_STATE", false);
                    //UI
                    if (isVisible()) {
                        motionLayout.U();
                    }
                }
            }
            //刷新页面信息
            String remarkInfo = SPUtils.getString("SP_MEMO", "");
            // The memo shows the stored remark, or the VPN id when no remark is saved.
            if (TextUtils.isEmpty(remarkInfo)) {
                remarkInfo = SPUtils.getString("sp_vpn_id", "");
            }
            String memoInfo = getString(R.string.memo_title) + remarkInfo;
            memoText.setText(memoInfo);

            updateSecretStyle();
        }
    }


    private void onLogoutClick(View view) {
        LoginUtils.doLogout((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
    }

    private void onHelpLinkClick(View view) {
        // Only one button id opens the fixed help page.
        if (view.getId() == 2131231817) {
            WebViewUtils.redirectURL("http://service.example/question/5462.html", activity);
        }
    }

    @Override
    public void onChangePasswordResult(boolean isIpCheckHint) {

        // Only a true result dismisses the dialog and clears the first-display flag, which stops
        // pwdDialogCallback from showing it again.
        if (isIpCheckHint) {
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            //首次修改弹窗完成后设置变量
            SPUtils.putBoolean("FIRST_CHANGE_LOGIN_PASS_ISDISPLAYWIN", false);
        }
    }

    @Override
    public void replaceLastItem(ResourceMultiEnpty enpty) {
        connectingItem = enpty;
        // Overwrites the last list item and remembers the new one, so the stop handling can put a
        // plain type-3 item back.
        adapter.getData().remove(adapter.getData().size() - 1);
        adapter.getData().add(enpty);
        adapter.notifyItemChanged(adapter.getData().size() - 1);
    }

    private void copyToClipboard(String content) throws Exception {
        UIUtils.copyMessage2Clipboard(activity, content);
        // Runs in the success callback of the log-reading chain after the text has been read.
        showToast(R.string.copy_complete);
    }

    public final void logout() {
        // Logs out only when hosted in MainActivity with a current fragment; otherwise nothing
        // happens.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).mCurrentFragment != null) {
            LoginUtils.doLogout(((MainActivity) getActivity()).mCurrentFragment);
        }
    }

    /**
     * Method reference target for the delayed connect after the network comes back.
     */
    private void triggerConnectClick() {

        connectLoadingView.performClick();
    }

    public final void showSmbCredentialsDialog() {
        // The dialog's clicks are handled by onSmbCredentialsConfirm.
        DialogUtils.showSmbLoginDialog(activity, view -> {
            onSmbCredentialsConfirm(view);
        });
    }

    private void onSmbCredentialsConfirm(View view) {
        // Only one button id confirms. Username and password are read from view tags keyed by
        // R.id.dialog_title and R.id.dialog, stored on currentBean and used for a new connect.
        if (view.getId() == 2131231817) {
            String username = (String) view.getTag(R.id.dialog_title);
            String password = (String) view.getTag(R.id.dialog);

            currentBean.setSambaUserName(username);
            currentBean.setSambaPass(password);
            connectSmb(currentBean);
        }
    }

    public final void showSmbIssueDialog() {
        // The two buttons are help and OK; only the help button leads anywhere, handled in
        // onSmbIssueClick.
        DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.widget_dialog_default_title),
                getString(R.string.sina_connect_smb_hint), getString(R.string.help_and_feedback),
                getString(R.string.ok), view -> {
                    onSmbIssueClick(view);
                });
    }

    private void onSmbIssueClick(View view) {
        // Opens the in-app "smb_issue" page through contentView; the other button does nothing.
        if (view.getId() == 2131231817) {
            WebViewUtils.redirectURLInside("smb_issue", contentView);
        }
    }
}
