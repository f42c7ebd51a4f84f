package com.brivatia.pgyent.ui.fragment.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.q.a0;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.IntervalObserver;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.WIFIBean;
import com.brivatia.pgyent.databinding.FragmentWifiBinding;
import com.brivatia.pgyent.dialog.DialogUtils;
import com.brivatia.pgyent.utils.AppUtils;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.PermissionUtils;
import com.brivatia.pgyent.utils.RxView;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;
import e.a.k;
import e.a.s.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows the first Wi-Fi entry's name, account and password and connects to that network. Connect
 * results come from two places: the broadcast receiver and a 500 ms tick timer that gives up after
 * 8000 ms.
 */
public class WifiFragment extends BaseEntMvvmFragment<FragmentWifiBinding, WifiViewModel> {
    /**
     * Set inside each timer tick, so it stays null until the first tick runs. It is disposed
     * before a new timer starts and in every final UI state.
     */
    public Disposable intervalDisposable;
    /**
     * onReceive and the timeout both push into this, so it must be set before the receiver is
     * registered.
     */
    public k<Boolean> emitter;
    public List<WIFIBean> wifiList = new ArrayList<>();
    /**
     * True once the selected network is shown as connected. The timeout also sets it, to suppress
     * the toast in showDisconnectedState.
     */
    public boolean isConnectedWifi;
    /**
     * Set when the user taps connect/disconnect and cleared by both final UI states. While it is
     * set, onResume skips its refresh and WIFI_STATE_CHANGED may start a connect.
     */
    public boolean isConnectRequested;
    public WIFIBean selectedWifi;
    public WifiManager wifiManager;
    /**
     * 500 ms ticks against an 8000 ms limit: tick 16 gives 8000 (not over), tick 17 gives 8500 and
     * times out.
     */
    public long intervalMillis = 500;
    public long timeoutMillis = 8000;
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a CONNECTED state counts as true. Every other NetworkInfo state pushes false.
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                Parcelable networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo networkState = (NetworkInfo) networkInfo;
                    boolean connected = networkState.getState() == NetworkInfo.State.CONNECTED;
                    LogUtils.e("WifiFragment", "onrecevier connect value = " + connected);
                    emitter.onNext(connected);
                }

            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                // Wi-Fi on/off changes matter only when connectWifi enabled the radio for a
                // pending user request. That connect is retried here once the radio is on.
                if (!isConnectRequested) {
                    return;
                }
                if (wifiManager.isWifiEnabled()) {
                    connectWifi();
                } else {
                    LogUtils.i("WifiFragment", "open wifi failure");
                }
            }
        }
    };


    @Override
    public int onBindLayout() {
        return R.layout.fragment_wifi;
    }

    @Override
    public void initView(View rootView) {
        //标题栏下移状态栏高度
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mBinding.titleLayout.ivBack.getLayoutParams();
        // Pushes the back button below the status bar by the status bar height.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleLayout.ivBack.setLayoutParams(layoutParams);
        mBinding.titleLayout.ivBack.requestLayout();
        mBinding.titleLayout.ivBack.setOnClickListener(v -> onBackClick(v));
        mBinding.titleLayout.tvTitle.setText(R.string.txt_wifi);

        mBinding.ivCopyAccount.setOnClickListener(v -> copyAccount(v));
        mBinding.ivCopyPassword.setOnClickListener(v -> copyPassword(v));
        mBinding.ivPasswordToggle.setOnClickListener(v -> togglePasswordVisibility(v));
        wifiManager = (WifiManager)
                mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mViewModel.loadWifiList();
        RxView.setOnClickListeners(v -> onActionClick(v), mBinding.wifiLayout,
                mBinding.tvConnect, mBinding.tvWifiName);
        //连接结果通过emitter推送
        j_2.<Boolean>n(emitterTemp -> setEmitter(emitterTemp))
                .k0(3000, TimeUnit.MILLISECONDS).h(SubscribeUtils.switchSchedulers())
                .Z(status -> onWifiStateResult(status),
                        error -> LogUtils.i("WifiFragment", "change wifi status failure , msg = " + error.getMessage()));
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered after the emitter stream is set up, because onReceive calls emitter.onNext.
        // Unregistered in onDestroy.
        mActivity.registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.getWifiListEvent().observe(this, wifiList -> onWifiListLoaded(wifiList));
        mViewModel.getErrorEvent().observe(this, msg -> showWifiError(msg));
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<WifiViewModel> onBindViewModel() {
        return WifiViewModel.class;
    }

    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(WifiViewModel.class, WifiModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiReceiver != null) {
            // Nulled after unregistering so a second onDestroy never unregisters twice.
            // Unregistering a receiver twice throws.
            mActivity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        SubscribeUtils.disposable(intervalDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh during a pending connect would end in showDisconnectedState. That would stop
        // the timer and hide the connecting progress too early.
        if (!isConnectRequested) {
            refreshConnectionState();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void copyAccount(View v) {
        UIUtils.copyMessage2Clipboard(mActivity, mBinding.tvAccount.getText().toString().trim());
        showToast(R.string.txt_copy_leave_left);
    }

    private void copyPassword(View v) {
        UIUtils.copyMessage2Clipboard(mActivity, mBinding.tvPassword.getText().toString().trim());
        showToast(R.string.txt_copy_leave_left);
    }

    private void togglePasswordVisibility(View v) {
        // Selected means the password is shown in plain text.
        mBinding.ivPasswordToggle.setSelected(!mBinding.ivPasswordToggle.isSelected());
        //显示/隐藏密码
        mBinding.tvPassword.setInputType(mBinding.ivPasswordToggle.isSelected() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void onActionClick(View v) {
        if (v.getId() == R.id.ll_wifi_layout || v.getId() == R.id.v_middle_line) {
            DialogUtils.showWifiListDialog(mActivity, wifiList, v1 -> onWifiItemClick(v1));
        } else if (v.getId() == R.id.wifi_connect_button) {
            if (selectedWifi != null) {
                // Set before either branch, so both the connect and the disconnect result count as
                // user-requested.
                isConnectRequested = true;
                if (isConnectedWifi) {
                    DialogUtils.showConfirmDialog(mActivity
                            , getString(R.string.txt_unconnect)
                            , getString(R.string.current_content),
                            getString(R.string.btn_cancel), getString(R.string.confirm_unconnect),
                            getResources().getColor(R.color.colorEnterprise),
                            getResources().getColor(R.color.colorDarkGrey), v1 -> onDisconnectClick(v1));
                } else {
                    connectWifi();
                }

            } else {
                LogUtils.i("WifiFragment", "no wifi content");
            }

        }
    }

    private void setEmitter(k<Boolean> emitter) throws Exception {
        this.emitter = emitter;
    }

    private void onWifiStateResult(Boolean status) throws Exception {
        LogUtils.e("WifiFragment", "get subscribe result s = " + status + " isConnectWifi = " + isConnectedWifi);
        // A true result only counts when the current SSID equals the selected name in quotes.
        // Android returns UTF-8 SSIDs wrapped in double quotes, e.g. "Office" becomes
        // "\"Office\"".
        if (status) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String name = "\"" + selectedWifi.getWifiName() + "\"";
            if (connectionInfo != null) {
                LogUtils.i("WifiFragment", "connect wifi ssid value = " + connectionInfo.getSSID());
            } else {
                LogUtils.i("WifiFragment", "connect wifi info is null");
            }
            if (connectionInfo == null || !name.equals(connectionInfo.getSSID())) {
                showDisconnectedState();
            } else {
                showConnectedState();
            }
        } else {
            showDisconnectedState();
        }
    }

    private void onWifiListLoaded(List<WIFIBean> wifiList) {
        if (wifiList != null && wifiList.size() > 0) {
            // Appends to the existing list and does not replace it.
            this.wifiList.addAll(wifiList);
            PermissionUtils.requestLocationPermission(mActivity, granted -> onLocationPermissionResult(granted));
            // Keeps any earlier selection and otherwise defaults to the first entry.
            if (selectedWifi == null) {
                selectedWifi = this.wifiList.get(0);
            }
            selectedWifi.setSelected(true);
            updateWifiInfoView();
        } else {
            mBinding.emptyLayout.setVisibility(View.VISIBLE);

        }

    }

    private void showWifiError(String msg) {
        showToast(msg);
        mBinding.emptyLayout.setVisibility(View.VISIBLE);
    }

    private void onWifiItemClick(View v) {
        //退出
        if (v.getId() == R.id.wifi_quit_button) {
        } else {
            // The dialog tags each item view with its index into wifiList.
            int position = (int) v.getTag();
            selectedWifi = wifiList.get(position);
            // Keeps exactly one entry marked as selected.
            for (int i = 0; i < wifiList.size(); i++) {
                wifiList.get(i).setSelected(i == position);
            }
            updateWifiInfoView();
        }
    }

    private void onDisconnectClick(View v) {
        if (v.getId() == R.id.wifi_confirm_button) {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.disconnect();
            }
        }
    }

    private void onLocationPermissionResult(boolean granted) {
        if (granted) {
            if (wifiManager.isWifiEnabled()) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {

                    String connectName = connectionInfo.getSSID();
                    LogUtils.i("WifiFragment", "connect wifi ssid = " + connectName);

                    // The first listed network whose quoted name matches the current SSID becomes
                    // the selection.
                    for (WIFIBean wifiBean : wifiList) {
                        if (connectName.equals("\"" + wifiBean.getWifiName() + "\"")) {
                            selectedWifi = wifiBean;
                            break;
                        }
                    }
                }
            }

        }
    }

    public final void refreshConnectionState() {
        // No selection, or Wi-Fi off, always shows the disconnected state.
        if (selectedWifi == null || !wifiManager.isWifiEnabled()) {
            showDisconnectedState();
            return;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            String ssid = connectionInfo.getSSID();
            LogUtils.i("WifiFragment", "connect wifi ssid = " + ssid);
            if (ssid.equals("\"" + selectedWifi.getWifiName() + "\"")) {
                showConnectedState();
            } else {
                showDisconnectedState();
            }
        } else {
            showDisconnectedState();
        }
    }

    public final void updateWifiInfoView() {
        mBinding.tvWifiName.setText(selectedWifi.getWifiName());
        mBinding.tvAccount.setText(selectedWifi.getAccountName());
        mBinding.tvPassword.setText(selectedWifi.getWifiPass());
        refreshConnectionState();
    }

    public final void showDisconnectedState() {
        // Stops the timeout/tip timer. The toast shows only for a pending request while not marked
        // connected, so a timeout, which sets isConnectedWifi first, shows none.
        SubscribeUtils.disposable(intervalDisposable);
        mBinding.connectingProgress.setVisibility(View.GONE);
        mBinding.tvConnectingTip.setVisibility(View.GONE);
        if (isConnectRequested && !isConnectedWifi) {
            showToast(R.string.txt_unconnect_success);
        }
        // Clearing the flag makes later WIFI_STATE_CHANGED broadcasts ignored.
        isConnectRequested = false;
        isConnectedWifi = false;
        mBinding.tvConnect.setEnabled(true);
        mBinding.ivWifiStatus.setImageResource(R.drawable.ic_wifi_default);
        mBinding.tvConnect.setText(R.string.btn_unconnected);
        mBinding.tvConnect.setTextColor(Color.WHITE);
        mBinding.tvConnect.setBackgroundResource(R.drawable.bg_action_button_default);
    }

    public final void showConnectedState() {
        SubscribeUtils.disposable(intervalDisposable);
        mBinding.connectingProgress.setVisibility(View.GONE);
        mBinding.tvConnectingTip.setVisibility(View.GONE);
        // Toast only when this state results from a user request and the UI was not already
        // connected.
        if (isConnectRequested && !isConnectedWifi) {
            showToast(R.string.txt_connect_success);
        }
        isConnectRequested = false;
        isConnectedWifi = true;
        mBinding.tvConnect.setEnabled(true);
        mBinding.ivWifiStatus.setImageResource(R.drawable.ic_wifi_connected);
        mBinding.tvConnect.setText(R.string.txt_unconnect);
        mBinding.tvConnect.setTextColor(getResources().getColor(2131034148));
        mBinding.tvConnect.setBackgroundResource(R.drawable.bg_disconnect);
    }

    public final void connectWifi() {
        // If Wi-Fi is off, this only turns it on. The receiver then calls connectWifi again while
        // isConnectRequested is set.
        if (wifiManager.isWifiEnabled()) {
            AppUtils.connectWifi(selectedWifi.getWifiName(), selectedWifi.getAccountName(), selectedWifi.getWifiPass());
            // The button stays disabled until either final UI state enables it again.
            mBinding.tvConnect.setEnabled(false);
            d.c.a.b_2.v(this).q(R.drawable.bg_connecting).v0(
                    mBinding.ivWifiStatus);
            // Disposes any earlier timer so only one timeout runs at a time.
            SubscribeUtils.disposable(intervalDisposable);
            mBinding.tvConnect.setText("");
            mBinding.connectingProgress.setVisibility(View.VISIBLE);
            mBinding.tvConnectingTip.setVisibility(View.VISIBLE);
            SubscribeUtils.doIntervalTask(0, intervalMillis, TimeUnit.MILLISECONDS).h(SubscribeUtils.switchSchedulers()).a(new IntervalObserver<Long>() {
                @Override
                public void doNext(Long aLong, Disposable d) {
                    intervalDisposable = d;
                    long time = aLong * intervalMillis;
                    if (time > timeoutMillis) {
                        // Marked connected before pushing false, so showDisconnectedState skips
                        // its toast for a timeout.
                        isConnectedWifi = true;
                        emitter.onNext(false);
                    }
                    //循环显示连接提示
                    int tick = (int) (aLong % 4);
                    int id = R.string.txt_wifi_connect_tip;
                    if (tick == 1) {
                        id = R.string.txt_wifi_connect_tip1;
                    } else if (tick == 2) {
                        id = R.string.txt_wifi_connect_tip2;
                    } else if (tick == 3) {
                        id = R.string.txt_wifi_connect_tip3;
                    } else if (tick == 0) {
                        id = R.string.txt_wifi_connect_tip;
                    }
                    mBinding.tvConnectingTip.setText(id);
                }
            });
        } else {
            wifiManager.setWifiEnabled(true);
        }

    }


}
