/*
 * Binds message rows with title, date and content, and picks the row icon from the message type.
 */
package com.brivatia.pgyent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.Message;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    public MessageAdapter(int layoutResId, List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Message item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_date,item.getDate());
        helper.setText(R.id.tv_msg_content,item.getContent());
        // Type 0 gets the tip icon, and every other type value gets the notice icon.
        if (item.getMsgType() == 0){
            helper.setImageResource(R.id.icon, R.drawable.icon_message_tip);
        }else{
            helper.setImageResource(R.id.icon, R.drawable.icon_message_notice);
        }

    }
}
