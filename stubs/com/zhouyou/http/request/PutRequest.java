// Stand-in for RxEasyHttp's com.zhouyou.http.request.PutRequest: PUT with a body.
package com.zhouyou.http.request;

import okhttp3.Request;

public class PutRequest extends BaseBodyRequest<PutRequest> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.put(body());
    }
}
