/*
 * Renders a breadcrumb row of VpnGroup names. Only the last crumb gets the suffix, the N333333
 * color and a hidden iv_zx view; earlier crumbs stay N999999 with iv_zx shown. Binding happens in
 * onBindViewHolder after the base binding, so convert is empty.
 */
package com.brivatia.module.network.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.module.network.R;
import com.brivatia.vpnmanager.bean.VpnGroup;

import java.util.List;

//面包屑
public class CrumbsAdapter extends BaseQuickAdapter<VpnGroup,BaseViewHolder> {
    //路径后缀字符
    public String suffix = "";

    /**
     * 设置后缀
     */
    public void setSuffix(String suffix){
        this.suffix = suffix;
        // Only the last crumb shows the suffix, so only that row is rebound.
        notifyItemChanged(mData.size() - 1);
    }

    public CrumbsAdapter(int layoutResId, List<VpnGroup> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // For groups "A", "B", "C" with suffix " (2)", position 2 shows "C (2)" while positions 0
        // and 1 show "A" and "B".
        if(position == mData.size() - 1){
            holder.setText(R.id.tv_name,mData.get(position).getName()+suffix);
        }else {
            holder.setText(R.id.tv_name,mData.get(position).getName());
        }
        holder.setGone(R.id.iv_zx,position==mData.size()-1?false:true);
        holder.setTextColor(R.id.tv_name,position==mData.size()-1
                ? mContext.getResources().getColor(R.color.N333333):mContext.getResources().getColor(R.color.N999999));
    }

    @Override
    public void convert(BaseViewHolder helper, VpnGroup item) {

    }
}
