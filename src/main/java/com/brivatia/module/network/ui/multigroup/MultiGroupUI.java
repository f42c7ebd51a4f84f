/*
 * Shows a drill-down browser of VPN groups and their members, built from flat group and member
 * lists passed in the fragment arguments. initView seeds a breadcrumb stack with a synthetic root
 * (id 0) plus the starting group, and loadGroupData filters the flat lists into subGroups and
 * memberList, which back two adapters joined in one vertical list. Tapping a subgroup pushes it on
 * groupStack and reloads. Tapping a crumb or pressing back truncates or pops the stack and reloads
 * its new top, with a slide animation. Observer callbacks registered in initView replace the
 * member list or leave the screen, and onDestroy removes them.
 */
package com.brivatia.module.network.ui.multigroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.recyleview.vlayout.DelegateAdapter;
import com.brivatia.appcommon.utils.DataUtils;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.module.network.R;
import com.brivatia.module.network.adapters.CrumbsAdapter;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.utils.Xml2Member;
import com.obrario.router.core.template.Router;

import app.session.UserInfoController;
import app.telvirio.TelviRioAdapter;
import app.telvirio.VpnGroupAdapter;
import network.databinding.SearchHeaderBinding;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiGroupUI extends BaseEntFragment {

    private TelviRioAdapter memberAdapter;
    private VpnGroupAdapter groupAdapter;
    private CrumbsAdapter crumbsAdapter;
    /**
     * Breadcrumb path, also the crumbs adapter's data: index 0 is the synthetic root and the last
     * entry is the group currently shown.
     */
    private List<VpnGroup> groupStack;
    private VpnGroup currentGroup;
    /**
     * Full flat lists from the arguments; subGroups and memberList hold only the current level's
     * slice of them.
     */
    private ArrayList<TelviRio> allMembers;
    private ArrayList<VpnGroup> allGroups;
    private ArrayList<VpnGroup> subGroups;
    private ArrayList<TelviRio> memberList;
    private String title;
    private SearchHeaderBinding binding;
    private ObjectAnimator enterAnimator, exitAnimator;

    /**
     * position indexes subGroups, the group adapter's data. The stack only grows when it is
     * non-empty, which holds once initView has added the root. The enter animation starts even
     * when the looked-up group is null.
     */
    private void enterSubGroup(int position) {
        if (EmptyUtils.isEmpty(subGroups)) return;
        VpnGroup vpnGroup = subGroups.get(position);
        if (null != vpnGroup) {
            String groupName = vpnGroup.getName();
            if (!EmptyUtils.isEmpty(groupStack)) {
                groupStack.add(vpnGroup);
                crumbsAdapter.setNewData(groupStack);
                binding.rvCrumbs.scrollToPosition(groupStack.size() - 1);
            }
            loadGroupData(vpnGroup.getId());
            if (!TextUtils.isEmpty(groupName))
                binding.titleBar.titleText.setText(groupName);
        }
        if (null != enterAnimator) enterAnimator.start();
    }

    /**
     * Crumb 0 is the synthetic root, so tapping it leaves the screen instead of showing a root
     * level. Any other crumb except the last cuts the path to end there: with root, A, B, C,
     * tapping position 1 keeps root and A and reloads A. Tapping the last crumb does nothing.
     */
    private void onCrumbClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == 0) {
            navigationBack();
        } else {
            if (!EmptyUtils.isEmpty(groupStack) && position != groupStack.size() - 1) {
                // subList returns a view backed by the old list, so later add and remove calls on
                // groupStack go through that view.
                groupStack = groupStack.subList(0, position + 1);
                if (null != crumbsAdapter) {
                    crumbsAdapter.setNewData(groupStack);
                    binding.rvCrumbs.scrollToPosition(groupStack.size() - 1);
                }
                VpnGroup group = groupStack.get(groupStack.size() - 1);
                binding.titleBar.titleText.setText(group.getName());
                reloadGroup(group);
                if (null != exitAnimator) exitAnimator.start();

            }

        }
    }

    /**
     * position indexes memberList; the chosen member travels as a parcelable under "vpn_member" to
     * the member info route.
     */
    private void onMemberClick(int position) {
        if (EmptyUtils.isEmpty(memberList)) return;
        TelviRio member = memberList.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("vpn_member", member);
        Router.getInstance().build("network_module_vpn_member_info").with(bundle).navigation(getNavController());
    }

    /**
     * Search gets the full flat lists, not just the current level, and does not open unless both
     * lists are non-empty.
     */
    private void openMemberList(View view) {
        if (EmptyUtils.isEmpty(allMembers) || EmptyUtils.isEmpty(allGroups)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("TELVIRIO_LIST", allMembers);
        bundle.putParcelableArrayList("TELVIRIO_GROUP", allGroups);
        Router.getInstance().build("network_module_vpn_search").with(bundle).navigation(getNavController());
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Rebuilds the current level from the flat lists: groups whose parent equals groupId and
     * members whose group id equals groupId. subGroups is cleared in place so the group adapter,
     * built on this same list object, sees the new contents.
     */
    private void loadGroupData(int groupId) {
        if (subGroups == null)
            subGroups = new ArrayList<>();
        if (subGroups.size() > 0)
            subGroups.clear();
        if (memberList == null)
            memberList = new ArrayList<>();
        if (memberList.size() > 0)
            memberList.clear();
        if (!EmptyUtils.isEmpty(allGroups)) {
            for (VpnGroup group : allGroups) {
                if (group.getParent() == groupId) {
                    subGroups.add(group);
                }
            }
        }
        if (!EmptyUtils.isEmpty(allMembers)) {
            for (TelviRio member : allMembers) {
                if (member.getGroupId() == groupId) {
                    memberList.add(member);
                }
            }
        }
        // Members are filtered by Xml2Member and then sorted by DataUtils before being counted and
        // shown.
        memberList = Xml2Member.filterVPNMembers(memberList);
        memberList = DataUtils.sortVpnMembers(memberList);
        // Suffix is the combined count in full-width parentheses: 2 subgroups and 3 members give
        // "（5）".
        this.title = "（" + (subGroups.size() + memberList.size()) + "）";
        // The adapters are null on the first call from initView, which runs before they are
        // created.
        if (null != groupAdapter) groupAdapter.notifyDataSetChanged();
        if (null != memberAdapter) memberAdapter.notifyDataSetChanged();
        if (null != crumbsAdapter) crumbsAdapter.setSuffix(title);
    }

    /**
     * Ids of 0 or below, such as the synthetic root's, are skipped, so the currently shown lists
     * stay in place.
     */
    private void reloadGroup(VpnGroup group) {
        if (EmptyUtils.isEmpty(allGroups)) return;
        if (group.getId() <= 0) return;
        loadGroupData(group.getId());
    }

    @Override
    public void onBackPressed() {
        // With only the root and the starting group left (two entries or fewer), back leaves the
        // screen. Deeper, it pops the top: root, A, B becomes root, A and reloads A.
        if (EmptyUtils.isEmpty(groupStack)) return;
        if (groupStack.size() <= 2) {
            navigationBack();
        } else {
            groupStack.remove(groupStack.size() - 1);
            if (null != crumbsAdapter) {
                crumbsAdapter.setNewData(groupStack);
                binding.rvCrumbs.scrollToPosition(groupStack.size() - 1);
            }
            VpnGroup group = groupStack.get(groupStack.size() - 1);
            binding.titleBar.titleText.setText(group.getName());
            reloadGroup(group);
            if (null != exitAnimator) exitAnimator.start();

        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.ui_multi_group;
    }

    @Override
    public void initListener() {
        groupAdapter.setOnItemClickListener(this::enterSubGroup);
        crumbsAdapter.setOnItemClickListener(this::onCrumbClick);
        memberAdapter.setOnItemClickListener(this::onMemberClick);
        binding.viewSearchBg.setOnClickListener(this::openMemberList);
    }

    @Override
    public void initView(View view) {
        // Paired with the removal in onDestroy.
        ObserverManager.registerObserver("MULTIGROUP_UI_CHANGE_KEY", multiGroupChangeCallback);
        binding = SearchHeaderBinding.bind(view);
        // The back button's top margin is set to the status bar height so it sits below the status
        // bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.titleBar.backImage.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleBar.backImage.setLayoutParams(params);
        binding.titleBar.backImage.requestLayout();
        binding.titleBar.backImage.setOnClickListener(this::onBackClick);
        groupStack = new ArrayList<>();
        // Synthetic root crumb: named after the user's network, id 0, not one of the passed-in
        // groups.
        VpnGroup root = new VpnGroup();
        root.setName(UserInfoController.getInstance().getUserInfo().getNetworkName());
        root.setId(0);
        groupStack.add(root);
        Bundle bundle = getArguments();
        // The lists, adapters, listeners, animators and group-change observer are set up only when
        // arguments exist. Without arguments the adapters stay null and no item or search clicks
        // are wired.
        if (null != bundle) {
            currentGroup = bundle.getParcelable("VPN_GROUP");
            // Stays -1 when no VPN_GROUP argument is given, so loadGroupData then keeps only
            // entries whose parent or group id is -1.
            int groupId = -1;
            if (null != currentGroup) {
                String groupName = currentGroup.getName();
                groupStack.add(currentGroup);
                if (!TextUtils.isEmpty(groupName))
                    binding.titleBar.titleText.setText(groupName);
                groupId = currentGroup.getId();
            }
            allMembers = bundle.getParcelableArrayList("TELVIRIO_LIST");
            allGroups = bundle.getParcelableArrayList("TELVIRIO_GROUP");
            // Runs before the adapters are built so that subGroups and memberList exist to be
            // handed to them.
            loadGroupData(groupId);
            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(mActivity);
            DelegateAdapter concatAdapter = new DelegateAdapter(layoutManager, false);
            memberAdapter = new TelviRioAdapter(mActivity, memberList, new LinearLayoutHelper()); // 成员列表
            groupAdapter = new VpnGroupAdapter(mActivity, subGroups, new LinearLayoutHelper()); // 组列表
            // Groups are added before members, so subgroups appear above members in the combined
            // list.
            adapters.add(groupAdapter);
            adapters.add(memberAdapter);
            concatAdapter.setAdapters(adapters);
            binding.rvMultistage.setLayoutManager(layoutManager);
            binding.rvMultistage.setAdapter(concatAdapter);
            crumbsAdapter = new CrumbsAdapter(R.layout.item_multi_crumbs, groupStack);
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            binding.rvCrumbs.setEnabled(false);
            crumbsAdapter.setSuffix(title);
            binding.rvCrumbs.setLayoutManager(manager);
            binding.rvCrumbs.setAdapter(crumbsAdapter);
            initListener();
            int duration = 300;
            // Both animators move the whole fragment view over 300 ms from one screen width away
            // back to 0. Entering starts from the right; going up starts from the left.
            enterAnimator = ObjectAnimator.ofFloat(mView, "translationX", DisplayUtils.getScreenWidth(mActivity), 0).setDuration(duration);
            exitAnimator = ObjectAnimator.ofFloat(mView, "translationX", -DisplayUtils.getScreenWidth(mActivity), 0).setDuration(duration);
            // Each animator clears the view's animations when it finishes.
            enterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    UIUtils.clearAnimations(mView);
                }
            });
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    UIUtils.clearAnimations(mView);
                }
            });
            ObserverManager.registerObserver("VPN_GROUP_CHANGE", groupChangeCallback);
        }
    }

    /**
     * Shows objects[0], cast to String, as a toast only while the fragment is resumed, then leaves
     * the screen in every case.
     */
    private ObserCallback groupChangeCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            LogUtils.i(BaseFragment.TAG, "pingReqData : vpn网络组发生变化");
            if (isResumed()) {
                showToast((String) objects[0]);
            }
            navigationBack();
        }
    };

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, -1, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers are removed here; the group-change one is removed even if initView never
        // registered it.
        ObserverManager.unregisterObserver("VPN_GROUP_CHANGE", groupChangeCallback);
        UIUtils.clearAnimations(mView);
        ObserverManager.unregisterObserver("MULTIGROUP_UI_CHANGE_KEY", multiGroupChangeCallback);
    }

    /**
     * Observer registered under MULTIGROUP_UI_CHANGE_KEY; it forwards to onMainEvent.
     */
    private ObserCallback multiGroupChangeCallback = this::onMainEvent;

    /**
     * No argument means the VPN was disconnected; otherwise objects[0] is the new member list.
     */
    public void onMainEvent(Object... objects) {
        if (objects.length == 0) {
            navigationBack();
        } else {
            // An empty incoming list is ignored. Nothing is replaced either when allMembers is
            // empty.
            ArrayList<TelviRio> members = (ArrayList<TelviRio>) objects[0];
            if (EmptyUtils.isEmpty(members)) return;
            if (!EmptyUtils.isEmpty(allMembers)) {
                // The incoming members are copied before allMembers is cleared, so the data
                // survives even if both names refer to the same list. The level at the top of the
                // crumb path is then rebuilt.
                ArrayList<TelviRio> list = new ArrayList<>();
                list.addAll(members);
                allMembers.clear();
                allMembers.addAll(list);
                if (!EmptyUtils.isEmpty(groupStack)) {
                    VpnGroup group = groupStack.get(groupStack.size() - 1);
                    reloadGroup(group);
                }
            }
        }
    }
}
