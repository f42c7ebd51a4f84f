/*
 * Adds shared lifecycle handling to the MVVM fragment base. After the view is created, the
 * fragment registers itself as the host BaseContentView's mCurrentFragment. On destroy it disposes
 * its Rx subscriptions and asks AppViewModelFactory to drop the view model stored for its class.
 * On MainContentUI a back press opens the home screen instead of the default back handling. The
 * status bar is set to light mode with a fixed colour.
 */
package com.brivatia.pgyent.base;

import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import com.brivatia.basevpn.mvvm.BaseContentView;
import com.brivatia.basevpn.mvvm.BaseMvvmFragment;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.ui.fragment.MainContentUI;
import com.brivatia.pgyent.utils.AppViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseEntMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseMvvmFragment<V, VM> {
    /**
     * Subclasses add their subscriptions here. Once onDestroy disposes the container, RxJava
     * disposes anything added to it afterwards right away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onViewCreate() {
        super.onViewCreate();
        // Runs after the base setup, so the host activity points at this fragment as soon as its
        // view exists.
        bindToActivity();
    }

    @Override
    public void initViewObservable() {

    }

    @Override
    public void onBackPressed() {
        if (this instanceof MainContentUI) {//如果回到主ui，直接退出到系统桌面
            // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher, so the app's task moves
            // to the background instead of finishing.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解锁所有的事件订阅事件
        getDisposables().dispose();
        if (mViewModel != null) {
            // Removal is keyed by the view model's runtime class and is skipped when none was
            // created.
            AppViewModelFactory.getInstance().removeViewModel(mViewModel.getClass());
        }
    }

    @Override
    public void setStatusBar() {
        //黑色状态栏
        StatusBarUtil.setLightMode(getActivity());
        StatusBarUtil.setColor(mActivity, getResources().getColor(R.color.pgy_ent_white_kink), 0);

    }

    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public void bindToActivity() {
        // Only a BaseContentView host is updated; any other activity is left untouched.
        if (getActivity() instanceof BaseContentView) {
            ((BaseContentView) getActivity()).mCurrentFragment = this;
        }
    }
}
