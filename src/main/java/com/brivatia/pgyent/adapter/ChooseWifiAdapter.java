/*
 * Shows one row per WIFIBean, writing the network name into the row and colouring that name by the
 * bean's selected flag.
 */
package com.brivatia.pgyent.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.WIFIBean;

import java.util.List;

public class ChooseWifiAdapter extends BaseQuickAdapter<WIFIBean, BaseViewHolder> {

    public ChooseWifiAdapter(List<WIFIBean> list) {
        super(R.layout.reset_wifi_item, list);
    }

    @Override
    public void convert(BaseViewHolder helper, WIFIBean item) {

        TextView tvWifiName = helper.getView(R.id.tv_wifi_name);
        tvWifiName.setText(item.getWifiName());
        // Both branches set a colour, so a recycled row never keeps the previous item's colour:
        // selected rows get semi-transparent white and all others get solid white.
        if(item.isSelected()){
            tvWifiName.setTextColor(mContext.getResources().getColor(R.color.semi_transparent_white));
        }else{
            tvWifiName.setTextColor(mContext.getResources().getColor(R.color.solid_white));
        }


    }
}
