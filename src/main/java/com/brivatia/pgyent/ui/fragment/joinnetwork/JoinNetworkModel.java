package com.brivatia.pgyent.ui.fragment.joinnetwork;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class JoinNetworkModel extends BaseModel {

    public JoinNetworkModel(Application application) {
        super(application);
    }

    /**
     * pass is null until the server asks for verification, then either the MD5 of the password or
     * the plain answer.
     */
    public j_2<String> joinNetwork(String sn, String pass) {
        return ApiRequestUtils.requestJoinNetwork(sn, pass)
                .h(SubscribeUtils.switchSchedulers());
    }
}
