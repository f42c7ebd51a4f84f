/*
 * Fills a grid of network resources. Each cell shows the resource name, capped to a width in ems,
 * an action icon chosen by transport, and a type icon chosen by scheme. The public method
 * getSchemeIcon does the scheme-to-icon mapping.
 */
package com.brivatia.pgyent.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.NetResourceBean;

import java.util.List;

public class NetResourceAdapter extends BaseQuickAdapter<NetResourceBean, BaseViewHolder> {
    /**
     * The width cap in ems is applied to each name view at bind time, so changing it affects only
     * rows bound afterwards.
     */
    public int maxEms;
    public NetResourceAdapter(List<NetResourceBean> dataList, int maxEms) {
        super(R.layout.layout_resource_inner_item, dataList);
        this.maxEms=maxEms;
    }

    @Override
    public void convert(BaseViewHolder helper, NetResourceBean item) {
        TextView tvName = helper.getView(R.id.tv_resource_name);
        tvName.setMaxEms(maxEms);
        tvName.setText(item.getName());

        // This check compares the raw scheme case-sensitively, while getSchemeIcon lowercases it.
        // For example, "TCP" gets the http action icon but the tcp type icon.
        if (!TextUtils.isEmpty(item.getScheme()) && (item.getScheme().equals("tcp")||item.getScheme().equals("udp"))) {
            helper.setImageResource(R.id.iv_more, R.drawable.icon_resource_shape);
        } else{
            helper.setImageResource(R.id.iv_more, R.drawable.icon_resource_http);
        }

        helper.setImageResource(R.id.iv_resource_inner_type, getSchemeIcon(item.getScheme()));
    }

    /**
     * Null maps to an empty string, so null and unknown schemes both fall to the default www icon.
     * "http" also gets the www icon, while "https" gets the http icon.
     */
    public final int getSchemeIcon(String scheme) {
        switch (scheme == null ? "" : scheme.toLowerCase()) {
            case "smb":
                return R.drawable.icon_scheme_smb;
            case "http":
                return R.drawable.icon_scheme_www;
            case "https":
                return R.drawable.icon_scheme_http;
            case "udp":
                return R.drawable.icon_scheme_udp;
            case "ftp":
                return R.drawable.icon_scheme_ftp;
            case "tcp":
                return R.drawable.icon_scheme_tcp;
            default:
                return R.drawable.icon_scheme_www;
        }
    }
}
