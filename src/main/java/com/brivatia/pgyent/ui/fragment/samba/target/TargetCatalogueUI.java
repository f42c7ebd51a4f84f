package com.brivatia.pgyent.ui.fragment.samba.target;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.SmbFileAdapter;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.bean.SambaFileItemBean;
import com.brivatia.pgyent.ui.fragment.samba.detail.SambaDetailUI;
import com.brivatia.pgyent.utils.DataUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import app.common.ui.databinding.FragmentTargetCatalogueBinding;
import app.common.ui.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TargetCatalogueUI extends BaseEntFragment {
    public SmbFileAdapter adapter;
    public SambaBean sambaBean;
    /**
     * mode carries the intent of the query in flight to dataCallback (1 enter, -1 up, 0 refresh,
     * 10 idle); operationMode comes from the arguments, and the code's own comments mark 0 as move
     * and 1 as copy.
     */
    public int mode, operationMode = 0;
    public String currentDirName;
    public List<String> pathSegments = new ArrayList<>();
    /**
     * Static, so every instance shares this one list; initView replaces it with an empty list, and
     * dataCallback pushes and pops it in step with pathSegments.
     */
    public static List<String> pathStack = new ArrayList<>();
    public FragmentTargetCatalogueBinding binding;
    /**
     * Guards connect() so that onResume, which runs on every return to the fragment, starts the
     * SMB connection only once per instance.
     */
    public boolean connectStarted = false;
    /**
     * Stays 0 until the first listing arrives, then becomes the label count (2); below that depth
     * the user is at the share root.
     */
    public int rootDepth = 0;

    /**
     * Receives every SMB query result; data[0] is the key, and on success data[1] is the file
     * list, on failure an optional error message.
     */
    public ObserCallback dataCallback = new ObserCallback() {
        @SuppressWarnings({"unchecked", "SwitchStatementWithoutDefaultBranch"})
        @Override
        public void onReceiver(Object... data) {
            if (mode == 10) return; // 10 表示当前没有待处理的查询
            // The loading view is hidden before the key is checked, so failures also clear it.
            showInitLoadView(false);
            String key = (String) data[0];
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("SMB_DATA_QUERY_REFRESH")) {
                    List<SambaFile> sambaFileList = (List<SambaFile>) data[1];
                    if (!EmptyUtils.isEmpty(sambaFileList)) {
                        List<SambaFileItemBean> sambaFileItemBeans = new ArrayList<>();
                        for (int i = 0; i < sambaFileList.size(); i++) {
                            SambaFileItemBean itemBean = new SambaFileItemBean();
                            // Every item is wrapped the same way and flagged with setRoot(true)
                            // before the list is sorted and shown.
                            itemBean.setRoot(true);
                            itemBean.setSambaFile(sambaFileList.get(i));
                            sambaFileItemBeans.add(itemBean);
                        }
                        if (adapter != null) {
                            sambaFileItemBeans = DataUtils.sortSambaFileItemData(sambaFileItemBeans);
                            adapter.setNewData(sambaFileItemBeans);
                        }
                    } else {
                        // An empty or null listing still replaces the old rows, so the adapter's
                        // empty view appears instead of the parent folder's contents.
                        adapter.setNewData(new ArrayList<>());
                    }
                    // An empty pathSegments means this is the first listing after connecting, so
                    // only the two labels are added and mode is not consulted.
                    if (pathSegments.size() == 0) {
                        String displayName = TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark();
                        pathSegments.add(getString(R.string.text_ipc));
                        pathSegments.add(displayName);
                        rootDepth = pathSegments.size();
                    } else {
                        switch (mode) {
                            case 1:
                                // Entering a folder: the name saved by enterDirectory is appended
                                // only now that the listing succeeded, and the operation bar and
                                // back arrow are revealed.
                                pathSegments.add(currentDirName);
                                pathStack.add(currentDirName);
                                if (binding.llOperate.getVisibility() != View.VISIBLE) {
                                    binding.llOperate.setVisibility(View.VISIBLE);
                                    binding.titleBar.ivBack.setVisibility(View.VISIBLE);
                                }
                                break;
                            case -1:
                                // Going up drops the last segment; on reaching rootDepth the back
                                // arrow and operation bar are hidden again, since there is no
                                // parent to return to.
                                pathSegments.remove(pathSegments.size() - 1);
                                pathStack.remove(pathStack.size() - 1);
                                if (pathSegments.size() == rootDepth) {
                                    binding.titleBar.ivBack.setVisibility(View.INVISIBLE);
                                    binding.llOperate.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                    // The title shows the deepest segment, e.g. [ipc, host, share, docs] gives
                    // "docs" as the title and a breadcrumb of all four parts joined by arrows.
                    binding.titleBar.tvTitle.setText(pathSegments.get(pathSegments.size() - 1));
                    binding.tvPath.setText(buildPathString());
                } else {
                    // A one-element payload carries no message and is reported as a network error.
                    if (data.length == 1) {
                        showToast(R.string.text_net_error);
                    } else {
                        String errorMsg = (String) data[1];
                        LogUtils.e(TAG, "queryfileList error msg = " + errorMsg);
                        // Only this exact access-denied message opens the no-authority dialog; any
                        // other message falls back to the network-error toast.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showLoadFailure();
                        } else {
                            showToast(R.string.text_net_error);
                        }
                    }
                }
            }
            // Reset on every delivery, success or failure, so a later broadcast cannot re-apply
            // the same navigation step.
            mode = 10;
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.layout_catalogue_ent_ui;
    }

    @Override
    public void initView(View rootView) {
        // The static list is reset here so a new browsing session does not inherit segments from
        // an earlier one.
        pathStack = new ArrayList<>();
        // Set when the picker opens; onCancelClick sets it back to false.
        SambaDetailUI.reloadPending = true;
        binding = FragmentTargetCatalogueBinding.bind(rootView);
        binding.titleBar.tvRight.setVisibility(View.VISIBLE);
        binding.titleBar.tvRight.setText(R.string.text_samba_cancel);
        binding.titleBar.tvRight.setTextColor(getResources().getColor(R.color.accent));
        binding.titleBar.tvRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.titleBar.tvRight.setOnClickListener(this::onCancelClick);

        int totalCount = 0;
        if (getArguments() != null) {
            sambaBean = getArguments().getParcelable(SambaDetailUI.deviceKey);
            operationMode = getArguments().getInt(SambaDetailUI.operateTypeKey);
            totalCount = getArguments().getInt(SambaDetailUI.operateNumKey);
        }
        // Without a device the back and button listeners and the list are never set up, and no
        // further setup happens.
        if (sambaBean == null) return;
        binding.titleBar.ivBack.setVisibility(View.INVISIBLE);
        binding.titleBar.ivBack.setOnClickListener(this::onBackClick);
        // E.g. operationMode 0 with 3 selected items gives the text_move_to label followed by
        // "(3)"; any other mode uses text_copy_to.
        final String title = getString(operationMode == 0 ? R.string.text_move_to : R.string.text_copy_to)
                + "(" + totalCount + ")";
        binding.tvConfirm.setText(title);
        binding.tvNewFolder.setOnClickListener(this::onNewFolderClick);
        binding.tvConfirm.setOnClickListener(this::onConfirmOperationClick);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        adapter = new SmbFileAdapter(new ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater
                .from(mActivity).inflate(R.layout.layout_empty_no_filler_view, null);
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        TextView tvSmallTip = emptyView.findViewById(R.id.tv_small_tip);
        ImageView iv = emptyView.findViewById(R.id.iv_icon);
        tvTip.setText(R.string.text_empty_folder);
        tvSmallTip.setVisibility(View.GONE);
        iv.setImageResource(R.drawable.svg_load_empty_synergy);
        // This view is what the adapter shows when a listing comes back empty.
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onBackPressed() {
        // Deeper than the share root: the query is only sent here, and the segment is removed
        // later by dataCallback when mode is -1.
        if (pathSegments.size() > rootDepth) {
            mode = -1;
            StringBuilder pathBuild = new StringBuilder();
            pathBuild.append("smb://").append(sambaBean.getHost()).append("/");
            for (int i = rootDepth; i < pathSegments.size() - 1; i++) {
                pathBuild.append(pathSegments.get(i)).append("/");
            }
            showInitLoadView(true);
            SMBManager.getInstance().queryData(pathBuild.toString());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onStop, so the callback listens only
        // while the fragment is between onResume and onStop.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", dataCallback);
        connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", dataCallback);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    public final void connect() {
        if (!connectStarted) {
            connectStarted = true;
            showInitLoadView(true);
            // The first result of this connection reaches dataCallback while pathSegments is still
            // empty, which sets up the labels and rootDepth.
            SMBManager.getInstance().startConnect(sambaBean.getHost(), sambaBean.getUserName(), sambaBean.getPassword());
        }
    }

    public final void enterDirectory(SambaFileItemBean sambaFileItemBean) {
        mode = 1;
        currentDirName = sambaFileItemBean.getSambaFile().getName();
        // Drops the last character of the listed name before it becomes a path segment, e.g.
        // "docs/" becomes "docs".
        currentDirName = currentDirName.substring(0, currentDirName.length() - 1);
        showInitLoadView(true);
        // The query uses the item's own full path; the segment in currentDirName is only committed
        // when the result arrives.
        SMBManager.getInstance().queryData(sambaFileItemBean.getSambaFile().getPath());
    }

    public final void queryCurrentDirectory() {
        // Mode 0 matches no case in dataCallback, so the listing is replaced while the path and
        // title stay as they are.
        mode = 0;
        StringBuilder pathBuild = new StringBuilder();
        pathBuild.append("smb://").append(sambaBean.getHost()).append("/");
        // Unlike onBackPressed this includes the last segment, addressing the current folder
        // itself.
        for (int i = rootDepth; i < pathSegments.size(); i++) {
            pathBuild.append(pathSegments.get(i)).append("/");
        }
        showInitLoadView(true);
        SMBManager.getInstance().queryData(pathBuild.toString());
    }

    public final String buildPathString() {
        StringBuilder nameBuilder = new StringBuilder();
        for (int i = 0; i < pathSegments.size(); i++) {
            nameBuilder.append(pathSegments.get(i));
            // No separator after the last segment, so n segments give n-1 arrows.
            if (i != pathSegments.size() - 1) {
                nameBuilder.append(getString(R.string.text_right_arrow));
            }
        }
        return nameBuilder.toString();
    }

    public final void showLoadFailure() {
        DialogUtils.showSingleButtonDialog(mActivity, getString(R.string.text_target_folder_no_authority),
                null, getString(R.string.text_confirm), null);
    }

    public final void confirmOperation() {
        // At the share root no writability check is made; confirmation goes straight back.
        if (pathSegments.size() == rootDepth) {
            SambaDetailUI.operatePending = true;
            navigationBack();
        } else {
            StringBuilder smbFilePath = new StringBuilder();
            smbFilePath.append("smb://").append(sambaBean.getHost()).append("/");
            for (int i = rootDepth; i < pathSegments.size(); i++) {
                smbFilePath.append(pathSegments.get(i)).append("/");
            }
            // The check runs against the current folder URL, and the pending flag is set only on
            // success, so a denied folder keeps the user on this screen.
            SMBManager.getInstance().checkSmbFileWritable(smbFilePath.toString(), new ISMBOperateCallback() {
                @Override
                public void onOperateFailure(String msg) {
                    DialogUtils.showSingleButtonDialog(mActivity, getString(R.string.text_target_folder_no_authority),
                            null, getString(R.string.text_confirm), v -> {
                            });
                }

                @Override
                public void onOperateSuccess() {
                    SambaDetailUI.operatePending = true;
                    navigationBack();
                }
            });
        }
    }

    private void onCancelClick(View view) {
        // Each button sends a move or copy variant of the analytics event according to
        // operationMode; any other value sends none.
        if (operationMode == 0) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_移动_取消");
        } else if (operationMode == 1) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_复制_取消");
        }
        // Cleared only on cancel, undoing the true set in initView.
        SambaDetailUI.reloadPending = false;
        navigationBack();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onNewFolderClick(View view) {
        if (operationMode == 0) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_移动_新建文件夹");
        } else if (operationMode == 1) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_复制_新建文件夹");
        }
        DialogUtils.showEditDialog(mActivity, getString(R.string.text_create_new_folder),
                null, getString(R.string.text_cancel),
                getString(R.string.text_confirm), false, this::onNewFolderConfirm);
    }

    private void onNewFolderConfirm(View view) {
        if (view.getId() == R.id.tv_positive_button) {
            // The positive button carries the typed name as its view tag; any other button id
            // takes the cancel branch below.
            final String folderName = (String) view.getTag();
            if (TextUtils.isEmpty(folderName)) {
                showToast(R.string.text_file_not_empty);
                return;
            }

            // The analytics event is sent after the empty-name check but before the trailing-dot
            // check, so a name like "a." is still counted.
            if (operationMode == 0) { // 移动
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_移动_新建文件夹_确定");
            } else if (operationMode == 1) { // 复制
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_复制_新建文件夹_确定");
            }

            // Names ending in a dot are refused before any request is made.
            if (folderName.endsWith(".")) {
                showToast(R.string.text_cannot_end_with_point);
                return;
            }
            StringBuilder pathBuild = new StringBuilder();
            pathBuild.append("smb://").append(sambaBean.getHost()).append("/");
            for (int i = rootDepth; i < pathSegments.size(); i++) {
                pathBuild.append(pathSegments.get(i)).append("/");
            }
            pathBuild.append(folderName);
            SMBManager.getInstance().mkNewDir(pathBuild.toString(), new ISMBOperateCallback() {
                @Override
                public void onOperateFailure(String msg) {
                    // Failure messages are matched as exact strings: access denied opens the
                    // no-authority dialog, an existing name or a failed connection each show their
                    // own toast.
                    if (msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                        showLoadFailure();
                    } else if (msg.equals("SMB_FILE_EXISTS_ERROR")) {
                        showToast(R.string.text_file_name_exist);
                    } else if (msg.equals("jcifs.smb.SmbException: Failed to connect")) {
                        showToast(R.string.text_net_error);
                    }
                }

                @Override
                public void onOperateSuccess() {
                    // On success the current folder is listed again so the new folder appears
                    // without changing the path.
                    queryCurrentDirectory();
                }
            });
        } else {
            // Reached for any button other than the positive one, so only the cancel analytics
            // event is sent.
            if (operationMode == 0) { // 移动
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_移动_新建文件夹_取消");
            } else if (operationMode == 1) { // 复制
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_复制_新建文件夹_取消");
            }
        }
    }

    private void onConfirmOperationClick(View view) {
        if (operationMode == 0) { // 移动
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_移动_移动确认");
        } else if (operationMode == 1) { // 复制
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_复制_复制确认");
        }
        confirmOperation();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's adapter field rather than the callback parameter; both refer
        // to the same list here.
        SambaFileItemBean sambaFileItemBean = (SambaFileItemBean) this.adapter.getData().get(position);
        // Only type 0 entries are opened as folders; every other type just shows the not-supported
        // toast.
        if (sambaFileItemBean.getSambaFile().getType() == 0) {
            enterDirectory(sambaFileItemBean);
        } else {
            showToast(R.string.text_not_support_operate);
        }
    }
}
