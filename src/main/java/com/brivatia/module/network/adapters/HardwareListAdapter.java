/*
 * Builds the sub-device list from three row kinds keyed by HardwareChildeDeviceBean item type: a
 * title row, an empty-state row and device rows. Only device rows carry data. For them, convert
 * fills the name and IP and registers the copy and ping icons as child-click targets, which
 * HardwareInfoUI handles.
 */
package com.brivatia.module.network.adapters;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.module.network.R;
import com.brivatia.module.network.bean.HardwareChildeDeviceBean;

import java.util.List;

/**
 * 子设备列表adapter
 */
public class HardwareListAdapter extends BaseMultiItemQuickAdapter<HardwareChildeDeviceBean, BaseViewHolder> {

    public HardwareListAdapter(List<HardwareChildeDeviceBean> data) {
        super(data);
        addItemType(HardwareChildeDeviceBean.TYPE_TITLE, R.layout.network_module_item_hardware_title_layout);
        addItemType(HardwareChildeDeviceBean.TYPE_CONTENT, R.layout.network_module_item_hardware_content_layout);
        addItemType(HardwareChildeDeviceBean.TYPE_EMPTY, R.layout.network_module_item_hardware_empty_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, HardwareChildeDeviceBean item) {
        // Title and empty rows come from static layouts, so they need no binding and never raise
        // child clicks.
        if(item.getItemType() == HardwareChildeDeviceBean.TYPE_CONTENT){
            helper.setText(R.id.tv_device_name,item.getName());
            helper.setText(R.id.tv_device_ip,item.getIp());
            helper.addOnClickListener(R.id.img_copy);
            helper.addOnClickListener(R.id.img_ping);
        }
    }
}
