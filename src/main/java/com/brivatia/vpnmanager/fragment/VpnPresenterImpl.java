/*
 * Runs the chain of startup requests that must succeed before the VPN tunnel can open, then hands
 * control back to the view. start() concatenates four GET requests (service info, visitor info,
 * network groups, flow-upload config). Each request is wrapped in an Observable whose emitter the
 * fetch method finishes. A failure in any of the first three stops the chain and reaches
 * view.onError. When the chain completes, routeConnection may fetch link-monitor settings, then
 * connectP2p passes P2P server data to the native layer and calls view.startVpn with the stored
 * networkId.
 */
package com.brivatia.vpnmanager.fragment;

import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.vpnmanager.enums.VPNServiceConstant;
import com.brivatia.vpnmanager.enums.VPNStatusCodeConstant;
import com.brivatia.vpnmanager.enums.VpnInnerConstant;
import com.brivatia.vpnmanager.http.ApiConfig;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfoController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnPresenterImpl implements VpnPresenter {
    /**
     * Created lazily by addDisposable; the fragment's onDestroy clears it to cancel in-flight
     * requests and native setup.
     */
    public  CompositeDisposable disposables;
    /**
     * Set only by saveNetworkInfo, from the last entry of the group list. It stays null if that
     * list is empty or missing, and is passed as is to view.startVpn.
     */
    public  String              networkId;
    /**
     * Target of the success and error callbacks; it is public so the fragment can set it to null
     * when it is destroyed.
     */
    public  VpnView             view;

    public VpnPresenterImpl(VpnView view) {
        this.view = view;
    }

    /**
     * Stores each link-monitor setting as an int under the same key it had in the response, and
     * starts connectP2p only after all of them are saved. The subscriber routes a JSONException
     * thrown here to fallbackConnect, which still connects without these settings.
     */
    private void saveLinkConfig(String response) throws JSONException {
        /**
         * 获取链路监测配置成功，开始创建隧道【P2P】
         */
        JSONObject linkConfig = new JSONObject(response);
        //提交频率
        int subMintime = JsonUtils.parseJsonInt(linkConfig, "submit_frequency");
        SPUtils.putInt("submit_frequency", subMintime);
        //丢包率
        int loseRate = JsonUtils.parseJsonInt(linkConfig, "packet_lost_rate");
        SPUtils.putInt("packet_lost_rate", loseRate);
        int transfer = JsonUtils.parseJsonInt(linkConfig, "transfer");
        SPUtils.putInt("transfer", transfer);
        int delay = JsonUtils.parseJsonInt(linkConfig, "no_transfer");
        SPUtils.putInt("no_transfer", delay);
        //报文数量
        int submitcount = JsonUtils.parseJsonInt(linkConfig, "calc_packet_quantity");
        SPUtils.putInt("calc_packet_quantity", submitcount);
        int isdelayStr = JsonUtils.parseJsonInt(linkConfig, "delayed");
        SPUtils.putInt("delayed", isdelayStr);
        connectP2p();
    }

    /**
     * Requests the group list and lets saveNetworkInfo handle the body. A JSON parse error thrown
     * there reaches the error lambda, which fails k_.
     */
    private void fetchNetworkGroups(ObservableEmitter<Boolean> k_) {
        addDisposable(EasyHttp
                .get(ApiConfig.BASE_URL + "/client/v2/network/group-list")
                .headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(response -> saveNetworkInfo(k_, response),
                        e -> {
                            k_.onError(e);
                            // After onError the emitter is already terminated, so this call has no
                            // effect and concat stops without making the later requests.
                            k_.onComplete();
                        }));
    }

    /**
     * Maps the visitor record to a result, checking in this order: vpnstatus 2 fails with code 1,
     * vpnstatus 1 fails with code 0, and any state other than 1 fails with code 2. These codes
     * match the VPNStatusCodeConstant failure values. For example, vpnstatus 0 with state 1
     * reaches the save branch.
     */
    private void handleVisitorInfo(ObservableEmitter<Boolean> k_, String response)
            throws JSONException {
        /**
         * 获取飞信号信息成功
         */
        JSONObject visitor = new JSONObject(response);
        int serStatus = visitor.optInt("vpnstatus");
        int state = visitor.optInt("state");
        //当前飞信号服务被禁止服务
        if (serStatus == 2) {
            ApiException apiException =
                    new ApiException(new Throwable(), 1);
            k_.onError(apiException);
        } else if (serStatus == 1) {
            ApiException apiException =
                    new ApiException(new Throwable(), 0);
            k_.onError(apiException);
        } else if (state != 1) {
            ApiException apiException =
                    new ApiException(new Throwable(), 2);
            k_.onError(apiException);
        } else {
            //获取到飞信号信息
            UserInfoController.getInstance().saveFromJson(response);
            // The record is saved before the VPN id is checked. A record without an id therefore
            // still replaces the stored user info before the chain fails with 400034.
            if (!TextUtils.isEmpty(UserInfoController.getInstance().getUserInfo()
                                                     .getVpnId())) {
                k_.onNext(true);
            } else {
                ApiException apiException =
                        new ApiException(new Throwable(), 400034);
                k_.onError(apiException);
            }
        }
        // Terminates the emitter on every path. After an onError above it has no effect; after
        // onNext it lets concat move on to the group-list request.
        k_.onComplete();
    }

    /**
     * First request in the chain. It stores the service name and icon type as strings; optString
     * turns absent keys into empty strings.
     */
    private void fetchServiceInfo(ObservableEmitter<Boolean> k_) {
        addDisposable(EasyHttp
                .get(ApiConfig.BASE_URL + "/client/v2/service/info")
                .headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(response -> {
                    /**
                     * 获取服务信息成功
                     */
                    JSONObject servObject = new JSONObject(response);
                    String servicename = servObject.optString("servicename");
                    String icontype = servObject.optString("icontype");
                    SPUtils.putString("servicename", servicename);
                    SPUtils.putString("icontype", icontype);
                    k_.onNext(true);
                    k_.onComplete();
                }, e -> {
                    k_.onError(e);
                    k_.onComplete();
                }));
    }

    /**
     * Second request in the chain. handleVisitorInfo decides whether it succeeds, and any error
     * here, including a parse error, ends the chain.
     */
    private void fetchVisitorInfo(ObservableEmitter<Boolean> k_) {
        addDisposable(EasyHttp
                .get(ApiConfig.BASE_URL + "/client/v2/visitor/get-info")
                .headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(response -> handleVisitorInfo(k_, response), e -> {
                    k_.onError(e);
                    k_.onComplete();
                }));
    }

    /**
     * Last request in the chain. Unlike the others, its error branch still emits true and
     * completes. A failure here therefore never blocks the connection and leaves the upload
     * settings in VpnInnerConstant as they were.
     */
    private void fetchFlowUploadConfig(ObservableEmitter<Boolean> k_) {
        addDisposable(EasyHttp
                .get(ApiConfig.BASE_URL + "/client/v2/network/flow-upload-config")
                .headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(response -> {
                    JSONObject trafficStatistics = new JSONObject(response);
                    // On success every field is overwritten; a missing key yields false or 0
                    // instead of keeping the -1 defaults.
                    VpnInnerConstant.vpnDataUploadSwitchStatus =
                            trafficStatistics.optBoolean("switch");
                    VpnInnerConstant.vpnDataUploadFrequency =
                            trafficStatistics.optLong("frequency");
                    VpnInnerConstant.vpnDataUploadThreshold =
                            trafficStatistics.optLong("threshold");
                    k_.onNext(true);
                    k_.onComplete();
                }, e -> {
                    k_.onNext(true);
                    k_.onComplete();
                }));
    }

    /**
     * Fetches link-monitor settings. On success saveLinkConfig stores them, and on failure
     * fallbackConnect runs, so both paths end in connectP2p.
     */
    public final void fetchLinkConfig() {
        addDisposable(EasyHttp
                .get(ApiConfig.BASE_URL + "/client/v2/monitor/link-config")
                .headers("Authorization", "Bearer " + ApiConfig.getVpnAccessToken())
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(this::saveLinkConfig, this::fallbackConnect));
    }

    /**
     * Takes the last entry of the network array as the current network; with three entries, for
     * example, it reads index 2. If the array is missing or empty, nothing is stored, yet the step
     * still succeeds.
     */
    private void saveNetworkInfo(ObservableEmitter<Boolean> k_, String response)
            throws JSONException {
        JSONObject networkObject = new JSONObject(response);
        JSONArray network = networkObject.optJSONArray("network");
        if ((network != null) && (network.length() > 0)) {
            JSONObject obj = network.optJSONObject(network.length() - 1);
            networkId = obj.optString("networkid");
            SPUtils.putString("userid", obj.optString("userid"));
            // The type arrives as a string and is stored as an int.
            SPUtils.putInt("type", StringUtils.string2Int(obj.optString("type")));
            SPUtils.putString(VPNServiceConstant.VPN_NET_WORK_ID, networkId);
        }
        k_.onNext(true);
        k_.onComplete();
    }

    /**
     * Reports any failure in the native P2P setup as code 3 (REQUEST_VPN_CONNECT_FAILURE_JNI_INIT)
     * and discards the original throwable.
     */
    private void reportConnectError(Throwable e) {
        ApiException apiException =
                new ApiException(new Throwable(),
                        VPNStatusCodeConstant.REQUEST_VPN_CONNECT_FAILURE_JNI_INIT);
        view.onError(apiException);
    }

    /**
     * Called only when all four requests complete. The link-diagnosis flag comes from the user
     * info that handleVisitorInfo saved.
     */
    private void routeConnection() {
        /**
         * 获取联通策略
         */
        if (UserInfoController.getInstance().getUserInfo().isLinkDiagnosisEnabled()) {
            fetchLinkConfig();
        } else {
            connectP2p();
        }
    }

    /**
     * The emitted value is ignored; reaching this point means the native calls returned without
     * throwing.
     */
    private void onP2pReady(Integer result) {
        view.startVpn(networkId);
    }

    /**
     * Link-monitor settings are optional, so any failure to fetch or parse them still goes on to
     * connectP2p.
     */
    private void fallbackConnect(Throwable e) {
        connectP2p();
    }

    /**
     * Receives the first error from the request chain, such as the ApiException codes built in
     * handleVisitorInfo.
     */
    private void forwardError(Throwable e) {
        view.onError(e);
    }

    /**
     * Runs the two native setup calls inside map, so any exception they throw is delivered to
     * reportConnectError. It reads the server, address and member id from the stored user info, so
     * it must run after handleVisitorInfo has saved that info.
     */
    public final void connectP2p() {
        addDisposable(Observable
                .just(1)
                .map(integer -> {
                    JniVpnService.getInstance()
                            .nativeSetP2pServerWithP2pAddress(
                                    UserInfoController.getInstance().getUserInfo()
                                                      .getP2pServer(),
                                    UserInfoController.getInstance().getUserInfo()
                                                      .getP2pAddress());
                    // The member id is stored as a string and converted to an int for the native
                    // call.
                    JniVpnService.getInstance().nativeSetP2PMemberId(
                            StringUtils.string2Int(UserInfoController.getInstance()
                                                                     .getUserInfo()
                                                                     .getMemberId()));
                    return integer;
                })
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(this::onP2pReady, this::reportConnectError));
    }

    /**
     * Ignores null and creates the container on first use. The fragment calls clear rather than
     * dispose, so the container stays usable afterwards.
     */
    public final void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void start() {
        // Resets the stored P2P member list to empty before any request runs.
        SPUtils.putStringList("P2P_MEMBER_LIST", new LinkedList<>());

        // Observable.create defers each request until concat subscribes to it, so the requests run
        // one after another rather than in parallel.
        Observable<Boolean> getNetworkGroupsObservable =
                Observable.create(this::fetchNetworkGroups);

        Observable<Boolean> getVisitorInfoObservable
                = Observable.create(this::fetchVisitorInfo);

        Observable<Boolean> getServiceInfoObservable
                = Observable.create(this::fetchServiceInfo);

        Observable<Boolean> getFlowUploadConfigObservable =
                Observable.create(this::fetchFlowUploadConfig);

        // concat subscribes to the next source only after the previous one completes, which fixes
        // the order: service, visitor, groups, flow config. The log line runs once for each
        // successful step, forwardError receives the first failure, and routeConnection runs only
        // if all four requests complete.
        addDisposable(Observable.concat(getServiceInfoObservable,
                getVisitorInfoObservable, getNetworkGroupsObservable,
                getFlowUploadConfigObservable)
                                  .compose(SubscribeUtils.switchSchedulers())
                                  .subscribe(result -> LogUtils.i("VPNFragPresenterImpl",
                                          "get vpn start http request success"),
                                          this::forwardError, this::routeConnection));
    }
}
