/*
 * Holds the network calls of the token check page. Each is an ApiRequestUtils request composed
 * with the shared schedulers and returned as an Observable of the response string.
 * loginAndSubscribe chains the publish token, visitor info and service info requests and stores
 * MQTT state between them; the other methods are single requests. The view model subscribes and
 * decides what each reply means.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.checkbanding;

import android.app.Application;

import com.brivatia.appcommon.bean.MQTTInfo;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTActionImpl;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgycommon.utils.SPUtils;

import app.session.UserInfoController;

import io.reactivex.Observable;

public class CheckBandingTokenModel extends BaseModel {
    public CheckBandingTokenModel(Application app) {
        super(app);
    }

    /**
     * 绑定令牌
     */
    public Observable<String> bindToken(int type, String account, String security, String clientId, String token) {
        // The arguments pass through in the same order; the view model puts its verify code in the
        // security slot and its security value in the token slot.
        return ApiRequestUtils.authorizeOtp(type, account, security, clientId, token)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 校验验证码
     */
    public Observable<String> verifyCode(String terminalId, String serId, String security, String token) {
        return ApiRequestUtils.activeOtp(terminalId, serId, security, token)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 访问dns获取信息
     */
    public Observable<String> fetchDnsConfig() {
        return ApiRequestUtils
                .getDnsInfo()
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 检查当前app版本状态
     */
    public Observable<String> checkVersionStatus() {
        return ApiRequestUtils
                .getVisitorProhibition("1.6.2")
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 正式登录并获取平台信息
     */
    public Observable<String> loginAndSubscribe() {
        // An existing MQTT connection is dropped before the publish token request, since the
        // client id and MQTT info are replaced from its reply below.
        if (MQTTActionImpl.getInstance().isConnected()) {
            MQTTActionImpl.getInstance().disconnectMqtt();
        }

        return ApiRequestUtils
                .applyPublishToken("1.6.2")
                .flatMap(response -> {
                    // Stores the new client id and its expiry, resumes the MQTT timer and gives
                    // the info to the callback singleton before the visitor info is fetched; an
                    // exception thrown in this step ends the chain with an error for the
                    // subscriber.
                    MQTTInfo info = LoginUtils.parseMqttInfo(response);
                    SPUtils.putString("MQTT_CLIENT_ID_KEY", info.getClientId());
                    SPUtils.putString("MQTT_CLIENT_ID_EXPIREDATA_KEY", info.getExpireData());
                    MQTTActionImpl.getInstance().resumeTimer();
                    MQTTCallBackImpl.getInstance().setMqttInfo(info);
                    return ApiRequestUtils.getVisitorInfo();
                })
                .map(response -> {
                    // The visitor info is saved and swapped for a placeholder, so only the service
                    // info response reaches the subscriber.
                    UserInfoController.getInstance().saveFromJson(response);
                    return Boolean.TRUE;
                })
                .flatMap(aBoolean -> ApiRequestUtils.getServiceInfo())
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 请求注册的设备名
     */
    public Observable<String> fetchDeviceName(String clientId) {
        return ApiRequestUtils
                .sendOtpVerifyMsg(clientId)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }
}
