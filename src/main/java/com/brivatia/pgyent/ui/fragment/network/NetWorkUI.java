/*
 * Shows the VPN network's status and the root group's direct child groups and members in one list.
 * initView registers vpnObserver on the status-change channel, stacks the group adapter above the
 * member adapter and wires the clicks, and onDestroy removes the observer. Messages reach
 * handleBroadcast on the UI thread, where the first argument picks which status views to show. The
 * member message carries an Intent whose group and member lists get stored per-serial flags, pass
 * through filterVPNMembers and sortVpnMembers, have their children counted and paths built, and
 * are then reduced to the root's children. groups and members feed the adapters, while groupList
 * and memberList keep the full lists that other pages receive.
 */
package com.brivatia.pgyent.ui.fragment.network;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.recyleview.vlayout.DelegateAdapter;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DataUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.VpnNetworkHelper;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.KodMember;
import com.brivatia.pgyent.ui.fragment.resource.ResourceUI;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.utils.Xml2Member;

import app.telvirio.TelviRioAdapter;
import app.telvirio.VpnGroupAdapter;
import app.vpn.client.databinding.NetWorkBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NetWorkUI extends BaseEntMvvmFragment<NetWorkBinding, NetWorkViewModel> {

    /**
     * Both adapters are created in initView, so they are null before it runs, which is why
     * handleBroadcast checks them before use.
     */
    public TelviRioAdapter memberAdapter;
    public VpnGroupAdapter groupAdapter;
    /**
     * The adapters were given these two instances in initView, and handleBroadcast clears and
     * refills them in place before notifyDataSetChanged, never reassigning them.
     */
    public ArrayList<VpnGroup> groups = new ArrayList<>();
    public ArrayList<TelviRio> members = new ArrayList<>();
    /**
     * Replaced on each member message with the full lists from the Intent, not only the root's
     * children; navigation bundles pass them on unchanged.
     */
    public ArrayList<VpnGroup> groupList = new ArrayList<>();
    public ArrayList<TelviRio> memberList = new ArrayList<>();


    @Override
    public int onBindLayout() {
        return R.layout.fragment_net_work;
    }

    @Override
    public int onBindVariableId() {
        return 11;
    }

    @Override
    public Class<NetWorkViewModel> onBindViewModel() {
        return NetWorkViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Pairs NetWorkViewModel with NetWorkModel in the shared factory, matching the view
        // model's constructor, which takes the application and a NetWorkModel.
        return AppViewModelFactory.getInstance().register(NetWorkViewModel.class, NetWorkModel.class);
    }

    @Override
    public void initView(View view) {
        // The observer stays registered until onDestroy, so handleBroadcast can run whenever a
        // status message is sent while the fragment exists.
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpnObserver);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mActivity);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        memberAdapter = new TelviRioAdapter(mActivity, members, new LinearLayoutHelper());
        groupAdapter = new VpnGroupAdapter(mActivity, groups, new LinearLayoutHelper());
        // Adding groupAdapter first puts the groups above the members in the single recycler view.
        adapters.add(groupAdapter);
        adapters.add(memberAdapter);
        delegateAdapter.setAdapters(adapters);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setAdapter(delegateAdapter);
        // The status panel starts visible with the disconnected image; only a member message that
        // carries an Intent hides it.
        mBinding.statusLayout.setVisibility(View.VISIBLE);
        mBinding.statusImage.setImageResource(R.drawable.network_status_disconnected);
        groupAdapter.setOnItemClickListener(position -> openGroupPage(position));
        memberAdapter.setOnItemClickListener(position -> openMemberPage(position));
        // All three views share onActionClick through the throttled click helper, which branches
        // on the view id.
        RxView.clickThrottle(this::onActionClick, mBinding.allowPeer, mBinding.textTryAgain, mBinding.retry);
        mBinding.networkName.setOnClickListener(this::logTestClick);
        // Members are requested at start only when the stored connect flag is true and a VPN is
        // active; otherwise the list stays empty until a member message arrives.
        if (SPUtils.getBoolean("HOME_VPN_CONNECT_STATE", false) && VpnNetworkHelper.isVpnActive(mActivity)) {
            VPNManager.getInstance().getVpnMembers(mActivity);
            ObserverManager.sendMessage("BORADCAST_ACTION_VPN_MEMBER_REQUEST_AUTO_REFRESH");
        }
    }

    private void logTestClick(View v) {
        String text = mBinding.statusText.getText().toString();
        LogUtils.i(TAG, "do TEST CLICK" + text);
    }

    private void openGroupPage(int position) {
        if (EmptyUtils.isEmpty(groups)) return;
        Bundle bundle = new Bundle();
        // The group page gets the clicked group plus the full memberList and groupList, not just
        // the rows shown here.
        bundle.putParcelable("VPN_GROUP", groups.get(position));
        bundle.putParcelableArrayList("TELVIRIO_LIST", memberList);
        bundle.putParcelableArrayList("TELVIRIO_GROUP", groupList);
        navigation(R.id.vpngroup_navigation, bundle);
    }

    private void openMemberPage(int position) {
        if (EmptyUtils.isEmpty(members)) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("vpn_member", members.get(position));
        navigation(R.id.group_member_detail_navigation, bundle);
    }

    private void onActionClick(View v) {
        int id = v.getId();
        if (id == R.id.allowpeer) {
            // Both full lists are needed; before the first member message they are empty, so the
            // click does nothing.
            if (EmptyUtils.isEmpty(memberList) || EmptyUtils.isEmpty(groupList))
                return;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("TELVIRIO_LIST", memberList);
            bundle.putParcelableArrayList("TELVIRIO_GROUP", groupList);
            navigation(R.id.allowpeer_action, bundle);
        } else if (id == R.id.text_tryagain) {
            // Switches the main tab to index 0, then asks for a reconnect on the same channel
            // vpnObserver listens to; if that message comes back here, handleBroadcast ignores it
            // through its default branch.
            ObserverManager.sendMessage("MAINCONTENT_UI_CHANGE_TAB", 0);
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_DO_RECONNECT");
        } else if (id == R.id.retry) {
            boolean networkConnected = isNetworkConnected();
            if (!networkConnected) {
                // With no network, the no-network restart interval is requested instead of an
                // immediate reconnect.
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                return;
            }
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_DO_RECONNECT");
        }
    }



    // Messages may arrive on any thread; they are always handled on the UI thread.
    public ObserCallback vpnObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            if (args == null) return;
            // On the main looper the message is handled at once; from any other thread it is
            // posted to the activity's UI thread, and it is dropped when the fragment has no
            // activity.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                dispatchOnUi(args);
            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> dispatchOnUi(args));
                }
            }
        }

        private void dispatchOnUi(@NonNull Object[] args) {
            handleBroadcast(args);
        }
    };

    public final void handleBroadcast(Object... args) {
        // Stays 0 unless a group with parent -1 is found, in which case the groups and members
        // under id 0 are shown.
        int mParentId = 0;
        // args[0] must be a String action; another type throws ClassCastException, and a null
        // action throws NullPointerException in the switch.
        String action = (String) args[0];
        switch (action) {
            // The status cases share one pattern: resetStatus, show the panel, set the image and
            // text, and clear the three reconnect fields; loadingView is shown after resetStatus,
            // because resetStatus hides it.
            case "BROADCAST_VPNSERVICE_RECONNECT_LOADING":
                resetStatus();
                mBinding.statusLayout.setVisibility(View.VISIBLE);
                mBinding.statusImage.setImageResource(R.drawable.network_status_disconnected);
                mBinding.statusText.setText(R.string.vpn_connecting);
                mBinding.reconnectTime.setText("");
                mBinding.reconnectSuffix.setText("");
                mBinding.reconnectPrefix.setText("");
                mBinding.loadingView.setVisibility(View.VISIBLE);
                mBinding.loadingView.setLoading(true);
                break;
            case "BROADCAST_VPN_SERVICE_STATE_CLOSE":
                resetStatus();
                mBinding.statusLayout.setVisibility(View.VISIBLE);
                mBinding.statusImage.setImageResource(R.drawable.network_status_disconnected);
                mBinding.statusText.setText(R.string.vpn_network_closed);
                mBinding.reconnectTime.setText("");
                mBinding.reconnectSuffix.setText("");
                mBinding.reconnectPrefix.setText("");
                break;
            case "BROADCAST_VPN_SERVICE_FORBIDEN":
                resetStatus();
                mBinding.statusLayout.setVisibility(View.VISIBLE);
                mBinding.statusImage.setImageResource(R.drawable.network_status_disconnected);
                mBinding.statusText.setText(R.string.vpn_service_forbidden);
                mBinding.reconnectTime.setText("");
                mBinding.reconnectSuffix.setText("");
                mBinding.reconnectPrefix.setText("");
                break;
            // args[1] must be a String; it goes between the two tip strings while the status text
            // is blanked, and retry is shown after resetStatus has hidden it.
            case "BROADCAST_VPNSERVICE_RECONNECT_TIME":
                resetStatus();
                mBinding.statusLayout.setVisibility(View.VISIBLE);
                mBinding.retry.setVisibility(View.VISIBLE);
                mBinding.statusImage.setImageResource(R.drawable.network_status_disconnected);
                mBinding.reconnectPrefix.setText(R.string.vpn_reconnect_tip_1);
                mBinding.reconnectSuffix.setText(R.string.vpn_reconnect_tip_2);
                mBinding.reconnectTime.setText((String) args[1]);
                mBinding.statusText.setText("");

                break;
            case "BROADCAST_VPN_NO_NETWORK_TO_JOIN":
                resetStatus();
                mBinding.statusLayout.setVisibility(View.VISIBLE);
                mBinding.statusImage.setImageResource(R.drawable.network_status_no_network);
                mBinding.reconnectTime.setText("");
                mBinding.reconnectSuffix.setText("");
                mBinding.reconnectPrefix.setText("");
                mBinding.statusText.setText(R.string.vpn_no_network_to_join);
                SPUtils.putString("SP_IP", "");
                break;
            case "broadcast_vpnservice_onstop": {
                // While ResourceUI.exceedLimit is set, the stop message is ignored and the current
                // views stay unchanged.
                if (ResourceUI.exceedLimit)
                    return;
                resetStatus();
                mBinding.reconnectTime.setText("");
                mBinding.reconnectSuffix.setText("");
                mBinding.reconnectPrefix.setText("");

                // The adapters are given fresh empty lists; groupList and memberList keep their
                // previous content.
                if (groupAdapter != null) groupAdapter.replaceItems(new ArrayList<>());
                if (memberAdapter != null) memberAdapter.replaceItems(new ArrayList<>());

                mBinding.statusLayout.setVisibility(View.VISIBLE);
                mBinding.statusImage.setImageResource(R.drawable.network_status_disconnected);
                // The stopped text and try-again button appear only when a stop was requested;
                // otherwise the status text keeps its earlier value.
                if (ResourceUI.stopRequested) {
                    mBinding.statusText.setText(R.string.network_status_stopped);
                    mBinding.textTryAgain.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "broadcast_vpnservice_ongetmembers": {
                LogUtils.e(TAG, "refresh vpn member");
                mBinding.textTryAgain.setVisibility(View.GONE);
                mBinding.loadingView.setVisibility(View.GONE);
                mBinding.loadingView.setLoading(false);
                mBinding.retry.setVisibility(View.GONE);
                // Only a two-argument message carries the Intent; with any other length, only the
                // loading, retry and try-again views are hidden and the list stays as it was.
                if (args.length == 2) {
                    mBinding.networkName.setText(SPUtils.getString("sp_group_name", ""));
                    String networkId = SPUtils.getString("networkid", "");
                    String text = getString(R.string.network_id_prefix) + networkId;
                    mBinding.networkId.setText(text);
                    Intent intent = (Intent) args[1];
                    groupList = (ArrayList<VpnGroup>) intent.getSerializableExtra("intent_vpnservice_groups");
                    memberList = (ArrayList<TelviRio>) intent.getSerializableExtra("intent_vpnservice_members");
                    // Stored entries are matched to members by serial, and a missing stored list
                    // counts as empty.
                    List<KodMember> tList = (List<KodMember>) SPUtils.getObject("KEY_KOD_LIST");
                    if (tList == null) tList = new ArrayList<>();

                    if (!EmptyUtils.isEmpty(memberList)) {
                        // Every stored entry is compared with every member, and a match copies the
                        // enable flag, exist flag and path; if two entries share a serial, the
                        // later one wins.
                        for (KodMember kodMember : tList) {
                            for (TelviRio telviRio : memberList) {
                                // A member with an empty serial is skipped, and the members
                                // after it in the list are still checked against that entry.
                                if (TextUtils.isEmpty(telviRio.getSn())) continue;
                                if (kodMember.getSn().equals(telviRio.getSn())) {
                                    telviRio.setKodEnable(kodMember.isEnable());
                                    telviRio.setKodExist(kodMember.isExist());
                                    telviRio.setPath(kodMember.getPath());
                                }
                            }
                        }
                    }

                    // Members are filtered and sorted before the group children are counted, so
                    // each group's child count uses the filtered, sorted members.
                    memberList = Xml2Member.filterVPNMembers(memberList);
                    memberList = DataUtils.sortVpnMembers(memberList);
                    for (int i = 0; i < groupList.size(); i++) {
                        VpnGroup gItem = groupList.get(i);
                        int groupMember = Xml2Member.calcuteGroupMembers(gItem.getId(), memberList, groupList);
                        gItem.setChildItem(groupMember);
                    }
                    // The processed full member list is sent on the TELVIRIO_LIST channel before
                    // the shown rows are rebuilt.
                    ObserverManager.sendMessage("TELVIRIO_LIST", memberList);

                    // Clearing and refilling these lists keeps the adapters working on the same
                    // instances.
                    if (members.size() > 0) members.clear();
                    if (groups.size() > 0) groups.clear();
                    for (VpnGroup vpnGroup : groupList) {
                        // Only the first group whose parent is -1 becomes the root, and its path
                        // is its name when that name is non-empty.
                        if (vpnGroup.getParent() == -1) {
                            mParentId = vpnGroup.getId();
                            if (!TextUtils.isEmpty(vpnGroup.getName()))
                                vpnGroup.setPath(vpnGroup.getName());
                            break;
                        }
                    }
                    // Called for every group, but each child's path is rebuilt from its parent's
                    // current path, and the walk from the root reaches all descendants, so the
                    // final paths follow the chain from the root.
                    for (VpnGroup vpnGroup : groupList) {
                        buildGroupPaths(vpnGroup, groupList);
                    }
                    // The shown groups are the root's direct children, and the shown members are
                    // those whose group id equals the root id.
                    for (VpnGroup vpnGroup : groupList) {
                        if (vpnGroup.getParent() == mParentId) {
                            groups.add(vpnGroup);
                        }
                    }
                    for (TelviRio telviRio : memberList) {
                        if (telviRio.getGroupId() == mParentId) {
                            members.add(telviRio);
                        }
                    }
                    if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
                    if (memberAdapter != null) memberAdapter.notifyDataSetChanged();
                    // The panel is hidden only after the list has been refilled.
                    mBinding.statusLayout.setVisibility(View.GONE);
                }
                break;
            }
            // The panel is shown before resetStatus here; the order has no effect because
            // resetStatus does not touch statusLayout.
            case "BROADCAST_VPN_SERVICE_EXCEED":
                mBinding.statusLayout.setVisibility(View.VISIBLE);
                resetStatus();
                mBinding.statusImage.setImageResource(R.drawable.network_status_exceed);
                mBinding.reconnectTime.setText("");
                mBinding.reconnectSuffix.setText("");
                mBinding.reconnectPrefix.setText("");
                mBinding.statusText.setText(R.string.vpn_service_expired);
                break;
            default:
                break;
        }
    }

    public final void resetStatus() {
        // With no SP_MEMO, the name shows the stored VPN id and the id line is blank; otherwise
        // the memo is the name and the id line is the prefix plus the VPN id.
        if (TextUtils.isEmpty(SPUtils.getString("SP_MEMO", ""))) {
            mBinding.networkName.setText(SPUtils.getString("sp_vpn_id", ""));
            mBinding.networkId.setText("");
        } else {
            mBinding.networkName.setText(SPUtils.getString("SP_MEMO", ""));
            String networkId = SPUtils.getString("sp_vpn_id", "");
            String text = getString(R.string.network_vpn_id_prefix) + networkId;
            mBinding.networkId.setText(text);
        }
        // Hides the try-again, loading and retry views; cases that want one of them visible set it
        // after this call.
        mBinding.textTryAgain.setVisibility(View.GONE);
        mBinding.loadingView.setVisibility(View.GONE);
        mBinding.loadingView.setLoading(false);
        mBinding.retry.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Runs after the base setup so that white is the last color applied.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    // Recursively sets each child group's path to its parent's path plus its own name.
    public final void buildGroupPaths(@NonNull VpnGroup parent, @NonNull List<VpnGroup> groupList) {
        for (VpnGroup tempItem : groupList) {
            // Only the direct children of parent are handled; the parent links must form a tree,
            // since a cycle would recurse without end.
            if (tempItem.getParent() != parent.getId())
                continue;
            // Example: root path "HQ", child "Sales" and its child "East" give "HQ/Sales" and then
            // "HQ/Sales/East"; a null parent path yields "null/Sales".
            String path = parent.getPath() + File.separator + tempItem.getName();
            // The string always contains the separator, so it is never empty and setPath runs
            // every time.
            if (!TextUtils.isEmpty(path)) {
                tempItem.setPath(path);
            }
            this.buildGroupPaths(tempItem, groupList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same vpnObserver instance that initView registered.
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpnObserver);
    }
}
