/*
 * Shows the guide layout under a white status bar and, one second after the view is set up,
 * navigates to the login destination. The delayed one-item stream is switched onto the schedulers
 * from SubscribeUtils. Its subscription is kept in the fragment's composite disposable, which
 * onDestroy disposes, so a fragment destroyed within that second never navigates.
 */
package com.brivatia.pgyent.ui.fragment;

import android.graphics.Color;
import android.view.View;

import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.smblib.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class GuideUI extends BaseEntFragment {
    /**
     * The emitted value is ignored; the parameter exists only to fit the subscriber lambda.
     */
    private void goToNextPage(Integer i) throws Exception {
        navigation(R.id.action_guideUI_to_loginUI);
    }

    @Override
    public void initView(View view) {
        // Moves on to the next page after one second
        Disposable disposable = Flowable.just(1)
                .delay(1L, TimeUnit.SECONDS)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(i -> goToNextPage(i));
        getCompositeDisposable().add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getCompositeDisposable().dispose();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
    @Override
    public int onBindLayout() {
        return R.layout.guide_ui;
    }
}
