/*
 * Lists SambaBean devices as rows with a name, a host line and a check circle, and offers bulk
 * check operations. The checked state is stored in the beans themselves, and taps on fl_circle are
 * reported through the adapter's child-click listener.
 */
package com.brivatia.resource.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.resource.R;

import java.util.List;

public class SmbDeviceAdapter extends BaseQuickAdapter<SambaBean, BaseViewHolder> {
    public SmbDeviceAdapter(List<SambaBean> data) {
        super(R.layout.resource_module_item_samb_device, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SambaBean item) {
        // The remark is shown when it is non-empty; otherwise the host is shown as the name.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getRemark()) ? item.getHost() : item.getRemark());
        helper.setImageResource(R.id.iv_circle, item.isCheck() ? R.drawable.resource_module_smb_circle_light : R.drawable.resource_module_smb_circle);
        String host = item.getHost();
        helper.setText(R.id.tv_host,mContext.getString(R.string.resource_module_host_address) + host);
        helper.setImageResource(R.id.samb_icon, R.drawable.resource_module_folder);
        helper.addOnClickListener(R.id.fl_circle);
    }

    /**
     * Every item's flag is written, then the whole list is redrawn so each circle matches it.
     */
    public final void setAllChecked(boolean checked) {
        for (SambaBean item : mData) {
            item.setCheck(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts by scanning the data on each call, so it also reflects setCheck calls made directly
     * on the beans.
     */
    public int getCheckedCount() {
        int count = 0;
        for (SambaBean item : mData) {
            if (item.isCheck()) {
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
}
