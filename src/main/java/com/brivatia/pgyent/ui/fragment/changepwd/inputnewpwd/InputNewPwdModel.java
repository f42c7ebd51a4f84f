/*
 * Builds the password-change request: it first asks the server for a login public key, reads the
 * "publickey" field from that reply, and then sends the new password and the SMS verify code in a
 * modify-password request.
 */
package com.brivatia.pgyent.ui.fragment.changepwd.inputnewpwd;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class InputNewPwdModel extends BaseModel {
    public InputNewPwdModel(Application application) {
        super(application);
    }

    public j_2<String> modifyPassword(String password, String verifyCode) {
        return ApiRequestUtils.requestloginPublicKey().y((response)->{
            String resultString = JsonUtils.parseResultString(response,"publickey");
            // Starts as the raw password, so when the preference check below skips encryption, the
            // modify request carries the password unencrypted.
            String encryptPassword = password;
            //非私有化才加密
            if (TextUtils.isEmpty(SPUtils.getString("PRIVATIZATION_API", ""))) {
                encryptPassword = RSAUtils.encryptByPublic(encryptPassword, resultString);
            }
            return ApiRequestUtils.requestmodifyPasswd(encryptPassword,verifyCode);

        }).h(SubscribeUtils.switchSchedulers()).h(SubscribeUtils.switchSchedulers());
    }
}
