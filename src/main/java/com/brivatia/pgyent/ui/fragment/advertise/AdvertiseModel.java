/*
 * Fetches the startup ad material, parses it into AdverInfo and caches it in SPUtils under
 * key_open_adverinfo, where AdvertiseUI and AdvertiseViewModel read it back. The listener hears
 * success before the entry is cached. Every failure clears the cached entry and reports a code and
 * a message. The subscription is handed to addSubscribe on the base model.
 */
package com.brivatia.pgyent.ui.fragment.advertise;

import android.app.Application;

import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.JsonUtil;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.interfaces.ICommonRequestListener;
import com.zhouyou.http.exception.ApiException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.reactivex.disposables.Disposable;

public class AdvertiseModel extends BaseModel {
    public static final String TAG = AdvertiseModel.class.getSimpleName();
    public AdvertiseModel(Application application) {
        super(application);
    }

    public void requestAdvertise(ICommonRequestListener iCommonRequestListener) {
        Disposable disposable = ApiRequestUtils.getStartupMaterials("")
                .flatMap(JsonUtil::parseAdverInfo)
                .compose(SubscribeUtils.switchObservableSchedulers())
                .subscribe(adverInfo -> {
                            onAdvertiseLoaded(iCommonRequestListener, adverInfo);
                        },
                        throwable -> {
                            // Clearing first means a failed request also removes any previously
                            // cached ad, so no stale ad is read afterwards.
                            SPUtils.putObject("key_open_adverinfo", null);
                            if (throwable instanceof ApiException) {
                                if (null != iCommonRequestListener) {
                                    iCommonRequestListener.requestFailure(((ApiException) throwable).getCode(), ((ApiException) throwable).getDisplayMessage());
                                }
                                // Code 204 goes to the listener like any other ApiException and is
                                // additionally logged at info level.
                                if (((ApiException) throwable).getCode() == 204) {
                                    LogUtils.i(TAG, throwable.getMessage());
                                }
                            } else {
                                LogUtils.e(TAG, throwable.getLocalizedMessage());
                                if (null != iCommonRequestListener) {
                                    // Any other throwable is logged and reported with code -1 and
                                    // a fixed message.
                                    iCommonRequestListener.requestFailure(-1, "interface error msg");
                                }
                            }
                        });
        addSubscribe(disposable);
    }

    private void onAdvertiseLoaded(ICommonRequestListener iCommonRequestListener, AdverInfo adverInfo) throws Exception {
        if (iCommonRequestListener != null) {
            iCommonRequestListener.requestSuccess();
        }
        SPUtils.putObject("key_open_adverinfo", adverInfo);
        String url = adverInfo.getPicUrl();
        // Glide loads the image at original size into no view, so it is fetched while the
        // AdverInfo waits in the cache. An exception thrown in this method reaches the error
        // handler above, which then clears that cache.
        Glide.with(mApplication).load(url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
