/*
 * Supplies the login-device list requests for the device manager, one page at a time.
 * getLoginDevices requests the given page. fetchOtpStatusAndDevices first requests the device info
 * status, saves its "otpstatus" value to preferences, and only then requests the page.
 */
package com.brivatia.pgyent.ui.fragment.devicemanager;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

public class DeviceManagerModel extends BaseModel {

    public DeviceManagerModel(Application application) {
        super(application);
    }

    public j_2<String> getLoginDevices(int page) {
        return ApiRequestUtils.getLoginDevicesList(page).h(SubscribeUtils.switchSchedulers());
    }

    public j_2<String> fetchOtpStatusAndDevices(int page) {
        return ApiRequestUtils.requestDeviceInfoStatus().y(s -> {
            // A non-numeric otpstatus makes parseInt throw here, before the device list request is
            // made.
            SPUtils.putInt("otpstatus", Integer.parseInt(JsonUtils.parseResultString(s, "otpstatus")));
            return ApiRequestUtils.getLoginDevicesList(page);
                }).h(SubscribeUtils.switchSchedulers());
    }
}
