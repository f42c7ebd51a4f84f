package com.brivatia.resource.ui.samba.target;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.bean.SambaFileItemBean;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.DataUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbFileAdapter;
import com.brivatia.resource.ui.samba.detail.SambaDetailUI;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import app.binding.BottomBarBinding;

import java.util.ArrayList;
import java.util.List;

@Route(destinationText = "resource_module_samba_target_fragment")
public class TargetCatalogueUI extends BaseEntFragment {
    private SambaBean sambaBean;

    /**
     * Read from the arguments in initView; 0 selects the move label and move analytics events, 1
     * selects the copy events, and any value other than 0 shows the copy label.
     */
    private int operateType = 0;
    /**
     * Tells queryCallback how to apply the next result: 1 pushes enteredFolderName, -1 pops the
     * last segment, 0 reloads without touching the path, and 10 drops the broadcast. It starts at
     * 0, so the first result after connecting is handled.
     */
    private int queryMode;
    private SmbFileAdapter fileAdapter;
    /**
     * Breadcrumb used for the title and tvPath; indices below rootDepth hold the address label and
     * the device display name, and later indices are folder names.
     */
    private List<String> pathSegments = new ArrayList<>();
    /**
     * Name of the folder being opened, kept until its query result arrives, so the path only grows
     * when a refresh result comes back.
     */
    private String enteredFolderName;

    /**
     * Holds only folder names below the root, pushed and popped together with pathSegments; it is
     * static, so it is reset in initView.
     */
    public static List<String> pathNames = new ArrayList<>();
    /**
     * Ensures startConnect runs once per instance even though onResume can run many times.
     */
    private boolean connectStarted = false;

    private BottomBarBinding binding;

    /**
     * Number of label entries at the head of pathSegments, set to 2 when the first result seeds
     * them; pathSegments.size() equal to it means the user is at the host root.
     */
    private int rootDepth = 0;

    /**
     * 查询文件结果回调
     */
    private ObserCallback queryCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            // Drops broadcasts that arrive after the pending request has already been handled.
            if (queryMode == 10) {
                return;
            }
            showInitLoadView(false);
            // args[0] is the action; for a refresh args[1] is the file list, and for other actions
            // args[1], if present, is the error message.
            String action = (String) args[0];
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                    List<SambaFile> sambaFileList = (List<SambaFile>) args[1];
                    if (!EmptyUtils.isEmpty(sambaFileList)) {
                        List<SambaFileItemBean> fileItemBeans = new ArrayList<>();
                        for (int i = 0; i < sambaFileList.size(); i++) {
                            SambaFileItemBean sambaFileItemBean = new SambaFileItemBean();
                            sambaFileItemBean.setRoot(true);
                            sambaFileItemBean.setSambaFile(sambaFileList.get(i));
                            fileItemBeans.add(sambaFileItemBean);
                        }
                        if (fileAdapter != null) {
                            //对数据源进行排序
                            DataUtils.sortFileItems(fileItemBeans);
                            fileAdapter.setNewData(fileItemBeans);

                        }
                    } else {
                        // An empty or null result clears the adapter so the empty view is shown.
                        List<SambaFileItemBean> data = new ArrayList<>();
                        fileAdapter.setNewData(data);
                    }
                    // The first refresh result seeds the two head labels: the address string and
                    // the remark, or the host when the remark is empty. This makes rootDepth 2.
                    if (pathSegments.size() == 0) {
                        String sambaName = TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark();
                        pathSegments.add(getString(R.string.resource_module_samba_target_address));
                        pathSegments.add(sambaName);
                        rootDepth = pathSegments.size();
                    } else {
                        // Mode 0 has no case here, so a reload after creating a folder leaves the
                        // path as it is.
                        switch (queryMode) {
                            case -1:
                                //移除最后一个下标
                                pathSegments.remove(pathSegments.size() - 1);
                                pathNames.remove(pathNames.size() - 1);
                                //如果当前路径等于host路径,则不需要显示底部栏
                                if (pathSegments.size() == rootDepth) {
                                    binding.titleLayout.backIcon.setVisibility(View.INVISIBLE);
                                    binding.bottomView.setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                pathSegments.add(enteredFolderName);
                                pathNames.add(enteredFolderName);
                                // Leaving the root for the first time reveals the back icon and
                                // bottom bar, which case -1 hides again on returning to root.
                                if (binding.bottomView.getVisibility() != View.VISIBLE) {
                                    binding.bottomView.setVisibility(View.VISIBLE);
                                    binding.titleLayout.backIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }

                    // The title shows the deepest segment, e.g. the device name at root, or "docs"
                    // after entering that folder.
                    binding.titleLayout.titleText.setText(pathSegments.get(pathSegments.size() - 1));
                    binding.tvPath.setText(buildPathText());
                } else {
                    // A non-refresh broadcast carrying only the action is treated as a timeout.
                    if (args.length == 1) {
                        //请求超时
                        showToast(R.string.resource_module_visit_timeout);
                    } else {
                        String errorMsg = (String) args[1];
                        LogUtils.e(BaseFragment.TAG, "queryfileList error msg = " + errorMsg);
                        // Only this exact exception text is treated as a permission problem; any
                        // other message falls back to the timeout toast.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showPermissionDeniedDialog();
                        } else {
                            showToast(R.string.resource_module_visit_timeout);
                        }
                    }
                }
            }
            // Reached on every path, failures included, so a failed enter or back leaves
            // pathSegments unchanged and no later broadcast is applied until a new request sets
            // queryMode.
            queryMode = 10;
        }
    };

    private void showPermissionDeniedDialog() {
        DialogUtils.showSingleDialog(mActivity,
                getString(R.string.resource_module_no_file_permission),
                null,
                getString(R.string.dialog_desc_sure),
                null

        );
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_smbfile_choose_target;
    }

    @Override
    public void initView(View rootView) {
        // Rebuilt on each view creation so names from an earlier visit do not carry over.
        pathNames = new ArrayList<>();
        // Raised while this screen is open; in the shown code only the cancel button clears it.
        SambaDetailUI.fromTargetCatalogue = true;
        binding = BottomBarBinding.bind(rootView);
        binding.titleLayout.clearText.setVisibility(View.VISIBLE);
        binding.titleLayout.clearText.setText(R.string.resource_module_samba_target_cancel);
        binding.titleLayout.clearText.setTextColor(getResources().getColor(R.color.N235FDB));
        binding.titleLayout.clearText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.titleLayout.clearText.setOnClickListener(v -> {
            //用户取消
            if (operateType == 0) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u79fb\u52a8_\u53d6\u6d88");
            } else if (operateType == 1) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u590d\u5236_\u53d6\u6d88");
            }
            SambaDetailUI.fromTargetCatalogue = false;
            navigationBack();
        });
        // Stays 0 when no arguments are passed, so the operate button then ends with "(0)".
        int operateNum = 0;
        if (getArguments() != null) {
            sambaBean = getArguments().getParcelable(SambaDetailUI.SAMBA_DEVICE_KEY);
            operateType = getArguments().getInt(SambaDetailUI.SAMBA_OPERATE_TYPE_KEY);
            operateNum = getArguments().getInt(SambaDetailUI.SAMBA_OPERATE_NUM_KEY);
        }
        // Without a device, the method stops before wiring back, create, confirm and the file
        // list.
        if (sambaBean == null) {
            return;
        }
        binding.titleLayout.backIcon.setVisibility(View.INVISIBLE);
        binding.titleLayout.backIcon.setOnClickListener(v -> onBackPressed());
        // The label is the move or copy string plus the item count; e.g. operateType 1 with 3
        // items gives the copy text followed by "(3)".
        binding.tvOperate.setText(( operateType == 0 ? getString(R.string.resource_module_samba_target_move) : getString(R.string.resource_module_samba_target_copy)) + "(" + operateNum + ")");
        binding.tvCreate.setOnClickListener(v -> {
            if (operateType == 0) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u79fb\u52a8_\u65b0\u5efa\u6587\u4ef6\u5939");
            } else if (operateType == 1) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u590d\u5236_\u65b0\u5efa\u6587\u4ef6\u5939");
            }
            // The callback receives the clicked view; tv_ok carries the typed name in its tag, and
            // any other view counts as cancel.
            DialogUtils.showInputDialog(mActivity, getString(R.string.resource_module_dialog_smbfile_operate_create_file), null, getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), false, view -> {
                if (view.getId() == R.id.tv_ok) {
                    String newFileName = (String) view.getTag();
                    if (TextUtils.isEmpty(newFileName)) {
                        showToast(R.string.dialog_smbfile_create_new_file_without_emptyname);
                        return;
                    }
                    if (operateType == 0) {
                        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u79fb\u52a8_\u65b0\u5efa\u6587\u4ef6\u5939_\u786e\u5b9a");
                    } else if (operateType == 1) {
                        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u590d\u5236_\u65b0\u5efa\u6587\u4ef6\u5939_\u786e\u5b9a");
                    }

                    // Names ending in a dot are rejected before any network call is made.
                    if (newFileName.endsWith(".")) {
                        showToast(R.string.resource_module_folder_create_fail);
                        return;
                    }
                    // The new folder URL joins the host, each segment from rootDepth on followed
                    // by "/", then one more "/" and the new name.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("smb://")
                            .append(sambaBean.getHost())
                            .append("/");
                    for (int i = rootDepth; i < pathSegments.size(); i++) {
                        stringBuilder.append(pathSegments.get(i)).append("/");
                    }
                    stringBuilder.append("/").append(newFileName);

                    // On success the current folder is re-queried in mode 0, so the new folder
                    // appears without changing the path; failure messages other than the three
                    // matched show nothing.
                    SMBManager.getInstance().mkNewDir(stringBuilder.toString(), new ISMBOperateCallback() {
                        @Override
                        public void onOperateFailure(String errorMsg) {
                            if (errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                                //没有权限的文件
                                showPermissionDeniedDialog();
                            } else if (errorMsg.equals("SMB_FILE_EXISTS_ERROR")) {
                                showToast(R.string.resource_module_folder_exist);
                            } else if (errorMsg.equals("jcifs.smb.SmbException: Failed to connect")) {
                                //目标设备不在线
                                showToast(R.string.resource_module_visit_timeout);
                            }
                        }

                        @Override
                        public void onOperateSuccess() {
                            refreshFileList();
                        }
                    });
                } else {
                    if (operateType == 0) {
                        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u79fb\u52a8_\u65b0\u5efa\u6587\u4ef6\u5939_\u53d6\u6d88");
                    } else if (operateType == 1) {
                        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u590d\u5236_\u65b0\u5efa\u6587\u4ef6\u5939_\u53d6\u6d88");
                    }

                }
            });
        });
        binding.tvOperate.setOnClickListener(v -> {
            //完成选择文件夹
            if (operateType == 0) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u79fb\u52a8_\u79fb\u52a8\u786e\u8ba4");
            } else if (operateType == 1) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u590d\u5236_\u590d\u5236\u786e\u8ba4");
            }
            confirmTargetFolder();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.rvContent.setLayoutManager(layoutManager);
        fileAdapter = new SmbFileAdapter(new ArrayList<>());
        binding.rvContent.setAdapter(fileAdapter);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.resource_module_empty_view_lan, null);
        TextView tv1 = emptyView.findViewById(R.id.tv_empty_line1);
        TextView tv2 = emptyView.findViewById(R.id.tv_empty_line2);
        ImageView img = emptyView.findViewById(R.id.img_empty);
        tv1.setText(R.string.resource_module_no_lan_share_device);
        tv2.setVisibility(View.GONE);
        img.setImageResource(R.drawable.resource_module_resource);
        fileAdapter.setEmptyView(emptyView);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            SambaFileItemBean itemBean = fileAdapter.getData().get(position);
            // Type 0 marks a folder; any other item cannot be a target and only shows a toast.
            if (itemBean.getSambaFile().getType() == 0) {
                enterFolder(itemBean);
            } else {
                showToast(R.string.resource_module_samba_target_no_file);
            }
        });
    }

    /**
     * 只能进入文件夹
     */
    private void enterFolder(SambaFileItemBean itemBean) {
        // The path is extended only when the result arrives (case 1 in queryCallback), not here.
        queryMode = 1;
        String fileName = itemBean.getSambaFile().getName();
        //去掉名称末尾的最后一个字符
        enteredFolderName = fileName.substring(0, fileName.length() - 1);
        // The loading view stays until queryCallback hides it.
        showInitLoadView(true);
        SMBManager.getInstance().queryData(itemBean.getSambaFile().getPath());
    }


    /**
     * 校验文件是否可以写入
     */
    private void confirmTargetFolder() {
        // At the host root no writable check is made; the pending operation is flagged and control
        // returns at once.
        if (pathSegments.size() == rootDepth) {
            SambaDetailUI.pendingOperate = true;
            navigationBack();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("smb://")
                    .append(sambaBean.getHost())
                    .append("/");
            for (int i = rootDepth; i < pathSegments.size(); i++) {
                stringBuilder.append(pathSegments.get(i)).append("/");
            }
            // Checks the current folder's URL; any failure shows the permission dialog and keeps
            // the user on this screen to choose again.
            SMBManager.getInstance().checkSmbFileWritable(stringBuilder.toString(), new ISMBOperateCallback() {
                @Override
                public void onOperateFailure(String errorMsg) {
                    //提示没有权限的文件
                    DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission),
                            null, getString(R.string.dialog_desc_sure), view -> {

                            });

                }

                @Override
                public void onOperateSuccess() {
                    //文件能写入
                    SambaDetailUI.pendingOperate = true;
                    navigationBack();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (pathSegments.size() > rootDepth) {
            queryMode = -1;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("smb://")
                    .append(sambaBean.getHost())
                    .append("/");
            for (int i = rootDepth; i < pathSegments.size() - 1; i++) {
                stringBuilder.append(pathSegments.get(i)).append("/");
            }
            showInitLoadView(true);
            SMBManager.getInstance().queryData(stringBuilder.toString());
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed in onStop, so results that arrive while the
        // fragment is stopped are not received.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
        //开始链接
        connect();
    }


    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * Joins every segment, labels included, with the separator resource between them; e.g. three
     * segments give label, separator, name, separator, folder.
     */
    private String buildPathText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pathSegments.size(); i++) {
            sb.append(pathSegments.get(i));
            if (i != pathSegments.size() - 1) {
                sb.append(getString(R.string.resource_module_samba_detail_path_separator));
            }
        }
        return sb.toString();
    }

    private void connect() {
        if (!connectStarted) {
            connectStarted = true;
            showInitLoadView(true);
            // Uses the host and credentials from the SambaBean argument; the loading view stays
            // until queryCallback hides it.
            SMBManager.getInstance().startConnect(sambaBean.getHost(), sambaBean.getUserName(), sambaBean.getPassword());
        }
    }

    private void queryCurrentFolder() {
        // Mode 0 reloads in place; unlike enter or back, it leaves pathSegments untouched.
        queryMode = 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("smb://")
                .append(sambaBean.getHost())
                .append("/");
        for (int i = rootDepth; i < pathSegments.size(); i++) {
            stringBuilder.append(pathSegments.get(i)).append("/");
        }
        showInitLoadView(true);
        SMBManager.getInstance().queryData(stringBuilder.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onResume, so the callback is never
        // registered twice.
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
    }

    /**
     * 重新创建文件后需要刷新文件列表
     */
    private void refreshFileList() {
        // In the shown code, this is called only after mkNewDir succeeds.
        queryCurrentFolder();
    }
}
