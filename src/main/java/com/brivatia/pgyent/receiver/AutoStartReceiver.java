/*
 * After a device boot, starts MiddleService, but only if the "auto_start" preference is true; it
 * defaults to false when unset. Any other broadcast action is logged and otherwise ignored.
 */
package com.brivatia.pgyent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.vpnmanager.MiddleService;

public class AutoStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("AutoStartReceiver onReceive!!!");
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            if (SPUtils.getBoolean("auto_start", false, context)) {
                Intent startServiceIntent = new Intent(context, MiddleService.class);
                // N_MR1 is API 25, so this branch covers API 26 and up, where background apps must
                // start services with startForegroundService.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    context.startForegroundService(startServiceIntent);
                } else {
                    context.startService(startServiceIntent);
                }
            }

        }
    }
}
