/*
 * Binds one fixed-layout row per failed SMB operation, showing a category label, the file name,
 * its error text and an icon picked from the name's extension.
 */
package com.brivatia.resource.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.SmbFileOperateImpl;
import com.brivatia.resource.R;
import com.brivatia.smblib.bean.SambaOperateErrorBean;

import java.util.List;

/**
 * Description: 显示SMB 操作失败的项目
 */
public class SmbFileOperateFailureAdapter extends BaseQuickAdapter<SambaOperateErrorBean, BaseViewHolder> {

    public SmbFileOperateFailureAdapter(List<SambaOperateErrorBean> sambaOperateErrorBeanList) {
        super(R.layout.resource_module_item_for_smbfile_operate_failure, sambaOperateErrorBeanList);
    }

    @Override
    public void convert(BaseViewHolder helper, SambaOperateErrorBean item) {
        // Read from the shared SmbFileOperateImpl instance on each bind, so all rows show the same
        // text and rows bound later reflect its current value.
        String category = SmbFileOperateImpl.getInstance().getFailureText();
        helper.setText(R.id.tv_category, category);
        helper.setText(R.id.tv_file_name, item.getFileName());
        helper.setText(R.id.tv_error_msg, item.getErrorMsg());
        int index = item.getFileName().lastIndexOf(".");
        String fileType = item.getFileName().substring(index + 1);
        int resId = FileUtils.getFileTypeIcon(fileType);
        helper.setImageResource(R.id.img_file, resId);
    }
}
