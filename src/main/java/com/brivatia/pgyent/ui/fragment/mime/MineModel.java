package com.brivatia.pgyent.ui.fragment.mime;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.bean.AdverInfo;
import com.brivatia.pgyent.bean.Message;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.JsonUtil;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineModel extends BaseModel {
    public MineModel(Application application) {
        super(application);
    }

    /**
     * Each array entry must carry messageid, title, content, date and isread, or a JSONException
     * drops the whole list, not just that entry. An empty array gives an empty list. Every message
     * built here gets type 0.
     */
    public j_2<List<Message>> getMessages() {
        return ApiRequestUtils.requestMessage(false).K(o -> {
            List<Message> list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(o);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    String messageId = obj.getString("messageid");
                    String title = obj.getString("title");
                    String content = obj.getString("content");
                    String date = obj.getString("date");
                    boolean isRead = obj.getBoolean("isread");
                    Message message = new Message(messageId, title, content, date);
                    message.setRead(isRead);
                    message.setMsgType(0);
                    list.add(message);
                }
            }
            return list;
        }).h(SubscribeUtils.switchSchedulers());
    }

    public j_2<AdverInfo> getAdvertInfo() {
        return ApiRequestUtils.requestAdvertise().z(JsonUtil::getAdverUrl).h(SubscribeUtils.switchSchedulers());
    }


    public j_2<String> getUserIcon() {
        return ApiRequestUtils.getUserIcon().h(SubscribeUtils.switchSchedulers());
    }
}
