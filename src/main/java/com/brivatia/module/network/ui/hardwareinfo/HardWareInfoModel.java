/*
 * Loads the sub-devices of one device. fetchDeviceList asks ApiRequestUtils.getSubDevices for the
 * raw response for the given sn, parseDeviceList turns it into online device rows, and the
 * composed schedulers set where the work and results run. A parse failure becomes an error of the
 * returned Observable, which HardWareInfoViewModel turns into the empty state.
 */
package com.brivatia.module.network.ui.hardwareinfo;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.module.network.bean.HardwareChildeDeviceBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HardWareInfoModel extends BaseModel {

    public static final String TAG = HardWareInfoModel.class.getSimpleName();



    public HardWareInfoModel(Application application) {
        super(application);
    }

    public Observable<List<HardwareChildeDeviceBean>> fetchDeviceList(String sn){
        return ApiRequestUtils.getSubDevices(sn).map(this::parseDeviceList).compose(SubscribeUtils.applyObservableSchedulers());
    }

    private List<HardwareChildeDeviceBean> parseDeviceList(String value) throws Exception {
        LogUtils.i(TAG,"getdevicelist value = " + value);
        JSONObject jsonObject = new JSONObject(value);
        Gson mGson = new Gson();
        // The response's "value" member is read as text and parsed by Gson into
        // HardwareChildeDeviceBean objects by field name.
        List deviceList = (List)mGson.fromJson(jsonObject.getString("value"),
                                               new TypeToken<List<HardwareChildeDeviceBean>>() {
                                               }.getType());
        List data = new ArrayList();
        for (Iterator it = deviceList.iterator(); it.hasNext();) {
            HardwareChildeDeviceBean device = (HardwareChildeDeviceBean)it.next();
            // Offline devices are dropped: for three parsed devices with one offline, two
            // TYPE_CONTENT rows are returned.
            if (device.isOnline()) {
                device.setItemType(HardwareChildeDeviceBean.TYPE_CONTENT);
                data.add(device);
            }
        }
        return data;
    }

}
