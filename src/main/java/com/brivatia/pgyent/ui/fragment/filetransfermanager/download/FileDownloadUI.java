/*
 * Shows SMB download tasks as a list and keeps each row current from download broadcasts. It also
 * offers a selection mode whose share, delete and remove actions sit in a footer hosted by a
 * Snackbar. The activity-scoped view model supplies the full item list and the select-all, dismiss
 * and close requests. Broadcasts registered through ObserverManager update single rows, matched by
 * transfer uid. When a download finishes, the row's type changes and updateCompletedItems adds or
 * drops the section rows. The userVisible flag, set from setUserVisibleHint, lets only the visible
 * page react to shared view-model requests and footer actions.
 */
package com.brivatia.pgyent.ui.fragment.filetransfermanager.download;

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
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.SmbFileDownloadAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.SmbTransFileMultiEnpty;
import com.brivatia.pgyent.databinding.FileDownloadBinding;
import com.brivatia.pgyent.dialog.DialogUtils;
import com.brivatia.pgyent.ui.fragment.filetransfermanager.FileTransferModel;
import com.brivatia.pgyent.ui.fragment.filetransfermanager.FileTransferViewModel;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.pgyent.utils.StorageUtils;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileDownloadUI extends BaseEntMvvmFragment<FileDownloadBinding, FileTransferViewModel> {
    /**
     * Created in initView; holds the rows together with their checked flags and the edit-mode flag
     * that selection depends on.
     */
    public SmbFileDownloadAdapter adapter;
    /**
     * Built lazily by the first showActionBar call and reused afterwards; whether it is shown
     * tells dismissSnackbar if selection mode is active.
     */
    public Snackbar snackbar;
    /**
     * Looked up in the footer layout, so both stay null until showActionBar has built the snackbar
     * once.
     */
    public Group multiSelectGroup, singleSelectGroup;
    public boolean userVisible = false;
    /**
     * Broadcast payload: args[0] is the action string, args[1] the SambaTransferBean, and for
     * failures args[2] an Integer code; each branch updates only the first row whose bean uid
     * matches.
     */
    public ObserCallback downloadObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            String action = (String) args[0];

            // Runs before the action check, so any download broadcast hides the loading view shown
            // when a paused task is restarted.
            showInitLoadView(false);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            SambaTransferBean sambaTransferBean = (SambaTransferBean) args[1];
            if (action.equals("SMB_FILE_DOWNLOAD_START") || action.equals("SMB_FILE_DOWNLOAD_LOADING")) {

                for (int i = 0; i < adapter.getData().size(); i++) {
                    SmbTransFileMultiEnpty smbTransFileMultiEnpty = adapter.getData().get(i);
                    if (smbTransFileMultiEnpty.getSambaTransferBean() != null && smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                        smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }

            } else if (action.equals("SMB_FILE_DOWNLOAD_COMPLETE")) {

                // A complete broadcast with status 8 turns the row into type 3, the finished type
                // per the note above updateCompletedItems. Other statuses only refresh the row.
                if (sambaTransferBean.getStatus() == 8) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty smbTransFileMultiEnpty = adapter.getData().get(i);
                        if (smbTransFileMultiEnpty.getSambaTransferBean() != null && smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                            smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                            smbTransFileMultiEnpty.setItemType(3);
                            break;
                        }
                    }

                    // Sorting uses SmbTransFileMultiEnpty's own ordering to move the finished row.
                    // No single-row notify is needed because updateCompletedItems ends with
                    // notifyDataSetChanged.
                    Collections.sort(adapter.getData());
                    updateCompletedItems();
                    return;
                }

                for (int i = 0; i < adapter.getData().size(); i++) {
                    SmbTransFileMultiEnpty smbTransFileMultiEnpty = adapter.getData().get(i);
                    if (smbTransFileMultiEnpty.getSambaTransferBean() != null && smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                        smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }

            } else if (action.equals("SMB_FILE_DOWNLOAD_FAILURE")) {

                // Unboxed directly, so a failure broadcast must carry a non-null Integer as its
                // third argument.
                int code = (int) args[2];

                String errorMsg = getString(R.string.sys_failed);
                // Code 11 labels the row with the stop text instead of the generic failure text,
                // and also opens a message dialog with the file-not-exist text.
                if (code == 11) {
                    errorMsg = getString(R.string.sys_stop);
                    DialogUtils.showMessageDialog(mActivity, getString(R.string.pgy_file_no_exist), getString(R.string.str_confirm), getString(R.string.str_cancel), null);
                }

                for (int i = 0; i < adapter.getData().size(); i++) {
                    SmbTransFileMultiEnpty smbTransFileMultiEnpty = adapter.getData().get(i);
                    if (smbTransFileMultiEnpty.getSambaTransferBean() != null && smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                        smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                        smbTransFileMultiEnpty.setErrorMsg(errorMsg);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void initView(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);

        adapter = new SmbFileDownloadAdapter(new ArrayList<>());
        mBinding.recyclerView.setAdapter(adapter);

        // Inflated without a parent; the adapter shows it in place of the rows when the list is
        // empty.
        View emptyView = getLayoutInflater().inflate(R.layout.pgy_layout_empty_transfer, null);
        TextView tvDes = emptyView.findViewById(R.id.tv_des);
        tvDes.setText(R.string.pgy_no_download);
        adapter.setEmptyView(emptyView);

        // With change animations off, the frequent notifyItemChanged calls from progress
        // broadcasts redraw rows in place instead of cross-fading them.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) mBinding.recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);

        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);

        // Paired with the unregister call in onDestroy under the same key.
        ObserverManager.registerObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadObserver);
    }

    /**
     * The adapter parameter shadows the field, so this.adapter is used for the
     * SmbFileDownloadAdapter-specific calls.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (view.getId() == R.id.btn_status) {
            // Status 6 or 7 asks for confirmation, and the task is stopped only when the dialog's
            // sure button is clicked. Any other status restarts the task after checking the remote
            // file.
            if (item.getSambaTransferBean().getStatus() == 7 || item.getSambaTransferBean().getStatus() == 6) {
                DialogUtils.showConfirmDialog(mActivity, getString(R.string.pgy_file_stop_download), getString(R.string.pgy_file_stop_download_des), getString(R.string.str_stop), getString(R.string.str_cancel), false, view1 -> {
                    if (view1.getId() == R.id.tv_btn_sure) {
                        SMBManager.getInstance().stopDownloadOrUploadTask(item.getSambaTransferBean(), 3);
                    }
                });
            } else {
                // On success the loading view stays up; it is hidden by the observer when the next
                // download broadcast arrives.
                showInitLoadView(true);
                SMBManager.getInstance().checkSmbFileExists(item.getSambaTransferBean().getUserName(), item.getSambaTransferBean().getPass(), item.getSambaTransferBean().getRemotePath(), new ISMBOperateCallback() {
                    @Override
                    public void onOperateFailure(String errorMsg) {
                        showInitLoadView(false);
                        showToast(R.string.pgy_file_not_in_remote);
                    }

                    @Override
                    public void onOperateSuccess() {
                        SMBManager.getInstance().reStartDownloadOrUploadTask(item.getSambaTransferBean(), 3);
                    }
                });
            }
        } else if (view.getId() == R.id.cb) {
            // The cb view also turns on edit mode and the bottom bar. The iv_check view below only
            // toggles the check.
            item.setCheck(!item.isCheck());

            this.adapter.setEditMode(true);
            mViewModel.setBottomBarVisible(true);
            adapter.notifyItemChanged(position);
            showActionBar();

            // showActionBar runs even after unchecking; if nothing is left checked, selection mode
            // ends here.
            if (this.adapter.getCheckedItems().size() == 0) {
                dismissSnackbar();
            }
        } else if (view.getId() == R.id.iv_check) {
            item.setCheck(!item.isCheck());
            adapter.notifyItemChanged(position);
            showActionBar();

            if (this.adapter.getCheckedItems().size() == 0) {
                dismissSnackbar();
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // While editing, row taps do nothing; selection changes only through the check views and
        // long press.
        if (this.adapter.isEditMode()) {
            return;
        }
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        // Only finished rows open, and only if their local file still exists.
        if (item.getItemType() == 3) {
            String path = item.getSambaTransferBean().getLocalPath();
            if (!new File(path).exists()) {
                showToast(R.string.pgy_file_no_exist);
                return;
            }
            FileUtils.startOpenSmbFile(mActivity, item.getSambaTransferBean().getLocalPath(), item.getSambaTransferBean().getFileName());
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        // Section rows of type 0 and 2 cannot be selected. The method returns true in every case,
        // so the long press is consumed.
        if (item.getItemType() != 0 && item.getItemType() != 2) {
            this.adapter.setEditMode(true);
            item.setCheck(!item.isCheck());
            mViewModel.setBottomBarVisible(true);
            adapter.notifyItemChanged(position);
            showActionBar();

            if (this.adapter.getCheckedItems().size() == 0) {
                dismissSnackbar();
            }
        }

        return true;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // These LiveData come from the activity-scoped view model, so other owners using the same
        // activity share the values they carry.
        mViewModel.getDownloadItemsLiveData().observe(this, this::updateAdapterData);
        mViewModel.getSelectModeLiveData().observe(this, this::onDismissRequest);
        mViewModel.getTopBarLiveData().observe(this, this::onEditModeChanged);
        mViewModel.getLoadingLiveData().observe(this, this::onCloseRequest);
    }

    private void onDismissRequest(Boolean b1) {
        // Only true requests are handled, and only while this page is visible.
        if (b1) {
            if (!userVisible) {
                return;
            }
            dismissSnackbar();
        }
    }

    private void onEditModeChanged(Boolean isEdit) {
        if (isEdit) {
            if (!userVisible) {
                return;
            }
            // A true value selects every row and shows the footer for them.
            adapter.setAllChecked(true);
            showActionBar();
        }
    }

    private void onCloseRequest(Boolean close) {
        // There is no visibility check here; dismissSnackbar does nothing unless the snackbar is
        // shown.
        if (close) {
            dismissSnackbar();
        }
    }

    private void updateAdapterData(List data) {
        // Skips updates delivered before initView has created the adapter.
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.pgy_fragment_file_download;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public FileTransferViewModel createViewModel() {
        // Scoped to the hosting activity rather than to this fragment.
        ViewModelProvider provider = new ViewModelProvider(getActivity(), onBindViewModelFactory());
        return provider.get(onBindViewModel());
    }

    @Override
    public Class<FileTransferViewModel> onBindViewModel() {
        return FileTransferViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(FileTransferViewModel.class, FileTransferModel.class);
    }

    public final void showActionBar() {
        if (snackbar == null) {
            // Indefinite length keeps the footer up until dismissSnackbar dismisses it.
            snackbar = Snackbar.make(mBinding.recyclerView, "test", Snackbar.LENGTH_INDEFINITE);
            View snackbarView = snackbar.getView();
            if (snackbarView != null && snackbarView instanceof ViewGroup) {
                snackbarView.setBackgroundColor(Color.WHITE);
                LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                ViewGroup root = (ViewGroup) snackbarView;
                // The root is passed only for layout params; the footer is added explicitly just
                // below.
                View footerView = layoutInflater.inflate(R.layout.pgy_layout_file_transfer_footer, root, false);
                singleSelectGroup = footerView.findViewById(R.id.group_single);
                multiSelectGroup = footerView.findViewById(R.id.group_multi);
                footerView.findViewById(R.id.btn_share).setOnClickListener(this::onShareClick);
                footerView.findViewById(R.id.btn_delete).setOnClickListener(this::onDeleteClick);
                footerView.findViewById(R.id.btn_remove).setOnClickListener(this::onRemoveClick);
                root.addView(footerView);
            }

        }

        // Two or more checked rows show the multi group; zero or one shows the single group.
        List<SmbTransFileMultiEnpty> list = adapter.getCheckedItems();
        multiSelectGroup.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        singleSelectGroup.setVisibility(list.size() > 1 ? View.GONE : View.VISIBLE);

        // A checked running row (type 1) forces the multi group even when it is the only one
        // selected. Example: one running row checked gives size 1 and the single group, which is
        // then overridden to the multi group.
        boolean hasUnCompleted = false;
        for (SmbTransFileMultiEnpty notEnpty : list) {
            if (notEnpty.getItemType() == 1) {
                hasUnCompleted = true;
                break;
            }
        }
        if (hasUnCompleted) {
            multiSelectGroup.setVisibility(View.VISIBLE);
            singleSelectGroup.setVisibility(View.GONE);
        }

        // Runs only when the footer first appears in a session. It adds a 50dp bottom margin so
        // the footer does not cover the last rows, and sets the progress LiveData to true. Later
        // calls only refresh the groups.
        if (!snackbar.isShown()) {
            snackbar.show();

            // 设置 bottomMarign
            ConstraintLayout.LayoutParams clpBottom = (ConstraintLayout.LayoutParams) mBinding.recyclerView.getLayoutParams();
            clpBottom.bottomMargin = DisplayUtils.dp2px(50, mActivity);
            mBinding.recyclerView.setLayoutParams(clpBottom);
            mBinding.recyclerView.requestLayout();

            mViewModel.getProgressLiveData().setValue(true);
        }

    }

    private void onShareClick(View v) {
        if (!userVisible) {
            return;
        }
        List<File> files = new ArrayList<>();
        // Checked rows whose local file is missing are skipped without notice.
        for (SmbTransFileMultiEnpty sf : adapter.getCheckedItems()) {
            String path = sf.getSambaTransferBean().getLocalPath();
            File f = new File(path);
            if (f.exists()) {
                files.add(f);
            }
        }
        // Selection ends before sharing; if no checked file exists, only a toast is shown.
        dismissSnackbar();

        if (files.size() > 0) {
            FileUtils.shareFile(files, mActivity);
        } else {
            showToast(R.string.pgy_file_no_exist);
        }
    }

    private void onDeleteClick(View v) {
        // Both footer buttons lead to the same confirmation and deletion path.
        showDeleteConfirm(adapter.getCheckedItems());
    }

    private void onRemoveClick(View v) {
        showDeleteConfirm(adapter.getCheckedItems());
    }

    private void onDeleteSelected(List list, View v) {
        // Acts only on the dialog's sure button. Every checked task is deleted through SMBManager,
        // its row is removed, and the section rows are recomputed.
        if (v.getId() == R.id.tv_btn_sure) {
            for (SmbTransFileMultiEnpty sf : (List<SmbTransFileMultiEnpty>) list) {
                if (sf.getSambaTransferBean() != null) {
                    SMBManager.getInstance().deleteDownloadOrUploadTask(sf.getSambaTransferBean(), 3);
                }
            }
            adapter.getData().removeAll(list);
            updateCompletedItems();
            dismissSnackbar();
        }
    }

    public final void showDeleteConfirm(List<SmbTransFileMultiEnpty> list) {
        // Ignored while the page is hidden; the dialog callback receives the clicked view.
        if (!userVisible) {
            return;
        }
        DialogUtils.showColoredConfirmDialog(mActivity, getString(R.string.pgy_file_download_delete_des1), getString(R.string.pgy_file_download_delete_des2), getString(R.string.str_stop), getString(R.string.str_delete), getResources().getColor(R.color.pgy_common_text_color), v -> onDeleteSelected(list, v));
    }

    public final void dismissSnackbar() {
        // Undoes showActionBar's first-show branch: clears checks and edit mode, hides the bottom
        // bar, removes the margin and sets the progress LiveData back to false.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            adapter.setAllChecked(false);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            mViewModel.setBottomBarVisible(false);

            // 设置 bottomMarign
            ConstraintLayout.LayoutParams clpBottom = (ConstraintLayout.LayoutParams) mBinding.recyclerView.getLayoutParams();
            clpBottom.bottomMargin = DisplayUtils.dp2px(0, mActivity);
            mBinding.recyclerView.setLayoutParams(clpBottom);
            mBinding.recyclerView.requestLayout();
            mViewModel.getProgressLiveData().setValue(false);
        }
    }

    public static FileDownloadUI newInstance() {
        return new FileDownloadUI();
    }

    // item types: 0 and 2 are section items, 1 is a running task, 3 a finished one
    public final void updateCompletedItems() {
        // One pass records whether any running (1) or finished (3) rows remain and remembers the
        // last header (0), footer (2) and finished row seen.
        boolean loadingItems = false;
        boolean completedItems = false;
        SmbTransFileMultiEnpty completedItem = null;
        SmbTransFileMultiEnpty footerItem = null;
        SmbTransFileMultiEnpty headerItem = null;
        for (SmbTransFileMultiEnpty enpty : adapter.getData()) {
            if (enpty.getItemType() == 1) {
                loadingItems = true;
                continue;
            }
            if (enpty.getItemType() == 3) {
                completedItems = true;
                completedItem = enpty;
                continue;
            }

            if (enpty.getItemType() == 0) {
                headerItem = enpty;
            } else if (enpty.getItemType() == 2) {
                footerItem = enpty;
            }
        }

        // The header is dropped once no running rows remain and is never re-added here. The footer
        // is dropped once no finished rows remain, and created when finished rows exist without
        // one.
        if (!loadingItems && headerItem != null) {
            adapter.getData().remove(headerItem);
        }
        if (!completedItems && footerItem != null) {
            adapter.getData().remove(footerItem);
        }
        if (completedItems && footerItem == null) {
            SmbTransFileMultiEnpty smbTransFileMultiEnpty = new SmbTransFileMultiEnpty();
            smbTransFileMultiEnpty.setItemType(2);

            // The footer path is the directory of the last finished row. For example,
            // /sdcard/Download/a.txt gives /sdcard/Download, and the path must contain a
            // separator. When BuildConfig.hasQ() is true,
            // StorageUtils.PGY_FILE_DOWNLOAD_PATH(false) is used instead.
            String path = completedItem.getSambaTransferBean().getLocalPath();
            String actualPath = path.substring(0, path.lastIndexOf(File.separator));
            actualPath = BuildConfig.hasQ() ? StorageUtils.PGY_FILE_DOWNLOAD_PATH(false) : actualPath;
            smbTransFileMultiEnpty.setLocalPath(actualPath);
            adapter.getData().add(smbTransFileMultiEnpty);
            // Sorting places the new footer according to the element ordering.
            Collections.sort(adapter.getData());
        }

        // A full refresh is used because rows may have been removed or added above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, download broadcasts no longer reach this fragment's adapter.
        ObserverManager.unregisterObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadObserver);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        if (!this.userVisible) {
            dismissSnackbar();
        }
    }
}
