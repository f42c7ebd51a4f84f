/*
 * Shows the About screen. initView binds the layout, moves the back button below the status bar,
 * fills in the version and app name, and wires each row to a handler. Most handlers record an
 * analytics event under "我的" and then open either a routed fragment or a web page chosen by key.
 * Debug mode hides several rows and shows the plain app name, and update checks run only while the
 * network is connected.
 */
package com.brivatia.mine.ui.about;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.DownloadManager;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import app.databinding.AboutBinding;
import com.brivatia.pgycommon.utils.SPUtils;

@Route(destinationText = "mine_module_about_fragment")
public class AboutUI extends BaseEntFragment {

    /**
     * initView assigns this, so the click handlers that read it depend on initView having run
     * first.
     */
    public AboutBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_about;
    }

    private void openWebsite(View view) {
        String url = "https://" + binding.tvAddress.getText().toString();
        WebViewUtils.redirectUrl(url, mActivity);
    }

    private void openUnregisterAccount(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_注销");
        // Routed destinations are named by their registered string and are navigated through this
        // fragment's NavController.
        Router.getInstance().build("mine_module_unregister_account_fragment").navigation(getNavController());
    }

    private void openUserAgreement(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_用户许可协议");
        // Web pages are chosen by key string rather than by URL, and they are opened relative to
        // mView.
        WebViewUtils.navigateToWebView("regist_privacy", mView);
    }

    private void openPrivacyPolicy(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_隐私政策");
        WebViewUtils.navigateToWebView("privacy_policy", mView);
    }

    private void onCheckUpdateClicked(View view) {
        checkForUpdate();
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    private void openPermissionSettings(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_系统权限管理");
        Router.getInstance().build("mine_module_permission_setting_fragment")
                .navigation(getNavController());
    }

    private void openThirdSdkList(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_第三方信息共享清单");
        WebViewUtils.navigateToWebView("THIRD_SDK_DETAIL", mView);
    }

    private void openPrivacySummary(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_隐私政策摘要");
        WebViewUtils.navigateToWebView("PRIVATE_POLICY_ABSTRACT", mView);
    }

    private void openPersonalInfoList(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_个人信息收集清单");
        WebViewUtils.navigateToWebView("PERSON_INFO_DESC", mView);
    }

    private void openContactUs(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_联系客服");
        WebViewUtils.navigateToWebView("CONTACT_US_KEY", mView);
    }

    private void openFeedback(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于_意见反馈");
        Router.getInstance().build("mine_module_feedback_fragment")
                .navigation(getNavController());
    }

    /**
     * 检测更新，没有网络连接时不检查
     */
    public final void checkForUpdate() {
        if (isNetworkConnected()) {
            SensorDataAnalytics.trackEvent("我的", "我的_关于_检查更新");
            // The stored HAS_NER_VERSION preference is removed before each check, so no value from
            // an earlier check remains when checkUpgrade starts.
            SPUtils.remove("HAS_NER_VERSION", getActivity());
            DownloadManager.checkUpgrade(getActivity(), false, mView, AppInstance.getInstance().getAppKey());
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // This runs after the base setup, so white is the last status bar colour applied.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void initView(View view) {
        binding = AboutBinding.bind(view);
        // The cast requires the back button's parent to be a ConstraintLayout; any other parent
        // throws ClassCastException. Setting the top margin to the status bar height keeps the
        // button below the bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.imgBack.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.imgBack.setLayoutParams(layoutParams);
        binding.imgBack.requestLayout();
        binding.llFeedbackLayout.setOnClickListener(this::openFeedback);
        // The version label is the localized prefix, a space and the app key; for example, a
        // prefix "Version" and a key "k" give "Version k".
        String versionText = String.format("%s %s", getResources().getString(R.string.mine_module_about_page_version), AppInstance.getInstance().getAppKey());
        binding.tvVersion.setText(versionText);
        binding.tvAddress.setOnClickListener(this::openWebsite);
        binding.tvClear.setOnClickListener(this::openUnregisterAccount);
        binding.llUserPolicy.setOnClickListener(this::openUserAgreement);
        binding.llPrivacyLayout.setOnClickListener(this::openPrivacyPolicy);
        binding.llCheckUpdate.setOnClickListener(this::onCheckUpdateClicked);
        binding.imgBack.setOnClickListener(this::onBackClicked);
        binding.llPrivacySettings.setOnClickListener(this::openPermissionSettings);
        binding.llThirdSdk.setOnClickListener(this::openThirdSdkList);
        binding.llPrivacyAbstractLayout.setOnClickListener(this::openPrivacySummary);
        binding.llPersonInfoLayout.setOnClickListener(this::openPersonalInfoList);
        binding.llConnectUsLayout.setOnClickListener(this::openContactUs);
        // In debug mode eight views are hidden and the name is app_name alone. The hidden rows
        // keep their listeners, but hidden views receive no clicks.
        if (AppInstance.getInstance().isDebugMode()) {
            binding.tvClear.setVisibility(View.GONE);
            binding.llUserPolicy.setVisibility(View.GONE);
            binding.llPrivacyLayout.setVisibility(View.GONE);
            binding.llFeedbackLayout.setVisibility(View.GONE);
            binding.tvRight1.setVisibility(View.GONE);
            binding.tvRight2.setVisibility(View.GONE);
            binding.llUpLayout.setVisibility(View.GONE);
            binding.llDownLayout.setVisibility(View.GONE);
            binding.tvName.setText(R.string.app_name);
        } else {
            // In the other case, the name is app_name followed directly by the entity name suffix,
            // with no separator.
            String name = getString(R.string.app_name) + getString(R.string.mine_module_about_page_ent_name);
            binding.tvName.setText(name);
        }
    }

    @Override
    public void onBackPressed() {
        // This only delegates to the base class; the back button reaches it through onBackClicked.
        super.onBackPressed();
    }
}
