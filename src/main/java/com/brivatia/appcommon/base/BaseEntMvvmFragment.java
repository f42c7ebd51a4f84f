/*
 * Extends the MVVM fragment base with cleanup and host wiring for each fragment. An RxJava
 * container collects subscriptions, and onViewCreate records this fragment in a BaseContentView
 * host. onDestroy disposes the subscriptions and unregisters the ViewModel class from the shared
 * AppViewModelFactory.
 */
package com.brivatia.appcommon.base;

import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.basevpn.mvvm.BaseContentView;
import com.brivatia.basevpn.mvvm.BaseMvvmFragment;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 企业版 fragment 基类
 *
 */
public abstract class BaseEntMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseMvvmFragment<V, VM> {


    /**
     * Disposed in onDestroy, and RxJava disposes at once anything added to a disposed container,
     * so subscriptions must be added before destruction.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    /**
     * 注册当前fragment到activity中
     */
    public void registerCurrentFragment() {
        if (getActivity() instanceof BaseContentView) {
            ((BaseContentView) getActivity()).mCurrentFragment = this;
        }
    }


    /**
     * 初始化页面ViewModel中的观察者模式的监听事件
     */
    @Override
    public void initViewObservable() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDisposables().dispose();
        if (mViewModel != null) {
            // Unregistration is by class, so the factory entry for this ViewModel type is dropped
            // whenever a fragment holding that type is destroyed.
            AppViewModelFactory.getInstance().unregister(mViewModel.getClass());
        }
    }

    @Override
    public void onViewCreate() {
        super.onViewCreate();
        // Runs after the base setup, so the host's mCurrentFragment points at this fragment once
        // its view exists.
        registerCurrentFragment();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setLightMode(getActivity());
        StatusBarUtil.setColor(mActivity, getResources().getColor(R.color.F5F6FA), 0);
    }

    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }


}
