/*
 * Shows the DNS servers and domains from a JSON configuration string in a RecyclerView. The string
 * comes from the "DNS_CONFIG" preference when present, and otherwise from
 * DNSSettingsViewModel.loadDnsConfig, whose success and error events redraw the list or show an
 * empty state. showDnsConfig flattens the JSON into dnsItems, refills that list in place and
 * notifies the adapter. A callback registered under "BROADCAST_FOR_REFRESH_DNS_UI" re-reads the
 * preference. A single popup window shows help text for the tip icons in the rows.
 */
package com.brivatia.resource.ui.dnssettings;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.DnsServerAdapter;
import com.brivatia.resource.bean.DNSMultiEnpty;

import app.binding.DnsListBinding;
import app.popup.DnsDescPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(destinationText = "resource_module_dns_settings_fragment")
public class DNSSettingsUI extends BaseEntMvvmFragment<DnsListBinding, DNSSettingsViewModel> {
    /**
     * Passed to DnsServerAdapter in initView. showDnsConfig refills it in place and then calls
     * notifyDataSetChanged.
     */
    public List<DNSMultiEnpty> dnsItems = new ArrayList<>();
    public DnsServerAdapter adapter;
    public DnsDescPopupWindow tipsPopup;
    /**
     * Redraws from the cached "DNS_CONFIG" value, not from a network request, so the sender of the
     * broadcast must store the new configuration first.
     */
    public ObserCallback refreshCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... object) {
            String string = SPUtils.getString("DNS_CONFIG", "");
            showDnsConfig(string);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_dns_settings;
    }

    @Override
    public Class<DNSSettingsViewModel> onBindViewModel() {
        return DNSSettingsViewModel.class;
    }

    /**
     * Registers the pairing of DNSSettingsViewModel with DNSSettingsModel on the shared
     * AppViewModelFactory instance each time this is called, then returns that instance.
     */
    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        factory.register(DNSSettingsViewModel.class, DNSSettingsModel.class);
        return factory;
    }

    @Override
    public void initView(View view) {
        // Moves the back icon down by the status bar height so the title bar content sits below
        // the status bar, which setStatusBar colours white.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.titleBar.backIcon.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backIcon.setLayoutParams(layoutParams);
        mBinding.titleBar.backIcon.requestLayout();
        mBinding.titleBar.backIcon.setOnClickListener(this::onBackClick);
        mBinding.titleBar.titleText.setText(getString(R.string.resource_module_dns_settings_title));
        tipsPopup = new DnsDescPopupWindow(mActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.dnsList.setLayoutManager(linearLayoutManager);
        adapter = new DnsServerAdapter(dnsItems);
        mBinding.dnsList.setAdapter(adapter);
        // A cached configuration is shown without any request. Only an empty cache shows the
        // network-error state and calls loadDnsConfig. That call does nothing when offline, so the
        // error state then stays until the refresh button is pressed.
        String dnsConfig = SPUtils.getString("DNS_CONFIG", "");
        if (!TextUtils.isEmpty(dnsConfig))
            showDnsConfig(dnsConfig);
        else {
            showEmptyState(true);
            mViewModel.loadDnsConfig();
        }
        adapter.setOnItemChildClickListener(this::onChildClick);
        mBinding.emptyState.refreshButton.setOnClickListener(this::onRefreshClick);
        // Registered here and unregistered in onDestroy under the same key string, so the two keys
        // must stay identical.
        ObserverManager.registerObserver("BROADCAST_FOR_REFRESH_DNS_UI", refreshCallback);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // An empty success string is ignored, and any error replaces the list with the plain empty
        // view.
        mViewModel.getDnsConfigEvent().observe(this, this::onDnsConfigChanged);
        mViewModel.getErrorEvent().observe(this, this::onDnsConfigError);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Picks help text by the id of the clicked child, either the DNS tip icon or the domain tip
     * icon. Any other child passes an empty string to showTips, which still toggles the popup.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        String tips = "";
        if (view.getId() == R.id.img_tips) {
            tips = getString(R.string.resource_module_dns_settings_dns_title_desc);
        } else if (view.getId() == R.id.img_tips_domain) {
            tips = getString(R.string.resource_module_dns_settings_domain_title_desc);
        }
        showTips(view, tips);
    }

    private void onRefreshClick(View view) {
        mViewModel.loadDnsConfig();
    }

    private void onDnsConfigChanged(String dnsConfig) {
        if (!TextUtils.isEmpty(dnsConfig)) {
            showDnsConfig(dnsConfig);
        }
    }

    /**
     * Passes false, so the plain empty view is shown rather than the network-error view that is
     * used while the first load is pending.
     */
    private void onDnsConfigError(Throwable throwable) {
        showEmptyState(false);
    }

    /**
     * Builds four row types: 0 is the DNS header, 1 a DNS server, 2 the domain header and 3 a
     * domain. For example, {"dns":["a","b","c"],"domains":["x"]} gives six rows: 0; 1 "a" (first,
     * main name); 1 "b" (second name + "1"); 1 "c" (second name + "2", last); 2; and 3 "x" (first
     * and last). A missing or empty array adds no header, and with neither array the network-error
     * state is shown. Any exception, such as a JSON parse error, is caught and only logged.
     */
    public final void showDnsConfig(String dnsConfig) {
        try {
            // Cleared first so that repeated calls, from the broadcast or the ViewModel, replace
            // the rows instead of appending to them.
            if (dnsItems.size() > 0) {
                dnsItems.clear();
            }
            JSONObject jsonObject = new JSONObject(dnsConfig);
            JSONArray dnsArr = jsonObject.optJSONArray("dns");
            JSONArray domainArr = jsonObject.optJSONArray("domains");
            if (dnsArr != null && dnsArr.length() > 0) {
                DNSMultiEnpty dnsTitleObject = new DNSMultiEnpty(0);
                dnsItems.add(dnsTitleObject);
                for (int i = 0; i < dnsArr.length(); i++) {
                    String dnsValue = dnsArr.getString(i);
                    DNSMultiEnpty dnsObject = new DNSMultiEnpty(1);
                    dnsObject.setValue(dnsValue);
                    if (i == 0) {
                        dnsObject.setFirst(true);
                        dnsObject.setTitle(getString(R.string.resource_module_dns_settings_dns_main_name));
                    } else {
                        // The suffix is the array index, so secondary servers are numbered from 1.
                        dnsObject.setTitle(getString(R.string.resource_module_dns_settings_dns_second_name) + i);
                    }
                    if (i == dnsArr.length() - 1) {
                        dnsObject.setLast(true);
                    }
                    dnsItems.add(dnsObject);
                }
            }

            if (domainArr != null && domainArr.length() > 0) {
                DNSMultiEnpty domainTitleObject = new DNSMultiEnpty(2);
                dnsItems.add(domainTitleObject);
                for (int i = 0; i < domainArr.length(); i++) {
                    String domain = domainArr.getString(i);
                    DNSMultiEnpty domainObject = new DNSMultiEnpty(3);
                    domainObject.setTitle(domain);
                    if (i == 0) {
                        domainObject.setFirst(true);
                    }
                    if (i == domainArr.length() - 1) {
                        domainObject.setLast(true);
                    }
                    dnsItems.add(domainObject);
                }
            }
            // The list is shown only when at least one array produced rows.
            if (dnsItems.size() > 0) {
                adapter.notifyDataSetChanged();
                mBinding.emptyState.stateLayout.setVisibility(View.GONE);
                mBinding.dnsList.setVisibility(View.VISIBLE);
            } else {
                showEmptyState(true);
            }

        } catch (Exception e) {
            LogUtils.e(BaseFragment.TAG, e.getMessage());
        }
    }

    /**
     * true shows netErrorView and false shows emptyView; the list is hidden in both cases.
     */
    public final void showEmptyState(boolean isNetError) {
        mBinding.dnsList.setVisibility(View.GONE);
        mBinding.emptyState.stateLayout.setVisibility(View.VISIBLE);
        mBinding.emptyState.emptyView.setVisibility(isNetError ? View.GONE : View.VISIBLE);
        mBinding.emptyState.netErrorView.setVisibility(isNetError ? View.VISIBLE : View.GONE);
    }


    /**
     * A back press first closes an open tips popup. Only when no popup is showing does it navigate
     * back and record the analytics event.
     */
    @Override
    public void onBackPressed() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        } else {
            super.onBackPressed();
            SensorDataAnalytics.trackEvent("首页", "DNS配置_返回");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BROADCAST_FOR_REFRESH_DNS_UI", refreshCallback);
    }

    /**
     * Toggles the popup: it shows it anchored to the view when hidden and otherwise dismisses it.
     * Tapping any tip icon while a tip is open therefore just closes that tip.
     */
    public final void showTips(View anchorView, String tips) {
        if (tipsPopup != null && !tipsPopup.isShowing()) {
            tipsPopup.showDescAt(anchorView, tips);
        } else {
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
