/*
 * Shows the state of each permission row (camera, phone state, storage, location, notifications
 * and VPN consent) and opens system settings so the user can change them. Labels are recomputed in
 * onResume, so returning from a settings page refreshes them. Each permission row opens this app's
 * details page, and the VPN row opens the system VPN list. If VPN consent is no longer held, the
 * VPN service is also closed on resume.
 */
package com.brivatia.mine.ui.permissionsettings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.vpnmanager.VPNManager;

import app.databinding.FeatureListBinding;

/**
 * Registers the destination string that Router.build uses to reach this screen.
 */
@Route(destinationText = "mine_module_permission_setting_fragment")
public class PermissionSettingsUI extends BaseEntFragment {
    public FeatureListBinding binding;

    @Override
    public void initView(View view) {
        // Binds to the view the base class inflated from onBindLayout. onResume and the click
        // handlers rely on binding being set here first.
        binding = FeatureListBinding.bind(view);
        //设置margin 顶部
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.imgBack.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        //设置layoutParams
        binding.imgBack.setLayoutParams(layoutParams);

        binding.imgBack.requestLayout();
        binding.locationTitle.setText(R.string.mine_module_permission_page_title);
        binding.imgBack.setOnClickListener(this::onBackClick);
        binding.cameraLayout.setOnClickListener(this::onCameraClick);
        binding.deviceLayout.setOnClickListener(this::onPhoneStateClick);
        binding.notiLayout.setOnClickListener(this::onStorageClick);
        binding.stoLayout.setOnClickListener(this::onLocationClick);
        binding.vpnLayout.setOnClickListener(this::onVpnClick);
        binding.locationLayout.setOnClickListener(this::onNotificationClick);
        // On Android 10 (API 29) and above, the row bound as stoLayout and the divider above it
        // are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.stoLayout.setVisibility(View.GONE);
            binding.stoAboveLine.setVisibility(View.GONE);
        }

    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_permission_settings;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each label shows "open" when checkSelfPermission returns PERMISSION_GRANTED and the
        // settings prompt otherwise.
        binding.cameraState.setText((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) ? R.string.mine_module_permission_page_has_open : R.string.mine_module_permission_page_setting);
        binding.deviceState.setText((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) ? R.string.mine_module_permission_page_has_open : R.string.mine_module_permission_page_setting);
        binding.locationState.setText((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? R.string.mine_module_permission_page_has_open : R.string.mine_module_permission_page_setting);
        binding.deviceTitle.setText((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ? R.string.mine_module_permission_page_has_open : R.string.mine_module_permission_page_setting);
        if (NotificationManagerCompat.from(mActivity).areNotificationsEnabled()) {
            binding.notiState.setText(R.string.mine_module_permission_page_has_open);
        } else {
            binding.notiState.setText(R.string.mine_module_permission_page_setting);
        }

        // VpnService.prepare returns null only when this app already holds VPN consent. Otherwise
        // it returns a consent Intent, which is not used here, and the running VPN service is
        // asked to stop.
        if (VpnService.prepare(mActivity) == null) {
            binding.vpnState.setText(R.string.mine_module_permission_page_has_open);
        } else {
            binding.vpnState.setText(R.string.mine_module_permission_page_setting);
            VPNManager.getInstance().closeVpnService(mActivity);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Runtime permissions are changed on the app details page, so every permission row leads to
     * the same openAppSettings call.
     */
    private void onNotificationClick(View view) {
        openAppSettings();
    }

    private void onCameraClick(View view) {
        openAppSettings();
    }

    private void onPhoneStateClick(View view) {
        openAppSettings();
    }

    private void onStorageClick(View view) {
        openAppSettings();
    }

    private void onLocationClick(View view) {
        openAppSettings();
    }

    private void onVpnClick(View view) {
        openVpnSettings();
    }

    public final void openAppSettings() {
        try {
            // The "package:" URI points the details screen at this application. Any failure to
            // start it is caught and only printed.
            Uri packageUri = Uri.parse("package:" + mActivity.getApplication().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openVpnSettings() {
        // Opens the system-wide VPN list rather than an app-specific page.
        startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // -1 as an ARGB int is 0xFFFFFFFF, so the status bar is set to opaque white.
        StatusBarUtil.setColor(mActivity, -1, 0);
    }
}
