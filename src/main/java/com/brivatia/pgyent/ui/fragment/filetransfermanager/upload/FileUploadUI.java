/*
 * Shows the list of SMB upload tasks, keeps each row in step with upload progress, and lets the
 * user select, share, delete, cancel or restart tasks. Whole-list data comes from the
 * activity-scoped view model's upload-items LiveData. Per-task updates arrive through an observer
 * registered in initView and are matched to rows by uid. Selection runs through a lazily built
 * Snackbar holding the share and delete buttons, and showSnackbar and dismissSnackbar also switch
 * the adapter's edit mode and the list's bottom margin. The userVisible flag from
 * setUserVisibleHint gates the edit-bar, tab-bar, share and delete paths.
 */
package com.brivatia.pgyent.ui.fragment.filetransfermanager.upload;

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
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.SmbFileDownloadAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.SmbTransFileMultiEnpty;
import com.brivatia.pgyent.ui.fragment.filetransfermanager.FileTransferModel;
import com.brivatia.pgyent.ui.fragment.filetransfermanager.FileTransferViewModel;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaTransferBean;

import app.core.common.databinding.FileDownloadBinding;
import app.core.common.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUploadUI extends BaseEntMvvmFragment<FileDownloadBinding, FileTransferViewModel> {

    public static FileUploadUI newInstance() {
        return new FileUploadUI();
    }

    /**
     * Created in initView; later contents arrive through setNewData in setItems. Most methods here
     * dereference it, so they rely on initView having run.
     */
    public SmbFileDownloadAdapter fileAdapter;

    /**
     * Assigned only when showSnackbar first builds the snackbar, and stay null until then.
     * showSnackbar picks which of the two is visible from the number and types of checked rows.
     */
    public Group singleSelectGroup, multiSelectGroup;

    /**
     * Built once and reused. Whether it is shown stands for "a selection is in progress" in
     * onBackPressed and dismissSnackbar.
     */
    public Snackbar snackbar;

    /**
     * Only setUserVisibleHint writes this, so it stays false until the first call. The view model
     * comes from the activity's ViewModelProvider, so its LiveData lives at activity scope. The
     * flag keeps this fragment from reacting to it while hidden.
     */
    public boolean userVisible = false;

    @Override
    public int onBindLayout() {
        return R.layout.transfer_list_ui;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public FileTransferViewModel createViewModel() {
        // Using getActivity() as the owner makes the instance outlive this fragment and be shared
        // with anything else that requests it from the same activity.
        return new ViewModelProvider(getActivity(), onBindViewModelFactory()).get(onBindViewModel());
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        ((FileDownloadBinding) mBinding).recyclerView.setLayoutManager(layoutManager);
        // The list starts empty; the real data arrives later through setItems when the
        // upload-items LiveData emits.
        List<SmbTransFileMultiEnpty> initList = new ArrayList<>();
        fileAdapter = new SmbFileDownloadAdapter(initList);
        ((FileDownloadBinding) mBinding).recyclerView.setAdapter(fileAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.note_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.base_empty_upload);
        // The adapter shows this view while its data is empty. The next line turns off change
        // animations so the frequent notifyItemChanged progress updates redraw a row in place
        // instead of cross-fading it.
        fileAdapter.setEmptyView(emptyView);
        ((SimpleItemAnimator) (((FileDownloadBinding) mBinding).recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        fileAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onItemChildClick(adapter, view1, position);
        });
        fileAdapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClick(adapter, view1, position);
        });
        fileAdapter.setOnItemLongClickListener((adapter, view1, position) -> {
            onItemLongClick(adapter, view1, position);
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for the same gesture.
            return true;
        });

        // Paired with the unregister call in onDestroy. Without it, upload progress would never
        // reach the rows.
        ObserverManager.registerObserver("SMB_FILE_UPLOAD_BROADCAST", broadcastCallback);
    }

    /**
     * The payload layout is: objects[0] is the event type string, objects[1] the
     * SambaTransferBean, and for failures objects[2] an integer error code. Every event hides the
     * loading view, including the one that onItemChildClick shows before a restart.
     */
    public ObserCallback broadcastCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            String type = (String) objects[0];
            showInitLoadView(false);
            // A null or empty type is ignored beyond hiding the loading view.
            if (!TextUtils.isEmpty(type)) {
                SambaTransferBean sambaTransferBean = (SambaTransferBean) objects[1];
                // The bean in the first row with the same uid is replaced and only that row is
                // redrawn. If no row matches yet, the event is dropped.
                if (type.equals("SMB_FILE_UPLOAD_START") || type.equals("SMB_FILE_UPLOAD_LOADING")) {
                    for (int i = 0; i < fileAdapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty enpty = fileAdapter.getData().get(i);
                        if (enpty.getSambaTransferBean() != null) {
                            if (enpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                enpty.setSambaTransferBean(sambaTransferBean);
                                fileAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                } else if (type.equals("SMB_FILE_UPLOAD_COMPLETE")) {
                    // With status 8, the matching row becomes item type 8 and the list is
                    // re-sorted with SmbTransFileMultiEnpty's own ordering, so the row may move.
                    // refreshPlaceholders then adjusts the type 5 and type 7 entries and redraws
                    // the whole list.
                    if (sambaTransferBean.getStatus() == 8) {
                        for (int i = 0; i < fileAdapter.getData().size(); i++) {
                            SmbTransFileMultiEnpty enpty = fileAdapter.getData().get(i);
                            if (enpty.getSambaTransferBean() != null) {
                                if (enpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                    enpty.setSambaTransferBean(sambaTransferBean);
                                    enpty.setItemType(8);
                                    break;
                                }
                            }
                        }
                        Collections.sort(fileAdapter.getData());
                        refreshPlaceholders();
                    } else {
                        // For any other completion status, the row keeps its type and is only
                        // redrawn in place.
                        for (int i = 0; i < fileAdapter.getData().size(); i++) {
                            SmbTransFileMultiEnpty enpty = fileAdapter.getData().get(i);
                            if (enpty.getSambaTransferBean() != null) {
                                if (enpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                    enpty.setSambaTransferBean(sambaTransferBean);
                                    fileAdapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }
                } else if (type.equals("SMB_FILE_UPLOAD_FAILURE")) {
                    // Error code 11 replaces the generic failure text and also opens a notice
                    // dialog. The chosen text is stored on the matching row so the adapter can
                    // display it.
                    int errorCode = (int) objects[2];
                    String msg = getString(R.string.base_transfer_failure);
                    if (errorCode == 11) {
                        msg = getString(R.string.base_transfer_contains);
                        DialogUtils.showNoticeDialog(mActivity, getString(R.string.base_not_smb_file), getString(R.string.base_transfer_contains),
                                getString(R.string.base_confirm), null);
                    }
                    for (int i = 0; i < fileAdapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty enpty = fileAdapter.getData().get(i);
                        if (enpty.getSambaTransferBean() != null) {
                            if (enpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                enpty.setSambaTransferBean(sambaTransferBean);
                                enpty.setErrorMsg(msg);
                                fileAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // All three observers use this fragment as lifecycle owner, so they stop delivering once
        // it is destroyed.
        mViewModel.getUploadItemsLiveData().observe(this, this::setItems);
        mViewModel.getActionBarLiveData().observe(this, this::onActionBarChanged);
        mViewModel.getTabBarLiveData().observe(this, this::onTabBarChanged);
    }

    @Override
    public void onBackPressed() {
        // The first back press only ends an active selection. While progress is true, back sets
        // the loading flag instead of leaving.
        if (snackbar != null && snackbar.isShown()) {
            dismissSnackbar();
        } else {
            if (mViewModel.getProgressLiveData().getValue() != null && mViewModel.getProgressLiveData().getValue()) {
                mViewModel.getLoadingLiveData().setValue(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public Class<FileTransferViewModel> onBindViewModel() {
        return FileTransferViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(FileTransferViewModel.class, FileTransferModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the broadcast callback from touching the adapter after the fragment is gone.
        ObserverManager.unregisterObserver("SMB_FILE_UPLOAD_BROADCAST", broadcastCallback);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void setItems(List<SmbTransFileMultiEnpty> data) {
        // Guards against a LiveData delivery arriving before initView has created the adapter.
        if(fileAdapter != null){
            fileAdapter.setNewData(data);
        }
    }

    private void onActionBarChanged(Boolean showEditBar) {
        // Only a true value matters, and only for the visible fragment; it ends any selection
        // here.
        if(showEditBar){
            if(!userVisible){return;}
            dismissSnackbar();
        }
    }

    private void onTabBarChanged(Boolean showTabBar) {
        // A true value from the tab bar selects every row and shows the selection snackbar.
        if(showTabBar){
            if(!userVisible){return;}
            fileAdapter.setAllChecked(true);
            showSnackbar();
        }
    }

    /**
     * 列表item长按
     */
    private void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows of type 5 and 7 are the entries refreshPlaceholders manages, so they cannot be
        // selected. Otherwise the row's check toggles and the snackbar is shown. If no rows remain
        // checked, it is dismissed at once; for example, long-pressing the only checked row leaves
        // zero checked and ends edit mode.
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (item.getItemType() == 5
            || item.getItemType() == 7) {
            return;
        }
        fileAdapter.setEditMode(true);
        item.setCheck(!item.isCheck());
        mViewModel.setBottomBarVisible(true);
        fileAdapter.notifyItemChanged(position);
        showSnackbar();
        if (fileAdapter.getCheckedItems().size() == 0) {
            dismissSnackbar();
        }
    }

    /**
     * 列表item点击
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps do nothing in edit mode. Outside it, only type 8 rows react, opening the local file
        // if it still exists.
        if (fileAdapter.isEditMode()) {
            return;
        }
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (item.getItemType() == 8) {
            if (!(new File(item.getSambaTransferBean().getLocalPath())).exists()) {
                showToast(R.string.base_not_smb_file);
                return;
            }
            FileUtils.startOpenSmbFile(mActivity, item.getSambaTransferBean().getLocalPath(), item.getSambaTransferBean().getFileName());
        }
    }

    /**
     * 列表item child点击
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The state icon cancels a task with status 7 or 6 after confirmation, and restarts any
        // other task. The restart path shows the loading view first and hides it itself only when
        // the local file is missing. Otherwise it stays up until the next upload broadcast hides
        // it. The checkbox enters edit mode and shows the edit bar, while check_layout only
        // toggles the check.
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (view.getId() == R.id.iv_state) {
            if (item.getSambaTransferBean().getStatus() == 7
                || item.getSambaTransferBean().getStatus() == 6) {
                DialogUtils.showConfirmDialog(mActivity,
                    getString(R.string.base_cancel_transfer),
                    getString(R.string.base_cancel_trans),
                    getString(R.string.base_wrong),
                    getString(R.string.base_confirm),
                    view1 -> {
                        if (view1.getId() == R.id.base_confirm) {
                            SMBManager.getInstance().stopDownloadOrUploadTask(item.getSambaTransferBean(), 4);
                        }
                    });
            } else {
                showInitLoadView(true);
                String localPath = item.getSambaTransferBean().getLocalPath();
                File file = new File(localPath);
                if (!file.exists()) {
                    showInitLoadView(false);
                    showToast(R.string.base_upload_file_not_found);
                    return;
                }
                SMBManager.getInstance().reStartDownloadOrUploadTask(item.getSambaTransferBean(), 4);
            }
        } else if (view.getId() == R.id.cb) {
            fileAdapter.setEditMode(true);
            item.setCheck(!item.isCheck());
            mViewModel.setEditBarVisible(true);
            fileAdapter.notifyItemChanged(position);
            showSnackbar();
            if (fileAdapter.getCheckedItems().size() == 0) {
                dismissSnackbar();
            }
        } else if (view.getId() == R.id.check_layout) {
            item.setCheck(!item.isCheck());
            fileAdapter.notifyItemChanged(position);
            showSnackbar();
            if (fileAdapter.getCheckedItems().size() == 0) {
                dismissSnackbar();
            }
        }
    }

    /**
     * The custom layout is inflated into the snackbar's own view once and kept. More than one
     * checked row shows the multi-select group, while zero or one shows the single-select group.
     * Any checked type 6 row forces the multi-select group, so one checked type 6 row still gets
     * it. The 50dp bottom margin is added only when the snackbar goes from hidden to shown, so the
     * bar does not cover the last rows.
     */
    public final void showSnackbar() {
        if (snackbar == null) {
            snackbar = Snackbar.make(((FileDownloadBinding) mBinding).recyclerView, "test", Snackbar.LENGTH_INDEFINITE);
            View view = snackbar.getView();
            if (view != null && view instanceof ViewGroup) {
                view.setBackgroundColor(Color.WHITE);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                final View snackbarView = inflater.inflate(R.layout.edit_group_ui, (ViewGroup) view, false);
                singleSelectGroup = snackbarView.findViewById(R.id.badge);
                multiSelectGroup = snackbarView.findViewById(R.id.base);
                snackbarView.findViewById(R.id.page).setOnClickListener(v -> {
                    onShareClick(v);
                });
                snackbarView.findViewById(R.id.collect).setOnClickListener(v -> {
                    onDeleteClick(v);
                });
                snackbarView.findViewById(R.id.delete).setOnClickListener(v -> {
                    onDeleteClickAlt(v);
                });
                ViewGroup snackBarLayout = (ViewGroup) view;
                snackBarLayout.addView(snackbarView);
            }
        }
        List<SmbTransFileMultiEnpty> checks = fileAdapter.getCheckedItems();
        multiSelectGroup.setVisibility(checks.size() > 1 ? View.VISIBLE : View.GONE);
        singleSelectGroup.setVisibility(checks.size() > 1 ? View.GONE : View.VISIBLE);
        boolean isShare = false;
        for (SmbTransFileMultiEnpty entity : checks) {
            if (entity.getItemType() == 6) {
                isShare = true;
                break;
            }
        }
        if (isShare) {
            multiSelectGroup.setVisibility(View.VISIBLE);
            singleSelectGroup.setVisibility(View.GONE);
        }
        if (!snackbar.isShown()) {
            snackbar.show();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((FileDownloadBinding) mBinding).recyclerView.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(50, mActivity);
            ((FileDownloadBinding) mBinding).recyclerView.setLayoutParams(layoutParams);
            ((FileDownloadBinding) mBinding).recyclerView.requestLayout();
        }
    }

    /**
     * This is the single exit from selection. It does nothing unless the snackbar is showing. It
     * clears every check, leaves edit mode, redraws all rows, hides the edit bar and removes the
     * bottom margin that showSnackbar added.
     */
    public final void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            fileAdapter.setAllChecked(false);
            fileAdapter.setEditMode(false);
            fileAdapter.notifyDataSetChanged();
            mViewModel.setEditBarVisible(false);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((FileDownloadBinding) mBinding).recyclerView.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(0, mActivity);
            ((FileDownloadBinding) mBinding).recyclerView.setLayoutParams(layoutParams);
            ((FileDownloadBinding) mBinding).recyclerView.requestLayout();
        }
    }

    private void onShareClick(View view) {
        // Files are gathered before dismissSnackbar because dismissing unchecks every item, which
        // would leave getCheckedItems empty. Checked rows whose local file no longer exists are
        // skipped, and a toast appears if none remain.
        if(!userVisible){return;}
        List<File> files = new ArrayList<>();
        for (SmbTransFileMultiEnpty entity : fileAdapter.getCheckedItems()) {
            String localPath = entity.getSambaTransferBean().getLocalPath();
            File file = new File(localPath);
            if (file.exists()) {
                files.add(file);
            }
        }
        dismissSnackbar();
        if (files.size() > 0) {
            FileUtils.shareFile(files, mActivity);
        } else {
            showToast(R.string.base_not_smb_file);
        }
    }

    private void onDeleteClick(View view) {
        // The collect and delete buttons both lead to the same confirmation with the currently
        // checked rows.
        confirmDelete(fileAdapter.getCheckedItems());
    }

    private void onDeleteClickAlt(View view) {
        confirmDelete(fileAdapter.getCheckedItems());
    }

    public final void confirmDelete(List<SmbTransFileMultiEnpty> checks) {
        // The checked list is captured now and handed to the dialog callback, so it is the list
        // acted on when the user confirms.
        if(!userVisible){return;}
        DialogUtils.showColorConfirmDialog(mActivity, getString(R.string.base_clear_title), getString(R.string.base_cancel_trans_or_not),
            getString(R.string.base_wrong), getString(R.string.base_clear),
            getResources().getColor(R.color.colorRedText), view -> {
                deleteItems(checks, view);
            }
        );
    }

    private void deleteItems(List<SmbTransFileMultiEnpty> checks, View view) {
        // Only the confirm button acts. Each checked row with a bean has its task deleted through
        // SMBManager, and every checked row, bean or not, is removed from the adapter data.
        // Placeholders are then refreshed before dismissSnackbar resets the selection state.
        if (view.getId() == R.id.base_confirm) {
            List<SambaTransferBean> deleteList = new ArrayList<>();
            for (SmbTransFileMultiEnpty entity : checks) {
                if(entity.getSambaTransferBean() != null){
                    SMBManager.getInstance().deleteDownloadOrUploadTask(entity.getSambaTransferBean(), 4);
                }
            }
            fileAdapter.getData().removeAll(checks);
            refreshPlaceholders();
            dismissSnackbar();
        }
    }

    //刷新辅助占位
    public final void refreshPlaceholders(){
        // One pass over the data records whether type 8 and type 6 rows exist and keeps the last
        // type 5 and type 7 entries seen. A type 5 entry is removed when no type 6 row remains,
        // and a type 7 entry when no type 8 row remains. A type 7 entry is added and sorted into
        // place when type 8 rows exist without one; this method never adds a type 5 entry. For
        // example, deleting the last type 8 row removes the type 7 entry.
        boolean hasCompleteItem = false;
        boolean hasLoadItem = false;
        SmbTransFileMultiEnpty loadPlaceholder = null, completePlaceholder = null;
        for(SmbTransFileMultiEnpty enpty: fileAdapter.getData()){
            if(enpty.getItemType() == 8){
                hasCompleteItem = true;
            } else if(enpty.getItemType() == 6){
                hasLoadItem = true;
            } else if(enpty.getItemType() == 5){
                loadPlaceholder = enpty;
            } else if(enpty.getItemType() == 7){
                completePlaceholder = enpty;
            }
        }
        if(!hasLoadItem){
            if(loadPlaceholder != null){
                fileAdapter.getData().remove(loadPlaceholder);
            }
        }
        if(!hasCompleteItem){
            if(completePlaceholder != null){
                fileAdapter.getData().remove(completePlaceholder);
            }
        }
        if(hasCompleteItem && completePlaceholder == null){
            SmbTransFileMultiEnpty enpty = new SmbTransFileMultiEnpty();
            enpty.setItemType(7);
            fileAdapter.getData().add(enpty);
            Collections.sort(fileAdapter.getData());
        }
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden ends any selection, so the snackbar and edit state do not linger on the
        // hidden page.
        userVisible = isVisibleToUser;
        if(!isVisibleToUser){
            dismissSnackbar();
        }
    }
}
