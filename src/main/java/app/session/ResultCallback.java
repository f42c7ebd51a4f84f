/*
 * Receives the outcome of an asynchronous call: either a result object or the error.
 */
package app.session;

/**
 * 统一回调接口
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onError(Throwable error);
}
