/*
 * Binds NetResourceBean items into grid cells showing the resource name and a scheme-specific
 * icon. tcp and udp entries get a copy icon in place of the more icon. The name's width is capped
 * by the maxEms value given to the constructor.
 */
package com.brivatia.resource.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.NetResourceBean;

import java.util.List;

public class NetResourceAdapter extends BaseQuickAdapter<NetResourceBean, BaseViewHolder> {
    /**
     * Applied to the name view on every bind; ResourceAdapter passes 4.
     */
    public int maxEms;
    public NetResourceAdapter(List<NetResourceBean> data, int maxEms) {
        super(R.layout.resource_module_item_for_resource_page_resource_item, data);
        this.maxEms = maxEms;
    }

    @Override
    public void convert(BaseViewHolder helper, NetResourceBean item) {
        TextView tvTudu = helper.getView(R.id.tv_tudu);
        tvTudu.setMaxEms(maxEms);
        tvTudu.setText(item.getName());
        // This check is case-sensitive while getSchemeIcon lowercases, so a scheme of "TCP" gets
        // the tcp icon but keeps the more icon.
        if (!TextUtils.isEmpty(item.getScheme()) && (item.getScheme().equals("tcp")
                || item.getScheme().equals("udp"))) {
            helper.setImageResource(R.id.img_more, R.drawable.resource_module_home_page_netresource_copy);
        } else {
            helper.setImageResource(R.id.img_more, R.drawable.resource_module_home_page_net_resource_more_icon);
        }
        // A missing scheme falls back to the default icon in getSchemeIcon.
        helper.setImageResource(R.id.img_tudu, getSchemeIcon(item.getScheme()));

    }

    /**
     * Maps a resource scheme to its icon; unknown schemes use the default icon.
     */
    public final int getSchemeIcon(String scheme) {
        // Starts at the http icon, which is also what null, empty and unmatched schemes return.
        int id = R.drawable.resource_module_home_page_tudu_icon;
        // Null is mapped to an empty string because a switch on a null String throws
        // NullPointerException; lowercasing lets "HTTPS" match.
        switch (scheme == null ? "" : scheme.toLowerCase()) {
            case "http":
                id = R.drawable.resource_module_home_page_tudu_icon;
                break;
            case "https":
                id = R.drawable.resource_module_home_page_baidu_icon;
                break;
            case "smb":
                id = R.drawable.resource_module_home_page_financial_icon;
                break;

            case "ftp":
                id = R.drawable.resource_module_home_page_no_trust_icon;
                break;

            case "tcp":
                id = R.drawable.resource_module_home_page_tcp_icon;
                break;

            case "udp":
                id = R.drawable.resource_module_home_page_udp_icon;
                break;
            default:
                break;

        }
        return id;
    }

}
