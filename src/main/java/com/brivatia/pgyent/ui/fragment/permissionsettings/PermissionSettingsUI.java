/*
 * Lists the app's permissions, each with one of two status strings depending on whether it is
 * held, and sends the user to system settings to change them. Every row except VPN opens the app's
 * details page; the VPN row opens the system VPN settings. Labels are refreshed in onResume, so
 * they reflect any change made in settings once the user returns.
 */
package com.brivatia.pgyent.ui.fragment.permissionsettings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.databinding.FragmentPermissionSettingsBinding;
import com.brivatia.vpnmanager.VPNManager;

public class PermissionSettingsUI extends BaseEntFragment {
    /**
     * Set in initView and read in onResume, so onResume needs initView to have run first.
     */
    public FragmentPermissionSettingsBinding binding;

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

    private void onMiscClick(View view) {
        openAppSettings();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Any failure to start the details screen is caught and only logged.
     */
    public final void openAppSettings() {
        try {
            // The package: URI points the details screen at this app.
            Uri uri = Uri.parse("package:" + mActivity.getApplication().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void openVpnSettings() {
        Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
        startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return 2131427455;
    }

    @Override
    public void initView(View view) {
        // Binds to the view passed in rather than inflating a new one.
        binding = FragmentPermissionSettingsBinding.bind(view);

        // Push the back button below the status bar
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.ivBack.setLayoutParams(params);
        binding.ivBack.requestLayout();

        binding.tvTitle.setText(2131755701);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.layoutCamera.setOnClickListener(this::onCameraClick);
        binding.layoutPhoneState.setOnClickListener(this::onPhoneStateClick);
        binding.layoutStorage.setOnClickListener(this::onStorageClick);
        binding.layoutLocation.setOnClickListener(this::onLocationClick);
        binding.layoutVpn.setOnClickListener(this::onVpnClick);
        // The notification row also uses the app details page, since there is no separate handler
        // for it.
        binding.layoutNotification.setOnClickListener(this::onMiscClick);
        // On Android 10 and above, the location row and its divider are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.layoutLocation.setVisibility(View.GONE);
            binding.locationDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each runtime permission is checked again on every resume and mapped to one of the same
        // two string resources.
        binding.tvCameraStatus.setText(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? 2131755693 : 2131755698);
        binding.tvPhoneStateStatus.setText(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? 2131755693 : 2131755698);
        binding.tvStorageStatus.setText(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 2131755693 : 2131755698);
        binding.tvLocationStatus.setText(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? 2131755693 : 2131755698);
        binding.tvNotificationStatus.setText(NotificationManagerCompat.from(mActivity).areNotificationsEnabled() ? 2131755693 : 2131755698);

        // A null intent means VPN permission is already granted
        Intent intent = VpnService.prepare(mActivity);
        if (intent == null) {
            binding.tvVpnStatus.setText(2131755693);
        } else {
            binding.tvVpnStatus.setText(2131755698);
            // When VPN permission is not held, the VPN service is also told to close.
            VPNManager.getInstance().closeVpnService();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Applies a white status bar colour after the base setup.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
