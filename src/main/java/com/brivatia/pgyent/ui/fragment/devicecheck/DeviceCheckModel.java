/*
 * Wraps the device-check request: checkDevice forwards the allow flag, code and member to
 * ApiRequestUtils.authorizeMobileOtp and returns it with SubscribeUtils schedulers applied.
 */
package com.brivatia.pgyent.ui.fragment.devicecheck;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.Observable;

public class DeviceCheckModel extends BaseModel {

    public DeviceCheckModel(Application application) {
        super(application);
    }

    /**
     * agree is true for allow and false for reject, as DeviceCheckViewModel.verifyDevice passes
     * it.
     */
    public Observable<String> checkDevice(boolean agree, String code,
                                                String member) {
        return ApiRequestUtils.authorizeMobileOtp(agree, code, member).compose(SubscribeUtils.applySchedulers());
    }

}
