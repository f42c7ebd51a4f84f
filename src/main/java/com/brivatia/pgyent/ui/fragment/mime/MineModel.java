/*
 * Supplies the data behind the "mine" screen as RxJava Observables: a message list fetched and
 * parsed from a JSON array, advert info parsed from the home materials response, and the raw user
 * icon response string. Each stream passes through SubscribeUtils.switchSchedulers before it is
 * returned, and MineViewModel subscribes to it.
 */
package com.brivatia.pgyent.ui.fragment.mime;

import android.app.Application;

import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.bean.Message;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.JsonUtil;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineModel extends BaseModel {
    public MineModel(Application application) {
        super(application);
    }

    public Observable<List<Message>> getMessages() {
        // The request sends the current access token as a Bearer header and an isread parameter
        // with an empty value, and reads the body as a plain String for parsing in map.
        return EasyHttp.get(ApiRequestUtils.getApiBaseUrl() + "/client/v2/message/verify")
                .headers("Authorization", "Bearer " + ApiRequestUtils.getAccessToken())
                .params("isread", "")
                .execute(String.class).map(o -> {
            List<Message> list = new ArrayList<>();
            // The body must be a top-level JSON array, or the stream errors here; a missing key in
            // any entry also throws, failing the whole list instead of skipping that entry, while
            // an empty array yields an empty list.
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
                    // Every message parsed here gets type 0.
                    message.setMsgType(0);
                    list.add(message);
                }
            }
            return list;
        }).compose(SubscribeUtils.switchSchedulers());
    }

    public Observable<AdverInfo> getAdvertInfo() {
        // flatMap is used because JsonUtil.parseAdverInfo returns its own Observable for each
        // response.
        return ApiRequestUtils.getHomeMaterials().flatMap(JsonUtil::parseAdverInfo).compose(SubscribeUtils.switchSchedulers());
    }


    public Observable<String> getUserIcon() {
        return ApiRequestUtils.getIcons().compose(SubscribeUtils.switchSchedulers());
    }
}
