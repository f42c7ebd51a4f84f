/*
 * Wraps two server calls for a Samba entry. One updates an existing resource by its id; the other
 * creates a new one from a host. Both replace an empty nickname with the address or host, and both
 * return an Observable composed with the shared scheduler transformer. Neither call sends a
 * password.
 */
package com.brivatia.resource.ui.samba.add;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class AddSambaModel extends BaseModel {

    public AddSambaModel(Application application) {
        super(application);
    }


    /**
     * 修改 resource，nickname 为空时使用 address
     */
    public Observable<String> addSamba(String resourceId, String address,
                                String username, String nickname) {
        return ApiRequestUtils.updateResource(resourceId, address
                , username, TextUtils.isEmpty(nickname) ? address : nickname)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * 添加 resource，nickname 为空时使用 host
     */
    public Observable<String> addSambaByHost(String host, String nickname, String username) {
        // Creation goes through createVnc rather than updateResource, and the view model later
        // parses the returned string for a resourceid.
        return ApiRequestUtils.createVnc(host, TextUtils.isEmpty(nickname) ? host : nickname, username)
                .compose(SubscribeUtils.applyObservableSchedulers());
    }

}
