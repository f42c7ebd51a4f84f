/*
 * Builds the request chain that sets a new password: it first fetches the login public key, then
 * sends the password and the SMS verification code to the server. The result is an Observable of
 * the server's raw response string, which the view model subscribes to.
 */
package com.brivatia.mine.ui.changepwd.inputnewpwd;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;

import io.reactivex.Observable;

public class InputNewPwdModel extends BaseModel {
    public InputNewPwdModel(Application application) {
        super(application);
    }

    public Observable<String> changePassword(String password, String smsCode) {
        // The password call starts only after the key response arrives, because flatMap runs it
        // from that response. An error in either request ends the stream.
        return ApiRequestUtils.getLoginPublicKey().flatMap(publicKeyResponse -> {
            String publicKey = JsonUtils.parseResultString(publicKeyResponse, "publickey");
            String passwordEncrypted;
            // The password is RSA-encrypted only when no privatized API address is configured
            if (TextUtils.isEmpty(SPUtils.getString("PRIVATIZATION_API", ""))) {
                passwordEncrypted = RSAUtils.encryptByPublic(password, publicKey);
            } else {
                passwordEncrypted = password;
            }
            // The SMS code is sent unchanged next to the password value chosen above.
            return ApiRequestUtils.setVpnIdPassword(passwordEncrypted, smsCode);
        }).compose(SubscribeUtils.schedulersTransformer()).compose(SubscribeUtils.schedulersTransformer());
    }
}
