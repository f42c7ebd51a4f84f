package com.brivatia.pgyent.ui.fragment.bindingotp.bandingcode;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.LoginUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class AccountBandingTokenModel extends BaseModel {

    public AccountBandingTokenModel(Application application) {
        super(application);
    }

    /**
     * Sends the entered code and the auth string; the reply string comes back through
     * SubscribeUtils.switchSchedulers.
     */
    public j_2<String> requestBandingToken(String account, String token) {
        return ApiRequestUtils.doBandingLoginToken(account, token).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * Chains two requests. The visitor info reply is parsed and applied through LoginUtils before
     * the server info request starts, and only the server info reply reaches the subscriber.
     */
    public j_2<String> requestVisitorAndServerInfo() {
        return ApiRequestUtils.requestGetVisitorInfo()
                .K(LoginUtils::parseRouterLoginInfo)
                .z(s -> {
                    LoginUtils.handleVpnInfoResponse(s);
                    return ApiRequestUtils.requestServerInfo();
                }).h(SubscribeUtils.switchSchedulers());

    }
}
