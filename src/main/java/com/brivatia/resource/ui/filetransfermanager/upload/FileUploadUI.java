/*
 * Shows the Samba upload task list and keeps it current from two sources. The shared
 * FileTransferViewModel's upload LiveData replaces the whole list, while the
 * "SMB_FILE_UPLOAD_BROADCAST" observer patches single rows, matched by uid, as tasks start,
 * progress, complete or fail. Taps and long presses put the adapter into edit mode and check rows;
 * any checked row brings up an indefinite Snackbar used as a bottom bar with share and delete
 * actions, and hideBottomBar clears every check and leaves edit mode. The userVisible flag, fed by
 * setUserVisibleHint, makes the select-all, panel, share and delete-dialog paths do nothing while
 * this page is not visible.
 */
package com.brivatia.resource.ui.filetransfermanager.upload;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbFileDownloadAdapter;
import com.brivatia.resource.bean.SmbTransFileMultiEnpty;
import app.binding.ContentListBinding;
import com.brivatia.resource.ui.filetransfermanager.FileTransferModel;
import com.brivatia.resource.ui.filetransfermanager.FileTransferViewModel;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaTransferBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>description：Samba文件上传模块的界面</p>
 */
public class FileUploadUI extends BaseEntMvvmFragment<ContentListBinding, FileTransferViewModel> {

    /**
     * Created in initView; the observers, click handlers and broadcast callback all read and edit
     * its data list in place.
     */
    public SmbFileDownloadAdapter uploadAdapter;
    /**
     * Both groups live inside the Snackbar layout, so they stay null until the first showBottomBar
     * call inflates it.
     */
    public Group editGroup;
    public Group centerDeleteGroup;
    /**
     * Built lazily on the first showBottomBar and reused afterwards; whether it is shown is what
     * onBackPressed and hideBottomBar test for edit mode.
     */
    public Snackbar bottomSnackbar;
    /**
     * Mirrors the last setUserVisibleHint value and is false until the first hint arrives.
     */
    public boolean userVisible = false;

    public static FileUploadUI newInstance() {
        return new FileUploadUI();
    }


    /**
     * Back first closes an open bottom bar, which also leaves edit mode. Failing that, when cancel
     * is visible it sets selectAllVisible to true and consumes the press. Only when neither
     * applies does default handling run.
     */
    @Override
    public void onBackPressed() {
        if (bottomSnackbar != null && bottomSnackbar.isShown()) {
            hideBottomBar();
            return;
        }
        if (mViewModel.getCancelVisible().getValue() != null && mViewModel.getCancelVisible().getValue()) {
            mViewModel.getSelectAllVisible().setValue(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_file_transfer;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<FileTransferViewModel> onBindViewModel() {
        return FileTransferViewModel.class;
    }

    @Override
    public FileTransferViewModel createViewModel() {
        // Scoping the provider to the activity makes sibling fragments of the same activity
        // receive the same FileTransferViewModel instance.
        return new ViewModelProvider(getActivity(), onBindViewModelFactory()).get(onBindViewModel());
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // The shared factory singleton gets the view model to model pairing registered on every
        // call before it is returned.
        AppViewModelFactory instance = AppViewModelFactory.getInstance();
        instance.register(FileTransferViewModel.class, FileTransferModel.class);
        return instance;
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.contentList.setLayoutManager(layoutManager);
        uploadAdapter = new SmbFileDownloadAdapter(new ArrayList<>());
        mBinding.contentList.setAdapter(uploadAdapter);
        // Shown by the adapter whenever its list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.resource_module_empty_view_for_file_transfer, null);
        TextView tvContent = emptyView.findViewById(R.id.tv_content);
        tvContent.setText(R.string.resource_module_samba_file_no_upload_task);
        uploadAdapter.setEmptyView(emptyView);
        ((SimpleItemAnimator) mBinding.contentList.getItemAnimator()).setSupportsChangeAnimations(false);
        uploadAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onItemChildClick(adapter, view1, position);
        });
        uploadAdapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClick(adapter, view1, position);
        });
        uploadAdapter.setOnItemLongClickListener((adapter, view1, position) -> {
            return onItemLongClick(adapter, view1, position);
        });
        // Registered only after uploadAdapter exists, because the callback reads it; onDestroy
        // removes the same callback.
        ObserverManager.registerObserver("SMB_FILE_UPLOAD_BROADCAST", uploadBroadcastCallback);
    }

    /**
     * Handles three child views: the operate button stops or restarts a task, and the two choose
     * buttons toggle the row's check.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SmbTransFileMultiEnpty empty = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (view.getId() == R.id.img_operate) {
            // Status 7 or 6 asks for confirmation and stops the task only on tv_ok; any other
            // status tries a restart.
            if (empty.getSambaTransferBean().getStatus() == 7 || empty.getSambaTransferBean().getStatus() == 6) {
                DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.resource_module_samba_file_stop_upload_title),
                        getString(R.string.resource_module_samba_file_stop_upload_content),
                        getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), view1 -> {
                            if (view1.getId() == R.id.tv_ok) {
                                SMBManager.getInstance().stopDownloadOrUploadTask(empty.getSambaTransferBean(), 4);
                            }
                        });
            } else {
                // The loading view is hidden again by the first step of the broadcast callback, or
                // right away below when the local file is gone.
                showInitLoadView(true);
                String localPath = empty.getSambaTransferBean().getLocalPath();
                File file = new File(localPath);
                if (file.exists()) {
                    SMBManager.getInstance().reStartDownloadOrUploadTask(empty.getSambaTransferBean(), 4);
                } else {
                    showInitLoadView(false);
                    showToast(R.string.resource_module_samba_detail_upload_file_no_exist);
                }
            }
        } else if (view.getId() == R.id.img_end_choose) {
            // Unlike img_choose, this button also enters edit mode and reports the bottom bar as
            // visible to the view model.
            uploadAdapter.setEditMode(true);
            empty.setCheck(!empty.isCheck());
            mViewModel.setBottomBarVisible(true);
            uploadAdapter.notifyItemChanged(position);
            showBottomBar();
            // Showing first and then hiding when nothing is checked means unchecking the last row
            // closes the bar and leaves edit mode.
            if (uploadAdapter.getCheckedItems().size() == 0) {
                hideBottomBar();
            }
        } else if (view.getId() == R.id.img_choose) {
            empty.setCheck(!empty.isCheck());
            uploadAdapter.notifyItemChanged(position);
            showBottomBar();
            if (uploadAdapter.getCheckedItems().size() == 0) {
                hideBottomBar();
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps do nothing in edit mode; outside it only type 8 rows open their local file.
        if (uploadAdapter.isEditMode()) {
            return;
        }
        SmbTransFileMultiEnpty empty = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (empty.getItemType() == 8) {
            File file = new File(empty.getSambaTransferBean().getLocalPath());
            if (!file.exists()) {
                showToast(R.string.resource_module_file_not_exists);
                return;
            }
            FileUtils.openFile(mActivity, empty.getSambaTransferBean().getLocalPath(), empty.getSambaTransferBean().getFileName());
        }
    }

    /**
     * Long press on any row other than types 5 and 7 enters edit mode, toggles its check and asks
     * for the top bar. It always returns true, so no normal click follows.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        SmbTransFileMultiEnpty empty = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (empty.getItemType() != 5 && empty.getItemType() != 7) {
            uploadAdapter.setEditMode(true);
            empty.setCheck(!empty.isCheck());
            mViewModel.setTopBarVisible(true);
            uploadAdapter.notifyItemChanged(position);
            showBottomBar();
            if (uploadAdapter.getCheckedItems().size() == 0) {
                hideBottomBar();
            }
        }
        return true;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // All three observers use this fragment as lifecycle owner, so they stop delivering once
        // it is destroyed.
        mViewModel.getUploadData().observe(this, data -> {
            onListChanged(data);
        });
        mViewModel.getUploadPanelVisible().observe(this, visible -> {
            onUploadPanelVisibleChanged(visible);
        });
        mViewModel.getUploadBarVisible().observe(this, checkAll -> {
            onSelectAllRequested(checkAll);
        });
    }

    /**
     * Replaces the adapter list wholesale; the null check covers an emission arriving before
     * initView has built the adapter.
     */
    private void onListChanged(List<SmbTransFileMultiEnpty> data) {
        if (uploadAdapter != null) {
            uploadAdapter.setNewData(data);
        }
    }


    /**
     * A true value on the visible page closes the bottom bar; false values change nothing.
     */
    private void onUploadPanelVisibleChanged(Boolean visible) {
        if (visible && !userVisible) {
            return;
        }
        if (visible) {
            hideBottomBar();
        }
    }

    /**
     * A true value on the visible page checks every row and shows the bar; false does nothing.
     */
    private void onSelectAllRequested(Boolean isSelectAll) {
        if (isSelectAll && !userVisible) {
            return;
        }
        if (isSelectAll) {
            uploadAdapter.setAllChecked(true);
            showBottomBar();
        }
    }

    /**
     * Builds the list before hideBottomBar clears the checks. Checked rows whose local file is
     * gone are skipped, so with three checked and one missing, two files are shared; with none
     * left a toast is shown instead.
     */
    private void onShareClick(View view) {
        if (!userVisible) {
            return;
        }
        List<File> files = new ArrayList<File>();
        for (SmbTransFileMultiEnpty empty : uploadAdapter.getCheckedItems()) {
            String localPath = empty.getSambaTransferBean().getLocalPath();
            File file = new File(localPath);
            if (!file.exists()) {
                continue;
            }
            files.add(file);
        }
        hideBottomBar();
        if (files.size() > 0) {
            FileUtils.shareFiles(files, mActivity);
        } else {
            showToast(R.string.resource_module_file_not_exists);
        }
    }

    /**
     * Both delete buttons run the same path and differ only in which group shows them.
     */
    private void onDeleteClick(View view) {
        List<SmbTransFileMultiEnpty> deleteList = uploadAdapter.getCheckedItems();
        showDeleteConfirmDialog(deleteList);
    }

    private void onDeleteCenterClick(View view) {
        List<SmbTransFileMultiEnpty> deleteList = uploadAdapter.getCheckedItems();
        showDeleteConfirmDialog(deleteList);
    }

    /**
     * The list is captured when the dialog opens and is used when the user confirms.
     */
    public final void showDeleteConfirmDialog(List<SmbTransFileMultiEnpty> deleteList) {
        if (!userVisible) {
            return;
        }
        DialogUtils.showDoubleDialogSingleColor(mActivity, getString(R.string.resource_module_samba_file_delete_title),
                getString(R.string.resource_module_samba_file_delete_content), getString(R.string.dialog_desc_cancel),
                getString(R.string.resource_module_samba_file_delete), getResources().getColor(R.color.F03517),
                view -> onDeleteConfirmed(deleteList, view));
    }

    /**
     * Only tv_ok acts. Rows without a transfer bean skip the SMBManager call but are still removed
     * from the list. Headers are then recomputed, and hideBottomBar clears the remaining checks.
     */
    private void onDeleteConfirmed(List<SmbTransFileMultiEnpty> deleteList, View view) {
        if (view.getId() == R.id.tv_ok) {
            for (SmbTransFileMultiEnpty deleteItem : deleteList) {
                if (deleteItem.getSambaTransferBean() != null) {
                    SMBManager.getInstance().deleteDownloadOrUploadTask(deleteItem.getSambaTransferBean(), 4);
                }
            }
            uploadAdapter.getData().removeAll(deleteList);
            updateSpecialItems();
            hideBottomBar();
        }
    }

    // Removes section headers whose items are gone and adds the header for finished items when it is missing.
    public final void updateSpecialItems() {
        // The loop notes whether any type 6 and any type 8 row remain and keeps the last type 5
        // and type 7 row seen. For example, after the only type 8 row is deleted, isNullNoUpload
        // stays false and the type 7 row is removed.
        boolean isNullTitle = false;
        boolean isNullNoUpload = false;
        SmbTransFileMultiEnpty title = null;
        SmbTransFileMultiEnpty noUpload = null;
        for (SmbTransFileMultiEnpty empty : uploadAdapter.getData()) {
            if (empty.getItemType() == 6) {
                isNullTitle = true;
                continue;
            }
            if (empty.getItemType() == 8) {
                isNullNoUpload = true;
                continue;
            }
            if (empty.getItemType() == 5) {
                title = empty;
                continue;
            }
            if (empty.getItemType() == 7) {
                noUpload = empty;
            }
        }
        // A type 5 row is dropped once no type 6 row is left; this method never adds one.
        if (!isNullTitle && title != null) {
            uploadAdapter.getData().remove(title);
        }
        if (!isNullNoUpload && noUpload != null) {
            uploadAdapter.getData().remove(noUpload);
        }
        // A type 7 row is added only when type 8 rows exist without one. The sort then places it
        // by SmbTransFileMultiEnpty's ordering, while removals keep the existing order and need no
        // sort.
        if (isNullNoUpload && noUpload == null) {
            noUpload = new SmbTransFileMultiEnpty();
            noUpload.setItemType(7);
            uploadAdapter.getData().add(noUpload);
            Collections.sort(uploadAdapter.getData());
        }
        // A full refresh is needed because rows were removed, added or reordered above.
        uploadAdapter.notifyDataSetChanged();
    }

    public final void showBottomBar() {
        // The Snackbar, its custom layout and the three click listeners are built once and reused.
        if (bottomSnackbar == null) {
            bottomSnackbar = Snackbar.make(mBinding.contentList, "test", Snackbar.LENGTH_INDEFINITE);
            final View view = bottomSnackbar.getView();
            if (view != null && view instanceof ViewGroup) {
                view.setBackgroundColor(0xffffffff);
                View bottomView = LayoutInflater.from(mActivity).inflate(R.layout.resource_module_item_file_transfer_bottom_snackbar_layout,
                        (ViewGroup) view, false);
                editGroup = bottomView.findViewById(R.id.group_with_edit);
                centerDeleteGroup = bottomView.findViewById(R.id.group_center_delete);
                bottomView.findViewById(R.id.edit_layout).setOnClickListener(view1 -> {
                    onShareClick(view1);
                });
                bottomView.findViewById(R.id.delete_layout).setOnClickListener(view1 -> {
                    onDeleteClick(view1);
                });
                bottomView.findViewById(R.id.delete_center_layout).setOnClickListener(view1 -> {
                    onDeleteCenterClick(view1);
                });
                ((ViewGroup) view).addView(bottomView);
            }
        }
        // More than one checked row shows only the center delete group; zero or one shows the edit
        // group with share.
        List<SmbTransFileMultiEnpty> checkItems = uploadAdapter.getCheckedItems();
        centerDeleteGroup.setVisibility(checkItems.size() > 1 ? View.VISIBLE : View.GONE);
        editGroup.setVisibility(checkItems.size() > 1 ? View.GONE : View.VISIBLE);
        // Any checked type 6 row forces the center delete layout even for a single row. For
        // example, one checked type 6 row shows center delete and hides share.
        boolean containUploading = false;
        for (SmbTransFileMultiEnpty empty : checkItems) {
            if (empty.getItemType() == 6) {
                containUploading = true;
                break;
            }
        }
        if (containUploading) {
            centerDeleteGroup.setVisibility(View.VISIBLE);
            editGroup.setVisibility(View.GONE);
        }
        // Only on the transition to shown, the list gets a 50dp bottom margin so the bar does not
        // cover its last rows.
        if (!bottomSnackbar.isShown()) {
            bottomSnackbar.show();
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.contentList.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(50, mActivity);
            mBinding.contentList.setLayoutParams(params);
            mBinding.contentList.requestLayout();
        }
    }

    public final void hideBottomBar() {
        // Does nothing unless the bar is shown, so the callers can call it freely; it also resets
        // the list margin to 0.
        if (bottomSnackbar != null && bottomSnackbar.isShown()) {
            bottomSnackbar.dismiss();
            uploadAdapter.setAllChecked(false);
            uploadAdapter.setEditMode(false);
            uploadAdapter.notifyDataSetChanged();
            mViewModel.setBottomBarVisible(false);
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.contentList.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(0, mActivity);
            mBinding.contentList.setLayoutParams(params);
            mBinding.contentList.requestLayout();
        }
    }

    /**
     * objects[0] is the action string and objects[1] the SambaTransferBean; failure broadcasts
     * also carry an int error code in objects[2].
     */
    public ObserCallback uploadBroadcastCallback = new ObserCallback() {

        @Override
        public void onReceiver(Object... objects) {
            String action = (String) objects[0];
            // Hides the loading view on every broadcast, including one with an empty action, which
            // ends the wait started by a restart.
            showInitLoadView(false);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            SambaTransferBean sambaTransferBean = (SambaTransferBean) objects[1];
            // Start and progress only swap the bean on the matching row and redraw it; an unknown
            // uid changes nothing.
            if (action.equals("SMB_FILE_UPLOAD_START") || action.equals("SMB_FILE_UPLOAD_LOADING")) {
                for (int i = 0; i < uploadAdapter.getData().size(); i++) {
                    SmbTransFileMultiEnpty empty = uploadAdapter.getData().get(i);
                    if (empty.getSambaTransferBean() != null && empty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                        empty.setSambaTransferBean(sambaTransferBean);
                        uploadAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (action.equals("SMB_FILE_UPLOAD_COMPLETE")) {
                // A completed status 8 task turns its row into type 8, and the list is re-sorted
                // and its headers updated. That runs even when no row matched, and
                // updateSpecialItems redraws everything.
                if (sambaTransferBean.getStatus() == 8) {
                    for (int i = 0; i < uploadAdapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty empty = uploadAdapter.getData().get(i);
                        if (empty.getSambaTransferBean() != null && empty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                            empty.setSambaTransferBean(sambaTransferBean);
                            empty.setItemType(8);
                            break;
                        }
                    }
                    Collections.sort(uploadAdapter.getData());
                    updateSpecialItems();
                } else {
                    // Any other completion status only swaps the bean and redraws that row.
                    for (int i = 0; i < uploadAdapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty empty = uploadAdapter.getData().get(i);
                        if (empty.getSambaTransferBean() != null && empty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                            empty.setSambaTransferBean(sambaTransferBean);
                            uploadAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } else if (action.equals("SMB_FILE_UPLOAD_FAILURE")) {
                // Error code 11 selects a different message and also shows a dialog; every other
                // code keeps the default failure text.
                int errCode = (int) objects[2];
                String errMsg = getString(R.string.resource_module_samba_file_download_failure);
                if (errCode == 11) {
                    errMsg = getString(R.string.resource_module_check_file_is_exist);
                    DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_file_not_exists),
                            getString(R.string.resource_module_check_file_is_exist), getString(R.string.dialog_desc_sure), null);
                }
                for (int i = 0; i < uploadAdapter.getData().size(); i++) {
                    SmbTransFileMultiEnpty empty = uploadAdapter.getData().get(i);
                    if (empty.getSambaTransferBean() != null && empty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                        empty.setSambaTransferBean(sambaTransferBean);
                        // The message is stored on the row itself, so the adapter can show it when
                        // it redraws that row.
                        empty.setErrorMsg(errMsg);
                        uploadAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so the callback stops touching uploadAdapter once the
        // fragment is gone.
        ObserverManager.unregisterObserver("SMB_FILE_UPLOAD_BROADCAST", uploadBroadcastCallback);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Sets the status bar to white with alpha 0, after the base class has applied its own
        // setting.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page closes the bottom bar, so edit mode and checks never carry over to when
        // it is shown again.
        userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            hideBottomBar();
        }
    }
}
