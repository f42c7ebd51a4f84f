package com.brivatia.pgyent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.resource.bean.OTPTokenInfo;

import java.util.List;

public class MyOtpPopAdapter extends BaseQuickAdapter<OTPTokenInfo, BaseViewHolder> {
    public MyOtpPopAdapter(List<OTPTokenInfo> data) {
        super(R.layout.item_my_otp_pop, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OTPTokenInfo item) {
        View line = helper.getView(R.id.line_bottom);
        // Rows are recycled, so the divider is hidden on every bind and shown again only on the
        // last position.
        line.setVisibility(View.GONE);
        helper.setText(R.id.tv_otp_item_account_id, item.getInfo().getUser());
        String detail = item.getInfo().getLabel();
        // An empty or null label falls back to the otp_token_default string.
        helper.setText(R.id.tv_otp_item_account_serialID, TextUtils.isEmpty(detail) ? mContext.getString(R.string.otp_token_default) : detail);
        helper.setText(R.id.tv_otp_item_num, item.getInfo().getToken());
        helper.setVisible(R.id.top_fixed, item.getInfo().isTop());
        ProgressBar progressBar = helper.getView(R.id.pb_time);
        // The value goes to one of two bars: 12000 sets the primary progress to 12000 and the
        // secondary to 0, while 5000 sets the primary to 0 and the secondary to 5000.
        if (item.getProgress() > 10000) {
            progressBar.setProgress(item.getProgress());
            progressBar.setSecondaryProgress(0);
        } else {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(item.getProgress());
        }
        if (helper.getAdapterPosition() == getData().size() - 1) {
            line.setVisibility(View.VISIBLE);
        }
        // Registers the copy icon with the adapter's child-click handling instead of setting a
        // listener here.
        helper.addOnClickListener(R.id.iv_copy_number);
    }
}
