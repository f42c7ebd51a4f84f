/*
 * Shows a web page in a WebView, with a title bar, a loading view, an error view with a retry
 * button, and back navigation. loadInitialUrl takes the "web_load_url" argument, uses it directly
 * when it is a valid URL, otherwise maps the keyword to a fixed address, stores the result in url,
 * and passes it to loadUrl. loadUrl installs the clients that set the shared hasError flag and
 * show either the page or the error view when loading ends. JavaScript prompts are forwarded as
 * messages to messageHandler, which runs on the main thread. initView must run before initData,
 * because loading needs webView and titleView.
 */
package com.brivatia.pgyent.ui.fragment.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.WebViewUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;

import app.init.AppInitializer;

import java.io.File;

@Route(destinationText = "webView")
public class WebViewUI extends BaseEntFragment {

    /**
     * Used as the tag for every log call in this class.
     */
    public static final String className = WebViewUI.class.getSimpleName();

    public WebView webView;
    public FrameLayout container;
    public TextView titleView;
    public Button reloadButton;
    public View errorView;

    /**
     * Holds the last resolved address; the retry button reloads it.
     */
    public String url;
    /**
     * Reset in loadUrl from the network state and set by an SSL error or by a page title that
     * contains "error"; onPageFinished reads it to pick which view to show.
     */
    public boolean hasError;
    // 广告页
    public boolean isAdPage = false;

    /**
     * Created in initData before the first load, so prompts from a page always find it; onDestroy
     * clears its queued messages.
     */
    public Handler messageHandler;

    @Override
    public int onBindLayout() {
        return R.layout.webview_ui;
    }

    @Override
    public void initView(View view) {
        // The cast expects the title bar to sit in a LinearLayout; its top margin equals the
        // status bar height.
        RelativeLayout titleBar = mView.findViewById(R.id.top_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);
        titleBar.requestLayout();
        reloadButton = mView.findViewById(R.id.reload_btn);
        reloadButton.setText(R.string.pgy_ent_retry);
        errorView = mView.findViewById(R.id.rl_error_view);
        container = mView.findViewById(R.id.fl_container);
        webView = mView.findViewById(R.id.web_view);
        titleView = mView.findViewById(R.id.tv_title);
        initListener();
    }

    @Override
    public void initData() {
        messageHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // What 0 comes from the "pgymanage" prompt: it launches the app with that package
                // name when installed, else opens the app market, and opens the download page if
                // that call throws.
                if (msg.what == 0) {
                    if (UIUtils.isInstalled(mActivity, "com.brivatia.pgymanager")) {
                        startActivity(mActivity.getPackageManager().getLaunchIntentForPackage("com.brivatia.pgymanager"));
                    } else {
                        try {
                            UIUtils.goPgyToMarket(mActivity);
                        } catch (Exception e) {
                            com.brivatia.appcommon.utils.WebViewUtils.openExternalUrl("https://download.vendor.example/", mActivity);
                        }
                    }
                }
            }
        };

        loadInitialUrl();

    }


    @Override
    public void initListener() {

        mView.findViewById(R.id.back_view).setOnClickListener(this::onBackClicked);
        reloadButton.setOnClickListener(this::onReloadClicked);

    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onReloadClicked(View v) {
        // Hides the error view before reloading; loadUrl then sets hasError again from the network
        // state.
        errorView.setVisibility(View.INVISIBLE);
        loadUrl(url);
    }

    /**
     * 加载初始 Url
     */
    public final void loadInitialUrl() {
        // Starts from the current url field, so without arguments or with an unknown keyword the
        // field is loaded unchanged.
        String finallyUrl = url;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String loadUrl = bundle.getString("web_load_url", "");
            if (URLUtil.isValidUrl(loadUrl) || loadUrl.startsWith("ftp")) {
                finallyUrl = loadUrl;
            } else {
                switch (loadUrl) {
                    case "privacy_policy":
                        finallyUrl = "http://short.vendor.example/YraqIt";
                        break;
                    case "user_help":
                        finallyUrl = "http://short.vendor.example/GZJZrs";
                        break;
                    case "logout":
                        finallyUrl = "https://console.vendor.example/mobile/account/cancel";
                        break;
                    case "visit_tutorial":
                        finallyUrl = "http://short.vendor.example/ZdccWd";
                        break;
                    case "CONTACT_US_KEY":
                        finallyUrl = "http://short.vendor.example/rcqGbc";
                        break;
                    case "server_forbid":
                        finallyUrl = "https://service.vendor.example/question/5543.html";
                        break;
                    case "smb_issue":
                        finallyUrl = "https://service.vendor.example/question/15569.html";
                        break;
                    case "what_dandelion":
                        //关于蒲公英
                        finallyUrl = "http://static.vendor.example/vpn/" + File.separator + "about.html?" + System.currentTimeMillis();
                        break;
                    case "pgy_share":
                        finallyUrl = "http://short.vendor.example/qIdqaa";
                        break;
                    case "pgy_manager":
                        //pgymanager description
                        finallyUrl = "http://static.vendor.example/vpn/" + File.separator + "pgymgr.html?" + System.currentTimeMillis();
                        break;
                    case "pgy_bypass":
                        finallyUrl = "http://service.vendor.example/question/4288.html";
                        break;
                    case "hardware":
                        finallyUrl = "http://short.vendor.example/rqIdsc";
                        break;
                    case "THIRD_SDK_DETAIL":
                        finallyUrl = "http://short.vendor.example/WdYrId";
                        break;
                    case "user_raiders":
                        finallyUrl = "http://service.vendor.example/question/6272.html";
                        break;
                    case "PERSON_INFO_DESC":
                        finallyUrl = "http://short.vendor.example/rWrIXt";
                        break;
                    case "regist_privacy":
                        finallyUrl = "http://short.vendor.example/tWrcaq";
                        break;
                    case "PRIVATE_POLICY_ABSTRACT":
                        finallyUrl = "http://short.vendor.example/HXdWtq";
                        break;
                    case "ad":
                        // Marks the page as an ad, which changes what back does; the empty title
                        // clears the title view and the address comes from the "ad_url" argument.
                        isAdPage = true;
                        titleView.setText("");
                        finallyUrl = bundle.getString("ad_url");
                        break;
                    case "network_manager":
                        finallyUrl = "http://short.vendor.example/XtqGda";
                        break;
                    case "contact_manager":
                        finallyUrl = "http://service.vendor.example/question/5462.html";
                        break;
                    default:
                        break;
                }
            }
            url = finallyUrl;
        }
        loadUrl(url);
    }

    /**
     * 加载 WebView Url
     *
     * @param url initial url
     */
    public final void loadUrl(final String url) {
        // Each call shows the loading view and installs new clients, which replace those from any
        // earlier load.
        showInitLoadView(true);
        WebViewUtils.loadSetting(webView, AppInitializer.getInstance().getUserAgent());
        // Offline at the start means the page counts as failed before any load event arrives.
        hasError = !isNetworkConnected();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtils.e(className, "onpagefinished method");
                showInitLoadView(false);
                // The loading view is hidden whatever the outcome; hasError chooses between
                // showing the page and showing the error view.
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.e(className, "onReceivedError:" + error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.e(className, "onReceivedSslError:" + error);
                showInitLoadView(false);
                // Cancelling the handler stops the load; setting hasError makes a later finished
                // event show the error view.
                hasError = true;
                handler.cancel();// Android默认的处理方式
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {


            /**
             * 此处接收js中的返回值
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Handled prompts are "pgymanage", which posts what 0, and "share", which posts
                // what 1 with defaultValue as obj; both cancel the prompt and return true so that
                // no dialog appears, and any other message gets the default handling.
                LogUtils.i(className, "jsPromot :" + message + " value " + defaultValue);
                Message msgHandle = messageHandler.obtainMessage();
                switch (message) {
                    case "pgymanage":
                        messageHandler.sendEmptyMessage(0);
                        result.cancel();
                        break;
                    case "share":
                        msgHandle.what = 1;
                        msgHandle.obj = defaultValue;
                        messageHandler.sendMessage(msgHandle);
                        result.cancel();
                        break;
                    default:
                        return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title view shows the stripped title, but the error check looks at the raw
                // title, ignoring case.
                String titleName = com.brivatia.appcommon.utils.WebViewUtils.stripTitleSuffix(title);
                titleView.setText(titleName);
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error"))
                    hasError = true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the web history; after that an ad page goes to the guide or the
        // ad screen depending on a stored flag that defaults to true, and any other page goes
        // back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (isAdPage) {
            navigation(SPUtils.getBoolean("version_3.1.0", true, mActivity) ?
                    R.id.action_webViewUI_to_guideUI : R.id.action_webViewUI_to_adUI);
        } else {
            navigationBack();
        }
    }

    public final void releaseWebView() {
        if (webView != null) {
            // The view is taken out of its container, stopped, has JavaScript turned off and
            // history cleared, and only then is destroyed.
            container.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        // Drops any queued messages of both codes so none reach the handler after the fragment is
        // gone.
        messageHandler.removeMessages(0);
        messageHandler.removeMessages(1);
        AppInitializer.getInstance().restoreDisplayMetrics(mActivity);
    }

}
