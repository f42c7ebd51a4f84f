/*
 * Fetches the device list for a hardware serial number and turns the JSON response into a list of
 * only the online child devices, each marked with item type 2. HardWareInfoViewModel then
 * decorates and publishes that list.
 */
package com.brivatia.pgyent.ui.fragment.hardwareinfo;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.bean.HardwareChildeDeviceBean;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HardWareInfoModel extends BaseModel {

    public static final String TAG = "HardWareInfoModel";

    public HardWareInfoModel(Application application) {
        super(application);
    }

    public j_2<List<HardwareChildeDeviceBean>> loadDeviceList(String sn) {
        return ApiRequestUtils.getDeviceList(sn)
                .J(r-> {
                    // The raw response is logged, then its value field is parsed as a JSON array
                    // of beans. A missing value key makes getString throw a JSONException inside
                    // this lambda.
                    LogUtils.i(TAG, "getdevicelist value = " + r);
                    JSONObject jsonObject = new JSONObject(r);
                    List<HardwareChildeDeviceBean> hardwareBeans = new Gson().fromJson(jsonObject.getString("value"), new TypeToken<List<HardwareChildeDeviceBean>>() {
                    }.getType());
                    List<HardwareChildeDeviceBean> result = new ArrayList<>();
                    // Offline devices are dropped; for example, three devices with one offline
                    // give a two-element result. The result is a new ArrayList, so the view model
                    // can insert into it.
                    for (final HardwareChildeDeviceBean hardwareChildeDeviceBean : hardwareBeans) {
                        if (hardwareChildeDeviceBean.isOnline()) {
                            hardwareChildeDeviceBean.setItemType(2);
                            result.add(hardwareChildeDeviceBean);
                        }
                    }
                    return result;
                })
                .h(SubscribeUtils.switchSchedulers());
    }
}
