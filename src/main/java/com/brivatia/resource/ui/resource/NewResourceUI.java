/*
 * Drives a home screen fragment that starts and stops a VPN connection and shows resource rows and
 * tool shortcuts beneath it. Connection state arrives as messages on ObserverManager topics. The
 * callbacks registered in onCreate and removed in onDestroy turn those messages into updates of
 * the connect button, the MotionLayout, the status texts and the adapter rows. A Handler message
 * with what 1002, posted 15 seconds after each connect attempt, tears down an attempt that never
 * reported success. The ResourcePresenter fills the RecyclerView through the ResourceView methods,
 * which edit the adapter list in place by position. Row taps open other screens, copy addresses or
 * start an SMB login, whose result returns through smbCallback while the fragment is resumed.
 */
package com.brivatia.resource.ui.resource;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.appcommon.base.BaseFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IFragmentItemClickRefresh;
import com.brivatia.appcommon.utils.AppInfoUtils;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.appcommon.utils.DownloadManager;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTActionImpl;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.appcommon.utils.PermissionUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.VpnNetworkHelper;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.appcommon.utils.dialog.BaseDialog;
import com.brivatia.appcommon.utils.dialog.DialogManager;
import com.brivatia.appcommon.utils.dialog.IDialogFunction;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.KeyboardUtils;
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
import com.brivatia.pgyent.bean.UserPolicy;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.ResourceAdapter;
import com.brivatia.resource.bean.NetResourceBean;
import com.brivatia.resource.bean.ResourceMultiEnpty;
import com.brivatia.resource.receiver.NetworkReceiver;
import com.brivatia.resource.widget.ConnectLoadingView;
import com.brivatia.smblib.SMBManager;
import com.brivatia.vpnmanager.VPNManager;
import com.zhouyou.http.exception.ApiException;

import app.dialog2.LogcatDialogs;
import app.dialog2.SmbDialogs;
import app.network.NetworkChangeListener;
import app.resource.presenter.ResourcePresenter;
import app.resource.presenter.ResourcePresenterImpl;
import app.resource.presenter.ResourceView;
import app.ui.decor.OffsetDecoration;
import app.session.UserInfo2;
import app.session.UserInfoController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's ResourceView, as a refresh target through onItemClickRefresh, and as the
 * listener NetworkReceiver notifies on connectivity changes.
 */
public class NewResourceUI extends BaseFragment implements ResourceView, IFragmentItemClickRefresh, NetworkChangeListener {
    private static final String TAG = "NewResourceUI";
    public Switch switchBtn;
    public ConnectLoadingView connectBtn;
    public TextView errorMsgView;
    public RecyclerView contentView;
    public ResourceAdapter resourceAdapter;
    public NetworkReceiver networkReceiver;
    public ResourcePresenter presenter;
    public BaseDialog versionDialog;
    /**
     * Backing list for the adapter's first construction, cleared in initView before the adapter is
     * built. Later setNewData calls hand the adapter other lists, so every row edit below goes
     * through resourceAdapter.getData() rather than this field.
     */
    public List<ResourceMultiEnpty> resourceList = new ArrayList<>();
    /**
     * The network-resource row last placed by showResourceList. When the VPN stops, this row is
     * swapped back for a fresh type 3 row and the field is cleared.
     */
    public ResourceMultiEnpty pendingEnpty;
    public NestedScrollView scrollView;
    public MotionLayout motionLayout;
    public View topLineView;
    public LottieAnimationView loadingAnimView;
    public TextView timeView;
    public TextView nameView;
    public TextView statusView;

    public TextView failureView1;
    public TextView failureView2;
    public TextView failureTimeView;
    /**
     * End frame of the loaded Lottie composition, captured in initView. onResume seeks the
     * animation here so a paused or unfinished animation is shown in its finished state.
     */
    public int currentFrame;
    /**
     * Built in initView with onConnectTimeout as its callback and also used for every delayed post
     * in this class. It is set to null in onDestroy, which is why onNetworkChanged checks it
     * first.
     */
    public Handler handler;
    //重连倒数时间
    public int reconnectSeconds = 30;
    //恢复lottie frame
    public boolean frameRestorePending = false;
    /**
     * Subscription of the running failure countdown, stored in onSubscribe. A new connect attempt,
     * a successful connect and onDestroy all dispose it.
     */
    public Disposable reconnectDisposable;
    public BaseDialog firstSettingDialog;
    /**
     * Set by connectSmb and cleared by the first result smbCallback accepts, so each attempt is
     * answered at most once and results with no attempt pending are dropped.
     */
    public boolean smbConnecting = false;
    /**
     * The resource of the current SMB attempt. The credential dialog writes new user name and
     * password into this same object before retrying.
     */
    public NetResourceBean netResource;
    /**
     * Last known encryption flag (getEncryptType() == 1). Member updates compare against it so the
     * secure-style row is redrawn only when the flag actually flips.
     */
    public boolean aesStyle = false;
    /**
     * 连接SMB结果回调
     */
    public ObserCallback smbCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            LogUtils.i(TAG, "resourceui smb checkcallback");
            // Runs before the guard so the loading view is hidden even for results that are then
            // ignored.
            showInitLoadView(false);
            // args[0] is the result action, cast to String. An optional args[1] carries the error
            // text on failure.
            String action = (String) args[0];
            if (!smbConnecting || TextUtils.isEmpty(action)) {
                return;
            }
            smbConnecting = false;
            // Success builds a SambaBean from the pending resource and opens the share browser,
            // passing it under the key "key_smab".
            if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                Bundle args1 = new Bundle();
                SambaBean bean = new SambaBean();
                bean.setHost(netResource.getIp());
                bean.setUserName(netResource.getSambaUserName());
                bean.setPassword(netResource.getSambaPass());
                bean.setRemark(netResource.getName());
                args1.putParcelable("key_smab", bean);
                Router.getInstance().build("resource_module_samba_root_fragment").with(args1).navigation(getNavController());
            } else if (args.length == 1) {
                showVisitTimeoutDialogNow();
            } else {
                String msg = (String) args[1];
                // The error text is matched exactly. A bad-credentials text toasts and reopens the
                // credential dialog, whose OK button retries through onSambaLoginClick. An
                // access-denied text only toasts. Any other text falls to the timeout dialog.
                if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                    showToast(R.string.resource_module_input_correct_username_or_password);
                    showSambaCredentialDialog();
                } else if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                    showToast(R.string.resource_module_no_file_permission);
                } else {
                    showVisitTimeoutDialogNow();
                }
            }
        }
    };
    /**
     * Handles every VPN_SERVICE_STATUS_CHANGE message; args[0] names the event and a few events
     * carry a value in args[1]. The switch runs inside a one-item Observable passed through
     * SubscribeUtils.applyObservableSchedulers, and any throwable from it is only logged.
     */
    public ObserCallback vpnStatusCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            if (args == null) {
                return;
            }
            String value = (String) args[0];
            Observable.just(1).compose(SubscribeUtils.applyObservableSchedulers()
            ).subscribe(integer -> {
                // Event names are matched exactly, mixed spellings included. An unknown name falls
                // through with no effect.
                switch (value) {
                    case "broadcast_vpnservice_onconnect":
                        // Cancels the 15-second timeout posted by startVpnConnect, so the
                        // connection is not torn down after it succeeded.
                        handler.removeMessages(1002);
                        // Sets the app-active flag that isVpnConnected reads, so the transition
                        // listener takes the success path when the transition ends.
                        saveAutoConnectState(true);
                        LogUtils.e(TAG, "resourceui vpn connect success!!");
                        SubscribeUtils.disposeAll(reconnectDisposable);
                        AppInstance.getInstance().reportUserInfo();
                        AppUtils.startStatusPolling();
                        // Transitions run only while visible. The completion listener then calls
                        // onVpnConnectSuccess. When hidden, onItemClickRefresh in onResume performs the
                        // transition instead.
                        if (isVisible()) {
                            motionLayout.transitionToEnd();
                        }
                        presenter.requestResources();
                        break;
                    case "VPN_CONNECT_FAILURE_REMOVE_OUT_NET":
                        // Clears the attempt flag, reuses the stop branch below through a
                        // recursive onReceiver call, then clicks connect after 500 ms to retry.
                        LoginUtils.autoLoginDisabled = false;
                        onReceiver("broadcast_vpnservice_onstop");
                        handler.postDelayed(() -> connectBtn.performClick(), 500);
                        break;
                    case "broadcast_vpnservice_onstop":
                        saveAutoConnectState(false);
                        LogUtils.i(TAG, "braoadcast vpnservice onstop");
                        AppUtils.stopStatusPolling();
                        // When the network-resource row is still listed, it is removed from
                        // wherever it is and a fresh type 3 row is appended. The notify uses the
                        // last index because the row count stays the same.
                        if (pendingEnpty != null && resourceAdapter.getData().contains(pendingEnpty)) {
                            resourceAdapter.getData().remove(pendingEnpty);
                            resourceAdapter.getData().add(new ResourceMultiEnpty(3));
                            resourceAdapter.notifyItemChanged(resourceAdapter.getData().size() - 1);
                            pendingEnpty = null;
                        }
                        // mqttDisabled stays true after showConnectError, so while the service is
                        // closed or expired the rest of the reset is skipped and the red error
                        // text stays on screen.
                        if (LoginUtils.mqttDisabled) {
                            return;
                        }
                        handler.removeMessages(1002);

                        ObserverManager.sendMessage("MULTIGROUP_UI_CHANGE_KEY");
                        connectBtn.reset();
                        if (isVisible()) {
                            LogUtils.e(TAG, "to start for server stop");
                            motionLayout.transitionToStart();
                        }
                        errorMsgView.setText(R.string.resource_module_resource_page_do_conect);
                        // autoLoginDisabled is set by startVpnConnect and cleared by user closes
                        // and some failure codes. If it is still set, the stop was not asked for,
                        // so the retry countdown is requested through the same topic and lands in
                        // the next case.
                        if (LoginUtils.autoLoginDisabled) {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                        }
                        break;
                    // Disposes any running countdown first. If that subscription still reports
                    // live afterwards, the request is re-sent to try again later; otherwise a
                    // fresh countdown starts.
                    case "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL":
                        SubscribeUtils.disposeAll(reconnectDisposable);
                        if (reconnectDisposable != null && !reconnectDisposable.isDisposed()) {
                            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                        } else {
                            startFailureCountdown();
                        }
                        break;
                    case "VPN_CONNECT_FAILURE_RE_LOGIN_BY_EXTRUSION":
                        // Polling stops before the logout request, which carries reason 1.
                        AppUtils.stopStatusPolling();
                        ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 1);
                        break;
                    case "VPN_CONNECT_FAILURE_VERSON_NOT_MATCH":
                        showToast(R.string.resource_module_home_page_vpn_connect_version_error);
                        // Clicking the switch runs the same throttled path as a user tap.
                        // onSwitchClick only closes the network when the switch reads unchecked
                        // after the click.
                        switchBtn.performClick();
                        break;
                    // Like the stop branch, but it also sets mqttDisabled and leaves the button
                    // disabled through showConnectError. This keeps later stop events from
                    // resetting the error.
                    case "VPN_CONNECT_FAILURE_STATUS_CLOSE":
                        saveAutoConnectState(false);
                        LoginUtils.mqttDisabled = true;
                        AppUtils.stopStatusPolling();
                        handler.removeMessages(1002);
                        ObserverManager.sendMessage("MULTIGROUP_UI_CHANGE_KEY");
                        connectBtn.reset();
                        if (isVisible()) {
                            LogUtils.e(TAG, "to start for status close");
                            motionLayout.transitionToStart();
                        }
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_STATE_CLOSE");
                        showConnectError(R.string.resource_module_resource_page_close_net_work);
                        break;
                    case "BROADCAST_VPNSERVICE_DO_RECONNECT":
                        // performClick goes through the throttled click handler to
                        // startVpnConnect, whose guards may still turn the attempt away.
                        connectBtn.performClick();
                        break;
                    case "VPN_BROADCAST_SERVICE_CONNECT_TOTAL_TIME":
                        // args[1] must be a boxed Long holding seconds; a different boxed type
                        // would fail the cast.
                        long time = (long) args[1];
                        timeView.setText(DateUtils.secToTime(time));
                        break;
                    case "VPN_BROADCAST_NEED_RECONNECT":
                        // Closes the service first, then clicks connect 1500 ms later so the new
                        // attempt starts after the old one has been asked to stop.
                        VPNManager.getInstance().closeVpnService(activity);
                        handler.postDelayed(() -> {
                            connectBtn.performClick();
                        }, 1500);
                        break;
                    case "BORADCAST_FOR_JOIN_NETWORK":
                        // Reverses showConnectError: MQTT handling is re-enabled, the button
                        // becomes usable again and the hint returns to grey.
                        LoginUtils.mqttDisabled = false;
                        connectBtn.setEnabled(true);
                        connectBtn.setExceed(false);
                        errorMsgView.setTextColor(getResources().getColor(R.color.N999999));
                        errorMsgView.setText(R.string.resource_module_resource_page_do_conect);
                        break;
                    case "broadcast_vpnservice_ongetmembers":
                        //更新是否是AES加密方式标志
                        Observable.just(1).map(new Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer integer) throws Exception {
                                boolean encryptFlag = UserInfoController.getInstance().getUserInfo().getEncryptType() == 1 ? true : false;
                                boolean refreshSecretStyle = false;
                                if (aesStyle != encryptFlag) {
                                    refreshSecretStyle = true;
                                    aesStyle = encryptFlag;
                                }
                                return refreshSecretStyle;
                            }
                        }).compose(SubscribeUtils.applyObservableSchedulers()
                        ).subscribe(refreshSecretStyle -> {
                            if (!refreshSecretStyle) {
                                return;
                            }
                            //加密方式发生变化刷新ui
                            handler.postDelayed(() -> refreshSecretStyle(), 300);
                        }, throwable -> {
                            LogUtils.i(TAG, "change thread for refresh translate style failure");
                        });
                        break;
                    case "change-pwd":
                        // Polling stops before the logout request, which carries reason 2.
                        AppUtils.stopStatusPolling();
                        ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 2);
                        break;
                }
            }, throwable -> {
                LogUtils.i(TAG, "change thread failure");
            });

        }
    };

    /**
     * Any message on API_SERVICE_STATUS_CHECK_ERROR closes the VPN service, whatever its
     * arguments.
     */
    public ObserCallback apiStatusCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            VPNManager.getInstance().closeVpnService(activity);
        }
    };

    /**
     * Turns a tick index into seconds left. With reconnectSeconds 30, tick 0 gives 30 and tick 30
     * gives 0.
     */
    private Long countdownLeft(Long time) throws Exception {
        return reconnectSeconds - time;
    }

    /**
     * Clears the hint and shows the failure lines with a per-second countdown. interval starts at
     * once and take keeps reconnectSeconds + 1 ticks, so with 30 the values 30 down to 0 arrive
     * over about 30 seconds, followed by onComplete.
     */
    public final void startFailureCountdown() {
        errorMsgView.setText("");
        failureView1.setText(R.string.resource_module_resource_page_vpn_start_failure_1);
        failureView2.setText(R.string.resource_module_resource_page_vpn_start_failure_2);
        Observable.interval(0L, 1L, TimeUnit.SECONDS
        ).take(reconnectSeconds + 1).map(this::countdownLeft).compose(SubscribeUtils.applyObservableSchedulers()
        ).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so startVpnConnect, a successful connect or onDestroy can stop the
                // countdown early.
                reconnectDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long value) {

                // Drops a value that is still delivered after the subscription was disposed.
                if (reconnectDisposable != null && reconnectDisposable.isDisposed()) {
                    return;
                }
                // The countdown text is always broadcast for other listeners. Here it is shown
                // only while the connect button is enabled and not GONE.
                String countDown = value + getString(R.string.resource_module_resource_page_vpn_start_failure_unit);
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_RECONNECT_TIME", countDown);
                if (connectBtn.isEnabled() && connectBtn.getVisibility() != View.GONE) {
                    failureTimeView.setText(countDown);
                } else {
                    failureTimeView.setText("");
                }
            }

            @Override
            public void onComplete() {
                // An automatic retry needs a current login of 1. Without a network, the same
                // request is re-sent and the case above restarts the countdown, so a fresh
                // 30-second cycle starts until connectivity returns. With a network, connect is
                // clicked.
                if (UserInfoController.getInstance().getUserInfo().getCurrentLogin() != 1) {
                    return;
                }
                if (!isNetworkConnected()) {
                    //没有网络需要一直按照此时间间隔重连
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                    return;
                }
                connectBtn.performClick();
            }
        });
    }

    /**
     * Handles START_VPN_CONNECT_REQUEST_FAILURE with the Throwable in args[0]. It always cancels
     * the timeout and resets the button, then maps each ApiException code to a broadcast, an error
     * text, a stop or a logout.
     */
    public final ObserCallback connectFailureCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {

            handler.removeMessages(1002);
            connectBtn.reset();
            Throwable throwable = (Throwable) args[0];
            if (throwable instanceof ApiException) {
                ApiException exception = (ApiException) throwable;
                int errorCode = exception.getCode();
                // Codes 0, 1 and 2 broadcast the matching state and call showConnectError, which
                // disables the connect button until BORADCAST_FOR_JOIN_NETWORK arrives.
                if (errorCode == 0) {
                    //服务到期
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_EXCEED");
                    showConnectError(R.string.resource_module_resource_page_service_expire_desc);
                } else if (errorCode == 1) {
                    //服务被禁用
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_FORBIDEN");
                    showConnectError(R.string.resource_module_resource_page_close_forbid_net_work);
                } else if (errorCode == 2) {
                    //组网已关闭
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_SERVICE_STATE_CLOSE");
                    showConnectError(R.string.resource_module_resource_page_close_net_work);
                } else if (errorCode == 3) {
                    // Clearing the attempt flag before the stop message keeps the stop branch from
                    // asking for the retry countdown. Code 10001 below does the same.
                    LoginUtils.autoLoginDisabled = false;
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                } else if (errorCode == 400034) {
                    //没有可加入的网络
                    int expireDays = StringUtils.string2Int(SPUtils.getString("expiredays", ""));
                    if (expireDays > 0) {
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPN_NO_NETWORK_TO_JOIN");
                        showConnectError(R.string.resource_module_resource_page_no_work_join);
                    } else {
                        //服务到期
                        ApiException expireException = new ApiException(new Throwable("service expired error"), 0);
                        onReceiver(expireException);
                    }
                } else if (errorCode == 403021) {
                    // Logout request with reason 3.
                    ObserverManager.sendMessage("LOGOUT_BROADCAST_ACTION", 3);
                } else if (errorCode == 10001) {
                    LoginUtils.autoLoginDisabled = false;
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                } else {
                    // The attempt flag is left as it is here, so the stop branch may still start
                    // the retry countdown before handleApiException picks a message.
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                    handleApiException(exception);
                }
            } else {
                // Any other throwable gets only a generic toast; the button was already reset
                // above.
                showToast(R.string.connect_server_error);
            }
        }
    };

    /**
     * A single argument means the text of the type 5 row at position 0. That row is inserted or
     * updated, and any other argument count removes it if present. get(0) is read first, so the
     * adapter list must not be empty.
     */
    public final ObserCallback onlineReminderCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            boolean hasMsgContent = false;
            if (args != null && args.length == 1) {
                hasMsgContent = true;
            }

            ResourceMultiEnpty rm = resourceAdapter.getData().get(0);
            if (hasMsgContent && rm.getItemType() != 5) {
                ResourceMultiEnpty resourceMultiEnpty = new ResourceMultiEnpty(5);
                resourceMultiEnpty.setMsgContent((String) args[0]);
                resourceAdapter.getData().add(0, resourceMultiEnpty);
                resourceAdapter.notifyItemInserted(0);
            } else if (hasMsgContent && rm.getItemType() == 5) {
                rm.setMsgContent((String) args[0]);
                resourceAdapter.notifyItemChanged(0);
            } else if (!hasMsgContent && rm.getItemType() == 5) {
                resourceAdapter.getData().remove(0);
                resourceAdapter.notifyItemRemoved(0);
            }
        }
    };

    /**
     * Requests the notice again; the result arrives through showNotice.
     */
    public ObserCallback changeNoticeCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            //刷新公告
            presenter.requestNotice();
        }
    };


    /**
     * Seeds aesStyle so the first member update redraws only on a real change. The five observers
     * registered here stay registered for the fragment's whole life and are removed in onDestroy;
     * smbCallback is instead tied to onResume and onStop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aesStyle = UserInfoController.getInstance().getUserInfo().getEncryptType() == 1;
        LogUtils.i(TAG, "onCreate");
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusCallback);
        ObserverManager.registerObserver("START_VPN_CONNECT_REQUEST_FAILURE", connectFailureCallback);
        ObserverManager.registerObserver("API_SERVICE_STATUS_CHECK_ERROR", apiStatusCallback);
        ObserverManager.registerObserver("online-reminder", onlineReminderCallback);
        ObserverManager.registerObserver("change-notice", changeNoticeCallback);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so presenter creation and initView run
        // only once. A reused root is first detached from its old parent, because a view cannot be
        // added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_resource, container, false);
            presenter = new ResourcePresenterImpl(this);
            initView();
        } else {
            ViewGroup parentView = ((ViewGroup) rootView.getParent());
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        }
        return rootView;
    }

    public final void initView() {

        scrollView = ((NestedScrollView) rootView.findViewById(R.id.nest_root_view));
        motionLayout = ((MotionLayout) rootView.findViewById(R.id.motion_layout));
        topLineView = rootView.findViewById(R.id.view_top_line);
        loadingAnimView = rootView.findViewById(R.id.img_loading_safe);
        nameView = rootView.findViewById(R.id.tv_name);
        statusView = rootView.findViewById(R.id.tv_status);
        connectBtn = rootView.findViewById(R.id.btn_connect);
        switchBtn = rootView.findViewById(R.id.btn_switch);
        timeView = rootView.findViewById(R.id.tv_time);
        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        failureView1 = rootView.findViewById(R.id.tv_failure_1);
        failureTimeView = rootView.findViewById(R.id.tv_failure_time);
        failureView2 = rootView.findViewById(R.id.tv_failure_2);
        contentView = rootView.findViewById(R.id.rv_content);
        // Sizes the top spacer to the status bar height so content starts below it.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLineView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(getActivity());
        topLineView.setLayoutParams(lp);
        topLineView.requestLayout();

        LoginUtils.loginChecked = true;

        // Messages are routed to onConnectTimeout, which only acts on what 1002.
        handler = new Handler(this::onConnectTimeout);
        loadingAnimView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // Records the end frame once the composition loads; onResume uses it to show the
                // finished frame.
                currentFrame = (int) composition.getEndFrame();
                float startIndex = composition.getStartFrame();
                LogUtils.i(TAG, "end frame value = " + currentFrame + " and start frame = " + startIndex);
            }
        });
        String content = AppInstance.getInstance().isDebugMode() ?
                getString(R.string.resource_module_home_page_customize_has_not_connect_desc) :
                getString(R.string.resource_module_home_page_has_not_connect_desc);
        statusView.setText(content);
        motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                LogUtils.e(TAG, "motion layout completed");
                boolean vpnConnected = isVpnConnected();
                if (vpnConnected) {
                    onVpnConnectSuccess();
                } else {
                    onVpnConnectFailure();
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
        // Both buttons share one throttled handler, which dispatches by view id in
        // onMainButtonClick.
        RxView.clickThrottle(this::onMainButtonClick,
                connectBtn,
                switchBtn);

        if (resourceList.size() > 0) {
            resourceList.clear();
        }
        resourceAdapter = new ResourceAdapter(resourceList);

        // The request completes later through showAllItems or showError. Until then the cached
        // rows or the default empty rows set below are shown.
        presenter.requestAllItems();
        // Vertical scrolling is turned off in the list so the enclosing NestedScrollView scrolls
        // the whole page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contentView.setLayoutManager(layoutManager);
        contentView.setAdapter(resourceAdapter);
        contentView.addItemDecoration(new OffsetDecoration(12, getActivity()));
        contentView.setItemAnimator(null);
        resourceAdapter.setOnResourceItemClickListener((view, multiItem, position) -> onResourceItemClick(view, multiItem, position));
        resourceAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // Cached rows are stored per user under the vpnId followed by
        // "LOCAL_RESOURCE_CONTENT_KEY". The TypeToken gives Gson the generic list type it needs to
        // build ResourceMultiEnpty items.
        String localLogin = SPUtils.getString(UserInfoController.getInstance().getUserInfo().getVpnId() + "LOCAL_RESOURCE_CONTENT_KEY", "");
        if (!TextUtils.isEmpty(localLogin)) {
            Type type = new TypeToken<List<ResourceMultiEnpty>>() {}.getType();
            List<ResourceMultiEnpty> localEnpties = new Gson().fromJson(localLogin, type);
            resourceAdapter.setNewData(localEnpties);
        } else {
            showEmptyList();
        }
        registerNetworkReceiver();
        NetworkReceiver.setListener(this);
        showFirstSettingPwdDialog();

        // The upgrade check runs only outside debug mode and only with a network.
        if (!AppInstance.getInstance().isDebugMode() && isNetworkConnected()) {
            SPUtils.remove("HAS_NER_VERSION", getActivity());
            DownloadManager.checkUpgrade(getActivity(), true, rootView, AppInstance.getInstance().getAppKey());
        }
        // A pending policy is shown first, and logging starts only once the user agrees. Without
        // one, logging starts now.
        UserPolicy userPolicy = AppInstance.getInstance().getUserPolicy();
        if (userPolicy != null) {
            showUserPolicyDialog(userPolicy);
        } else {
            initLogger();
        }
        //自动连接VPN
        if (SPUtils.getBoolean("KEY_AUTO_CONNECT_VPN", false)) {
            // Posting to the root view delays the connect until initView has returned and the view
            // is attached.
            rootView.post(() -> {
                startVpnConnect();
            });
        }
        checkVersionForbiddenDialog();

        // Records a login-success analytics event labelled by the stored login type. Type 3 is
        // only logged, and any type other than 0, 2 or 3 uses the third label.
        int type = SPUtils.getInt("LAST_LOGIN_TYPE_KEY", 0);
        if (type == 0) {
            SensorDataAnalytics.trackEventValue("登录", "登录_成功", "帐号");
        } else if (type == 2) {
            SensorDataAnalytics.trackEventValue("登录", "登录_成功", "微信");
        } else if (type == 3) {
            LogUtils.i(TAG, "login by auto login");
        } else {
            SensorDataAnalytics.trackEventValue("登录", "登录_成功", "手机");
        }
    }

    /**
     * Default rows of types 2, 4 and 3. The last row is the slot showResourceList replaces, and
     * the type 2 row is the one refreshSecretStyle updates.
     */
    public final void showEmptyList() {
        List<ResourceMultiEnpty> emptyList = new ArrayList<>();
        emptyList.add(new ResourceMultiEnpty(2));
        emptyList.add(new ResourceMultiEnpty(4));
        emptyList.add(new ResourceMultiEnpty(3));
        resourceAdapter.setNewData(emptyList);
    }

    /**
     * 展示connect异常
     */
    public final void showConnectError(int msgResId) {

        // Setting mqttDisabled makes later stop events return early, so this red error and the
        // disabled button persist until BORADCAST_FOR_JOIN_NETWORK clears them.
        LoginUtils.mqttDisabled = true;
        connectBtn.setEnabled(false);
        connectBtn.setExceed(true);
        errorMsgView.setTextColor(getResources().getColor(R.color.F03517));
        errorMsgView.setText(msgResId);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Type 0 rows only record an analytics event. Type 1 rows open a dialog with the notice
        // title and content. Other types do nothing here.
        ResourceMultiEnpty multiEnpty = (ResourceMultiEnpty) adapter.getItem(position);
        if (multiEnpty.getItemType() == 0) {
            SensorDataAnalytics.trackEvent("首页", "控制台_消息_查看");
            return;
        }
        if (multiEnpty.getItemType() == 1) {
            SensorDataAnalytics.trackEvent("首页", "首页_公告_查看");
            LogcatDialogs.showNormalInfoDialog(getActivity(), multiEnpty.getMsgInfoTitle(), multiEnpty.getMsgContent());
        }
    }

    public final void connectSmb(NetResourceBean netResourceBean) {
        // The flag is set before the connect starts so smbCallback accepts the result; netResource
        // is kept for building the SambaBean or retrying with new credentials.
        showInitLoadView(true);
        smbConnecting = true;
        netResource = netResourceBean;
        SMBManager.getInstance().startConnect(netResourceBean.getIp(), netResourceBean.getSambaUserName(), netResourceBean.getSambaPass());

    }


    public final void showSambaCredentialDialog() {
        SmbDialogs.showSambaParamsDialog(activity, this::onSambaLoginClick);
    }

    /**
     * Only the OK view carries the entered user name and password as view tags. They overwrite the
     * pending resource, which is then retried.
     */
    private void onSambaLoginClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            String userName = (String) view.getTag(R.id.samba_user_name_id);
            String password = (String) view.getTag(R.id.samba_pass_id);
            netResource.setSambaUserName(userName);
            netResource.setSambaPass(password);
            connectSmb(netResource);
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final void onResourceItemClick(View view, ResourceMultiEnpty multiItem, int position) {

        // With no network, every row tap is ignored, including taps on tools that do not need it.
        if (!isNetworkConnected()) {
            return;
        }
        if (view.getId() == R.id.samba_layout) {
            SensorDataAnalytics.trackEvent("Samba传输", "首页_常用工具_Samba传输");
            Router.getInstance().build("resource_module_samba_fragment").navigation(getNavController());
        } else if (view.getId() == R.id.diagnose_layout) {
            SensorDataAnalytics.trackEvent("首页", "首页_常用工具_网络诊断");
            Router.getInstance().build("resource_module_check_net_fragment").navigation(getNavController());
        } else if (view.getId() == R.id.dns_layout) {
            SensorDataAnalytics.trackEvent("首页", "首页_常用工具_DNS配置");
            Router.getInstance().build("resource_module_dns_settings_fragment").navigation(getNavController());
        } else if (view.getId() == R.id.log_layout) {
            SensorDataAnalytics.trackEvent("首页", "首页_常用工具_拷贝日志");
            LogcatDialogs.showCopyLogDialog(getActivity(), this::onToolClick);
        } else if (view.getId() == R.id.otp_layout) {
            Router.getInstance().build("resource_module_otptoken_fragment").navigation(getNavController());
        } else if (view.getId() == R.id.tv_net_more) {
            SensorDataAnalytics.trackEvent("首页","首页_网络资源_更多");
            Bundle args = new Bundle();
            // Passes the row's full resource list to the more-resources screen; the raw cast needs
            // getData() to return an ArrayList.
            args.putParcelableArrayList("NET_WORK_RESOURCE_KEY", (ArrayList) multiItem.getData());
            Router.getInstance().build("resource_module_net_resource_fragment").with(args).navigation(getNavController());
        } else if (view.getId() == R.id.resource_container) {
            // The position indexes the row's own data list, not the adapter list.
            NetResourceBean netResourceBean = (NetResourceBean) multiItem.getData().get(position);
            if (netResourceBean.getScheme().toLowerCase().equals("smb")) {
                connectSmb(netResourceBean);
            } else if (netResourceBean.getScheme().toLowerCase().equals("tcp")
                    || netResourceBean.getScheme().toLowerCase().equals("udp")) {
                String tcpUrl = netResourceBean.getScheme() + "://" + netResourceBean.getIp() + ":" + netResourceBean.getPort() + netResourceBean.getUri();
                UIUtils.copyMessage2Clipboard(activity, tcpUrl);
                showToast(R.string.resource_module_home_page_tcp_udp_copy);
            } else {
                String url;
                if (netResourceBean.getPort() != 0) {
                    url = netResourceBean.getScheme() + "://" + netResourceBean.getIp() + ":" + netResourceBean.getPort() + netResourceBean.getUri();
                } else {
                    url = netResourceBean.getScheme() + "://" + netResourceBean.getIp() + netResourceBean.getUri();
                }
                if (netResourceBean.getScheme().toLowerCase().startsWith("ftp")) {
                    WebViewUtils.navigateToWebView(url, rootView);
                } else {
                    WebViewUtils.openExternalUrl(url, getActivity());
                }
            }
        } else if (view.getId() == R.id.login_bg) {
            SensorDataAnalytics.trackEvent("首页","首页_最近登录");
            Router.getInstance().build("mine_module_device_manager_fragment").navigation(getNavController());
        } else if (view.getId() == R.id.scan_layout) {
            // 跳转到扫一扫页面
            SensorDataAnalytics.trackEvent("首页", "首页_扫一扫");
            Bundle bundle = new Bundle();
            bundle.putInt("SCAN_TYPE_KEY", 0);
            Router.getInstance().build("mine_module_scan_fragment").with(bundle).navigation(getNavController());
        } else if (view.getId() == R.id.tv_pc_online) {
            SensorDataAnalytics.trackEvent("首页", "首页_PC登录_退出PC登录");
            Bundle bundle = new Bundle();
            bundle.putString("RECEIVER_DEVICE_CHECK_CONTENT_KEY", multiItem.getMsgContent());
            Router.getInstance().build("resource_module_pconline_fragment").with(bundle).navigation(getNavController());
        } else if (view.getId() == R.id.wifi_layout) {
            SensorDataAnalytics.trackEvent("首页", "首页_常用工具_WiFi认证");
            Router.getInstance().build("resource_module_wifi_fragment").navigation(getNavController());
        }

    }

    @Override
    public void showAllItems(List<ResourceMultiEnpty> enpties) {
        // The full row set replaces the adapter data, and the PC-online status is requested
        // afterwards so showPcOnline can add its row at the top.
        resourceAdapter.setNewData(enpties);
        presenter.requestPcOnlineStatus();
    }

    /**
     * 连接VPN
     */
    public final void startVpnConnect() {

        // An attempt needs a network and an enabled button. It is also skipped when both the
        // app-active flag and the system VPN report connected.
        if (!isNetworkConnected()) {
            return;
        }
        if (!connectBtn.isEnabled()) {
            return;
        }
        if (isVpnConnected() && VpnNetworkHelper.isVpnActive(activity)) {
            return;
        }

        // Cancels any retry countdown, broadcasts the loading state, empties the stored member
        // list and clears the failure texts before starting.
        SubscribeUtils.disposeAll(reconnectDisposable);
        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_RECONNECT_LOADING");
        SPUtils.putStringList("P2P_MEMBER_LIST", new ArrayList<>());
        failureView1.setText("");
        failureView2.setText("");
        failureTimeView.setText("");
        errorMsgView.setText(R.string.resource_module_resource_page_vpn_reconnect_loading);
        connectBtn.startLoading();
        // If no success event removes message 1002 within 15 seconds, onConnectTimeout resets the
        // button and closes the service.
        handler.sendEmptyMessageDelayed(1002, 15 * 1000);
        VPNManager.getInstance().startVpnService(getActivity());
        // Marks an attempt in progress. An unexpected stop then requests the retry countdown, and
        // a regained non-VPN network clicks connect again.
        LoginUtils.autoLoginDisabled = true;
    }

    private boolean onConnectTimeout(Message msg) {
        // Only the timeout message acts. Returning false lets the Handler's own handleMessage run
        // as well.
        if (msg.what == 1002) {
            LogUtils.i(TAG, "connect vpn overtime");
            connectBtn.reset();
            errorMsgView.setText(R.string.resource_module_resource_page_do_conect);
            VPNManager.getInstance().closeVpnService(activity);
        }
        return false;
    }

    public final boolean isVpnConnected() {

        // Reads the app-active flag that saveAutoConnectState sets, not the system VPN state;
        // VpnNetworkHelper.isVpnActive is checked separately where both matter.
        return AppInstance.getInstance().isAppActive();
    }


    /**
     * 链接成功的回调
     */
    public final void onVpnConnectSuccess() {

        // A visible button means the page is still in its start layout, so only the transition to
        // the end runs here. The listener calls this method again when it completes, and the else
        // branch finishes the success state whenever the button is not VISIBLE.
        if (connectBtn.getVisibility() == View.VISIBLE) {
            loadingAnimView.setImageDrawable(null);
            motionLayout.transitionToEnd();
        } else {
            LogUtils.e(TAG, "resourceui vpn connect success");
            loadingAnimView.setImageDrawable(null);
            loadingAnimView.setAnimation("resource_page_title_save_anima.json");
            loadingAnimView.playAnimation();
            connectBtn.reset();
            String content = AppInstance.getInstance().isDebugMode() ?
                    getString(R.string.resource_module_home_page_customize_has_connect_desc) :
                    getString(R.string.resource_module_home_page_has_connect_desc);
            statusView.setText(content);
            switchBtn.setChecked(true);
            UIUtils.startVibrate(activity);
            SensorDataAnalytics.trackEventValue("首页", "首页_组网开关", "开启");
        }
    }

    /**
     * vpn连接失败的回调
     */
    public final void onVpnConnectFailure() {

        // Any running animation is cancelled before the drawable is cleared. The status text and
        // timer are reset to the not-connected state.
        if (loadingAnimView.isAnimating()) {
            loadingAnimView.cancelAnimation();
        }
        LogUtils.e(TAG, "resourceui vpn connect failure");
        loadingAnimView.clearAnimation();
        loadingAnimView.setImageDrawable(null);
        switchBtn.setChecked(false);
        String content = AppInstance.getInstance().isDebugMode() ?
                getString(R.string.resource_module_home_page_customize_has_not_connect_desc) :
                getString(R.string.resource_module_home_page_has_not_connect_desc);
        statusView.setText(content);
        //清除
        timeView.setText("");
        SensorDataAnalytics.trackEventValue("首页", "首页_组网开关", "关闭");
    }

    /**
     * 展示notice
     */
    @Override
    public void showNotice(ResourceMultiEnpty multiEnpty) {

        // The notice row sits at position 0, or at 1 when a type 5 row is on top. An existing type
        // 1 row there is updated, or removed when the notice is null. Otherwise a non-null notice
        // is inserted at that spot; a null one with no row changes nothing.
        int position = 0;
        ResourceMultiEnpty multiItem = resourceAdapter.getData().get(0);
        if (multiItem.getItemType() == 5) {
            position = 1;
        }
        ResourceMultiEnpty resource = resourceAdapter.getData().get(position);
        if (resource.getItemType() == 1) {
            if (multiEnpty == null) {
                resourceAdapter.getData().remove(resource);
                resourceAdapter.notifyItemRemoved(position);
            } else {
                resource.setMsgInfoTitle(multiEnpty.getMsgInfoTitle());
                resource.setMsgInfoCreateTime(multiEnpty.getMsgInfoCreateTime());
                resource.setMsgContent(multiEnpty.getMsgContent());
                resourceAdapter.notifyItemChanged(position);
            }
        } else if (multiEnpty != null) {
            resourceAdapter.getData().add(position, multiEnpty);
            resourceAdapter.notifyItemInserted(position);
        }
    }

    /**
     * 网络资源
     */
    @Override
    public void showResourceList(ResourceMultiEnpty multiEnpty) {

        // Replaces the last row, normally the type 3 slot, with the resource row. The row count
        // stays the same, so a change is notified at the last index. The list must not be empty.
        pendingEnpty = multiEnpty;
        resourceAdapter.getData().remove(resourceAdapter.getData().size() - 1);
        resourceAdapter.getData().add(multiEnpty);
        resourceAdapter.notifyItemChanged(resourceAdapter.getData().size() - 1);
    }

    @Override
    public void showPcOnline(String pcOnline) {
        // Same insert-or-update of the top type 5 row as onlineReminderCallback, but without
        // removal.
        ResourceMultiEnpty rm = resourceAdapter.getData().get(0);
        if (rm.getItemType() != 5) {
            ResourceMultiEnpty multiEnpty = new ResourceMultiEnpty(5);
            multiEnpty.setMsgContent(pcOnline);
            resourceAdapter.getData().add(0, multiEnpty);
            resourceAdapter.notifyItemInserted(0);
        } else if (rm.getItemType() == 5) {
            rm.setMsgContent(pcOnline);
            resourceAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showToast2(int resId) {
        ToastUtils.showToastMessage(activity, resId);
    }

    @Override
    public void showError(Throwable throwable) {
        // Code 401002 asks the user to log in again. Any other error resets the list to the
        // default empty rows.
        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 401002) {
            DialogUtils.showReloginDialog((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
        } else {
            showEmptyList();
        }
    }

    /**
     * Makes the page match the current state. With the flag and the system VPN both active but the
     * button still visible, the page moves to its connected end. With no connection but the button
     * GONE, it moves back to start. The name shows the memo, or the vpnId when the memo is empty.
     */
    @Override
    public void onItemClickRefresh() {

        LogUtils.e(TAG, "onRefresh");
        if (getActivity() == null) {
            return;
        }
        boolean serviceAlive = isVpnConnected();
        // Transitions run only while visible; a hidden page is synchronised again by the onResume
        // call.
        if (serviceAlive && VpnNetworkHelper.isVpnActive(getActivity())) {
            LogUtils.e(TAG, "btnconnect visible = " + (connectBtn.getVisibility() == View.VISIBLE));
            if (connectBtn.getVisibility() == View.VISIBLE) {
                saveAutoConnectState(true);
                if (isVisible()) {
                    LogUtils.e(TAG, "to end for refresh");
                    motionLayout.transitionToEnd();
                }
            }
        } else if (connectBtn.getVisibility() == View.GONE) {
            connectBtn.reset();
            saveAutoConnectState(false);
            if (isVisible()) {
                LogUtils.e(TAG, "to start for refresh ");
                motionLayout.transitionToStart();
            }
        }
        String memo = UserInfoController.getInstance().getUserInfo().getMemo();
        if (TextUtils.isEmpty(memo)) {
            memo = UserInfoController.getInstance().getUserInfo().getVpnId();
        }
        String name = getString(R.string.resource_module_resource_page_name_pre) + memo;
        nameView.setText(name);
        refreshSecretStyle();
    }

    public final void refreshSecretStyle() {
        //刷新实时加密方式
        if (resourceAdapter != null) {
            // Only the first type 2 row is updated and redrawn. With no such row, nothing changes.
            String secretStyle;
            if (UserInfoController.getInstance().getUserInfo().getEncryptType() == 1) {
                secretStyle = getString(R.string.resource_module_home_page_secret_style_aes);
            } else {
                secretStyle = getString(R.string.resource_module_home_page_secret_style_standard);
            }
            for (int i = 0; i < resourceAdapter.getData().size(); i++) {

                ResourceMultiEnpty multiEnpty = resourceAdapter.getData().get(i);
                if (multiEnpty.getItemType() == 2) {
                    multiEnpty.setSecretStyle(secretStyle);
                    resourceAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public final void registerNetworkReceiver() {
        // Registers at most once per fragment; onDestroy unregisters it and clears the field so a
        // new view could register again.
        if (null == networkReceiver) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "resource ui onresume method");
        // Re-syncs the page first, because VPN events that arrived while hidden skipped their
        // transitions.
        onItemClickRefresh();
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", smbCallback);
        //页面恢复现场
        if (frameRestorePending || (connectBtn.getVisibility() == View.VISIBLE && loadingAnimView.getFrame() < currentFrame)) {
            frameRestorePending = false;
            loadingAnimView.setFrame(currentFrame);
        }
        // Shows the next dialog queued in DialogManager, such as the first-password, version or
        // policy dialogs added in initView.
        DialogManager.getInstance().showNextDialog(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // SMB results are accepted only between onResume and onStop.
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", smbCallback);
        // A running animation is paused and the flag tells onResume to restore its final frame.
        if (loadingAnimView.isAnimating()) {
            frameRestorePending = true;
            loadingAnimView.pauseAnimation();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(getActivity(), AppInfoUtils.sequence, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "resourceui onDestroy");
        // Cancels the countdown and removes every observer registered in onCreate, so no callback
        // touches views after destruction.
        SubscribeUtils.disposeAll(reconnectDisposable);
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusCallback);
        ObserverManager.unregisterObserver("START_VPN_CONNECT_REQUEST_FAILURE", connectFailureCallback);
        ObserverManager.unregisterObserver("API_SERVICE_STATUS_CHECK_ERROR", apiStatusCallback);
        ObserverManager.unregisterObserver("online-reminder", onlineReminderCallback);
        ObserverManager.unregisterObserver("change-notice", changeNoticeCallback);
        if (null != networkReceiver) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (versionDialog != null && versionDialog.isShowing()) {
            LogUtils.i(TAG, "dismiss versiondialog");
            versionDialog.dismiss();
            versionDialog = null;
        }
        switchBtn.setOnCheckedChangeListener(null);
        if (handler != null) {
            // Clears queued timeouts and delayed clicks; the null handler is what onNetworkChanged
            // checks.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void handleApiException(ApiException e) {

        // Codes 401001 and 401005 toast and log out. 400057 shows a bound-account dialog whose
        // button logs out. 401002 asks for a new login. 400035 offers a help page. Anything else
        // shows a generic toast.
        switch (e.getCode()) {
            case 401001:
            case 401005:
                showToast(R.string.resource_module_pwd_error_relogin);
                LoginUtils.logoutClearToken((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
                break;
            case 400057:
                try {
                    // The error message is parsed as JSON; if it is not valid JSON the catch logs
                    // it and no dialog appears.
                    JSONObject dataJson = new JSONObject(e.getMessage());
                    JsonUtils.parseJsonString(dataJson, "vpnid");
                    String useTip = getString(R.string.resource_module_vpn_bind_already);
                    DialogUtils.showSingleDialog(activity, getString(R.string.login_fail), useTip, getString(R.string.dialog_desc_sure), this::onBindAccountClick);
                } catch (Exception ignoreError) {
                    LogUtils.e(TAG, "handleRouterLoginException: " + ignoreError.getLocalizedMessage());
                }
                break;
            case 401002:
                DialogUtils.showReloginDialog((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
                break;
            case 400035:
                DialogUtils.showDoubleDialogOptionalContent(activity, getString(R.string.g_dialog_title),
                        getString(R.string.resource_module_enough_member),
                        getString(R.string.resource_module_no_thanks),
                        getString(R.string.resource_module_connect_manager), this::onHelpClick);
                break;
            default:
                showToast(R.string.connect_server_error);
                LogUtils.e(e.getMessage());
                break;
        }
    }

    private void onBindAccountClick(View view) {
        LoginUtils.logoutClearToken((com.brivatia.basevpn.mvvm.BaseFragment) getParentFragment());
    }

    private void onHelpClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            WebViewUtils.redirectUrl("http://help.example/question/5462.html", activity);
        }
    }

    public final void saveAutoConnectState(boolean save) {
        // Stores the app-active flag that isVpnConnected and the transition listener read.
        AppInstance.getInstance().setAppActive(save);
    }

    private void onPrivacyLinkClick(UserPolicy userPolicy, View view) {
        if (userPolicy != null) {
            WebViewUtils.redirectUrl(userPolicy.getPrivacyUrl(), activity);
        }
    }

    public final void showFirstSettingPwdDialog() {
        // Shown only with no PRIVATIZATION_API value stored, with the user's displayWin set, and
        // when no dialog was bound yet. firstSettingDialog is assigned only once the view is
        // bound, so two calls before then could queue two dialogs.
        String privatizationAPI = SPUtils.getString("PRIVATIZATION_API", "");

        //私有化平台不支持设置密码 此处是展示首次登陆设置密码的弹窗
        if (TextUtils.isEmpty(privatizationAPI) && UserInfoController.getInstance().getUserInfo().isDisplayWin() && firstSettingDialog == null) {
            DialogManager manager = DialogManager.getInstance();
            DialogManager.Builder builder = new DialogManager.Builder();
            builder.setThemeId(R.style.PersonAccountDialog);
            builder.setLayoutId(R.layout.resource_module_dialog_for_first_setting_pwd);
            // Not cancelable, so the dialog closes only through its close button or a successful
            // save.
            builder.setCancelable(false);
            builder.setFullWidth(true);
            builder.setGravity(Gravity.BOTTOM);
            builder.setCallback(new IDialogFunction() {
                @Override
                public void onBindView(View view, BaseDialog dialog) {
                    firstSettingDialog = dialog;
                    bindFirstSettingView(view, dialog);
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            });
            manager.addDialog(activity, builder.build(activity));
        }
    }

    public final void bindFirstSettingView(View view, BaseDialog dialog) {
        TextView tvAccount = view.findViewById(R.id.tv_account);
        tvAccount.setText(getResources().getString(R.string.resource_module_otp_page_uid_title) + UserInfoController.getInstance().getUserInfo().getVpnId());
        // The eye icon toggles between visible and hidden password input by flipping its own
        // selected state.
        EditText etNewPwd = view.findViewById(R.id.et_new_pwd);
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            SensorDataAnalytics.trackEvent("我的-设置页", "首次登录_设置密码_关闭");
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> onPasswordConfirm(etNewPwd, v));
        ImageView imgPwdEye = view.findViewById(R.id.img_pwd_eye);
        imgPwdEye.setOnClickListener(v -> {
            imgPwdEye.setSelected(!imgPwdEye.isSelected());
            etNewPwd.setInputType(imgPwdEye.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
    }

    private void onPasswordConfirm(EditText etNewPwd, View v) {
        KeyboardUtils.hideSoftInput(etNewPwd);
        String password = etNewPwd.getText().toString();
        // An empty password only shows a toast; the presenter reports a save through
        // setPasswordSaved.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, R.string.resource_module_dialog_first_setting_pwd_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.requestSavePassword(password);
    }

    @Override
    public void setPasswordSaved(boolean firstLoginSet) {

        // After a successful save, the dialog closes and displayWin is stored as false so the
        // dialog is not offered again.
        if (firstLoginSet) {
            if (firstSettingDialog != null && firstSettingDialog.isShowing()) {
                firstSettingDialog.dismiss();
            }
            UserInfo2 temp = UserInfoController.getInstance().getUserInfo();
            temp.setDisplayWin(false);
            UserInfoController.getInstance().saveUserInfo(temp);
        }
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        // A null info is ignored. VPN network events are skipped in both states, so the VPN coming
        // up or going down does not trigger a reconnect here.
        if (networkInfo == null) {
            return;
        }
        LogUtils.i(TAG, "net change info value = " + networkInfo.toString());
        String netName = networkInfo.getTypeName();
        NetworkInfo.State connectState = networkInfo.getState();
        switch (connectState) {
            case CONNECTED:
                if (!netName.equals("VPN")) {
                    // With an attempt still marked as in progress, connect is clicked 2 seconds
                    // after a non-VPN network appears. MQTT reconnects on every such event.
                    if (handler != null && LoginUtils.autoLoginDisabled) {
                        handler.postDelayed(() -> clickConnectButton(), 2000);
                    }
                    //链接mqtt
                    MQTTActionImpl.getInstance().connect(MQTTCallBackImpl.getInstance());
                }
                break;
            case DISCONNECTED:
                LogUtils.i(TAG, "net change net name = " + netName);
                // Losing Wi-Fi or mobile data closes an active VPN service and resets the status
                // and timer texts.
                if (netName.equals("WIFI") || netName.equals("MOBILE")) {
                    if (VpnNetworkHelper.isVpnActive(activity)) {
                        VPNManager.getInstance().closeVpnService(activity);
                    }
                    String content = AppInstance.getInstance().isDebugMode() ?
                            getString(R.string.resource_module_home_page_customize_has_not_connect_desc) :
                            getString(R.string.resource_module_home_page_has_not_connect_desc);
                    statusView.setText(content);
                    //清除
                    timeView.setText("");
                }
                break;
        }
    }

    private void clickConnectButton() {
        connectBtn.performClick();
    }

    public final void checkVersionForbiddenDialog() {
        String versionJsonString = SPUtils.getString("KEY_VERSION_FORBIDDEN_JSON_DATA", "");
        if (!TextUtils.isEmpty(versionJsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(versionJsonString);
                VersionStatusBean bean = new VersionStatusBean();
                bean.initParams(jsonObject);
                long lastShowTime = SPUtils.getLong("KEY_VERSION_FORBIDDEN_DIALOG_LAST_SHOW_TIME", 0L);
                // Interval in milliseconds from a day count: 3 days gives 3 × 86,400,000 =
                // 259,200,000.
                long intervalSeconds = bean.getIntervalday() * 24 * 60 * 60 * 1000L;
                long now = System.currentTimeMillis();
                // Only the notice type is shown, so the cancelable setting below is always true
                // here. The first showing needs a start time in the past and an end time in the
                // future. Later showings need the end time in the future and more than the
                // interval since the last one; && binds tighter than ||.
                if (bean.getType() == VersionStatusBean.VERSION_STATUS_NOTICE_TYPE) {
                    //在有效期内 && （首次显示或者（显示过并且过了多少天））
                    if (lastShowTime == 0 && now > bean.getStartTime() && now < bean.getEndTime()
                            || (lastShowTime != 0 && now < bean.getEndTime() && lastShowTime + intervalSeconds < now)) {
                        // The show time is saved when the dialog is queued, not when the user sees
                        // it.
                        SPUtils.putLong("KEY_VERSION_FORBIDDEN_DIALOG_LAST_SHOW_TIME", System.currentTimeMillis());
                        DialogManager manager = DialogManager.getInstance();
                        DialogManager.Builder builder = new DialogManager.Builder();
                        builder.setThemeId(R.style.PersonAccountDialog);
                        builder.setFullWidth(true);
                        builder.setGravity(Gravity.BOTTOM);
                        builder.setCancelable(bean.getType() == VersionStatusBean.VERSION_STATUS_NOTICE_TYPE);
                        builder.setLayoutId(R.layout.dialog_for_version_forbidden);
                        builder.setCallback(new IDialogFunction() {
                            @Override
                            public void onBindView(View view, BaseDialog dialog) {
                                versionDialog = dialog;
                                bindVersionView(view, dialog, bean);
                            }
                            @Override
                            public void onShow() {
                            }
                            @Override
                            public void onDismiss() {
                            }
                        });
                        manager.addDialog(activity, builder.build(activity));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void bindVersionView(View view, BaseDialog dialog, VersionStatusBean bean) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOperate = view.findViewById(R.id.tv_operate);
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
        // An empty action text hides the operate button, and the click listener is attached only
        // while it is visible.
        if (TextUtils.isEmpty(bean.getActionContent())) {
            tvOperate.setVisibility(View.GONE);
        } else {
            tvOperate.setText(bean.getActionContent());
        }
        view.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        if (tvOperate.getVisibility() == View.VISIBLE) {
            tvOperate.setOnClickListener(v -> onVersionActionClick(bean, v));
        }
    }

    private void onVersionActionClick(VersionStatusBean bean, View v) {
        String link = bean.getLink();
        // Upgrade actions run a silent upgrade check; others open the link externally.
        if (bean.isUpgrade()) {
            DownloadManager.checkUpgradeSilently(activity, AppInstance.getInstance().getAppKey());
        } else {
            WebViewUtils.openExternalUrl(link, activity);
        }
    }

    public final void initLogger() {

        String logFileName = StorageUtils.getDownloadDir() + "/pgylog/" + "PgyVisitorEnt.log";
        LogUtils.i(TAG, "log filename = " + logFileName);
        // When BuildConfig.hasQ() is true, the log file starts at once. Otherwise storage
        // permission is requested first, and a denial leaves logging off.
        if (BuildConfig.hasQ()) {
            LogManager.getDefault(logFileName, "PgyEnt").init();
        } else {
            PermissionUtils.requestStoragePermission(activity, granted -> {
                if (granted) {
                    LogManager.getDefault(logFileName, "PgyEnt").init();
                } else {
                    LogUtils.i(TAG, "user denie permissions !");
                }
            });
        }
    }

    public final void showUserPolicyDialog(UserPolicy userPolicy) {
        // The pending policy is cleared before queuing so it is shown only once.
        AppInstance.getInstance().setUserPolicy(null);
        DialogManager manager = DialogManager.getInstance();
        DialogManager.Builder builder = new DialogManager.Builder();
        builder.setCancelable(false);
        builder.setLayoutId(R.layout.resource_module_user_policy_dialog);
        builder.setThemeId(R.style.CommonDialogTheme);
        builder.setCallback(new IDialogFunction() {
            @Override
            public void onBindView(View view, BaseDialog dialog) {
                bindPolicyView(view, dialog, userPolicy);
            }
            @Override
            public void onShow() {
            }
            @Override
            public void onDismiss() {
            }
        });
        manager.addDialog(this.activity, builder.build(this.activity));
    }

    public final void bindPolicyView(View view, BaseDialog dialog, UserPolicy userPolicy) {

        TextView tv = view.findViewById(R.id.policy_title);
        TextView privacyUpdate = view.findViewById(R.id.privacy_update);
        TextView oray = view.findViewById(R.id.oray_policy);
        TextView agree = view.findViewById(R.id.agree);
        TextView reject = view.findViewById(R.id.reject);
        if (userPolicy != null) {
            // The title is set when a policy is present, but the update-time line below reads
            // userPolicy whether or not it is null.
            tv.setText(getString(R.string.resource_module_oray_private_policy));
        }

        String pre = getString(R.string.resource_module_dialog_user_policy_update_time_pre);
        String date = com.brivatia.appcommon.utils.DateUtils.formatDate(userPolicy.getAgreeUpdateTime());
        String post = getString(R.string.resource_module_dialog_user_policy_update_time_post);
        privacyUpdate.setText(pre + date + post);

        agree.setOnClickListener(v -> onAgreePrivacyClick(dialog, userPolicy, v));
        reject.setOnClickListener(v -> onRejectPrivacyClick(dialog, v));
        oray.setOnClickListener(v -> onPrivacyLinkClick(userPolicy, v));
    }

    private void onAgreePrivacyClick(BaseDialog dialog, UserPolicy userPolicy, View v) {
        dialog.dismiss();
        // Stores the agreed update time and starts logging, which initLogger skipped while the
        // policy was pending.
        SPUtils.putLong("LOCAL_PRIVACY_TIME", userPolicy.getAgreeUpdateTime());
        initLogger();

    }

    private void onRejectPrivacyClick(BaseDialog dialog, View v) {
        dialog.dismiss();
        // Rejecting the policy closes the host activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final void onToolClick(final View v) {
        // Copy reads the log file through SubscribeUtils.applyObservableSchedulers, adding each
        // line with a trailing newline. A read failure is logged and whatever was read so far is
        // still copied, which may be empty.
        if (v.getId() == R.id.view_copy) {
            //拷贝日志
            Observable.just(true
            ).map(new Function<Boolean, String>() {
                @Override
                public String apply(Boolean aBoolean) {
                    StringBuilder sb = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new FileReader(new File(StorageUtils.getDownloadDir() + "/pgylog/", "PgyVisitorEnt.log")))) {
                        String temp = null;
                        while ((temp = reader.readLine()) != null) {
                            sb.append(temp).append('\n');
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.getMessage());
                    }
                    String log = sb.toString();
                    return log;
                }
            }).compose(SubscribeUtils.applyObservableSchedulers()
            ).subscribe(msg -> {
                copyToClipboard(msg);
            }, throwable -> {
                LogUtils.i(TAG, "copy failure msg = " + throwable.getMessage());
            });
        } else if (v.getId() == R.id.view_feedback) {
            LogcatDialogs.showUploadLogcatDialog(activity);
        } else if (v.getId() == R.id.view_share) {
            SensorDataAnalytics.trackEvent("首页", "拷贝日志_分享");
            FileUtils.shareLogFile(activity);
        }
    }

    private void copyToClipboard(String runLog) throws Exception {
        UIUtils.copyMessage2Clipboard(activity, runLog);
        showToast(R.string.resource_module_copy_over);
    }

    public final void showVisitTimeoutDialogNow() {
        // Debug mode shows a single-button dialog. Otherwise a second button opens the help page
        // through onTimeoutHelpClick.
        if (AppInstance.getInstance().isDebugMode()) {
            DialogUtils.showSingleDialog(activity, getString(R.string.g_dialog_title), getString(R.string.resource_module_visit_timeout_issue), getString(R.string.dialog_desc_sure), null);
        } else {
            DialogUtils.showDoubleDialogOptionalContent(getActivity(), getString(R.string.g_dialog_title), getString(R.string.resource_module_visit_timeout_issue), getString(R.string.dialog_desc_cancel), getString(R.string.resource_module_check_solution), this::onTimeoutHelpClick);
        }
    }

    private void onTimeoutHelpClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            WebViewUtils.navigateToWebView("smb_issue", rootView);
        }
    }

    public final void onSwitchClick() {
        final boolean checked = switchBtn.isChecked();
        // Only a switch that reads unchecked after the tap acts; turning it on here does nothing.
        // The close runs 200 ms later.
        if (!checked) {
            //关闭组网
            handler.postDelayed(() -> onNetSwitchChanged(checked), 200);
        }
    }

    private void onNetSwitchChanged(boolean ischecked) {
        if (getActivity() == null) {
            return;
        }
        LogUtils.i(TAG, "ischecked value = " + ischecked);
        boolean active = VpnNetworkHelper.isVpnActive(getActivity());
        // Scrolls to the top and moves focus to the name so the list does not keep focus while the
        // page collapses.
        scrollView.scrollTo(0, 0);
        contentView.clearFocus();
        nameView.requestFocus();
        // With the system VPN active, the attempt flag is cleared and the service closed, and the
        // stop event that follows resets the page without the retry countdown. Without it, a stop
        // message is sent directly so the page resets anyway.
        if (active) {
            LoginUtils.autoLoginDisabled = false;
            VPNManager.getInstance().closeVpnService(activity);
        } else {
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
        }
        String content = AppInstance.getInstance().isDebugMode() ?
                getString(R.string.resource_module_home_page_customize_has_not_connect_desc) :
                getString(R.string.resource_module_home_page_has_not_connect_desc);
        statusView.setText(content);
        //清除
        timeView.setText("");
        if (isVisible()) {
            motionLayout.transitionToStart();
        }
    }


    private void onMainButtonClick(View view) {

        int viewId = view.getId();
        // Dispatch for the throttled listener set in initView: the connect button starts a
        // connection and the switch handles closing.
        if (viewId == R.id.btn_connect) {
            startVpnConnect();
        } else if (viewId == R.id.btn_switch) {
            onSwitchClick();
        }
    }
}
