/*
 * Hosts three bottom tabs and reacts to two ObserverManager keys: one switches the selected tab,
 * the other starts a logout clean-up through dispatchLoginCheck. The logout observer and onResume
 * share pendingDeviceCheck, so a logout that arrives while the device check screen shows, or while
 * this fragment is not resumed, is run again on the next resume. When nothing is pending and no
 * device check shows, onResume reconnects MQTT if it is down. Tab clicks and setStatusBar apply
 * one colour rule, white for tab 1 and B1080FF otherwise, and store the result in
 * AppInfoUtils.sequence.
 */
package com.brivatia.pgyent.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.interfaces.IFragmentItemClickRefresh;
import com.brivatia.appcommon.utils.AppInfoUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTActionImpl;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.ui.mime.NewMineUI;
import com.brivatia.module.network.ui.network.NewNetWorkUI;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.widget.BottomNavigationBar;
import com.brivatia.pgyent.ui.DeviceCheckActivity;
import com.brivatia.pgyent.ui.MainActivity;
import com.brivatia.resource.ui.resource.NewResourceUI;
import com.brivatia.smblib.R;

import java.util.ArrayList;
import java.util.List;

@Route(destinationText = "main")
public class MainContentUI extends BaseEntFragment {
    public BottomNavigationBar navigationBar;
    public final String[] tabTitles = new String[3];
    public final List<Fragment> fragments = new ArrayList<>();
    public final int[] normalIcons = {R.drawable.home_normal, R.drawable.view_list_normal, R.drawable.mine_normal};
    public final int[] selectIcons = {R.drawable.home_selected, R.drawable.view_list_selected, R.drawable.mine_selected};

    /**
     * Set when a logout could not be fully handled at once; onResume clears it and runs
     * dispatchLoginCheck a single time.
     */
    public boolean pendingDeviceCheck = false;
    /**
     * The first broadcast argument must be an Integer tab index; anything else fails the cast.
     */
    public ObserCallback tabChangeObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            int position = (int) objects[0];
            navigationBar.selectTab(position);
        }
    };

    public ObserCallback logoutObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            // The first argument becomes LoginUtils.pendingType, which dispatchLoginCheck reads to
            // choose its clean-up.
            LoginUtils.pendingType = (int) objects[0];
            // With no device check showing, the clean-up runs now and, if this fragment is not
            // resumed, is also queued for resume; while the check shows, it is only queued.
            if (!DeviceCheckActivity.isShowing) {
                dispatchLoginCheck();
                if (!isResumed()) {
                    pendingDeviceCheck = true;
                }
            } else {
                pendingDeviceCheck = true;
            }
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.tab_content_ui;
    }

    @Override
    public void initView(View view) {
        navigationBar = view.findViewById(R.id.gb_indicator);
        tabTitles[0] = getString(R.string.main_tab_resource);
        tabTitles[1] = getString(R.string.main_tab_network);
        tabTitles[2] = getString(R.string.main_tab_mine);
        AppInstance.getInstance().setAppActive(false);

        fragments.add(new NewResourceUI());
        fragments.add(new NewNetWorkUI());
        fragments.add(new NewMineUI());
        // Titles, icon arrays and fragments are matched by index, so each tab needs an entry at
        // the same position in all of them.
        navigationBar.titleItems(tabTitles)
                .normalIconItems(normalIcons)
                .normalTextColor(getResources().getColor(com.brivatia.appcommon.R.color.N999999))
                .selectTextColor(getResources().getColor(com.brivatia.appcommon.R.color.DD3A5F))
                .selectIconItems(selectIcons)
                .fragmentList(fragments)
                .fragmentManager(getChildFragmentManager())
                .canScroll(false)
                .build();

        navigationBar.onTabClickListener((v, position) -> onTabSelected(v, position));
        // Posted to the view's queue, so the first tab is selected only after initView has
        // returned.
        navigationBar.post(() -> selectFirstTab());

        ObserverManager.registerObserver("MAINCONTENT_UI_CHANGE_TAB", tabChangeObserver);
        ObserverManager.registerObserver("LOGOUT_BROADCAST_ACTION", logoutObserver);
    }

    /**
     * Tab 1 gets a white status bar and every other tab the B1080FF colour. A tab fragment
     * implementing IFragmentItemClickRefresh is told to refresh on each click.
     */
    private boolean onTabSelected(View view, int position) {
        if (position == 1) {
            AppInfoUtils.sequence = getResources().getColor(R.color.white);
        } else {
            AppInfoUtils.sequence = getResources().getColor(R.color.B1080FF);
        }
        StatusBarUtil.setColor(mActivity, AppInfoUtils.sequence, 0);
        Fragment f = fragments.get(position);
        if (f instanceof IFragmentItemClickRefresh) {
            IFragmentItemClickRefresh iFragmentItemClickRefresh = (IFragmentItemClickRefresh) f;
            iFragmentItemClickRefresh.onItemClickRefresh();
        }
        return false;
    }

    private void selectFirstTab() {
        navigationBar.selectTab(0);
    }

    @Override
    public void onBackPressed() {
        // Back starts the launcher through a HOME intent; FLAG_ACTIVITY_NEW_TASK lets it start as
        // its own task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("MainContentUI", "maincontentui onDestroy");
        ObserverManager.unregisterObserver("LOGOUT_BROADCAST_ACTION", logoutObserver);
        ObserverManager.unregisterObserver("MAINCONTENT_UI_CHANGE_TAB", tabChangeObserver);
        AppInstance.getInstance().setAppActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("MainContentUI", "MainContentUI onresume");
        // A queued logout takes priority, and the MQTT reconnect is skipped on that resume.
        if (pendingDeviceCheck) {
            pendingDeviceCheck = false;
            dispatchLoginCheck();
        } else if (!DeviceCheckActivity.isShowing) {
            try {
                // clearConnectAborted runs before connect. Any exception from the MQTT calls is
                // only printed, so the resume still completes.
                if (!MQTTActionImpl.getInstance().isConnected()) {
                    MQTTActionImpl.getInstance().clearConnectAborted();
                    MQTTActionImpl.getInstance().connect(MQTTCallBackImpl.getInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing unless the host is MainActivity with a current fragment. pendingType 10 takes
     * the logoutClearResource path and any other value logoutClearToken, both given that fragment.
     */
    public final void dispatchLoginCheck() {
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).mCurrentFragment != null) {
                if (LoginUtils.pendingType == 10) {
                    LoginUtils.logoutClearResource(((MainActivity) getActivity()).mCurrentFragment);
                } else {
                    LoginUtils.logoutClearToken(((MainActivity) getActivity()).mCurrentFragment);
                }
            }
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Reads the pager's current item to apply the same colour rule as onTabSelected, so
        // returning while on tab 1 restores white.
        if (navigationBar.getmViewPager().getCurrentItem() == 1) {
            AppInfoUtils.sequence = getResources().getColor(R.color.white);
        } else {
            AppInfoUtils.sequence = getResources().getColor(R.color.B1080FF);
        }
        StatusBarUtil.setColor(mActivity, AppInfoUtils.sequence, 0);
    }
}
