/*
 * Tracks every activity of the process through lifecycle callbacks registered at startup. An
 * activity is added when it is created and removed when it is destroyed. exit() finishes each
 * tracked activity that is not already finishing and then empties the list. The list is public and
 * is changed only from these callbacks and exit().
 */
package com.brivatia.basevpn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the stack of open activities so that exit() can close them all.
 */
public class BaseApplication extends Application {
    /**
     * Holds activities in creation order; an entry stays until its onActivityDestroyed runs or
     * exit() clears the list.
     */
    public final List<Activity> activityStack = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, so only activities created after application startup are
        // tracked.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
    }

    /**
     * 退出应用：关闭所有打开的 activity
     */
    public void exit() {
        // Iterating over a copy keeps the loop unaffected by onActivityDestroyed removing entries
        // from the real list.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish() only requests destruction; clearing here makes the list empty at once, and the
        // later remove() calls for these activities find nothing and do nothing.
        activityStack.clear();
    }
}
