/*
 * Shows the device-check page by hosting a DeviceCheckUI fragment and passing it the content from
 * the launching intent. It closes itself when a logout event or a "change-pwd" VPN status arrives.
 * The static isShowing flag lets MainActivity send fresh content to an open page instead of
 * launching a second one.
 */
package com.brivatia.pgyent.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.basevpn.mvvm.BaseActivity;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.ui.fragment.devicecheck.DeviceCheckUI;

public class DeviceCheckActivity extends BaseActivity {
    /**
     * True from initView until onDestroy. It is static, so it is shared across instances and read
     * by MainActivity.
     */
    public static boolean isShowing;

    @Override
    public void initView() {
        // Clears MainActivity's deferred flag so that its onResume does not open this page again.
        MainActivity.pendingDeviceCheck = false;
        DeviceCheckActivity.isShowing = true;
        Fragment deviceCheckUI = new DeviceCheckUI();
        // Null if the intent lacks the extra; the fragment then receives a null string under the
        // same key.
        String content = getIntent().getStringExtra("RECEIVER_DEVICE_CHECK_CONTENT_KEY");
        Bundle bundle = new Bundle();
        bundle.putString("RECEIVER_DEVICE_CHECK_CONTENT_KEY", content);
        deviceCheckUI.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, deviceCheckUI);
        ft.commit();
        AppUtils.cancelVpnNotification(DeviceCheckActivity.this);
        // The same callback fields are unregistered in onDestroy, so both calls must use these
        // exact objects.
        ObserverManager.registerObserver("LOGOUT_BROADCAST_ACTION", logoutObserver);
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusObserver);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_device_check;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceCheckActivity.isShowing = false;
        ObserverManager.unregisterObserver("LOGOUT_BROADCAST_ACTION", logoutObserver);
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusObserver);
    }

    public ObserCallback logoutObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... param) {
            // Closing goes through onBackPressed, the same path as the back key.
            onBackPressed();
        }
    };

    public ObserCallback vpnStatusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... param) {
            // Expects at least one parameter of type String; anything else fails with an exception
            // before the check.
            String status = (String) param[0];
            if ("change-pwd".equals(status)) {
                onBackPressed();
            }
        }
    };

}
