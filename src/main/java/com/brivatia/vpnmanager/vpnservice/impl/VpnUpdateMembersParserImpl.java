/*
 * Applies member and group update packets from the VPN service to the local VpnGroup and TelviRio
 * tables, and tells the connection listener when to refresh. Each new XML payload is parsed by
 * Xml2Member and written by applyUpdateData; an exact repeat of the previous payload is dropped.
 * The first update then calls refreshMembers directly, and every later one is pushed into a
 * throttled stream built in the constructor. The first load replaces the stored groups. Later
 * loads apply per-item ops, or replace tables when TELVIRIO_RESET is 1. The listener field is
 * shared by both pipelines and is reset by every packet.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgyent.jni.JniVpnService;
import com.brivatia.vpnmanager.R;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;
import com.brivatia.vpnmanager.utils.Xml2Member;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import app.session.UserInfoController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * VPN更新成员解析类
 */
public class VpnUpdateMembersParserImpl extends BaseAbstractParserPacket {
    /**
     * Holds the last payload, compared with equals so that a repeated packet is dropped before it
     * is parsed.
     */
    public String mLastXml;
    /**
     * Stays true until the first non-empty parsed map reaches applyUpdateData, then stays false
     * for the life of this instance.
     */
    public boolean firstLoad = true;
    /**
     * Cleared by refreshOnce even when the parsed map was empty, because refreshOnce runs for
     * every packet that is not a repeat.
     */
    public boolean firstUpdate = true;//用于标识首次下发vpn member数据
    /**
     * Overwritten by every packet, even with null, and read later by notifyMembersChanged.
     */
    public IVpnConnectStatusListener listener;

    public io.reactivex.disposables.Disposable subscription;
    /**
     * Captured when the constructor subscribes; calling onNext on it feeds the throttled refresh
     * stream.
     */
    public io.reactivex.ObservableEmitter<Boolean> emitter;

    /**
     * throttleLast emits only the last value of each 5000 ms window. For example, onNext at 0 s, 1
     * s and 4 s gives one handleMembersUpdate and one notifyMembersChanged. An error is only
     * logged, and it ends the stream for good.
     */
    public VpnUpdateMembersParserImpl() {
        // 刷新请求在5秒内合并处理
        subscription = io.reactivex.Observable.create(this::setRefreshEmitter).throttleLast(5000L, TimeUnit.MILLISECONDS).map(this::handleMembersUpdate)
                .compose(SubscribeUtils.switchSchedulers()).subscribe(this::notifyMembersChanged, throwable -> LogUtils.e("VpnUpdateMembersParserImpl", "vpnupdate members parser failure"));
    }

    @Override
    public String getTAG() {
        return "VpnUpdateMembersParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener connectStatusListener, RequestPacket requestPacket) {
        listener = connectStatusListener;
        if (connectStatusListener != null) {
            // Decodes the bytes with the platform default charset.
            String xml = new String(requestPacket.getData());
            if (mLastXml != null && mLastXml.equals(xml)) {
                return;
            }
            mLastXml = xml;
            LogUtils.i("VpnUpdateMembersParserImpl", "xemberXml = " + mLastXml);
            // Runs parse, database apply and first-refresh check in order, then delivers the
            // Boolean from refreshOnce to notifyRefreshResult; any error along the chain is only
            // logged.
            io.reactivex.Flowable.just(mLastXml).map(Xml2Member::parseXml)
                    .map(this::applyUpdateData).map(this::refreshOnce).compose(SubscribeUtils.switchMain())
                    .subscribe(map -> this.notifyRefreshResult(connectStatusListener, map), throwable -> LogUtils.e("VpnUpdateMembersParserImpl", throwable.getMessage()));
        }
    }

    /**
     * Runs in the throttled stream, so groups are re-filtered once per window before the listener
     * is told; the flag passes through unchanged.
     */
    private Boolean handleMembersUpdate(Boolean flag) {
        LogUtils.i("VpnUpdateMembersParserImpl", "do deal vpnupdatemember data");
        filterGroupsByMembers();
        return flag;
    }

    /**
     * The map is ignored: the first call returns TRUE after filtering, and every later call
     * returns FALSE.
     */
    private Boolean refreshOnce(Map<String, Object> map) {
        if (firstUpdate) {
            firstUpdate = false;
            filterGroupsByMembers();  //进行过滤
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * TRUE refreshes at once. FALSE goes to the throttle instead, and is dropped if the emitter
     * has not been set.
     */
    private void notifyRefreshResult(IVpnConnectStatusListener listener, Boolean refresh) {
        if (refresh) {
            listener.refreshMembers();
        } else {
            if (emitter != null) {
                emitter.onNext(true);
            }
        }
    }

    private void setRefreshEmitter(io.reactivex.ObservableEmitter<Boolean> flowableEmitter) {
        this.emitter = flowableEmitter;
    }

    /**
     * Uses the latest listener field, which may differ from the one that came with the packet that
     * started the refresh.
     */
    private void notifyMembersChanged(Boolean flag) {
        LogUtils.d("VpnUpdateMembersParserImpl", "refresh vpn data");
        if (listener != null) {
            listener.refreshMembers();
        }
    }

    /**
     * Collects the distinct group ids of all stored members; the HashSet merges repeated ids
     * before they go to Xml2Member.filterVpnGroups.
     */
    public final void filterGroupsByMembers() {
        List<TelviRio> allTelviRioList = VpnBeanDataBase.getInstance(null).getTelviRioDao().getAllMembers();
        HashSet<Integer> groupIds = new HashSet<>();
        for (int i = 0; i < allTelviRioList.size(); i++) {
            TelviRio telviRio = allTelviRioList.get(i);
            groupIds.add(telviRio.getGroupId());
        }
        Xml2Member.filterVpnGroups(groupIds);
    }

    public final void updateMember(TelviRio member) {
        VpnBeanDataBase.getInstance(null).getTelviRioDao().update(member);
        // A member that changes is taken out of the stored P2P_MEMBER_LIST; List.remove(Object)
        // drops only its first occurrence.
        List<String> p2pMembers = SPUtils.getStringList("P2P_MEMBER_LIST");
        String memberId = String.valueOf(member.getId());
        if (p2pMembers.contains(memberId)) {
            p2pMembers.remove(memberId);
            SPUtils.putStringList("P2P_MEMBER_LIST", p2pMembers);
        }
        // Only login and logout reach the native layer, with id and status turned into ints by
        // StringUtils.string2Int.
        if ("login".equals(member.getOp()) || "logout".equals(member.getOp())) {
            JniVpnService.getInstance().nativeNotifyMemberState(StringUtils.string2Int(member.getId()), StringUtils.string2Int(member.getStatus()));
        }
    }

    public final void applyGroupChanges(ArrayList<VpnGroup> groupList) {
        for (VpnGroup group : groupList) {
            // Groups with no op or with id 0 are skipped; id 0 is the id of the placeholder group
            // built on first load.
            if (TextUtils.isEmpty(group.getOp()) || group.getId() == 0) {
                continue;
            }
            switch (group.getOp()) {
                case "add":
                    VpnBeanDataBase.getInstance(null).getVpnGroupDao().insert(group);
                    break;
                case "del":
                    VpnBeanDataBase.getInstance(null).getVpnGroupDao().delete(group);
                    break;
                case "modified":
                    VpnBeanDataBase.getInstance(null).getVpnGroupDao().update(group);
                    break;
            }
        }
    }

    /**
     * Calls the listener field without a null check, so a listener must be set before this runs.
     */
    public final void applyMemberChanges(ArrayList<TelviRio> listMembers2) {
        for (TelviRio member : listMembers2) {//进行成员信息更新
            if (TextUtils.isEmpty(member.getOp())) {
                // An empty op skips the member; members listed after it are still applied.
                continue;
            }
            switch (member.getOp()) {
                case "login":
                    listener.addP2PMember(member);
                    updateMember(member);
                    break;
                // logout has no break, so it falls into the modified branch and also runs
                // updateMember; unknown ops do nothing.
                case "logout":
                    listener.deleteP2PMember(member);
                case "modified":
                    updateMember(member);
                    break;
                case "add":
                    VpnBeanDataBase.getInstance(null).getTelviRioDao().insert(member);
                    listener.addP2PMember(member);
                    break;
                case "del":
                    VpnBeanDataBase.getInstance(null).getTelviRioDao().delete(member);
                    listener.deleteP2PMember(member);
                    break;
            }
        }
    }

    /**
     * Returns the same map, or a new empty map for empty input, so the Rx chain can go on to
     * refreshOnce.
     */
    public final Map<String, Object> applyUpdateData(Map<String, Object> data) {
        if (EmptyUtils.isEmpty(data)) {
            return new HashMap<>();
        }
        ArrayList<VpnGroup> groupList = (ArrayList<VpnGroup>) data.get("TELVIRIO_GROUP"); //取出vpngroup list 信息
        ArrayList<TelviRio> memberList = (ArrayList<TelviRio>) data.get("TELVIRIO_LIST"); //取出vpnmember list 信息
        // The first load clears the group table, inserts all groups and inserts members without
        // clearing the member table.
        if (firstLoad) {  //第一次载入数据 直接进行grouplist memberlist的初始化
            firstLoad = false;
            VpnBeanDataBase.getInstance(null).getVpnGroupDao().deleteAll();
            // A missing or empty group list becomes a single root group: id 0, the logged-in
            // user's name, parent -1.
            if (groupList == null || groupList.size() == 0) {
                if (groupList == null) {
                    groupList = new ArrayList<>();
                }
                VpnGroup vpnGroup = new VpnGroup();
                vpnGroup.setId(0);
                vpnGroup.setName(UserInfoController.getInstance().getUserInfo().getName());
                vpnGroup.setParent(-1);
                groupList.add(vpnGroup);
            }
            VpnBeanDataBase.getInstance(null).getVpnGroupDao().insert(groupList.toArray(new VpnGroup[0]));
            VpnBeanDataBase.getInstance(null).getTelviRioDao().insert(memberList.toArray(new TelviRio[0]));
            listener.initP2PMembers();
            return data;
        } else {
            // Only groups came: their ops are applied and VPN_GROUP_CHANGE is posted. If both
            // lists are empty, nothing changes.
            if (EmptyUtils.isEmpty(memberList) && !EmptyUtils.isEmpty(groupList)) {
                applyGroupChanges(groupList);
                if (listener != null) {
                    listener.sendEventBusMsg("VPN_GROUP_CHANGE", R.string.vpn_manager_multistage_struct_change);
                }
            }
            if (EmptyUtils.isEmpty(groupList) && !EmptyUtils.isEmpty(memberList)) { //groupList为空而memberList不为空
                // A TELVIRIO_RESET value of 1 replaces the stored members instead of applying
                // per-member ops.
                if (SPUtils.getInt("TELVIRIO_RESET", 0) == 1) {
                    VpnBeanDataBase.getInstance(null).getTelviRioDao().deleteAll();
                    VpnBeanDataBase.getInstance(null).getTelviRioDao().insert(memberList.toArray(new TelviRio[0]));
                    listener.initP2PMembers();
                } else {
                    applyMemberChanges(memberList);
                }
            }
            // Both lists came: a reset clears and refills the groups and adds the members to the
            // existing member rows; otherwise ops are applied, groups first.
            if (!EmptyUtils.isEmpty(memberList) && !EmptyUtils.isEmpty(groupList)) {
                if (SPUtils.getInt("TELVIRIO_RESET", 0) == 1) {
                    VpnBeanDataBase.getInstance(null).getVpnGroupDao().deleteAll();
                    VpnBeanDataBase.getInstance(null).getVpnGroupDao().insert(groupList.toArray(new VpnGroup[0]));
                    VpnBeanDataBase.getInstance(null).getTelviRioDao().insert(memberList.toArray(new TelviRio[0]));
                } else {
                    applyGroupChanges(groupList);
                    applyMemberChanges(memberList);
                }
                if (listener != null) {
                    listener.sendEventBusMsg("VPN_GROUP_CHANGE", R.string.vpn_manager_multistage_struct_change);
                }
            }
        }
        return data;
    }
}
