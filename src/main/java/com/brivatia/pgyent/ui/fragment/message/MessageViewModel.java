/*
 * Exposes message loading and clearing to MessageInfoUI. loadMessages shows the initial loading
 * view and subscribes to MessageModel.loadMessages. The result goes into the messages LiveData; a
 * failure becomes an empty list, an auth-expired flag or a toast, depending on the error code.
 */
package com.brivatia.pgyent.ui.fragment.message;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.pgyent.bean.Message;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class MessageViewModel extends BaseViewModel<MessageModel> {

    /**
     * Created on demand by getMessagesLiveData. Read it through that getter, since the field
     * itself may still be null.
     */
    public SingleLiveEvent<List<Message>> messagesLiveData;
    public MutableLiveData<Boolean> authExpiredEvent = new MutableLiveData<>();

    public MessageViewModel(Application application, MessageModel model) {
        super(application, model);
    }

    public void clearAllMessages(CallBack<String> callBack) {
        mModel.clearAllMessages(callBack);
    }

    private void onMessagesLoaded(List<Message> messages) throws Exception {
        // The loading view is hidden first on both the success and the error path.
        postShowInitLoadViewEvent(false);
        getMessagesLiveData().setValue(messages);
    }

    private void onLoadError(Throwable t) throws Exception {
        postShowInitLoadViewEvent(false);
        if (t instanceof ApiException) {
            // 204 means there are no messages and shows an empty list. 401002 sets
            // authExpiredEvent, which the fragment turns into the expiry dialog. Other codes and
            // non-API errors all show the same toast.
            switch (((ApiException) t).getCode()) {
                case 204:
                    getMessagesLiveData().setValue(new ArrayList<>());
                    break;
                case 401002:
                    authExpiredEvent.setValue(true);
                    break;
                default:
                    postShowToastEvent(getApplication().getString(2131755166));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(2131755166));
        }
    }

    public SingleLiveEvent<List<Message>> getMessagesLiveData() {
        // Passes the current field to createLiveData and stores the result back, so the fragment
        // and both callbacks go through this one call.
        return messagesLiveData = createLiveData(messagesLiveData);
    }

    public MutableLiveData<Boolean> getAuthExpiredEvent() {
        return authExpiredEvent;
    }

    public void loadMessages() {
        postShowInitLoadViewEvent(true);
        accept(mModel.loadMessages().Z(this::onMessagesLoaded, this::onLoadError));
    }
}
