/*
 * Binds OTPTokenInfo entries into rows showing the user, label and token, a tv_top marker driven
 * by isTop, and a time bar fed from getProgress. Only the final row shows the last_bottom_view
 * spacer, and taps on img_more go to the adapter's child-click listener.
 */
package com.brivatia.resource.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.OTPTokenInfo;

import java.util.List;

public class MyOtpAdapter extends BaseQuickAdapter<OTPTokenInfo, BaseViewHolder> {
    public MyOtpAdapter(List<OTPTokenInfo> data) {
        super(R.layout.resource_module_item_for_otp_token, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OTPTokenInfo item) {
        View last_bottom = helper.getView(R.id.last_bottom_view);
        // The spacer is hidden first on every bind and shown again only for the last position, so
        // a reused holder never keeps it.
        last_bottom.setVisibility(View.GONE);
        helper.setText(R.id.tv_uid, item.getInfo().getUser());
        String tag = item.getInfo().getLabel();
        // An empty or null label is replaced with the resource_module_otp_page_undefind_tag
        // string.
        helper.setText(R.id.tv_tag, TextUtils.isEmpty(tag)? mContext.getString(R.string.resource_module_otp_page_undefind_tag) : tag);
        helper.setText(R.id.tv_token, item.getInfo().getToken());
        helper.setVisible(R.id.tv_top, item.getInfo().isTop());
        ProgressBar progressBar = helper.getView(R.id.pb_time);
        // Values above 10000 fill the primary progress and clear the secondary; any other value
        // goes to the secondary progress. For example, 12000 gives primary 12000 and secondary 0,
        // while 8000 gives primary 0 and secondary 8000.
        if(item.getProgress() > 10000) {
            progressBar.setProgress(item.getProgress());
            progressBar.setSecondaryProgress(0);
        }else {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(item.getProgress());
        }
        if (helper.getAdapterPosition() == getData().size() - 1) {
            last_bottom.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.img_more);
    }


}
