/*
 * Opens pages in one of two ways. Inside the app, the page is reached by routing to the "webView"
 * destination with the url in a bundle. Outside the app, it goes to whatever activity handles a
 * VIEW intent. It also trims a site-name suffix from page titles.
 */
package com.brivatia.appcommon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.brivatia.common.utils.LogUtils;
import com.obrario.router.core.template.Router;

/**
 * 网页打开工具：应用内网页（webView 页面）或系统浏览器
 */
public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    /**
     * 在应用内网页打开，url 可以是网址或 WebViewUI 认识的页面关键字（如 "privacy_policy"）
     */
    public static void navigateToWebView(String url, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("web_load_url", url);
        // The navigation controller comes from the given view, so the view must sit inside a
        // navigation host; the url travels under the "web_load_url" key.
        Router.getInstance().build("webView").with(bundle).navigation(Navigation.findNavController(view));
    }

    /**
     * 按页面关键字在应用内打开
     */
    public static void openUrlByType(String type, View view) {
        navigateToWebView(type, view);
    }

    /**
     * 用系统浏览器打开，没有浏览器时只记录日志并返回 false
     */
    public static boolean openExternalUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context (for example the application) needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no browser for " + url);
            return false;
        }
    }

    /**
     * Ignores the success flag that openExternalUrl returns.
     */
    public static void redirectUrl(String url, Context context) {
        openExternalUrl(url, context);
    }

    /**
     * 去掉网页标题末尾的站点名（" - 站点" 或 " | 站点"）
     */
    public static String stripTitleSuffix(String title) {
        if (title == null) {
            return "";
        }
        // The later of the two separators wins. For example, "A | B - C" finds " - " at 5 and " |
        // " at 1, so max is 5 and the result is "A | B".
        int index = Math.max(title.lastIndexOf(" - "), title.lastIndexOf(" | "));
        // When index is 0 or -1 (separator at the very start, or no separator), the title is
        // returned whole.
        return index > 0 ? title.substring(0, index) : title;
    }
}
