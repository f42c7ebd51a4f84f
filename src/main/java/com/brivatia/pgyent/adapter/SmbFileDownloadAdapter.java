/*
 * Binds a mixed list of SMB transfer rows into a RecyclerView and picks a layout for each item
 * type. Types 0, 5 and 7 are section titles, 1 and 6 are active transfer rows, 2 is the local
 * storage path row, and 3 and 8 are finished-task rows. The public editMode flag and each item's
 * check flag together drive the checkbox views. setEditMode and setAllChecked change that state
 * and then call notifyDataSetChanged, so convert redraws every visible row. Status and checkbox
 * views are registered with addOnClickListener, so their clicks reach the adapter's child-click
 * callback. getCheckedItems collects the checked items from mData in display order.
 */
package com.brivatia.pgyent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.SmbTransFileMultiEnpty;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.pgyent.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class SmbFileDownloadAdapter extends BaseMultiItemQuickAdapter<SmbTransFileMultiEnpty, BaseViewHolder> {
    /**
     * convertTransferItem reads this on every bind. Writing the field directly skips the refresh
     * that setEditMode performs, so visible rows keep their old state until they are bound again.
     */
    public boolean editMode = false;

    public SmbFileDownloadAdapter(List<SmbTransFileMultiEnpty> items) {
        super(items);
        // Types share layouts in pairs or groups: 0, 5 and 7 use the title layout, 1 and 6 the
        // transfer layout, and 3 and 8 the folder layout.
        addItemType(0, R.layout.item_pgy_ent_folder_title);
        addItemType(1, R.layout.item_pgy_ent_download_note);
        addItemType(2, R.layout.item_pgy_ent_local_path);
        addItemType(3, R.layout.item_pgy_ent_folder);
        addItemType(5, R.layout.item_pgy_ent_folder_title);
        addItemType(6, R.layout.item_pgy_ent_download_note);
        addItemType(7, R.layout.item_pgy_ent_folder_title);
        addItemType(8, R.layout.item_pgy_ent_folder);
    }

    /**
     * Sets the check flag on every item in mData, including title and path rows, then redraws all
     * rows.
     */
    public void setAllChecked(boolean checked) {
        for (SmbTransFileMultiEnpty item : mData) {
            item.setCheck(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, SmbTransFileMultiEnpty item) {
        // Each case fills only the views of its own layout. Types 1 and 6 pass their type on, so
        // convertTransferItem can choose labels and icons by type.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.item_folder_title, 2131755784);
                break;
            case 1://等待，正在。取消
            case 6:
                convertTransferItem(helper, item, item.getItemType());
                break;
            case 2:
                // Rewrites the item's stored path, not just the displayed text, so later binds see
                // the short form. For example, /storage/emulated/0/Download becomes
                // sdcard/Download, which no longer matches the prefix on the next bind.
                if (item.getLocalPath().startsWith("/storage/emulated/0/")) {
                    item.setLocalPath(item.getLocalPath().replace("/storage/emulated/0/", "sdcard/"));
                } else if(item.getLocalPath().equals(StorageUtils.PGY_FILE_DOWNLOAD_PATH(false))) {//默认下载目录
                    // After this change the stored value no longer equals the default path, so
                    // while that path stays the same a rebind does not add the prefix again.
                    item.setLocalPath("sdcard/" + item.getLocalPath());
                }
                helper.setText(2131231826, mContext.getString(R.string.storage_path) + item.getLocalPath());
                break;
            case 3://成功、失败任务
            case 8:
                String fileName = item.getSambaTransferBean().getFileName();
                // The suffix is the text after the last dot. With no dot, lastIndexOf gives -1 and
                // the whole name is used: report.pdf gives pdf, README gives README.
                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                helper.setImageResource(R.id.item_folder_image, FileUtils.getResourceId(suffix));
                helper.setText(2131231804, fileName);
                // The second line joins the formatted getUid value and the formatted total size
                // with " | ".
                helper.setText(R.id.item_folder_note, FileUtils.longToString(item.getSambaTransferBean().getUid()) + " | " + FileUtils.FormatFileSize(item.getSambaTransferBean().getTotalFileSize()));
                helper.setImageResource(2131231145, item.isCheck() ? R.mipmap.checked : R.mipmap.uncheck);
                // Checkbox clicks go to the adapter's child-click callback rather than the row
                // click.
                helper.addOnClickListener(2131231145);
                break;
            case 5:
                helper.setText(R.id.item_folder_title, R.string.success);
                break;
            case 7:
                helper.setText(R.id.item_folder_title, 2131755794);
                break;
        }
    }

    /**
     * Builds a new list on each call, in mData order. It is empty when nothing is checked.
     */
    public List<SmbTransFileMultiEnpty> getCheckedItems() {
        List<SmbTransFileMultiEnpty> enpties = new ArrayList<>();
        for (SmbTransFileMultiEnpty item : mData) {
            if (item.isCheck()) {
                enpties.add(item);
            }
        }
        return enpties;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Fills a transfer row. Statuses 6 and 7 show progress, speed and the pause icon. Status 10
     * shows the error message, 9 and 5 show labels that depend on type, and any other status shows
     * blank text.
     */
    public final void convertTransferItem(BaseViewHolder helper, SmbTransFileMultiEnpty item, int type) {
        String fileName = item.getSambaTransferBean().getFileName();
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        helper.setImageResource(2131231147, FileUtils.getResourceId(suffix));
        helper.setText(2131231755, fileName);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.download_file_progress);
        TextView statusText = (TextView) helper.getView(R.id.download_status);
        TextView vel = (TextView) helper.getView(R.id.download_vel);
        ImageView statusImage = (ImageView) helper.getView(R.id.download_status_image);
        // The image is made visible first because a recycled row may have hidden it on an earlier
        // bind. Later branches hide it again where needed.
        statusImage.setVisibility(View.VISIBLE);
        if (item.getSambaTransferBean().getStatus() == 7 || item.getSambaTransferBean().getStatus() == 6) {
            String fileNotes = FileUtils.FormatFileSize(item.getSambaTransferBean().getSize()) + "/" + FileUtils.FormatFileSize(item.getSambaTransferBean().getTotalFileSize());
            // Shows the "size/total" pair, or the waiting label when both size and total are zero.
            statusText.setText(item.getSambaTransferBean().getStatus() == 5 || (item.getSambaTransferBean().getSize() == 0 && item.getSambaTransferBean().getTotalFileSize() == 0) ? "等待中" : fileNotes);
            statusText.setTextColor(mContext.getResources().getColor(R.color.c_464F60));
            progressBar.setVisibility(View.VISIBLE);
            // A zero total gives 0 instead of dividing by zero. Otherwise the result is
            // size*100/total with integer division: 512 of 2048 gives 51200/2048 = 25.
            int progress = item.getSambaTransferBean().getTotalFileSize() != 0 ? (int) (item.getSambaTransferBean().getSize() * 100 / item.getSambaTransferBean().getTotalFileSize()) : 0;
            progressBar.setProgress(progress);
            vel.setText(item.getSambaTransferBean().getVel());
            vel.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.mipmap.operate_suspended);
        } else {
            // Inactive rows hide the progress bar and speed and use the lighter text colour.
            progressBar.setVisibility(View.GONE);
            vel.setVisibility(View.GONE);
            statusText.setTextColor(mContext.getResources().getColor(R.color.c_ACAFBE));
            if (item.getSambaTransferBean().getStatus() == 10) {
                String errorMsg = item.getErrorMsg();
                // TextUtils.isEmpty covers both null and "", and either one falls back to the
                // generic error string.
                statusText.setText(TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.error) : errorMsg);
            } else if (item.getSambaTransferBean().getStatus() == 9) {
                statusText.setText(type == 6 ? 2131755796 : 2131755785);
            } else if (item.getSambaTransferBean().getStatus() == 5) {
                statusText.setText(type == 6 ? R.string.continue_error : R.string.start);
                statusImage.setVisibility(View.GONE);
            } else {
                statusText.setText("");
                statusImage.setVisibility(View.GONE);
            }
            // Inactive rows use the cancel icon for type 6 and the undo icon otherwise, even when
            // the image was hidden above.
            statusImage.setImageResource(type == 6 ? R.mipmap.operate_cancel : R.mipmap.operate_undo);
        }

        // In edit mode the status image is hidden whatever the status.
        if (editMode) {
            statusImage.setVisibility(View.GONE);
        }

        // The checkbox shows only in edit mode, and its image follows the item's check flag.
        helper.getView(2131231126).setVisibility(editMode ? View.VISIBLE : View.GONE);
        helper.setImageResource(2131231126, item.isCheck() ? R.mipmap.checked : R.mipmap.uncheck);

        helper.addOnClickListener(R.id.download_status_image);
        helper.addOnClickListener(2131231126);
    }

    /**
     * Use this instead of assigning the field, so that every row redraws.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
