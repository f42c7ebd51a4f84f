/*
 * Status sink taking a context and an intent whose action names the event.
 */
package com.brivatia.vpnmanager.vpnservice;

import android.content.Context;
import android.content.Intent;

public interface IVpnConnectStatusCallback
{
    void onGetVpnConnectStatus(Context context, Intent intent);
}
