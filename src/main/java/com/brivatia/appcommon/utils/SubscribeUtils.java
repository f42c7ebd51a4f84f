/*
 * One transformer type moves subscription and disposal of an Observable or a Flowable to a chosen
 * scheduler and delivers results on the Android main thread. It is meant to be applied with
 * compose(). The factories choose between io and single, and disposeAll ends several subscriptions
 * in one call.
 */
package com.brivatia.appcommon.utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 统一切换线程：上游在后台线程执行，结果在主线程回调
 */
public class SubscribeUtils {

    /**
     * 可用于Observable和Flowable的线程切换
     */
    public static class SchedulersTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {
        /**
         * Used for both subscribe and unsubscribe; observation is always on the main thread.
         */
        private final Scheduler subscribeScheduler;

        public SchedulersTransformer(Scheduler subscribeScheduler) {
            this.subscribeScheduler = subscribeScheduler;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn sets where the source runs, and observeOn moves onNext, onError and
            // onComplete to the main thread. unsubscribeOn makes disposal of the upstream happen
            // on the same background scheduler instead of the thread that calls dispose.
            return upstream.subscribeOn(subscribeScheduler)
                    .unsubscribeOn(subscribeScheduler)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // The same chain for Flowable. Here observeOn keeps its default buffer of 128 items
            // and applies backpressure toward the main thread.
            return upstream.subscribeOn(subscribeScheduler)
                    .unsubscribeOn(subscribeScheduler)
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * io线程执行，主线程回调
     */
    public static <T> SchedulersTransformer<T> applySchedulers() {
        return new SchedulersTransformer<>(Schedulers.io());
    }

    /**
     * Returns the same io-based transformer as applySchedulers; schedulersTransformer,
     * switchSchedulers and switchObservableSchedulers below do the same.
     */
    public static <T> SchedulersTransformer<T> applyObservableSchedulers() {
        return new SchedulersTransformer<>(Schedulers.io());
    }

    /**
     * 单一后台线程依次执行，主线程回调
     */
    public static <T> SchedulersTransformer<T> applySingleSchedulers() {
        // Schedulers.single is one shared thread, so the upstream work of every stream using this
        // transformer runs one at a time, in order.
        return new SchedulersTransformer<>(Schedulers.single());
    }

    public static <T> SchedulersTransformer<T> schedulersTransformer() {
        return new SchedulersTransformer<>(Schedulers.io());
    }

    public static <T> SchedulersTransformer<T> switchSchedulers() {
        return new SchedulersTransformer<>(Schedulers.io());
    }

    public static <T> SchedulersTransformer<T> switchObservableSchedulers() {
        return new SchedulersTransformer<>(Schedulers.io());
    }

    /**
     * 取消订阅，跳过空的和已取消的
     */
    public static void disposeAll(Disposable... disposables) {
        // A null array, as from passing (Disposable[]) null, returns at once. Null elements and
        // already disposed ones are skipped.
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
