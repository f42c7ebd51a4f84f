/*
 * Drives the diagnosis as a chain of steps whose results are set on status fields the UI observes.
 * startDiagnose clears all four results, then sets checkNum: 1 when offline or when group status
 * fails, otherwise the model's code. The UI then calls startApiCheck. While checkNum is above 1,
 * the chain continues: visitor info, a TCP check against its server, and a UDP check against its
 * p2p address. With checkNum 4, an IP conflict check over the stored members follows. Most step
 * failures still start the next step; a false API result does not.
 */
package com.brivatia.pgyent.ui.fragment.diagnosenet;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtil;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.utils.DumpUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;
import com.zhouyou.http.exception.ApiException;

import e.a.d_2;
import e.a.j_2;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DiagnoseNetViewModel extends BaseViewModel<DiagnoseNetModel> {

    public static final String TAG = "DiagnoseNetViewModel";

    public SingleLiveEvent<Boolean> apiStatus;
    public SingleLiveEvent<Boolean> tcpStatus;
    public SingleLiveEvent<Boolean> udpStatus;
    public SingleLiveEvent<Boolean> ipStatus;
    public SingleLiveEvent<Integer> checkNum;
    public Handler handler;
    /** p2p地址 */
    public String p2pAddress;

    public DiagnoseNetViewModel(Application application, DiagnoseNetModel model) {
        super(application, model);
        // A Handler made with no argument is bound to the looper of the constructing thread. It is
        // used only to delay the offline API failure.
        handler = new Handler();
    }

    public SingleLiveEvent<Boolean> getApiStatus() {
        // Each getter assigns createLiveData's result back to its field. The fields are not set
        // before a getter runs, so callers go through the getters.
        return apiStatus = createLiveData(apiStatus);
    }

    public SingleLiveEvent<Integer> getCheckNum() {
        return checkNum = createLiveData(checkNum);
    }

    public SingleLiveEvent<Boolean> getTcpStatus() {
        return tcpStatus = createLiveData(tcpStatus);
    }

    public SingleLiveEvent<Boolean> getIpStatus() {
        return ipStatus = createLiveData(ipStatus);
    }

    public SingleLiveEvent<Boolean> getUdpStatus() {
        return udpStatus = createLiveData(udpStatus);
    }

    public void loadVisitorInfo(){
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            // Offline, the TCP step fails at once and nothing after it is started from here.
            getTcpStatus().setValue(false);
            return;
        }
        accept(mModel.getVisitorInfo().Z(this::onVpnInfoLoaded, this::onVpnInfoError));
    }

    public void startApiCheck() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            // Offline, the API result is set to false after one second instead of making the
            // request.
            handler.postDelayed(this::resetApiStatus, 1000);
            return;
        }
        accept(mModel.diagnoseNet().Z(this::onApiCheckResult, this::onApiCheckError));
    }

    public void startDiagnose() {
        // Clearing to null first lets the UI skip these resets and lets updateDiagnoseState wait
        // for fresh results.
        getApiStatus().setValue(null);
        getTcpStatus().setValue(null);
        getUdpStatus().setValue(null);
        getIpStatus().setValue(null);
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            getCheckNum().setValue(1);
            return;
        }
        accept(mModel.checkGroupStatus().Z(this::onCheckNumLoaded, this::onCheckNumError));
    }

    private void resetApiStatus(){
        getApiStatus().setValue(false);
    }

    private void onVpnInfoError(Throwable error) throws Exception {
        LogUtils.i(TAG, "getVpnInfo error " + error.getMessage());
        startTcpCheck("");
        // On failure, the TCP check runs with an empty server and the p2p address is cleared.
        p2pAddress = "";
    }

    private void onVpnInfoLoaded(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        final String server = JsonUtils.parseJsonString(json, "server");
        // p2pAddress is stored before the TCP check starts so the TCP callbacks can hand it to the
        // UDP step.
        p2pAddress = JsonUtils.parseJsonString(json, "p2p_address");
        startTcpCheck(server);
    }

    private void onTcpCheckError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "诊断失败" + throwable.toString());
        getTcpStatus().setValue(false);
        // With no p2p address, the UDP step is marked failed without a request, and the IP step
        // still follows when checkNum is 4.
        if (!TextUtils.isEmpty(p2pAddress)) {
            startUdpCheck(p2pAddress);
        } else {
            getUdpStatus().setValue(false);
            if (getCheckNum().getValue() == 4) {
                startIpCheck();
            }
        }
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            // ApiException code 1 is logged as a DNS resolution failure, and other codes as a
            // general failure.
            if (code == 1) {
                LogUtil.i(TAG, "DNS解析失败");
            } else {
                LogUtil.i(TAG, "诊断失败");
            }
        }
    }

    public final void startTcpCheck(String server) {
        // DumpUtils.parseUrl and DumpUtils.dumpWrapTcpConnect are chained over the server string.
        // Outcomes arrive in onTcpCheckSuccess or onTcpCheckError.
        accept(d_2.m(server)
                .n(DumpUtils::parseUrl)
                .j(DumpUtils::dumpWrapTcpConnect)
                .c(SubscribeUtils.switchMain())
                .w(
                        (result) -> {
                            onTcpCheckSuccess(result);
                        }, this::onTcpCheckError
                ));
    }

    private void onTcpCheckSuccess(Boolean ipPort) throws Exception {
        LogUtils.i(TAG, "诊断成功");
        // The Boolean passed in is not read, so any delivered result is recorded as a pass.
        getTcpStatus().setValue(true);
        startUdpCheck(p2pAddress);
    }

    private void onApiCheckResult(Boolean result) throws Exception {
        getApiStatus().setValue(result);
        // Only a true result with checkNum above 1 goes on to visitor info. A false one stops the
        // chain at the API step.
        if (result && getCheckNum().getValue() > 1) {
            loadVisitorInfo();
        }
    }

    private void onApiCheckError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "api check status error " + throwable.getMessage());
        getApiStatus().setValue(false);
        // An error, unlike a false result, still moves on to visitor info when checkNum is above
        // 1.
        if (getCheckNum().getValue() > 1) {
            loadVisitorInfo();
        }
    }

    private void onCheckNumLoaded(Integer checkNum) throws Exception {
        getCheckNum().setValue(checkNum);
    }

    private void onCheckNumError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "calculate check num error " + throwable.getMessage());
        // A group-status failure falls back to the API-only run.
        getCheckNum().setValue(1);
    }

    public final void startUdpCheck(String server) {
        accept(d_2.m(server)
                .n(DumpUtils::parseUrl)
                .j(DumpUtils::dumpWrapUdpConnect)
                .c(SubscribeUtils.switchMain())
                .w(
                        (result) -> {
                            onUdpCheckSuccess(result);
                        }, this::onUdpCheckError
                ));
    }

    private void onUdpCheckSuccess(Boolean ipPort) throws Exception {
        getUdpStatus().setValue(true);
        // The IP step follows UDP, pass or fail, only when checkNum is 4.
        if (getCheckNum().getValue() == 4) {
            startIpCheck();
        }
        LogUtils.i(TAG, "诊断成功");
    }

    private void onUdpCheckError(Throwable throwable) throws Exception {
        getUdpStatus().setValue(false);
        if (getCheckNum().getValue() == 4) {
            startIpCheck();
        }
        LogUtils.i(TAG, "诊断失败" + throwable.toString());
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getCode();
            if (code == 1) {
                LogUtil.i(TAG, "DNS解析失败");
            } else {
                LogUtil.i(TAG, "诊断失败");
            }
        }
    }

    public void startIpCheck() {
        // checkIpConflict runs inside this chain, and its result or error is set with postValue,
        // which can be called from any thread.
        accept(j_2.I(true)
                .J(this::checkIpConflict)
                .h(SubscribeUtils.switchSchedulers())
                .o(1, TimeUnit.SECONDS)
                .Z(this::postIpCheckResult, this::onIpCheckError));
    }

    private Boolean checkIpConflict(Boolean isOpenUdp) throws Exception {
        // The result starts as no conflict. The first member that DumpUtils.isIpConflict flags by
        // LAN IP and mask makes it false and ends the loop, so an empty member list passes.
        boolean ipStatus = true;
        for (TelviRio member : VpnBeanDataBase.getInstance(getApplication()).getTelviRioDao().getAllMembers()) {
            if(LogUtils.isDebugType){
                LogUtils.i(TAG, "==============================");
            }
            if (DumpUtils.isIpConflict(member.getLanIP(), member.getLanMask())) {
                LogUtils.e(TAG, "存在冲突的vpnmember = " + member.toString());
                ipStatus = false;
                break;
            }
        }
        return ipStatus;
    }

    private void postIpCheckResult(Boolean checkStatus) throws Exception {
        getIpStatus().postValue(checkStatus);
    }

    private void onIpCheckError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "ip check status error " + throwable.getMessage());
        getIpStatus().postValue(false);
    }
}
