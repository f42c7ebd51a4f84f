/*
 * Renders a sectioned DNS settings list with a server header (type 0), server rows (type 1), a
 * domain header (type 2) and domain rows (type 3). Headers expose a tips icon through the
 * adapter's child-click listener. Content rows pick a background and divider from the item's first
 * and last flags, so consecutive rows form one grouped block.
 */
package com.brivatia.resource.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.DNSMultiEnpty;

import java.util.List;

public class DnsServerAdapter extends BaseMultiItemQuickAdapter<DNSMultiEnpty, BaseViewHolder> {

    public DnsServerAdapter(List<DNSMultiEnpty> data) {
        super(data);
        // Types 1 and 3 inflate the same content layout and differ only in whether tv_value is
        // shown.
        addItemType(0, R.layout.resource_module_item_for_dns_title_or_domain_title);
        addItemType(1, R.layout.resource_module_item_for_dns_content);
        addItemType(2, R.layout.resource_module_item_for_domain_title);
        addItemType(3, R.layout.resource_module_item_for_dns_content);
    }

    @Override
    public void convert(BaseViewHolder helper, DNSMultiEnpty item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_title, R.string.resource_module_dns_settings_server);
                helper.addOnClickListener(R.id.img_tips);
                break;
            case 1:

                // The value view is made visible on every bind, so its state never depends on what
                // the reused holder showed before.
                helper.setVisible(R.id.tv_value, true);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_value, item.getValue());
                // The divider starts hidden and is turned on only for first and middle rows. With
                // three rows, the first gets first_bg with a line, the middle gets middle_bg with
                // a line and the last gets last_bg without one. A single row that is both first
                // and last gets only_one_bg and no line.
                helper.setVisible(R.id.view_down_line, false);
                // The both-flags case has to be tested before the single-flag cases, or a lone row
                // would take the first-row background.
                if (item.isLast() && item.isFirst()) {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_only_one_bg);
                }else if (item.isFirst()) {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_first_bg);
                    helper.setVisible(R.id.view_down_line, true);
                }else if (item.isLast()) {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_last_bg);
                }else {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_middle_bg);
                    helper.setVisible(R.id.view_down_line, true);
                }
                break;
            case 2:
                helper.setText(R.id.tv_title_domain, R.string.resource_module_dns_settings_domain_title);
                helper.addOnClickListener(R.id.img_tips_domain);
                break;
            case 3:
                // Domain rows show only the name; the value view is hidden while the background
                // logic matches type 1.
                helper.setVisible(R.id.tv_value, false);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setVisible(R.id.view_down_line, false);
                if (item.isLast() && item.isFirst()) {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_only_one_bg);
                }else if (item.isFirst()) {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_first_bg);
                    helper.setVisible(R.id.view_down_line, true);
                }else if (item.isLast()) {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_last_bg);
                }else {
                    helper.setBackgroundRes(R.id.dns_container, R.drawable.resource_module_shape_for_dns_middle_bg);
                    helper.setVisible(R.id.view_down_line, true);
                }
                break;
            default:
                break;
        }
    }

}
