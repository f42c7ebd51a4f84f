// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseBodyRequest: a request with a body, which is the
// JSON given to upJson, else a multipart form when files were added, else a form of the params.
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    private String json;
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    /**
     * The progress callback is ignored here, so no upload progress is ever reported; RxEasyHttp
     * wraps the file part to report its progress as it is written.
     */
    public R params(String key, File file, ProgressResponseCallBack responseCallBack) {
        files.put(key, file);
        return (R) this;
    }

    @Override
    protected boolean paramsInQuery() {
        return false;
    }

    protected boolean hasBody() {
        return json != null || !files.isEmpty() || !params.isEmpty();
    }

    protected RequestBody body() {
        if (json != null) {
            return RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
