// Stand-in for RxEasyHttp's com.zhouyou.http.request.DeleteRequest: DELETE, with a body only when one was given.
package com.zhouyou.http.request;

import okhttp3.Request;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.delete(hasBody() ? body() : null);
    }
}
