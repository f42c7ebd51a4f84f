/*
 * Binds a RecyclerView list of SMB transfer rows. Each row's item type picks both its layout and
 * how convert fills it: section headers, active download and upload rows with progress, or
 * finished rows with time and size. Check marks live on the row objects themselves, so
 * setAllChecked, getCheckedItems and the bind code all read and write the same flags. Edit mode is
 * one adapter-wide flag read during every bind; setEditMode redraws all rows, but writing the
 * public field directly does not.
 */
package com.brivatia.resource.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.SmbTransFileMultiEnpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Smb 文件下载Adapter
 */
public class SmbFileDownloadAdapter extends BaseMultiItemQuickAdapter<SmbTransFileMultiEnpty, BaseViewHolder> {

    /**
     * Read only while binding, so assigning it directly leaves rows already on screen unchanged
     * until they are bound again.
     */
    public boolean editMode = false;

    public SmbFileDownloadAdapter(List<SmbTransFileMultiEnpty> data) {
        super(data);
        // Every item type must be registered here before binding, or the base adapter has no
        // layout for it. Upload title and upload end title reuse the download title layout with
        // tv_content, while the download end title has its own layout carrying tv_path.
        addItemType(SmbTransFileMultiEnpty.DOWNLOAD_TITLE_TYPE, R.layout.resource_module_item_for_download_title_type);
        addItemType(SmbTransFileMultiEnpty.DOWNLOAD_CONTENT_TYPE, R.layout.resource_module_item_for_download_content_type);
        addItemType(SmbTransFileMultiEnpty.DOWNLOAD_END_TITLE_TYPE, R.layout.resource_module_item_for_download_end_title);
        addItemType(SmbTransFileMultiEnpty.DOWNLOAD_END_CONTENT_TYPE, R.layout.resource_module_item_for_download_end_content);
        addItemType(SmbTransFileMultiEnpty.UPLOAD_TITLE_TYPE, R.layout.resource_module_item_for_download_title_type);
        addItemType(SmbTransFileMultiEnpty.UPLOAD_CONTENT_TYPE, R.layout.resource_module_item_for_download_content_type);
        addItemType(SmbTransFileMultiEnpty.UPLOAD_END_TITLE_TYPE, R.layout.resource_module_item_for_download_title_type);
        addItemType(SmbTransFileMultiEnpty.UPLOAD_END_CONTENT_TYPE, R.layout.resource_module_item_for_download_end_content);
    }


    /**
     * Sets the flag on every row, headers included, so after setAllChecked(true) getCheckedItems
     * also returns the header rows.
     */
    public void setAllChecked(boolean isCheck) {
        for (SmbTransFileMultiEnpty datum : mData) {
            datum.setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, SmbTransFileMultiEnpty item) {
        // Header types set one fixed string, the two active content types go to
        // convertTransferItem, and the two end content types are bound inline below.
        switch (item.getItemType()) {
            case SmbTransFileMultiEnpty.DOWNLOAD_TITLE_TYPE:
                helper.setText(R.id.tv_content, R.string.resource_module_samba_file_download_item_title);
                break;
            case SmbTransFileMultiEnpty.DOWNLOAD_CONTENT_TYPE:
            case SmbTransFileMultiEnpty.UPLOAD_CONTENT_TYPE:
                convertTransferItem(helper, item, item.getItemType());
                break;
            case SmbTransFileMultiEnpty.DOWNLOAD_END_TITLE_TYPE:
                // Rewrites the stored path in place for display: /storage/emulated/0/Download/a
                // becomes sdcard/Download/a, and replace swaps every occurrence. Because the item
                // itself changes, a later rebind matches neither test and the prefix is not added
                // twice, and code reading getLocalPath after binding sees the rewritten form. The
                // second test adds sdcard/ only when the path equals the download directory
                // exactly.
                if (item.getLocalPath().startsWith("/storage/emulated/0/")){
                    item.setLocalPath(item.getLocalPath().replace("/storage/emulated/0/","sdcard/"));
                }else if (item.getLocalPath().equals(StorageUtils.getDownloadPath(false))) {
                    item.setLocalPath("sdcard/"+item.getLocalPath());
                }
                helper.setText(R.id.tv_path, mContext.getString(R.string.resource_module_samba_file_download_item_end_path) + item.getLocalPath());
                break;
            case SmbTransFileMultiEnpty.UPLOAD_TITLE_TYPE:
                helper.setText(R.id.tv_content, R.string.resource_module_samba_file_upload_item_title);
                break;
            case SmbTransFileMultiEnpty.UPLOAD_END_TITLE_TYPE:
                helper.setText(R.id.tv_content, R.string.resource_module_samba_file_upload_item_end_title);
                break;
            case SmbTransFileMultiEnpty.DOWNLOAD_END_CONTENT_TYPE:
            case SmbTransFileMultiEnpty.UPLOAD_END_CONTENT_TYPE:
                String fileName = item.getSambaTransferBean().getFileName();
                // With no dot lastIndexOf gives -1, so substring(0) passes the whole name as the
                // type: report.pdf gives pdf, README gives README.
                int index = fileName.lastIndexOf(".");
                String fileType = fileName.substring(index + 1);
                int resId = FileUtils.getFileTypeIcon(fileType);
                helper.setImageResource(R.id.iv_type, resId);
                helper.setText(R.id.tv_name, fileName);

                // Detail text is formatTime of the transfer bean's uid, then " | ", then the
                // formatted total size.
                String timeSize = FileUtils.formatTime(item.getSambaTransferBean().getUid());

                timeSize += " | " + FileUtils.formatFileSize(item.getSambaTransferBean().getTotalFileSize());
                helper.setText(R.id.tv_detail, timeSize);
                helper.setImageResource(R.id.img_end_choose, item.isCheck() ? R.drawable.resource_module_smb_circle_light : R.drawable.resource_module_smb_circle);
                // The circle only mirrors isCheck, so a change to the flag shows once the row is
                // bound again.
                helper.addOnClickListener(R.id.img_end_choose);
                break;
        }
    }

    /**
     * 获取选中的标项
     *
     * @return 选中的标项List集合
     */
    public List<SmbTransFileMultiEnpty> getCheckedItems() {
        // Builds a new list in adapter order, empty when nothing is checked; changing it leaves
        // the adapter's data alone.
        List<SmbTransFileMultiEnpty> checkItems = new ArrayList<>();
        for (SmbTransFileMultiEnpty datum : mData) {
            if (datum.isCheck()) {
                checkItems.add(datum);
            }
        }
        return checkItems;
    }

    /**
     * 是否是编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Fills an active download or upload row, where type only picks upload or download wording and
     * icons. Every view whose visibility varies is set on each call because recycled holders keep
     * the previous row's state. The operate button is made visible first, then may be hidden by
     * the status branch and finally by edit mode, so in edit mode it is always hidden.
     */
    public final void convertTransferItem(BaseViewHolder helper, SmbTransFileMultiEnpty item, int type) {
        String fileName = item.getSambaTransferBean().getFileName();
        int index = fileName.lastIndexOf(".");
        String fileType = fileName.substring(index + 1);
        int resId = FileUtils.getFileTypeIcon(fileType);
        helper.setImageResource(R.id.img_file, resId);
        helper.setText(R.id.tv_file_name, fileName);
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        TextView tvSize = helper.getView(R.id.tv_file_size);
        TextView tv_vel = helper.getView(R.id.tv_vel);
        ImageView imageView = helper.getView(R.id.img_operate);
        imageView.setVisibility(View.VISIBLE);
        // Status 7 or 6 shows the progress bar, speed, a size ratio in the N999999 color and the
        // pause icon; every other status hides bar and speed and uses the F03517 color.
        if (item.getSambaTransferBean().getStatus() == 7
                || item.getSambaTransferBean().getStatus() == 6) {
            String fileSize = FileUtils.formatFileSize(item.getSambaTransferBean().getSize())
                    + "/" + FileUtils.formatFileSize(item.getSambaTransferBean().getTotalFileSize());
            // Shows the literal waiting text when both the transferred and total sizes are 0,
            // otherwise the current size and total joined by a slash.
            tvSize.setText(item.getSambaTransferBean().getStatus() == 5 || item.getSambaTransferBean().getSize() == 0 && item.getSambaTransferBean().getTotalFileSize() == 0 ? "等待中" : fileSize);
            tvSize.setTextColor(mContext.getResources().getColor(R.color.N999999));
            progressBar.setVisibility(View.VISIBLE);
            // A total size of 0 gives 0 without dividing. Otherwise the value is a whole percentage: 512
            // of 2048 bytes gives 25.
            int currentProgress = item.getSambaTransferBean().getTotalFileSize() == 0 ? 0 :
                    (int) ((item.getSambaTransferBean().getSize() * 100) / (item.getSambaTransferBean().getTotalFileSize()));
            progressBar.setProgress(currentProgress);
            // Speed comes from the transfer bean, not from the row's own vel field.
            tv_vel.setText(item.getSambaTransferBean().getVel());
            tv_vel.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.resource_module_file_transfer_pause_icon);
        } else {
            progressBar.setVisibility(View.GONE);
            tv_vel.setVisibility(View.GONE);
            tvSize.setTextColor(mContext.getResources().getColor(R.color.F03517));
            // Status 10 shows the row's own error text, falling back to the generic failure string
            // when it is null or empty.
            if (item.getSambaTransferBean().getStatus() == 10) {
                String fileSize = item.getErrorMsg();
                tvSize.setText(TextUtils.isEmpty(fileSize) ? mContext.getString(R.string.resource_module_samba_file_download_failure) : fileSize);
            } else if (item.getSambaTransferBean().getStatus() == 9) {
                tvSize.setText(type == SmbTransFileMultiEnpty.UPLOAD_CONTENT_TYPE ? R.string.resource_module_samba_file_upload_pause : R.string.resource_module_samba_file_download_pause);
            } else if (item.getSambaTransferBean().getStatus() == 5) {
                tvSize.setText(type == SmbTransFileMultiEnpty.UPLOAD_CONTENT_TYPE ? R.string.resource_module_samba_file_wait_upload_desc : R.string.resource_module_samba_file_wait_download_desc);
                // Status 5 and any status not listed hide the operate button; statuses 10 and 9
                // keep it, with the upload or download icon set below.
                imageView.setVisibility(View.GONE);
            } else {
                tvSize.setText("");
                imageView.setVisibility(View.GONE);
            }
            imageView.setImageResource(type == SmbTransFileMultiEnpty.UPLOAD_CONTENT_TYPE ? R.drawable.resource_module_file_upload_icon : R.drawable.resource_module_file_download_icon);
        }

        if (editMode) {
            imageView.setVisibility(View.GONE);
        }
        // Only visible in edit mode, but its icon and click listener are set on every bind so they
        // are ready when edit mode turns on.
        helper.getView(R.id.img_choose).setVisibility(editMode ? View.VISIBLE : View.GONE);
        helper.setImageResource(R.id.img_choose, item.isCheck() ? R.drawable.resource_module_smb_circle_light : R.drawable.resource_module_smb_circle);
        helper.addOnClickListener(R.id.img_operate);
        helper.addOnClickListener(R.id.img_choose);
    }

    /**
     * 设置 SMB 文件传输模块编辑模块数据
     *
     * @param editMode
     */
    public void setEditMode(boolean editMode) {
        // Redraws every row so choose circles and operate buttons switch at once.
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
