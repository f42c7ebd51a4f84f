/*
 * Holds no state of its own and hands the application and NetWorkModel to BaseViewModel.
 */
package com.brivatia.pgyent.ui.fragment.network;

import android.app.Application;

import androidx.annotation.NonNull;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

public class NetWorkViewModel extends BaseViewModel<NetWorkModel> {

    public NetWorkViewModel(@NonNull Application application, @NonNull NetWorkModel mModel) {
        super(application, mModel);
    }
}
