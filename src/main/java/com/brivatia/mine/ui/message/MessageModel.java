/*
 * Model behind MessageViewModel; it only passes the Application to BaseModel and adds nothing.
 */
package com.brivatia.mine.ui.message;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;

/**
 * 我的消息列表model
 *
 */
public class MessageModel extends BaseModel {
    public MessageModel(Application application) {
        super(application);
    }
}
