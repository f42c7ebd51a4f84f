/*
 * Adds an account in two network steps. It fetches the login public key, reads its "publickey"
 * field, RSA-encrypts the password with that key, and sends the account and the encrypted password
 * to the visitor password check. The resulting Observable gets the shared schedulers and is
 * subscribed by AddAccountViewModel.
 */
package com.brivatia.mine.ui.addaccount;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;

import io.reactivex.Observable;

public class AddAccountModel extends BaseModel {
    public AddAccountModel(Application application) {
        super(application);
    }

    public Observable<String> requestAddAccount(String account, String pass) {
        return ApiRequestUtils.getLoginPublicKey()
                .flatMap(s -> {
                    String publicKey = JsonUtils.parseResultString(s, "publickey");
                    String encryptPass = RSAUtils.encryptByPublic(pass, publicKey);
                    return ApiRequestUtils.checkVisitorPassword(account, encryptPass);
                })
                .compose(SubscribeUtils.applyObservableSchedulers());
    }
}
