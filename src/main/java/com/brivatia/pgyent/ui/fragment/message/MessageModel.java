/*
 * Loads message-center data from two requests and clears all messages. loadMessages builds one
 * stream for regular messages, parsed from a JSON array, and one for a service-due notice, parsed
 * from a JSON object. It then merges one list from each into a single list with the regular
 * messages first. clearAllMessages passes its callback straight to ApiRequestUtils.
 */
package com.brivatia.pgyent.ui.fragment.message;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.bean.Message;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.zhouyou.http.callback.CallBack;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel extends BaseModel {

    public MessageModel(Application application) {
        super(application);
    }

    public void clearAllMessages(CallBack<String> callBack) {
        ApiRequestUtils.clearAllMsgs(callBack);
    }

    /**
     * Two sources are loaded. An error in the message source is passed on to the subscriber;
     * an error in the service-due source emits an empty list in place of its data.
     */
    public Observable<List<Message>> loadMessages() {
        Observable<List<Message>> msgObservable = Observable.n(emitter -> {
            // Each array element must carry messageid, title, content and date; org.json getString
            // throws JSONException when a key is missing. msgType 0 marks a regular message.
            ApiRequestUtils.requestMessage(true).J(result -> {
                List<Message> messages = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(result);
                // An empty array yields an empty list rather than an error.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("messageid");
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String date = jsonObject.getString("date");
                        Message message = new Message(id, title, content, date);
                        message.setMsgType(0);
                        messages.add(message);
                    }
                }
                return messages;
            }).h(SubscribeUtils.switchSchedulers())
                    .a0(messages -> emitter.onNext(messages), throwable -> emitter.onError(throwable), () -> emitter.onComplete());
        }).h(SubscribeUtils.switchSchedulers());
        // Unlike the first source, this one's error callback emits an empty list. A failed
        // service-due request therefore still leaves a combined result holding only the regular
        // messages.
        Observable<List<Message>> warnObservable = Observable.n(emitter -> {
            ApiRequestUtils.requestServiceDueInfo().J(result -> {
                List<Message> messages = new ArrayList<>();
                // The result goes through String.valueOf before parsing. An empty object gives no
                // notice; otherwise one Message with a null id and msgType 1 is built.
                JSONObject jsonObject = new JSONObject(String.valueOf(result));
                if (jsonObject.length() > 0) {
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    String date = jsonObject.getString("date");
                    Message message = new Message(null, title, content, date);
                    message.setMsgType(1);
                    messages.add(message);
                }
                return messages;
            }).h(SubscribeUtils.switchSchedulers())
                    .a0(messages
                            -> emitter.onNext(messages), throwable -> emitter.onNext(new ArrayList<>()), () -> emitter.onComplete());
        });

        // Concatenates the two lists into a new one, regular messages first: 3 messages plus 1
        // notice give 4 entries, with the notice at index 3.
        return Observable.q0(msgObservable, warnObservable, (messages, warnList) -> {
            List<Message> results = new ArrayList<>();
            results.addAll(messages);
            results.addAll(warnList);
            return results;
        }).h(SubscribeUtils.switchSchedulers());
    }
}
