/*
 * LiveData that delivers each value set through setValue at most once. setValue raises a shared
 * pending flag, and each observer passed to observe is wrapped so it runs only if it can
 * atomically clear that flag. With several observers, the first wrapper to run consumes the value
 * and the others see nothing.
 */
package com.brivatia.basevpn.event;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.brivatia.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final static String TAG = SingleLiveEvent.class.getSimpleName();
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    private void dispatchIfPending(Observer<? super T> observer, T data) {
        if (mPending.compareAndSet(true, false)) {
            observer.onChanged(data);
        }
    }

    public void call() {
        setValue(null);
    }

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            LogUtils.i(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, data -> dispatchIfPending(observer, data));
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is raised before super.setValue because super dispatches at once to active
        // observers, which check it.
        mPending.set(true);
        super.setValue(t);
    }
}
