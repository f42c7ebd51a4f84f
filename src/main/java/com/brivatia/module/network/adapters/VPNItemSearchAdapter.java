/*
 * Binds one search result per TelviRio: a display name, the group path, and an icon picked from
 * device type and online status.
 */
package com.brivatia.module.network.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.module.network.R;
import com.brivatia.vpnmanager.bean.TelviRio;

import java.util.List;

/**
 * VPN 成员搜索列表
 */
public class VPNItemSearchAdapter extends BaseQuickAdapter<TelviRio,BaseViewHolder> {


    public VPNItemSearchAdapter(List<TelviRio> data) {
        super(R.layout.network_module_item_for_vpn_member_search,data);
    }

    @Override
    public void convert(BaseViewHolder helper, TelviRio item) {

        // An empty name falls back to getSn(), so unnamed members still show an identifier.
        helper.setText(R.id.tv_name,TextUtils.isEmpty(item.getName()) ? item.getSn() : item.getName());
        helper.setText(R.id.tv_path,item.getGroupPath());

        // Both values are text in TelviRio and are converted with StringUtils.string2Int before
        // they are compared.
        int devType = StringUtils.string2Int(item.getDevType()) ;
        int status = StringUtils.string2Int(item.getStatus());
        // devType 0 uses router icons, 1 visitor icons and 2 server-member icons; any other type
        // clears the icon. A status of 0 picks the offline icon and any other value picks online.
        if(devType == 0){
            helper.setImageResource(R.id.img_type,status == 0 ? R.drawable.network_module_router_offline : R.drawable.network_module_router_online );
        }else if(devType == 1
                || devType == 2){
            // Status is tested before type: devType 2 with status 1 yields
            // network_module_server_member_online, and devType 1 with status 0 yields
            // network_module_vistor_offline.
            helper.setImageResource(R.id.img_type,status == 0
                    ? devType == 1 ? R.drawable.network_module_vistor_offline : R.drawable.network_module_server_member_offline
                    : devType == 1 ? R.drawable.network_module_vistor_online : R.drawable.network_module_server_member_online );
        }else{
            helper.setImageResource(R.id.img_type, 0);
        }
    }
}
