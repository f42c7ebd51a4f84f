/*
 * Runs a staged network diagnosis and publishes each stage's result through SingleLiveEvent
 * fields. restartDiagnose clears the four status events and sets checkNum, which decides how many
 * stages run. checkApiStatus tests internet reachability. When checkNum is above 1 it continues
 * with loadVpnInfo, a TCP probe of the returned server (checkServer) and then a UDP probe of the
 * returned P2P address (checkP2pAddress). When checkNum equals 4, the chain ends with
 * checkIpStatus, which looks for stored members whose LAN overlaps the current network. p2pAddress
 * is the only state the stages pass between each other.
 */
package com.brivatia.resource.ui.diagnosenet;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.DumpUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtil;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 网络诊断
 */
public class DiagnoseNetViewModel extends BaseViewModel<DiagnoseNetModel> {
    public static final String TAG = "DiagnoseNetViewModel";
    public SingleLiveEvent<Boolean> diagnoseStatus;
    public SingleLiveEvent<Boolean> p2pStatus;
    public SingleLiveEvent<Boolean> ipCheckStatus;
    public SingleLiveEvent<Boolean> apiCheckStatus;
    public SingleLiveEvent<Integer> checkNum;
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs this
     * ViewModel. It is used only to delay the offline result of the API check.
     */
    public Handler mHandler = new Handler();
    /**
     * Set from the public IP response, or cleared to "" on failure. The TCP probe callbacks read
     * it later to decide whether a UDP probe follows.
     */
    public String p2pAddress;

    public DiagnoseNetViewModel(Application application, DiagnoseNetModel model) {
        super(application, model);
    }

    public void checkApiStatus() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            // When offline, no request is made and the API status reports false after one second
            // instead of at once.
            mHandler.postDelayed(() -> resetApiCheckStatus(), 1000);
            return;
        }
        accept(mModel.checkInternet().subscribe(this::onApiCheckResult, this::onApiCheckError));
    }

    private void resetApiCheckStatus() {
        getApiCheckStatus().setValue(Boolean.FALSE);
    }

    /**
     * Continues to loadVpnInfo only on success and only when checkNum is above 1. checkNum must
     * already hold a value, because the comparison unboxes it.
     */
    private void onApiCheckResult(Boolean result) throws Exception {
        getApiCheckStatus().setValue(result);
        if (result && getCheckNum().getValue() > 1)
            loadVpnInfo();
    }

    /**
     * A failed API check still continues to the VPN stages when checkNum is above 1.
     */
    private void onApiCheckError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "api check status error " + throwable.getMessage());
        getApiCheckStatus().setValue(Boolean.FALSE);
        if (getCheckNum().getValue() > 1)
            loadVpnInfo();
    }

    /**
     * Nulls every status first so no result from a previous run remains. It then sets checkNum to
     * 1 when offline or when checkConnectionType fails, and otherwise to the model's value. For
     * example, 1 stops after the API check, 2 or 3 add the TCP and UDP probes, and 4 also adds the
     * IP conflict check.
     */
    public void restartDiagnose() {
        getApiCheckStatus().setValue(null);
        getP2pStatus().setValue(null);
        getDiagnoseStatus().setValue(null);
        getIpCheckStatus().setValue(null);
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            getCheckNum().setValue(1);
            return;
        }
        accept(mModel.checkConnectionType()
                .subscribe(this::setCheckNum, this::onCheckNumError));
    }

    private void onCheckNumError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "calculate check num error " + throwable.getMessage());
        getCheckNum().setValue(1);
    }

    private void setCheckNum(Integer checkNum) throws Exception {
        getCheckNum().setValue(checkNum);
    }

    /**
     * 获取P2P连通性诊断状态
     */
    public void loadVpnInfo() {
        // When offline, only p2pStatus is set to false; diagnoseStatus and ipCheckStatus stay null
        // from restartDiagnose.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            getP2pStatus().setValue(false);
            return;
        }
        accept(mModel.fetchPublicIp()
                .subscribe(this::onVpnInfoLoaded, this::onVpnInfoError));
    }

    /**
     * Expects a JSON object with "server", which is passed to the TCP probe, and "p2p_address",
     * which is kept for the UDP probe. p2pAddress is assigned before checkServer starts so the
     * probe callbacks can read it.
     */
    private void onVpnInfoLoaded(String json) throws Exception {
        JSONObject responseJson = new JSONObject(json);
        String publicIp = JsonUtils.parseJsonString(responseJson, "server");
        p2pAddress = JsonUtils.parseJsonString(responseJson, "p2p_address");
        checkServer(publicIp);
    }

    /**
     * On failure, the TCP probe still runs, with an empty server string, and p2pAddress is
     * cleared.
     */
    private void onVpnInfoError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "getVpnInfo error " + throwable.getMessage());
        checkServer("");
        p2pAddress = "";
    }

    /**
     * 验证VPN连接
     */
    public final void checkServer(String server) {
        // Parses the server string with DumpUtils.parseUri and probes it over TCP. Both success
        // and failure lead on to a next step, in onP2pSuccess or onP2pError.
        accept(Flowable.just(server)
                .map(DumpUtils::parseUri)
                .flatMap(DumpUtils::dumpTcp)
                .compose(SubscribeUtils.applySingleSchedulers())
                .subscribe(this::onP2pSuccess, this::onP2pError));
    }

    /**
     * A failed TCP probe still tries the UDP probe when a P2P address is known. Without one, the
     * UDP stage is marked failed here and, for checkNum 4, the IP check starts from this point. An
     * ApiException with code 1 is logged as a DNS resolution failure.
     */
    private void onP2pError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "诊断失败" + throwable.toString());
        getP2pStatus().setValue(false);
        if (!TextUtils.isEmpty(p2pAddress)) {
            checkP2pAddress(p2pAddress);
        } else {
            getDiagnoseStatus().setValue(false);
            if (getCheckNum().getValue() == 4)
                checkIpStatus();
        }
        if (throwable instanceof ApiException) {
            if (((ApiException) throwable).getCode() == 1) {
                LogUtil.i(TAG, "DNS解析失败");
            } else {
                LogUtil.i(TAG, "诊断失败");
            }
        }
    }

    /**
     * After a successful TCP probe, the UDP probe always runs with the current p2pAddress, even
     * when that is empty.
     */
    private void onP2pSuccess(Boolean aBoolean) throws Exception {
        LogUtils.i(TAG, "诊断成功");
        getP2pStatus().setValue(true);
        checkP2pAddress(p2pAddress);
    }

    /**
     * Uses the same parse-and-probe pipeline as checkServer but over UDP, and its result goes to
     * diagnoseStatus.
     */
    public final void checkP2pAddress(String p2pAddress) {
        accept(Flowable.just(p2pAddress)
                .map(DumpUtils::parseUri)
                .flatMap(DumpUtils::dumpUdp)
                .compose(SubscribeUtils.applySingleSchedulers())
                .subscribe(this::onDiagnoseSuccess, this::onDiagnoseError));
    }

    private void onDiagnoseSuccess(Boolean aBoolean) throws Exception {
        getDiagnoseStatus().setValue(true);
        if (getCheckNum().getValue() == 4)
            checkIpStatus();
        LogUtils.i(TAG, "诊断成功");
    }

    /**
     * Mirrors onDiagnoseSuccess: the failure is recorded and the IP check still follows when
     * checkNum is 4.
     */
    private void onDiagnoseError(Throwable throwable) throws Exception {
        getDiagnoseStatus().setValue(false);
        if (getCheckNum().getValue() == 4)
            checkIpStatus();
        LogUtils.i(TAG, "诊断失败" + throwable.toString());
        if (throwable instanceof ApiException) {
            if (((ApiException) throwable).getCode() == 1) {
                LogUtil.i(TAG, "DNS解析失败");
            } else {
                LogUtil.i(TAG, "诊断失败");
            }
        }
    }

    /**
     * The database read runs under applyObservableSchedulers, and delay then waits one second.
     * delay emits on RxJava's computation scheduler, so the result handlers use postValue rather
     * than setValue.
     */
    public void checkIpStatus() {
        // The seed value is ignored. It only triggers checkTelviRioConflict.
        accept(Observable.just(Boolean.TRUE)
                .map(this::checkTelviRioConflict)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .delay(1L, TimeUnit.SECONDS)
                .subscribe(this::onIpCheckResult, this::onIpCheckError));
    }

    /**
     * Returns false on the first stored member whose LAN IP and mask DumpUtils.isSameNetwork
     * reports as matching. Otherwise it returns true, including when no members are stored. status
     * never changes, so the early return is the only path to false.
     */
    private Boolean checkTelviRioConflict(Boolean result) throws Exception {
        List<TelviRio> vpnMembers = VpnBeanDataBase.getInstance(getApplication()).getTelviRioDao().getAllMembers();
        boolean status = true;
        for (TelviRio telviRio : vpnMembers) {
            if (LogUtils.isDebugType)
                LogUtils.i(TAG, "==============================");
            if (DumpUtils.isSameNetwork(telviRio.getLanIP(), telviRio.getLanMask())) {
                LogUtils.e(TAG, "存在冲突的vpnmember = " + telviRio.toString());
                return false;
            }
        }
        return status;
    }

    private void onIpCheckResult(Boolean result) throws Exception {
        getIpCheckStatus().postValue(result);
    }

    private void onIpCheckError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "ip check status error " + throwable.getMessage());
        getIpCheckStatus().postValue(false);
    }

    /**
     * Each getter passes its field to createLiveData and stores the result back. The fields stay
     * null until first read through a getter, so other code should use the getters rather than the
     * fields.
     */
    public SingleLiveEvent<Boolean> getApiCheckStatus() {
        return apiCheckStatus = createLiveData(apiCheckStatus);
    }

    public SingleLiveEvent<Integer> getCheckNum() {
        return checkNum = createLiveData(checkNum);
    }

    public SingleLiveEvent<Boolean> getP2pStatus() {
        return p2pStatus = createLiveData(p2pStatus);
    }

    public SingleLiveEvent<Boolean> getIpCheckStatus() {
        return ipCheckStatus = createLiveData(ipCheckStatus);
    }

    public SingleLiveEvent<Boolean> getDiagnoseStatus() {
        return diagnoseStatus = createLiveData(diagnoseStatus);
    }
}
