/*
 * Main screen of the app. It hosts the navigation graph and turns observer events into
 * notifications or screens. When a device-check event arrives, it opens DeviceCheckActivity at
 * once if this activity is resumed, updates the page if it is already showing, or otherwise posts
 * a notification and sets pendingDeviceCheck so that onResume opens the page later.
 * Online-reminder and activity events post notifications. Tapping an activity notification
 * broadcasts the "activity" action, which messageReceiver turns into navigation to the message
 * page when a user is logged in. onCreate registers the observers and receiver, and onDestroy
 * removes them and then exits the application.
 */
package com.brivatia.pgyent.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.init.AppInitializer;
import app.session.UserInfoController;

import com.obrario.router.core.template.Router;
import com.mobile.auth.R;
import com.brivatia.appcommon.base.BaseEntActivity;
import com.brivatia.appcommon.bean.Message;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.common.utils.UIUtils;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseEntActivity {
    /**
     * The last device-check payload, a JSON string. It is kept so onResume can pass it on after a
     * deferred check; if several checks arrived, only the latest is shown.
     */
    public String notifyContent;
    // Set when a device check arrives while the activity is not in the foreground
    public static boolean pendingDeviceCheck;
    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * visible.
     */
    public boolean isResumed = false;
    private boolean messageReceiverRegistered = false;

    /**
     * Returns null when the layout has no fragment at that id; otherwise the fragment is cast to
     * NavHostFragment.
     */
    public NavController getNavController() {
        NavController navController = null;
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(com.brivatia.basevpn.R.id.nav_host_fragment);
        if (navHostFragment != null) {
            navController = ((NavHostFragment) navHostFragment).getNavController();
        }
        return navController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored from a saved state: relaunch the app from scratch
        if (savedInstanceState != null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Ends the process right after the launch request, so the relaunched activity starts
            // in a new process with no restored state.
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // A true result skips every registration below, so messageReceiverRegistered stays false.
        if (UIUtils.isTaskRootAvail(this)) {
            return;
        }
        AppInitializer.getInstance().saveDisplayMetrics(this);
        // These topic strings must match the senders' strings and the unregister calls in
        // onDestroy character for character.
        ObserverManager.registerObserver("BORADCAST_FOR_DEVICE_CHECK", deviceCheckObserver);
        ObserverManager.registerObserver("activity", activityObserver);
        ObserverManager.registerObserver("online-reminder", onlineReminderObserver);
        // Filters on the same "activity" action that the activity notification's PendingIntent
        // broadcasts.
        IntentFilter intentFilter = new IntentFilter("activity");
        registerReceiver(messageReceiver, intentFilter);
        messageReceiverRegistered = true;
    }

    @Override
    public int onBindLayout() {
        return com.brivatia.appcommon.R.layout.activity_main;
    }

    @Override
    public void onInitData() {
        super.onInitData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Consumes the flag that deviceCheckObserver set while the activity was not resumed. It is
        // cleared before starting the page so that a later resume does not open it again.
        if (pendingDeviceCheck) {
            pendingDeviceCheck = false;
            Intent intent = new Intent(this, DeviceCheckActivity.class);
            intent.putExtra("RECEIVER_DEVICE_CHECK_CONTENT_KEY", notifyContent);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset here rather than in onPause, so a partly hidden activity still opens device checks
        // immediately.
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second launcher instance, finished in onCreate, set nothing up; the running task stays.
        if (!messageReceiverRegistered) {
            return;
        }
        unregisterReceiver(messageReceiver);
        ObserverManager.unregisterObserver("BORADCAST_FOR_DEVICE_CHECK", deviceCheckObserver);
        ObserverManager.unregisterObserver("activity", activityObserver);
        ObserverManager.unregisterObserver("online-reminder", onlineReminderObserver);
        mApplication.exit();
    }

    public ObserCallback onlineReminderObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... datas) {
            // Exactly one parameter, the JSON string, is expected; any other count is ignored.
            boolean isDataRight = datas != null && datas.length == 1;
            if (isDataRight) {
                String content = (String) datas[0];
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optString returns "" when "platform" is missing. For example,
                    // {"platform":"X"} gives "X" followed by the reminder text, and {} gives the
                    // reminder text alone.
                    String member = jsonObject.optString("platform");
                    String msg = member + getString(com.brivatia.pgyent.R.string.online_reminder_notification_content);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setClass(AppInstance.getInstance().getApplication(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Uses the same request code and a matching launcher intent as the
                    // device-check notification, so both resolve to one PendingIntent, which
                    // FLAG_UPDATE_CURRENT keeps current.
                    PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AppUtils.showVpnNotification(MainActivity.this, getString(R.string.app_name),
                            msg, pendingIntent, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public ObserCallback deviceCheckObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... param) {
            // Saved before branching so that onResume can pass it to DeviceCheckActivity later.
            notifyContent = (String) param[0];
            if (DeviceCheckActivity.isShowing) {
                // When the page is already open, the new content is sent to it instead of stacking
                // another activity.
                ObserverManager.sendMessage("BROADCAST_FOR_REFRESH_DEVICE_CHECK_PAGE", notifyContent);
            } else {
                if (!isResumed) {
                    pendingDeviceCheck = true;
                    String member = "";
                    try {
                        JSONObject jsonObject = new JSONObject(notifyContent);
                        // getString throws when "member" is missing, so member stays "" and the
                        // message is the prompt alone. For example, {"member":"abc"} gives the
                        // prompt followed by "abc".
                        member = jsonObject.getString("member");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msg = getString(com.brivatia.pgyent.R.string.mine_server_error_prompt) + member;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setClass(AppInstance.getInstance().getApplication(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AppUtils.showVpnNotification(MainActivity.this, getString(com.brivatia.pgyent.R.string.mine_server_error_reminder), msg, pendingIntent, true);
                } else {
                    // The activity is in the foreground, so the check page opens at once and
                    // nothing is deferred.
                    Intent intent = new Intent(MainActivity.this, DeviceCheckActivity.class);
                    intent.putExtra("RECEIVER_DEVICE_CHECK_CONTENT_KEY", notifyContent);
                    startActivity(intent);
                }
            }
        }
    };

    public ObserCallback activityObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... param) {
            // param[0] must be a Message; its title and content become the notification text.
            Message message = (Message) param[0];
            Intent intent = new Intent("activity");
            // Tapping the notification sends the "activity" broadcast that messageReceiver
            // handles.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AppUtils.showVpnNotification(MainActivity.this, message.getTitle(), message.getContent(), pendingIntent, false);
        }
    };


    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The isEmpty check keeps a null action away from the equals call.
            if (!TextUtils.isEmpty(action) && action.equals("activity")) {
                // Navigation happens only when a user is logged in; otherwise the tap does
                // nothing.
                if (UserInfoController.getInstance().getUserInfo() != null) {
                    Router.getInstance().build("mine_module_message_fragment").navigation(getNavController(), "main", false);
                }
            }
        }
    };
}
