// Stand-in for RxEasyHttp's com.zhouyou.http.request.DownloadRequest: GET a file into savePath/saveName,
// reporting progress (on each whole percent) and the saved path on the Android main thread.
package com.zhouyou.http.request;

import android.net.Uri;
import android.os.Environment;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.get();
    }

    private static final class Progress {
        final long read;
        final long total;
        final String path;

        Progress(long read, long total, String path) {
            this.read = read;
            this.total = total;
            this.path = path;
        }
    }

    public <T> Disposable execute(DownloadProgressCallBack<T> callBack) {
        AndroidSchedulers.mainThread().scheduleDirect(callBack::onStart);
        return Observable.<Progress>create(emitter -> {
            try (Response response = call()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw httpError(response, body == null ? "" : body.string());
                }
                File dir = savePath != null ? new File(savePath)
                        : EasyHttp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                String name = saveName != null ? saveName : Uri.parse(url).getLastPathSegment();
                File file = new File(dir, name);
                long total = body.contentLength();
                long read = 0;
                long percent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0 && read * 100 / total != percent) {
                            percent = read * 100 / total;
                            emitter.onNext(new Progress(read, total, null));
                        }
                    }
                }
                emitter.onNext(new Progress(read, total > 0 ? total : read, file.getPath()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> {
                    callBack.update(progress.read, progress.total, progress.path != null);
                    if (progress.path != null) {
                        callBack.onComplete(progress.path);
                    }
                }, e -> callBack.onError(ApiException.handleException(e)), callBack::onCompleted);
    }
}
