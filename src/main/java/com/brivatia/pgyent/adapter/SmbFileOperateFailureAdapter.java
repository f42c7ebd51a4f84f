/*
 * Shows one row per failed file operation. Each row has a heading read from the SmbFileOperateImpl
 * singleton, the file name, the item's error message and an icon chosen from the file extension.
 */
package com.brivatia.pgyent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.pgyent.utils.SmbFileOperateImpl;
import com.brivatia.smblib.bean.SambaOperateErrorBean;

import java.util.List;

public class SmbFileOperateFailureAdapter extends BaseQuickAdapter<SambaOperateErrorBean, BaseViewHolder> {
    public SmbFileOperateFailureAdapter(List<SambaOperateErrorBean> data) {
        super(R.layout.item_pgy_ent_operate_file_failure, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SambaOperateErrorBean item) {
        // The heading comes from shared state on every bind, so all rows show the same current
        // title.
        helper.setText(R.id.operate_file_title, SmbFileOperateImpl.getInstance().getOperateTitle());
        helper.setText(2131231755, item.getFileName());
        helper.setText(R.id.operate_file_error, item.getErrorMsg());
        // The extension is the text after the last dot, or the whole name when it has no dot. For
        // example, a.tar.gz gives gz.
        helper.setImageResource(2131231147, FileUtils.getResourceId(item.getFileName().substring(item.getFileName().lastIndexOf(".") + 1)));
    }
}
