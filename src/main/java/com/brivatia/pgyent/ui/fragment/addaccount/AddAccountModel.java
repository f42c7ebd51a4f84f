/*
 * Checks an account and password with the server without sending the password in clear: it fetches
 * a login public key, encrypts the password with the key read from the response's publickey field,
 * and chains the account-check request on that result, with SubscribeUtils.switchSchedulers
 * applied to the returned stream.
 */
package com.brivatia.pgyent.ui.fragment.addaccount;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

/**
 * 添加帐号层M
 */
public class AddAccountModel extends BaseModel {
    public AddAccountModel(Application context) {
        super(context);
    }

    public j_2<String> checkAccountPassword(String account, String password) {

        return ApiRequestUtils.requestloginPublicKey()
                .y(response -> {
                    String encrypted = RSAUtils.encryptByPublic(password, JsonUtils.parseResultString(response, "publickey"));
                    return ApiRequestUtils.requestCheckAccountPwd(account, encrypted);
                })
                .h(SubscribeUtils.switchSchedulers());
    }
}
