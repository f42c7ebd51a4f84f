/*
 * Lists SMB hosts with a checkbox each, showing the remark or host, a gateway address line and a
 * folder icon. Selection lives in each bean's check flag. Rows read the flag on bind,
 * getCheckedCount counts it, and selectAll and unselectAll set it on every bean before redrawing
 * the list.
 */
package com.brivatia.pgyent.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.SambaBean;

import java.util.List;

/**
 * <p>
 * 描述： SmbDeviceAdapter
 * <p>
 */
public class SmbDeviceAdapter extends BaseQuickAdapter<SambaBean, BaseViewHolder> {

    public SmbDeviceAdapter(List<SambaBean> list) {
        super(R.layout.smb_device_select_item, list);
    }

    @Override
    public void convert(BaseViewHolder helper, SambaBean item) {
        // Falls back to the host when the remark is null or empty.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getRemark()) ? item.getHost() : item.getRemark());
        if (item.isCheck()) {
            helper.setImageResource(R.id.iv_selected, R.drawable.icon_checked);
        } else {
            helper.setImageResource(R.id.iv_selected, R.drawable.icon_check);
        }
        String mAccountId = item.getHost();
        helper.setText(R.id.tv_device_address, mContext.getString(R.string.gateway_address) + mAccountId);
        helper.setImageResource(R.id.iv_device_type,R.drawable.icon_folder);
        // The whole row is a child click target, so the host handles row taps through the
        // adapter's child click listener.
        helper.addOnClickListener(R.id.layout);
    }

    /**
     * 统计已选中设备
     */
    public int getCheckedCount() {
        int count = 0;
        for (SambaBean bean : mData) {
            if (bean.isCheck()) {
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

    /**
     * Sets the flag on every bean, then refreshes the whole list once, since any row may have
     * changed.
     */
    public final void setAllChecked(boolean isChecked) {
        for (SambaBean bean : mData) {
            bean.setCheck(isChecked);
        }
        notifyDataSetChanged();
    }
}
