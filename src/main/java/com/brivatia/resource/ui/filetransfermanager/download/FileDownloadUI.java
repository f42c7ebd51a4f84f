/*
 * Shows the SMB download task list in a RecyclerView and lets the user share, open, stop, restart
 * or delete tasks. The list is filled from the download LiveData of an activity-scoped
 * FileTransferViewModel. Broadcasts received through ObserverManager then patch matching rows by
 * uid, and a completed download triggers a re-sort and header/footer rebuild. Selecting rows by
 * long press or the choose icons puts the adapter in edit mode and opens a custom indefinite
 * Snackbar with share and delete actions; hideBottomBar undoes all of that. userVisible, copied
 * from setUserVisibleHint, keeps most view-model and bar actions limited to the tab the user is
 * looking at.
 */
package com.brivatia.resource.ui.filetransfermanager.download;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbFileDownloadAdapter;
import com.brivatia.resource.bean.SmbTransFileMultiEnpty;
import com.brivatia.resource.ui.filetransfermanager.FileTransferModel;
import com.brivatia.resource.ui.filetransfermanager.FileTransferViewModel;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import app.binding.ContentListBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>文件描述：文件管理下载界面<p>
 */
public class FileDownloadUI extends BaseEntMvvmFragment<ContentListBinding, FileTransferViewModel> {

    /**
     * Built lazily by the first showBottomBar call and reused afterwards; hideBottomBar only acts
     * while it is non-null and shown.
     */
    public Snackbar snackbar;
    public SmbFileDownloadAdapter fileAdapter;
    /**
     * editGroup and centerDeleteGroup live inside the snackbar's custom layout, so they are only
     * assigned once showBottomBar has built the snackbar.
     */
    public Group editGroup;
    public Group centerDeleteGroup;
    /**
     * Mirrors the last setUserVisibleHint value; view-model requests, sharing and the delete
     * dialog return early while it is false.
     */
    public boolean userVisible = false;

    public static FileDownloadUI newInstance(){
        return new FileDownloadUI();
    }

    @Override
    public FileTransferViewModel createViewModel() {
        // Passing getActivity() scopes the view model to the host activity, so other fragments
        // there that ask for the same class share this instance and its LiveData.
        return new ViewModelProvider(getActivity(),onBindViewModelFactory()).get(onBindViewModel());
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_file_transfer;
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.contentList.setLayoutManager(layoutManager);

        // Starts empty; real rows arrive through updateItems when the view model's download
        // LiveData emits.
        List<SmbTransFileMultiEnpty> data = new ArrayList<>();
        fileAdapter = new SmbFileDownloadAdapter(data);
        mBinding.contentList.setAdapter(fileAdapter);
        // The adapter shows this "no download task" view whenever its data list is empty.
        View empty = getLayoutInflater().inflate(R.layout.resource_module_empty_view_for_file_transfer, null);
        TextView emptyTextView=empty.findViewById(R.id.tv_content);
        emptyTextView.setText(R.string.resource_module_samba_file_no_download_task);
        fileAdapter.setEmptyView(empty);
        ((SimpleItemAnimator) mBinding.contentList.getItemAnimator()).setSupportsChangeAnimations(false);
        fileAdapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));
        fileAdapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        fileAdapter.setOnItemLongClickListener((adapter, view1, position) -> onItemLongClick(adapter, view1, position));
        // The key and callback instance must match the unregister call in onDestroy, or the
        // callback keeps receiving broadcasts after the fragment is gone.
        ObserverManager.registerObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadCallback);
    }

    /**
     * 下载广播监听,更新适配器相对位置item值，状态值
     */
    public ObserCallback downloadCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            // objects[0] is the action string and objects[1] the transfer bean; only failure
            // broadcasts also read an int from objects[2]. The loading view shown before a restart
            // is hidden on any broadcast.
            String action = (String) objects[0];
            showInitLoadView(false);
            if (!TextUtils.isEmpty(action)) {
                SambaTransferBean sambaTransferBean = (SambaTransferBean) objects[1];
                // Each branch scans the rows for the first bean with the same uid and stops there;
                // if no row matches, the list is left untouched.
                if (action.equals("SMB_FILE_DOWNLOAD_START") || action.equals("SMB_FILE_DOWNLOAD_LOADING")) {
                    for (int i = 0; i < fileAdapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty smbTransFileMultiEnpty = fileAdapter.getData().get(i);
                        if (smbTransFileMultiEnpty.getSambaTransferBean() != null) {
                            if (smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                                fileAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                } else if (action.equals("SMB_FILE_DOWNLOAD_COMPLETE")) {
                    // A COMPLETE broadcast with status 8 retypes the row as a completed item and
                    // refreshes the whole list; any other status only replaces the bean and
                    // refreshes that one row.
                    if (sambaTransferBean.getStatus() == 8) {
                        for (int i = 0; i < fileAdapter.getData().size(); i++) {
                            SmbTransFileMultiEnpty smbTransFileMultiEnpty = fileAdapter.getData().get(i);
                            if (smbTransFileMultiEnpty.getSambaTransferBean() != null) {
                                if (smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                    smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                                    smbTransFileMultiEnpty.setItemType(3); //已完成item
                                    break;
                                }
                            }
                        }
                        // Sorting uses the elements' natural ordering, so the retyped row can
                        // change position; rebuildItems then fixes header/footer rows and calls
                        // notifyDataSetChanged to cover the moves.
                        Collections.sort(fileAdapter.getData());
                        rebuildItems();
                    } else {
                        for (int i = 0; i < fileAdapter.getData().size(); i++) {
                            SmbTransFileMultiEnpty smbTransFileMultiEnpty = fileAdapter.getData().get(i);
                            if (smbTransFileMultiEnpty.getSambaTransferBean() != null) {
                                if (smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                    smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                                    fileAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                } else if (action.equals("SMB_FILE_DOWNLOAD_FAILURE")) {
                    //下载失败更新列表的图片状态
                    int errorCode = (int) objects[2];
                    // The generic failure text is the default; error code 11 swaps in a different
                    // message and also shows a single-button dialog before the row is updated.
                    String error = FileDownloadUI.this.getString(R.string.resource_module_samba_file_download_failure);
                    if (errorCode == 11) {
                        error = FileDownloadUI.this.getString(R.string.resource_module_file_download_exist);
                        DialogUtils.showSingleDialog(mActivity, FileDownloadUI.this.getString(R.string.resource_module_file_not_exists), FileDownloadUI.this.getString(R.string.resource_module_check_file_is_exist), FileDownloadUI.this.getString(R.string.dialog_desc_sure), null);
                    }
                    for (int i = 0; i < fileAdapter.getData().size(); i++) {
                        SmbTransFileMultiEnpty smbTransFileMultiEnpty = fileAdapter.getData().get(i);
                        if (smbTransFileMultiEnpty.getSambaTransferBean() != null) {
                            if (smbTransFileMultiEnpty.getSambaTransferBean().getUid() == sambaTransferBean.getUid()) {
                                smbTransFileMultiEnpty.setSambaTransferBean(sambaTransferBean);
                                smbTransFileMultiEnpty.setErrorMsg(error);
                                fileAdapter.notifyItemChanged(i);
                                break;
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
        // Observers are bound to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        mViewModel.getDownloadData().observe(this, data -> updateItems(data));
        // downloadPanelVisible true closes the bar, downloadBarVisible true selects everything and
        // opens it, and selectAllVisible true closes it; false values are ignored by all three
        // handlers.
        mViewModel.getDownloadPanelVisible().observe(this, this::onCancelRequested);
        mViewModel.getDownloadBarVisible().observe(this, this::onSelectAllRequested);
        mViewModel.getSelectAllVisible().observe(this, this::onDismissRequested);
    }

    /**
     * setNewData replaces the adapter's whole list; the null check skips emissions that could
     * arrive before initView created the adapter.
     */
    private void updateItems(List<SmbTransFileMultiEnpty> data) {
        if (fileAdapter != null) {
            fileAdapter.setNewData(data);
        }
    }

    /**
     * 关闭底部snackbar
     */
    private void onCancelRequested(Boolean isOpen) {
        // Only a true value from the visible tab closes the bar.
        if (isOpen) {
            if (!userVisible) {
                return;
            }
            hideBottomBar();
        }
    }

    /**
     * 全选并弹出底部snackbar
     */
    private void onSelectAllRequested(Boolean isOpen) {
        if (isOpen) {
            if (!userVisible) {
                return;
            }
            // Everything is checked before showBottomBar runs, because that method picks its
            // visible groups from the checked count.
            fileAdapter.setAllChecked(true);
            showBottomBar();
        }
    }

    /**
     * 关闭底部snackbar
     */
    private void onDismissRequested(Boolean isDismiss) {
        // Unlike the other two handlers, this one does not check userVisible, so it closes the bar
        // on any tab.
        if (isDismiss) {
            hideBottomBar();
        }
    }

    /**
     * Scans the rows by type and then repairs the header (0) and footer (2) rows. The header is
     * removed once no type-1 rows remain, and the footer is removed once no completed (3) rows
     * remain. A footer is created when completed rows exist but none is present. A header is never
     * added here.
     */
    public final void rebuildItems() {
        boolean containInfo = false;
        boolean completeInfo = false;
        SmbTransFileMultiEnpty headerItem = null;
        SmbTransFileMultiEnpty compltetItem = null;
        SmbTransFileMultiEnpty footItem = null;
        for (SmbTransFileMultiEnpty it : fileAdapter.getData()) {
            if (it.getItemType() == 1) {
                containInfo = true;
            } else if (it.getItemType() == 3) {
                completeInfo = true;
                // If several completed rows exist, the last one in list order supplies the footer
                // path.
                compltetItem = it;
            } else if (it.getItemType() == 0) {
                headerItem = it;
            } else if (it.getItemType() == 2) {
                footItem = it;
            }
        }
        if (!containInfo && headerItem != null) {
            fileAdapter.getData().remove(headerItem);
        }
        if (!completeInfo && footItem != null) {
            fileAdapter.getData().remove(footItem);
        }
        if (completeInfo && footItem == null) {
            footItem = new SmbTransFileMultiEnpty();
            footItem.setItemType(2);
            String filePath = compltetItem.getSambaTransferBean().getLocalPath();
            // Takes the folder part of the completed file's local path, e.g.
            // "/sdcard/Download/a.txt" becomes "/sdcard/Download"; when BuildConfig.hasQ() is
            // true, StorageUtils' download path is used instead.
            String path = filePath.substring(0, filePath.lastIndexOf(File.separator));
            footItem.setLocalPath((BuildConfig.hasQ() ? StorageUtils.getDownloadPath(false) : path));
            fileAdapter.getData().add(footItem);
            // Sorting again places the new footer wherever the elements' ordering puts it.
            Collections.sort(fileAdapter.getData());
        }
        // Rows were added and removed directly on the backing list, so only a full refresh keeps
        // the RecyclerView in sync.
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * 展示bottom布局
     */
    public final void showBottomBar() {
        if (snackbar == null) {
            // 生成一个Snackbar 并设置显示时长
            snackbar = Snackbar.make(mBinding.contentList, "test", Snackbar.LENGTH_INDEFINITE);
            // 拿到snackbar设置的view父控件对象
            View snackbarLayout = snackbar.getView();
            if (snackbarLayout instanceof ViewGroup) {
                snackbarLayout.setBackgroundColor(Color.WHITE);//设置背景颜色
                // 通过布局填充器生成自定义的布局
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                // Inflating with the snackbar layout as parent but attachToRoot false gives
                // correct layout params; the view is then attached explicitly with addView.
                View snackbarView = inflater.inflate(R.layout.resource_module_item_file_transfer_bottom_snackbar_layout, (ViewGroup) snackbarLayout, false);
                editGroup = snackbarView.findViewById(R.id.group_with_edit);
                centerDeleteGroup = snackbarView.findViewById(R.id.group_center_delete);
                snackbarView.findViewById(R.id.edit_layout).setOnClickListener(v -> {
                    onEditClick(v);
                });
                snackbarView.findViewById(R.id.delete_layout).setOnClickListener(v -> {
                    onDeleteClick(v);
                });
                snackbarView.findViewById(R.id.delete_center_layout).setOnClickListener(v -> {
                    onDeleteCenterClick(v);
                });
                // 添加自定义布局
                ((ViewGroup) snackbarLayout).addView(snackbarView);
            }
        }
        // With two or more checked rows only the center delete action shows; with zero or one, the
        // edit (share) group shows. Any checked type-1 row forces the center delete layout, e.g.
        // one checked completed row shows edit, but one checked type-1 row shows center delete.
        List<SmbTransFileMultiEnpty> datas = fileAdapter.getCheckedItems();
        centerDeleteGroup.setVisibility(datas.size() > 1 ? View.VISIBLE : View.GONE);
        editGroup.setVisibility(datas.size() > 1 ? View.GONE : View.VISIBLE);

        boolean containInfo = false;
        for (SmbTransFileMultiEnpty data : datas) {
            if (data.getItemType() == 1) {
                containInfo = true;
                break;
            }
        }
        if (containInfo) {
            centerDeleteGroup.setVisibility(View.VISIBLE);
            editGroup.setVisibility(View.GONE);
        }
        //显示snackbar
        if (!snackbar.isShown()) {
            snackbar.show();

            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) mBinding.contentList.getLayoutParams();
            // A 50dp bottom margin lifts the list so the bar does not cover its last rows;
            // hideBottomBar sets it back to 0.
            layoutParams.bottomMargin = DisplayUtils.dp2px(50,mActivity);
            mBinding.contentList.setLayoutParams(layoutParams);
            mBinding.contentList.requestLayout();
            mViewModel.getCancelVisible().setValue(true);
        }
    }

    /**
     * Does nothing unless the bar is showing. Otherwise it clears all checks and edit mode, hides
     * the top bar, removes the list margin and clears the cancel flag.
     */
    public final void hideBottomBar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            fileAdapter.setAllChecked(false);
            fileAdapter.setEditMode(false);
            fileAdapter.notifyDataSetChanged();
            mViewModel.setTopBarVisible(false);
            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) mBinding.contentList.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(0,mActivity);
            mBinding.contentList.setLayoutParams(layoutParams);
            mBinding.contentList.requestLayout();
            mViewModel.getCancelVisible().setValue(false);
        }
    }


    /**
     * 编辑layout点击事件
     */
    private void onEditClick(View view) {
        // Local files are collected before hideBottomBar runs, because hiding unchecks every row.
        if(!userVisible){
            return;
        }
        List<File> files = new ArrayList<>();
        List<SmbTransFileMultiEnpty> checkedItems = fileAdapter.getCheckedItems();
        for (SmbTransFileMultiEnpty it : checkedItems) {
            // Checked rows that have no local file are skipped; if none remain, a "file not
            // exists" toast replaces the share sheet.
            String path = it.getSambaTransferBean().getLocalPath();
            File subFile = new File(path);
            if (subFile.exists()) {
                files.add(subFile);
            }
        }
        hideBottomBar();
        if (files.size() > 0) {
            FileUtils.shareFiles(files, mActivity);
        } else {
            showToast(R.string.resource_module_file_not_exists);
        }
    }

    /**
     * 删除layout点击事件
     */
    private void onDeleteClick(View view) {
        // Both delete buttons capture the checked rows at click time; the same list is later used
        // in the confirm callback.
        List<SmbTransFileMultiEnpty> datas = fileAdapter.getCheckedItems();
        //弹出dialog
        showDeleteDialog(datas);
    }

    /**
     * 删除layout点击事件
     */
    private void onDeleteCenterClick(View view) {
        List<SmbTransFileMultiEnpty> datas = fileAdapter.getCheckedItems();
        //弹出dialog
        showDeleteDialog(datas);
    }

    /**
     * item child点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the operate icon on a row with status 7 or 6 asks for confirmation and then
        // stops the task. Any other status checks that the remote file still exists before
        // restarting the download.
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (view.getId() == R.id.img_operate) {
            if (item.getSambaTransferBean().getStatus() == 7 || item.getSambaTransferBean().getStatus() == 6) {
                DialogUtils.showCancelableDialog(mActivity, getString(R.string.resource_module_samba_file_stop_download_title), getString(R.string.resource_module_samba_file_stop_download_content), getString(R.string.dialog_desc_cancel), getString(R.string.dialog_desc_sure), false, view1 -> {
                    if (view1.getId() == R.id.tv_ok) {
                        SMBManager.getInstance().stopDownloadOrUploadTask(item.getSambaTransferBean(), 3);
                    }
                });
            } else {
                //判断文件是否存在然后重新下载文件
                showInitLoadView(true);
                SMBManager.getInstance().checkSmbFileExists(item.getSambaTransferBean().getUserName(), item.getSambaTransferBean().getPass(), item.getSambaTransferBean().getRemotePath(), new ISMBOperateCallback() {
                    @Override
                    public void onOperateSuccess() {
                        SMBManager.getInstance().reStartDownloadOrUploadTask(item.getSambaTransferBean(), 3);
                    }

                    @Override
                    public void onOperateFailure(String code) {
                        showInitLoadView(false);
                        showToast(R.string.resource_module_samba_detail_file_no_exist);
                    }
                });

            }
        } else if (view.getId() == R.id.img_end_choose) {
            // The end-side choose icon also enters edit mode and shows the top bar, while the
            // plain choose icon only toggles the check.
            item.setCheck(!item.isCheck());
            fileAdapter.setEditMode(true);
            mViewModel.setTopBarVisible(true);
            fileAdapter.notifyItemChanged(position);
            // showBottomBar runs before the empty check so the snackbar exists and is shown;
            // hideBottomBar, which needs a shown bar, can then reset edit mode when the last check
            // was just removed.
            showBottomBar();
            if(fileAdapter.getCheckedItems().size()==0){
                hideBottomBar();
            }
        } else if (view.getId() == R.id.img_choose) {
            item.setCheck(!item.isCheck());
            fileAdapter.notifyItemChanged(position);
            showBottomBar();
            if(fileAdapter.getCheckedItems().size()==0){
                hideBottomBar();
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap does nothing; only completed rows (type 3) open, and only if their
        // local file still exists.
        if(fileAdapter.isEditMode()){
            return;
        }
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        if (item.getItemType() == 3) {
            //打开
            String filePath = item.getSambaTransferBean().getLocalPath();
            File shareFile = new File(filePath);
            if (!shareFile.exists()) {
                showToast(R.string.resource_module_file_not_exists);
                return;
            }
            FileUtils.openFile(mActivity, item.getSambaTransferBean().getLocalPath(), item.getSambaTransferBean().getFileName());
        }
    }


    /**
     * item long 点击事件
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns true on every path, marking the long press as handled even on header and footer
        // rows.
        SmbTransFileMultiEnpty item = (SmbTransFileMultiEnpty) adapter.getData().get(position);
        // 头部和底部item不可选中
        if (item.getItemType() == 0 || item.getItemType() == 2) {
            return true;
        }
        fileAdapter.setEditMode(true);
        item.setCheck(!item.isCheck());
        mViewModel.setTopBarVisible(true);
        fileAdapter.notifyItemChanged(position);
        showBottomBar();

        //如果取消则勾选全部为空就调用退出编辑模式事件
        if(fileAdapter.getCheckedItems().size()==0){
            hideBottomBar();
        }
        return true;
    }

    /**
     * 展示删除dialog
     */
    public final void showDeleteDialog(List<SmbTransFileMultiEnpty> datas) {
        // The dialog is not shown while this tab is hidden from the user.
        if(!userVisible){
            return;
        }
        DialogUtils.showDoubleDialogSingleColor(mActivity, getString(R.string.resource_module_samba_file_delete_title), getString(R.string.resource_module_samba_file_delete_content), getString(R.string.dialog_desc_cancel), getString(R.string.resource_module_samba_file_delete), getResources().getColor(R.color.F03517), view -> {
            onDeleteConfirmed(datas, view);
        });
    }

    private void onDeleteConfirmed(List<SmbTransFileMultiEnpty> datas, View view) {
        // Only the confirm button deletes; cancel leaves the selection and bar as they were.
        if (view.getId() == R.id.tv_ok) {
            for (SmbTransFileMultiEnpty data : datas) {
                if (data.getSambaTransferBean() != null) {
                    // Rows without a transfer bean, such as header and footer rows, skip the SMB
                    // delete call but are still removed from the list.
                    SMBManager.getInstance().deleteDownloadOrUploadTask(data.getSambaTransferBean(), 3);
                }
            }
            fileAdapter.getData().removeAll(datas);
            // rebuildItems runs after removal so an emptied section also loses its header or
            // footer, and then the bar is closed.
            rebuildItems();
            hideBottomBar();
        }
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // The class mapping is registered on the shared factory each time a factory is requested.
        factory.register(FileTransferViewModel.class, FileTransferModel.class);
        return factory;
    }

    @Override
    public Class<FileTransferViewModel> onBindViewModel() {
        return FileTransferViewModel.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so broadcasts stop reaching this fragment's
        // adapter after destroy.
        ObserverManager.unregisterObserver("SMB_FILE_DOWNLOAD_BROADCAST", downloadCallback);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity,Color.WHITE,0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden closes an open bar, clearing the selection so a hidden tab is not left
        // in edit mode.
        this.userVisible = isVisibleToUser;
        if(!isVisibleToUser&&snackbar!=null){
            hideBottomBar();
        }
    }
}
