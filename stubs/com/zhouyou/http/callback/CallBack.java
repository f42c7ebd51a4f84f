// Stand-in for RxEasyHttp's com.zhouyou.http.callback.CallBack: result callback of execute(CallBack),
// called on the Android main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class CallBack<T> {
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
