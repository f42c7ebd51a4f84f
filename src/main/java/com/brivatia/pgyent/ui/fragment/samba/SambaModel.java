/*
 * Wraps the resource requests for the Samba screen: committing a new resource, deleting one and
 * fetching the list. Commit and list return Observables switched through the shared schedulers for
 * the caller to subscribe to. Delete runs at once and only logs its result.
 */
package com.brivatia.pgyent.ui.fragment.samba;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

public class SambaModel extends BaseModel {

    public String tag = SambaModel.class.getSimpleName();

    public SambaModel(Application application) {
        super(application);
    }

    /**
     * 提交组件
     */
    public Observable<String> commitResource(SambaBean bean) {
        // Only host, remark and user name are sent; the bean's resource id is not.
        return ApiRequestUtils.requestCommitResource(bean.getHost(),
                bean.getRemark(), bean.getUserName())
                .compose(SubscribeUtils.switchSchedulers());
    }

    public void deleteResource(SambaBean bean) {
        String resourceId = bean.getResourceId();
        // Callers get nothing back on success or failure; both outcomes are only logged under tag.
        ApiRequestUtils.requestDeleteResource(resourceId).execute(new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i(tag, "delete device s = " + s);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.i(tag, e.getMessage());
            }
        });
    }

    /**
     * 获取资源列表
     */
    public Observable<String> getResourceList() {
        return ApiRequestUtils.requestResourceList()
                .compose(SubscribeUtils.switchSchedulers());
    }
}
