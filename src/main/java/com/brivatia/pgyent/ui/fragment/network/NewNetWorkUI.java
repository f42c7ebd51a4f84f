/*
 * Shows the home virtual-network screen: a status panel for the VPN connection and a list of the
 * top-level groups and members of the joined network. Status strings arrive through the
 * VPN_SERVICE_STATUS_CHANGE observer; dispatchStatus moves them onto the main thread and
 * handleStatus applies them, toggling vpnConnected and the status views. A connect message makes
 * the fragment ask VPNManager for members, and a later members message carrying an Intent is
 * pushed into emitter. From there parseVpnData builds group paths and the pending top-level lists,
 * and onMembersLoaded copies them into the adapter-bound lists. vpnConnected gates both the
 * members message and the final apply, so lists only appear while connected.
 */
package com.brivatia.pgyent.ui.fragment.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.eventbus.EventBusMsg;
import com.brivatia.pgyent.interfaces.IFragmentItemClickRefresh;
import com.brivatia.pgyent.ui.fragment.BaseFragment;
import com.brivatia.pgyent.ui.fragment.MainContentUI;
import com.brivatia.pgyent.ui.fragment.resource.NewResourceUI;
import com.brivatia.pgyent.utils.DataUtils;
import com.brivatia.pgyent.utils.RxView;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.VpnNetworkHelper;
import com.brivatia.pgyent.widget.DiagnoseLoadingView;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.utils.Xml2Member;

import app.client.ui.adapter.NetworkGroupAdapter;
import app.client.ui.adapter.NetworkMemberAdapter;
import app.client.ui.widget.list.CompositeAdapter;

import d.b.a.a.l.h_2;

import e.a.j_2;
import e.a.k;

import i.c.a.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页虚拟组网
 */
public class NewNetWorkUI extends BaseFragment implements IFragmentItemClickRefresh {

    private static final String TAG = "NewNetWorkUI";
    /**
     * Each of these strings is compared with the first argument of a status message in
     * handleStatus. A string that matches none of them falls to the default branch and changes
     * nothing.
     */
    private static final String STATE_VPN_CONNECT = "broadcast_vpnservice_onconnect";
    private static final String STATE_VPN_DISCONNECT = "broadcast_vpnservice_onstop";
    private static final String STATE_VPN_RECONNECT_LOADING = "BROADCAST_VPNSERVICE_RECONNECT_LOADING";
    private static final String STATE_VPN_RECONNECT_TIME = "BROADCAST_VPNSERVICE_RECONNECT_TIME";
    private static final String STATE_VPN_REFRESH_NAME = "VPN_REFRESH_NAME";
    private static final String STATE_VPN_MEMBERS = "broadcast_vpnservice_ongetmembers";
    private static final String STATE_VPN_FORBIDDEN = "BROADCAST_VPN_SERVICE_FORBIDEN";//禁用操作
    private static final String STATE_VPN_CLOSE = "BROADCAST_VPN_SERVICE_STATE_CLOSE";//关闭组网
    private static final String STATE_VPN_EXCEED = "BROADCAST_VPN_SERVICE_EXCEED";//设备超限制
    private static final String NETWORK_TO_JOIN = "BROADCAST_VPN_NO_NETWORK_TO_JOIN";// 联网加入网络

    public TextView groupNameText;
    public TextView networkIdText;
    public View memberListButton;
    public RecyclerView recyclerView;
    public ImageFilterView statusImage;
    public DiagnoseLoadingView loadingView;
    public TextView statusText;
    public TextView reconnectButton;
    public TextView hintText;
    public TextView valueText;
    public TextView secondaryText;
    public TextView retryButton;

    public NetworkGroupAdapter groupAdapter;
    public NetworkMemberAdapter memberAdapter;

    /**
     * These two lists are the ones handed to the adapters in initView. They are always cleared and
     * refilled in place, never reassigned, so the adapters keep seeing the current contents.
     */
    public ArrayList<VpnGroup> groupItems = new ArrayList<>();
    public ArrayList<TelviRio> memberItems = new ArrayList<>();

    /**
     * Full group list from the last parsed Intent. parseVpnData replaces it wholesale, and it is
     * passed on to the group and member-list screens.
     */
    public ArrayList<VpnGroup> allGroups = new ArrayList<>();

    public ArrayList<TelviRio> allMembers = new ArrayList<>();

    /**
     * Top-level lists built by parseVpnData and held here until onMembersLoaded copies them into
     * groupItems and memberItems.
     */
    private ArrayList<VpnGroup> pendingGroups = new ArrayList<>();
    private ArrayList<TelviRio> pendingMembers = new ArrayList<>();

    public Group contentGroup;

    /**
     * Set true only by the connect message and false by the disconnect message. It decides which
     * title refresh runs and whether member data is accepted.
     */
    public boolean vpnConnected = false;
    /**
     * Stored by setEmitter when the chain in initView is built; handleStatus calls onNext on it
     * with each members Intent.
     */
    public k<Intent> emitter;

    /**
     * Kept in a field so the same instance registered in onCreate can be passed to
     * unregisterObserver in onDestroy; a fresh method reference would not match.
     */
    public ObserCallback statusObserver = this::dispatchStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", statusObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. On reuse it is detached from its old
        // parent first, because Android throws IllegalStateException when a view that still has a
        // parent is added again.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.ui_newnetwork, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (null != parent) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", statusObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "network onresume");

        // Runs on every resume so the title matches the current connection state after returning
        // from another screen.
        onRefresh();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(activity, MainContentUI.statusBarColor, 0);
    }

    @Override
    public void onRefresh() {
        if (vpnConnected) {
            refreshGroupName();
        } else {
            refreshMemoTitle();
        }
    }

    /**
     * 显示已保存的组名和网络ID
     */
    public final void refreshGroupName() {
        // Connected title: the saved group name, plus networkid prefixed with the
        // ui_android_virtualidex string.
        String grouName = SPUtils.getString("sp_group_name", "");
        groupNameText.setText(grouName);
        String ID = SPUtils.getString("networkid", "");
        String idText = (getString(R.string.ui_android_virtualidex) + ID);
        networkIdText.setText(idText);
    }

    /**
     * 非连接状态更新组网名称
     */
    public final void refreshMemoTitle() {
        String memo = SPUtils.getString("SP_MEMO", "");
        // With no saved memo the vpn id itself becomes the title and the id line is blanked.
        // Otherwise the memo is the title and the id is shown with the ui_android_virtualid
        // prefix.
        if(TextUtils.isEmpty(memo)){
            String vpnid = SPUtils.getString("sp_vpn_id","");
            groupNameText.setText(vpnid);
            networkIdText.setText("");
            return;
        }
        groupNameText.setText(memo);
        String ID = SPUtils.getString("sp_vpn_id", "");
        String idText = (getString(R.string.ui_android_virtualid) + ID);
        networkIdText.setText(idText);
    }

    public final void initView() {
        groupNameText = contentView.findViewById(R.id.network_group_name_text);
        networkIdText =  contentView.findViewById(R.id.network_id_text);
        memberListButton = contentView.findViewById(R.id.member_list_button);
        ImageFilterView refreshButton =  contentView.findViewById(R.id.refresh_lnetwork_image);
        recyclerView = contentView.findViewById(R.id.group_member_listview);
        contentView.findViewById(R.id.network_list_scroll);
        statusImage = contentView.findViewById(R.id.network_status_image);
        loadingView = contentView.findViewById(R.id.network_status_loading);
        statusText = contentView.findViewById(R.id.network_status_text);
        reconnectButton = contentView.findViewById(R.id.reconnect_button);
        hintText = contentView.findViewById(R.id.network_hint_text);
        valueText = contentView.findViewById(R.id.network_value_text);
        secondaryText = contentView.findViewById(R.id.network_secondary_text);
        retryButton = contentView.findViewById(R.id.network_retry_button);
        contentGroup = contentView.findViewById(R.id.network_content_group);
        // 标题下移到状态栏之下
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) groupNameText.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        groupNameText.setLayoutParams(layoutParams);
        groupNameText.requestLayout();
        // The group adapter is added before the member adapter, so the combined list shows the
        // top-level groups above the top-level members.
        List<CompositeAdapter.ChildAdapter> mAdapters = new LinkedList<>();
        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(activity);
        CompositeAdapter mDelegateAdapter = new CompositeAdapter(mLayoutManager, false);
        memberAdapter = new NetworkMemberAdapter(activity, memberItems, new h_2());
        groupAdapter = new NetworkGroupAdapter(activity, groupItems, new h_2());
        mAdapters.add(groupAdapter);
        mAdapters.add(memberAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mDelegateAdapter);
        contentGroup.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.icon_network_connect);
        groupAdapter.setOnItemClickListener( this::openGroup);
        memberAdapter.setOnItemClickListener(this::openMember);
        RxView.setOnClickListeners( this::onButtonClick, memberListButton, reconnectButton, retryButton);
        groupNameText.setOnClickListener(this::onTestClick);
        // Starts the views in the disconnected layout; vpnConnected is false until a connect
        // message arrives.
        handleStatus(STATE_VPN_DISCONNECT);
        // At start-up members are requested only when the saved connect state is true and
        // VpnNetworkHelper.isWorked reports the service running; otherwise the request waits for a
        // connect message.
        if (SPUtils.getBoolean("HOME_VPN_CONNECT_STATE", false) && VpnNetworkHelper.isWorked(activity)) {
            VPNManager.getInstance().getVpnMembers();
        }
        // The object passed to setEmitter becomes emitter, which handleStatus feeds with members
        // Intents. parseVpnData and onMembersLoaded are the two stages registered on this chain,
        // with a 2000 ms argument given before them. The lambda given for a throwable only logs
        // it.
        j_2.n(this::setEmitter)
                .k0(2000L, TimeUnit.MILLISECONDS)
                .J(this::parseVpnData)
                .h(SubscribeUtils.switchSchedulers())
                .Z(this::onMembersLoaded, throwable -> LogUtils.i(TAG, "refresh vpnmembers failure"));
    }

    private void openGroup(int position) {
        // position comes from the adapter and indexes groupItems. The full lists go along so the
        // group screen can resolve nested groups and their members.
        if (EmptyUtils.isEmpty(groupItems)) {
            return;
        }

        VpnGroup vpnGroup = groupItems.get(position);

        Bundle args = new Bundle();
        // Bundled elements must be Parcelable for putParcelable and putParcelableArrayList to
        // accept them.
        args.putParcelable("VPN_GROUP", vpnGroup);
        args.putParcelableArrayList("TELVIRIO_LIST", allMembers);
        args.putParcelableArrayList("TELVIRIO_GROUP", allGroups);
        navigation(R.id.action_tab_network_to_group, args);

    }

    private void openMember(int position) {
        if (EmptyUtils.isEmpty(memberItems)) {
            return;
        }
        TelviRio telviRio = memberItems.get(position);
        Bundle args = new Bundle();
        args.putParcelable("vpn_member", telviRio);
        navigation(R.id.action_tab_network_member_detail, args);
    }

    //按钮点击
    @SuppressLint("NonConstantResourceId")
    private void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.member_list_button:
                // The member-list screen opens only after both full lists have been loaded at
                // least once; otherwise the click does nothing.
                if (EmptyUtils.isEmpty(allMembers) || EmptyUtils.isEmpty(allGroups)) {
                    return;
                }
                Bundle args = new Bundle();
                args.putParcelableArrayList("TELVIRIO_LIST", allMembers);
                args.putParcelableArrayList("TELVIRIO_GROUP", allGroups);
                navigation(R.id.action_tab_network_to_member, args);
                break;
            case R.id.network_retry_button:
                // Without a network connection the retry button sends the no-network restart
                // message instead of a reconnect request.
                if (!isNetworkConnected()) {
                    ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE",
                            "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                    return;
                }
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE",
                        "BROADCAST_VPNSERVICE_DO_RECONNECT");
                break;
            case R.id.reconnect_button:
                // Switches the main screen to tab 0 before asking the VPN service to reconnect.
                ObserverManager.sendMessage("MAINCONTENT_UI_CHANGE_TAB", 0);
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE",
                        "BROADCAST_VPNSERVICE_DO_RECONNECT");
                break;
            default:
                break;
        }
    }

    private void onTestClick(View view) {
        LogUtils.i(TAG, "do TEST CLICK" + statusText.getText().toString());
    }

    private void setEmitter(k emitter) throws Exception {
        this.emitter = emitter;
    }

    /**
     * Runs on each members Intent. Both extras must hold ArrayLists of the named types, and the
     * members are filtered and sorted before any grouping. It always returns true; the value only
     * signals onMembersLoaded that the pending lists are ready.
     */
    private Boolean parseVpnData(Intent intent) throws Exception {
        allGroups = (ArrayList<VpnGroup>) intent.getSerializableExtra("intent_vpnservice_groups");
        allMembers = (ArrayList<TelviRio>) intent.getSerializableExtra("intent_vpnservice_members");
        allMembers = Xml2Member.filterVPNMembers(allMembers);
        allMembers = DataUtils.sort(allMembers);
        // Child members are attached to every group before the new visible lists are built.
        for (int i = 0; i < allGroups.size(); i++) {
            VpnGroup g = allGroups.get(i);
            ArrayList<TelviRio> allgroupMember = Xml2Member.calcuteGroupMembers(g.getId(), allMembers, allGroups);
            g.setChildItem(allgroupMember);
        }
        ArrayList<VpnGroup> newGroups = new ArrayList<>();
        ArrayList<TelviRio> newMembers = new ArrayList<>();
        // The first group whose parent is -1 is treated as the root, and its id becomes pid. If no
        // group has parent -1, pid stays 0, so groups with parent 0 and members with group id 0
        // are shown.
        int pid = 0;
        for (VpnGroup group : allGroups) {
            if (group.getParent() == -1) {
                pid = group.getId();
                // The root's path is set to its name only when the name is non-empty.
                if (!TextUtils.isEmpty(group.getName())) {
                    group.setPath(group.getName());
                }
                break;
            }
        }
        // Example: root id 1 named Corp, group 2 named Dev under 1, group 3 named QA under 2.
        // Walking from the root sets Dev to Corp/Dev, then recurses to give QA the path
        // Corp/Dev/QA. The later walks from Dev and QA rewrite the same values.
        for (VpnGroup group : allGroups) {
            buildGroupPath(group, allGroups);
        }
        // Only direct children of the root are listed; deeper groups are reached through a group's
        // child items on the group screen.
        for (VpnGroup group : allGroups) {
            if (group.getParent() == pid) {
                newGroups.add(group);
            }
        }
        for (TelviRio member : allMembers) {
            if (member.getGroupId() == pid) {
                newMembers.add(member);
            }
        }
        // The new lists replace the pending fields whole, so groupItems and memberItems are
        // untouched until onMembersLoaded copies them in.
        pendingGroups = newGroups;
        pendingMembers = newMembers;
        return true;
    }

    private void onMembersLoaded(Boolean data) throws Exception {
        // Data that arrives after a disconnect is dropped, so a late result cannot refill lists
        // that the disconnect branch just emptied.
        if (!vpnConnected) {
            return;
        }
        groupItems.clear();
        groupItems.addAll(pendingGroups);
        memberItems.clear();
        memberItems.addAll(pendingMembers);
        // Hands an EventBusMsg tagged TELVIRIO_LIST with the full sorted member list to c_2.c().l.
        c_2.c().l(new EventBusMsg("TELVIRIO_LIST", allMembers));
        LogUtils.i(TAG, "refresh vpnmembers");
        if (null != groupAdapter) {
            groupAdapter.notifyDataSetChanged();
        }
        if (null != memberAdapter) {
            memberAdapter.notifyDataSetChanged();
        }
        // Hides the status panel once lists are shown; every status branch that uses the panel
        // sets it visible again.
        contentGroup.setVisibility(View.GONE);
    }

    private void dispatchStatus(Object[] args) {
        // Messages arriving on the main thread are handled at once. Others are posted to the
        // activity's UI thread, and are dropped if the fragment has no activity, because views may
        // only be touched on the main thread.
        if (null == args) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleStatus(args);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> handleStatusOnUi(args));
    }

    private void handleStatusOnUi(Object[] args) {
        handleStatus(args);
    }

    /**
     * Also calls refreshMemoTitle, so every state that resets the views shows the disconnected
     * title.
     */
    public final void resetStatusViews() {
        refreshMemoTitle();
        reconnectButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.setLoading(false);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * args[0] must be a String. The reconnect-time state needs a String countdown value in
     * args[1], and the members state uses args[1] as an Intent only when exactly two arguments are
     * given.
     */
    public final void handleStatus(Object... args) {
        String state = (String) args[0];
        switch (state) {
            case STATE_VPN_DISCONNECT:
                vpnConnected = false;
                LogUtils.e(TAG, "vpnservice stop");
                // When NewResourceUI.vpnExceeded is set, only the flag is cleared, so the
                // device-limit view stays on screen.
                if (NewResourceUI.vpnExceeded) {
                    return;
                }
                resetStatusViews();
                valueText.setText("");
                secondaryText.setText("");
                hintText.setText("");
                // The bound lists are emptied in place, so a later load refills them through
                // notifyDataSetChanged on groupItems and memberItems.
                groupItems.clear();
                memberItems.clear();
                if (null != groupAdapter) {
                    groupAdapter.notifyDataSetChanged();
                }
                if (null != memberAdapter) {
                    memberAdapter.notifyDataSetChanged();
                }
                contentGroup.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_network_connect);
                // The down text and reconnect button appear only when NewResourceUI.needReconnect
                // is set; otherwise the status text keeps its previous value.
                if (NewResourceUI.needReconnect) {
                    statusText.setText(R.string.ui_android_connect_down);
                    reconnectButton.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_VPN_MEMBERS:
                // A members message before a connect message is ignored, which is why the connect
                // branch sets the flag before requesting members.
                if (!vpnConnected) {
                    return;
                }
                LogUtils.e(TAG, "refresh vpn member");
                reconnectButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.setLoading(false);
                retryButton.setVisibility(View.GONE);
                // With only one argument just the loading views are cleared; with a second one the
                // connected title is refreshed and the Intent goes to the emitter for parsing.
                if (args.length == 2) {
                    refreshGroupName();
                    Intent args1 = (Intent) args[1];
                    emitter.onNext(args1);
                }
                break;
            case STATE_VPN_CONNECT:
                vpnConnected = true;
                VPNManager.getInstance().getVpnMembers();
                break;
            case STATE_VPN_REFRESH_NAME:
                onRefresh();
                break;
            case STATE_VPN_RECONNECT_TIME:
                resetStatusViews();
                contentGroup.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_network_connect);
                hintText.setText(R.string.ui_android_countdown);
                secondaryText.setText(R.string.ui_android_times);
                valueText.setText((String) args[1]);
                statusText.setText("");
                break;
            case STATE_VPN_RECONNECT_LOADING:
                resetStatusViews();
                contentGroup.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_network_connect);
                statusText.setText(R.string.ui_android_connecting);
                valueText.setText("");
                secondaryText.setText("");
                hintText.setText("");
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setLoading(true);
                break;
            case STATE_VPN_FORBIDDEN:
                resetStatusViews();
                contentGroup.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_network_connect);
                statusText.setText(R.string.ui_android_offline_operate);
                valueText.setText("");
                secondaryText.setText("");
                hintText.setText("");
                break;
            case STATE_VPN_CLOSE:
                resetStatusViews();
                contentGroup.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_network_connect);
                statusText.setText(R.string.ui_android_closed);
                valueText.setText("");
                secondaryText.setText("");
                hintText.setText("");
                break;
            case NETWORK_TO_JOIN:
                resetStatusViews();
                contentGroup.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_network_join);
                valueText.setText("");
                secondaryText.setText("");
                hintText.setText("");
                statusText.setText(R.string.ui_android_network_join);
                // Joining a new network blanks the saved SP_IP value.
                SPUtils.putString("SP_IP", "");
                break;
            case STATE_VPN_EXCEED:
                // resetStatusViews does not touch contentGroup, so setting it before the reset
                // gives the same result as the other branches.
                contentGroup.setVisibility(View.VISIBLE);
                resetStatusViews();
                statusImage.setImageResource(R.drawable.ic_exceed);
                valueText.setText("");
                secondaryText.setText("");
                hintText.setText("");
                statusText.setText(R.string.ui_android_exceed);
                break;
            default:
                break;
        }
    }

    /**
     * Depth-first walk that gives every descendant of group the path parent path + File.separator
     * + own name, then recurses into that child. Paths of deeper groups therefore depend on their
     * parent's path having been set first, which is why the root's path is set before the walk.
     */
    public final void buildGroupPath(VpnGroup group, List<VpnGroup> list) {
        for (VpnGroup item : list) {
            if (item.getParent() == group.getId()) {
                String path = group.getPath() + File.separator + item.getName();
                if (!TextUtils.isEmpty(path)) {
                    item.setPath(path);
                }
                buildGroupPath(item, list);
            }
        }
    }
}
