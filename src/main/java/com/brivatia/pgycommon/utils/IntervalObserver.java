package com.brivatia.pgycommon.utils;

import com.brivatia.common.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of interval timers: each tick goes to doNext together with the subscription, so the
 * tick handler can keep it and stop the timer.
 */
public abstract class IntervalObserver<T> implements Observer<T> {

    private Disposable disposable;

    public abstract void doNext(T t, Disposable d);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        doNext(t, disposable);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("IntervalObserver", "interval task failure, " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
