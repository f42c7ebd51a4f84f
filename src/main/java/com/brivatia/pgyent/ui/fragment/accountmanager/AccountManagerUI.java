/*
 * Lists the locally stored login accounts, lets the user switch to one or delete one, and opens
 * the add-account screen. initView builds the list from an AccountAdapter followed by a one-item
 * SingleItemAdapter. Every onResume reloads the accounts from the local user database and marks
 * the one matching the stored login account. Tapping an account goes through selectAccount, which
 * asks for confirmation only when VpnNetworkHelper.isWorked is true, and then calls switchAccount
 * to stop running services and show the loading screen. Deleting removes the database row, updates
 * the shared userList and logs out if the deleted row was the checked one.
 */
package com.brivatia.pgyent.ui.fragment.accountmanager;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.vpn.enterprise.adapter.AccountAdapter;
import app.vpn.enterprise.adapter.SingleItemAdapter;
import app.vpn.enterprise.databinding.FragmentAccountManagerBinding;
import app.vpn.enterprise.dialog.DialogUtils;
import app.vpn.enterprise.widget.recycler.CompositeAdapter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.bean.UserInfo;
import com.brivatia.pgyent.database.local.LocalDateBase;
import com.brivatia.pgyent.ui.fragment.resource.NewResourceUI;
import com.brivatia.pgyent.utils.LoginUtils;
import com.brivatia.pgyent.utils.MQTTActionImpl;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.VpnNetworkHelper;
import com.brivatia.smblib.SMBManager;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;

import d.b.a.a.l.h_2;

import e.a.d_2;
import e.a.j_2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录管理UI
 */
public class AccountManagerUI extends BaseEntFragment {

    /**
     * Read once in initView from the LOGIN_BY_ACCOUNT_VALUE preference and compared with equals
     * against each account, both to mark the current login and to skip switching to it.
     */
    public String loginAccount;
    /**
     * Holds the most recent delete or reload subscription; each one is also added to
     * getDisposables().
     */
    public Disposable disposable;
    public AccountAdapter adapter;
    /**
     * Shared with the adapter and replaced as a whole by reloadAccounts; onItemClick indexes into
     * it, so its order must match what was last given to adapter.setData.
     */
    public List<UserInfo> userList = new ArrayList<>();
    public FragmentAccountManagerBinding binding;

    @Override
    public int onBindLayout() {
        return 2131427422;
    }

    @Override
    public void initView(View view) {
        loginAccount = SPUtils.getString("LOGIN_BY_ACCOUNT_VALUE", "");
        binding = FragmentAccountManagerBinding.bind(view);
        // Pushes the back button down by the status bar height so it is not drawn underneath it;
        // the cast requires the button's parent to be a ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.back.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.back.setLayoutParams(layoutParams);
        binding.back.requestLayout();
        binding.back.setOnClickListener(this::onBackClick);
        binding.addAccount.setOnClickListener(this::onAddAccountClick);
        // The composite adapter shows the account adapter's rows first and then the one-item
        // SingleItemAdapter, in the order they are added here.
        List<CompositeAdapter.SubAdapter> adapters = new LinkedList<>();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mActivity);
        CompositeAdapter delegateAdapter = new CompositeAdapter(virtualLayoutManager, false);
        // Starts empty; the real rows arrive from reloadAccounts when the fragment resumes.
        userList = new LinkedList<>();
        adapters.add(adapter = new AccountAdapter(mActivity, userList, new h_2()));
        binding.recyclerView.setLayoutManager(virtualLayoutManager);

        SingleItemAdapter emptyAdapter = new SingleItemAdapter(mActivity, 1, new d.b.a.a.l.j_2());
        adapters.add(emptyAdapter);
        delegateAdapter.setAdapters(adapters);

        binding.recyclerView.setAdapter(delegateAdapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemRightClickListener(this::deleteAccount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in initView also picks up accounts inserted by the
        // add-account screen after the user comes back.
        reloadAccounts();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onAddAccountClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "设置_我的帐号_添加");
        navigation(R.id.action_fragment_accountManager_to_addAccount);
    }

    private void onItemClick(int position) {
        selectAccount(userList.get(position));
    }

    public final void selectAccount(UserInfo userInfo) {
        // Tapping the account that is already logged in does nothing; an account with a null name
        // is never treated as the current one.
        if (userInfo.getAccount() != null && userInfo.getAccount().equals(loginAccount)) {
            return;
        }
        SensorDataAnalytics.sendSensorEvent("我的", "设置_我的帐号_切换");
        // When the VPN is reported as working, the switch waits for the confirm dialog; otherwise
        // it happens at once.
        if (VpnNetworkHelper.isWorked(mActivity)) {
            DialogUtils.showConfirmDialog(mActivity, getString(2131755447), getString(2131755956, userInfo.getAccount()), getString(2131755231), getString(2131755237), v -> {
                onSwitchConfirmClick(userInfo, v);
            });
        } else {
            switchAccount(userInfo);
        }
    }

    public final void deleteAccount(UserInfo userInfo) {
        SensorDataAnalytics.sendSensorEvent("我的", "设置_我的帐号_删除");
        // The first lambda deletes the row, drops it from userList and returns whether the deleted
        // user was the checked (current) one. The second refreshes the adapter and logs out in
        // that case. Errors are only logged.
        disposable = d_2.m(true)
                .n(aBoolean -> {
                    LocalDateBase.getInstance(mActivity).userInfoDao().delete(userInfo);
                    if (!EmptyUtils.isEmpty(userList)) {
                        userList.remove(userInfo);
                    }
                    return userInfo.isChecked();
                })
                .c(SubscribeUtils.switchMain())
                .w(aBoolean -> {
                    if (adapter != null) {
                        adapter.setData(userList);
                    }
                    if (aBoolean) {
                        logout();
                    }
                }, e1 -> LogUtils.e(BaseFragment.TAG, e1.getMessage()));
        getDisposables().b(disposable);
    }

    public final void switchAccount(UserInfo userInfo) {
        // Stops SMB tasks and the MQTT connection, clears the WeChat and auto-login flags and
        // wipes VPN groups before handing the chosen user over through the static
        // LoginUtils.changeUserInfo and showing the loading fragment.
        SMBManager.getInstance().stopAllTask();
        NewResourceUI.needReconnect = true;
        MQTTActionImpl.getInstance().stopMqttConnect();

        SPUtils.putBoolean("WECHAT_LOGIN", false);
        SPUtils.putBoolean("intent_setting_auto_login", false);
        clearLocalVpnData();
        LoginUtils.changeUserInfo = userInfo;
        SensorDataAnalytics.unRegisterCommonProperty();
        navigation2Fragment(R.id.fragment_loadingAccount, false);
    }

    private void onSwitchConfirmClick(UserInfo userInfo, View v) {
        // Only the positive button switches, and it closes the VPN service first; any other button
        // just records the cancel event.
        if (v.getId() == R.id.dialog_positive) {
            SensorDataAnalytics.sendSensorEvent("我的", "我的帐号_切换_确定");
            VPNManager.getInstance().closeVpnService();
            switchAccount(userInfo);
        } else {
            SensorDataAnalytics.sendSensorEvent("我的", "我的帐号_切换_取消");
        }
    }

    public final void clearLocalVpnData() {
        // Deletes every stored VPN group; the emitted value is ignored and no error callback is
        // given here.
        Disposable disposable = j_2.I(1).J(integer -> {
            VpnBeanDataBase.getInstance(null).getVpnGroupDao().deleteAll();
            return integer;
        }).h(SubscribeUtils.switchSchedulers())
                .Y(integer -> {
                });
        getDisposables().b(disposable);
    }

    public final void logout() {
        LoginUtils.doLogout(AccountManagerUI.this);
    }

    public final void reloadAccounts() {
        // Queries all stored users and sets checked on the first whose account equals
        // loginAccount, so later duplicates stay unchecked. It then hands that list to the
        // adapter; errors are only logged.
        disposable = d_2.m(true)
                .n(aBoolean -> {
                    userList = LocalDateBase.getInstance(mActivity).userInfoDao().getAll();
                    if (!EmptyUtils.isEmpty(userList)) {
                        for (int i = 0; i < userList.size(); i++) {
                            UserInfo user = userList.get(i);
                            String account = user.getAccount();
                            if (account != null && account.equals(loginAccount)) {
                                user.setChecked(true);
                                break;
                            }
                        }
                    }
                    return userList;
                })
                .c(SubscribeUtils.switchMain())
                .w(userInfos -> {
                    adapter.setData(userInfos);
                }, e1 -> LogUtils.e(BaseFragment.TAG, e1.getMessage()));
        getDisposables().b(disposable);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
