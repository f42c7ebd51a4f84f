/*
 * About screen. Once the layout is bound, it moves the back button below the status bar, shows a
 * version label and connects each menu row to a click handler. A row either navigates to another
 * destination, opens an in-app web page chosen by a string key, or passes a URL built from the
 * website text to WebViewUtils.redirectURL. Several handlers send an analytics event before they
 * act.
 */
package com.brivatia.pgyent.ui.fragment.about;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.DownloadManager;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.WebViewUtils;

import app.shared.core.databinding.AboutUIBinding;

public class AboutUI extends BaseEntFragment {

    public AboutUIBinding binding;

    @Override
    public int onBindLayout() {
        return 2131427421;
    }

    @Override
    public void initView(View view) {
        binding = AboutUIBinding.bind(view);
        // Setting the back button's top margin to the status bar height keeps it from being drawn
        // under the status bar, and requestLayout applies the changed params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.back.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.back.setLayoutParams(params);
        binding.back.requestLayout();
        binding.feedback.setOnClickListener(this::onFeedbackClick);
        String versionName = "1.3.0";
        // The label is a resource string, a space and the version. For example, a prefix P gives
        // "P 1.3.0".
        binding.version.setText(String.format("%s %s", getResources().getString(2131755050), versionName));
        binding.website.setOnClickListener(this::onWebsiteClick);
        binding.commercialKnow.setOnClickListener(this::onNavigationClick);
        binding.userAgreement.setOnClickListener(this::onUserAgreementClick);
        binding.privacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);
        binding.checkUpdate.setOnClickListener(this::onCheckUpdateClick);
        binding.back.setOnClickListener(this::onBackClick);
        binding.aboutKnow.setOnClickListener(this::onMenuItemClick);
        binding.thirdSdk.setOnClickListener(this::onThirdSdkClick);

        binding.privacyAbstract.setOnClickListener(this::onPrivatePolicyAbstractClick);
        binding.personInfo.setOnClickListener(this::onPersonalInfoClick);
        binding.contactUs.setOnClickListener(this::onContactUsClick);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SensorDataAnalytics.sendSensorEvent("我的", "我的_关于_返回");
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Runs after the base styling, so the white color replaces the color set there.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * 检查更新
     */
    public final void checkUpgrade() {
        // When offline it does nothing further, because isNetworkConnected has already shown the
        // toast. When online it logs the event and removes the HAS_NER_VERSION preference before
        // asking DownloadManager for upgrade info.
        if (isNetworkConnected()) {
            SensorDataAnalytics.sendSensorEvent("我的", "我的_关于_检查更新");
            SPUtils.remove("HAS_NER_VERSION", getActivity());
            DownloadManager.checkUpgradeInfo(getActivity(), false, mView);
        }
    }

    /**
     * 隐私政策摘要
     */
    private void onPrivatePolicyAbstractClick(View v) {
        // Opens an in-app page chosen by a key. The same helper serves the third-party SDK,
        // personal info, contact, privacy and agreement rows, each with its own key.
        WebViewUtils.redirectURLInside("PRIVATE_POLICY_ABSTRACT", mView);
    }

    /**
     * 第三方SDK说明
     */
    private void onThirdSdkClick(View v) {
        WebViewUtils.redirectURLInside("THIRD_SDK_DETAIL", mView);
    }

    /**
     * 个人信息说明
     */
    private void onPersonalInfoClick(View v) {
        WebViewUtils.redirectURLInside("PERSON_INFO_DESC", mView);
    }

    /**
     * 跳转关于须知页面
     */
    private void onMenuItemClick(View v) {

        navigation(R.id.aboutKnowFragment);

    }

    /**
     * 返回 的点击事件
     */
    private void onBackClick(View v) {
        // Reuses onBackPressed, so the on-screen button and system back send the same analytics
        // event.
        onBackPressed();

    }

    /**
     * 检查更新 的点击事件
     */
    private void onCheckUpdateClick(View v) {
        checkUpgrade();
    }

    /**
     * 联系我们
     */
    private void onContactUsClick(View v) {
        WebViewUtils.redirectURLInside("CONTACT_US_KEY", mView);
    }

    /**
     * 隐私政策 的点击事件
     */
    private void onPrivacyPolicyClick(View v) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_关于_隐私政策");
        WebViewUtils.redirectURLInside("privacy_policy", mView);
    }

    /**
     * 用户协议 的点击事件
     */
    private void onUserAgreementClick(View v) {

        SensorDataAnalytics.sendSensorEvent("我的", "我的_关于_用户许可协议");
        WebViewUtils.redirectURLInside("regist_privacy", mView);
    }

    /**
     * 商业须知
     */
    private void onNavigationClick(View v) {
        navigation(R.id.commercialKnowFragment);
    }

    /**
     * 我要吐槽
     */
    private void onFeedbackClick(View v) {
        // The event is logged before navigating, so it is still recorded if navigation is skipped
        // for lack of a view.
        SensorDataAnalytics.sendSensorEvent("我的", "我的_关于_我要吐槽");
        navigation(R.id.aboutFeedbackFragment);
    }

    /**
     * 官网 的点击事件
     */
    private void onWebsiteClick(View v) {
        String url = "https://" + binding.website.getText().toString();
        WebViewUtils.redirectURL(url, mActivity);
    }


}
