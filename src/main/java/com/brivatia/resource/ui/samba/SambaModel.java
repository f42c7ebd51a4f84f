/*
 * Wraps the network calls for Samba resources. Deletion by resource id runs as a callback and only
 * logs its result. Creation and listing return Observables with the shared schedulers applied, so
 * callers subscribe and handle the results themselves.
 */
package com.brivatia.resource.ui.samba;

import android.app.Application;

import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

public class SambaModel extends BaseModel {
    private String tag = SambaModel.class.getSimpleName();

    public SambaModel(Application application) {
        super(application);
    }

    public void deleteDevice(SambaBean sambaBean) {
        // Fire-and-forget: success and failure are only logged, so the caller gets no signal of
        // the outcome.
        ApiRequestUtils.deleteResource(sambaBean.getResourceId())
                .execute(new CallBack<String>() {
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
     * 添加设备
     */
    public Observable<String> createSambaDevice(SambaBean sambaBean) {
        // Sends only the bean's host, remark and user name to the createVnc request; other bean
        // fields are not sent.
        return ApiRequestUtils.createVnc(sambaBean.getHost(), sambaBean.getRemark(), sambaBean.getUserName())
                .compose(SubscribeUtils.applyObservableSchedulers());
    }


    /**
     * 请求设备列表
     */
    public Observable<String> loadSambaDevices() {
        // Returns the unparsed resource list response; the subscriber parses it.
        return ApiRequestUtils.getResourceList().compose(SubscribeUtils.applyObservableSchedulers());
    }

}
