/*
 * Browses one folder of an SMB share and handles every action taken on its files: entering and
 * leaving folders, search, sort, preview, upload, download, new folder, rename, and move, copy or
 * delete. The open folder is never stored as a path. It is rebuilt from the pathSegments
 * breadcrumb past rootDepth, so getCurrentPath, back navigation and every remote action depend on
 * that list being correct. Remote work is asked of SMBManager, and the results come back through
 * ObserverManager callbacks. Those callbacks use queryState to tell how a new listing changes the
 * breadcrumb. Selected items live in checkedItems while the bottom Snackbar is shown, and
 * resetSelection clears both.
 */
package com.brivatia.resource.ui.samba.detail;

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

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.bean.SambaFileItemBean;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.DataUtils;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SmbFileOperateImpl;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbFileAdapter;
import com.brivatia.resource.ui.samba.target.TargetCatalogueUI;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import app.client.home.task.TaskKeys;
import app.binding.SearchOperateBinding;
import app.dialog2.SmbDialogs;
import app.session.UserInfoController;
import app.callback.BooleanCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(destinationText = "resource_module_samba_detail_fragment")
public class SambaDetailUI extends BaseEntFragment {
    private static final String TAG = "SambaDetailUI";
    public static String SAMBA_DEVICE_KEY = "SAMBA_DEVICE_KEY";
    public static String ROOT_FILE_NAME_KEY = "ROOT_FILE_NAME_KEY";
    public static String SAMBA_OPERATE_TYPE_KEY = "SAMBA_OPERATE_TYPE_KEY";
    public static String SAMBA_OPERATE_NUM_KEY = "SAMBA_OPERATE_NUM_KEY";
    /**
     * Static flag. When onResume finds it set, it runs the stored move or copy (operateFiles,
     * operateType) into the current folder, then clears the flag.
     */
    public static boolean pendingOperate = false;
    /**
     * Static flag read in onResume. When set, the breadcrumb is rebuilt from
     * TargetCatalogueUI.pathNames and the folder is queried again.
     */
    public static boolean fromTargetCatalogue = false;
    public SearchOperateBinding binding;
    public SambaBean sambaBean;
    public String rootFileName;
    /**
     * Items the user has ticked, in the order they were ticked. Delete uses the first entry for
     * its dialog text, and move and delete use it for the write check.
     */
    public final ArrayList<SambaFileItemBean> checkedItems = new ArrayList<>();
    public SmbFileAdapter fileAdapter;
    /**
     * Tells queryCallback what the pending listing is for: 0 refreshes the current folder, 1
     * enters enteredFolderName, and -1 goes back one level. 10 means no query is pending, and
     * listings that arrive in that state are ignored.
     */
    public int queryState;
    public Snackbar snackbar;
    public Group renameGroup;
    public String enteredFolderName;
    /**
     * Set when an upload into the shown folder finishes while the fragment is not resumed.
     * onResume then queries the folder once and clears the flag.
     */
    public boolean refreshOnResume;
    public int operateType;
    /**
     * Files captured by operateSelected. They are kept here so the move or copy can still run
     * after the selection is reset and the target folder is picked.
     */
    public List<SambaFile> operateFiles;
    public List<SambaFileItemBean> fileItems = new ArrayList<>();
    public Handler handler = new Handler();
    /**
     * Local cache path of the file being previewed. downloadCallback opens a finished download
     * only when its local path equals this value.
     */
    public String previewFilePath;
    /**
     * Breadcrumb: a leading label, the device name, the share root, and then one entry per folder
     * entered. The title shows the last entry, and pathText joins them all.
     */
    public List<String> pathSegments = new ArrayList<>();
    /**
     * Number of breadcrumb entries that are not subfolders (3 after initView). Entries from this
     * index on form the path below the share root.
     */
    public int rootDepth = 0;
    public View emptyView;

    /**
     * Refreshes the bottom bar for move, copy and delete whenever that operation reports progress.
     * initView also calls it once directly, so the bar matches the current state at start.
     */
    public ObserCallback refreshCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            updateOperateState();
        }
    };

    public ObserCallback downloadCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            // Every download broadcast is seen here. Only a complete event whose local path is the
            // pending preview opens a file, so finished normal downloads just hide the loader.
            String action = (String) obj[0];
            if (!TextUtils.isEmpty(action) && action.equals("SMB_FILE_DOWNLOAD_COMPLETE")) {
                showInitLoadView(false);
                if (obj.length == 2) {
                    SambaTransferBean transferBean = (SambaTransferBean) obj[1];
                    if (transferBean.getLocalPath().equals(previewFilePath)) {
                        FileUtils.openFile(mActivity, previewFilePath, transferBean.getFileName());
                    }
                }
            }
        }
    };

    public ObserCallback queryCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            // A listing that arrives with no query from this fragment pending is dropped, so the
            // list and breadcrumb do not change under the user.
            if (queryState == 10) {
                return;
            }
            showInitLoadView(false);
            String action = (String) obj[0];
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                    List<SambaFile> smbList = (List<SambaFile>) obj[1];
                    // The list is rebuilt in place rather than replaced, so the search watcher,
                    // which filters fileItems, sees the new entries.
                    if (fileItems.size() > 0) {
                        fileItems.clear();
                    }
                    for (SambaFile sambaFile : smbList) {
                        SambaFileItemBean sambaFileItemBean = new SambaFileItemBean();
                        sambaFileItemBean.setSambaFile(sambaFile);
                        fileItems.add(sambaFileItemBean);
                    }
                    if (fileAdapter != null) {
                        // When the adapter already holds fileItems itself (no search active), a
                        // sort and a notify are enough. Otherwise the full list is given back to
                        // the adapter.
                        if (fileItems == fileAdapter.getData()) {
                            fileItems = fileAdapter.getData();
                            DataUtils.sortFileItems(fileItems);
                            fileAdapter.notifyDataSetChanged();
                        } else {
                            DataUtils.sortFileItems(fileItems);
                            fileAdapter.setNewData(fileItems);
                            // An active search is applied again to the new listing.
                            if (binding.searchInput.length() > 0) {
                                // Setting the text to its own value fires the TextWatcher again,
                                // which filters the fresh fileItems with the same query. The
                                // cursor is then moved to the end.
                                binding.searchInput.setText(binding.searchInput.getText().toString());
                                binding.searchInput.setSelection(binding.searchInput.length());
                            }
                        }
                        // 1: entered a folder, -1: returned to the parent folder
                        switch (queryState) {
                            case 1:
                                // The breadcrumb changes only after the listing succeeds, so a
                                // failed enter or back leaves the path as it was. For example,
                                // [label, NAS, share, docs] with state -1 becomes [label, NAS,
                                // share].
                                pathSegments.add(enteredFolderName);
                                break;
                            case -1:
                                pathSegments.remove(pathSegments.size() - 1);
                                break;
                        }
                        binding.titleText.setText(pathSegments.get(pathSegments.size() - 1));
                        binding.pathText.setText(buildPathText());
                    }
                }else {
                    // A failure event with no message is treated as a timeout. An access-denied
                    // message from jcifs opens the permission dialog, and any other message also
                    // shows the timeout toast.
                    if (obj.length == 1) {
                        showToast(R.string.resource_module_visit_timeout);
                    } else {
                        String msg = (String) obj[1];
                        LogUtils.e(TAG, "queryfileList error msg = " + msg);
                        if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showPermissionDeniedDialog();
                        } else {
                            showToast(R.string.resource_module_visit_timeout);
                        }
                    }
                }
            }
            // Reached for success, failure, and events with an empty action, so each query is
            // answered at most once.
            queryState = 10;
        }
    };

    public ObserCallback uploadCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            String action = (String) obj[0];
            // Status 8 is the only status that leads to a refresh. The list is reloaded only if
            // the uploaded file landed in the folder now shown.
            if (!TextUtils.isEmpty(action) && action.equals("SMB_FILE_UPLOAD_COMPLETE")) {
                SambaTransferBean transferBean = (SambaTransferBean) obj[1];
                if (transferBean.getStatus() == 8) {
                    String targetPath = getCurrentPath() + transferBean.getFileName();
                    LogUtils.i(TAG,"targetPath = " + targetPath + " and remote path = " + transferBean.getRemotePath());
                    if (targetPath.equals(transferBean.getRemotePath())) {
                        // A fragment that is not resumed has its query and download observers
                        // unregistered. In that case the refresh is deferred to onResume instead
                        // of being run now.
                        if (isResumed()) {
                            queryCurrentFolder();
                        } else {
                            refreshOnResume = true;
                        }
                    }
                }
            }
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_samba_detail;
    }

    @Override
    public void initView(View view) {
        binding = SearchOperateBinding.bind(view);
        // Pushes the back button down by the status-bar height, so it sits below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backButton.setLayoutParams(layoutParams);
        binding.backButton.requestLayout();
        binding.backButton.setOnClickListener(this::onBackButtonClicked);
        binding.addButton.setOnClickListener(this::onUploadClicked);
        binding.sortButton.setOnClickListener(this::onTransferClicked);
        binding.chooseAllText.setOnClickListener(this::onSelectAllClicked);
        binding.cancelSnackbarText.setOnClickListener(this::onCancelSelectClicked);
        binding.cancelText.setOnClickListener(this::onClearSearchClicked);
        binding.searchButton.setOnClickListener(this::onSortClicked);
        binding.operateActionText.setOnClickListener(this::onOperateActionClicked);
        // Without arguments, only the click listeners are wired. No adapter, observers or
        // breadcrumb are created.
        if (getArguments() == null) {
            return;
        }
        sambaBean = getArguments().getParcelable(SAMBA_DEVICE_KEY);
        rootFileName = getArguments().getString(ROOT_FILE_NAME_KEY);
        List<SambaFile> files = getArguments().getParcelableArrayList("key_smab");
        // The adapter and list are built only when both the device and the initial file list were
        // passed. Methods that use fileAdapter assume this happened.
        if (files != null && sambaBean != null) {
            for (int i = 0; i < files.size(); i++) {
                SambaFileItemBean sambaFileItemBean = new SambaFileItemBean();
                sambaFileItemBean.setSambaFile(files.get(i));
                sambaFileItemBean.setRoot(false);
                fileItems.add(sambaFileItemBean);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.contentList.setLayoutManager(layoutManager);
            DataUtils.sortFileItems(fileItems);
            fileAdapter = new SmbFileAdapter(fileItems);
            binding.contentList.setAdapter(fileAdapter);
            emptyView = LayoutInflater.from(mActivity).inflate(R.layout.resource_module_empty_view_lan, null);
            updateEmptyView(false);
            fileAdapter.setEmptyView(emptyView);
            fileAdapter.setOnItemClickListener(this::onItemClicked);
            fileAdapter.setOnItemChildClickListener(this::onItemChildClicked);
            binding.searchInput.addTextChangedListener(new TextWatcherWrapper() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Case-insensitive substring match against every item of the unfiltered
                    // fileItems. The adapter gets a new list, so selection flags stay on the
                    // shared item objects.
                    if (s.length() > 0) {
                        binding.cancelText.setVisibility(View.VISIBLE);
                        binding.searchButton.setVisibility(View.GONE);
                        List<SambaFileItemBean> searchs = new ArrayList<>();
                        for (SambaFileItemBean data : fileItems) {
                            String lowerCaseFileName = data.getSambaFile().getName().toLowerCase();
                            if (lowerCaseFileName.contains(s.toString().toLowerCase())) {
                                searchs.add(data);
                            }
                        }
                        updateEmptyView(true);
                        fileAdapter.setNewData(searchs);
                    } else {
                        binding.cancelText.setVisibility(View.INVISIBLE);
                        binding.searchButton.setVisibility(View.VISIBLE);
                        updateEmptyView(false);
                        fileAdapter.setNewData(fileItems);
                    }
                }
            });
            // Unlike the query and download observers, these stay registered from view setup until
            // onDestroy, so operation progress and finished uploads are seen while the fragment is
            // in the back stack.
            ObserverManager.registerObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", refreshCallback);
            ObserverManager.registerObserver("SMB_FILE_UPLOAD_BROADCAST",uploadCallback);
            binding.titleText.setText(rootFileName);
            // An existing breadcrumb is kept if initView runs again on the same instance. Only a
            // fresh one is seeded with label, device (remark, else host) and share root.
            if (pathSegments.isEmpty()) {
                String deviceName = TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark();
                pathSegments.add(getString(R.string.resource_module_samba_detail_path_begin));
                pathSegments.add(deviceName);
                pathSegments.add(rootFileName);
                rootDepth = pathSegments.size();
            }
            binding.titleText.setText(pathSegments.get(pathSegments.size() - 1));
            binding.pathText.setText(buildPathText());
            refreshCallback.onReceiver();
        }
    }

    /**
     * Switches the shared empty view between the "no results" look for a search and the "nothing
     * here" look for an empty folder. It does nothing before emptyView is inflated.
     */
    public final void updateEmptyView(boolean isSearch) {
        if (null != emptyView) {
            TextView notFound = emptyView.findViewById(R.id.tv_empty_line1);
            TextView searchGuide = emptyView.findViewById(R.id.tv_empty_line2);
            ImageView icon = emptyView.findViewById(R.id.img_empty);
            notFound.setText(isSearch ? R.string.resource_module_file_not_found : R.string.resource_module_no_lan_share_device);
            searchGuide.setVisibility(View.GONE);
            icon.setImageResource(isSearch ? R.drawable.resource_module_samba_search_empty_icon : R.drawable.resource_module_resource);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query and download observers live only between onResume and onStop, so listings and
        // previews are handled only while this screen is in front.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
        ObserverManager.registerObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadCallback);
        // Arriving back from the target picker: the breadcrumb becomes [label, device,
        // pathNames...], so pathNames[0] sits at index 2 and is taken as the new share root.
        // rootDepth stays 3.
        if (fromTargetCatalogue) {
            fromTargetCatalogue = false;
            refreshOnResume = true;
            List<String> currentBottomPathSegments = new ArrayList<>();
            String deviceName = TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark();
            currentBottomPathSegments.add(getString(R.string.resource_module_samba_detail_path_begin));
            currentBottomPathSegments.add(deviceName);
            for (int i = 0; i < TargetCatalogueUI.pathNames.size(); i++) {
                currentBottomPathSegments.add(TargetCatalogueUI.pathNames.get(i));
            }
            // With an empty pathNames, the old breadcrumb and root are kept, but the folder is
            // still refreshed.
            if (TargetCatalogueUI.pathNames.size() > 0) {
                rootFileName = TargetCatalogueUI.pathNames.get(0);
                pathSegments = currentBottomPathSegments;
            }
        }
        if (refreshOnResume) {
            refreshOnResume = false;
            queryCurrentFolder();
        }
        // This runs after the breadcrumb is rebuilt, so getCurrentPath here is the folder the user
        // picked, and it becomes the target of the stored move or copy.
        if (pendingOperate) {
            pendingOperate = false;
            String operatePath = getCurrentPath();
            SMBManager.getInstance().smbFileOperate(mActivity, operateFiles, operatePath, operateType);
        }
        binding.searchInput.clearFocus();
        binding.contentList.requestFocus();
        // The red dot on the transfer button comes from a persisted flag. The upload and download
        // paths set it to true.
        boolean showRedPoint = SPUtils.getBoolean(TaskKeys.translateTaskKey(), false);
        binding.redPointText.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
        updateOperateState();
    }

    public final void updateOperateState() {
        // When no operation is running, the whole bar is hidden. Otherwise its text, icon and
        // action button follow the operation's state, and its background uses the color resource
        // id held by SmbFileOperateImpl.
        if (SmbFileOperateImpl.getInstance().isRunning()) {
            setOperateLayoutVisible(true);
            // 1: running, 2: success, 3: failure
            switch (SmbFileOperateImpl.getInstance().state) {
                case 1:
                    binding.operateResultText.setVisibility(View.GONE);
                    binding.operateResultImage.setVisibility(View.GONE);
                    binding.operateActionText.setText(R.string.resource_module_samba_target_cancel);
                    binding.operateDescText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
                case 2:
                    binding.operateDescText.setVisibility(View.GONE);
                    binding.operateActionText.setVisibility(View.GONE);
                    binding.operateResultImage.setImageResource(R.drawable.resource_module_smbfile_operate_success_icon);
                    binding.operateResultText.setText(SmbFileOperateImpl.getInstance().message);
                    // Success means files under this folder may have changed, so the listing is
                    // fetched again.
                    queryCurrentFolder();
                    break;
                case 3:
                    binding.operateDescText.setVisibility(View.GONE);
                    binding.operateResultImage.setImageResource(R.drawable.resource_module_smbfile_operate_failure_icon);
                    binding.operateActionText.setText(R.string.resource_module_samba_detail_check);
                    binding.operateResultText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
            }
            binding.operateLayout.setBackgroundColor(getResources().getColor(SmbFileOperateImpl.getInstance().color));
        } else {
            setOperateLayoutVisible(false);
        }
    }

    /**
     * Shows or hides every part of the operation bar together. updateOperateState then hides the
     * parts that do not apply to the current state.
     */
    public final void setOperateLayoutVisible(boolean visible) {
        binding.operateDescText.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.operateActionText.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.operateResultText.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.operateResultImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.operateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
        ObserverManager.unregisterObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", refreshCallback);
        ObserverManager.unregisterObserver("SMB_FILE_UPLOAD_BROADCAST",uploadCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one openDocumentPicker uses for the system document picker.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (null != data) {
                // One pick arrives as data.getData(), and a multiple pick arrives as ClipData. The
                // single URI is checked first.
                if (null != data.getData()) {
                    // Path lookup and upload run through SubscribeUtils.applySchedulers().
                    // A failure is logged and told to the user. The disposable is added to the
                    // fragment's disposables.
                    io.reactivex.disposables.Disposable disposable = Flowable.just(data.getData())
                            .map(this::getFilePathFromUri)
                            .compose(SubscribeUtils.applySchedulers())
                            .subscribe(this::uploadSingleFile, throwable -> {
                                LogUtils.i(TAG, "copyUriFileToPrivateSD failure");
                                showToast(R.string.resource_module_samba_detail_upload_file_no_exist);
                            });
                    getDisposables().add(disposable);
                } else if (null != data.getClipData()) {
                    ClipData clipData = data.getClipData();
                    // More than 50 picked items are refused with the task-limit toast, and nothing
                    // is uploaded.
                    if (clipData != null && clipData.getItemCount() <= 50) {
                        io.reactivex.disposables.Disposable disposable = Flowable.just(clipData)
                                .map(this::getFilePathsFromClip)
                                .compose(SubscribeUtils.applySchedulers())
                                .subscribe(this::uploadMultipleFiles, throwable -> {
                                    LogUtils.i(TAG, "choose multi file upload failure");
                                });
                        getDisposables().add(disposable);
                    } else {
                        showToast(R.string.resource_module_download_task_count_limit);
                    }
                }
            }
        }
    }

    /**
     * Resolves a content URI to a local file path through FileUtils. It runs inside the Flowable
     * map step, so a thrown exception reaches the subscriber's error handler.
     */
    private String getFilePathFromUri(Uri uri) throws Exception {
        return FileUtils.getPathFromUri(mActivity, uri);
    }

    /**
     * An empty path is dropped without a message. A path whose file does not exist shows a toast
     * instead of queuing a transfer. Otherwise one upload into the current folder is queued under
     * the user's account, and the transfer red dot is turned on.
     */
    private void uploadSingleFile(String filePath) throws Exception {
        if (!TextUtils.isEmpty(filePath)) {
            if (!new File(filePath).exists()) {
                showToast(R.string.resource_module_samba_detail_upload_file_no_exist);
                return;
            }
            List<String> filePaths = new ArrayList<>();
            filePaths.add(filePath);
            SMBManager.getInstance().smbFileUpload(filePaths, getCurrentPath(),
                    UserInfoController.getInstance().getUserInfo().getAccount());
            binding.redPointText.setVisibility(View.VISIBLE);
            SPUtils.putBoolean(TaskKeys.translateTaskKey(), true);
            showToast(R.string.resource_module_add_upload_task_transfer);
        }
    }

    /**
     * Resolves every ClipData item in order. One failed resolution fails the whole map step, so
     * nothing is uploaded.
     */
    private List getFilePathsFromClip(ClipData clipData) throws Exception {
        List<String> filePaths = new ArrayList<>();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            Uri currentUri = clipData.getItemAt(i).getUri();
            filePaths.add(FileUtils.getPathFromUri(mActivity, currentUri));
        }
        return filePaths;
    }

    private void uploadMultipleFiles(List filePaths) throws Exception {
        if (filePaths.size() > 0) {
            boolean hasMissingFile = false;
            // The batch is all or nothing: the first missing file stops the upload of every file
            // in the list.
            for (Object filePath : filePaths) {
                if (!new File((String) filePath).exists()) {
                    hasMissingFile = true;
                    break;
                }
            }
            if (hasMissingFile) {
                showToast(R.string.resource_module_samba_detail_upload_file_no_exist);
                return;
            }
            SMBManager.getInstance().smbFileUpload(filePaths, getCurrentPath(),
                    UserInfoController.getInstance().getUserInfo().getAccount());
            binding.redPointText.setVisibility(View.VISIBLE);
            SPUtils.putBoolean(TaskKeys.translateTaskKey(), true);
            showToast(R.string.resource_module_add_upload_task_transfer);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the selection bar. Offline, it leaves the screen at once. Otherwise it
        // climbs one folder until the share root is reached.
        if (snackbar != null && snackbar.isShown()) {
            resetSelection();
        } else if (!isNetworkConnected()) {
            super.onBackPressed();
        } else {
            if (pathSegments.size() > rootDepth) {
                String path = "smb://" + sambaBean.getHost() + "/" + rootFileName + "/";
                for (int i = rootDepth; i < pathSegments.size() - 1; i++) {
                    path += pathSegments.get(i);
                    path += "/";
                }
                queryState = -1;
                showInitLoadView(true);
                SMBManager.getInstance().queryData(path);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void onSelectAllClicked(View view) {
        // After selectAll, checkedItems is refilled from the adapter's flags, so it holds exactly
        // what is shown as ticked, including when a search filter is active.
        if (fileAdapter != null) {
            fileAdapter.selectAll();
            checkedItems.clear();
            List<SambaFileItemBean> all = fileAdapter.getData();
            for (SambaFileItemBean item : all) {
                if (item.isCheck()) {
                    checkedItems.add(item);
                }
            }
            showBottomSnackbar();
        }
    }

    private void onCancelSelectClicked(View view) {
        resetSelection();
    }

    private void onClearSearchClicked(View view) {
        // Clearing the text fires the search watcher, which restores the full list and the normal
        // empty view.
        binding.searchInput.setText("");
        binding.searchInput.clearFocus();
    }

    private void onSortClicked(View view) {
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u6392\u5e8f");
        SmbDialogs.showSortSmbFileDialog(mActivity, this::onSortOptionClicked);
    }

    private void onOperateActionClicked(View view) {
        // The button text tells the state apart: the cancel label appears only while an operation
        // runs, and then the action cancels it and refreshes. Otherwise (after a failure) the
        // failure details are shown.
        if (binding.operateActionText.getText().equals(getString(R.string.resource_module_samba_target_cancel))) {
            setOperateLayoutVisible(false);
            SmbFileOperateImpl.getInstance().cancel();
            queryCurrentFolder();
        } else {
            setOperateLayoutVisible(false);
            // The 200 ms delay lets the operation bar hide before the error dialog opens.
            handler.postDelayed(this::viewOperateTask, 200);
        }
    }

    /**
     * Hands the operation over to viewTask, then lists the failed items in a dialog built from the
     * failure text.
     */
    private void viewOperateTask() {
        SmbFileOperateImpl.getInstance().viewTask();
        SmbDialogs.showSmbOperateErrorDialog(mActivity, SmbFileOperateImpl.getInstance().getFailureText());
    }

    /**
     * 进入文件夹前查询，更新当前界面文件状态
     */
    public final void enterFolder(SambaFileItemBean data) {
        // queryState 1 makes queryCallback push enteredFolderName onto the breadcrumb once the
        // listing arrives.
        queryState = 1;
        String itemName = data.getSambaFile().getName();
        int folderNameLength = itemName.length();
        // Drops the final character of the item name. For a name such as "docs/" this leaves
        // "docs" for the breadcrumb.
        enteredFolderName = itemName.substring(0, folderNameLength - 1);
        SMBManager.getInstance().queryData(data.getSambaFile().getPath());
    }

    /**
     * 主动查询当前文件夹状态，更新界面文件状态
     */
    public final void queryCurrentFolder() {
        // State 0 refreshes the list but leaves the breadcrumb as it is.
        queryState = 0;
        showInitLoadView(true);
        String queryPath = getCurrentPath();
        SMBManager.getInstance().queryData(queryPath);
    }

    public final void resetSelection() {
        // The list's bottom margin goes back to 0 only when the bar was shown, which undoes the 50
        // dp set by showBottomSnackbar.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.contentList.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(0, mActivity);
            binding.contentList.setLayoutParams(layoutParams);
            binding.contentList.requestLayout();
        }
        binding.commonGroup.setVisibility(View.VISIBLE);
        binding.snackbarGroup.setVisibility(View.GONE);
        checkedItems.clear();
        // clearSelection also clears the adapter's check flags, so stale ticks do not show after a
        // refresh or a new search.
        fileAdapter.clearSelection();
        // The red dot was hidden while the selection bar was up. It is restored from the persisted
        // flag.
        boolean showRedPoint = SPUtils.getBoolean(TaskKeys.translateTaskKey(), false);
        binding.redPointText.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }

    private void onTransferClicked(View view) {
        binding.redPointText.setVisibility(View.GONE);
        Router.getInstance().build("resource_module_smb_file_transfer_fragment").navigation(getNavController());
    }

    /**
     * 点击上传选项
     */
    private void onUploadClicked(View view) {
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20");
        SmbDialogs.showSmbFileOperateDialog(mActivity, this::onUploadOptionClicked);
    }

    /**
     * 添加上传
     */
    private void onUploadOptionClicked(View view) {
        int id = view.getId();
        // File, picture and video go through the write check and a picker. New folder at the share
        // root goes straight to the name dialog, and deeper folders ask the server first.
        if (id == R.id.view_file_layout) {
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u4e0a\u4f20\u6587\u4ef6");
            openFilePicker("*/*");
        } else if (id == R.id.view_pic_layout) {
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u4e0a\u4f20\u56fe\u7247");
            openFilePicker("image/*");
        } else if (id == R.id.view_video_layout) {
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u4e0a\u4f20\u89c6\u9891");
            openFilePicker("video/*");
        } else if (id == R.id.view_create_layout) {
            String path = getCurrentPath();
            if (pathSegments.size() == rootDepth) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                        "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u65b0\u5efa\u6587\u4ef6\u5939");
                showCreateFolderDialog();
            } else {
                checkWritable(path, granted -> handleCreateFolderPermission(granted));
            }
        }
    }

    /**
     * The false branch is for a callback that reports no permission. checkWritable itself shows
     * its own dialog on failure and does not call back.
     */
    private void handleCreateFolderPermission(boolean granted) {
        if (granted) {
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u65b0\u5efa\u6587\u4ef6\u5939");
            showCreateFolderDialog();
        } else {
            DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission),
                    null, getString(R.string.dialog_desc_sure), null);
        }
    }

    /**
     * The path is captured before the write check, so the picker is given the folder that was
     * current when the user tapped.
     */
    public final void openFilePicker(String filePattern) {
        String currentUploadPath = getCurrentPath();
        checkWritable(currentUploadPath, granted -> onUploadPermissionResult(filePattern, currentUploadPath, granted));
    }

    private void onUploadPermissionResult(String filePattern, String currentUploadPath, boolean granted) {
        if (granted) {
            // Q and later use the system document picker, whose result returns through
            // onActivityResult. Older versions need READ_EXTERNAL_STORAGE and an available SD card
            // before the in-app pickers open.
            if (BuildConfig.hasQ()) {
                openDocumentPicker(filePattern);
            } else if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showToast(R.string.resource_module_no_file_permission);
            } else {
                if (FileUtils.isSdCardAvailable()) {
                    if (FileUtils.isSdCardAvailable()) {
                        if ("*/*".equals(filePattern)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("upload_path", currentUploadPath);
                            Router.getInstance()
                                    .build("resource_module_file_picker_fragment")
                                    .with(bundle)
                                    .navigation(getNavController());
                        } else {
                            Bundle bundle = new Bundle();
                            int filterType = "image/*".equals(filePattern) ? 1 : 2;
                            bundle.putInt("select_type", filterType);
                            bundle.putString("upload_path", currentUploadPath);
                            Router.getInstance()
                                    .build("resource_module_picture_album_fragment")
                                    .with(bundle)
                                    .navigation(getNavController());
                        }
                    }
                } else {
                    showLongToast(R.string.resource_module_file_sdcard_unavailable);
                }
            }
        } else {
            DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission),
                    null, getString(R.string.dialog_desc_sure), null);
        }
    }

    public final void openDocumentPicker(String filePattern) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // Multiple selection is allowed, so the result can come back as a single URI or as
        // ClipData. onActivityResult handles both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(filePattern);
        startActivityForResult(intent, 10);
    }

    /**
     * At the share root, write access is assumed and the callback runs at once with true. Deeper,
     * the server is asked. On failure, the no-permission dialog is shown here and the callback is
     * not called.
     */
    public final void checkWritable(String currentUploadPath, BooleanCallback callback) {
        if (pathSegments.size() == rootDepth) {
            callback.onResult(true);
        } else {
            SMBManager.getInstance().checkSmbFileWritable(currentUploadPath, new ISMBOperateCallback() {
                @Override
                public void onOperateSuccess() {
                    callback.onResult(true);
                }

                @Override
                public void onOperateFailure(String msg) {
                    DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission),
                            null, getString(R.string.dialog_desc_sure), null);
                }
            });
        }
    }

    public final void showCreateFolderDialog() {
        DialogUtils.showInputDialog(mActivity, getString(R.string.resource_module_dialog_smbfile_operate_create_file),
                null, getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), false,
                this::onCreateFolderConfirmClicked);
    }

    /**
     * 确认新建文件夹
     */
    private void onCreateFolderConfirmClicked(View view) {
        // The dialog passes the typed name in the view's tag. Names that are empty or end in "."
        // are refused before any remote call.
        if (view.getId() == R.id.tv_ok) {
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u65b0\u5efa\u6587\u4ef6\u5939_\u786e\u8ba4");
            String fileName = (String) view.getTag();
            if (TextUtils.isEmpty(fileName)) {
                showToast(R.string.dialog_smbfile_create_new_file_without_emptyname);
                return;
            }
            if (fileName.endsWith(".")) {
                showToast(R.string.resource_module_folder_create_fail);
                return;
            }
            String currentUploadPath = getCurrentPath();
            String path = currentUploadPath + fileName;
            LogUtils.i(TAG, "new file path value = " + path);
            SMBManager.getInstance().mkNewDir(path, new ISMBOperateCallback() {
                @Override
                public void onOperateSuccess() {
                    LogUtils.i(TAG, "current thread = " + Thread.currentThread().getName());
                    queryCurrentFolder();
                }

                @Override
                public void onOperateFailure(String msg) {
                    // Only three failure messages are mapped to feedback. Any other failure
                    // message leaves the screen unchanged.
                    if (msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                        showPermissionDeniedDialog();
                    } else if (msg.equals("SMB_FILE_EXISTS_ERROR")) {
                        showToast(R.string.resource_module_folder_exist);
                    } else if (msg.equals("jcifs.smb.SmbException: Failed to connect")) {
                        showToast(R.string.resource_module_visit_timeout);
                    }
                }
            });
        }else{
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0a\u4f20_\u65b0\u5efa\u6587\u4ef6\u5939_\u53d6\u6d88");
        }
    }

    public final void showPermissionDeniedDialog() {
        DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission),
                null, getString(R.string.dialog_desc_sure), null);
    }

    public final String getCurrentPath() {
        String path = "smb://" + sambaBean.getHost() + "/" + rootFileName + "/";
        for (int i = rootDepth; i < pathSegments.size(); i++) {
            path += pathSegments.get(i);
            path += "/";
        }
        return path;
    }

    /**
     * Joins every breadcrumb entry with the separator string, and adds none after the last. For
     * three entries the result is a, separator, b, separator, c.
     */
    public final String buildPathText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pathSegments.size(); i++) {
            sb.append(pathSegments.get(i));
            if (i != pathSegments.size() - 1) {
                sb.append(getString(R.string.resource_module_samba_detail_path_separator));
            }
        }
        return sb.toString();
    }

    private void onSortOptionClicked(View view) {
        // Maps the dialog rows to sort types: time is 0, name is 1, size is 2.
        if (view.getId() == R.id.view_time_layout) {
            sortFileList(0);
        } else if (view.getId() == R.id.view_name_layout) {
            sortFileList(1);
        } else if (view.getId() == R.id.view_size_layout) {
            sortFileList(2);
        }
    }

    public final void sortFileList(int type) {
        int saveType = SPUtils.getInt("ORDER_FILE_TYPE", 0);
        int saveMode = SPUtils.getInt("ORDER_FILE_MODE", 3);
        // Sort mode toggles between 3 and 4 on a repeat tap of the same type. A new type is stored
        // and the mode is left as it was. For example, stored type 1 with mode 3 and a tap on name
        // gives mode 4.
        if (saveType == type) {
            //再次点击当前排序类别时切换升降序
            int newMode = saveMode == 3 ? 4 : 3;
            SPUtils.putInt("ORDER_FILE_MODE", newMode);
        } else {
            SPUtils.putInt("ORDER_FILE_TYPE", type);
            if (type == 0) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                        "Samba\u4f20\u8f93_\u8bbf\u95ee_\u6392\u5e8f_\u66f4\u65b0\u65f6\u95f4");
            } else if (type == 1) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                        "Samba\u4f20\u8f93_\u8bbf\u95ee_\u6392\u5e8f_\u6587\u4ef6\u540d\u79f0");
            } else if (type == 2) {
                SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                        "Samba\u4f20\u8f93_\u8bbf\u95ee_\u6392\u5e8f_\u6587\u4ef6\u5927\u5c0f");
            }
        }
        // Sorts the adapter's current list, which is the filtered list while a search is active,
        // and makes it the new fileItems.
        List<SambaFileItemBean> data = fileAdapter.getData();
        DataUtils.sortFileItems(data);
        fileItems = data;
        fileAdapter.setNewData(data);
    }

    private void onItemClicked(BaseQuickAdapter adapter1, View view, int position) {
        // While the selection bar is up, taps on rows are ignored. Rows are ticked through their
        // child view instead.
        boolean show = snackbar != null && snackbar.isShown();
        if (show) {
            return;
        }
        SambaFileItemBean data = (SambaFileItemBean) fileAdapter.getData().get(position);
        // type 0 is a folder
        if (data.getSambaFile().getType() == 0) {
            // The loader is hidden again by queryCallback when the listing or its failure arrives.
            showInitLoadView(true);
            enterFolder(data);
        } else {
            previewFile(data);
        }
    }

    public final void previewFile(SambaFileItemBean data) {
        // Before Q, storage permission is needed to write the preview cache. Once it is granted,
        // onPreviewPermissionGranted calls this method again.
        if (!BuildConfig.hasQ() && ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(mActivity).runtime().permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> onPreviewPermissionGranted(data, permissions))
                    .onDenied(permissions -> LogUtils.i(TAG, "refuse permission storage"))
                    .start();
        } else {
            String rootPath = StorageUtils.getRootPath();
            // Each remote file gets its own cache folder named from the hex hash of its remote
            // path. A file that was already downloaded opens from there with no new transfer.
            String previewPath = rootPath + File.separator + "cache" + File.separator
                    + Integer.toHexString(data.getSambaFile().getPath().hashCode());
            previewFilePath = previewPath + File.separator + data.getSambaFile().getName();
            File previewFile = new File(previewFilePath);
            if (previewFile.exists()) {
                FileUtils.openFile(mActivity, previewFilePath, data.getSambaFile().getName());
            } else {
                File cacheFolder = new File(previewPath);
                if (!cacheFolder.exists()) {
                    cacheFolder.mkdirs();
                }
                long fileSize = data.getSambaFile().getTotalSize();
                // Only files up to 10 * 1024 * 1024 = 10485760 bytes are downloaded for preview.
                // Larger ones just show a toast.
                if (fileSize > 10 * 1024 * 1024) {
                    showToast(R.string.resource_module_samba_detail_pre_view_file_too_large);
                } else {
                    showInitLoadView(true);
                    String downloadPath = UserInfoController.getInstance().getUserInfo().getAccount();
                    List<SambaFile> files = new ArrayList<>();
                    files.add(data.getSambaFile());
                    // The file opens later, in downloadCallback, when the completed transfer's
                    // local path matches previewFilePath.
                    SMBManager.getInstance().smbFileDownload(files, previewPath, downloadPath, false);
                }
            }
        }
    }

    private void onPreviewPermissionGranted(SambaFileItemBean data, List<String> granted) {
        previewFile(data);
    }


    /**
     * 点击子项即对文件进行勾选
     */
    private void onItemChildClicked(BaseQuickAdapter adapter1, View view, int position) {
        SambaFileItemBean data = (SambaFileItemBean) fileAdapter.getData().get(position);
        // Toggles the row's flag and mirrors it in checkedItems. The contains check keeps an item
        // from being added twice.
        boolean isChecked = data.isCheck();
        data.setCheck(!isChecked);
        fileAdapter.notifyDataSetChanged();
        if (data.isCheck()) {
            if (!checkedItems.contains(data)) {
                checkedItems.add(data);
            }
        } else {
            checkedItems.remove(data);
        }
        // The adapter's checked count, not checkedItems, decides whether the bar stays. When
        // nothing is ticked, the whole selection state is reset.
        boolean hasCheckItems = fileAdapter.getCheckedCount() > 0;
        if (hasCheckItems) {
            showBottomSnackbar();
        } else {
            resetSelection();
        }
    }

    /**
     * 显示底部勾选菜单
     */
    public final void showBottomSnackbar() {
        // The Snackbar is built once and reused. Its default content is replaced by the custom
        // action layout, and LENGTH_INDEFINITE keeps it up until resetSelection dismisses it.
        if (snackbar == null) {
            snackbar = Snackbar.make(binding.contentList, "test", Snackbar.LENGTH_INDEFINITE);
            View snackbarView = snackbar.getView();
            if (snackbarView != null && snackbarView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) snackbarView;
                viewGroup.removeAllViews();
                snackbarView.setBackgroundColor(Color.WHITE);
                View bottomLayout = LayoutInflater.from(mActivity)
                        .inflate(R.layout.resource_module_item_samba_detail_bottom_snackbar_layout, viewGroup, false);
                renameGroup = bottomLayout.findViewById(R.id.group_rename);
                View moveItem = bottomLayout.findViewById(R.id.view_move);
                moveItem.setOnClickListener(this::onMoveClicked);
                View copyItem = bottomLayout.findViewById(R.id.view_copy);
                copyItem.setOnClickListener(this::onCopyClicked);
                View renameItem = bottomLayout.findViewById(R.id.view_rename);
                renameItem.setOnClickListener(this::onRenameClicked);
                View deleteItem = bottomLayout.findViewById(R.id.view_delete);
                deleteItem.setOnClickListener(this::onDeleteClicked);
                View downloadItem = bottomLayout.findViewById(R.id.view_download);
                downloadItem.setOnClickListener(this::onDownloadClicked);
                viewGroup.addView(bottomLayout);
            }
        }
        if (renameGroup != null) {
            // Rename works on a single item, so its action is hidden when more than one item is
            // ticked.
            renameGroup.setVisibility(checkedItems.size() > 1 ? View.GONE : View.VISIBLE);
        }
        boolean show = snackbar.isShown();
        // On first show, the normal toolbar group is swapped for the selection group, and the list
        // gets a 50 dp bottom margin so the bar does not cover its last rows.
        if (!show) {
            binding.snackbarGroup.setVisibility(View.VISIBLE);
            binding.commonGroup.setVisibility(View.INVISIBLE);
            binding.redPointText.setVisibility(View.GONE);
            snackbar.show();
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.contentList.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(50, mActivity);
            binding.contentList.setLayoutParams(layoutParams);
            binding.contentList.requestLayout();
        }
        binding.chooseNumText.setText(getString(R.string.resource_module_check_smb_count, String.valueOf(checkedItems.size())));
    }

    private void onDownloadClicked(View view) {
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u4e0b\u8f7d");
        // From Q on, or with write permission already granted, the download starts at once.
        // Otherwise storage permission is requested first. A denial clears the selection and shows
        // the permission dialog.
        if (BuildConfig.hasQ() || ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadSelected();
        } else {
            AndPermission.with(mActivity).runtime().permission(Permission.Group.STORAGE)
                    .onGranted(this::onDownloadPermissionGranted)
                    .onDenied(this::onDownloadPermissionDenied)
                    .start();
        }
    }

    private void onDownloadPermissionDenied(List<String> denied) {
        resetSelection();
        showPermissionDeniedDialog();
    }

    private void onDownloadPermissionGranted(List<String> granted) {
        downloadSelected();
    }

    public final void downloadSelected() {
        // The selection is copied first because resetSelection clears checkedItems.
        List<SambaFileItemBean> currentCheckItems = new ArrayList<>();
        currentCheckItems.addAll(checkedItems);
        resetSelection();
        if (EmptyUtils.isEmpty(currentCheckItems)) return;

        // More than 50 items are refused with a toast. Otherwise every picked file is queued as
        // one download to the storage root under the user's account.
        if (currentCheckItems.size() > 50) {
            showToast(R.string.resource_module_download_task_count_limit);
        } else {
            String downloadPath = UserInfoController.getInstance().getUserInfo().getAccount();
            List<SambaFile> files = new ArrayList<>();
            for (SambaFileItemBean item : currentCheckItems) {
                files.add(item.getSambaFile());
            }
            SMBManager.getInstance().smbFileDownload(files, StorageUtils.getRootPath(), downloadPath, true);
            binding.redPointText.setVisibility(View.VISIBLE);
            SPUtils.putBoolean(TaskKeys.translateTaskKey(), true);
            showToast(R.string.resource_module_add_download_task_transfer);
        }
    }

    private void onDeleteClicked(View view) {
        showDeleteDialog();
    }

    public final void showDeleteDialog() {
        // Only one file operation may run at a time. While one is running, a dialog asks the user
        // to try later.
        if (SMBManager.getInstance().hasSMBFileOperating()) {
            String content = getString(R.string.resource_module_dialog_has_operate_file) +
                    getString(R.string.resource_module_dialog_do_again_later);
            DialogUtils.showSingleDialog(mActivity, getString(R.string.g_dialog_title),
                    content, getString(R.string.i_know), null);
        } else {
            if (checkedItems.size() > 50) {
                showToast(R.string.resource_module_delete_task_count_limi);
            } else {
                StringBuilder deletedParts = new StringBuilder(getString(R.string.resource_module_smb_file_delete_content_title));
                // The message shows the first item's name, cut to 20 characters plus the "more"
                // marker when longer. The marker is also added after a short name when several
                // items are picked.
                String itemName = checkedItems.get(0).getSambaFile().getName();
                if (itemName.length() > 20) {
                    deletedParts.append(itemName.substring(0, 20));
                    deletedParts.append(getString(R.string.resource_module_vpn_delete_item_file_more_pointer));
                } else {
                    deletedParts.append(itemName);
                    if (checkedItems.size() > 1) {
                        deletedParts.append(getString(R.string.resource_module_vpn_delete_item_file_more_pointer));
                    }
                }
                // With 3 items the text reads: title, first name, marker, prefix, "3", suffix, and
                // the closing character.
                if (checkedItems.size() > 1) {
                    deletedParts.append(getString(R.string.resource_module_smb_file_delete_content_pre));
                    deletedParts.append("" + checkedItems.size());
                    deletedParts.append(getString(R.string.resource_module_smb_file_delete_content_post));
                }
                deletedParts.append(getString(R.string.resource_module_smb_file_delte_content_post_char));
                SmbDialogs.showDeleteSmbFileDialog(mActivity, deletedParts.toString(), this::onDeleteConfirmClicked);
            }
        }
    }

    private void onDeleteConfirmClicked(View view) {
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u5220\u9664_\u5220\u9664");
        startOperate(2);
    }

    // operateType: 0 move, 1 copy, 2 delete
    public final void startOperate(int operateType) {
        // Move, copy and delete all check the running operation and the 50-item limit first.
        if (SMBManager.getInstance().hasSMBFileOperating()) {
            String content = getString(R.string.resource_module_dialog_has_operate_file) +
                    getString(R.string.resource_module_dialog_do_again_later);
            DialogUtils.showSingleDialog(mActivity, getString(R.string.g_dialog_title),
                    content, getString(R.string.i_know), null);
        } else {
            if (checkedItems.size() > 50) {
                showToast(R.string.resource_module_download_task_count_limit);
            } else {
                if (operateType == 0 || operateType == 2) {
                    // Writability is checked on the first picked item's path only. Copy goes on
                    // with no check.
                    checkWritable(checkedItems.get(0).getSambaFile().getPath(), granted -> {
                        onOperatePermissionResult(operateType, granted);
                    });
                } else if (operateType == 1) {
                    operateSelected(operateType);
                }
            }
        }
    }

    private void onOperatePermissionResult(int operateType, boolean granted) {
        if (granted) {
            // Reached only when checkWritable reports success, or at the share root.
            operateSelected(operateType);
        } else {
            showToast(R.string.resource_module_no_file_permission);
        }
    }

    private void onCopyClicked(View view) {
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u590d\u5236");
        startOperate(1);
    }

    private void onMoveClicked(View view) {
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u79fb\u52a8");
        startOperate(0);
    }

    public final void operateSelected(int operateType) {
        operateFiles = new ArrayList<>();
        for (SambaFileItemBean item : checkedItems) {
            operateFiles.add(item.getSambaFile());
        }
        this.operateType = operateType;
        // Delete runs at once with no target folder. Move and copy open the target picker with the
        // device, the operation type and the item count, and onResume completes them when
        // pendingOperate is set.
        if (operateType == 2) {
            SMBManager.getInstance().smbFileOperate(mActivity, operateFiles, null, this.operateType);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(SAMBA_DEVICE_KEY, sambaBean);
            bundle.putInt(SAMBA_OPERATE_TYPE_KEY, operateType);
            bundle.putInt(SAMBA_OPERATE_NUM_KEY, operateFiles.size());
            Router.getInstance().build("resource_module_samba_target_fragment").with(bundle).navigation(getNavController());
        }
        // Resetting here does not clear operateFiles, which is a separate list built above.
        resetSelection();
    }

    /**
     * 应该先判断是否可写，再唤起弹框
     */
    private void onRenameClicked(View view) {
        renameSelected();
    }

    public final void renameSelected() {
        // The action runs only when exactly one item is ticked. On a failed write check, the
        // permission dialog's confirm button also clears the selection.
        if (checkedItems.size() == 1) {
            SambaFileItemBean selected = checkedItems.get(0);
            String path = selected.getSambaFile().getPath();
            SMBManager.getInstance().checkSmbFileWritable(path, new ISMBOperateCallback() {
                @Override
                public void onOperateSuccess() {
                    SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93", "Samba\u4f20\u8f93_\u8bbf\u95ee_\u91cd\u547d\u540d");
                    resetSelection();
                    String newName = selected.getSambaFile().getName();
                    // The dialog is prefilled with the name up to its last dot. "a.tar.gz" shows
                    // "a.tar", and a name with no dot is shown whole.
                    int dotIndex = newName.lastIndexOf(".");
                    String oldFileName = dotIndex >= 0 ? newName.substring(0, dotIndex) : newName;
                    DialogUtils.showInputDialog(mActivity, getString(R.string.resource_module_samba_detail_rename),
                            oldFileName, getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), true,
                            view -> onRenameDialogResult(selected, oldFileName, view));
                }

                @Override
                public void onOperateFailure(String msg) {
                    DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission),
                            null, getString(R.string.dialog_desc_sure), view ->  onPermissionDialogOk(view));
                }
            });
        }
    }

    private void onPermissionDialogOk(View view) {
        resetSelection();
    }

    private void onRenameDialogResult(SambaFileItemBean selected, String oldName, View view) {
        if (view.getId() == R.id.tv_ok) {
            renameFile(selected, oldName, view);
        } else {
            SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                    "Samba\u4f20\u8f93_\u8bbf\u95ee_\u91cd\u547d\u540d_\u53d6\u6d88");
        }
    }

    public final void renameFile(SambaFileItemBean selected, String oldName, View view) {
        String filePath = selected.getSambaFile().getPath();
        // The part from the last dot is put back after the new name, so entering "b" for "a.txt"
        // gives "b.txt".
        int dotIndex = selected.getSambaFile().getName().lastIndexOf(".");
        String extension = dotIndex >= 0 ? selected.getSambaFile().getName().substring(dotIndex) : "";
        SensorDataAnalytics.trackEvent("Samba\u4f20\u8f93",
                "Samba\u4f20\u8f93_\u8bbf\u95ee_\u91cd\u547d\u540d_\u786e\u8ba4");
        String fileName = (String) view.getTag();
        // An invalid name shows a toast. A name equal to the prefilled one makes no remote call.
        if (!FileUtils.isValidFileName(fileName)) {
            showToast(R.string.resource_module_file_rename_fail);
            return;
        }

        if (fileName.equals(oldName)) return;

        showInitLoadView(true);

        String newPath = filePath.substring(0, filePath.lastIndexOf(selected.getSambaFile().getName())) + fileName + extension;
        SMBManager.getInstance().renameSmbFile(selected.getSambaFile().getPath(), newPath, new ISMBOperateCallback() {
            @Override
            public void onOperateSuccess() {
                // On success the loader stays up and the folder is queried again, and
                // queryCallback hides the loader when the listing arrives.
                showInitLoadView(true);
                queryCurrentFolder();
            }

            @Override
            public void onOperateFailure(String msg) {
                showInitLoadView(false);
                // The loader is hidden first, then known errors are mapped to feedback. Every
                // failure message is logged.
                if (msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                    showPermissionDeniedDialog();
                } else if (msg.equals("SMB_FILE_EXISTS_ERROR")) {
                    showToast(R.string.resource_module_folder_exist);
                } else if (msg.equals("jcifs.smb.SmbException: Failed to connect")) {
                    showToast(R.string.resource_module_visit_timeout);
                }
                LogUtils.i(TAG, "rename smbfile error msg = " + msg);
            }
        });
    }

}
