/*
 * Shows the bind string as a QR code and a tip line whose middle part opens the token app, or a
 * download page when that app is missing. initView styles the tip, renders the QR bitmap from the
 * "bind_authstring" argument, and wires a long press on the code to saving it and a title tap to
 * the next step. A long press asks for storage permission through PermissionUtils. On grant,
 * saveQrCode captures the image view's drawing cache and writes it to the gallery through an
 * RxJava chain held in the fragment's composite disposable. A permission result with request code
 * 10001 leads to the same save.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.scanbanding;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.callback.Refreshable;
import app.login.databinding.ImageTextBinding;

import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.PermissionUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.R;
import com.brivatia.scancode.utils.QRCodeUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 扫码绑定令牌
 */
public class ScanBandingTokenUI extends BaseEntFragment {

    /**
     * Advanced only by a title click; while it is null that click does nothing.
     */
    public Refreshable listener;
    public ImageTextBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_scan_banding_token;
    }

    @Override
    public void initView(View view) {
        if (getArguments() == null) {
            return;
        }
        binding = ImageTextBinding.bind(view);

        String part1 = getResources().getString(R.string.scan_binding_tip_head);
        String part2 = getResources().getString(R.string.scan_binding_tip_tail);
        SpannableString spannableString = new SpannableString(part1 + part2);
        // These are fixed character offsets into the joined tip strings: 0..3 grey, 3..11 blue,
        // the character at 12 replaced by the app icon, 14 to the end grey, and 3..13 clickable.
        // part1 + part2 must be at least 14 characters long, and the offsets need updating
        // whenever either string resource changes.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N666666)), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N235FDB)), 3, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ImageSpan(getActivity(), R.drawable.icon_token_app), 12, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N666666)), 14, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SensorDataAnalytics.trackEvent("二次认证", "令牌认证_扫码绑定_令牌APP");
                // open the token app if installed, otherwise its download page
                Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.brivatia.dynamictoken");
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launchable activity, which sends the user to the download page.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    WebViewUtils.openExternalUrl("http://download.example/token", mActivity);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 3, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.subtitleView.setText(spannableString);
        binding.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.subtitleView.setHighlightColor(Color.TRANSPARENT);

        String account = getArguments().getString("account");
        String bindAuthString = getArguments().getString("bind_authstring");
        // The QR code encodes only the bind string, not the account.
        Bitmap bitmap = QRCodeUtils.generationQrCodeImage(bindAuthString);
        com.bumptech.glide.Glide.with(this).load(bitmap).into(binding.imageView);
        binding.imageView.setOnLongClickListener(this::onQrLongClick);
        binding.titleView.setOnClickListener(this::onNextClick);
    }

    /**
     * Returns false, so the long press is not consumed; the save happens only after the permission
     * callback.
     */
    private boolean onQrLongClick(View v){
        requestStoragePermission();
        return false;
    }

    private void onNextClick(View v){
        if (listener != null) {
            SensorDataAnalytics.trackEvent("二次认证", "令牌认证_扫码绑定_下一步");
            listener.onNextStep();
        }
    }

    public final void requestStoragePermission() {
        PermissionUtils.requestStoragePermission(mActivity,this::handlePermissionResult);
    }

    /**
     * true means storage permission was granted, which leads straight to saveQrCode.
     */
    private void handlePermissionResult(boolean aBoolean){
        if (aBoolean) {
            saveQrCode();
        } else {
            showToast(R.string.storage_permission_denied);
        }
    }

    public final void saveQrCode() {
        // The drawing cache must be enabled before getDrawingCache, which then captures the QR
        // image as the view currently shows it.
        binding.imageView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = binding.imageView.getDrawingCache();
        binding.imageView.setWillNotDraw(false);
        // The gallery write runs inside map, on whatever threads SubscribeUtils.applySchedulers
        // assigns. An exception thrown there reaches the error lambda, which only logs the
        // message, so the user sees no toast on failure.
        Disposable observer = Observable.just(drawingCache)
                .map(this::saveBitmap)
                .compose(SubscribeUtils.applySchedulers())
                .subscribe(this::onSaveSuccess,
                        throwable -> LogUtils.i(BaseFragment.TAG,
                                "save qrbitmap failure msg = " + throwable.getMessage()));
        // Held in the fragment's composite disposable together with its other subscriptions.
        getCompositeDisposable().add(observer);
    }

    /**
     * Returns true whenever saveImageToGallery does not throw; a failure reaches the subscriber as
     * an error instead.
     */
    private Boolean saveBitmap(Bitmap bitmap)throws Exception{
        FileUtils.saveImageToGallery(bitmap,mActivity);
        return true;
    }

    private void onSaveSuccess(Boolean aBoolean)throws Exception{
        showToast(R.string.qr_code_saved);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10001 is handled. Any single denial counts as refusal. An empty
        // grantResults array counts as refusal.
        if (requestCode == 10001) {
            // For example, grantResults [GRANTED, DENIED] ends as false at the second entry, while
            // [GRANTED] stays true.
            boolean hasPermission = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermission = false;
                    break;
                }
            }
            // Saves through the same saveQrCode path that handlePermissionResult uses.
            if (hasPermission) {
                saveQrCode();
            } else {
                showToast(R.string.storage_permission_denied);
            }
        }
    }
}
