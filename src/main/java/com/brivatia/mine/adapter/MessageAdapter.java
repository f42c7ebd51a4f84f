/*
 * Binds message list rows: the title, date and content go into fixed view ids, and the type icon
 * depends on the message type. The caller supplies the row layout, so that layout must contain
 * tv_title, tv_time, tv_content and img_message_type.
 */
package com.brivatia.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.bean.Message;
import com.brivatia.mine.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MessageAdapter(int layoutId, List<Message> data) {
        super(layoutId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Message message) {
        baseViewHolder.setText(R.id.tv_title,message.getTitle());
        baseViewHolder.setText(R.id.tv_time,message.getDate());
        baseViewHolder.setText(R.id.tv_content,message.getContent());
        // msgType 为 2 时显示验证消息图标，其余显示系统消息图标
        if (message.getMsgType() == 2) {
            baseViewHolder.setImageResource(R.id.img_message_type,R.drawable.mine_module_info_page_check_msg_icon);
        } else {
            baseViewHolder.setImageResource(R.id.img_message_type,R.drawable.mine_module_info_page_system_icon);
        }
    }

}
