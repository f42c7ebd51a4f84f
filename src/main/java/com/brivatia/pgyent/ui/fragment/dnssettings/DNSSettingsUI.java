/*
 * Fragment that shows a DNS configuration as a list; the configuration is a JSON string with
 * optional dns and domains arrays. On start it renders the copy stored under DNS_CONFIG in
 * SPUtils, or shows the loading hint and asks DNSSettingsViewModel to fetch one. The view model's
 * config and error events then re-render the list or switch to the error view. A
 * BROADCAST_FOR_REFRESH_DNS_UI observer re-renders from storage; it is registered in initView and
 * removed in onDestroy. Tapping a row's child views toggles a tips popup.
 */
package com.brivatia.pgyent.ui.fragment.dnssettings;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.q.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.DnsServerAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.DNSMultiEnpty;
import com.brivatia.pgyent.utils.AppViewModelFactory;

import app.client.ent.databinding.DnsSettingsBinding;
import app.client.ent.widget.DnsTipsPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DNS设置
 */
public class DNSSettingsUI extends BaseEntMvvmFragment<DnsSettingsBinding, DNSSettingsViewModel> {
    /**
     * This list is handed to DnsServerAdapter in initView. showConfig clears and refills this same
     * instance and then notifies the adapter it was given to.
     */
    public List<DNSMultiEnpty> items = new ArrayList<>();
    public DnsTipsPopup popup;
    public DnsServerAdapter adapter;
    /**
     * On each refresh broadcast this re-reads the stored config and re-renders it. The extra
     * notify also refreshes the adapter when showConfig leaves the list empty or fails to parse.
     */
    public ObserCallback refreshCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... datas) {
            String config = SPUtils.getString("DNS_CONFIG", "");
            showConfig(config);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public Class<DNSSettingsViewModel> onBindViewModel() {
        return DNSSettingsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(DNSSettingsViewModel.class, DNSSettingsModel.class);
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.layout_dns_setting;
    }

    @Override
    public void initView(View rootView) {
        // Pushes the back button down by the status bar height so it sits below the status bar,
        // which setStatusBar colours white.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.titleBar.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backButton.setLayoutParams(layoutParams);
        mBinding.titleBar.backButton.requestLayout();
        mBinding.titleBar.backButton.setOnClickListener(this::onBackClick);
        mBinding.titleBar.titleText.setText(getString(R.string.dns_title));

        popup = new DnsTipsPopup(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new DnsServerAdapter(items);
        mBinding.recyclerView.setAdapter(adapter);
        // A non-empty stored config is shown without a network call. Otherwise the loading hint is
        // shown and a fetch starts. With no network, loadDnsConfig returns at once and the hint
        // stays until a later load or a refresh broadcast.
        String config = SPUtils.getString("DNS_CONFIG", "");
        if (!TextUtils.isEmpty(config)) {
            showConfig(config);
        } else {
            showEmptyState(true);
            mViewModel.loadDnsConfig();
        }
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        mBinding.statusLayout.retryButton.setOnClickListener(this::onRetryClick);
        ObserverManager.registerObserver("BROADCAST_FOR_REFRESH_DNS_UI", refreshCallback);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Config events re-render only when the string is non-empty. Errors show the error view,
        // and the status layout's retry button calls loadDnsConfig again.
        mViewModel.getConfigEvent().observe(this, this::onConfigLoaded);
        mViewModel.getErrorEvent().observe(this, this::onConfigError);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tips popup. Only when no popup is showing does it leave the
        // screen.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String message = "";
        // The tapped child's id is compared with two fixed view ids to pick one of two tip
        // strings. Any other child gets an empty message, which is still passed to showPopup.
        if (view.getId() == 2131231195) {
            message = getString(R.string.dns_tool_content_vm);
        } else if (view.getId() == 2131231196) {
            message = getString(R.string.dns_tool_content_vt);
        }
        showPopup(view, message);
    }

    private void onRetryClick(View v) {
        mViewModel.loadDnsConfig();
    }

    private void onConfigLoaded(String config) {
        if (!TextUtils.isEmpty(config)) {
            showConfig(config);
        }
    }

    private void onConfigError(Throwable throwable) {
        showEmptyState(false);
    }

    /**
     * Parses the config JSON and rebuilds items. A non-empty dns array adds one type-0 entry, then
     * one type-1 row per server. A non-empty domains array adds one type-2 entry, then one type-3
     * row per domain. The first and last row of each group are flagged, so a one-element group has
     * a single row flagged as both.
     */
    public final void showConfig(String config) {
        try {
            if (items.size() > 0)
                items.clear();

            JSONObject jsonObject = new JSONObject(config);
            JSONArray dns = jsonObject.optJSONArray("dns");
            JSONArray domain = jsonObject.optJSONArray("domains");
            if (dns != null && dns.length() > 0) {
                DNSMultiEnpty headerEnpty = new DNSMultiEnpty(0);
                items.add(headerEnpty);
                for (int i = 0; i < dns.length(); i++) {
                    String dnsValue = dns.getString(i);
                    DNSMultiEnpty dnsEnpty = new DNSMultiEnpty(1);
                    dnsEnpty.setValue(dnsValue);
                    // Index 0 gets dns_main; later servers get dns_backup followed by their index.
                    // For example, three servers are titled dns_main, dns_backup plus 1, and
                    // dns_backup plus 2.
                    if (i == 0) {
                        dnsEnpty.setFirst(true);
                        dnsEnpty.setTitle(getString(R.string.dns_main));
                    } else {
                        dnsEnpty.setTitle(getString(R.string.dns_backup) + i);
                    }
                    if (i == dns.length() - 1) {
                        dnsEnpty.setLast(true);
                    }
                    items.add(dnsEnpty);
                }

            }

            if (domain != null && domain.length() > 0) {
                DNSMultiEnpty headerEnpty = new DNSMultiEnpty(2);
                items.add(headerEnpty);
                for (int i = 0; i < domain.length(); i++) {
                    String domainValue = domain.getString(i);
                    DNSMultiEnpty domainEnpty = new DNSMultiEnpty(3);
                    // Domain rows carry the domain in the title and set no value, unlike server
                    // rows, which keep the address in the value.
                    domainEnpty.setTitle(domainValue);
                    if (i == 0) {
                        domainEnpty.setFirst(true);
                    }
                    if (i == domain.length() - 1) {
                        domainEnpty.setLast(true);
                    }
                    items.add(domainEnpty);

                }

            }
            // If both arrays are missing or empty, items stays empty and the loading hint is shown
            // instead of an empty list.
            if (items.size() > 0) {
                adapter.notifyDataSetChanged();
                mBinding.statusLayout.container.setVisibility(View.GONE);
                mBinding.recyclerView.setVisibility(View.VISIBLE);
            } else {
                showEmptyState(true);
            }
        } catch (Exception e) {
            // Any parse failure is only logged with the exception message; the list and status
            // views keep their current visibility.
            LogUtils.e(BaseFragment.TAG, e.getMessage());
        }
    }

    /**
     * loading true shows the hint view and false shows the error view. Either way the list is
     * hidden and the status container is shown.
     */
    public final void showEmptyState(boolean loading) {
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.statusLayout.container.setVisibility(View.VISIBLE);
        mBinding.statusLayout.errorView.setVisibility(loading ? View.GONE : View.VISIBLE);
        mBinding.statusLayout.hintView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public final void showPopup(View anchor, String tips) {
        // Acts as a toggle: a tap while the popup is open only closes it, even if the tap was on a
        // different row, and shows no new tips.
        if (popup != null && !popup.isShowing()) {
            popup.showTips(anchor, tips);
        } else if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same callback instance registered in initView, so the refresh broadcast
        // stops re-rendering this fragment.
        ObserverManager.unregisterObserver("BROADCAST_FOR_REFRESH_DNS_UI", refreshCallback);
    }
}
