// Stand-in for RxEasyHttp's com.zhouyou.http.request.GetRequest: GET, params in the query string.
package com.zhouyou.http.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.get();
    }
}
