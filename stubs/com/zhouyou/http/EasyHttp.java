// Stand-in for RxEasyHttp's com.zhouyou.http.EasyHttp (no served version): the global client settings
// and the request factories, built on the served OkHttp 4 and RxJava 2.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static Application sContext;
    private static volatile EasyHttp singleton;

    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private int mRetryCount = 3;
    private int mRetryDelay = 500;
    private int mRetryIncreaseDelay = 0;
    private boolean mDebug;
    private String mDebugTag = "EasyHttp";

    private EasyHttp() {
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }

    public static void init(Application app) {
        sContext = app;
    }

    /**
     * Before init this returns null here; RxEasyHttp's getContext throws an
     * ExceptionInInitializerError instead.
     */
    public static Context getContext() {
        return sContext;
    }

    public static EasyHttp getInstance() {
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        return getInstance().okHttpClientBuilder;
    }

    /** A client with the current settings (clients built from one builder share its pool and dispatcher). */
    public static OkHttpClient getOkHttpClient() {
        return getInstance().okHttpClientBuilder.build();
    }

    public static HttpHeaders getCommonHeaders() {
        return getInstance().mCommonHeaders;
    }

    public static int getRetryCount() {
        return getInstance().mRetryCount;
    }

    public static int getRetryDelay() {
        return getInstance().mRetryDelay;
    }

    public static int getRetryIncreaseDelay() {
        return getInstance().mRetryIncreaseDelay;
    }

    public static boolean isDebug() {
        return getInstance().mDebug;
    }

    public static String getDebugTag() {
        return getInstance().mDebugTag;
    }

    public EasyHttp addHeaderInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    /**
     * Here only the tag and flag are stored, and call logs just the method and URL; RxEasyHttp
     * also adds an OkHttp logging interceptor at body level when isPrintException is true.
     */
    public EasyHttp debug(String tag, boolean isPrintException) {
        mDebugTag = tag;
        mDebug = isPrintException;
        return this;
    }

    /**
     * A negative count is stored as is here; RxEasyHttp throws IllegalArgumentException for it.
     */
    public EasyHttp setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        mRetryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        mRetryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
