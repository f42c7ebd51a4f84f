/*
 * Shows network resources in a two-column grid and opens each one according to its scheme. SMB
 * entries start a connection, TCP and UDP addresses are copied to the clipboard, and any other
 * scheme is opened as a URL. The list first comes from the fragment arguments and is replaced when
 * the view model's live data delivers the fetched list. SMB outcomes arrive through an observer
 * that is registered under SMB_DATA_QUERY_BROADCAST from onResume until onStop. On success it
 * navigates to the shared-folder screen with sambaBean, and on a bad login it reopens a login
 * dialog whose credentials go into selectedBean before reconnecting.
 */
package com.brivatia.pgyent.ui.fragment.netresource;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import b.q.a0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.NetResourceAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.NetResourceBean;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.WebViewUtils;
import com.brivatia.smblib.SMBManager;

import app.core.common.databinding.NetResourceBinding;
import app.core.common.dialog.DialogUtils;
import app.core.common.widget.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：网络设备局部映射界面。
 */
public class NetResourceUI extends BaseEntMvvmFragment<NetResourceBinding, NetResourceViewModel> {

    public NetResourceAdapter adapter;
    /**
     * Rebuilt by each connectSmb call and read by the observer when the refresh success message
     * arrives, so it always describes the most recent connection attempt.
     */
    public SambaBean sambaBean;
    /**
     * Set on every item click, and the login dialog later writes its credentials into it, so it
     * must already point at the tapped SMB entry when showLoginDialog runs.
     */
    public NetResourceBean selectedBean;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_net_resource_layout;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void initView(View view) {
        initStatusBar();
        List<NetResourceBean> list = new ArrayList<>();
        if (getArguments() != null) {
            // If the arguments lack this key, getParcelableArrayList returns null and replaces the
            // empty default list.
            list = getArguments().getParcelableArrayList("NET_WORK_RESOURCE_KEY");
        }
        mBinding.titleBar.titleText.setText(R.string.pgy_draw_menu_resource_view);
        initListener();
        // The adapter has to exist before initData runs, because onResourcesLoaded calls
        // adapter.setNewData when the live data emits.
        initRecyclerView(list);
        initData();
    }

    @Override
    public Class<NetResourceViewModel> onBindViewModel() {
        return NetResourceViewModel.class;
    }

    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(NetResourceViewModel.class, NetResourceModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered only while the fragment is resumed, so SMB results sent after
        // onStop do not reach this screen.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", observer);
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", observer);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    // Pushes the back button below the status bar
    private void initStatusBar() {
        // The cast assumes the back button sits inside a ConstraintLayout; any other parent layout
        // would throw ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mBinding.titleBar.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backButton.setLayoutParams(layoutParams);
        mBinding.titleBar.backButton.requestLayout();
    }

    private void initListener() {
        mBinding.titleBar.backButton.setOnClickListener(this::onBackClick);
    }

    private void initRecyclerView(List<NetResourceBean> resList) {
        // GridLayoutManager extends LinearLayoutManager, so it fits the declared type while laying
        // items out in two columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new NetResourceAdapter(resList, 5);
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        mBinding.recyclerView.addItemDecoration(new ItemSpacingDecoration(12, mActivity));
    }

    private void initData() {
        mViewModel.loadResources();
        // The fragment is the lifecycle owner, so updates reach onResourcesLoaded only while it is
        // active.
        mViewModel.getResourceLiveData().observe(this, this::onResourcesLoaded);
    }

    public ObserCallback observer = new ObserCallback() {

        @Override
        public void onReceiver(Object... data) {
            // Any broadcast clears the loading view that connectSmb showed, whatever the outcome
            // turns out to be.
            showInitLoadView(false);
            String connectSuccessCall = (String) data[0];
            // A null or empty first value leaves the screen with the loader hidden and takes no
            // further action.
            if (!TextUtils.isEmpty(connectSuccessCall)) {
                // This message marks a successful connection; the sambaBean built by connectSmb is
                // passed on to the next screen under the "key_smab" key.
                if (connectSuccessCall.equals("SMB_DATA_QUERY_REFRESH")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_smab", sambaBean);
                    navigation(R.id.action_pgy_net_resource_to_sharefolder_view, bundle);
                } else {
                    // A payload with only a status and no error text falls back to the generic
                    // error dialog.
                    if (data.length == 1) {
                        showErrorDialog();
                    } else {
                        String error = (String) data[1];
                        // The error text is matched exactly. A bad username or password shows a
                        // toast and reopens the login dialog, access denied shows only a toast,
                        // and any other text shows the error dialog.
                        if (!TextUtils.isEmpty(error) &&
                                error.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                            showToast(R.string.pgy_samab_auth_fail);
                            showLoginDialog();
                        } else if (!TextUtils.isEmpty(error) &&
                                error.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showToast(R.string.pgy_smb_authority);
                        } else {
                            showErrorDialog();
                        }
                    }
                }
            }
        }
    };

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<NetResourceBean> list = adapter.getData();
        NetResourceBean bean = list.get(position);
        selectedBean = bean;
        // The scheme is lowercased before comparing, so "SMB" and "smb" both start a connection.
        if (bean.getScheme().toLowerCase().equals("smb")) {
            connectSmb(bean);
        } else if (bean.getScheme().toLowerCase().equals("tcp") ||
                bean.getScheme().toLowerCase().equals("udp")) {
            String url = bean.getScheme() + "://" + bean.getIp() + ":" + bean.getPort() + bean.getUri();
            UIUtils.copyMessage2Clipboard(mActivity, url);
            showToast(R.string.ent_resource_copy_to_clipboard);
        } else {
            String url;
            if (bean.getPort() != 0) {
                url = bean.getScheme() + "://" + bean.getIp() + ":" + bean.getPort() + bean.getUri();
            } else {
                url = bean.getScheme() + "://" + bean.getIp() + bean.getUri();
            }
            // Schemes starting with "ftp", such as "ftps", go to redirectURLInside with the
            // fragment view, and every other scheme goes to redirect with the activity.
            if (bean.getScheme().toLowerCase().startsWith("ftp")) {
                WebViewUtils.redirectURLInside(url, mView);
            } else {
                WebViewUtils.redirect(url, mActivity);
            }
        }
    }

    private void onResourcesLoaded(List<NetResourceBean> resources) {
        adapter.setNewData(resources);
    }

    /**
     * Nothing is returned from the connection attempt; within this class the loading view shown
     * here is cleared only by the observer's onReceiver.
     */
    public final void connectSmb(NetResourceBean resourceBean) {
        showInitLoadView(true);
        sambaBean = new SambaBean();
        sambaBean.setHost(resourceBean.getIp());
        sambaBean.setUserName(resourceBean.getSambaUserName());
        sambaBean.setPassword(resourceBean.getSambaPass());
        sambaBean.setRemark(resourceBean.getName());
        // The resource's IP, Samba username and password are passed straight to the SMB
        // connection; the name is kept only as the remark in sambaBean.
        SMBManager.getInstance().startConnect(resourceBean.getIp(),
                resourceBean.getSambaUserName(),
                resourceBean.getSambaPass());
    }

    public final void showLoginDialog() {
        DialogUtils.showSmbLoginDialog(mActivity, this::onLoginConfirmClick);
    }

    private void onLoginConfirmClick(View v) {
        // Only the right button reconnects; any other click on the dialog does nothing here.
        if (v.getId() == R.id.dialog_right_button) {
            String userName = (String) v.getTag(R.id.dialog_content_view);
            String password = (String) v.getTag(R.id.dialog_bottom_view);
            // selectedBean is the same object held in the adapter's data list, so the entered
            // credentials stay on that item and are reused the next time it is tapped.
            selectedBean.setSambaUserName(userName);
            selectedBean.setSambaPass(password);
            connectSmb(selectedBean);
        }
    }

    public final void showErrorDialog() {
        DialogUtils.showConfirmDialog(mActivity, getString(R.string.dialog_server_error_title), getString(R.string.dialog_server_error_content),
                getString(R.string.dialog_know_cancel), getString(R.string.dialog_contact_support), this::onIssueLinkClick);
    }

    private void onIssueLinkClick(View v) {
        // Only the right button, labelled with dialog_contact_support, acts; the cancel button
        // does nothing here.
        if (v.getId() == R.id.dialog_right_button) {
            WebViewUtils.redirectURLInside("smb_issue", mView);
        }
    }
}
