/*
 * Binds a list of network members into rows of a vlayout delegate adapter and reports row clicks
 * by position to a MemberClickCallback. Each bind reads the member's numeric status and device
 * type, the current user's host id and two string lists from SPUtils, then sets the row's self
 * mark, platform badges, connection label, name, icon and address. Status 1 counts as connected,
 * and platform badges appear only when both the member and its mobile info report status 1. A row
 * click with no listener set does nothing.
 */
package app.telvirio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.core.content.res.ResourcesCompat;

import com.brivatia.appcommon.recyleview.ViewHolder;
import com.brivatia.appcommon.recyleview.vlayout.CommonDelegateAdapter;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.module.network.R;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.vpnmanager.bean.TelviRio;

import app.session.UserInfoController;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class TelviRioAdapter extends CommonDelegateAdapter<TelviRio> {

    /**
     * Null until setOnItemClickListener runs; clicks before that are dropped.
     */
    public MemberClickCallback itemClickListener;

    public TelviRioAdapter(Context context, List<TelviRio> data, LayoutHelper layoutHelper) {
        super(context, data, layoutHelper);
    }

    /**
     * The clicked View is not passed on; only the position reaches the callback.
     */
    private void dispatchItemClick(int pos, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onMemberClick(pos);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is not used.
        return new ViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.network_module_item_for_vpn_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The group adapter uses this same layout and fills tv_number, so member rows hide it.
        holder.setVisible(R.id.tv_number, false);
        TelviRio telviRio = this.items.get(position);
        // The status text is turned into a number; 1 means connected in the checks below.
        int netStatus = StringUtils.string2Int(telviRio.getStatus());
        String hostId = UserInfoController.getInstance().getUserInfo().getHostId();
        // A connected row whose id equals the host id shows the self mark and hides the connection
        // label; every other row shows the label and hides the mark, though the label is hidden
        // again below when status is not 1.
        if (netStatus == 1 && telviRio.getId().equals(hostId)) {
            holder.setVisible(R.id.tv_self, true);
            holder.setVisible(R.id.tv_net_type, false);
        } else {
            holder.setVisible(R.id.tv_net_type, true);
            holder.setVisible(R.id.tv_self, false);
        }

        // 客户端平台
        if (telviRio.getMobileMemberInfo() != null && netStatus == 1 && StringUtils.string2Int(telviRio.getMobileMemberInfo().getStatus()) == 1) {
            // Reached only with mobile info present and both statuses equal to 1. Platform 0 hides
            // a badge; any other value picks an icon and fades it in.
            if (telviRio.getPlatform() == 0) {
                holder.setVisible(R.id.img_net_client, false);
            } else {
                holder.setVisible(R.id.img_net_client, true);
                Drawable drawable = getPlatformDrawable(telviRio.getPlatform(), this.context);
                holder.setImageDrawable2(R.id.img_net_client, drawable);
                playFadeIn(holder.itemView.findViewById(R.id.img_net_client));
            }
            if (telviRio.getMobileMemberInfo().getPlatform() == 0) {
                holder.setVisible(R.id.img_other_client, false);
            } else {
                holder.setVisible(R.id.img_other_client, true);
                Drawable drawable = getPlatformDrawable(telviRio.getMobileMemberInfo().getPlatform(), this.context);
                holder.setImageDrawable2(R.id.img_other_client, drawable);
                playFadeIn(holder.itemView.findViewById(R.id.img_other_client));
            }
        } else {
            // Both badges are hidden together whenever mobile info is missing or either status is
            // not 1.
            holder.setVisible(R.id.img_other_client, false);
            holder.setVisible(R.id.img_net_client, false);
        }

        //网络状态
        List<String> targetForceForwardList = SPUtils.getStringList("target_force_forward_list");
        // Both lists are read from SPUtils on every bind. A connected member shows the P2P label
        // only if its id is in the P2P list and not in the force-forward list; for example, an id
        // in both lists shows the redirect label.
        List<String> p2pMemberList = SPUtils.getStringList("P2P_MEMBER_LIST");
        if (netStatus == 1) {
            int strRes = R.string.network_module_network_page_network_type_redirect;
            if (!targetForceForwardList.contains(telviRio.getId()) && p2pMemberList.contains(telviRio.getId())) {
                strRes = R.string.network_module_network_page_network_type_p2p;
            }
            holder.setText2(R.id.tv_net_type, this.context.getString(strRes));
        } else {
            // Not connected: the label is hidden even though the self check above made it visible.
            holder.setVisible(R.id.tv_net_type, false);
        }

        // Falls back to the serial number when the name is null or empty.
        holder.setText2(R.id.tv_name,TextUtils.isEmpty(telviRio.getName()) ? telviRio.getSn() : telviRio.getName());

        // Only device types 0, 1 and 2 set the icon, IP and img_kod. Any other value hides
        // img_kod and clears the icon and IP. Type 0 shows the LAN IP, while 1
        // and 2 show getIp(). Status 0 picks the offline icon, and any other value picks the
        // online one.
        int devtype = StringUtils.string2Int(telviRio.getDevType());
        if (devtype == 0) {
            holder.setVisible(R.id.img_kod, telviRio.isKodExist());
            holder.setImageRes(R.id.iv_icon, netStatus == 0 ? R.drawable.network_module_router_offline : R.drawable.network_module_router_online);
            holder.setText2(R.id.tv_ip, telviRio.getLanIP());
        } else if (devtype == 1) {
            holder.setVisible(R.id.img_kod, false);
            holder.setImageRes(R.id.iv_icon, netStatus == 0 ? R.drawable.network_module_vistor_offline : R.drawable.network_module_vistor_online);
            holder.setText2(R.id.tv_ip, telviRio.getIp());
        } else if (devtype == 2) {
            holder.setVisible(R.id.img_kod, false);
            holder.setImageRes(R.id.iv_icon, netStatus == 0 ? R.drawable.network_module_server_member_offline : R.drawable.network_module_server_member_online);
            holder.setText2(R.id.tv_ip, telviRio.getIp());
        } else {
            holder.setVisible(R.id.img_kod, false);
            // A null drawable clears the icon, so a recycled row does not keep an earlier member's
            // image.
            holder.setImageDrawable2(R.id.iv_icon, null);
            holder.setText2(R.id.tv_ip, "");
        }

        // The lambda captures the bound position, and a click reports that value even if the list
        // has changed since binding.
        holder.setOnClickListener2(R.id.item_container, v -> dispatchItemClick(position, v));
    }

    /**
     * The int is used directly as a drawable resource id and loaded without a theme.
     */
    public final Drawable getIconDrawable(Context context, int platform) {
        return ResourcesCompat.getDrawable(context.getResources(), platform, null);
    }

    /**
     * Codes 1, 2, 4 and 5 pick their own platform drawables; any other code, 3 included, keeps the
     * default network_module_platform_android.
     */
    public final Drawable getPlatformDrawable(int platform, Context context) {
        int strRes = R.drawable.network_module_platform_android;
        switch (platform) {
            case 1:
                strRes = R.drawable.network_module_platform_windows;
                break;
            case 2:
                strRes = R.drawable.network_module_platform_linux;
                break;
            case 4:
                strRes = R.drawable.network_module_platform_ios;
                break;
            case 5:
                strRes = R.drawable.network_module_platform_mac;
                break;
            default:
                break;
        }

        return getIconDrawable(context, strRes);
    }


    /**
     * Attaches a 300 ms alpha animation from 0 to 1 and starts it, so the view fades in each time
     * the row is bound.
     */
    public final void playFadeIn(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

        alphaAnimation.setDuration(300);
        view.setAnimation(alphaAnimation);

        alphaAnimation.start();
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setOnItemClickListener(MemberClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface MemberClickCallback {

        /**
         * item布局点击
         */
        void onMemberClick(int position);

    }


}
