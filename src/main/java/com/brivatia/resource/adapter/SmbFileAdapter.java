/*
 * Lists SambaFileItemBean entries as rows with a type icon, name, modification time, size and
 * check circle. Items whose file type is 0 are shown without size or circle and are left out of
 * bulk checks; root items hide the info line. The custom holder turns visibility changes into
 * GONE, so hidden views give up their space.
 */
package com.brivatia.resource.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.bean.SambaFileItemBean;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.resource.R;

import java.util.List;

public class SmbFileAdapter extends BaseQuickAdapter<SambaFileItemBean, SmbFileAdapter.SmbFileViewHolder> {

    /**
     * When true, the check circle is hidden on each bind; a change takes effect only after the
     * rows are bound again.
     */
    public boolean selectionHidden;
    public SmbFileAdapter(List<SambaFileItemBean> data) {
        super(R.layout.resource_module_item_samb_file, data);
    }

    @Override
    public void convert(SmbFileViewHolder helper, SambaFileItemBean item) {
        if (item == null) {
            return;
        }
        int resId = R.drawable.resource_module_folder;
        String filename = item.getSambaFile().getName();
        if (item.getSambaFile().getType() == 0) {
            // Directory names end with a separator that is cut off for display
            helper.setViewVisible(R.id.ll_size, false);
            helper.setViewVisible(R.id.fl_circle, false);
            // Cuts the last character, so "docs/" becomes "docs".
            filename = filename.substring(0, filename.length() - 1);
        } else {
            // The suffix is the text after the last dot. With no dot, lastIndexOf returns -1, so
            // the whole name is used: "report.pdf" gives "pdf" and "README" gives "README".
            String suffix = item.getSambaFile().getName().substring(item.getSambaFile().getName().lastIndexOf(".") + 1);
            resId = FileUtils.getFileTypeIcon(suffix);
            helper.setViewVisible(R.id.ll_size, true);
            helper.setViewVisible(R.id.fl_circle, true);

        }
        helper.setImageResource(R.id.iv_file_type, resId);
        // This depends on selectionHidden alone, apart from the fl_circle visibility set above.
        if (selectionHidden) {
            helper.setViewVisible(R.id.iv_circle, false);
        } else {
            helper.setViewVisible(R.id.iv_circle, true);
        }
        helper.setImageResource(R.id.iv_circle, item.isCheck() ? R.drawable.resource_module_smb_circle_light : R.drawable.resource_module_smb_circle);
        helper.setText(R.id.tv_host_name, filename);
        if (item.isRoot()) {
            helper.setViewVisible(R.id.ll_file_info, false);
        } else {
            helper.setViewVisible(R.id.ll_file_info, true);
            helper.setText(R.id.tv_time, DateUtils.getDate(item.getSambaFile().getLastModify()));
            helper.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSambaFile().getTotalSize()));
        }
        helper.addOnClickListener(R.id.fl_circle);
    }

    /**
     * Type 0 entries are skipped, so they keep whatever check state they had.
     */
    public final void setAllChecked(boolean checked) {
        for (SambaFileItemBean item : mData) {
            if (item.getSambaFile().getType() != 0) {
                item.setCheck(checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts every item, type 0 included, even though bulk checks never change those.
     */
    public int getCheckedCount() {
        int count = 0;
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mData.size(); i ++) {
            if (mData.get(i).isCheck()) {
                count++;
            }
        }
        return count;
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void clearSelection() {
        setAllChecked(false);
    }

    public static class SmbFileViewHolder extends BaseViewHolder {
        public SmbFileViewHolder(View view) {
            super(view);
        }

        /**
         * Uses GONE rather than INVISIBLE so a hidden view gives up its layout space, and returns
         * this for chaining.
         */
        public SmbFileViewHolder setViewVisible(int viewId, boolean visible) {
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        public BaseViewHolder setVisible(int viewId, boolean visible) {
            setViewVisible(viewId, visible);
            return this;
        }

    }

}
