// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseRequest: one HTTP call over the served OkHttp,
// run on the io scheduler and delivered on the Android main thread. The body of a 2xx answer is the result
// (a String as it is, another class parsed by Gson); an empty answer fails with code 204; an error answer
// fails with the "code"/"msg" of its JSON body, else with the HTTP status.
package com.zhouyou.http.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected long readTimeOut;
    protected long connectTimeout;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(Map<String, String> keyValues) {
        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            params(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return (R) this;
    }

    public R connectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }

    /** The method and body of this request on the given builder. */
    protected abstract void method(Request.Builder builder);

    /** Whether the params go into the query string (else the body carries them). */
    protected boolean paramsInQuery() {
        return true;
    }

    /** Runs the call on the current thread. */
    protected Response call() throws IOException {
        OkHttpClient.Builder clientBuilder = EasyHttp.getOkHttpClientBuilder();
        if (readTimeOut > 0 || connectTimeout > 0) {
            clientBuilder = clientBuilder.build().newBuilder();
            if (readTimeOut > 0) {
                clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (connectTimeout > 0) {
                clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (paramsInQuery()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : EasyHttp.getCommonHeaders().headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        method(builder);
        Request request = builder.build();
        // Debug output here is only this one line with the method and URL; RxEasyHttp logs whole
        // exchanges through the logging interceptor that its debug() adds.
        if (EasyHttp.isDebug()) {
            Log.d(EasyHttp.getDebugTag(), request.method() + " " + request.url());
        }
        return clientBuilder.build().newCall(request).execute();
    }

    /** The error of a non-2xx answer. */
    protected static ApiException httpError(Response response, String body) {
        int code = response.code();
        String msg = response.message().isEmpty() ? "HTTP " + code : response.message();
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement jsonCode = json.get("code");
            if (jsonCode != null && jsonCode.isJsonPrimitive() && jsonCode.getAsJsonPrimitive().isNumber()) {
                code = jsonCode.getAsInt();
            }
            for (String key : new String[]{"msg", "message", "error"}) {
                JsonElement jsonMsg = json.get(key);
                if (jsonMsg != null && jsonMsg.isJsonPrimitive()) {
                    msg = jsonMsg.getAsString();
                    break;
                }
            }
        } catch (RuntimeException ignored) {
            // not a JSON body: the HTTP status stands
        }
        return new ApiException(new Throwable(msg), code);
    }

    private <T> T fetch(Class<T> clazz) throws Exception {
        try (Response response = call()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw httpError(response, body);
            }
            if (response.code() == 204 || body.isEmpty()) {
                throw new ApiException(new Throwable("No Content"), 204);
            }
            // The whole 2xx body is the result here; RxEasyHttp by default reads it as an
            // ApiResult of code, msg and data, hands on only data, and fails when code is not 0.
            if (clazz == String.class || clazz == Object.class) {
                return (T) body;
            }
            return new Gson().fromJson(body, clazz);
        }
    }

    /** Retries failed connections (not answers) as EasyHttp's retry settings say. */
    protected static Function<Observable<Throwable>, ObservableSource<?>> retry() {
        return errors -> {
            final int[] attempt = {0};
            return errors.flatMap(e -> {
                if (e instanceof IOException && attempt[0] < EasyHttp.getRetryCount()) {
                    long delay = EasyHttp.getRetryDelay() + (long) attempt[0] * EasyHttp.getRetryIncreaseDelay();
                    attempt[0]++;
                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            });
        };
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        Function<Throwable, ObservableSource<? extends T>> toApiException =
                e -> Observable.error(ApiException.handleException(e));
        return Observable.fromCallable(() -> fetch(clazz))
                .retryWhen(retry())
                .onErrorResumeNext(toApiException)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        Class<T> clazz = (Class<T>) String.class;
        Type type = callBack.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
            clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        AndroidSchedulers.mainThread().scheduleDirect(callBack::onStart);
        return execute(clazz).subscribe(callBack::onSuccess,
                e -> callBack.onError(ApiException.handleException(e)),
                callBack::onCompleted);
    }
}
