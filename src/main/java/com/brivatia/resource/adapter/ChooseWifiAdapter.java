/*
 * Binds each WIFIBean to a one-line row that shows the network name and colors it by the item's
 * selected flag.
 */
package com.brivatia.resource.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.WIFIBean;

import java.util.List;

public class ChooseWifiAdapter extends BaseQuickAdapter<WIFIBean, BaseViewHolder> {
    public ChooseWifiAdapter(List<WIFIBean> data) {
        super(R.layout.resource_module_item_for_choose_wifi_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WIFIBean item) {
        TextView tvWifiName = helper.getView(R.id.tv_wifi_name);
        tvWifiName.setText(item.getWifiName());
        // Both branches set a color because rows are recycled: if only the selected color were
        // set, a reused row bound to an unselected item would keep it.
        if (item.isSelected()) {
            tvWifiName.setTextColor(mContext.getResources().getColor(R.color.N235FDB));
        } else {
            tvWifiName.setTextColor(mContext.getResources().getColor(R.color.N333333));
        }
    }

}
