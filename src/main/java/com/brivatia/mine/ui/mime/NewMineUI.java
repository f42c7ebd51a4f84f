/*
 * Renders the account tab: display name, address text with a copy button, a service badge, an
 * advertisement banner, an unread-message dot and entries that route to other screens. The root
 * view is kept in the fragment after the first inflate, so the setup in initView runs once per
 * fragment instance. In initView the presenter is asked for the advert (outside debug mode) and
 * the user icon, and it answers through the MineView callbacks showAdvertisePic, setAdvertiseUrl
 * and onUserIconSaved. The dot observer is registered in initView and removed in onDestroy.
 * onResume re-reads user data and the stored dot flag each time the tab is shown.
 */
package com.brivatia.mine.ui.mime;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IFragmentItemClickRefresh;
import com.brivatia.appcommon.utils.AppInfoUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.appcommon.widget.ParallelogramTextView;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;

import app.session.UserInfoController;
import app.minepresenter.MinePresenter;
import app.minepresenter.MinePresenterImpl;
import app.minepresenter.MineView;

/**
 * Presenter results arrive through MineView. IFragmentItemClickRefresh lets the host refresh just
 * the displayed name without a full resume.
 */
public class NewMineUI extends BaseFragment implements MineView, IFragmentItemClickRefresh {
    public ImageView scanImg;
    public ImageView infoImg;
    public TextView msgRedPoint;
    public ImageView settingsImg;
    public ImageView idIconImg;
    public TextView nameText;
    public ParallelogramTextView idDescText;
    public TextView ipText;
    public ImageView copyImg;
    public LinearLayout shopLayout;
    public LinearLayout autoStartLayout;
    public LinearLayout helpLayout;
    public LinearLayout aboutLayout;
    public ImageFilterView adsImg;
    /**
     * Created once together with rootView and handed this fragment, so its callbacks always update
     * the views found in initView.
     */
    public MinePresenter presenter;
    /**
     * Null until the presenter calls setAdvertiseUrl. Until then onAdsClick ignores taps on the
     * banner.
     */
    public String redirectUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root skips inflating, presenter creation and listener setup. Views, listeners
        // and the observer registration therefore survive when the fragment's view is destroyed
        // and rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mine_module_fragment_for_new_mine, container, false);
            presenter = new MinePresenterImpl(this);
            initView();
        } else {
            // A reused root may still be attached to the previous container, and Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup tempVG = (ViewGroup) rootView.getParent();
            if (tempVG != null) {
                tempVG.removeView(rootView);
            }
        }
        return rootView;
    }

    public final void initView() {
        scanImg = rootView.findViewById(R.id.img_scan);
        infoImg = rootView.findViewById(R.id.img_info);
        msgRedPoint = rootView.findViewById(R.id.tv_msg_red_point);
        settingsImg = rootView.findViewById(R.id.img_settings);
        View titleBgView = rootView.findViewById(R.id.view_title_bg);
        idIconImg = rootView.findViewById(R.id.img_id_icon);
        nameText = rootView.findViewById(R.id.tv_name);
        idDescText = rootView.findViewById(R.id.tv_id_desc);
        ipText = rootView.findViewById(R.id.tv_ip);
        copyImg = rootView.findViewById(R.id.img_copy);
        LinearLayout baseCloudLayout = rootView.findViewById(R.id.ll_item_layout);
        shopLayout = rootView.findViewById(R.id.ll_shop_layout);
        LinearLayout joinOtherLayout = rootView.findViewById(R.id.ll_join_other_layout);
        autoStartLayout = rootView.findViewById(R.id.ll_auto_start_layout);
        helpLayout = rootView.findViewById(R.id.ll_help_layout);
        aboutLayout = rootView.findViewById(R.id.ll_about_layout);
        adsImg = rootView.findViewById(R.id.img_ads);
        //设置margin 顶部
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) settingsImg.getLayoutParams();
        // Pushes the settings icon below the status bar by its height. The cast requires the
        // icon's parent in this layout to be a ConstraintLayout, otherwise ClassCastException.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        //设置layoutParams
        settingsImg.setLayoutParams(layoutParams);

        settingsImg.requestLayout();
        helpLayout.setOnClickListener(this::onHelpClick);
        adsImg.setOnClickListener(this::onAdsClick);
        shopLayout.setOnClickListener(this::onSmartHardwareClick);
        settingsImg.setOnClickListener(this::onSettingsClick);
        scanImg.setOnClickListener(this::onScanClick);
        infoImg.setOnClickListener(this::onMessageClick);
        autoStartLayout.setOnClickListener(this::onFollowSystemSettingClick);
        aboutLayout.setOnClickListener(this::onAboutClick);
        copyImg.setOnClickListener(this::onCopyIpClick);
        idIconImg.setOnClickListener(this::onIdIconClick);
        // In debug mode the shop, help and scan entries are hidden and no advert is requested, so
        // showAdvertisePic and setAdvertiseUrl are not triggered from here and redirectUrl stays
        // null.
        if (AppInstance.getInstance().isDebugMode()) {
            shopLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
            scanImg.setVisibility(View.GONE);
        } else {
            presenter.loadAdvertise();
        }
        // Requested in both modes. The result comes back through onUserIconSaved. The next
        // statement subscribes the dot observer to the "activity" topic.
        presenter.loadUserIcon();

        //注册消息通知的红点
        ObserverManager.registerObserver("activity", observer);


    }

    /**
     * Reacts to any notification on the "activity" topic, whatever its arguments, by setting the
     * dot and its stored flag.
     */
    public ObserCallback observer = new ObserCallback() {
        @Override
        public void onReceiver(Object... ob) {
            showMsgRedPoint(true);
        }
    };

    /**
     * Only true has an effect. Hiding the dot is done in onMessageClick and onResume. The flag is
     * stored per user id, the key MessageInfoUI clears, so that onResume can show the dot again.
     */
    public void showMsgRedPoint(boolean show) {
        // The key is the prefix plus the user id, e.g. user id 42 gives
        // "KEY_SHOW_MSG_INFO_RED_POINT42", which is the same key onResume reads back.
        if (show) {
            SPUtils.putBoolean("KEY_SHOW_MSG_INFO_RED_POINT" + UserInfoController.getInstance().getUserInfo().getUserId(), true);

            msgRedPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClickRefresh() {
        // Skipped while the fragment is detached. The name falls back to the account when the
        // nickname is null or empty, as in onResume.
        if (getActivity() != null) {
            String userNickName = UserInfoController.getInstance().getUserInfo().getNickName();
            String showName = TextUtils.isEmpty(userNickName) ? UserInfoController.getInstance().getUserInfo().getAccount() : userNickName;
            nameText.setText(showName);
        }
    }

    @Override
    public void showAdvertisePic(String advertisePic) {
        if (TextUtils.isEmpty(advertisePic)) {
            adsImg.setVisibility(View.GONE);
        } else {
            // RoundedCorners takes a pixel radius, so the 8 dp value is converted for the current
            // screen first.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners((DisplayUtils.dp2px(8, activity))));
            // The banner becomes visible only once the image has loaded. If the load fails, adsImg
            // keeps whatever visibility the layout gave it.
            Glide.with(activity)
                    .load(advertisePic)
                    .apply(options)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            getAdsView(NewMineUI.this).setVisibility(View.VISIBLE);
                            getAdsView(NewMineUI.this).setImageDrawable(resource);

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

    }

    /**
     * Static accessor for the banner view, used by the Glide target to reach the enclosing
     * fragment's field.
     */
    public static ImageFilterView getAdsView(NewMineUI ui) {
        return ui.adsImg;
    }

    @Override
    public void setAdvertiseUrl(String url) {
        redirectUrl = url;
    }

    @Override
    public void onUserIconSaved(Boolean result) {
        // The Boolean is unboxed, so a null result throws NullPointerException. A false result
        // leaves the icon and badge as the layout set them.
        if (result) {
            idIconImg.setVisibility(View.VISIBLE);
            idDescText.setVisibility(View.VISIBLE);
            // The badge text is the stored "servicename" value, with "" when nothing is stored.
            String result1 = SPUtils.getString("servicename", "");
            idDescText.setText(result1);
            idIconImg.setBackgroundResource(R.drawable.mine_module_mine_user_icon_light_bg);
            idDescText.setTextColor(getResources().getColor(R.color.N643D04));
            idDescText.applyGradient(true);
            // The icon address is read from storage rather than passed by the presenter and is
            // loaded over the light background set above.
            String url = SPUtils.getString("KEY_LIGHT_USER_ICON", "");
            Glide.with(activity).load(url).into(idIconImg);
        }
    }


    /**
     * 我的消息
     *
     * @param view
     */
    private void onMessageClick(View view) {
        SensorDataAnalytics.d("我的", "我的_我的消息");
        // Only the view is hidden. onResume sets the dot again from the stored per-user flag.
        msgRedPoint.setVisibility(View.GONE);
        // Router resolves the destination string and navigates with this fragment's NavController.
        // The same pattern is used by the about, settings, follow-system and scan entries.
        Router.getInstance().build("mine_module_message_fragment").navigation(getNavController());
    }

    /**
     * 随系统启动设置
     *
     * @param view
     */
    private void onFollowSystemSettingClick(View view) {
        SensorDataAnalytics.d("我的", "我的_随系统启动");
        Router.getInstance().build("mine_module_follow_system_setting_fragment").navigation(getNavController());
    }

    /**
     * 关于页面
     *
     * @param view
     */
    private void onAboutClick(View view) {
        SensorDataAnalytics.d("我的", "我的_关于");
        Router.getInstance().build("mine_module_about_fragment").navigation(getNavController());
    }

    /**
     * 拷贝ip
     *
     * @param view
     */
    private void onCopyIpClick(View view) {
        // Copies exactly the text onResume last put in ipText. The copy button is hidden whenever
        // that text is hidden.
        UIUtils.copyMessage2Clipboard(activity, ipText.getText().toString().trim());
        showToast(R.string.mine_module_mine_page_item_has_copy_ip);
    }

    /**
     * Only logs the tap and the hosting activity's class name.
     */
    private void onIdIconClick(View view) {
        LogUtils.i("NewMineUI", "click img id icon");
        LogUtils.e("NewMineUI", "activityName = " + activity.getClass().getSimpleName());
    }

    /**
     * 使用帮助
     *
     * @param view
     */
    private void onHelpClick(View view) {
        SensorDataAnalytics.d("我的", "我的_使用帮助");
        // Opens the help web page through the shared helper, using the root view as the navigation
        // anchor.
        WebViewUtils.navigateToWebView("pgy_share", rootView);
    }

    /**
     * 广告
     *
     * @param view
     */
    private void onAdsClick(View view) {
        // Taps before the presenter supplies a URL, or with an empty URL, do nothing.
        if (!TextUtils.isEmpty(redirectUrl)) {
            com.brivatia.common.utils.WebViewUtils.redirectURL(redirectUrl, activity);
        }
    }

    /**
     * 智能硬件
     *
     * @param view
     */
    private void onSmartHardwareClick(View view) {
        SensorDataAnalytics.d("我的", "我的_智能硬件");
        // Opens a fixed address rather than one supplied by the presenter.
        com.brivatia.common.utils.WebViewUtils.redirectURL("http://shortlink.example/rqIdsc", activity);
    }

    /**
     * 设置页面
     *
     * @param view
     */
    private void onSettingsClick(View view) {
        SensorDataAnalytics.d("我的", "我的_设置");
        Router.getInstance().build("mine_module_setting_fragment").navigation(getNavController());
    }


    /**
     * 扫码
     *
     * @param view
     */
    private void onScanClick(View view) {
        SensorDataAnalytics.d("我的", "我的_扫一扫");
        Bundle bundle = new Bundle();
        // SCAN_TYPE_KEY is passed as 0 to the scan screen in the navigation bundle.
        bundle.putInt("SCAN_TYPE_KEY", 0);
        Router.getInstance().build("mine_module_scan_fragment").with(bundle).navigation(getNavController());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance under the same topic used in initView, so the callback no
        // longer writes to this fragment's views after destruction.
        ObserverManager.unregisterObserver("activity", observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("NewMineUI", "mineui onresume");
        String userNickName = UserInfoController.getInstance().getUserInfo().getNickName();
        String userServiceNumber = UserInfoController.getInstance().getUserInfo().getVpnIp();
        String showName = TextUtils.isEmpty(userNickName) ? UserInfoController.getInstance().getUserInfo().getAccount() : userNickName;
        nameText.setText(showName);
        // Checking for empty first also covers null, so equals is never called on a null value.
        if (!TextUtils.isEmpty(userServiceNumber) && !userServiceNumber.equals("0.0.0.1")) {
            ipText.setText(userServiceNumber);
            ipText.setVisibility(View.VISIBLE);
            copyImg.setVisibility(View.VISIBLE);
        } else {
            ipText.setVisibility(View.GONE);
            copyImg.setVisibility(View.GONE);
        }
        //首先判断是否有小红点，有就显示小红点
        msgRedPoint.setVisibility((SPUtils.getBoolean("KEY_SHOW_MSG_INFO_RED_POINT" + UserInfoController.getInstance().getUserInfo().getUserId(), false)) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // The status bar colour is taken from AppInfoUtils.sequence with an offset argument of 0.
        StatusBarUtil.setColor(activity, AppInfoUtils.sequence, 0);

    }
}
