/*
 * Lists devices logged in to the account, with each device's name, last login time, location plus
 * client IP, and a mobile or PC icon.
 */
package com.brivatia.pgyent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.LoginDeviceInfo;

import java.util.List;

public class LoginDeviceAdapter extends BaseQuickAdapter<LoginDeviceInfo.DeviceListInfo, BaseViewHolder> {

    public LoginDeviceAdapter(List<LoginDeviceInfo.DeviceListInfo> list) {
        super(R.layout.login_device_item, list);
    }

    @Override
    public void convert(BaseViewHolder helper, LoginDeviceInfo.DeviceListInfo item) {
        helper.setText(R.id.tv_current_devices, item.getDevicename());
        helper.setText(R.id.tv_login_time,item.getLastlogintime());
        // Shows the location followed by the IP in parentheses, so location X and IP Y give "X
        // (Y)".
        helper.setText(R.id.tv_device_ip, item.getLocation() + " (" + item.getClientip() + ")");
        // Only the exact lowercase values "android" and "ios" count as mobile. Any other platform,
        // including "Android", gets the PC icon.
        if (item.getPlatform().equals("android") || item.getPlatform().equals("ios")) {
            helper.setImageResource(R.id.iv_device_icon, R.drawable.icon_mobile);
        } else {
            helper.setImageResource(R.id.iv_device_icon, R.drawable.icon_pc);
        }
    }
}
