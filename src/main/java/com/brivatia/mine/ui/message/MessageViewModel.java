package com.brivatia.mine.ui.message;

import android.app.Application;

import c.q.s;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

/**
 * 我的消息列表 viewmodel
 *
 */
public class MessageViewModel extends BaseViewModel<MessageModel> {
    /**
     * A true value makes MessageInfoUI show the relogin dialog. False values are ignored there.
     */
    public s<Boolean> stateLiveData = new s<>();

    public MessageViewModel(Application application, MessageModel model) {
        super(application, model);
    }

    public s<Boolean> getStateLiveData() {
        return stateLiveData;
    }
}
