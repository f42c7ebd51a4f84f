/*
 * Runs an in-memory search over a member list and a group list passed in as fragment arguments.
 * Each non-empty edit of the search box cancels the previous search, runs searchMembers through
 * the shared scheduler switch, and shows the matches in the adapter. Clearing the box cancels any
 * pending search and hides and empties the results. Tapping a result opens the member detail
 * screen for that member, and the cancel button leaves the screen. The current search subscription
 * is kept in searchDisposable and also added to the fragment's disposables.
 */
package com.brivatia.module.network.ui.searchvpn;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.module.network.R;
import com.brivatia.module.network.adapters.VPNItemSearchAdapter;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.obrario.router.core.template.Router;

import network.databinding.SearchResultBinding;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchVPNItemUI extends BaseEntFragment {

    /**
     * Filled from the "TELVIRIO_LIST" argument. It may be null or empty, and searchMembers then
     * returns no matches.
     */
    public ArrayList<TelviRio> members;

    /**
     * Used only to look up each match's group path by group id. It may be null or empty.
     */
    public ArrayList<VpnGroup> groups;

    public SearchResultBinding binding;

    public VPNItemSearchAdapter adapter;

    /**
     * The in-flight search, kept so that a newer query or an emptied box can dispose it before its
     * result arrives and overwrites the list.
     */
    private Disposable searchDisposable;

    @Override
    public void initView(View rootView) {
        binding = SearchResultBinding.bind(rootView);

        // Without arguments only the binding is set, and no list, listener or adapter is
        // configured.
        if (getArguments() == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewBarPosition.getLayoutParams();
        // Pushes the search bar below the status bar: the status bar height plus 8dp converted to
        // pixels.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity) +
                DisplayUtils.dp2px(8, mActivity);
        binding.viewBarPosition.setLayoutParams(layoutParams);
        binding.viewBarPosition.requestLayout();

        members = getArguments().getParcelableArrayList("TELVIRIO_LIST");
        groups = getArguments().getParcelableArrayList("TELVIRIO_GROUP");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvContent.setLayoutManager(layoutManager);

        adapter = new VPNItemSearchAdapter(new ArrayList<>());
        binding.rvContent.setAdapter(adapter);

        // The adapter shows this view whenever its data list is empty, including after a search
        // with no matches.
        View emptyView = getLayoutInflater().inflate(R.layout.network_module_layout_for_search_empty, null);
        adapter.setEmptyView(emptyView);

        // Results stay hidden until the first search completes.
        binding.groupResult.setVisibility(View.GONE);

        binding.tvCancel.setOnClickListener(this::onCancelClick);

        binding.etSearch.addTextChangedListener(new TextWatcherWrapper() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Every non-empty edit starts a new search, which replaces any earlier one.
                if (s.length() > 0) {
                    startSearch(s.toString());
                } else {
                    cancelSearch();
                    binding.groupResult.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.setNewData(new ArrayList<>());
                    }
                }
            }
        });

        adapter.setOnItemClickListener(this::onMemberClick);

        // Posted so that focus and the keyboard are requested after the view has been attached.
        mView.post(this::focusSearchInput);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_search_vpn_member;
    }

    public final void startSearch(String text) {
        // Disposing the previous search first means only the latest query can reach
        // showSearchResult.
        cancelSearch();
        Disposable disposable = Observable.just(text)
                .map(this::searchMembers)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(this::showSearchResult, throwable ->
                        LogUtils.i(SearchVPNItemUI.class.getSimpleName()
                                , "search vpn member error msg = " + throwable.getMessage()));
        searchDisposable = disposable;
        // Registered with getDisposables() as well as kept in searchDisposable for cancelSearch.
        getDisposables().add(disposable);
    }

    private void cancelSearch() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
    }

    private List searchMembers(String searchStr) throws Exception {
        List<TelviRio> searchResults = new ArrayList<>();
        // An empty or missing member list returns an empty list.
        if (EmptyUtils.isEmpty(members)) {
            return searchResults;
        }
        for (TelviRio telviRio : members) {
            // Serial number and name match without regard to case, while IP and LAN IP match as
            // plain substrings. For example, "lab" matches a member named "LAB-1", and "192.168"
            // matches any member whose IP or LAN IP contains it.
            if (telviRio.getSn().toUpperCase().contains(searchStr.toUpperCase())
                    || telviRio.getName().toUpperCase().contains(searchStr.toUpperCase())
                    || telviRio.getIp().contains(searchStr)
                    || telviRio.getLanIP().contains(searchStr)) {

                // 查找成员所在分组的路径
                String groupPath = "";
                if (!EmptyUtils.isEmpty(groups)) {
                    for (VpnGroup group : groups) {
                        // The first group whose id equals the member's group id supplies the path.
                        // Matches are the same objects held in members, so setGroupPath changes
                        // those shared entries. With no matching group or an empty path, the
                        // member keeps whatever group path it already had.
                        if (group.getId() == telviRio.getGroupId()) {
                            groupPath = group.getPath();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(groupPath)) {
                    telviRio.setGroupPath(groupPath);
                }
                searchResults.add(telviRio);
            }
        }
        return searchResults;
    }

    private void showSearchResult(List searchResults) throws Exception {
        binding.groupResult.setVisibility(View.VISIBLE);
        // A non-empty result replaces the adapter data. An empty one installs a new empty list,
        // which brings up the empty view.
        if (adapter != null && searchResults.size() > 0) {
            adapter.setNewData(searchResults);
        } else {
            adapter.setNewData(new ArrayList<>());
        }
    }

    private void onCancelClick(View view) {
        SensorDataAnalytics.trackEvent("网络", "成员_搜索_取消");
        onBackPressed();
    }

    private void onMemberClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a tap that arrives while the data list is empty.
        if (EmptyUtils.isEmpty(adapter.getData())) {
            return;
        }
        SensorDataAnalytics.trackEvent("网络", "成员_搜索_确认");
        Bundle bundle = new Bundle();
        // The tapped member object is passed under "vpn_member", including any group path set
        // during the search.
        bundle.putParcelable("vpn_member", (TelviRio) adapter.getData().get(position));
        Router.getInstance().build("network_module_vpn_member_info").with(bundle).navigation(getNavController());
    }

    private void focusSearchInput() {
        binding.etSearch.requestFocus();
        AppUtils.toggleSoftKeyboard(getActivity());
    }
}
