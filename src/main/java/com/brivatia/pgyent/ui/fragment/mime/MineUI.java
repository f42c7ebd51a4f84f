/*
 * Fragment for the "mine" screen. initView wires a click listener for each item, starts the advert
 * and user icon loads in MineViewModel, and observes three events that show the advert image, the
 * login icon and name, and the unread message dot. onResume rereads the VPN id, memo and virtual
 * IP from SPUtils each time the fragment returns, so the header follows the stored values.
 * Messages load only when the host calls onItemClickRefresh, and most clicks record an analytics
 * event before navigating by an action id.
 */
package com.brivatia.pgyent.ui.fragment.mime;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.interfaces.IFragmentItemClickRefresh;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.databinding.FragmentMineBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MineUI extends BaseEntMvvmFragment<FragmentMineBinding, MineViewModel> implements IFragmentItemClickRefresh {
    public String vpnId;

    @Override
    public int onBindLayout() {

        return R.layout.fragment_mine;
    }

    @Override
    public int onBindVariableId() {
        return 10;
    }

    private void onSettingsClick(View v) {
        SensorDataAnalytics.trackEvent("我的", "我的_设置");
        navigation(R.id.action_global_settings);
    }
    private void onScanClick(View v) {
        SensorDataAnalytics.trackEvent("我的", "我的_扫一扫");
        navigation(R.id.action_global_scan);
    }

    private void onMessageClick(View v) {
        SensorDataAnalytics.trackEvent("我的", "我的_我的消息");
        // Hides the dot at once; only a later loadMessages that finds an unread message shows it
        // again.
        mBinding.messageDot.setVisibility(View.GONE);
        navigation(R.id.message);
    }

    private void onBootClick(View v) {
        SensorDataAnalytics.trackEvent("我的", "我的_随系统启动");
        navigation(R.id.action_global_boot);
    }

    private void onAboutClick(View v) {
        SensorDataAnalytics.trackEvent("我的", "我的_关于");
        navigation(R.id.about);
    }

    private void onCopyIpClick(View v) {
        // Copies the trimmed text of ipText, so the clipboard gets exactly what onResume
        // displayed.
        UIUtils.copyMessage2Clipboard(mActivity, mBinding.ipText.getText().toString().trim());
        showToast(R.string.copy_vip_hint);
    }

    private void loadAdvertImage(String value) {
        // An empty URL, which MineViewModel sends for an invalid advert or a load error, hides the
        // image instead of starting a load.
        if (TextUtils.isEmpty(value)) {
            mBinding.advertImage.setVisibility(View.GONE);
            return;
        }
        // The rounded-corner radius is 8 dp converted to pixels for the current display.
        int px = DisplayUtils.dp2px(8, mActivity);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(px));
        Glide.with(mActivity)
                .load(value)
                .apply(requestOptions)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mBinding.advertImage.setVisibility(View.VISIBLE);
                        mBinding.advertImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void showLoginInfo(Boolean isLogin) {
        // Only true changes anything; the icon URL read below is the one
        // MineViewModel.handleUserIcon stores before it sends true.
        if (isLogin) {
            mBinding.userIcon.setVisibility(View.VISIBLE);
            mBinding.serviceNameText.setVisibility(View.VISIBLE);
            String serviceName = SPUtils.getString("servicename", "");
            mBinding.serviceNameText.setText(serviceName);
            mBinding.userIcon.setBackgroundResource(R.drawable.sp_shape_unlogin_bg);
            mBinding.serviceNameText.setTextColor(getResources().getColor(R.color.text_color));
            mBinding.serviceNameText.applyGradient(true);
            String lightIconUrl = SPUtils.getString("KEY_LIGHT_USER_ICON", "");
            Glide.with(mActivity).load(lightIconUrl).into(mBinding.userIcon);
        }
    }

    private void showMessageDot(Boolean show) {
        // The dot is only ever shown here; onMessageClick is what hides it.
        if (show) {
            mBinding.messageDot.setVisibility(View.VISIBLE);
        }
    }

    private void onConfirmDialogClick(View innerView) {
        // Only the tv_ok button leads to the login screen; any other button just closes the dialog
        // here.
        if (innerView.getId() == R.id.tv_ok) {
            navigation(R.id.action_global_login);
        }
    }


    private void onLogoutClick(View view) {
        showConfirmDialog();
    }

    public final void showConfirmDialog() {
        // The message is formatted with vpnId as read in the last onResume.
        DialogUtils.showDoubleDialogOptionalContent(mActivity,
                getString(R.string.tip), getString(R.string.find_bind_logout_id, vpnId),
                getString(R.string.cancel), getString(R.string.logout),
                this::onConfirmDialogClick);
    }


    private void onHelpClick(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_使用帮助");
        WebViewUtils.navigateToWebView("pgy_share", mView);
    }

    private void onAdvertClick(View view) {
        // advertUrl is set only for a valid advert, so clicks before that, or after an invalid
        // advert, do nothing.
        String url = mViewModel.advertUrl.get();
        if (!TextUtils.isEmpty(url)) {
            com.brivatia.common.utils.WebViewUtils.redirectURL(url, mActivity);
        }
    }

    private void onStoreClick(View view) {
        SensorDataAnalytics.trackEvent("我的", "我的_硬件商城");
        com.brivatia.common.utils.WebViewUtils.redirectURL("http://url.example/rqIdsc", mActivity);
    }

    @Override
    public void initView(View view) {
        mBinding.logoutItem.setOnClickListener(this::onLogoutClick);
        mBinding.helpItem.setOnClickListener(this::onHelpClick);
        mBinding.advertImage.setOnClickListener(this::onAdvertClick);
        mBinding.storeItem.setOnClickListener(this::onStoreClick);

        mBinding.settingsItem.setOnClickListener(this::onSettingsClick);
        mBinding.scanItem.setOnClickListener(this::onScanClick);
        mBinding.messageItem.setOnClickListener(this::onMessageClick);
        mBinding.bootItem.setOnClickListener(this::onBootClick);
        mBinding.aboutItem.setOnClickListener(this::onAboutClick);
        mBinding.copyIpButton.setOnClickListener(this::onCopyIpClick);

        // These loads start before the observers below are attached, and their results arrive
        // through the events observed there.
        mViewModel.loadAdvert();
        mViewModel.loadUserIcon();
        mViewModel.getPicUrlEvent().observe(this, this::loadAdvertImage);
        mViewModel.getIconLoadedEvent().observe(this, this::showLoginInfo);
        mViewModel.getUnreadEvent().observe(this, this::showMessageDot);
    }

    @Override
    public Class<MineViewModel> onBindViewModel() {
        return MineViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers MineModel as the model for MineViewModel with the shared factory, which then
        // builds the view model for this fragment.
        return AppViewModelFactory.getInstance().register(MineViewModel.class, MineModel.class);
    }

    @Override
    public void onItemClickRefresh() {
        // Skips the load while the fragment is not attached to an activity.
        if (getActivity() != null) {
            mViewModel.loadMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // vpnId is read through the SPUtils overload that takes the activity, while the other
        // values use the one without it.
        vpnId = SPUtils.getString("sp_vpn_id", "", mActivity);
        String memo = SPUtils.getString("SP_MEMO", "");
        String vip = SPUtils.getString("SP_IP", "");
        // With no saved memo the stored VPN id is shown instead, so memo "" and id "abc" display
        // "abc".
        String vpnName = TextUtils.isEmpty(memo) ? SPUtils.getString("sp_vpn_id", "") : memo;
        mBinding.vpnNameText.setText(vpnName);

        if (!TextUtils.isEmpty(vip) && !vip.equals("0.0.0.1")) {
            mBinding.ipText.setText(vip);
            mBinding.ipText.setVisibility(View.VISIBLE);
            mBinding.copyIpButton.setVisibility(View.VISIBLE);
        } else {
            mBinding.ipText.setVisibility(View.GONE);
            mBinding.copyIpButton.setVisibility(View.GONE);
        }
    }
}
