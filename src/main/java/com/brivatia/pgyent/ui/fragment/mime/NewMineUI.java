/*
 * Builds the "mine" tab: a header with the user's memo or VPN id and VPN IP, shortcut rows, a
 * message badge and an optional banner. onCreateView inflates the layout once, creates a
 * MinePresenterImpl and calls initView, which wires the click handlers and then starts the
 * presenter and asks it to load data. The presenter reports back through the MineView callbacks
 * for service info, loading, message tip, banner link and banner image. onResume and onRefresh
 * read the memo, id and IP from SPUtils. Most taps send an analytics event before navigating or
 * opening a page.
 */
package com.brivatia.pgyent.ui.fragment.mime;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.interfaces.IFragmentItemClickRefresh;
import com.brivatia.pgyent.ui.fragment.BaseFragment;
import com.brivatia.pgyent.ui.fragment.MainContentUI;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.WebViewUtils;
import com.brivatia.pgyent.widget.ParallelogramTextView;

import app.core.module.mvp.presenter.mine.MinePresenter;
import app.core.module.mvp.presenter.mine.MinePresenterImpl;
import app.core.module.mvp.presenter.mine.MineView;

import d.c.a.b_2;
import d.c.a.m.q.d.y;
import d.c.a.q.h_2;
import d.c.a.q.l.g_2;

public class NewMineUI extends BaseFragment implements MineView, IFragmentItemClickRefresh {
    private ImageView scanButton;
    private ImageView messageButton;
    private TextView messageBadge;
    private ImageView settingsButton;
    private ImageView avatarImage;
    private TextView memoText;
    private ParallelogramTextView serviceNameText;
    private TextView ipText;
    private ImageView copyIpButton;
    private LinearLayout storeLayout;
    private LinearLayout startupLayout;
    private LinearLayout helpLayout;
    private LinearLayout aboutLayout;
    private ImageFilterView bannerImage;
    /**
     * Banner target set by setBannerLink; while it is empty or null, tapping the banner does
     * nothing.
     */
    private String url;
    private MinePresenter presenter;

    private void onAboutClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_关于");
        navigation(R.id.action_mineUI_to_aboutUI);
    }

    private void onCopyIpClick(View view) {
        // Copies the IP text as currently shown, trimmed of surrounding whitespace.
        UIUtils.copyMessage2Clipboard(activity, ipText.getText().toString().trim());
        showToast(R.string.copy_success);
    }

    private void onHelpClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_使用帮助");
        // Opens an in-app page chosen by the "pgy_share" key, anchored to this fragment's
        // contentView.
        WebViewUtils.redirectURLInside("pgy_share", contentView);
    }

    private void onUrlClick(View view) {
        if (!TextUtils.isEmpty(url)) {
            WebViewUtils.redirectURL(url, activity);
        }
    }

    private void onStoreClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_硬件商城");
        // Opens a fixed external address rather than one supplied by the presenter.
        WebViewUtils.redirectURL("http://links.vendor.example/rqIdsc", activity);
    }

    private void onSettingsClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_设置");
        navigation(R.id.action_mineUI_to_settingUI);
    }

    private void onScanClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_扫一扫");
        Bundle bundle = new Bundle();
        // The scan screen receives its mode as an int under SCAN_TYPE_KEY.
        bundle.putInt("SCAN_TYPE_KEY", 0);
        navigation(R.id.action_mineUI_to_scanUI, bundle);
    }

    private void onMessageClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_我的消息");
        // The badge is hidden on tap, before navigating; only showMessageTip(true) shows it again.
        messageBadge.setVisibility(View.GONE);
        navigation(R.id.action_mineUI_to_messageUI);
    }

    private void onStartupClick(View view) {
        SensorDataAnalytics.sendSensorEvent("我的", "我的_随系统启动");
        navigation(R.id.action_mineUI_to_switchUI);
    }

    /**
     * Needs contentView inflated and presenter created first, because it looks views up in
     * contentView and finishes by calling presenter.start and then presenter.loadData.
     */
    private void initView() {
        scanButton = (ImageView) contentView.findViewById(R.id.scanButton);
        messageButton = (ImageView) contentView.findViewById(R.id.messagePushButton);
        messageBadge = (TextView) contentView.findViewById(R.id.tvPushCount);
        settingsButton = (ImageView) contentView.findViewById(R.id.settingButton);
        View mineContainer = contentView.findViewById(R.id.mine_container);
        avatarImage = (ImageView) contentView.findViewById(R.id.abav);
        memoText = (TextView) contentView.findViewById(R.id.tvMemo);
        serviceNameText = (ParallelogramTextView) contentView.findViewById(R.id.tvServiceStatus);
        ipText = (TextView) contentView.findViewById(R.id.tvVPNIP);
        copyIpButton = (ImageView) contentView.findViewById(R.id.copyVPNIP);
        LinearLayout connectionStatusLayout = (LinearLayout) contentView.findViewById(R.id.connect_status_layout);
        storeLayout = (LinearLayout) contentView.findViewById(R.id.store_layout);
        LinearLayout itemsLayout = (LinearLayout) contentView.findViewById(R.id.items_layout);
        startupLayout = (LinearLayout) contentView.findViewById(R.id.startup_layout);
        helpLayout = (LinearLayout) contentView.findViewById(R.id.help_layout);
        aboutLayout = (LinearLayout) contentView.findViewById(R.id.about_layout);
        bannerImage = (ImageFilterView) contentView.findViewById(R.id.ad_banner);
        // The scan button's top margin is set to the status bar height so the header sits below
        // the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scanButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        scanButton.setLayoutParams(layoutParams);
        scanButton.requestLayout();
        // 使用帮助
        helpLayout.setOnClickListener(this::onHelpClick);
        bannerImage.setOnClickListener(this::onUrlClick);
        // 硬件商城
        storeLayout.setOnClickListener(this::onStoreClick);
        // 设置
        settingsButton.setOnClickListener(this::onSettingsClick);
        // 扫一扫
        scanButton.setOnClickListener(this::onScanClick);
        // 消息
        messageButton.setOnClickListener(this::onMessageClick);
        // 随系统启动
        startupLayout.setOnClickListener(this::onStartupClick);
        // 关于
        aboutLayout.setOnClickListener(this::onAboutClick);
        //点击复制
        copyIpButton.setOnClickListener(this::onCopyIpClick);

        presenter.start();

        presenter.loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView across view recreations. Only the first call
        // creates the presenter and wires listeners. Later calls detach the cached view from its
        // old parent before returning it, because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ui_new_mine, container, false);
            presenter = new MinePresenterImpl(this);
            initView();

        } else {
            // Reuse the existing view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onRefresh() {
        // Returns early when detached from an activity. Otherwise it asks the presenter to refresh
        // and shows the memo, falling back to the stored VPN id when the memo is empty.
        if (getActivity() == null) return;
        if (null != presenter) presenter.refresh();
        String memo = SPUtils.getString("SP_MEMO", "");
        String vip = SPUtils.getString("SP_IP", "");
        String id = TextUtils.isEmpty(memo) ? SPUtils.getString("sp_vpn_id", "") : memo;
        memoText.setText(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("NewMineUI","mineui onresume");
        String memo = SPUtils.getString("SP_MEMO", "");
        String sp_vpn_ip = SPUtils.getString("SP_IP", "");
        String memoname = TextUtils.isEmpty(memo) ? SPUtils.getString("sp_vpn_id", "") : memo;
        memoText.setText(memoname);
        if (TextUtils.isEmpty(sp_vpn_ip) || sp_vpn_ip.equals("0.0.0.1")) {
            ipText.setVisibility(View.GONE);
            copyIpButton.setVisibility(View.GONE);
        } else {
            ipText.setText(sp_vpn_ip);
            ipText.setVisibility(View.VISIBLE);
            copyIpButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(activity, MainContentUI.statusBarColor, 0);
    }

    @Override
    public void showServiceInfo(Boolean isUserHead) {
        // Only a true value changes the header: it shows the avatar and service name and
        // highlights the name. The stored KEY_LIGHT_USER_ICON value and the avatar view are then
        // passed through the b_2 call chain.
        if (isUserHead) {
            avatarImage.setVisibility(View.VISIBLE);
            serviceNameText.setVisibility(View.VISIBLE);
            String serviceName = SPUtils.getString("servicename", "");
            serviceNameText.setText(serviceName);
            avatarImage.setBackgroundResource(R.drawable.ic_person_online);
            serviceNameText.setTextColor(getResources().getColor(R.color.white));
            serviceNameText.setHighlighted(true);
            // 加载头像
            b_2.t(activity)
                    .r(SPUtils.getString("KEY_LIGHT_USER_ICON", ""))
                    .v0(avatarImage);
        }
    }

    @Override
    public void showLoading(boolean haveMessage) {
        showInitLoadView(haveMessage);
    }

    @Override
    public void showMessageTip(boolean haveMessage) {
        // Only ever shows the badge; a false value leaves it as it is, and onMessageClick is what
        // hides it.
        if (haveMessage) {
            messageBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBannerLink(String url) {
        this.url = url;
    }

    @Override
    public void showBanner(String imageUrl) {
        // An empty image address hides the banner and stops here.
        if (TextUtils.isEmpty(imageUrl)) {
            bannerImage.setVisibility(View.GONE);
            return;
        }
        // An 8 dp value, converted to pixels for the current display, is wrapped in y and h_2.i0
        // and applied to the request.
        int radiusPixels = DisplayUtils.dp2px(8, activity);
        h_2 options = h_2.i0(new y(radiusPixels));
        b_2.t(activity)
                .r(imageUrl)
                .a(options)
                .s0(new g_2<Drawable>() {
                    @Override
                    public void b(Drawable resource, d.c.a.q.m.b_2<? super Drawable> transition) {
                        // The banner becomes visible only here, when callback b delivers the
                        // drawable, which is then set as its image.
                        bannerImage.setVisibility(View.VISIBLE);
                        bannerImage.setImageDrawable(resource);
                    }
                });
    }
}
