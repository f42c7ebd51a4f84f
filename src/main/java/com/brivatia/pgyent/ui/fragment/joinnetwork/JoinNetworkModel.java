/*
 * Sends the join-network request. The serial number and the verification value go as a JSON body
 * to the vpnid apply endpoint under the API base URL, with the stored access token in a Bearer
 * header. The raw response string is returned as an Observable after
 * SubscribeUtils.switchSchedulers.
 */
package com.brivatia.pgyent.ui.fragment.joinnetwork;

import android.app.Application;
import android.util.ArrayMap;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

import java.util.Map;

public class JoinNetworkModel extends BaseModel {

    public JoinNetworkModel(Application application) {
        super(application);
    }

    public Observable<String> joinNetwork(String sn, String pass) {
        Map<String, Object> map = new ArrayMap<>();
        // pass is null when no verification has been asked for, an MD5 hash for a password, or the
        // raw answer text, as chosen by JoinNetworkViewModel.joinNetwork.
        map.put("serialnumber", sn);
        map.put("answer", pass);
        return EasyHttp.post(ApiRequestUtils.getApiBaseUrl() + "/client/v2/vpnid/apply")
                .headers("Authorization", "Bearer " + ApiRequestUtils.getAccessToken())
                .upJson(JsonUtils.parseMap2JSON(map))
                .execute(String.class)
                .compose(SubscribeUtils.switchSchedulers());
    }
}
