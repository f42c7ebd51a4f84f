/*
 * Publishes the device list for the hardware info screen. loadDeviceList subscribes to the model's
 * request, and either callback sets a list on a SingleLiveEvent that HardwareInfoUI observes. A
 * non-empty result gets a bean built with 0 placed in front of it. An empty result or a failure
 * both publish the same two beans, built with 0 and 1, which is the list the UI shows before
 * loading.
 */
package com.brivatia.pgyent.ui.fragment.hardwareinfo;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.bean.HardwareChildeDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HardWareInfoViewModel extends BaseViewModel<HardWareInfoModel> {


    public SingleLiveEvent<List<HardwareChildeDeviceBean>> deviceListLiveData;

    public HardWareInfoViewModel(Application application, HardWareInfoModel model) {
        super(application, model);
    }

    public SingleLiveEvent<List<HardwareChildeDeviceBean>> getDeviceListLiveData() {
        // The value from createLiveData is stored back in the field, so every call passes the
        // stored instance and the setters and observers work on it.
        return deviceListLiveData = createLiveData(deviceListLiveData);
    }

    public void loadDeviceList(String sn) {
        accept(mModel.loadDeviceList(sn).Z(this::onDeviceListLoaded, this::onDeviceListError));
    }

    private void onDeviceListLoaded(List<HardwareChildeDeviceBean> lists) throws Exception {
        // Example: two online devices become [bean(0), device, device]. The list from the model is
        // modified in place rather than copied.
        if (lists!=null && lists.size()>0){
            HardwareChildeDeviceBean hardwareChildeDeviceBean = new HardwareChildeDeviceBean(0);
            lists.add(0,hardwareChildeDeviceBean);
            getDeviceListLiveData().setValue(lists);
        }else {
            List<HardwareChildeDeviceBean> hardwareChildeBeans = new ArrayList<>();
            HardwareChildeDeviceBean hardwareChildeDeviceBean = new HardwareChildeDeviceBean(0);
            HardwareChildeDeviceBean hardwareChildeDeviceBean1 = new HardwareChildeDeviceBean(1);
            hardwareChildeBeans.add(hardwareChildeDeviceBean);
            hardwareChildeBeans.add(hardwareChildeDeviceBean1);
            getDeviceListLiveData().setValue(hardwareChildeBeans);
        }
    }

    /**
     * On failure only the message is logged; the user sees the same two placeholder beans as for
     * an empty list.
     */
    private void onDeviceListError(Throwable throwable){
        LogUtils.i(HardWareInfoViewModel.class.getSimpleName(), "get device list error msg = " + throwable.getMessage());
        List<HardwareChildeDeviceBean> hardwareChildeBeans = new ArrayList<>();
        HardwareChildeDeviceBean hardwareChildeDeviceBean = new HardwareChildeDeviceBean(0);
        HardwareChildeDeviceBean hardwareChildeDeviceBean1 = new HardwareChildeDeviceBean(1);
        hardwareChildeBeans.add(hardwareChildeDeviceBean);
        hardwareChildeBeans.add(hardwareChildeDeviceBean1);
        getDeviceListLiveData().setValue(hardwareChildeBeans);
    }

}
