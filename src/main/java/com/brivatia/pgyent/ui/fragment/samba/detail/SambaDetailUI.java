package com.brivatia.pgyent.ui.fragment.samba.detail;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.SmbFileAdapter;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.bean.SambaFileItemBean;
import com.brivatia.pgyent.constant.TransferConstant;
import com.brivatia.pgyent.databinding.FragmentSambaDetailBinding;
import com.brivatia.pgyent.dialog.DialogUtils;
import com.brivatia.pgyent.interfaces.ICheckFilePermissionCallback;
import com.brivatia.pgyent.ui.fragment.samba.target.TargetCatalogueUI;
import com.brivatia.pgyent.utils.DataUtils;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SmbFileOperateImpl;
import com.brivatia.pgyent.utils.StorageUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import d.j.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SambaDetailUI extends BaseEntFragment {
    private static final String TAG = "SambaDetailUI";

    /**
     * Bundle keys. deviceKey and rootFileNameKey are read from this fragment's arguments in
     * initView; deviceKey, operateTypeKey and operateNumKey are written when the operate screen is
     * opened.
     */
    public static String deviceKey = "SAMBA_DEVICE_KEY";
    public static String rootFileNameKey = "ROOT_FILE_NAME_KEY";
    public static String operateTypeKey = "SAMBA_OPERATE_TYPE_KEY";
    public static String operateNumKey = "SAMBA_OPERATE_NUM_KEY";

    /**
     * Static flags, so they can be set without a reference to this fragment instance; onResume
     * acts on each one and clears it.
     */
    public static boolean reloadPending = false;
    public static boolean operatePending = false;
    /**
     * operateType and pendingFiles keep the last chosen operation so onResume can run it later
     * with the folder shown at that time as its target.
     */
    public int operateType;
    public List<SambaFile> pendingFiles;
    /**
     * Set when a reload was needed while the fragment was not resumed; onResume clears it and
     * calls loadDirectory.
     */
    public boolean reloadOnResume;
    /**
     * Kept in step with the adapter's checked flags by the row, select-all and reset handlers, and
     * cleared by resetSelection.
     */
    public final ArrayList<SambaFileItemBean> checkedItems = new ArrayList<>();
    public SambaBean sambaBean;
    public String rootFileName;
    /**
     * Full sorted listing of the current folder. A search shows a filtered copy and leaves this
     * list intact, so clearing the search can restore it. Sorting replaces it with a new list.
     */
    public List<SambaFileItemBean> fileItems = new ArrayList<>();
    public SmbFileAdapter adapter;
    public String currentFilePath;
    public View emptyView;
    /**
     * 1 means a child folder was requested, -1 the parent, 0 a reload of the same folder;
     * queryObserver sets it to 10 after handling a response.
     */
    public int queryMode;
    /**
     * Name of the folder being entered, held until its listing arrives and it can be appended to
     * pathSegments.
     */
    public String currentDirName;

    public FragmentSambaDetailBinding binding;
    public Snackbar snackbar;
    public Group selectionGroup;

    public Handler handler = new Handler();
    /**
     * Breadcrumb entries. getPathText joins all of them for display, and getCurrentPath uses only
     * those from index rootPathDepth onward.
     */
    public List<String> pathSegments = new ArrayList<>();
    /**
     * Count of leading breadcrumb entries that are not folders below the share (title, device
     * name, share name), set to 3 in initView.
     */
    public int rootPathDepth = 0;
    /**
     * Re-reads the progress state whenever a file operation broadcasts; initView also calls it
     * once with no arguments to set up the strip at start.
     */
    public ObserCallback refreshObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objs) {
            updateProgressView();
        }
    };
    /**
     * Opens a downloaded file only when its local path matches currentFilePath, the cache target
     * set by the last openFile call, so other finishing downloads only hide the loader.
     */
    public ObserCallback downloadObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objs) {
            String action = (String) objs[0];
            if (!TextUtils.isEmpty(action)) {
                // The loader is hidden on every completion, before the path check, because
                // openFile showed it while waiting.
                if (action.equals("SMB_FILE_DOWNLOAD_COMPLETE")) {
                    showInitLoadView(false);
                    if (objs.length == 2) {
                        SambaTransferBean transferBean = (SambaTransferBean) objs[1];
                        if (transferBean.getLocalPath().equals(currentFilePath)) {
                            FileUtils.startOpenSmbFile(mActivity, currentFilePath, transferBean.getFileName());
                        }
                    }
                }
            }
        }
    };
    /**
     * Handles each listing response. After a success it updates the rows and then pushes or pops
     * the breadcrumb according to queryMode.
     */
    public ObserCallback queryObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objs) {
            // With queryMode at 10 the previous response has already been handled, so later
            // broadcasts are ignored until loadDirectory, enterDirectory or onBackPressed sets a
            // new mode.
            if (queryMode == 10) return;
            showInitLoadView(false);
            String action = (String) objs[0];
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                    List<SambaFile> result = (List<SambaFile>) objs[1];
                    // The list object is refilled in place rather than replaced, so when the
                    // adapter holds this same list it sees the new rows.
                    if (fileItems.size() > 0) {
                        fileItems.clear();
                    }
                    for (SambaFile sambaFile : result) {
                        SambaFileItemBean item = new SambaFileItemBean();
                        item.setSambaFile(sambaFile);
                        fileItems.add(item);
                    }

                    if (adapter != null) {
                        // The lists are the same object when no search is active. The adapter's
                        // own list is then re-sorted and redrawn. Otherwise the adapter is showing
                        // a filtered list, so it is handed the sorted full listing.
                        if (fileItems == adapter.getData()) {
                            fileItems = DataUtils.sortSambaFileItemData(adapter.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            fileItems = DataUtils.sortSambaFileItemData(fileItems);
                            adapter.setNewData(fileItems);
                            // An active search is applied again to the new listing.
                            if (binding.etSearch.length() > 0) {
                                binding.etSearch.setText(binding.etSearch.getText().toString());
                                binding.etSearch.setSelection(binding.etSearch.length());
                            }
                        }
                        // The breadcrumb changes only here, after a successful load, so a failed
                        // navigation leaves title and path as they were. Mode 0 leaves it
                        // unchanged.
                        switch (queryMode) {
                            case 1: //获取下级目录
                                pathSegments.add(currentDirName);
                                break;
                            case -1: //获取上级目录
                                pathSegments.remove(pathSegments.size() - 1);
                                break;
                        }

                        // The title is always the last breadcrumb entry, for example "docs" for
                        // [title, nas, share, docs].
                        binding.tvTitle.setText(pathSegments.get(pathSegments.size() - 1));
                        binding.tvPath.setText(getPathText());
                    }
                } else if (objs.length == 1) {
                    showToast(R.string.network_error);
                } else {
                    String errorMsg = (String) objs[1];
                    LogUtils.e(TAG, "queryfileList error msg = " + errorMsg);
                    // An access-denied SMB error opens the permission dialog instead of the
                    // network toast.
                    if (!TextUtils.isEmpty(errorMsg) && (errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied."))) {
                        showPermissionDialog();
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            }
            // Marks this response as handled on every branch, success or error.
            queryMode = 10;
        }
    };
    /**
     * Reloads the list when a finished upload landed in the folder now shown; if the fragment is
     * not resumed, the reload waits for onResume.
     */
    public ObserCallback uploadObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objs) {
            String action = (String) objs[0];
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("SMB_FILE_UPLOAD_COMPLETE")) {
                    SambaTransferBean smbFile = (SambaTransferBean) objs[1];
                    // Only status 8 is acted on; any other status of a completed upload is
                    // ignored.
                    if (smbFile.getStatus() == 8) {
                        String targetPath = getCurrentPath() + smbFile.getFileName();
                        LogUtils.i(TAG, "targetPath = " + targetPath + " and remote path = " + smbFile.getRemotePath());
                        if (targetPath.equals(smbFile.getRemotePath())) {
                            // Reloading while not resumed would run without the query observer,
                            // which onResume registers and onStop removes, so the reload is
                            // deferred with a flag instead.
                            if (isResumed()) {
                                loadDirectory();
                            } else {
                                reloadOnResume = true;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Called from checkWritable when the current folder was checked for creating a folder; true
     * opens the name input.
     */
    private void onCreateFolderPermission(boolean agreed) {
        if (agreed) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_新建文件夹");
            showNewFolderInput();
        } else {
            DialogUtils.showTipDialog(
                    mActivity,
                    getString(R.string.permission_dismiss),
                    null,
                    getString(R.string.cancel_samba),
                    null
            );
        }
    }

    /**
     * Runs the move, copy or delete once checkWritable reports the target writable.
     */
    private void onOperatePermission(int mode, boolean agreed) {
        if (agreed) {
            operateSelected(mode);
        } else {
            showToast(R.string.permission_dismiss);
        }
    }

    /**
     * From Android 10 on, the legacy write permission is not checked and the download starts at
     * once.
     */
    private void onDownloadClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_下载");
        boolean permissionOk = BuildConfig.hasQ()
                || ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        if (permissionOk) {
            downloadSelected();
        } else {
            // The chain started here hands its c callback to onDownloadGranted and its d callback
            // to onDownloadDenied.
            b_2.b(mActivity).a().a(
                    d.j.a.j.e_2.a
            ).c(p -> onDownloadGranted(p)
            ).d(p -> onDownloadDenied(p)
            ).start();
        }
    }

    private void onMoveClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_移动");
        // Mode 0 is move; checkOperate checks writability of the first selected item for it.
        checkOperate(0);
    }

    private void onCopyClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_复制");
        // Mode 1 is copy, which checkOperate runs without a writability check.
        checkOperate(1);
    }

    /**
     * Input dialog callback. The typed folder name arrives in the view's tag, and the view id
     * tells confirm from cancel.
     */
    private void onCreateFolderConfirm(View view) {
        if (view.getId() == R.id.lin_confirm) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_新建文件夹_确认");
            String editValue = (String) view.getTag();
            if (TextUtils.isEmpty(editValue)) {
                showToast(R.string.cannot_be_empty);
            } else if (editValue.endsWith(".")) {
                showToast(R.string.invalid_folder_name);
            } else {
                String newFilePath = getCurrentPath() + editValue;
                LogUtils.i(TAG, "new file path value = " + newFilePath);
                // The failure texts are compared exactly with the SMB library's messages; a
                // successful create reloads the listing so the new folder shows.
                SMBManager.getInstance().mkNewDir(newFilePath, new ISMBOperateCallback() {
                    @Override
                    public void onOperateSuccess() {
                        LogUtils.i(TAG, "current thread = " + Thread.currentThread().getName());
                        loadDirectory();
                    }

                    @Override
                    public void onOperateFailure(String msg) {
                        if (msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showPermissionDialog();
                        } else if (msg.equals("SMB_FILE_EXISTS_ERROR")) {
                            showToast(R.string.folder_name_exist_tip);
                        } else if (msg.equals("jcifs.smb.SmbException: Failed to connect")) {
                            showToast(R.string.network_error);
                        }
                    }
                });
            }
        } else {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_新建文件夹_取消");
        }
    }

    private void onRenameClick(View view) {
        showRenameDialog();
    }

    private void onDeleteConfirm(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "选择文件_删除_确定");
        // Mode 2 is delete, started only after the confirm dialog built in showDeleteDialog is
        // accepted.
        checkOperate(2);
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    private void onUploadButtonClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传");
        DialogUtils.showUploadTypeDialog(mActivity, v -> onUploadClick(v));
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    private void onTransferListClick(View view) {
        // Opening the transfer list hides the new-task dot; resetSelection and onResume set it
        // again from the stored flag.
        binding.viewTransferDot.setVisibility(View.GONE);
        navigation(R.id.action_sambaDetail_to_smbFileTransferList);
    }

    /**
     * After selectAll, checkedItems is rebuilt from the adapter's flags so both stay in step.
     */
    private void onSelectAllClick(View view) {
        if (adapter != null) {
            adapter.selectAll();
            checkedItems.clear();
            for (SambaFileItemBean item : adapter.getData()) {
                if (item.isCheck()) {
                    checkedItems.add(item);
                }
            }
            showSelectionBar();
        }
    }

    private void onCancelSelectClick(View view) {
        resetSelection();
    }

    private void onClearSearchClick(View view) {
        // Clearing the text runs the search watcher, which restores the full listing and shows the
        // sort button again.
        binding.etSearch.setText("");
        binding.etSearch.clearFocus();
    }

    private void onSortMenuClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_排序");
        DialogUtils.showSortDialog(mActivity, v -> onSortClick(v));
    }

    private void onProcessCancelClick(View view) {
        // The label equals cancel_op when updateProgressView last showed status 1; the running
        // operation is then cancelled and the folder reloaded. Otherwise the strip is closed and
        // the result dialog is shown 200 ms later.
        if (binding.tvProcessAction.getText().equals(getString(R.string.cancel_op))) {
            setProgressVisible(false);
            SmbFileOperateImpl.getInstance().doCancel();
            loadDirectory();
        } else {
            setProgressVisible(false);
            handler.postDelayed(() -> showOperateResult(), 200);
        }
    }

    /**
     * Opens folders and files from a row tap; taps are ignored while the selection bar is shown,
     * where rows are toggled through the child click.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (snackbar != null && snackbar.isShown()) {
            return;
        }

        // The adapter field is used, not the parameter, so the row is taken from the list the
        // adapter shows, filtered or not.
        SambaFileItemBean item = (SambaFileItemBean) SambaDetailUI.this.adapter.getData().get(position);
        // Items of type 0 are entered as folders; every other type goes through openFile.
        if (item.getSambaFile().getType() == 0) {
            showInitLoadView(true);
            enterDirectory(item);
        } else {
            openFile(item);
        }
    }

    /**
     * Toggles one row's check, adds it to checkedItems with no duplicates or removes it, then
     * shows the bar while any row is checked or leaves selection mode when none is.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SambaFileItemBean item = (SambaFileItemBean) SambaDetailUI.this.adapter.getData().get(position);
        item.setCheck(!item.isCheck());
        SambaDetailUI.this.adapter.notifyDataSetChanged();
        if (item.isCheck()) {
            if (!checkedItems.contains(item)) {
                checkedItems.add(item);
            }
        } else {
            checkedItems.remove(item);
        }

        if (SambaDetailUI.this.adapter.getCheckedCount() > 0) {
            showSelectionBar();
        } else {
            resetSelection();
        }
    }

    /**
     * Reads the shared SmbFileOperateImpl state and shows its status in the strip. Status 2 also
     * reloads the folder so the finished operation's changes appear.
     */
    public final void updateProgressView() {
        if (SmbFileOperateImpl.getInstance().needShowProcess()) {
            // Every part of the strip is made visible first; the branches below then hide the
            // parts their status does not use.
            setProgressVisible(true);
            switch (SmbFileOperateImpl.getInstance().currentStatus) {
                case 1:
                    binding.tvProcessResult.setVisibility(View.GONE);
                    binding.ivProcessFlag.setVisibility(View.GONE);
                    binding.tvProcessAction.setText(R.string.cancel_op);
                    binding.tvProcessContent.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
                case 3:
                    binding.tvProcessContent.setVisibility(View.GONE);
                    binding.ivProcessFlag.setImageResource(R.mipmap.icon_process_flag);
                    binding.tvProcessAction.setText(R.string.process_close);
                    binding.tvProcessResult.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
                case 2:
                    binding.tvProcessContent.setVisibility(View.GONE);
                    binding.tvProcessAction.setVisibility(View.GONE);
                    binding.ivProcessFlag.setImageResource(R.mipmap.icon_process_ok);
                    binding.tvProcessResult.setText(SmbFileOperateImpl.getInstance().showContent);
                    loadDirectory();
                    break;
            }
            // The strip background comes from a color resource id held in processBgColor.
            binding.layoutProcess.setBackgroundColor(getResources().getColor(SmbFileOperateImpl.getInstance().processBgColor));

        } else {
            setProgressVisible(false);
        }
    }

    /**
     * Sets all parts together, which also undoes the hiding done by an earlier status branch.
     */
    public final void setProgressVisible(boolean visible) {
        binding.tvProcessContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.tvProcessAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.tvProcessResult.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.ivProcessFlag.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.layoutProcess.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the confirm text for deleting the selection, or blocks when an SMB file operation is
     * already running.
     */
    public final void showDeleteDialog() {
        if (SMBManager.getInstance().hasSMBFileOperating()) {
            String content = getString(R.string.delete_transfer) + getString(R.string.transfer_task);
            DialogUtils.showTipDialog(mActivity, getString(R.string.stay_on_this_page), content, getString(R.string.i_know_it), null);
        } else {
            // More than 50 items are refused; exactly 50 are allowed.
            if (checkedItems.size() > 50) {
                showToast(R.string.max_delete_tip);
            } else {
                // Example: a single name "report_final_version_2.pdf" is longer than 20
                // characters, so "report_final_version" plus the etc text is used. With 3 items,
                // include_etc, "3" and gefile follow, then sim_q.
                StringBuilder sb = new StringBuilder(getString(R.string.confirm_delete));
                String itemName = checkedItems.get(0).getSambaFile().getName();
                if (itemName.length() > 20) {
                    sb.append(itemName.substring(0, 20));
                    sb.append(getString(R.string.etc));
                } else {
                    sb.append(itemName);
                    if (checkedItems.size() > 1) sb.append(getString(R.string.etc));
                }
                if (checkedItems.size() > 1) {
                    sb.append(getString(R.string.include_etc));
                    sb.append(checkedItems.size() + "");
                    sb.append(getString(R.string.gefile));
                }
                sb.append(getString(R.string.sim_q));

                DialogUtils.showDeleteConfirmDialog(mActivity, sb.toString(), view -> onDeleteConfirm(view));
            }
        }
    }

    /**
     * Leaves selection mode: dismisses the bar, removes the 50 dp list margin it added, restores
     * the normal title and unchecks everything.
     */
    public final void resetSelection() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(0, mActivity);
            binding.recyclerView.setLayoutParams(params);
            binding.recyclerView.requestLayout();
        }

        binding.layoutNormalTitle.setVisibility(View.VISIBLE);
        binding.layoutSelectTitle.setVisibility(View.GONE);
        this.checkedItems.clear();
        this.adapter.unselectAll();

        // The transfer dot follows the stored new-task flag that downloads and uploads set.
        boolean uploadOrDownloadNotCompleted = SPUtils.getBoolean(TransferConstant.getNewTaskKey(), false);
        binding.viewTransferDot.setVisibility(
                uploadOrDownloadNotCompleted ? View.VISIBLE : View.GONE
        );
    }

    /**
     * The same empty view serves both cases: a search with no match or an empty folder, each with
     * its own text and icon.
     */
    public final void updateEmptyView(boolean isSearching) {
        if (emptyView != null) {
            TextView title = emptyView.findViewById(R.id.tv_title);
            TextView subtitle = emptyView.findViewById(R.id.tv_subTitle);
            ImageView icon = emptyView.findViewById(R.id.iv_online);
            title.setText(isSearching ? R.string.nothing_search_tip : R.string.samba_empty_dir);
            subtitle.setVisibility(View.GONE);
            icon.setImageResource(isSearching ? R.mipmap.icon_menu_equipment_search_empty : R.mipmap.icon_smb_empty);
        }
    }

    /**
     * The confirm and cancel buttons both return to onCreateFolderConfirm, which reads the view id
     * to tell them apart.
     */
    public final void showNewFolderInput() {
        DialogUtils.showInputDialog(
                mActivity,
                getString(R.string.please_enter_folder_name),
                null,
                getString(R.string.confirm2),
                getString(R.string.cancel_samba),
                false,
                v -> onCreateFolderConfirm(v)
        );
    }

    /**
     * Requests the current folder again with mode 0, so the response refreshes rows without
     * touching the breadcrumb.
     */
    public final void loadDirectory() {
        queryMode = 0;
        showInitLoadView(true);
        String path = getCurrentPath();
        SMBManager.getInstance().queryData(path);
    }

    /**
     * Picking the stored sort type again swaps the stored mode between 3 and 4. Picking another
     * type stores the new type and keeps the mode. The list is then re-sorted by DataUtils, which
     * reads these stored values.
     */
    public final void sortFiles(int type) {
        int currentType = SPUtils.getInt("ORDER_FILE_TYPE", 0);
        int orderMode = SPUtils.getInt("ORDER_FILE_MODE", 3);
        // Example: with type 1 and mode 3 stored, sorting by name (1) stores mode 4; then sorting
        // by time (0) stores type 0 and leaves mode 4.
        if (currentType == type) {
            SPUtils.putInt("ORDER_FILE_MODE", orderMode == 3 ? 4 : 3);
        } else {
            SPUtils.putInt("ORDER_FILE_TYPE", type);
            if (type == 0) {
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_排序_更新时间");
            } else if (type == 1) {
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_排序_文件名称");
            } else if (type == 2) {
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_排序_文件名大小");
            }
        }
        // The adapter's current data is sorted, so an active search stays filtered; fileItems then
        // becomes that sorted list.
        fileItems = DataUtils.sortSambaFileItemData(adapter.getData());
        adapter.setNewData(fileItems);
    }

    /**
     * Runs after checkWritable. From Android 10 on, the system document picker is used; below it,
     * the read permission and an SD card are needed before opening the in-app file or image
     * chooser.
     */
    private void showUploadChooser(String mimeType, String uploadPath, boolean agreed) {
        if (agreed) {
            if (BuildConfig.hasQ()) {
                //Android 10 以上直接使用SAF获取图片/(写)读文件权限
                openDocumentPicker(mimeType);
            } else {
                boolean readPermission = ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                if (readPermission) {
                    if (FileUtils.sdCardIsAvailable()) {
                        if (FileUtils.sdCardIsAvailable()) {
                            if ("*/*".equals(mimeType)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("upload_path", uploadPath);
                                navigation(R.id.action_sambaDetail_file_choose, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                // select_type is 1 for images and 2 for any other media type,
                                // which here means video.
                                bundle.putInt("select_type", "image/*".equals(mimeType) ? 1 : 2);
                                bundle.putString("upload_path", uploadPath);
                                navigation(R.id.action_sambaDetail_image_choose, bundle);
                            }
                        }
                    } else {
                        showLongToast(R.string.sdcard_no_exist);
                    }
                } else {
                    showToast(R.string.permission_dismiss);
                }
            }
        } else {
            DialogUtils.showTipDialog(
                    mActivity,
                    getString(R.string.permission_dismiss),
                    null,
                    getString(R.string.cancel_samba),
                    null
            );
        }

    }

    private void onUploadClick(View view) {
        if (view.getId() == R.id.lin_onlyFile) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_上传文件");
            // Each upload type first passes checkWritable on the current folder through
            // showUploadChooserFor.
            showUploadChooserFor("*/*");
        } else if (view.getId() == R.id.lin_onlyImg) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_上传图片");
            showUploadChooserFor("image/*");
        } else if (view.getId() == R.id.lin_onlyVideo) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_上传视频");
            showUploadChooserFor("video/*");
        } else if (view.getId() == R.id.lin_createFolder) {
            // The folder path is fixed now, so a later change of folder does not change where the
            // new folder goes.
            String uploadPath = getCurrentPath();

            // 在根目录下不需要读写权限
            boolean requirePermission = pathSegments.size() != rootPathDepth;
            if (requirePermission) {
                checkWritable(uploadPath, p -> onCreateFolderPermission(p));
            } else {
                SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_上传_新建文件夹");
                showNewFolderInput();
            }
        }
    }

    private void onSortClick(View view) {
        if (view.getId() == R.id.lin_sort_time) {
            sortFiles(0);
        } else if (view.getId() == R.id.lin_sort_name) {
            sortFiles(1);
        } else if (view.getId() == R.id.lin_sort_size) {
            sortFiles(2);
        }
    }

    public final void showPermissionDialog() {
        DialogUtils.showTipDialog(
                mActivity,
                getString(R.string.permission_dismiss),
                null,
                getString(R.string.cancel_samba),
                null
        );
    }

    /**
     * Queues all checked items for download into the download storage path, up to 50 at a time.
     */
    public final void downloadSelected() {
        List<SambaFileItemBean> copyChecked = new ArrayList<>();
        // A copy is taken because resetSelection, called next, clears checkedItems.
        copyChecked.addAll(checkedItems);
        resetSelection();

        // A download with nothing selected ends here after the selection reset, with no message.
        if (EmptyUtils.isEmpty(copyChecked)) return;

        if (copyChecked.size() > 50) {
            showToast(R.string.max_file_count_tip);
        } else {
            String vpnId = SPUtils.getString("sp_vpn_id", "");
            List<SambaFile> samba = new ArrayList<>();
            for (SambaFileItemBean sambaFileItemBean : copyChecked) {
                samba.add(sambaFileItemBean.getSambaFile());
            }
            SMBManager.getInstance()
                    .smbFileDownload(
                            samba,
                            StorageUtils.getSmbDownloadStoragePath(),
                            vpnId,
                            true
                    );

            // Sets both the dot and the stored flag that resetSelection and onResume read back.
            binding.viewTransferDot.setVisibility(View.VISIBLE);
            SPUtils.putBoolean(TransferConstant.getNewTaskKey(), true);
            showToast(R.string.add_download_task);
        }

    }

    /**
     * Copies the checked files into pendingFiles and records the mode. Delete (2) runs at once
     * with no target; move and copy open the operate screen with the device, mode and item count.
     */
    public final void operateSelected(int mode) {
        pendingFiles = new ArrayList<>();
        for (SambaFileItemBean item : checkedItems) {
            pendingFiles.add(item.getSambaFile());
        }
        operateType = mode;
        if (mode == 2) {
            SMBManager.getInstance().smbFileOperate(mActivity, pendingFiles, null, operateType);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(deviceKey, sambaBean);
            bundle.putInt(operateTypeKey, mode);
            bundle.putInt(operateNumKey, pendingFiles.size());
            navigation(R.id.action_sambaDetail_to_smbFileOperate, bundle);
        }
        // The selection is cleared after the list is copied, since pendingFiles was built from it.
        resetSelection();
    }

    private void showOperateResult() {
        SmbFileOperateImpl.getInstance().doShowResult(mActivity);
    }

    /**
     * Renames with the new base name from the input view's tag and keeps the old extension. An
     * invalid name shows a toast, and an unchanged name sends no request.
     */
    public final void renameFile(SambaFileItemBean item, String nameWithoutExtension, View view) {
        String path = item.getSambaFile().getPath();
        String fileName = item.getSambaFile().getName();
        // Example: "a.b.txt" gives ".txt" as the extension, the text after the last dot, so the
        // user edits only "a.b".
        int dotIndex = fileName.lastIndexOf(".");
        // 无后缀名时扩展名为空
        String exName = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_重命名_确认");
        String editResult = (String) view.getTag();
        if (!FileUtils.isValidateFileName(editResult)) {
            showToast(R.string.file_name_tip_error);
            return;
        }
        if (editResult.equals(nameWithoutExtension)) {
            return;
        }

        showInitLoadView(true);
        String newFilePath = path.substring(0, path.lastIndexOf(item.getSambaFile().getName())) + editResult + exName;
        SMBManager.getInstance().renameSmbFile(item.getSambaFile().getPath(), newFilePath, new ISMBOperateCallback() {
            @Override
            public void onOperateSuccess() {
                // The loader stays shown while loadDirectory fetches the renamed listing.
                showInitLoadView(true);
                loadDirectory();
            }

            @Override
            public void onOperateFailure(String msg) {
                showInitLoadView(false);
                if (msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                    showPermissionDialog();
                } else if (msg.equals("SMB_FILE_EXISTS_ERROR")) {
                    showToast(R.string.folder_name_exist_tip);
                } else if (msg.equals("jcifs.smb.SmbException: Failed to connect")) {
                    showToast(R.string.network_error);
                }
                LogUtils.i(TAG, "rename smbfile error msg = " + msg);
            }
        });
    }

    /**
     * At the breadcrumb root the callback gets true at once. Otherwise the server is asked;
     * success gives true, and failure shows the permission dialog here without calling the
     * callback.
     */
    public final void checkWritable(String path, ICheckFilePermissionCallback callback) {
        if (pathSegments.size() == rootPathDepth) {
            callback.onCallback(true);
        } else {
            SMBManager.getInstance().checkSmbFileWritable(path, new ISMBOperateCallback() {

                @Override
                public void onOperateSuccess() {
                    callback.onCallback(true);
                }

                @Override
                public void onOperateFailure(String msg) {
                    DialogUtils.showTipDialog(
                            mActivity,
                            getString(R.string.permission_dismiss),
                            null,
                            getString(R.string.cancel_samba),
                            null
                    );
                }
            });
        }
    }

    public final String getCurrentPath() {
        String path = "smb://" + sambaBean.getHost() + "/" + rootFileName + "/";
        for (int i = rootPathDepth; i < pathSegments.size(); i++) {
            path += pathSegments.get(i);
            path += "/";
        }
        return path;
    }

    /**
     * Joins every segment with the path_sep text; there is no separator after the last one.
     */
    public final String getPathText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pathSegments.size(); i++) {
            sb.append(pathSegments.get(i));
            if (i != (pathSegments.size() - 1))
                sb.append(getString(R.string.path_sep));
        }
        return sb.toString();
    }

    /**
     * Renaming works only when exactly one item is checked, and the item itself must pass a
     * writability check before the dialog opens.
     */
    public final void showRenameDialog() {
        if (checkedItems.size() == 1) {
            SambaFileItemBean item = checkedItems.get(0);
            String path = item.getSambaFile().getPath();
            SMBManager.getInstance().checkSmbFileWritable(
                    path,
                    new ISMBOperateCallback() {

                        @Override
                        public void onOperateSuccess() {
                            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_重命名");
                            // The selection is cleared before the dialog; the item is held in a
                            // local, so clearing checkedItems does not affect it.
                            resetSelection();
                            String fileName = item.getSambaFile().getName();
                            int dotIndex = fileName.lastIndexOf(".");
                            // The dialog is pre-filled with the name up to its last dot;
                            // renameFile adds the extension back.
                            String nameWithoutExtension = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;

                            DialogUtils.showInputDialog(
                                    mActivity,
                                    getString(R.string.rename),
                                    nameWithoutExtension,
                                    getString(R.string.confirm2),
                                    getString(R.string.cancel_samba),
                                    true,
                                    view -> {
                                        if (view.getId() == R.id.lin_confirm) {
                                            renameFile(item, nameWithoutExtension, view);
                                        } else {
                                            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问_重命名_取消");
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onOperateFailure(String msg) {
                            DialogUtils.showTipDialog(
                                    mActivity,
                                    getString(R.string.permission_dismiss),
                                    null,
                                    getString(R.string.cancel_samba),
                                    v -> resetSelection()
                            );
                        }
                    }
            );
        }
    }

    /**
     * Starts loading a child folder with mode 1. The breadcrumb is extended only when
     * queryObserver receives a successful listing.
     */
    public final void enterDirectory(SambaFileItemBean item) {
        queryMode = 1;
        String currentFolderName = item.getSambaFile().getName();
        // The last character of the entry name is dropped, so a name such as "docs/" is shown as
        // "docs".
        currentDirName = currentFolderName.substring(0, currentFolderName.length() - 1);
        SMBManager.getInstance().queryData(item.getSambaFile().getPath());
    }

    /**
     * Shared gate for move (0), copy (1) and delete (2). It blocks while an SMB operation runs and
     * refuses more than 50 items. Move and delete need the first selected item to be writable;
     * copy proceeds at once.
     */
    public final void checkOperate(int mode) {
        if (SMBManager.getInstance().hasSMBFileOperating()) {
            String content = getString(R.string.delete_transfer) + getString(R.string.transfer_task);
            DialogUtils.showTipDialog(mActivity, getString(R.string.stay_on_this_page), content, getString(R.string.i_know_it), null);
            return;
        }
        if (checkedItems.size() > 50) {
            showToast(R.string.max_file_count_tip);
        } else if (mode == 0 || mode == 2) {
            checkWritable(
                    checkedItems.get(0).getSambaFile().getPath(),
                    p -> onOperatePermission(mode, p)
            );
        } else if (mode == 1) {
            operateSelected(mode);
        }
    }

    private void onDownloadGranted(List permissions) {
        downloadSelected();
    }

    /**
     * A denied storage permission leaves selection mode and explains why nothing was downloaded.
     */
    private void onDownloadDenied(List permissions) {
        resetSelection();
        showPermissionDialog();
    }

    /**
     * Previews a remote file. A copy already in the download cache folder opens at once. Otherwise
     * a file of 10 MB or less is downloaded there, and downloadObserver opens it on completion.
     */
    public final void openFile(final SambaFileItemBean item) {
        boolean readPermission = BuildConfig.hasQ()
                || ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        if (readPermission) {
            //校验文件是否已存在
            currentFilePath = StorageUtils.getSmbDownloadStoragePath() + File.separator + "cache" + File.separator + item.getSambaFile().getName();
            if (new File(currentFilePath).exists()) {
                FileUtils.startOpenSmbFile(mActivity, currentFilePath, item.getSambaFile().getName());
            } else {
                String desPath = StorageUtils.getSmbDownloadStoragePath() + File.separator + "cache";
                File file = new File(desPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; larger files get a toast and
                // are not downloaded.
                if (item.getSambaFile().getTotalSize() > 10 * 1024 * 1024) {
                    showToast(R.string.file_cannot_preview_tip);
                } else {
                    showInitLoadView(true);
                    String vpnId = SPUtils.getString("sp_vpn_id", "");
                    List<SambaFile> samba = new ArrayList<>();
                    samba.add(item.getSambaFile());
                    SMBManager.getInstance()
                            .smbFileDownload(
                                    samba,
                                    desPath,
                                    vpnId,
                                    false
                            );
                }
            }

        } else {
            // Here the c callback retries openFile for the same item, and the d callback only
            // logs.
            b_2.b(mActivity).a().a(
                    d.j.a.j.e_2.a
            ).c(p -> onDownloadGrantedForBean(item, p)
            ).d(p -> LogUtils.i(TAG, "refuse permission storage")
            ).start();
        }
    }

    private void onDownloadGrantedForBean(SambaFileItemBean item, List permissions) {
        openFile(item);
    }

    /**
     * Request code 10 is the one onActivityResult checks; multiple selection is allowed, so
     * results may arrive as one Uri or as ClipData.
     */
    public final void openDocumentPicker(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 10 with data are handled; a cancelled picker does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10 && data != null) {
            // A single pick arrives in getData and is copied to private storage by
            // copyUriToPrivate, then uploaded by uploadSingleFile; a failure shows the no_get_file
            // toast.
            if (data.getData() != null) {
                getDisposables().b(
                        e.a.d_2.m(data.getData()).n(
                                p -> copyUriToPrivate(p)
                        ).c(
                                SubscribeUtils.switchMain()
                        ).w(
                                p -> uploadSingleFile(p),
                                t -> {
                                    LogUtils.i(TAG, "copyUriFileToPrivateSD failure");
                                    showToast(R.string.no_get_file);
                                }
                        )
                );
            } else if (data.getClipData() != null) {
                ClipData clip = data.getClipData();
                if (clip == null || clip.getItemCount() > 50) {
                    showToast(R.string.max_file_count_tip);
                } else {
                    getDisposables().b(
                            e.a.d_2.m(clip).n(
                                    p -> copyClipDataFiles(p)
                            ).c(
                                    SubscribeUtils.switchMain()
                            ).w(
                                    p -> uploadFiles(p),
                                    t -> LogUtils.i(TAG, "choose multi file upload failure")
                            )
                    );
                }
            }
        }
    }

    /**
     * Uploads one copied file to the folder shown; an empty path is ignored and a missing file
     * only shows a toast.
     */
    private void uploadSingleFile(String filePath) throws Exception {
        if (!TextUtils.isEmpty(filePath)) {
            boolean exist = new File(filePath).exists();
            if (!exist) {
                showToast(R.string.no_get_file);
            } else {
                List<String> list = new ArrayList<>();
                list.add(filePath);
                SMBManager.getInstance().smbFileUpload(list, getCurrentPath(), SPUtils.getString("sp_vpn_id", ""));
                binding.viewTransferDot.setVisibility(View.VISIBLE);
                SPUtils.putBoolean(TransferConstant.getNewTaskKey(), true);
                showToast(R.string.add_task);
            }
        }
    }

    /**
     * Copies every picked Uri into app-private storage in clip order and returns their local
     * paths.
     */
    private List<String> copyClipDataFiles(ClipData clip) throws Exception {
        List<String> filePathList = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            Uri uri = clip.getItemAt(i).getUri();
            String filePath = FileUtils.copyUriFileToPrivateSD(mActivity, uri);
            filePathList.add(filePath);
        }
        return filePathList;
    }

    /**
     * If any copied file is missing, no file from the batch is uploaded; otherwise all go to the
     * folder shown in one upload call.
     */
    private void uploadFiles(List<String> filePathList) throws Exception {
        if (filePathList.size() > 0) {
            boolean fileNotExist = false;
            for (String path : filePathList) {
                boolean exist = new File(path).exists();
                if (!exist) {
                    fileNotExist = true;
                    break;
                }
            }
            if (fileNotExist) {
                showToast(R.string.no_get_file);
            } else {
                SMBManager.getInstance().smbFileUpload(filePathList, getCurrentPath(), SPUtils.getString("sp_vpn_id", ""));
                binding.viewTransferDot.setVisibility(View.VISIBLE);
                SPUtils.putBoolean(TransferConstant.getNewTaskKey(), true);
                showToast(R.string.add_task);
            }
        }
    }

    private String copyUriToPrivate(Uri uri) throws Exception {
        return FileUtils.copyUriFileToPrivateSD(mActivity, uri);
    }

    /**
     * The upload path is fixed before the writability check, so the check and the chooser use the
     * same folder.
     */
    public final void showUploadChooserFor(String mimeType) {
        String uploadPath = getCurrentPath();
        checkWritable(uploadPath, p -> showUploadChooser(mimeType, uploadPath, p));
    }

    /**
     * Wires the views, builds the root listing from the arguments and sets the breadcrumb. The
     * listeners are set before the argument checks, so they are in place even when setup stops
     * early.
     */
    @Override
    public void initView(View view) {
        binding = FragmentSambaDetailBinding.bind(view);

        // The back button is pushed down by the status bar height so it sits below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.ivBack.setLayoutParams(params);
        binding.ivBack.requestLayout();
        binding.ivBack.setOnClickListener(v -> onBackButtonClick(v));
        binding.ivUpload.setOnClickListener(v -> onUploadButtonClick(v));
        binding.ivTransfer.setOnClickListener(v -> onTransferListClick(v));
        binding.tvSelectAll.setOnClickListener(v -> onSelectAllClick(v));
        binding.tvCancelSelect.setOnClickListener(v -> onCancelSelectClick(v));
        binding.ivClearSearch.setOnClickListener(v -> onClearSearchClick(v));
        binding.ivSort.setOnClickListener(v -> onSortMenuClick(v));
        binding.tvProcessAction.setOnClickListener(v -> onProcessCancelClick(v));

        // Without arguments, or without a device or file list, the list and observers are not set
        // up.
        if (getArguments() == null) return;
        sambaBean = getArguments().getParcelable(deviceKey);
        rootFileName = getArguments().getString(rootFileNameKey);
        List<SambaFile> sambaFiles = getArguments().getParcelableArrayList("key_smab");
        if (sambaFiles == null || sambaBean == null) return;

        // The root listing is used only on first creation; a recreated view keeps the current folder's items.
        for (int i = 0; pathSegments.isEmpty() && i < sambaFiles.size(); i++) {
            SambaFileItemBean item = new SambaFileItemBean();
            item.setSambaFile(sambaFiles.get(i));
            item.setRoot(false);
            fileItems.add(item);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the same list object as fileItems, which the identity check in
        // queryObserver relies on.
        fileItems = DataUtils.sortSambaFileItemData(fileItems);
        adapter = new SmbFileAdapter(fileItems);
        binding.recyclerView.setAdapter(adapter);
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_ent_common_empty, null);
        updateEmptyView(false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));
        // Filters fileItems by a case-insensitive substring of the name and shows the result;
        // empty text restores the full listing and the sort button.
        binding.etSearch.addTextChangedListener(
                new TextWatcherWrapper() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        if (s.length() > 0) {
                            binding.ivClearSearch.setVisibility(View.VISIBLE);
                            binding.ivSort.setVisibility(View.GONE);
                            List<SambaFileItemBean> filterResult = new ArrayList<>();
                            for (SambaFileItemBean fileItem : fileItems) {
                                if (fileItem.getSambaFile().getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                    filterResult.add(fileItem);
                                }
                            }
                            updateEmptyView(true);
                            adapter.setNewData(filterResult);
                        } else {
                            binding.ivClearSearch.setVisibility(View.INVISIBLE);
                            binding.ivSort.setVisibility(View.VISIBLE);
                            updateEmptyView(false);
                            adapter.setNewData(fileItems);
                        }
                    }
                });

        // These two observers live from view setup to onDestroy, while the query and download
        // observers are only registered between onResume and onStop.
        ObserverManager.registerObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", refreshObserver);
        ObserverManager.registerObserver("SMB_FILE_UPLOAD_BROADCAST", uploadObserver);
        binding.tvTitle.setText(rootFileName);
        // The breadcrumb is seeded only the first time: title, device remark or host when the
        // remark is empty, and share name. rootPathDepth is then 3.
        if (pathSegments.isEmpty()) {
            String rootName = TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark();
            pathSegments.add(getString(R.string.samba_title));
            pathSegments.add(rootName);
            pathSegments.add(rootFileName);
            rootPathDepth = pathSegments.size();
        }
        binding.tvTitle.setText(pathSegments.get(pathSegments.size() - 1));
        binding.tvPath.setText(getPathText());
        refreshObserver.onReceiver();
    }

    /**
     * The first back press leaves selection mode. Without a network it leaves the screen.
     * Otherwise it goes up one folder while below the share root, and leaves at the share root.
     */
    @Override
    public void onBackPressed() {
        //选择状态下先取消选择，否则返回上级目录
        if (snackbar != null && snackbar.isShown()) {
            resetSelection();
        } else {
            if (!isNetworkConnected()) {
                super.onBackPressed();
            } else {
                // Mode -1 makes queryObserver drop the last segment only after the parent listing
                // arrives.
                if (pathSegments.size() > rootPathDepth) {
                    queryMode = -1;
                    showInitLoadView(true);
                    String path = "smb://" + sambaBean.getHost() + "/" + rootFileName + "/";
                    for (int i = rootPathDepth; i < pathSegments.size() - 1; i++) {
                        path += pathSegments.get(i);
                        path += "/";
                    }
                    SMBManager.getInstance().queryData(path);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", refreshObserver);
        ObserverManager.unregisterObserver("SMB_FILE_UPLOAD_BROADCAST", uploadObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Query and download responses are handled only while resumed; onStop removes these
        // observers again.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", queryObserver);
        ObserverManager.registerObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadObserver);

        // The breadcrumb is rebuilt from TargetCatalogueUI.pathStack after title and device name.
        // Example: stack [share, docs] gives [title, device, share, docs] and share becomes
        // rootFileName. It is replaced only when the stack is not empty.
        if (reloadPending) {
            reloadPending = false;
            this.reloadOnResume = true;
            String rootName = TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark();
            List<String> tempPath = new ArrayList<>();
            tempPath.add(getString(R.string.samba_title));
            tempPath.add(rootName);
            for (int i = 0; i < TargetCatalogueUI.pathStack.size(); i++) {
                tempPath.add(TargetCatalogueUI.pathStack.get(i));
            }
            if (TargetCatalogueUI.pathStack.size() > 0) {
                rootFileName = TargetCatalogueUI.pathStack.get(0);
                pathSegments = tempPath;
            }
        }

        // Runs after the breadcrumb rebuild, so the reload targets the folder just restored.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadDirectory();
        }

        // The pending move or copy uses getCurrentPath as its destination, which reads the
        // breadcrumb that may have just been rebuilt above.
        if (operatePending) {
            operatePending = false;
            String path = getCurrentPath();
            SMBManager.getInstance().smbFileOperate(mActivity, pendingFiles, path, operateType);
        }

        // Focus moves from the search field to the list.
        binding.etSearch.clearFocus();
        binding.recyclerView.requestFocus();

        //判断是否有上传下载任务在执行,更新红点状态
        boolean uploadOrDownloadNotCompleted = SPUtils.getBoolean(TransferConstant.getNewTaskKey(), false);
        binding.viewTransferDot.setVisibility(
                uploadOrDownloadNotCompleted ? View.VISIBLE : View.GONE
        );

        // Brings the progress strip up to date with any operation that changed while the fragment
        // was paused.
        updateProgressView();
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", queryObserver);
        ObserverManager.unregisterObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadObserver);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_samba_detail;
    }

    /**
     * Creates the selection bar once, reusing the Snackbar with its content swapped for the bottom
     * bar, then shows it and updates the selected count.
     */
    public final void showSelectionBar() {
        if (snackbar == null) {
            // LENGTH_INDEFINITE keeps the bar up until resetSelection dismisses it; the
            // placeholder text is removed with the default views below.
            snackbar = Snackbar.make(binding.recyclerView, "test", Snackbar.LENGTH_INDEFINITE);

            View snackView = snackbar.getView();

            if (snackView != null && snackView instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) snackView;
                // The Snackbar's own views are removed so only the inflated bottom bar with its
                // five action buttons remains.
                container.removeAllViews();
                snackView.setBackgroundColor(Color.WHITE);

                View inner = LayoutInflater.from(mActivity).inflate(R.layout.layout_select_bottom_bar, container, false);
                this.selectionGroup = inner.findViewById(R.id.group_bottom_bar);

                inner.findViewById(R.id.btn_bottom_move).setOnClickListener(v -> onMoveClick(v));
                inner.findViewById(R.id.btn_bottom_copy).setOnClickListener(v -> onCopyClick(v));
                inner.findViewById(R.id.btn_bottom_rename).setOnClickListener(v -> onRenameClick(v));
                inner.findViewById(R.id.btn_bottom_delete).setOnClickListener(v -> onDeleteClick(v));
                inner.findViewById(R.id.btn_bottom_download).setOnClickListener(v -> onDownloadClick(v));

                container.addView(inner);
            }
        }
        // The grouped bottom-bar views are hidden when more than one item is checked and shown for
        // one.
        if (this.selectionGroup != null) {
            this.selectionGroup.setVisibility(
                    this.checkedItems.size() >
                            1 ?
                            View.GONE : View.VISIBLE
            );
        }
        // Title swap, dot hiding and list margin happen only when the bar is not already shown, so
        // repeated toggles do not redo them.
        if (!snackbar.isShown()) {
            binding.layoutSelectTitle.setVisibility(View.VISIBLE);
            binding.layoutNormalTitle.setVisibility(View.INVISIBLE);
            binding.viewTransferDot.setVisibility(View.GONE);

            snackbar.show();

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            // A 50 dp bottom margin keeps the last rows above the bar; resetSelection sets it back
            // to 0.
            params.bottomMargin = DisplayUtils.dp2px(50, mActivity);
            binding.recyclerView.setLayoutParams(params);
            binding.recyclerView.requestLayout();
        }

        // The count is refreshed on every call, including when the bar was already visible.
        binding.tvSelectedCount.setText(getString(R.string.int_item_selected, String.valueOf(checkedItems.size())));
    }
}
