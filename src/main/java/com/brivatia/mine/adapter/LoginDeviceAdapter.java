/*
 * Fills each login device row with the device name, the last login time and a "location (ip)"
 * line, and picks a phone or a computer icon according to the platform.
 */
package com.brivatia.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.mine.R;
import com.brivatia.pgyent.bean.LoginDeviceInfo;

import java.util.List;

public class LoginDeviceAdapter extends BaseQuickAdapter<LoginDeviceInfo.DeviceListInfo, BaseViewHolder> {

    public LoginDeviceAdapter(List<LoginDeviceInfo.DeviceListInfo> list) {
        super(R.layout.mine_module_item_for_login_device, list);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, LoginDeviceInfo.DeviceListInfo items) {
        viewHolder.setText(R.id.tv_device_type, items.getDevicename());
        viewHolder.setText(R.id.tv_last_login_time, items.getLastlogintime());
        // String concatenation writes a null location or IP as the text "null", for example "null
        // (null)" when both are missing.
        String address = items.getLocation() + " (" + items.getClientip() + ")";
        viewHolder.setText(R.id.tv_login_ip, address);
        // Only the exact lowercase strings "android" and "ios" count as phones, and every other
        // platform gets the computer icon. A null platform throws NullPointerException on equals.
        if (items.getPlatform().equals("android") || items.getPlatform().equals("ios")) {
            viewHolder.setImageResource(R.id.img_device_type, R.drawable.mine_module_login_device_phone_type_icon);
        } else {
            viewHolder.setImageResource(R.id.img_device_type, R.drawable.mine_module_login_device_computer_type_icon);
        }
    }
}
