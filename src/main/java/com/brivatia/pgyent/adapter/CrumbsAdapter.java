/*
 * Renders a breadcrumb trail of VpnGroup entries in which the last entry is the current one. Only
 * the last entry gets the suffix text and white colour, and its arrow is hidden. Earlier entries
 * use the primary colour and keep their arrow.
 */
package com.brivatia.pgyent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.vpnmanager.bean.VpnGroup;

import java.util.List;

public class CrumbsAdapter extends BaseQuickAdapter<VpnGroup, BaseViewHolder> {

    public String suffix = "";

    public CrumbsAdapter(int layoutResId, List<VpnGroup> data) {
        super(layoutResId, data);
    }

    /**
     * Only the last crumb shows the suffix, so only that position is rebound.
     */
    public void setSuffix(String suffix){
        this.suffix = suffix;
        notifyItemChanged(getData().size()-1);
    }

    @Override
    public void convert(BaseViewHolder helper, VpnGroup item) {

    }

    /**
     * Binding happens here, after the base bind, and convert is left empty. Each row's text,
     * colour and arrow depend on whether its position is the list end.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(position == getData().size()-1){
            holder.setText(R.id.tv_name, getData().get(position).getName()+suffix);
        }else{
            holder.setText(R.id.tv_name, getData().get(position).getName());
        }
        holder.setGone(R.id.iv_arrow, position != getData().size()-1);
        holder.setTextColor(R.id.tv_name, position == getData().size()-1?mContext.getResources().getColor(R.color.solid_white):
                mContext.getResources().getColor(R.color.colorPrimary));
    }
}
