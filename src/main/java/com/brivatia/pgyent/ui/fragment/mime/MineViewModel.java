/*
 * Holds the "mine" screen state between MineModel and MineUI. Each load method subscribes to a
 * model stream, registers the subscription through accept, and turns results into SingleLiveEvent
 * values that the fragment observes. The events are created lazily by their getters, so handlers
 * always go through the getters rather than the fields. The advert click URL is kept apart in an
 * ObservableField for the fragment's click handler.
 */
package com.brivatia.pgyent.ui.fragment.mime;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.bean.Message;
import com.brivatia.appcommon.utils.JsonUtil;
import com.brivatia.pgycommon.utils.SPUtils;

import java.util.List;

import org.json.JSONObject;

public class MineViewModel extends BaseViewModel<MineModel> {
    public static final String TAG = "MineViewModel";
    public SingleLiveEvent<String> picUrlEvent;
    public SingleLiveEvent<Boolean> unreadEvent;
    public SingleLiveEvent<Boolean> iconLoadedEvent;

    public MineViewModel(Application application, MineModel model) {
        super(application, model);
    }

    public ObservableField<String> advertUrl = new ObservableField<>();

    public SingleLiveEvent<String> getPicUrlEvent() {
        // createLiveData is passed the current field and its result is stored back, so repeated
        // calls keep returning the stored instance.
        return picUrlEvent = createLiveData(picUrlEvent);
    }

    public SingleLiveEvent<Boolean> getUnreadEvent() {
        return unreadEvent = createLiveData(unreadEvent);
    }

    public SingleLiveEvent<Boolean> getIconLoadedEvent() {
        return iconLoadedEvent = createLiveData(iconLoadedEvent);
    }

    public void loadAdvert() {
        accept(mModel.getAdvertInfo().subscribe(this::handleAdvertise, this::handleAdvertiseError));
    }

    public void loadMessages() {
        accept(mModel.getMessages().subscribe(this::handleMessages, this::handleMessagesError));
    }

    public void loadUserIcon() {
        // Icon load errors are dropped, so iconLoadedEvent is not sent and the login views keep
        // their layout state.
        accept(mModel.getUserIcon().subscribe(this::handleUserIcon, throwable -> {
        }));
    }

    private void handleAdvertise(AdverInfo adverInfo) throws Exception {
        try {
            // A valid advert stores its click URL and sends its picture URL; an invalid one sends
            // "", which MineUI treats as hide.
            boolean validAdver = JsonUtil.isAdverValid(adverInfo);
            if (validAdver) {
                advertUrl.set(adverInfo.getUrl());
                getPicUrlEvent().setValue(adverInfo.getPicUrl());
            } else {
                getPicUrlEvent().setValue("");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleAdvertiseResult: " + e.getMessage());
        }
    }

    private void handleAdvertiseError(Throwable error) throws Exception {
        getPicUrlEvent().setValue("");
        LogUtils.e(TAG, error.getMessage());
    }

    private void handleMessages(List<Message> msgList) throws Exception {
        postShowInitLoadViewEvent(false);
        // Sends true at most once per load, on the first unread message; an empty or all-read list
        // sends nothing, so a dot shown earlier stays until the user opens messages.
        if (msgList != null && msgList.size() > 0) {
            for (Message message : msgList) {
                if (!message.isRead()) {
                    getUnreadEvent().setValue(true);
                    break;
                }
            }
        }
    }

    private void handleMessagesError(Throwable error) throws Exception {
        postShowInitLoadViewEvent(false);
    }

    private void handleUserIcon(String s) throws Exception {
        LogUtils.i(TAG, "get user icon value = " + s);
        JSONObject responseObj = new JSONObject(s);
        // The response needs objects "grey" and "light", each with a "96" key; if any is missing
        // this throws before either URL is stored or the event is sent.
        JSONObject greyObj = responseObj.getJSONObject("grey");
        JSONObject lightObj = responseObj.getJSONObject("light");
        String greyUrl = greyObj.getString("96");
        String lightUrl = lightObj.getString("96");
        SPUtils.putString("KEY_GREY_USER_ICON", greyUrl);
        SPUtils.putString("KEY_LIGHT_USER_ICON", lightUrl);
        // Sent only after both URLs are stored, so showLoginInfo reads the new light icon URL.
        getIconLoadedEvent().setValue(true);
    }


}
