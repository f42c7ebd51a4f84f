/*
 * ViewModel for the message list, holding a single Boolean LiveData that MessageInfoUI observes.
 */
package com.brivatia.mine.ui.message;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

/**
 * 我的消息列表 viewmodel
 *
 */
public class MessageViewModel extends BaseViewModel<MessageModel> {
    /**
     * A true value makes MessageInfoUI show the re-login dialog; nothing in this class sets it.
     */
    public MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();

    public MessageViewModel(Application application, MessageModel model) {
        super(application, model);
    }

    public MutableLiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }
}
