/*
 * Fetches the DNS configuration through DNSSettingsModel while showing the load indicator. It
 * stores the result under the "DNS_CONFIG" preference and emits it, or emits the failure, as a
 * one-shot event for DNSSettingsUI.
 */
package com.brivatia.resource.ui.dnssettings;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.SPUtils;

/**
 * DNS配置
 */
public class DNSSettingsViewModel extends BaseViewModel<DNSSettingsModel> {
    public SingleLiveEvent<String> dnsConfigEvent;
    public SingleLiveEvent<Throwable> errorEvent;

    public DNSSettingsViewModel(Application application, DNSSettingsModel model) {
        super(application, model);
    }

    /**
     * Does nothing when offline: no request, no loading indicator and no event.
     */
    public void loadDnsConfig() {
        if (NetWorkUtil.hasActiveNet(getApplication())) {
            postShowInitLoadViewEvent(true);
            accept(mModel.loadDnsConfig().subscribe(this::onDnsConfigLoaded, this::onDnsConfigFailed));
        }
    }

    private void onDnsConfigLoaded(String dnsConfig) throws Exception {
        postShowInitLoadViewEvent(false);
        // The cache is written before the event, so a DNSSettingsUI opened later shows this string
        // without making a request.
        SPUtils.putString("DNS_CONFIG", dnsConfig);
        getDnsConfigEvent().setValue(dnsConfig);
    }

    private void onDnsConfigFailed(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        // Clearing the cache makes the next DNSSettingsUI start with a fresh request instead of a
        // stale configuration.
        SPUtils.putString("DNS_CONFIG", "");
        getErrorEvent().setValue(throwable);
    }

    public SingleLiveEvent<String> getDnsConfigEvent() {
        return dnsConfigEvent = createLiveData(dnsConfigEvent);
    }

    public SingleLiveEvent<Throwable> getErrorEvent() {
        return errorEvent = createLiveData(errorEvent);
    }
}
