/*
 * Lists DNS servers as rows grouped into rounded cards, with add buttons, and picks a layout for
 * each item type. Types 0 and 2 are the add-DNS and add-IPv6-DNS cells. Types 1 and 3 are server
 * rows that share one layout, and type 3 hides the value text. Corner shapes and dividers come
 * from each item's first and last flags, so the caller must set those flags for a group to look
 * joined. Taps on the add cells are registered as child clicks.
 */
package com.brivatia.pgyent.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.DNSMultiEnpty;

import java.util.List;

public class DnsServerAdapter extends BaseMultiItemQuickAdapter<DNSMultiEnpty, BaseViewHolder> {

    public DnsServerAdapter(List<DNSMultiEnpty> data) {
        super(data);
        addItemType(0, R.layout.layout_add_dns_cell);
        addItemType(1, R.layout.layout_dns_item);
        addItemType(2, R.layout.layout_add_ipv6_dns_cell);
        addItemType(3, R.layout.layout_dns_item);
    }

    @Override
    public void convert(BaseViewHolder helper, DNSMultiEnpty item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_title, R.string.add_dns);
                helper.addOnClickListener(R.id.layout_add_dns);
                break;
            case 1:
                // The value and the divider are reset on every bind, because one row view can be
                // reused across types 1 and 3 and across positions.
                helper.setVisible(R.id.tv_value, true);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_value, item.getValue());
                helper.setVisible(R.id.bottom_line, false);
                // Corners follow the row's place in its group. A lone row gets all corners. The
                // first of several gets top corners and a divider. The last gets bottom corners
                // and no divider. A middle row gets square corners and a divider. Three rows
                // therefore show top, none and bottom.
                if (item.isLast() && item.isFirst()) {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_allside_corners);
                } else if (item.isFirst()) {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_top_corners);
                    helper.setVisible(R.id.bottom_line, true);
                } else if (item.isLast()) {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_bottom_corners);
                } else {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_none_corners);
                    helper.setVisible(R.id.bottom_line, true);
                }
                break;
            case 2:
                helper.setText(R.id.tv_title_ipv6, R.string.add_ipv6_dns);
                helper.addOnClickListener(R.id.layout_add_ipv6_dns);
                break;
            case 3:
                // Uses the same corner and divider rules as type 1, but the value text stays
                // hidden.
                helper.setVisible(R.id.tv_value, false);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setVisible(R.id.bottom_line, false);
                if (item.isLast() && item.isFirst()) {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_allside_corners);
                } else if (item.isFirst()) {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_top_corners);
                    helper.setVisible(R.id.bottom_line, true);
                } else if (item.isLast()) {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_bottom_corners);
                } else {
                    helper.setBackgroundRes(R.id.layout_dns_item, R.drawable.bg_drawable_none_corners);
                    helper.setVisible(R.id.bottom_line, true);
                }
                break;
            default:
                break;
        }
    }
}
