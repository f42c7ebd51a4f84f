/*
 * Binds TelviRio search results into item_search rows. Each row shows a label, the group path, and
 * an icon chosen from the parsed device type and online status.
 */
package com.brivatia.pgyent.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgyent.R;
import com.brivatia.vpnmanager.bean.TelviRio;

import java.util.List;

public class VPNItemSearchAdapter extends BaseQuickAdapter<TelviRio, BaseViewHolder> {

    public VPNItemSearchAdapter(List<TelviRio> items) {
        super(R.layout.item_search, items);
    }

    @Override
    public void convert(BaseViewHolder helper, TelviRio item) {
        // Falls back to getSn when the name is null or empty.
        helper.setText(2131231804, TextUtils.isEmpty(item.getName()) ? item.getSn() : item.getName());
        helper.setText(2131231826, item.getGroupPath());
        // Type and status arrive as strings and are converted with StringUtils.string2Int before
        // the comparisons below.
        int type = StringUtils.string2Int(item.getDevType());
        int status = StringUtils.string2Int(item.getStatus());
        // Status 0 selects the grey icon. Types other than 0, 1 and 2 clear the image.
        if (type == 0) {
            //客户端
            helper.setImageResource(R.id.search_host_image, status == 0 ? R.mipmap.pc_grey : R.mipmap.pc);
        } else if (type == 1 || type == 2) {
            //简单组网-盒子
            helper.setImageResource(R.id.search_host_image, status == 0 ? (type == 1 ? R.mipmap.network_box_grey : R.mipmap.hardware_grey) : (type == 1 ? R.mipmap.network_box : R.mipmap.hardware));
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous device's icon.
            helper.setImageDrawable(R.id.search_host_image, null);
        }
    }
}
