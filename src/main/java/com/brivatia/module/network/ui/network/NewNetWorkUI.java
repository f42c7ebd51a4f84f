/*
 * A fragment that shows the VPN network page. At the top is a header with the network name or id.
 * Below it is either a two-section list of top-level groups and root members, or a status panel
 * for stopped, failed or reconnecting states. Status messages arrive under the
 * "VPN_SERVICE_STATUS_CHANGE" key of ObserverManager, are moved to the main thread, and are
 * handled by handleVpnStatus, which sets vpnConnected and swaps panel contents. A member-list
 * Intent is pushed into an Rx chain built in initView; loadVpnData parses it into the shared
 * lists, and refreshMembers then redraws the adapters and hides the panel.
 */
package com.brivatia.module.network.ui.network;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IFragmentItemClickRefresh;
import com.brivatia.appcommon.recyleview.vlayout.DelegateAdapter;
import com.brivatia.appcommon.utils.AppInfoUtils;
import com.brivatia.appcommon.utils.DataUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.VpnNetworkHelper;
import com.brivatia.appcommon.widget.DiagnoseLoadingView;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.module.network.R;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.utils.Xml2Member;

import app.telvirio.VpnGroupAdapter;
import app.telvirio.TelviRioAdapter;
import app.session.UserInfo2;
import app.session.UserInfoController;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Views are bound once in initView; the shared lists below are what the list adapters and the
 * navigation bundles read.
 */
public class NewNetWorkUI extends BaseFragment implements IFragmentItemClickRefresh {
    public TextView tvName;
    public TextView tvNetId;
    public View viewSearchBg;
    public RecyclerView rvMembers;
    public ImageFilterView imgEmpty;
    public DiagnoseLoadingView imgEmptyLoading;
    public TextView tvEmpty;
    public TextView tvEmptyConnect;
    public TextView tvNormalFailure1;
    public TextView tvNormalFailureTime;
    public TextView tvNormalFailure2;
    public TextView tvEmptyReconnect;
    public Group groupEmptyLayout;
    public VpnGroupAdapter groupAdapter;
    /**
     * topGroups and rootMembers are handed to the adapters in initView; loadVpnData clears and
     * refills them in place instead of reassigning them, so the adapters keep the same list
     * objects.
     */
    public ArrayList<VpnGroup> topGroups = new ArrayList<>();
    public ArrayList<TelviRio> rootMembers = new ArrayList<>();
    public TelviRioAdapter memberAdapter;

    /**
     * Reassigned from the intent extras on every load and passed whole to the group, search and
     * member screens.
     */
    public ArrayList<VpnGroup> allGroups = new ArrayList<>();
    public ArrayList<TelviRio> allMembers = new ArrayList<>();
    /**
     * Gates refreshMembers and the "broadcast_vpnservice_ongetmembers" branch. Set true on connect
     * or when the service is already running at init, and false on stop.
     */
    public boolean vpnConnected = false;
    /**
     * Null until the Observable.create in initView is subscribed; the members branch of
     * handleVpnStatus calls onNext on it.
     */
    public ObservableEmitter<Intent> intentSubject;
    private Disposable membersDisposable;
    /**
     * Kept as a field so the same callback instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    public ObserCallback vpnStatusCallback = this::dispatchStatusEvent;

    private void onTestClick(View view) {
        LogUtils.i("NewNetWorkUI", "do TEST CLICK" + tvEmpty.getText().toString());
    }

    private void setIntentSubject(ObservableEmitter s) throws Exception {
        intentSubject = s;
    }

    /**
     * Runs inside the Rx chain. It reads the group and member extras, filters and sorts the
     * members, counts each group's members, then picks the root group and refills the two
     * top-level lists. For example, groups {id 1, parent -1, "Net"}, {id 2, parent 1, "Dev"} and
     * {id 3, parent 2, "Ops"} give the paths "Net", "Net/Dev" and "Net/Dev/Ops", topGroups =
     * [Dev], and rootMembers = the members whose groupId is 1. It always returns true; thrown
     * exceptions are logged and swallowed by the flatMap.
     */
    private Boolean loadVpnData(Intent intent) throws Exception {
        allGroups = (ArrayList<VpnGroup>) intent.getSerializableExtra("intent_vpnservice_groups");
        allMembers = (ArrayList<TelviRio>) intent.getSerializableExtra("intent_vpnservice_members");
        allMembers = Xml2Member.filterVPNMembers(allMembers);
        DataUtils.sortVpnMembers(allMembers);
        // Stays 0 when no group has parent -1, in which case groups with parent 0 become
        // top-level.
        int rootGroupId = 0;
        for (int i = 0; i < allGroups.size(); i++) {
            VpnGroup group = allGroups.get(i);
            // Child counts are computed over the filtered members, before paths are built.
            int childItem = Xml2Member.calcuteGroupMembers(group.getId(), allMembers, allGroups);
            group.setChildItem(childItem);
        }
        if (rootMembers.size() > 0) {
            rootMembers.clear();
        }
        if (topGroups.size() > 0) {
            topGroups.clear();
        }
        // The first group with parent -1 is taken as the root, and only its own name seeds the
        // path.
        for (VpnGroup group : allGroups) {
            if (group.getParent() == -1) {
                rootGroupId = group.getId();
                if (!TextUtils.isEmpty(group.getName())) {
                    group.setPath(group.getName());
                }
                break;
            }
        }

        // Each call rewrites a group's whole subtree from that group's current path, so later
        // visits to an ancestor overwrite earlier results.
        for (VpnGroup group : allGroups) {
            buildGroupPath(group, allGroups);
        }

        for (VpnGroup group : allGroups) {
            if (group.getParent() == rootGroupId) {
                topGroups.add(group);
            }
        }


        for (TelviRio member : allMembers) {
            if (member.getGroupId() == rootGroupId) {
                rootMembers.add(member);
            }
        }


        return true;
    }

    /**
     * The Boolean from loadVpnData is ignored. If a stop arrived while loading, the result is
     * dropped so the panel stays shown. Otherwise all members are broadcast under
     * "MULTIGROUP_UI_CHANGE_KEY" and both adapters are redrawn.
     */
    private void refreshMembers(Boolean b) throws Exception {
        if (!vpnConnected) {
            return;
        }
        ObserverManager.sendMessage("MULTIGROUP_UI_CHANGE_KEY", allMembers);
        LogUtils.i("NewNetWorkUI", "refresh vpnmembers");
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        groupEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Null payloads are ignored. On the main thread the status is handled inline; otherwise it is
     * posted to the activity's UI thread, and dropped when the fragment has no activity.
     */
    private void dispatchStatusEvent(Object[] objects) {
        if (objects == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleVpnStatus(objects);
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> handleStatusOnUi(objects));
            }
        }
    }

    private void handleStatusOnUi(Object[] objects) {
        handleVpnStatus(objects);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime rather than its view's, paired with the
        // unregister in onDestroy.
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialised only once, so the adapters and the Rx chain
        // survive view recreation. A reused view is detached from its old parent first, because a
        // view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_for_new_net_work, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpnStatusCallback);
        // Ends the members chain; intents pushed afterwards are not processed.
        if (membersDisposable != null) {
            membersDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("NewNetWorkUI", "network onresume");
        // Refreshes the header each time the page becomes visible.
        onItemClickRefresh();
    }

    @Override
    public void onItemClickRefresh() {
        // Connected shows the network name and network id; disconnected shows the memo or VPN id.
        if (vpnConnected) {
            updateNetNameView();
        } else {
            updateNetIdView();
        }
    }

    /**
     * The position indexes topGroups, the list given to groupAdapter. The full group and member
     * lists go along so the next screen can resolve nested groups.
     */
    private void openVpnGroup(int position) {

        if (EmptyUtils.isEmpty(topGroups)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("VPN_GROUP", topGroups.get(position));
        bundle.putParcelableArrayList("TELVIRIO_LIST", allMembers);
        bundle.putParcelableArrayList("TELVIRIO_GROUP", allGroups);
        Router.getInstance().build("network_module_vpn_group").with(bundle).navigation(getNavController());
    }


    /**
     * The position indexes rootMembers, the list given to memberAdapter.
     */
    private void openMemberInfo(int position) {
        if (EmptyUtils.isEmpty(rootMembers)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("vpn_member", rootMembers.get(position));
        Router.getInstance().build("network_module_vpn_member_info").with(bundle).navigation(getNavController());
    }

    private void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.view_search_bg) {
            // Search opens only when both members and groups have been loaded.
            if (EmptyUtils.isEmpty(allMembers) || EmptyUtils.isEmpty(allGroups)) {
                return;
            }
            SensorDataAnalytics.trackEvent("\u7f51\u7edc\u6210\u5458", "\u7f51\u7edc\u6210\u5458_\u641c\u7d22");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("TELVIRIO_LIST", allMembers);
            bundle.putParcelableArrayList("TELVIRIO_GROUP", allGroups);
            Router.getInstance().build("network_module_vpn_search").with(bundle).navigation(getNavController());
        } else if (id == R.id.tv_empty_connect) {
            // Switches the main content to tab 0, then asks the VPN service to reconnect.
            ObserverManager.sendMessage("MAINCONTENT_UI_CHANGE_TAB", 0);
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_DO_RECONNECT");
        } else if (id == R.id.tv_empty_reconnect) {
            //重新开启VPN服务，建立VPN连接
            if (!isNetworkConnected()) {
                //无网络
                ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BORADCAST_VPNSERVICE_NO_NET_RE_START_INTERVAL");
                return;
            }
            //网络正常重新连接
            ObserverManager.sendMessage("VPN_SERVICE_STATUS_CHANGE", "BROADCAST_VPNSERVICE_DO_RECONNECT");
        }
    }

    public final void updateNetNameView() {
        tvName.setText(UserInfoController.getInstance().getUserInfo().getNetworkName());
        String networkId = UserInfoController.getInstance().getUserInfo().getNetworkId();
        // The localised title is prefixed to the network id, e.g. title + "123".
        String s = getString(R.string.network_module_network_page_net_id_title) + networkId;
        tvNetId.setText(s);
    }

    public final void updateNetIdView() {
        if (UserInfoController.getInstance().getUserInfo() == null) {
            return;
        }
        // With a memo, the memo is the name and the VPN id moves to the second line with its
        // title; without one, the VPN id is the name and the second line is blank.
        if (TextUtils.isEmpty(UserInfoController.getInstance().getUserInfo().getMemo())) {
            tvName.setText(UserInfoController.getInstance().getUserInfo().getVpnId());
            tvNetId.setText("");
        } else {
            tvName.setText(UserInfoController.getInstance().getUserInfo().getMemo());
            String vpnId = UserInfoController.getInstance().getUserInfo().getVpnId();
            String s = getString(R.string.network_module_network_page_id_title) + vpnId;
            tvNetId.setText(s);
        }

    }

    public final void initView() {
        tvName = rootView.findViewById(R.id.tv_name);
        tvNetId = rootView.findViewById(R.id.tv_net_id);
        viewSearchBg = rootView.findViewById(R.id.view_search_bg);
        ImageFilterView imgSearch = rootView.findViewById(R.id.img_search);
        rvMembers = rootView.findViewById(R.id.rv_members);
        View viewEmptyBg = rootView.findViewById(R.id.view_empty_bg);
        imgEmpty = rootView.findViewById(R.id.img_empty);
        imgEmptyLoading = rootView.findViewById(R.id.img_empty_loading);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        tvEmptyConnect = rootView.findViewById(R.id.tv_empty_connect);
        tvNormalFailure1 = rootView.findViewById(R.id.tv_normal_failure_1);
        tvNormalFailureTime = rootView.findViewById(R.id.tv_normal_failure_time);
        tvNormalFailure2 = rootView.findViewById(R.id.tv_normal_failure_2);
        tvEmptyReconnect = rootView.findViewById(R.id.tv_empty_reconnect);
        groupEmptyLayout = rootView.findViewById(R.id.group_empty_layout);
        // The top margin equals the status bar height so the header is not drawn under the status
        // bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvName.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        tvName.setLayoutParams(layoutParams);
        tvName.requestLayout();
        // The DelegateAdapter shows the adapters in list order: the group section first, then the
        // member section, each laid out linearly.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        memberAdapter = new TelviRioAdapter(activity, rootMembers, new LinearLayoutHelper());


        groupAdapter = new VpnGroupAdapter(activity, topGroups, new LinearLayoutHelper());
        adapters.add(groupAdapter);
        adapters.add(memberAdapter);
        delegateAdapter.setAdapters(adapters);
        rvMembers.setLayoutManager(layoutManager);
        rvMembers.setAdapter(delegateAdapter);

        // The panel shows until the first member list is rendered.
        groupEmptyLayout.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.drawable.network_module_networkui_close_work_icon);

        groupAdapter.setOnItemClickListener(position -> openVpnGroup(position));
        memberAdapter.setOnItemClickListener(position -> openMemberInfo(position));
        // The three clickable views share one throttled handler that branches on view id.
        RxView.clickThrottle(v -> {
                    onClickView(v);
                }, viewSearchBg,
                tvEmptyConnect,
                tvEmptyReconnect
        );
        tvName.setOnClickListener(view -> onTestClick(view));
        // The page always starts in the disconnected state. vpnConnected becomes true on
        // "broadcast_vpnservice_onconnect", or here when the service is already running.
        handleVpnStatus("broadcast_vpnservice_onstop");
        // The member request answers later as a "broadcast_vpnservice_ongetmembers" event.
        if (isLoggedIn() && VpnNetworkHelper.isVpnServiceRunning(activity)) {
            vpnConnected = true;
            VPNManager.getInstance().getVpnMembers(activity);
        }
        // The emitter is kept in intentSubject so that the "broadcast_vpnservice_ongetmembers"
        // branch can push member intents into this chain. loadVpnData runs after the schedulers
        // from SubscribeUtils, on the thread that delivers to refreshMembers, which receives the
        // result. A failed load is logged and skipped, so later intents pushed to the emitter are
        // still handled.
        membersDisposable = Observable.<Intent>create(s -> setIntentSubject(s))
                .throttleLast(2000, TimeUnit.MILLISECONDS)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .flatMap(intent -> Observable.fromCallable(() -> loadVpnData(intent))
                        .doOnError(err -> LogUtils.i("NewNetWorkUI", "refresh vpnmembers failure"))
                        .onErrorResumeNext(Observable.<Boolean>empty()))
                .subscribe(bool -> refreshMembers(bool), err -> LogUtils.i("NewNetWorkUI",
                        "refresh vpnmembers failure")
                );
    }


    /**
     * object[0] must be a String status. Each panel case starts with resetStatusViews so that only
     * its own controls end up visible. "BROADCAST_VPNSERVICE_RECONNECT_TIME" also needs a String
     * at object[1], the time shown in the failure text.
     */
    public final void handleVpnStatus(Object... object) {
        String status = (String) object[0];
        switch (status) {
            case "broadcast_vpnservice_onconnect":
                vpnConnected = true;
                VPNManager.getInstance().getVpnMembers(activity);
                break;
            case "BORADCAST_FOR_JOIN_NETWORK":
                // Clearing the flag lets the stop handling below reach its view updates instead of
                // returning early.
                LoginUtils.mqttDisabled = false;
                handleVpnStatus("broadcast_vpnservice_onstop");
                break;
            case "BROADCAST_VPN_NO_NETWORK_TO_JOIN":
                resetStatusViews();
                groupEmptyLayout.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.network_module_networkui_join_work_icon);
                tvNormalFailureTime.setText("");
                tvNormalFailure2.setText("");
                tvNormalFailure1.setText("");
                tvEmpty.setText(R.string.network_module_network_page_no_work_join);

                // Leaving the network also clears the stored IP and saves the user info.
                UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
                userInfo.setIp("");
                UserInfoController.getInstance().saveUserInfo(userInfo);
                break;
            case "BROADCAST_VPN_SERVICE_EXCEED":
                groupEmptyLayout.setVisibility(View.VISIBLE);
                resetStatusViews();
                imgEmpty.setImageResource(R.drawable.network_module_networkui_service_expire_icon);
                tvNormalFailureTime.setText("");
                tvNormalFailure2.setText("");
                tvNormalFailure1.setText("");
                tvEmpty.setText(R.string.network_module_network_page_service_expire_desc);
                break;
            case "BROADCAST_VPN_SERVICE_STATE_CLOSE":
                resetStatusViews();
                groupEmptyLayout.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.network_module_networkui_close_work_icon);
                tvEmpty.setText(R.string.network_module_network_page_close_net_work);
                tvNormalFailureTime.setText("");
                tvNormalFailure2.setText("");
                tvNormalFailure1.setText("");
                break;
            case "BROADCAST_VPN_SERVICE_FORBIDEN":
                resetStatusViews();
                groupEmptyLayout.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.network_module_networkui_close_work_icon);
                tvEmpty.setText(R.string.network_module_network_page_close_forbid_net_work);
                tvNormalFailureTime.setText("");
                tvNormalFailure2.setText("");
                tvNormalFailure1.setText("");
                break;

            case "BROADCAST_VPNSERVICE_RECONNECT_LOADING":
                //自动重连过程中的状态
                resetStatusViews();
                groupEmptyLayout.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.network_module_networkui_close_work_icon);
                tvEmpty.setText(R.string.network_module_network_page_vpn_reconnect_loading);
                tvNormalFailureTime.setText("");
                tvNormalFailure2.setText("");
                tvNormalFailure1.setText("");
                // Only this case shows the spinning loader.
                imgEmptyLoading.setVisibility(View.VISIBLE);
                imgEmptyLoading.setLoading(true);
                break;

            case "BROADCAST_VPNSERVICE_RECONNECT_TIME":
                resetStatusViews();
                groupEmptyLayout.setVisibility(View.VISIBLE);
                // Only this case offers the manual reconnect button.
                tvEmptyReconnect.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.network_module_networkui_close_work_icon);
                tvNormalFailure1.setText(R.string.network_module_network_page_vpn_start_failure_1);
                tvNormalFailure2.setText(R.string.network_module_network_page_vpn_start_failure_2);
                tvNormalFailureTime.setText((String) object[1]);
                tvEmpty.setText("");
                break;

            case "broadcast_vpnservice_onstop":
                // Cleared before anything else so a load still in flight is dropped by
                // refreshMembers. When mqttDisabled is set, the views are left untouched.
                vpnConnected = false;
                LogUtils.e("NewNetWorkUI", "vpnservice stop");
                if (LoginUtils.mqttDisabled) {
                    return;
                }
                resetStatusViews();
                tvNormalFailureTime.setText("");
                tvNormalFailure2.setText("");
                tvNormalFailure1.setText("");
                if (groupAdapter != null) {
                    // Empty lists replace the adapter data so no stale groups or members show
                    // behind the panel.
                    groupAdapter.replaceItems(new ArrayList<>());
                }
                if (memberAdapter != null) {
                    memberAdapter.replaceItems(new ArrayList<>());
                }
                groupEmptyLayout.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.network_module_networkui_close_work_icon);
                // The connect button and the self-closed text appear only when auto login is not
                // disabled; debug mode picks a different text.
                if (!LoginUtils.autoLoginDisabled) {
                    if (AppInstance.getInstance().isDebugMode()) {
                        tvEmpty.setText(R.string.network_module_network_page_vpn_close_by_self_custom);
                    } else {
                        tvEmpty.setText(R.string.network_module_network_page_vpn_close_by_self);
                    }
                    tvEmptyConnect.setVisibility(View.VISIBLE);
                }

                break;
            case "broadcast_vpnservice_ongetmembers":
                // Member events are ignored while disconnected.
                if (!vpnConnected) {
                    return;
                }
                LogUtils.e("NewNetWorkUI", "refresh vpn member");
                tvEmptyConnect.setVisibility(View.GONE);
                imgEmptyLoading.setVisibility(View.GONE);
                imgEmptyLoading.setLoading(false);
                tvEmptyReconnect.setVisibility(View.GONE);
                // Only the form (status, Intent) carries data. It refreshes the header and feeds
                // the Intent to the throttled chain, which keeps the last intent of each 2-second
                // window.
                if (object.length == 2) {
                    updateNetNameView();
                    Intent intent = (Intent) object[1];
                    intentSubject.onNext(intent);
                }
                break;
            case "VPN_REFRESH_NAME":
                onItemClickRefresh();
                break;
            default:
                break;

        }
    }

    /**
     * Resets the header to the memo/VPN id form and hides every action button and the loader,
     * leaving the panel for the caller to fill.
     */
    public final void resetStatusViews() {
        updateNetIdView();
        tvEmptyConnect.setVisibility(View.GONE);
        imgEmptyLoading.setVisibility(View.GONE);
        imgEmptyLoading.setLoading(false);
        tvEmptyReconnect.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(activity, AppInfoUtils.sequence, 0);
    }

    /**
     * Depth-first: each child of group gets the parent's path plus the separator and its own name,
     * then recurses. For example, a parent path "Net" and child "Dev" give "Net/Dev" on Android.
     */
    public final void buildGroupPath(VpnGroup group, List<VpnGroup> groups) {
        for (VpnGroup g : groups) {
            if (g.getParent() == group.getId()) {
                String path = group.getPath() + File.separator + g.getName();
                if (!TextUtils.isEmpty(path)) {
                    g.setPath(path);
                }

                buildGroupPath(g, groups);
            }
        }
    }

    /**
     * Reports the app's active flag, used as the login check before requesting members at init.
     */
    public final boolean isLoggedIn() {
        return AppInstance.getInstance().isAppActive();
    }

}
