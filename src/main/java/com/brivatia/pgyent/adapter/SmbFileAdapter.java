/*
 * Lists the contents of an SMB folder as rows, showing folders and files differently and keeping
 * selection in each item's check flag. convert draws every row through FileViewHolder, whose
 * setChildVisible collapses hidden views with GONE. The bulk select methods change files only,
 * never folders, then redraw the list, and getCheckedCount counts the resulting flags.
 */
package com.brivatia.pgyent.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.SambaFileItemBean;
import com.brivatia.pgyent.utils.FileUtils;

import java.util.List;

/**
 * <p>
 * 描述：SmbFileAdapter
 * <p>
 */
public class SmbFileAdapter extends BaseQuickAdapter<SambaFileItemBean, SmbFileAdapter.FileViewHolder> {

    /**
     * Read on every bind, so after changing it the list must be refreshed before visible rows
     * update.
     */
    public boolean editMode;

    public SmbFileAdapter(List<SambaFileItemBean> list) {
        super(R.layout.smb_file_select_item, list);
    }

    @Override
    public void convert(FileViewHolder helper, SambaFileItemBean item) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        String name = item.getSambaFile().getName();
        int fileIconRes = 0;
        // Type 0 is a folder. It gets the folder icon, no more button and no tappable layout, and
        // its name loses the last character, so "docs/" shows as "docs".
        if (item.getSambaFile().getType() == 0) {
            fileIconRes = R.drawable.icon_folder;
            helper.setChildVisible(R.id.iv_file_more, false);
            helper.setChildVisible(R.id.layout, false);
            name = name.substring(0, name.length() - 1);
        } else {
            // A file's icon comes from the text after the last dot, so "report.pdf" gives "pdf". A
            // name with no dot passes the whole name, because lastIndexOf returns -1.
            fileIconRes = FileUtils.getResourceId(item.getSambaFile().getName().substring(item.getSambaFile().getName().lastIndexOf(".") + 1));
            helper.setChildVisible(R.id.iv_file_more, true);
            helper.setChildVisible(R.id.layout, true);
        }
        helper.setImageResource(R.id.iv_icon, fileIconRes);
        if (editMode) {
            helper.setChildVisible(R.id.iv_selected, false);
        } else {
            helper.setChildVisible(R.id.iv_selected, true);
        }
        if (item.isCheck()) {
            helper.setImageResource(R.id.iv_selected, R.drawable.icon_checked);
        } else {
            helper.setImageResource(R.id.iv_selected, R.drawable.icon_check);
        }
        helper.setText(R.id.tv_file_name, name);
        // Root entries hide the subtitle. Other rows show the modification date and the formatted
        // size.
        if (item.isRoot()) {
            helper.setChildVisible(R.id.tv_sub_title, false);
        } else {
            helper.setChildVisible(R.id.tv_sub_title, true);
            helper.setText(R.id.tv_date,DateUtils.getDate(item.getSambaFile().getLastModify()));
            helper.setText(R.id.tv_size,FileUtils.FormatFileSize(item.getSambaFile().getTotalSize()));
        }
        helper.addOnClickListener(R.id.layout);
    }

    /**
     * 统计已选中文件
     */
    public int getCheckedCount() {
        int count = 0;
        // Returns 0 when the data is null or empty.
        if (mData == null || mData.isEmpty()) {
            return count;
        }

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isCheck()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 全选
     */
    public void selectAll() {
        setAllChecked(true);
    }

    /**
     * 全部反选
     */
    public void unselectAll() {
        setAllChecked(false);
    }

    public final void setAllChecked(boolean isChecked) {
        for (SambaFileItemBean bean : mData) {
            // Folders (type 0) keep their flag, so selectAll never checks a folder.
            if (bean.getSambaFile().getType()!=0){
                bean.setCheck(isChecked);
            }
        }
        notifyDataSetChanged();
    }

    public static class FileViewHolder extends BaseViewHolder {

        public FileViewHolder(View view) {
            super(view);
        }

        /**
         * Returns this, so calls can be chained like the base holder's setters.
         */
        public FileViewHolder setChildVisible(int viewId, boolean visibility) {
            View view = getView(viewId);
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Routes base setVisible calls through setChildVisible, so they also collapse the view
         * with GONE.
         */
        @Override
        public BaseViewHolder setVisible(int viewId, boolean visibility) {
            setChildVisible(viewId, visibility);
            return this;
        }
    }
}
