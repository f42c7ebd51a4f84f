/*
 * Fragment base for screens built with data binding. When the content view is created, it inflates
 * the layout into the container and obtains the view model from the subclass's factory. It then
 * sets the view model as a binding variable and subscribes to the view model's loading, toast,
 * back and next-page events. Subclass observers are added last. Disposables collected through
 * getCompositeDisposable are cleared when the fragment is destroyed.
 */
package com.brivatia.basevpn.mvvm;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * MVVM fragment base: binds the content layout, creates the view model from the factory, sets it
 * as the binding variable and carries out the view model's UI events.
 */
public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {
    public V mBinding;
    public VM mViewModel;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void initConentView(ViewGroup viewGroup) {
        // attachToRoot is true, so the inflated layout is added to viewGroup right away.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), onBindLayout(), viewGroup, true);
        initViewModel();
        initBaseViewObservable();
        // The order matters: the view model must exist before either observer method runs, and the
        // base events are hooked before the subclass ones.
        initViewObservable();
    }

    public void initViewModel() {
        Class<VM> viewModelClass = onBindViewModel();
        // A subclass that returns null opts out of view models; mViewModel stays null, and
        // initBaseViewObservable then returns without observing.
        if (viewModelClass == null) {
            return;
        }
        mViewModel = createViewModel();
        if (mBinding != null) {
            // onBindVariableId must name a variable declared in the layout; otherwise setVariable
            // does not bind it.
            mBinding.setVariable(onBindVariableId(), mViewModel);
        }
    }

    /**
     * Scoped to this fragment; screens that share one view model override it.
     */
    public VM createViewModel() {
        // The ViewModelProvider keyed on this fragment returns the same instance across
        // configuration changes for as long as the fragment's store lives.
        return new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
    }

    @SuppressWarnings("unchecked")
    public void initBaseViewObservable() {
        if (mViewModel == null) {
            return;
        }
        // Observing with the fragment as lifecycle owner delivers events only while it is at least
        // started, and the observers are removed when it is destroyed.
        mViewModel.getShowInitLoadViewEvent().observe(this, show -> showInitLoadView((Boolean) show));
        mViewModel.getShowToastEvent().observe(this, msg -> showToast((String) msg));
        mViewModel.getOnBackPressedEvent().observe(this, v -> onBackPressed());
        mViewModel.getToNextFragmentEvent().observe(this, next -> {
            // Unpacks the pair built by postToNextFragment: first is the navigation destination
            // id, second the bundle, which may be null.
            android.util.Pair<Integer, android.os.Bundle> page = (android.util.Pair<Integer, android.os.Bundle>) next;
            navigation(page.first, page.second);
        });
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    public void onDestroy() {
        // clear() disposes of everything added but leaves the container usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    public abstract Class<VM> onBindViewModel();

    public abstract ViewModelProvider.Factory onBindViewModelFactory();

    public abstract int onBindVariableId();

    public abstract void initViewObservable();
}
