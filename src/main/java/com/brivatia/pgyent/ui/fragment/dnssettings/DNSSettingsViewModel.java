/*
 * Fetches the DNS config through DNSSettingsModel, keeps the result in SPUtils under DNS_CONFIG
 * and reports it to the fragment through two single-shot events. Each load shows the init loading
 * view, and either callback hides it again. On success the config is stored, then emitted; on
 * failure an empty string is stored, then the error is emitted.
 */
package com.brivatia.pgyent.ui.fragment.dnssettings;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.SPUtils;

/**
 * DNS设置
 */
public class DNSSettingsViewModel extends BaseViewModel<DNSSettingsModel> {
    public SingleLiveEvent<String> configEvent;
    public SingleLiveEvent<Throwable> errorEvent;

    public DNSSettingsViewModel(Application application, DNSSettingsModel model) {
        super(application, model);
    }

    public void loadDnsConfig() {
        // Without an active network nothing is requested, the loading view is not shown and no
        // event fires. The fragment gets neither a result nor an error.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        postShowInitLoadViewEvent(true);
        accept(mModel.fetchDnsInfo().Z(this::onConfigSuccess, this::onConfigFailure));
    }

    private void onConfigSuccess(String config) throws Exception {
        postShowInitLoadViewEvent(false);
        SPUtils.putString("DNS_CONFIG", config);
        getConfigEvent().setValue(config);
    }

    private void onConfigFailure(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        //置空以再次请求
        SPUtils.putString("DNS_CONFIG", "");
        getErrorEvent().setValue(throwable);
    }

    public SingleLiveEvent<String> getConfigEvent() {
        return configEvent = createLiveData(configEvent);
    }

    public SingleLiveEvent<Throwable> getErrorEvent() {
        return errorEvent = createLiveData(errorEvent);
    }
}
