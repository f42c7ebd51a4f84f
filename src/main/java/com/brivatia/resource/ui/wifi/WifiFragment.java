/*
 * Shows one Wi-Fi network's name, account and password from a server-supplied list, and connects
 * or disconnects that network on tap. WifiViewModel delivers the list, and the fragment keeps the
 * chosen entry in selectedWifi. It draws either a connected or a disconnected state by comparing
 * that entry with the SSID WifiManager reports. Connect results come from a broadcast receiver
 * that pushes booleans into emitter; the stream is throttled and handed to onWifiStateResult,
 * while a ticker animates the connecting text and forces a failed result after the timeout.
 * isConnectRequested and isConnectedWifi are shared by these paths and decide which toast, if any,
 * a result shows.
 */
package com.brivatia.resource.ui.wifi;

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

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.IntervalObserver;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.PermissionUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.WIFIBean;
import com.bumptech.glide.Glide;

import app.binding.WifiInfoBindingBase;
import app.dialog2.WifiChooseDialog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WifiFragment extends BaseEntMvvmFragment<WifiInfoBindingBase, WifiViewModel> {
    /**
     * Ticker subscription from connectWifi, captured in doNext; disposing it in either show*State
     * method stops both the animation and the timeout check.
     */
    public Disposable intervalDisposable;
    private Disposable wifiStateDisposable;
    /**
     * Set by the Observable.create in initView; the receiver and the timeout both push connection
     * results through it.
     */
    public ObservableEmitter<Boolean> emitter;
    /**
     * Appended to on each non-empty list event and never cleared; its indexes are the positions
     * the chooser dialog puts in view tags.
     */
    public List<WIFIBean> wifiList = new ArrayList<>();
    /**
     * True while the connected UI is shown; the timeout also sets it, so the disconnected result
     * that follows shows no toast.
     */
    public boolean isConnectedWifi;
    /**
     * True from a user connect or a confirmed disconnect until the next show*State call; while it
     * is set, results may toast, the wifi-enabled broadcast retries connectWifi, and onResume
     * skips its refresh.
     */
    public boolean isConnectRequested;
    public WIFIBean selectedWifi;
    public WifiManager wifiManager;
    /**
     * Ticker period and connect timeout; with 500 and 8000 the timeout first trips at count 17,
     * since 17 × 500 = 8500 is the first product above 8000.
     */
    public long intervalMillis = 500;
    public long timeoutMillis = 8000;
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, registered in
            // initView; CONNECTED maps to true and every other state maps to false.
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                Parcelable networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo networkState = (NetworkInfo) networkInfo;
                    boolean connected = networkState.getState() == NetworkInfo.State.CONNECTED;
                    LogUtils.e("WifiFragment", "onrecevier connect value = " + connected);
                    // Which network is connected is not checked here; onWifiStateResult compares
                    // the SSID after throttling.
                    emitter.onNext(connected);
                }

            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                // Enable events only matter while a request is pending, which is when connectWifi
                // may have asked WifiManager to turn Wi-Fi on.
                if (!isConnectRequested) {
                    return;
                }
                // Every Wi-Fi state change fires this, including intermediate ones; a
                // not-yet-enabled state just logs, and a later enabled state retries the connect.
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
        return R.layout.fragment_for_wifi_connect;
    }

    @Override
    public void initView(View rootView) {
        //标题栏下移状态栏高度
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mBinding.titleLayout.backIcon.getLayoutParams();
        // The cast requires the back icon's parent to be a ConstraintLayout; its top margin
        // becomes the status bar height so the title sits below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleLayout.backIcon.setLayoutParams(layoutParams);
        mBinding.titleLayout.backIcon.requestLayout();
        mBinding.titleLayout.backIcon.setOnClickListener(v -> onBackClick(v));
        mBinding.titleLayout.titleText.setText(R.string.txt_wifi);

        mBinding.imgCopyAccount.setOnClickListener(v -> copyAccount(v));
        mBinding.imgCopyPass.setOnClickListener(v -> copyPassword(v));
        mBinding.imgWifiPassState.setOnClickListener(v -> togglePasswordVisibility(v));
        // Taken from the application context so the manager is not tied to the activity.
        wifiManager = (WifiManager)
                mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The list arrives later through getWifiListEvent, which initViewObservable observes.
        mViewModel.loadWifiList();
        // The Wi-Fi name, the more icon and the action button share one throttled click handler;
        // onActionClick tells them apart by id.
        RxView.clickThrottle(v -> onActionClick(v), mBinding.imgWifiMore,
                mBinding.tvOperate, mBinding.tvWifiName);
        //连接结果通过emitter推送
        wifiStateDisposable = Observable.<Boolean>create(emitterTemp -> setEmitter(emitterTemp))
                .throttleLast(3000, TimeUnit.MILLISECONDS).compose(SubscribeUtils.switchSchedulers())
                .subscribe(status -> onWifiStateResult(status),
                        error -> LogUtils.i("WifiFragment", "change wifi status failure , msg = " + error.getMessage()));
        // Network-state changes report connection results, and Wi-Fi enable changes resume a
        // pending connect; onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mActivity.registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // List events fill wifiList and pick a selection; error events show a toast and the empty
        // group.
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
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers WifiModel as the model class for WifiViewModel with the shared factory.
        return AppViewModelFactory.getInstance().register(WifiViewModel.class, WifiModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering so a second call does not unregister again.
        if (wifiReceiver != null) {
            mActivity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        SubscribeUtils.disposable(intervalDisposable);
        SubscribeUtils.disposable(wifiStateDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a request is pending, because refreshConnectionState ends in a show*State
        // call that would clear isConnectRequested and stop the connecting animation before the
        // result arrives.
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
        // Copies the trimmed text shown on screen, not the bean field.
        UIUtils.copyMessage2Clipboard(mActivity, mBinding.tvWifiAccount.getText().toString().trim());
        showToast(R.string.txt_copy_leave_left);
    }

    private void copyPassword(View v) {
        UIUtils.copyMessage2Clipboard(mActivity, mBinding.tvWifiPass.getText().toString().trim());
        showToast(R.string.txt_copy_leave_left);
    }

    private void togglePasswordVisibility(View v) {
        // The eye icon's selected state is the visibility flag, and the input type follows it.
        mBinding.imgWifiPassState.setSelected(!mBinding.imgWifiPassState.isSelected());
        //显示/隐藏密码
        mBinding.tvWifiPass.setInputType(mBinding.imgWifiPassState.isSelected() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void onActionClick(View v) {
        if (v.getId() == R.id.img_wifi_more || v.getId() == R.id.tv_wifi_name) {
            // wifiList is passed as is, so the positions the dialog reports to onWifiItemClick
            // match its indexes.
            WifiChooseDialog.showWifiChooser(mActivity, wifiList, v1 -> onWifiItemClick(v1));
        } else if (v.getId() == R.id.tv_operate) {
            if (selectedWifi != null) {
                // Set for a connect here and for a disconnect once confirmed, so both results
                // count as user-requested.
                if (isConnectedWifi) {
                    // A disconnect needs confirmation; the dialog's buttons go to
                    // onDisconnectClick, which acts only on tv_ok.
                    DialogUtils.showDoubleDialog(mActivity
                            , getString(R.string.txt_unconnect)
                            , getString(R.string.current_content),
                            getString(R.string.btn_cancel), getString(R.string.confirm_unconnect),
                            getResources().getColor(R.color.colorEnterprise),
                            getResources().getColor(R.color.colorDarkGrey), v1 -> onDisconnectClick(v1));
                } else {
                    isConnectRequested = true;
                    // With Wi-Fi off, connectWifi only enables it and the receiver retries once
                    // Wi-Fi is on.
                    connectWifi();
                }

            } else {
                LogUtils.i("WifiFragment", "no wifi content");
            }

        }
    }

    /**
     * Called by Observable.create when the stream is subscribed; the receiver and the ticker push
     * to whatever emitter is stored here.
     */
    private void setEmitter(ObservableEmitter<Boolean> emitter) throws Exception {
        this.emitter = emitter;
    }

    /**
     * Receives emitter values after throttleLast(3000): only the last value in each 3-second
     * window arrives, so a burst of broadcasts yields one result.
     */
    private void onWifiStateResult(Boolean status) throws Exception {
        LogUtils.e("WifiFragment", "get subscribe result s = " + status + " isConnectWifi = " + isConnectedWifi);
        if (status && selectedWifi != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // WifiInfo.getSSID returns a UTF-8 SSID wrapped in double quotes, so the bean name is
            // quoted before comparing; for example, Office becomes "Office".
            String name = "\"" + selectedWifi.getWifiName() + "\"";
            if (connectionInfo != null) {
                LogUtils.i("WifiFragment", "connect wifi ssid value = " + connectionInfo.getSSID());
            } else {
                LogUtils.i("WifiFragment", "connect wifi info is null");
            }
            // A true result for another network, or missing connection info, still counts as
            // disconnected.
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
        // A null or empty list shows the empty group and leaves the selection and wifiList
        // unchanged.
        if (wifiList != null && wifiList.size() > 0) {
            this.wifiList.addAll(wifiList);
            // Location permission lets getConnectionInfo report the real SSID; when it is granted,
            // onLocationPermissionResult moves the selection to the network already connected.
            PermissionUtils.requestLocationPermission(mActivity, granted -> onLocationPermissionResult(granted));
            // Defaults to the first entry; an existing selection is kept, so repeated loads do not
            // reset it.
            if (selectedWifi == null) {
                selectedWifi = this.wifiList.get(0);
            }
            selectedWifi.setSelected(true);
            updateWifiInfoView();
        } else {
            mBinding.emptyGroup.setVisibility(View.VISIBLE);

        }

    }

    private void showWifiError(String msg) {
        showToast(msg);
        mBinding.emptyGroup.setVisibility(View.VISIBLE);
    }

    private void onWifiItemClick(View v) {
        //退出
        if (v.getId() == R.id.tv_cancel) {
        } else {
            // Any view other than tv_cancel carries its wifiList position as an Integer tag;
            // unboxing fails if the tag is missing.
            int position = (int) v.getTag();
            selectedWifi = wifiList.get(position);
            // Clears the flag on every other entry so only the picked one stays selected.
            for (int i = 0; i < wifiList.size(); i++) {
                wifiList.get(i).setSelected(i == position);
            }
            updateWifiInfoView();
        }
    }

    private void onDisconnectClick(View v) {
        // Only the confirm button acts; cancel leaves everything as it was.
        if (v.getId() == R.id.tv_ok) {
            // Set before disconnecting so the resulting broadcast counts as user-requested; with
            // Wi-Fi already off nothing is sent, and the flag waits for the next show*State call.
            isConnectRequested = true;
            if (wifiManager.isWifiEnabled()) {
                wifiManager.disconnect();
            }
        }
    }

    private void onLocationPermissionResult(boolean granted) {
        // A denied permission leaves the default first-entry selection.
        if (granted) {
            if (wifiManager.isWifiEnabled()) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {

                    String connectName = connectionInfo.getSSID();
                    LogUtils.i("WifiFragment", "connect wifi ssid = " + connectName);

                    for (WIFIBean wifiBean : wifiList) {
                        // Compares against the quoted form that getSSID returns; the first match
                        // wins, and the old selection's flag is cleared.
                        if (connectName.equals("\"" + wifiBean.getWifiName() + "\"")) {
                            if (selectedWifi != null) {
                                selectedWifi.setSelected(false);
                            }
                            selectedWifi = wifiBean;
                            wifiBean.setSelected(true);
                            updateWifiInfoView();
                            break;
                        }
                    }
                }
            }

        }
    }

    public final void refreshConnectionState() {
        // With no selection or with Wi-Fi off, this always draws the disconnected state, which
        // also clears any pending request.
        if (selectedWifi == null || !wifiManager.isWifiEnabled()) {
            showDisconnectedState();
            return;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            String ssid = connectionInfo.getSSID();
            LogUtils.i("WifiFragment", "connect wifi ssid = " + ssid);
            // Uses the same quoted-name comparison as onWifiStateResult, but reads WifiManager
            // directly instead of waiting for a broadcast.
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
        // Requires a non-null selectedWifi; each caller sets one first.
        mBinding.tvWifiName.setText(selectedWifi.getWifiName());
        mBinding.tvWifiAccount.setText(selectedWifi.getAccountName());
        mBinding.tvWifiPass.setText(selectedWifi.getWifiPass());
        refreshConnectionState();
    }

    public final void showDisconnectedState() {
        // Stopping the ticker first ends the timeout check, so it cannot push another false.
        SubscribeUtils.disposable(intervalDisposable);
        mBinding.tvConnectingPre.setVisibility(View.GONE);
        mBinding.tvConnectingPuff.setVisibility(View.GONE);
        // Toasts only when a request is pending and isConnectedWifi is still false; a confirmed
        // disconnect starts from true and the timeout sets true, so both end here without a toast.
        if (isConnectRequested && !isConnectedWifi) {
            showToast(R.string.txt_unconnect_success);
        }
        isConnectRequested = false;
        isConnectedWifi = false;
        mBinding.tvOperate.setEnabled(true);
        mBinding.imgWifiStatus.setImageResource(R.drawable.ic_wifi_default);
        mBinding.tvOperate.setText(R.string.btn_unconnected);
        mBinding.tvOperate.setTextColor(Color.WHITE);
        mBinding.tvOperate.setBackgroundResource(R.drawable.bg_action_button_default);
    }

    public final void showConnectedState() {
        SubscribeUtils.disposable(intervalDisposable);
        mBinding.tvConnectingPre.setVisibility(View.GONE);
        mBinding.tvConnectingPuff.setVisibility(View.GONE);
        // Toasts success only for a pending connect that was not already connected; a refresh from
        // onResume stays silent.
        if (isConnectRequested && !isConnectedWifi) {
            showToast(R.string.txt_connect_success);
        }
        isConnectRequested = false;
        isConnectedWifi = true;
        mBinding.tvOperate.setEnabled(true);
        mBinding.imgWifiStatus.setImageResource(R.drawable.ic_wifi_connected);
        mBinding.tvOperate.setText(R.string.txt_unconnect);
        mBinding.tvOperate.setTextColor(getResources().getColor(R.color.N235FDB));
        mBinding.tvOperate.setBackgroundResource(R.drawable.bg_disconnect);
    }

    public final void connectWifi() {
        // When Wi-Fi is off, this only enables it; the WIFI_STATE_CHANGED broadcast calls back
        // here once Wi-Fi is on, if a request is still pending.
        if (wifiManager.isWifiEnabled()) {
            // Starts the enterprise connection with the bean's SSID, account and password, so
            // selectedWifi must be non-null.
            AppUtils.connectEnterpriseWifi(mActivity, selectedWifi.getWifiName(), selectedWifi.getAccountName(), selectedWifi.getWifiPass());
            // The button stays disabled until a show*State call enables it again.
            mBinding.tvOperate.setEnabled(false);
            Glide.with(this).load(R.drawable.bg_connecting).into(
                    mBinding.imgWifiStatus);
            // Disposes any earlier ticker so only one runs.
            SubscribeUtils.disposable(intervalDisposable);
            mBinding.tvOperate.setText("");
            mBinding.tvConnectingPre.setVisibility(View.VISIBLE);
            mBinding.tvConnectingPuff.setVisibility(View.VISIBLE);
            // Counts up every intervalMillis starting from 0; the count drives both the timeout
            // check and the tip text.
            SubscribeUtils.doIntervalTask(0, intervalMillis, TimeUnit.MILLISECONDS).compose(SubscribeUtils.switchSchedulers()).subscribe(new IntervalObserver<Long>() {
                @Override
                public void doNext(Long aLong, Disposable d) {
                    // Captured on each tick because the observer exposes it only here; show*State
                    // disposes it.
                    intervalDisposable = d;
                    long time = aLong * intervalMillis;
                    // Past the timeout a false result is pushed, with isConnectedWifi set true
                    // first so showDisconnectedState skips its toast; pushes repeat on each tick
                    // until that state disposes the ticker, which throttleLast can delay by up to
                    // 3 seconds.
                    if (time > timeoutMillis) {
                        isConnectedWifi = true;
                        emitter.onNext(false);
                    }
                    //循环显示连接提示
                    int tick = (int) (aLong % 4);
                    // Cycles through four tip strings by count modulo 4; for example, count 6
                    // gives 2 and so tip2.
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
                    mBinding.tvConnectingPuff.setText(id);
                }
            });
        } else {
            wifiManager.setWifiEnabled(true);
        }

    }


}
