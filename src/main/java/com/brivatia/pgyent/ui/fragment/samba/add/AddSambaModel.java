/*
 * Sends the Samba resource requests for the add/edit screen: one updates an existing resource by
 * id, the other commits a new one. Both send the host as the remark when the remark is empty. Both
 * pass the request through SubscribeUtils.switchSchedulers() before handing it to the view model.
 */
package com.brivatia.pgyent.ui.fragment.samba.add;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class AddSambaModel extends BaseModel {

    public AddSambaModel(@NonNull Application application) {
        super(application);
    }

    public j_2<String> editSamba(String resourceId, String host, String userName, String remark) {
        return ApiRequestUtils.requestEditResource(resourceId, host, userName, TextUtils.isEmpty(remark) ? host : remark)
                .h(SubscribeUtils.switchSchedulers());
    }

    public j_2<String> commitSamba(String host, String remark, String userName) {
        return ApiRequestUtils.requestCommitResource(host, TextUtils.isEmpty(remark) ? host : remark, userName)
                .h(SubscribeUtils.switchSchedulers());
    }
}
