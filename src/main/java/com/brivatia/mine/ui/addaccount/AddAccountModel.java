package com.brivatia.mine.ui.addaccount;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;

import f.a.j_2;

public class AddAccountModel extends BaseModel {
    public AddAccountModel(Application application) {
        super(application);
    }

    public j_2<String> requestAddAccount(String account, String pass) {
        return ApiRequestUtils.getLoginPublicKey()
                .y(s -> {
                    String publicKey = JsonUtils.parseResultString(s, "publickey");
                    String encryptPass = RSAUtils.encryptByPublic(pass, publicKey);
                    return ApiRequestUtils.checkVisitorPassword(account, encryptPass);
                })
                .h(SubscribeUtils.applyObservableSchedulers());
    }
}
