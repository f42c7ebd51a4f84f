/*
 * Every public tracking method funnels into track, which checks one static switch before writing a
 * single line. The user id set by identifyUser becomes the action of the identify, login and
 * logout events. The login aliases and the several trackEvent variants differ only in the value
 * they pass along.
 */
package com.brivatia.appcommon.utils;

import android.content.Context;

import com.brivatia.common.utils.LogUtils;

/**
 * 埋点统计。The analytics SDK has no host here: this local stand-in only writes the events to the
 * log, and only after the user has agreed to the privacy policy.
 */
public class SensorDataAnalytics {
    private static final String TAG = "SensorDataAnalytics";
    /**
     * Stays false until init. Calling init again with false turns an earlier true off, after which
     * events are dropped, not queued.
     */
    private static boolean enabled = false;
    /**
     * An empty string means no user. logout clears it after its event has been sent.
     */
    private static String userId = "";

    /**
     * 初始化，未同意隐私政策时不统计
     */
    public static void init(Context context, boolean policyPermissionRead) {
        enabled = policyPermissionRead;
        LogUtils.i(TAG, "init enabled = " + enabled);
    }

    /**
     * 关联用户
     */
    public static void identifyUser(String id) {
        // null is stored as an empty string, so the logged events never show the word null as the
        // user.
        userId = id == null ? "" : id;
        track("identify", userId, null);
    }

    public static void login() {
        track("login", userId, null);
    }

    public static void onLogin() {
        login();
    }

    public static void trackLogin() {
        login();
    }

    public static void logout() {
        // The event is tracked before the id is cleared, so the logout line still carries the user
        // who is leaving.
        track("logout", userId, null);
        userId = "";
    }

    public static void trackEvent(String category, String action) {
        track(category, action, null);
    }

    public static void trackEvent(String category, String action, String value) {
        track(category, action, value);
    }

    public static void d(String category, String action) {
        track(category, action, null);
    }

    /**
     * Adds the fixed value "click"; for example, trackClick("Home", "Open") logs Home / Open /
     * click.
     */
    public static void trackClick(String category, String action) {
        track(category, action, "click");
    }

    public static void trackEventValue(String category, String action, String value) {
        track(category, action, value);
    }

    public static void trackEventResult(String category, String action, String result) {
        track(category, action, result);
    }

    public static void trackEventWithResult(String category, String action, String result) {
        track(category, action, result);
    }

    private static void track(String category, String action, String value) {
        if (!enabled) {
            return;
        }
        // A null value leaves out the third part: ("a", "b", null) logs a / b, while ("a", "b",
        // "c") logs a / b / c.
        LogUtils.i(TAG, category + " / " + action + (value == null ? "" : " / " + value));
    }
}
