package com.brivatia.common.utils;

import android.app.Activity;
import android.content.Intent;

public class UIUtils {

    /**
     * A launcher start while the app's task already runs (the launcher activity is not the task
     * root) finishes this second instance and returns true, so the running task shows instead.
     */
    public static boolean isTaskRootAvail(Activity activity) {
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                activity.finish();
                return true;
            }
        }
        return false;
    }
}
