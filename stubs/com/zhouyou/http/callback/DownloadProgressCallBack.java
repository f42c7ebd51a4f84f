// Stand-in for RxEasyHttp's com.zhouyou.http.callback.DownloadProgressCallBack: progress and end of a
// download, called on the Android main thread.
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    @Override
    public void onSuccess(T t) {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
