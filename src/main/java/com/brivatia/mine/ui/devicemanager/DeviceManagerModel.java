/*
 * Supplies the device-list requests for the device manager view model. Each request returns the
 * server's raw JSON string on the schedulers set by SubscribeUtils. One variant fetches a page
 * directly. The other first stores the current OTP status and then fetches the page.
 */
package com.brivatia.mine.ui.devicemanager;

import android.app.Application;

import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;

import io.reactivex.Observable;

public class DeviceManagerModel extends BaseModel {
    public DeviceManagerModel(Application application) {
        super(application);
    }



    /**
     * 获取设备列表
     * */
    public Observable<String> fetchDeviceList(int page){
        return ApiRequestUtils.getVisitorDeviceList(page)
                .compose(SubscribeUtils.schedulersTransformer());
    }

    public Observable<String> fetchDeviceListAfterOtpStatus(int page){
        return ApiRequestUtils.getOtpStatus()
                .flatMap(result->{
                     // The OTP status is stored as an int before the device list is requested. A
                     // missing or non-numeric value makes parseInt throw, which ends the chain
                     // with an error, and the list is then not fetched.
                     SPUtils.putInt("otpstatus", Integer.parseInt(JsonUtils.parseResultString(result, "otpstatus")));
                     return ApiRequestUtils.getVisitorDeviceList(page);
                }).compose(SubscribeUtils.schedulersTransformer());
    }

}
