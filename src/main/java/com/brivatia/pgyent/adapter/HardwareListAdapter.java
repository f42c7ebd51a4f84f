/*
 * Shows a hardware device's child list using three registered row types, each inflated from its
 * own layout.
 */
package com.brivatia.pgyent.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.HardwareChildeDeviceBean;

import java.util.List;

public class HardwareListAdapter extends BaseMultiItemQuickAdapter<HardwareChildeDeviceBean, BaseViewHolder> {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_NET = 1;
    private static final int TYPE_DEVICE = 2;

    public HardwareListAdapter(List<HardwareChildeDeviceBean> list) {
        super(list);
        addItemType(TYPE_HEADER, R.layout.hardware_child_header_item);
        addItemType(TYPE_DEVICE, R.layout.hardware_network_item);
        addItemType(TYPE_NET, R.layout.hardware_child_device_item);
    }

    @Override
    public void convert(BaseViewHolder helper, HardwareChildeDeviceBean item) {
        // Only rows of type 2 get data: the name, the IP and two child click targets. Header rows
        // and type 1 rows show their layout as inflated, with nothing bound.
        int itemType = item.getItemType();
        if (itemType == TYPE_DEVICE) {   //设备展示

            helper.setText(R.id.tv_device_name, item.getName());
            helper.setText(R.id.tv_ip, item.getIp());
            // Taps on both targets go to the adapter's child click listener, which tells them
            // apart by view id.
            helper.addOnClickListener(R.id.tv_manager);
            helper.addOnClickListener(R.id.layout_net_setting);
        }
    }
}
