/*
 * Maps the action of a status intent from BaseVPNService to an ObserverManager message on the
 * VPN_SERVICE_STATUS_CHANGE topic. Connect and member actions pass straight through, with the
 * member intent attached. A stop is translated by its disconnect code into a specific message. The
 * VPN-creation failure action only shows a toast, and unknown actions are ignored.
 */
package com.brivatia.vpnmanager.vpnservice;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.vpnmanager.R;

public class VpnStatusCallbackImpl implements IVpnConnectStatusCallback
{
    @Override
    public void onGetVpnConnectStatus(Context context, Intent intent)
    {
        String value = intent.getAction();
        LogUtils.i("status value = " + value);
        // The null check runs first because a switch on a null String would throw a
        // NullPointerException.
        if (null == value)
        {
            return;
        }
        switch (value)
        {
            case "broadcast_vpnservice_onconnect":
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onconnect");
                break;

            case "broadcast_vpnservice_ongetmembers":
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_ongetmembers", intent);
                break;

            case "broadcast_vpnservice_onstop":
                // A missing extra defaults to 0 and so takes the same branch as an explicit 0.
                // BaseVPNService sends disconnectCode, which starts at 100.
                int disconnectType = intent.getIntExtra("disconnect", 0);
                LogUtils.i("VpnConnectStatusChangeImpl", "vpn disconnect code :" + disconnectType);
                switch (disconnectType)
                {
                    // 用户重复登陆而被踢掉线
                    case 0:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_CONNECT_FAILURE_RE_LOGIN_BY_EXTRUSION");
                        break;

                    //VPN服务版本未匹配
                    case 1:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_CONNECT_FAILURE_VERSON_NOT_MATCH");
                        break;

                    case 2:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_CONNECT_FAILURE_RE_LOGIN_BY_PASS");
                        break;

                    case 6:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_CONNECT_FAILURE_STATUS_CLOSE");
                        break;

                    case 90001:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "VPN_CONNECT_FAILURE_REMOVE_OUT_NET");
                        break;
                    // Codes with no case, such as the initial 100, end here and send the plain
                    // stop message.
                    default:
                        ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "broadcast_vpnservice_onstop");
                        break;
                }
                break;

            case "broadcast_vpnservice_vpn_connect_falie":
                // Uses the passed context; BaseVPNService passes itself.
                Toast.makeText(context, R.string.vpn_manager_creeate_vpn_error, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
