/*
 * Shows network resources in a two-column grid and acts on a tapped item according to its scheme.
 * The list is first filled from the fragment arguments, then replaced when NetResourceViewModel
 * sets loaded data on its live data. SMB items start a connection through SMBManager. The result
 * comes back as a broadcast on the SMB_DATA_QUERY_BROADCAST key, and smbObserver turns it into
 * navigation to the share root, a credential prompt, a toast or a timeout dialog. selectedBean and
 * sambaBean carry the item and the connection details between the tap, the broadcast and any
 * retry.
 */
package com.brivatia.resource.ui.netresource;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.NetResourceAdapter;
import com.brivatia.resource.bean.NetResourceBean;
import com.brivatia.smblib.SMBManager;

import app.binding.ListBaseBinding;
import app.ui.decor.OffsetDecoration;
import app.dialog2.SmbDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络资源页面
 */
@Route(destinationText = "resource_module_net_resource_fragment")
public class NetResourceUI extends BaseEntMvvmFragment<ListBaseBinding, NetResourceViewModel> {


    /**
     * Built in initView; updateList swaps its data for the view model result.
     */
    public NetResourceAdapter adapter;
    /**
     * The item last tapped. onCredentialConfirm writes new credentials onto it and reconnects with
     * it. It is the object held in the adapter's list, so the credentials stay on that list item.
     */
    public NetResourceBean selectedBean;
    /**
     * Built by connectSmb from the tapped item. Once the connection reports success, it is passed
     * as a parcelable to the share root screen.
     */
    public SambaBean sambaBean;

    @Override
    public void initView(View contentView) {

        //适配状态栏
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.toolbarBinding.backIcon.getLayoutParams();
        // Pushes the back icon below the status bar so the toolbar is not drawn under it.
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.toolbarBinding.backIcon.setLayoutParams(params);
        mBinding.toolbarBinding.backIcon.requestLayout();

        List<NetResourceBean> data = new ArrayList<>();
        // Without arguments the grid starts empty, and only the view model result fills it.
        if (getArguments() != null) {
            data = getArguments().getParcelableArrayList("NET_WORK_RESOURCE_KEY");
        }
        //标题
        mBinding.toolbarBinding.titleText.setText(R.string.resource_module_new_resource_page_title);
        //返回
        mBinding.toolbarBinding.backIcon.setOnClickListener(this::onBackClick);

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);

        adapter = new NetResourceAdapter(data, 5);
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        mBinding.recyclerView.addItemDecoration(new OffsetDecoration(12, mActivity));

        // Starts loading; updateList refreshes the grid when the view model sets the list on its
        // live data.
        mViewModel.requestResources();

        mViewModel.getResourceLiveData().observe(this, this::updateList);
    }

    @Override
    public Class<NetResourceViewModel> onBindViewModel() {
        return NetResourceViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registers how to build NetResourceViewModel with a NetResourceModel before the factory
        // is handed back.
        factory.register(NetResourceViewModel.class, NetResourceModel.class);
        return factory;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_net_resource;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is only registered between onResume and onStop, so an SMB result broadcast
        // after onStop is not delivered to this page.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", smbObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", smbObserver);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 点击列表各个item
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean's scheme must be non-null, since every branch lowercases it. The comparison is
        // case-insensitive, so both "SMB" and "smb" connect.
        NetResourceBean bean = (NetResourceBean) adapter.getData().get(position);
        selectedBean = bean;
        //samba
        if (bean.getScheme().toLowerCase().equals("smb")) {
            connectSmb(bean);
        } else if (bean.getScheme().toLowerCase().equals("tcp") || bean.getScheme().toLowerCase().equals("udp")) {
            //复制
            String url = bean.getScheme() + "://" + bean.getIp() + ":" + bean.getPort() + bean.getUri();
            UIUtils.copyMessage2Clipboard(mActivity, url);
            showToast(R.string.resource_module_home_page_tcp_udp_copy);
        } else {
            //其他
            String url;
            if (bean.getPort() != 0) {
                url = bean.getScheme() + "://" + bean.getIp() + ":" + bean.getPort() + bean.getUri();
            } else {
                url = bean.getScheme() + "://" + bean.getIp() + bean.getUri();
            }
            // Any scheme starting with "ftp" opens in the in-app web view; every other scheme that
            // reaches here goes to an external opener.
            if (bean.getScheme().toLowerCase().startsWith("ftp")) {
                WebViewUtils.navigateToWebView(url, mView);
            } else {
                WebViewUtils.openExternalUrl(url, mActivity);
            }
        }
    }

    private void updateList(List<NetResourceBean> beans) {
        adapter.setNewData(beans);
    }

    public final void connectSmb(NetResourceBean bean) {
        // The loading view stays up until smbObserver receives an SMB broadcast, which hides it
        // before anything else.
        showInitLoadView(true);
        // A fresh SambaBean is built for each attempt, so a retry with new credentials replaces
        // the one later sent to the share root.
        sambaBean = new SambaBean();
        sambaBean.setHost(bean.getIp());
        sambaBean.setUserName(bean.getSambaUserName());
        sambaBean.setPassword(bean.getSambaPass());
        sambaBean.setRemark(bean.getName());
        SMBManager.getInstance().startConnect(bean.getIp(), bean.getSambaUserName(), bean.getSambaPass());
    }

    public ObserCallback smbObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            showInitLoadView(false);
            // The first broadcast argument must be a String state; an empty state only hides the
            // loading view.
            String state = (String) args[0];
            if (!TextUtils.isEmpty(state)) {
                //获取samba列表
                if (state.equals("SMB_DATA_QUERY_REFRESH")) {
                    //跳转打开--》samba根目录
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_smab", sambaBean);
                    Router.getInstance().build("resource_module_samba_root_fragment").
                            with(bundle).navigation(getNavController());
                } else {
                    // A failure state that comes with no message is treated as a timeout.
                    if (args.length == 1) {
                        showTimeoutDialog();
                    } else {
                        String msg = (String) args[1];
                        // The error text is matched exactly. A bad-credentials failure prompts for
                        // new credentials and reconnects on confirm. Access denied only shows a
                        // toast. Any other message falls back to the timeout dialog.
                        if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                            showToast(R.string.resource_module_input_correct_username_or_password);
                            showCredentialDialog();
                        } else if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showToast(R.string.resource_module_no_file_permission);
                        } else {
                            showTimeoutDialog();
                        }
                    }

                }

            }
        }
    };

    /**
     * 点击确定连接smb
     */
    private void onCredentialConfirm(View view) {
        // Only the confirm button reconnects; the dialog passes the entered user name and password
        // as tags on that view.
        if (view.getId() == R.id.tv_ok) {
            String user = (String) view.getTag(R.id.samba_user_name_id);
            String pass = (String) view.getTag(R.id.samba_pass_id);
            selectedBean.setSambaUserName(user);
            selectedBean.setSambaPass(pass);
            connectSmb(selectedBean);
        }
    }

    public final void showCredentialDialog() {
        SmbDialogs.showSambaParamsDialog(mActivity, this::onCredentialConfirm);
    }

    public final void showTimeoutDialog() {
        // Debug mode shows a single acknowledge button. Otherwise a second button leads to the
        // help page through onTimeoutSolutionClick.
        if (AppInstance.getInstance().isDebugMode()) {
            DialogUtils.showSingleDialog(mActivity, getString(R.string.g_dialog_title),
                    getString(R.string.resource_module_visit_timeout_issue),
                    getString(R.string.dialog_desc_sure), null);
        } else {
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.g_dialog_title),
                    getString(R.string.resource_module_visit_timeout_issue),
                    getString(R.string.dialog_desc_cancel),
                    getString(R.string.resource_module_check_solution), this::onTimeoutSolutionClick);
        }
    }

    /**
     * 查看常见问题（samba连接超时）
     */
    private void onTimeoutSolutionClick(View v) {
        // Only the confirm button of the timeout dialog opens the help page.
        if (v.getId() == R.id.tv_ok) {
            WebViewUtils.navigateToWebView("smb_issue", mView);
        }
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, 0xffffffff, 0);
    }
}
