/*
 * Handles the server's reply to a join-group request and keeps a small connect state across calls.
 * A payload long enough for the extended form also gives the server version and function bits, and
 * the version is stored on the listener. A zero result while currentStep is 10 moves the step to
 * 12 and reports success. Any other case resets the step to 10, picks a failCode from the result,
 * and reports it to the listener through SubscribeUtils.switchSchedulers.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.JoinGroupRes;
import com.brivatia.pgycommon.packet.JoinGroupResEx;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import io.reactivex.Observable;

public class VpnJoinGroupResParser extends BaseAbstractParserPacket{
    /**
     * Reset to 0 on every accepted packet, so it holds a nonzero value only when the latest reply
     * used the extended form.
     */
    public int mSvrVersion = 0;
    /**
     * 10 means waiting for a join reply and 12 means joined. A second zero result while at 12
     * takes the failure branch with failCode 102 and sets the step back to 10.
     */
    public int currentStep = 10;
    /**
     * Holds the last failure reason: 104 for result 1, 103 for result 2, and 102 for anything
     * else.
     */
    public int failCode = 100;

    @Override
    public String getTAG() {
        return "VpnJoinGroupResParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener iConnectStatusListener, RequestPacket data) {
        if (iConnectStatusListener == null){
            return;
        }
        JoinGroupRes res;
        // Replies shorter than the basic JoinGroupRes size are only logged. No state changes and
        // the listener is not called.
        if (data.getData().length >= JoinGroupRes.getPacketSize()) {
            mSvrVersion = 0;
            int result;
            int mSvrFunctions = 0;
            if (data.getData().length >= JoinGroupResEx.getPacketSize()) {
                JoinGroupResEx resEx = new JoinGroupResEx();
                resEx.fromData(data.getData());
                result = resEx.getRes();
                mSvrVersion = resEx.getVersion();
                mSvrFunctions = resEx.getFunctions();
                LogUtils.i(getTAG(),"mSvrFunctions :"+mSvrFunctions);
                //保存vpnservice的版本号
                iConnectStatusListener.setVpnServiceVersion(mSvrVersion);
            } else {
                res = new JoinGroupRes();
                res.fromData(data.getData());
                result = res.getRes();
            }
            if (mSvrVersion == 1) {
                LogUtils.i(getTAG(),"[PgyVpnService] server version: 3");

            }
            if ((mSvrFunctions & 2) != 0) {
                LogUtils.i(getTAG(),"[PgyVpnService] functions: find mac by mIP");

            }

            if ( result == 0 && currentStep == 10) {
                LogUtils.i(getTAG(),"[PgyVpnService] receive connect");
                currentStep = 12;
                iConnectStatusListener.doConnectSuccess();
            }else{
                LogUtils.i(getTAG(),"joinResult : "+result +"; currentStep : "+currentStep);
                // hint invalid key
                if (result == 1){
                    LogUtils.e(getTAG(),"[PgyVpnService] receive invalid key!");
                    failCode = 104;
                }else if (result == 2){
                    LogUtils.e(getTAG(),"[PgyVpnService] receive invalid version!");
                    failCode = 103;
                }else{
                    LogUtils.e(getTAG(),"[PgyVpnService] join network failed!");
                    failCode = 102;
                }
                // failCode is assigned before the chain below because its value is passed to
                // notifyConnectFailure as ret.
                currentStep = 10;
                Observable.just(failCode)
                        .compose(SubscribeUtils.switchSchedulers())
                        .subscribe((Integer ret) -> {
                            notifyConnectFailure(iConnectStatusListener, ret);
                        });
            }
        } else {
            LogUtils.e(getTAG(),"[PgyVpnService] receive invalid JoinGroup response!");
        }
    }

    private void notifyConnectFailure(IVpnConnectStatusListener iConnectStatusListener, Integer ret) {
        if (iConnectStatusListener != null){
            iConnectStatusListener.connectFailure(ret);
        }
    }
}
