/*
 * A WebView whose constructors all pass the given context through getFixedContext before reaching
 * WebView. On API levels 21 and 22, from LOLLIPOP up to but not including M, the view is built on
 * a context made by createConfigurationContext with an empty Configuration; on every other level
 * the caller's context is used unchanged.
 */
package com.brivatia.commonui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(final Context context) {
        super(getFixedContext(context));
    }

    public static Context getFixedContext(final Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ? context.createConfigurationContext(new Configuration())
                : context;
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    /**
     * This overload calls the four-argument WebView constructor, which exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyle, final boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }
}
