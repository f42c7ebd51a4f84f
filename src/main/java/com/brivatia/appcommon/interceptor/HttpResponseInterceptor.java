/*
 * Times each OkHttp call through the rest of the chain and writes one info line once a response
 * arrives. A call that throws inside proceed passes its exception on without writing a line.
 */
package com.brivatia.appcommon.interceptor;

import com.brivatia.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求的响应：方法、地址、状态码和耗时
 * (the query string is left out, since it may carry account data)
 */
public class HttpResponseInterceptor implements Interceptor {

    public static final String TAG = "HttpResponseInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The start time is read before proceed, so the figure covers the later interceptors and
        // the network round trip. For example, a call sent at 1000 ms and answered at 1250 ms logs
        // a line ending in "(250 ms)".
        long startTime = System.currentTimeMillis();
        Response response = chain.proceed(request);
        LogUtils.i(TAG, request.method() + " " + request.url().host() + request.url().encodedPath() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - startTime) + " ms)");
        return response;
    }
}
