// Stand-in for RxEasyHttp's com.zhouyou.http.request.PostRequest: POST with a body.
package com.zhouyou.http.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.post(body());
    }
}
