/*
 * Runs a camera scan screen that passes a QR and Code 39 format list to the decoder factory and
 * routes each decoded text by scanType, read from the SCAN_TYPE_KEY argument. With scanType 0, a
 * URL that DataUtils accepts is sent to the server, and the reply opens the confirm, login-failure
 * or main screen; other text opens a copy/open dialog. With 1 or 2, the text goes to OTPManager,
 * and this screen reacts only to statuses delivered to otpStatusCallback. initView schedules the
 * camera permission check, and a grant leads to startScanning. Scanning stops on each decode, in
 * onStop and in onDestroyView, and resumeScan lets onResume restart it.
 */
package com.brivatia.pgyent.ui.fragment.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.brivatia.common.utils.CameraUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.DataUtils;
import com.brivatia.pgyent.utils.PermissionUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.WebViewUtils;

import d.f.a.a_2;
import d.f.a.c_2;
import d.f.a.i_2;
import app.core.main.utils.DialogUtils;

import e.a.s.b_2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ScanUI extends BaseEntFragment {
    public static final String TAG = ScanUI.class.getSimpleName();
    /**
     * 扫码来源类型
     */
    public int scanType = 0;

    public DecoratedBarcodeView barcodeView;
    public ValueAnimator animator;
    public Handler handler;
    /**
     * Set by startScanning and never cleared, so once scanning has started every onResume restarts
     * it.
     */
    public boolean resumeScan;
    /**
     * Reads the status from objects[0], which must be an Integer. Statuses 1 to 5 and 15 show a
     * retry dialog with a status-specific message, and 16 leaves the screen. Any other status
     * leaves eventName null and returns before any analytics event is sent.
     */
    public ObserCallback otpStatusCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            int status = (int) objects[0];
            String eventName = null;
            switch (status) {
                case 1:
                case 2:
                    showFailureDialog(R.string.scan_login_failure_coding);
                    eventName= "失败";
                    break;
                case 3:
                    showFailureDialog(R.string.scan_login_failure_ower);
                    eventName= "失败";
                    break;
                case 4:
                    showFailureDialog(R.string.scan_login_failure_cookie);
                    eventName= "失败";
                    break;
                case 5:
                    showFailureDialog(R.string.scan_login_failure_network);
                    eventName= "失败";
                    break;
                case 15:
                    showFailureDialog(R.string.scan_login_failure_loginall);
                    eventName= "失败";
                    break;
                case 16:
                    eventName= "成功";
                    onBackPressed();
            }
            if(TextUtils.isEmpty(eventName)){
                return;
            }
            // Only scanType 1 reports under the OTP page; 2 and any other value report under the
            // account-login token page.
            if(scanType == 1){
                SensorDataAnalytics.sendSensorEvent("OTP页",
                        "OTP_添加_扫码添加",eventName);
            } else {
                SensorDataAnalytics.sendSensorEvent("帐号登录-令牌认证",
                        "登录_令牌验证_查看验证码_添加_扫码添加", eventName);
            }
        }
    };

    /**
     * Handle for the pending scanType 0 request, handed to SubscribeUtils.disposable in
     * onDestroyView.
     */
    public b_2 scanRequest;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_scan;
    }

    @Override
    public void initView(View view) {
        barcodeView = mView.findViewById(R.id.zxing_barcode_scanner);
        FrameLayout toolbarContainer = mView.findViewById(R.id.toolbar_container);
        // Pads the toolbar down by the status bar height; setStatusBar makes that bar transparent.
        toolbarContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
        ImageView scanFrameBackground = (ImageView) mView.findViewById(R.id.scanner_mask_frame);
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new i_2(formats));
        barcodeView.b(barcodeCallback);
        // The animator is a fragment field that onDestroyView does not clear. On a recreated view
        // it is only retargeted at the new mask frame and keeps its duration, interpolator and
        // repeat settings.
        if (null == animator) {
            // Sweeps the mask frame down and back forever, 3 s per pass. For example, if
            // dp2px(280) gave 560 px, the frame would travel from 0 to 535 px.
            animator = ObjectAnimator.ofFloat(scanFrameBackground, "translationY", 0, DisplayUtils.dp2px(280, mActivity) - 25).setDuration(3000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        } else {
            animator.setTarget(scanFrameBackground);
        }
        mView.findViewById(R.id.toolbar_container).setOnClickListener(this::onBackClick);

        if (getArguments() != null) {
            scanType = getArguments().getInt("SCAN_TYPE_KEY", 0);
        }

        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        if (scanType == 0) {
            tvTitle.setText(R.string.ea_scan_title);
        } else {
            tvTitle.setText("");
            ((TextView) mView.findViewById(R.id.tv_bind_phone)).setText(R.string.scan_title_otp);
            // Registered only for non-zero scanType, while onDestroyView unregisters it
            // unconditionally.
            ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", otpStatusCallback);
        }
        handler = new Handler();
        // Waits 200 ms before the permission check. onDestroyView removes every pending post on
        // this handler, so the check is dropped if the view goes first.
        handler.postDelayed(this::checkCameraPermission, 200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Halts the animation and scanner before the observer, pending posts and request are
        // released.
        stopScanning();
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", otpStatusCallback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        SubscribeUtils.disposable(scanRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 10001 is handled. An empty grantResults array leaves result true and
        // so counts as granted.
        if (requestCode == 10001) {
            boolean result = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
            if (result) {
                startScanning();
            } else {
                showCameraPermissionDenied();
            }
        }
    }


    private void onBackClick(View view) {
        navigationBack();
    }


    /**
     * Handles the server reply. Code 0 with ispgyvisitor false shows the visitor dialog. True, or
     * a missing flag since optBoolean defaults to true here, passes data as a string to the
     * confirm screen. Code 1 passes the message to the login-failure screen, where a non-empty
     * message selects the visitor icon. Any other code shows a toast and returns to MainFragment.
     * JSON parse errors propagate as Exception.
     */
    private void handleScanResponse(String response) throws Exception {
        showInitLoadView(false);
        JSONObject jsonObject = new JSONObject(response);
        int code = JsonUtils.parseJsonInt(jsonObject, "code");
        Bundle arguments = new Bundle();
        if (code == 0) {
            JSONObject data = JsonUtils.parseJsonObject(jsonObject, "data");
            boolean isVisitor = data.optBoolean("ispgyvisitor", true);
            if (!isVisitor) {
                DialogUtils.showVisitorDialog(mActivity, this::onVisitorDialogClick);
            } else {
                arguments.putString("data", String.valueOf(data));
                navigation(R.id.scanConfirmUI, arguments);
            }
        } else if (code == 1) {
            arguments.putString("message", JsonUtils.parseJsonString(jsonObject, "message"));
            navigation(R.id.scanLoginFailureUI, arguments);
        } else {
            showToast(R.string.ea_request_fail);
            navigation2Fragment(R.id.MainFragment, false);
        }
    }

    /**
     * Error path of the scan request. It logs, hides the loading view shown before the request,
     * and ends like an unknown reply code: a toast and a return to MainFragment.
     */
    private void onScanRequestError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, throwable.getMessage());
        showInitLoadView(false);
        showToast(R.string.ea_request_fail);
        navigation2Fragment(R.id.MainFragment, false);
    }

    /**
     * The right button goes back; any other button opens the manager app, or its download page if
     * the app is not installed.
     */
    private void onVisitorDialogClick(View view) {
        if (view.getId() == R.id.dialogRighButton) {
            navigationBack();
        } else {
            openPgyManager();
        }
    }


    private void onScanRetryClick(View view) {
        startScanning();
    }


    /**
     * 扫码结果回调
     */
    public final a_2 barcodeCallback = new a_2() {
        // An empty decode returns early and leaves scanning running. A non-empty one is shown as
        // status text, scanning is stopped, and the text is handled.
        @Override
        public void b(c_2 result) {
            final String scanUrl = result.e();
            if (TextUtils.isEmpty(scanUrl)) {
                return;
            }
            barcodeView.setStatusText(scanUrl);
            stopScanning();
            handleScanResult(scanUrl);
        }


        @Override
        public void a(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * 处理扫码结果
     *
     * @param url
     */
    public final void handleScanResult(String url) {
        // The decode callback also stops scanning; repeating it here covers callers that reach
        // this method directly.
        stopScanning();
        if (scanType == 0) {
            // The loading view shown here stays until handleScanResponse or onScanRequestError
            // hides it.
            if (DataUtils.isValidUrl(url)) {
                showInitLoadView(true);
                this.scanRequest = ApiRequestUtils.requestScanResult(url).h(SubscribeUtils.switchSchedulers())
                        .Z(this::handleScanResponse, this::onScanRequestError);
            } else {
                showNotUrlDialog(url);
            }
        } else if (scanType == 1 || scanType == 2) {
            // No result is read here; the outcome is awaited through otpStatusCallback.
            OTPManager.getInstance().bandingTokenByScan(url);
        }
    }

    private void onFailureRetryClick(View view) {
        startScanning();
    }

    private void onPermissionDenyClick(View view) {
        navigationBack();
    }

    /**
     * The left button copies the scanned text to the clipboard and leaves. The open button tries
     * WebViewUtils.redirect and leaves on true; on false it shows a single-button dialog whose
     * button restarts scanning. The right button just leaves.
     */
    private void onUrlDialogClick(String url, View view) {
        final int id = view.getId();
        if (id == R.id.dialogLeftButton) {
            UIUtils.copyMessage2Clipboard(mActivity, url);
            navigationBack();
        } else if (id == R.id.dialogOpenButton) {
            if (!WebViewUtils.redirect(url, mActivity)) {
                DialogUtils.showSingleButtonDialog(mActivity, "", getString(R.string.oray_pgyent_scan_not_url),
                        getString(R.string.oray_pgyent_dialog_scan_retry), this::onScanRetryClick);
            } else {
                navigationBack();
            }
        } else if (id == R.id.dialogRighButton) {
            navigationBack();
        }
    }

    /**
     * Launches the manager app by its package name when installed; otherwise hands its download
     * page to WebViewUtils.redirect.
     */
    public final void openPgyManager() {
        if (UIUtils.isInstalled(mActivity, "com.brivatia.pgymanager")) {
            startActivity(mActivity.getPackageManager().getLaunchIntentForPackage("com.brivatia.pgymanager"));
        } else {
            WebViewUtils.redirect("http://download.example/manager", mActivity);
        }
    }


    /**
     * Shared by the OTP failure statuses; the dialog button restarts scanning through
     * onFailureRetryClick.
     */
    public final void showFailureDialog(int resId) {
        DialogUtils.showSingleButtonDialog(mActivity, getString(R.string.oray_pgyent_scan_failure_title),
                getString(resId), getString(R.string.oray_pgyent_dialog_scan_retry), this::onFailureRetryClick);
    }

    public final void showCameraPermissionDenied() {
        DialogUtils.showTwoButtonDialog(mActivity, getString(R.string.oray_pgyent_permission_camera_title),
                getString(R.string.oray_pgyent_permission_camera_message),
                getString(R.string.oray_pgyent_permission_camera_deny), getString(R.string.oray_pgyent_dialog_scan_retry), false,
                this::onPermissionDenyClick);
    }

    public final void showNotUrlDialog(String text) {
        DialogUtils.showScanTextDialog(mActivity, text, view -> onUrlDialogClick(text, view));
    }

    /**
     * 6.0以下通过CameraUtils判断摄像头是否可用
     * 6.0以上判断Camera权限，是否授权处理分别分发
     */
    public final void checkCameraPermission() {
        // Below Android 6.0 (API 23) there are no runtime permissions, so the camera is probed
        // directly. From 6.0 on, the PermissionUtils callback decides between scanning and the
        // denial dialog.
        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            if (CameraUtils.CameraIsCanUse()) {
                startScanning();
            } else {
                showCameraPermissionDenied();
            }
        } else {
            PermissionUtils.requestCameraPermission(mActivity, this::onCameraPermissionResult);
        }
    }

    private void onCameraPermissionResult(boolean granted) {
        if (granted) {
            startScanning();
        } else {
            showCameraPermissionDenied();
        }
    }

    /**
     * 启动摄像机，扫码动画
     */
    public final void startScanning() {
        // Marks scanning as active first so a later onResume restarts it. animator is non-null
        // here because initView always creates or keeps it before any path reaches this method.
        resumeScan = true;
        animator.start();
        barcodeView.h();
    }

    /**
     * 停止扫码；动画停止
     */
    public final void stopScanning() {
        // The null checks let this run from onStop or onDestroyView even if initView never set
        // these fields.
        if (null != animator) {
            animator.cancel();
        }
        if (null != barcodeView) {
            barcodeView.f();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        setDarkMode();
        StatusBarUtil.setColor(mActivity, Color.TRANSPARENT, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only after an earlier startScanning, so a screen still waiting on camera
        // permission stays idle.
        if (resumeScan) {
            startScanning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops whenever the screen leaves view; resumeScan lets onResume bring scanning back.
        stopScanning();
    }
}
