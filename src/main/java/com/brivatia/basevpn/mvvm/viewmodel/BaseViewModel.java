/*
 * View model base. It holds a model object and collects the disposables of its subscriptions. It
 * exposes four lazily created single-shot events for the loading view, toasts, back navigation and
 * next-page navigation. The post methods can be called from any thread, since postValue hands the
 * value to the main thread. When the view model is cleared, it clears the model and disposes of
 * every collected subscription.
 */
package com.brivatia.basevpn.mvvm.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.model.BaseModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 基础ViewModel: holds the model, collects the disposables of its requests and sends UI events
 * (loading view, toast, back, next page) that BaseMvvmFragment carries out.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements Consumer<Disposable> {
    public M mModel;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private SingleLiveEvent<Boolean> showInitLoadViewEvent;
    private SingleLiveEvent<String> showToastEvent;
    private SingleLiveEvent<Void> onBackPressedEvent;
    private SingleLiveEvent<Pair<Integer, Bundle>> toNextFragmentEvent;

    public BaseViewModel(Application application, M model) {
        super(application);
        this.mModel = model;
    }

    /**
     * Keeps a request's disposable so that it is disposed when the view model is cleared.
     */
    @Override
    public void accept(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> liveData) {
        // Creates the event only on first use; the getters store the result back so that every
        // later call returns the same instance.
        if (liveData == null) {
            liveData = new SingleLiveEvent<>();
        }
        return liveData;
    }

    public SingleLiveEvent<Boolean> getShowInitLoadViewEvent() {
        // The assignment stores the lazily created event, so observers and posters share one
        // object.
        return showInitLoadViewEvent = createLiveData(showInitLoadViewEvent);
    }

    public SingleLiveEvent<String> getShowToastEvent() {
        return showToastEvent = createLiveData(showToastEvent);
    }

    public SingleLiveEvent<Void> getOnBackPressedEvent() {
        return onBackPressedEvent = createLiveData(onBackPressedEvent);
    }

    public SingleLiveEvent<Pair<Integer, Bundle>> getToNextFragmentEvent() {
        return toNextFragmentEvent = createLiveData(toNextFragmentEvent);
    }

    public void postShowInitLoadViewEvent(boolean show) {
        // postValue may be called off the main thread; if several posts happen before delivery,
        // only the last value is dispatched.
        getShowInitLoadViewEvent().postValue(show);
    }

    public void postShowToastEvent(String msg) {
        getShowToastEvent().postValue(msg);
    }

    public void postOnBackPressedEvent() {
        // Void events carry only null; observers react to the arrival and ignore the value.
        getOnBackPressedEvent().postValue(null);
    }

    public void postToNextFragment(int navId, Bundle bundle) {
        getToNextFragmentEvent().postValue(new Pair<>(navId, bundle));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The model is cleared first and then the view model's own subscriptions are disposed; a
        // null model is skipped.
        if (mModel != null) {
            mModel.onCleared();
        }
        mCompositeDisposable.clear();
    }
}
