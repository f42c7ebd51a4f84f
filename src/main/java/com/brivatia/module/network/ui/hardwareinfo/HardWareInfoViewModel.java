/*
 * Turns sub-device loading into a list the fragment can show. loadDeviceList subscribes to the
 * model's request, and both outcomes post a complete row list through getDeviceList. A non-empty
 * result is shown under a title row. An empty, null or failed result becomes a title row followed
 * by an empty-state row, the same two rows the fragment shows before loading.
 */
package com.brivatia.module.network.ui.hardwareinfo;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.module.network.bean.HardwareChildeDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HardWareInfoViewModel extends BaseViewModel<HardWareInfoModel> {

    public SingleLiveEvent<List<HardwareChildeDeviceBean>> deviceList;

    public HardWareInfoViewModel(Application application, HardWareInfoModel model) {
        super(application, model);
    }

    public SingleLiveEvent<List<HardwareChildeDeviceBean>> getDeviceList() {
        // Both the fragment's observer and the result callbacks reach the event through this
        // getter.
        return deviceList = createLiveData(deviceList);
    }

    public void loadDeviceList(String sn){
        accept(mModel.fetchDeviceList(sn)
               .subscribe(this::showDeviceList,this::showLoadError));
    }

    private void showDeviceList(List deviceList) throws Exception {
        if (deviceList != null && deviceList.size() > 0) {
            // Inserts the title at index 0 of the list the model built, so two devices become
            // three rows: title, device, device.
            deviceList.add(0, new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_TITLE));
            getDeviceList().setValue(deviceList);
        } else {
            List<HardwareChildeDeviceBean> empty = new ArrayList<>();
            empty.add(new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_TITLE));
            empty.add(new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_EMPTY));
            getDeviceList().setValue(empty);
        }
    }

    private void showLoadError(Throwable throwable) throws Exception {
        LogUtils.i(HardWareInfoViewModel.class.getSimpleName(), "get device list error msg = " + throwable.getMessage());
        List<HardwareChildeDeviceBean> empty = new ArrayList<>();
        empty.add(new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_TITLE));
        empty.add(new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_EMPTY));
        getDeviceList().setValue(empty);
    }

}
