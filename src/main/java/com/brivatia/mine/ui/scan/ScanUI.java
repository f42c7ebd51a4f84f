/*
 * Runs a camera barcode scanner screen that reads QR and Code 39 codes and routes each decoded
 * text by scanType: OTP enrolment links go to OTPManager, login links are fetched from the server,
 * and any other text is offered as a URL to copy or open. initView sets up the decoder and sweep
 * animation, registers otpStatusObserver, then checks camera permission after a short delay.
 * Permission success calls startScanning, which sets cameraStarted so onResume can restart the
 * camera later. Each decoded result pauses the camera through stopScanning, and the retry dialogs
 * resume it. onDestroyView reverses the setup by unregistering the observer and cancelling pending
 * callbacks and the request.
 */
package com.brivatia.mine.ui.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.DataUtils;
import com.brivatia.appcommon.utils.PermissionUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.CameraUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.otp.OtpUtils;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.zhouyou.http.exception.ApiException;

import app.dialog.ScanResultDialogs;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@Route(destinationText = "mine_module_scan_fragment")
public class ScanUI extends BaseEntFragment {

    public static final String TAG = ScanUI.class.getSimpleName();
    /**
     * Scanner widget; decoding is continuous, so barcodeCallback must pause it after a hit or the
     * same code would be handled repeatedly.
     */
    public DecoratedBarcodeView barcodeView;
    //当前扫码状态 0：登录扫码 1:OTP 新增扫码 2:验证码 扫码
    public int scanType = 0;
    /**
     * Moves the scan line image up and down; kept as a field so startScanning and stopScanning can
     * start and cancel it.
     */
    public ValueAnimator animator;

    /**
     * Runs the delayed permission check; onDestroyView clears its queue so the check cannot run
     * after the view is gone.
     */
    public Handler handler;
    /**
     * Set once scanning first starts after permission; onResume relies on it so that returning to
     * the screen does not open the camera before permission is settled.
     */
    public boolean cameraStarted;
    /**
     * Pending login URL request, disposed in onDestroyView so its callbacks do not touch a
     * destroyed view.
     */
    public Disposable requestDisposable;

    /**
     * Receives OTP binding status codes after bindOtpToken. Codes 1 to 5 and 15 show an error
     * dialog whose button resumes scanning; 16 is success. Any other code leaves eventAction null
     * and returns early, so nothing is tracked. Analytics are sent only for scanType 1 or 2, never
     * for 0.
     */
    public ObserCallback otpStatusObserver = (object) -> {
        int state = (int) object[0];
        String eventAction = null;
        switch (state) {
            case 1:
            case 2:
                showOtpDialog(R.string.mine_module_scan_page_missing_schema_error);
                eventAction = "失败";
                break;
            case 4:
                showOtpDialog(R.string.mine_module_scan_page_missing_secret);
                eventAction = "失败";
                break;
            case 3:
                showOtpDialog(R.string.mine_module_scan_page_miss_user_error);
                eventAction = "失败";
                break;
            case 5:
                showOtpDialog(R.string.mine_module_scan_page_invalid_secret);
                eventAction = "失败";
                break;
            case 15:
                showOtpDialog(R.string.mine_module_scan_page_exist_same_otp);
                eventAction = "失败";
                break;
            case 16:
                showToast(R.string.mine_module_scan_page_add_otp_success);
                // A token added from the login scan starts the OTP task and opens the token list;
                // when the screen was opened to add a token, it simply returns to the caller.
                if (scanType == 0) {
                    LogUtils.e(TAG, "current thread name = " + Thread.currentThread().getName());
                    OTPManager.getInstance().startTask();
                    Router.getInstance().build("resource_module_otptoken_fragment").navigation(getNavController(), "main", false);
                } else {
                    onBackPressed();
                }
                eventAction = "成功";
                break;
        }
        if (TextUtils.isEmpty(eventAction)) {
            return;
        }
        if (scanType == 1) {
            SensorDataAnalytics.trackEvent("OTP令牌", "OTP_添加_扫码添加", eventAction);
        } else if (scanType == 2) {
            SensorDataAnalytics.trackEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_添加_扫码添加", eventAction);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                boolean allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    startScanning();
                } else {
                    showCameraFailureDialog();
                }
                break;
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_scan;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        setDarkMode();
        // Colour 0 with alpha 0 makes the status bar transparent, so the camera preview shows
        // under it.
        StatusBarUtil.setColor(mActivity, 0, 0);
    }

    @Override
    public void initView(View view) {
        barcodeView = (DecoratedBarcodeView) mView.findViewById(R.id.barcode_scanner);
        // Pads the back button area down by the status bar height, because the layout runs under
        // the transparent status bar.
        mView.findViewById(R.id.fl_back).setPadding(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
        ImageView imageView = (ImageView) mView.findViewById(R.id.capture_scan_line);
        // Only these two formats are decoded; codes of any other format are not reported to
        // barcodeCallback.
        List<BarcodeFormat> formatList = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formatList));
        barcodeView.decodeContinuous(barcodeCallback);
        if (animator == null) {
            // Sweep runs from 0 to 280dp minus 25 pixels over 3 seconds and then reverses forever.
            // For example, if dp2px returns 840, the line travels 815 pixels down, then back up.
            animator = ObjectAnimator.ofFloat(imageView, "translationY", 0.0F, DisplayUtils.dp2px(280, mActivity) - 25).setDuration(3000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        mView.findViewById(R.id.fl_back).setOnClickListener(this::onBackClicked);

        if (getArguments() != null) {
            // Missing arguments or a missing key keep the default 0, the login scan mode.
            scanType = getArguments().getInt("SCAN_TYPE_KEY", 0);
        }

        TextView tipsView = (TextView) mView.findViewById(R.id.tips);
        if (scanType == 0) {
            tipsView.setText(R.string.mine_module_scan_page_tips);
        } else {
            tipsView.setText("");
            ((TextView) mView.findViewById(R.id.tv_scan_title)).setText(R.string.mine_module_scan_page_scan_add_otp);
        }


        //添加动态验证码状态监听
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", otpStatusObserver);

        handler = new Handler();
        // The 200 ms delay lets the view finish setting up before a permission prompt or camera
        // check runs.
        handler.postDelayed(this::checkCameraPermission, 200);

    }

    public final void checkCameraPermission() {
        // Below API 23 there are no runtime permissions, so the camera is probed directly; from
        // API 23 up, PermissionUtils asks and reports to onPermissionResult.
        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            if (CameraUtils.CameraIsCanUse()) {
                startScanning();
            } else {
                showCameraFailureDialog();
            }
        } else {
            PermissionUtils.requestCameraPermission(mActivity, this::onPermissionResult);
        }
    }

    private void onBackClicked(View view) {
        navigationBack();
    }


    @Override
    public void onStop() {
        super.onStop();
        stopScanning();
    }

    /**
     * Safe to call repeatedly; barcodeResult and handleScanText both call it for the same scan.
     */
    public final void stopScanning() {
        if (animator != null) {
            animator.cancel();
        }
        if (barcodeView != null) {
            barcodeView.pause();
        }
    }

    public final void openAppSettings() {
        try {
            // Opens this app's system details page, where the user can grant camera access by
            // hand.
            Uri packageUri = Uri.parse("package:" + mActivity.getApplication().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onHelpDialogClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            navigationBack();
        } else {
            openPgyManager();
        }
    }

    private void onScanRetry(View view) {
        startScanning();
    }

    /**
     * Both retry handlers just resume the camera, because each decoded result left it paused.
     */
    private void onOtpRetry(View view) {
        startScanning();
    }

    private void onCameraDialogClick(View view) {
        int id = view.getId();
        // tv_ok goes to settings; any other button, including cancel, leaves the screen.
        if (id == R.id.tv_ok) {
            openAppSettings();
        } else {
            navigationBack();
        }
    }

    private void onUrlDialogClick(String url, View view) {
        int id = view.getId();
        if (id == R.id.tv_copy) {
            UIUtils.copyMessage2Clipboard(mActivity, url);
            navigationBack();
        } else if (id == R.id.tv_open) {
            // openExternalUrl returning false means the URL could not be opened; the dialog's
            // button restarts scanning instead of leaving.
            if (!WebViewUtils.openExternalUrl(url, mActivity)) {
                DialogUtils.showSingleDialog(mActivity, "", getString(R.string.mine_module_scan_page_legal_url),
                        getString(R.string.dialog_desc_sure), this::onScanRetry);
            } else {
                navigationBack();
            }
        } else if (id == R.id.tv_cancel) {
            navigationBack();
        }
    }

    private void onPermissionResult(boolean allow) {
        if (allow) {
            startScanning();
        } else {
            showCameraFailureDialog();
        }
    }

    public final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void possibleResultPoints(List<ResultPoint> list) {

        }

        @Override
        public void barcodeResult(BarcodeResult barcodeResult) {
            String result = barcodeResult.getText();
            // Empty decodes are ignored, so the camera keeps running until real text is read.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            barcodeView.setStatusText(result);
            stopScanning();
            handleScanText(result);
        }
    };

    public final void handleScanText(String result) {
        stopScanning();
        if (scanType == 0) {
            // In login mode an OTP link is checked first, then a login link; text that matches
            // neither falls through to the URL dialog.
            if (OTPManager.getInstance().checkUrl(result)) { //判断二维码是否是动态口令
                bindOtpToken(result);
            } else if (DataUtils.isLoginUrl(result)) {
                // The loading view stays up until handleLoginResponse or handleRequestError hides
                // it.
                showInitLoadView(true);
                requestDisposable = ApiRequestUtils.fetchUrl(result)
                        .compose(SubscribeUtils.applyObservableSchedulers())
                        .subscribe(this::handleLoginResponse, this::handleRequestError);
            } else {
                showUrlDialog(result);
            }
        } else if (scanType == 1 || scanType == 2) { //添加动态令牌
            bindOtpToken(result);
        }
    }

    public final void bindOtpToken(String result) {
        try {
            // The parsed user field loses its fixed prefix before binding; the outcome comes back
            // as a status code to otpStatusObserver.
            OtpInfo otpInfo = OtpUtils.parseScanResult(Uri.parse(result));
            String userName = otpInfo.getUser().replace("OrayUID:", "");
            OTPManager.getInstance().bandingToken(userName, otpInfo.getSecret());
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * With RxJava's subscribe, an exception thrown here, for example on malformed JSON, is routed
     * to handleRequestError.
     */
    private void handleLoginResponse(String response) throws Exception {
        showInitLoadView(false);
        JSONObject jsonObject = new JSONObject(response);
        int code = JsonUtils.parseJsonInt(jsonObject, "code");
        Bundle bundle = new Bundle();
        if (code == 0) { //登录
            JSONObject data = JsonUtils.parseJsonObject(jsonObject, "data");
            // A missing flag defaults to true, so the user is treated as a visitor and sent to the
            // login confirmation screen with the raw data JSON.
            if (data.optBoolean("ispgyvisitor", true)) {
                bundle.putString("data", String.valueOf(data));
                Router.getInstance().build("mine_module_scan_login_fragment").with(bundle).navigation(getNavController());
            } else {//管理员扫码
                // The manager dialog's cancel button leaves the screen and its other button calls
                // openPgyManager.
                ScanResultDialogs.showScanResultToManagerDialog(mActivity, this::onHelpDialogClick);
            }
        } else if (code == 1) {
            bundle.putString("message", JsonUtils.parseJsonString(jsonObject, "message"));
            Router.getInstance().build("mine_module_scan_login_failure_fragment").with(bundle).navigation(getNavController());
        } else {
            showToast(R.string.connect_server_error);
            navigation2Fragment(R.id.main, false);
        }
    }

    private void handleRequestError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, throwable.getMessage());
        showInitLoadView(false);
        showToast(R.string.connect_server_error);
        navigation2Fragment(R.id.main, false);
    }

    public final void openPgyManager() {
        // Launches the manager app when it is installed, and otherwise opens its web page in an
        // external browser.
        if (UIUtils.isInstalled(mActivity, "com.brivatia.pgymanager")) {
            startActivity(mActivity.getPackageManager().getLaunchIntentForPackage("com.brivatia.pgymanager"));
        } else {
            WebViewUtils.openExternalUrl("http://link.example/manager", mActivity);
        }
    }

    public final void showOtpDialog(int resId) {
        // Used by otpStatusObserver for every OTP error; its button resumes scanning so the user
        // can try another code.
        DialogUtils.showSingleDialog(mActivity, getString(R.string.mine_module_scan_page_dialog_otp_add_title),
                getString(resId), getString(R.string.dialog_desc_sure), this::onOtpRetry);
    }

    public final void showCameraFailureDialog() {
        // The false argument is passed to DialogUtils.showCancelableDialog, and the buttons are
        // handled by onCameraDialogClick.
        DialogUtils.showCancelableDialog(mActivity, getString(R.string.mine_module_scan_page_camera_failure),
                getString(R.string.mine_module_scan_page_camera_hint), getString(R.string.dialog_desc_cancel),
                getString(R.string.dialog_desc_sure), false, this::onCameraDialogClick);
    }

    public final void showUrlDialog(String url) {
        // The lambda captures the URL so the copy and open buttons act on this scan's text.
        ScanResultDialogs.showScanResultDialog(mActivity, url, (view) -> onUrlDialogClick(url, view));
    }

    public final void startScanning() {
        cameraStarted = true;
        // animator is only created in initView, so this must not run before initView.
        animator.start();
        barcodeView.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraStarted) {
            startScanning();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopScanning();
        // Unregistering is needed because the observer lambda refers to this fragment's views and
        // navigation.
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", otpStatusObserver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Disposing stops a login request still in flight from calling handleLoginResponse after
        // the view is destroyed.
        SubscribeUtils.disposeAll(requestDisposable);
    }
}
