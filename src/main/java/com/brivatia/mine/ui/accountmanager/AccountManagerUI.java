/*
 * Shows the saved accounts in a list and lets the user add one, switch to one or delete one.
 * initView builds the list from two delegate adapters over one VirtualLayoutManager, and onResume
 * fills it through loadAccounts from UserInfoController. Row taps go to switchAccount, which asks
 * for confirmation while the VPN is connected. Right-side taps go to deleteAccount, which removes
 * the account from two local stores and through UserInfoController. The accountList field is
 * shared by the click handlers and the adapter and is replaced on each reload, so a tapped
 * position is read against the latest loaded list.
 */
package com.brivatia.mine.ui.accountmanager;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.bean.UserInfo;
import com.brivatia.appcommon.database.local.LocalDateBase;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.recyleview.vlayout.DelegateAdapter;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.VpnNetworkHelper;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnuserinfo.database.UserInfoDataDao;

import app.mine.adapter.AccountBottomAdapter;
import app.mine.adapter.AccountManagerAdapter;
import app.databinding.AccountListBinding;
import app.session.ResultCallback;
import app.session.UserInfo2;
import app.session.UserInfoController;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 账号管理
 */
@Route(destinationText = "mine_module_account_manager_fragment")
public class AccountManagerUI extends BaseEntFragment {
    /**
     * Replaced in initView and again by each loadAccounts result. onAccountItemClicked indexes
     * into it, so it has to match what the adapter is showing.
     */
    public List<UserInfo2> accountList = new ArrayList<>();

    public AccountListBinding binding;
    /**
     * VPN id of the user that UserInfoController reports when initView runs; switchAccount
     * compares against it so that tapping the current account does nothing.
     */
    public String currentAccount;
    public Disposable disposable;
    public AccountManagerAdapter accountAdapter;


    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_account_manager;
    }

    @Override
    public void initView(View view) {
        currentAccount = UserInfoController.getInstance().getUserInfo().getVpnId();
        binding = AccountListBinding.bind(view);
        // Pushes the back button down by the status bar height so it is not drawn under the status
        // bar.
        ConstraintLayout.LayoutParams imgBackLP = (ConstraintLayout.LayoutParams) binding.imgBack.getLayoutParams();
        imgBackLP.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.imgBack.setLayoutParams(imgBackLP);
        binding.imgBack.requestLayout();
        binding.imgBack.setOnClickListener(v -> onBackPressed());
        binding.imgAdd.setOnClickListener(v -> onAddAccountClicked(v));
        // The RecyclerView shows two sections in this order: the account rows in a linear layout,
        // then a single bottom item (count 1) from AccountBottomAdapter.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mActivity);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        accountList = new LinkedList<>();
        accountAdapter = new AccountManagerAdapter(mActivity, accountList, new LinearLayoutHelper());
        adapters.add(accountAdapter);
        binding.rvAccounts.setLayoutManager(virtualLayoutManager);
        SingleLayoutHelper accountBottomHelper = new SingleLayoutHelper();
        AccountBottomAdapter accountBottomAdapter = new AccountBottomAdapter(mActivity, 1, accountBottomHelper);
        adapters.add(accountBottomAdapter);
        delegateAdapter.setAdapters(adapters);
        binding.rvAccounts.setAdapter(delegateAdapter);
        binding.rvAccounts.setItemAnimator(new DefaultItemAnimator());
        // A row tap switches to that account; the right-side action on a row deletes it.
        accountAdapter.setOnItemClickListener(this::onAccountItemClicked);
        accountAdapter.setOnItemRightClickListener(this::deleteAccount);
    }

    private void onAddAccountClicked(View view) {
        SensorDataAnalytics.trackEvent("我的", "设置_我的帐号_添加账号");
        Router.getInstance().build("mine_module_add_account_fragment").navigation(getNavController());
    }

    /**
     * The position is used directly as an index into accountList as last set by loadAccounts.
     */
    private void onAccountItemClicked(int position) {
        switchAccount(accountList.get(position));
    }

    public final void loginWithAccount(UserInfo2 userInfo) {
        LoginUtils.setCallbackAndLogin(this, userInfo);
    }

    /**
     * Returns at once when the tapped account has the same non-null VPN id as currentAccount. If
     * the VPN is connected, a two-button dialog is shown, and only the OK button closes the VPN
     * service and then logs in, so the running tunnel is stopped before the new login. Cancelling
     * changes nothing. When the VPN is not connected it logs in directly.
     */
    public final void switchAccount(UserInfo2 userInfo) {
        if (userInfo.getVpnId() != null && userInfo.getVpnId().equals(currentAccount)) {
            return;
        }
        SensorDataAnalytics.trackEvent("我的", "设置_我的帐号_切换");
        if (VpnNetworkHelper.isVpnConnected(mActivity)) {
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.mine_module_is_switch_account),
                    getString(R.string.mine_module_switch_account_disconnect, userInfo.getVpnId()),
                    getString(R.string.dialog_desc_cancel),
                    getString(R.string.dialog_desc_sure),
                    v -> {
                        if (v.getId() == R.id.tv_ok) {
                            VPNManager.getInstance().closeVpnService(mActivity);
                            loginWithAccount(userInfo);
                        }
                    });
        } else {
            loginWithAccount(userInfo);
        }
    }

    public final void deleteAccount(final UserInfo2 userInfo) {
        SensorDataAnalytics.trackEvent("我的", "设置_我的帐号_删除");
        // The store deletions run inside the map step of a one-item Flowable, and the true value
        // only carries the chain. The LocalDateBase row is found by comparing its account with the
        // VPN id and is deleted only if a match exists. The UserInfoDataDao delete runs in either
        // case.
        disposable = Flowable.just(true).map((t) -> {
            UserInfo info = null;
            List<UserInfo> userInfos = LocalDateBase.getInstance(null).userInfoDao().getAll();
            for (UserInfo u : userInfos) {
                if (u.getAccount().equals(userInfo.getVpnId())) {
                    info = u;
                    break;
                }
            }
            if (info != null) {
                LocalDateBase.getInstance(mActivity).userInfoDao().delete(info);
            }
            UserInfoDataDao.getInstance(null).getUserInfoDao().delete(userInfo);
            return t;
        }).compose(SubscribeUtils.switchMain()).subscribe(aBoolean -> {
        }, e -> {
            LogUtils.e(BaseFragment.TAG, e.getMessage());
        });
        // Added to the fragment's disposables so this subscription is kept with the fragment's
        // others.
        getDisposables().add(disposable);
        // On success the account is removed from the list and the adapter is redrawn. If it was
        // the current login (currentLogin 1), the flag is set to 0 and openLoginPage clears the
        // token.
        UserInfoController.getInstance().updateUserInfo(userInfo, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (!EmptyUtils.isEmpty(accountList)) {
                    accountList.remove(userInfo);
                }
                if (accountAdapter != null) {
                    accountAdapter.replaceItems(accountList);
                }
                if (userInfo.getCurrentLogin() == 1) {
                    userInfo.setCurrentLogin(0);
                    openLoginPage();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(BaseFragment.TAG, throwable.getMessage());
            }
        });
    }

    public final void openLoginPage() {
        LoginUtils.logoutClearToken(this);
    }

    /**
     * Fetches every saved account and swaps the result in as the new list. A failure is only
     * logged, and the old list stays.
     */
    public final void loadAccounts() {
        UserInfoController.getInstance().getAllUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                accountList = (List<UserInfo2>) result;
                accountAdapter.replaceItems(accountList);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(BaseFragment.TAG, throwable.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list when the user comes back, for example from
        // the add-account page.
        loadAccounts();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Colours the status bar white with no alpha after the base class has set it up.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

}
