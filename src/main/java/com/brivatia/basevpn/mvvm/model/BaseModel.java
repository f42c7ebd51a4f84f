/*
 * Base for models that gather RxJava subscriptions in one CompositeDisposable and drop them all
 * when onCleared runs.
 */
package com.brivatia.basevpn.mvvm.model;

import android.app.Application;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础Model
 */
public abstract class BaseModel implements IBaseModel {

    public Application mApplication;

    private CompositeDisposable mCompositeDisposable;

    public BaseModel(Application application) {
        this.mApplication = application;
        this.mCompositeDisposable = new CompositeDisposable();
    }

    public void addSubscribe(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // Recreated lazily if null; clear() leaves the container usable, so subscriptions added
        // after onCleared are still tracked.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onCleared() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
