/*
 * Splash ad screen that shows a cached ad image when it is valid and chooses how navigation is
 * triggered. Without the policy flag, or without an active network, it navigates after 1.5 s and
 * makes no request. Otherwise the view model fetches a new ad, and its timeout and callbacks set
 * the timing. Once the cached image is ready, the click and right layouts appear and the view
 * model's countdown starts, ending in navigation that AdvertiseViewModel deduplicates.
 */
package com.brivatia.pgyent.ui.fragment.advertise;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.JsonUtil;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.smblib.R;
import app.login.databinding.AdvertiseBindingBase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AdvertiseUI extends BaseEntMvvmFragment<AdvertiseBindingBase, AdvertiseViewModel> {
    private void startDelayedNavigation() {
        mViewModel.scheduleNavigation(1500L);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_advertise;
    }

    @Override
    public void initView(View view) {
        // Each top margin adds the status bar height, e.g. 200 dp plus the bar for actionText, so
        // the views clear the bar, which turns transparent once the ad image is ready.
        if (Build.VERSION.SDK_INT > 21) {
            UIUtils.setViewMargin(mBinding.actionText, 0, DisplayUtils.dp2px(200, mActivity) + StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
            UIUtils.setViewMargin(mBinding.clickLayout, 0, DisplayUtils.dp2px(15, mActivity) + StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
        }

        // This is the ad cached by an earlier request. adVisible is set before the new request
        // starts, so the request callbacks leave navigation to the countdown.
        AdverInfo object = (AdverInfo) SPUtils.getObject("key_open_adverinfo");
        if (object != null && JsonUtil.isAdverValid(object)) {
            String imgUrl = object.getPicUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                mViewModel.adVisible.setValue(true);
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this)
                        .load(imgUrl);
                drawableRequestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure normally; no countdown
                        // starts in that case.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        StatusBarUtil.setColor(mActivity, Color.TRANSPARENT, 0);
                        mBinding.clickLayout.setVisibility(View.VISIBLE);
                        mBinding.rightLayout.setVisibility(View.VISIBLE);
                        mBinding.iconLeft.setVisibility(View.GONE);
                        // The countdown starts only once the image is ready, so the display time
                        // begins with a visible ad.
                        mViewModel.startCountdown();
                        // Returning false lets Glide still set the drawable into iconRight.
                        return false;
                    }
                });
                drawableRequestBuilder.into(mBinding.iconRight);
            }
        }

        // Without the policy flag, no request is made and the view model has not created its auth
        // helper; navigation follows 1.5 s after the posted call runs.
        if (!SPUtils.getBoolean("REQUEST_POLICY_PERMISSION", false)) {
            view.post(() -> startDelayedNavigation());
        } else if (!NetWorkUtil.hasActiveNet(mActivity)) {
            mViewModel.scheduleNavigation(1500L);
        } else {
            mViewModel.requestAdvertise();
        }
        mBinding.setLifecycleOwner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public int onBindVariableId() {
        return 3;
    }

    @Override
    public Class<AdvertiseViewModel> onBindViewModel() {
        return AdvertiseViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registering the model class lets the shared factory build AdvertiseViewModel with an
        // AdvertiseModel.
        factory.register(AdvertiseViewModel.class, AdvertiseModel.class);
        return factory;
    }
}
