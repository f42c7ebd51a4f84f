/*
 * Model for the network screen that adds nothing to BaseModel beyond its Application constructor.
 */
package com.brivatia.pgyent.ui.fragment.network;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;

public class NetWorkModel extends BaseModel {
    public NetWorkModel(Application application) {
        super(application);
    }
}
