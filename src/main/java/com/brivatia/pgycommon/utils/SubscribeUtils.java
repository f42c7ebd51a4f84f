/*
 * RxJava helpers that dispose several subscriptions at once, build an interval stream subscribed
 * on the io scheduler, and give transformers that subscribe and unsubscribe on io and deliver
 * results on Android's main thread.
 */
package com.brivatia.pgycommon.utils;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 统一切换线程
 */
public class SubscribeUtils {

    /**
     * Null entries and already disposed ones are skipped, so calling this again with the same
     * disposables is harmless.
     */
    public static void disposable(Disposable... disposable) {
        if (disposable == null || disposable.length <= 0) {
            return;
        }
        for (Disposable temp : disposable) {
            if (temp == null || temp.isDisposed()) {
                continue;
            }
            temp.dispose();
        }
    }

    /**
     * 延迟轮训处理
     * @param initialDelay 延迟时间
     * @param intervalTime 轮训间隔
     * @param timeunit 时间单位
     * @return result
     */
    public static Observable<Long> doIntervalTask(long initialDelay, long intervalTime, TimeUnit timeunit) {
        // Emits 0, 1, 2… first after initialDelay, then every intervalTime; for example (1, 5,
        // SECONDS) emits 0 at 1 s and 1 at 6 s.
        return Observable.interval(initialDelay, intervalTime, timeunit)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public static <T> FlowableTransformer<T, T> switchMain() {
        return schedulersTransformer ->
                schedulersTransformer.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable counterpart of switchMain, applied with compose.
     */
    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return schedulersTransformer ->
                schedulersTransformer.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


}
