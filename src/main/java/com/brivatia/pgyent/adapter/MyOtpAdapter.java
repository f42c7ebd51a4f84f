/*
 * Lists one-time password tokens, showing each token's user, label, current code and pinned
 * marker, plus a progress bar. The more button is registered as a child click for the host to
 * handle.
 */
package com.brivatia.pgyent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.OTPTokenInfo;

import java.util.List;

public class MyOtpAdapter extends BaseQuickAdapter<OTPTokenInfo, BaseViewHolder> {

    public MyOtpAdapter(List<OTPTokenInfo> list) {
        super(R.layout.otp_item, list);
    }

    @Override
    public void convert(BaseViewHolder helper, OTPTokenInfo item) {
        View view = helper.getView(R.id.view_line);
        // The divider is hidden first and shown again only on the last row, so recycled rows don't
        // keep it.
        view.setVisibility(View.GONE);
        helper.setText(R.id.tv_otp_account, item.getInfo().getUser());
        String label=item.getInfo().getLabel();
        // An empty or null label falls back to the unlabeled string.
        helper.setText(R.id.tv_otp_name, TextUtils.isEmpty(label)?mContext.getString(R.string.unlabeled):label);
        helper.setText(R.id.tv_one_time_password, item.getInfo().getToken());
        helper.setVisible(R.id.iv_top,item.getInfo().isTop());
        ProgressBar view1 = helper.getView(R.id.pb_one_time_password);
        // Above 10000 the value fills the primary bar and clears the secondary bar. Otherwise it
        // does the reverse: 12000 gives primary 12000, and 5000 gives secondary 5000.
        if (item.getProgress() > 10000) {
            view1.setProgress(item.getProgress());
            view1.setSecondaryProgress(0);
        } else {
            view1.setProgress(0);
            view1.setSecondaryProgress(item.getProgress());
        }
        if (helper.getAdapterPosition() == getData().size() - 1) {
            view.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.iv_more);
    }
}
