/*
 * Shows VPN groups in the same row layout the member adapter uses, with a fixed group icon, the
 * group name and a bracketed child count, and reports row clicks by position to a
 * GroupClickCallback when one is set.
 */
package app.telvirio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivatia.appcommon.recyleview.ViewHolder;
import com.brivatia.appcommon.recyleview.vlayout.CommonDelegateAdapter;
import com.brivatia.module.network.R;
import com.brivatia.vpnmanager.bean.VpnGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class VpnGroupAdapter extends CommonDelegateAdapter<VpnGroup> {

    /**
     * Null until setOnItemClickListener runs; clicks are ignored while it is null.
     */
    public GroupClickCallback itemClickListener;

    public VpnGroupAdapter(Context context, List<VpnGroup> data, LayoutHelper layoutHelper) {
        super(context, data, layoutHelper);
    }

    private void dispatchItemClick(int pos, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onGroupClick(pos);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.network_module_item_for_vpn_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        VpnGroup group = this.items.get(position);
        holder.setImageRes(R.id.iv_icon, R.drawable.network_module_icon_for_vpn_file_member);
        holder.setText2(R.id.tv_name, group.getName());

        // The shared layout carries member-only views, so each is hidden here; img_other_client is
        // not changed by this adapter.
        holder.setVisible(R.id.tv_ip, false);
        holder.setVisible(R.id.tv_net_type, false);
        holder.setVisible(R.id.tv_self, false);
        holder.setVisible(R.id.img_kod, false);
        holder.setVisible(R.id.img_net_client, false);
        // The child value is wrapped in full-width brackets, so a value of 3 shows as （3）.
        holder.setText2(R.id.tv_number, "（" + group.getChildItem() + "）");

        // The captured position is what reaches the callback; dispatchItemClick drops the view
        // argument.
        holder.setOnClickListener2(R.id.item_container, v -> dispatchItemClick(position, v));
    }

    public void setOnItemClickListener(GroupClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface GroupClickCallback {

        /**
         * item布局点击
         */
        void onGroupClick(int position);

    }


}
