package com.brivatia.pgyent.ui.fragment.bindingotp.bandingcode;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgycommon.utils.SubscribeUtils;

import app.session.UserInfoController;

import io.reactivex.Observable;

public class AccountBandingTokenModel extends BaseModel {

    public AccountBandingTokenModel(Application application) {
        super(application);
    }

    /**
     * Sends the entered code and the auth string; the reply string comes back through
     * SubscribeUtils.switchSchedulers.
     */
    public Observable<String> requestBandingToken(String account, String token) {
        return ApiRequestUtils.activeOtp(account, token, null, null).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * Chains two requests. The visitor info reply is stored through UserInfoController before the
     * server info request starts, and only the server info reply reaches the subscriber.
     */
    public Observable<String> requestVisitorAndServerInfo() {
        return ApiRequestUtils.getVisitorInfo()
                .flatMap(s -> {
                    UserInfoController.getInstance().saveFromJson(s);
                    return ApiRequestUtils.getServiceInfo();
                }).compose(SubscribeUtils.switchSchedulers());

    }
}
