package com.brivatia.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Settings of the in-app web pages: JavaScript, DOM storage, page fitted to the screen, and
     * the app's user agent appended to the default one.
     */
    public static void loadSetting(WebView webView, String userAgent) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
    }

    /**
     * Opens url in the system browser; without a browser nothing opens.
     */
    public static void redirectURL(String url, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e("WebViewUtils", "no browser for " + url);
        }
    }
}
