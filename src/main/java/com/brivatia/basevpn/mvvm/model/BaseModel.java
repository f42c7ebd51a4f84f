package com.brivatia.basevpn.mvvm.model;

import android.app.Application;

import f.a.s.a;
import f.a.s.b_2;

/**
 * 基础Model
 */
public abstract class BaseModel implements IBaseModel {

    public Application mApplication;

    private a mCompositeDisposable;

    public BaseModel(Application application) {
        this.mApplication = application;
        this.mCompositeDisposable = new a();
    }

    public void addSubscribe(b_2 disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new a();
        }
        mCompositeDisposable.b(disposable);
    }

    @Override
    public void onCleared() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.d();
        }
    }
}
