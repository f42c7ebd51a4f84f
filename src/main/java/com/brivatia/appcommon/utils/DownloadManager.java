/*
 * Checks a publish-info endpoint for a new app version, shows an update popup, and downloads the
 * APK while sending progress to one shared listener. checkUpgrade and checkUpgradeSilently both
 * turn the JSON response into a DownloadInfo and observe it through SubscribeUtils' schedulers;
 * the first shows a popup or a toast, the second goes straight to downloadApk. downloadApk hands
 * an IDownloadRequest to DownloadManagerUtils, and its startDownload runs the EasyHttp download on
 * the ThreadPoolManager pool. Static fields hold the popup, the last subscription, the in-flight
 * flag, the listener and the download id counter.
 */
package com.brivatia.appcommon.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.bean.DownloadInfo;
import com.brivatia.common.listener.IDownloadRequest;
import com.brivatia.common.listener.IDownloadStatusChange;
import com.brivatia.common.utils.DownloadManagerUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.umeng.commonsdk.utils.UMUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadManager {

    public final static String TAG = DownloadManager.class.getSimpleName();

    /**
     * Only one popup is tracked; showUpdatePopup dismisses it before creating a new one.
     */
    public static PopupWindow popupWindow;
    /**
     * Each check overwrites this with its own subscription.
     */
    public static Disposable upgradeSubscription;
    /**
     * Guards checkUpgrade against overlapping requests. It is cleared in both the success and the
     * error callback. checkUpgradeSilently does not use it.
     */
    public static boolean isChecking = false;

    /**
     * Shared by every download. The callbacks below check for null before each use.
     */
    public static IDownloadStatusChange statusChangeListener;

    public static IDownloadStatusChange getStatusChangeListener() {
        return statusChangeListener;
    }

    public static IDownloadStatusChange setStatusChangeListener(IDownloadStatusChange statusChangeListener) {
        DownloadManager.statusChangeListener = statusChangeListener;
        return statusChangeListener;
    }

    public static int downloadIdSeed = 100;

    /**
     * Post-increment hands out the current seed: the first call returns 100, the next 101.
     */
    public static int nextDownloadId() {
        return downloadIdSeed++;
    }

    public static void checkUpgrade(Activity activity, boolean isSilentUpdate, View container, String token) {
        // A second call while a check is in flight returns at once, with no toast.
        if (isChecking) return;
        isChecking = true;
        // The saved new-version flag is cleared before the request and written again only on
        // success.
        SPUtils.remove("HAS_NER_VERSION", activity);
        upgradeSubscription = ApiRequestUtils.getVisitorAppPublishInfo(token).map(s -> {
            DownloadInfo downloadInfo = new DownloadInfo();
            JSONObject result = new JSONObject(s);
            // Every parsed response is marked as an upgrade, so on success the popup path runs.
            // The "no update" toast comes from the error callback.
            downloadInfo.setUpgrade(true);
            JSONObject version = result.optJSONObject("version");
            // If "version" is absent, optJSONObject returns null and the next call throws. The
            // error callback then shows no_update unless the check is silent.
            JSONArray logs = version.optJSONArray("logs");
            if (logs.length() > 0) {
                // Only the "logs" text of the first entry is kept.
                String log = logs.getJSONObject(0).optString("logs");
                downloadInfo.setDownloadLogs(log);
            } else {
                downloadInfo.setDownloadLogs("");
            }
            String downloadUrl = version.has("downloadurl") ? version.getString("downloadurl") : "";
            downloadInfo.setDownloadUrl(downloadUrl);
            String channel = UMUtils.getChannelByXML(activity);
            // For the Google channel the URL is emptied, so downloadApk opens the app market
            // instead of downloading.
            if (!TextUtils.isEmpty(channel) && channel.toLowerCase().equals("google")) {
                downloadInfo.setDownloadUrl("");
            }
            // "isforce" is read from the top-level object, not from "version".
            boolean isForce = result.has("isforce") && result.getBoolean("isforce");
            downloadInfo.setForce(isForce);
            String versionName = version.has("versionno") ? version.getString("versionno") : "";
            downloadInfo.setNewVersion(versionName);
            return downloadInfo;
        }).compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(downloadInfo -> {
                    isChecking = false;
                    SPUtils.putBoolean("HAS_NER_VERSION", downloadInfo.isUpgrade());
                    // A silent check that finds an upgrade also records the offered version under
                    // LAST_CHECK_VERSION.
                    if (isSilentUpdate && downloadInfo.isUpgrade()) {
                        showUpdatePopup(activity, downloadInfo, container);
                        SPUtils.putString("LAST_CHECK_VERSION", downloadInfo.getNewVersion(), activity);
                    } else if (downloadInfo.isUpgrade()) {
                        showUpdatePopup(activity, downloadInfo, container);
                    } else { //手动更新
                        if (!isSilentUpdate)
                            ToastUtils.showToastMessage(activity, R.string.no_update);
                    }
                }, throwable -> {
                    isChecking = false;
                    // Code 404 shows soft_update_error_desc and every other failure shows
                    // no_update. Silent checks show nothing.
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).getCode();
                        if (code == 204) {
                            if (!isSilentUpdate)
                                ToastUtils.showToastMessage(activity, R.string.no_update);
                        } else if (code == 404) {
                            if (!isSilentUpdate)
                                ToastUtils.showToastMessage(activity, R.string.soft_update_error_desc);
                        } else {
                            if (!isSilentUpdate)
                                ToastUtils.showToastMessage(activity, R.string.no_update);
                        }
                    } else {
                        if (!isSilentUpdate)
                            ToastUtils.showToastMessage(activity, R.string.no_update);
                    }
                });
    }

    /**
     * 静默更新检测
     */
    public static void checkUpgradeSilently(Activity activity, String token) {
        // Uses the same response mapping as checkUpgrade, but has no in-flight guard and no popup,
        // and failures are only logged.
        upgradeSubscription = ApiRequestUtils.getVisitorAppPublishInfo(token).map(s -> {
            DownloadInfo downloadInfo = new DownloadInfo();
            JSONObject result = new JSONObject(s);
            downloadInfo.setUpgrade(true);
            JSONObject version = result.optJSONObject("version");
            JSONArray logs = version.optJSONArray("logs");
            if (logs.length() > 0) {
                String log = logs.getJSONObject(0).optString("logs");
                downloadInfo.setDownloadLogs(log);
            } else {
                downloadInfo.setDownloadLogs("");
            }
            String downloadUrl = version.has("downloadurl") ? version.getString("downloadurl") : "";
            downloadInfo.setDownloadUrl(downloadUrl);
            String channel = UMUtils.getChannelByXML(activity);
            if (!TextUtils.isEmpty(channel) && channel.toLowerCase().equals("google")) {
                downloadInfo.setDownloadUrl("");
            }
            boolean isForce = result.has("isforce") && result.getBoolean("isforce");
            downloadInfo.setForce(isForce);
            String versionName = version.has("versionno") ? version.getString("versionno") : "";
            downloadInfo.setNewVersion(versionName);
            return downloadInfo;
        }).compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(downloadInfo -> {
                    //静默更新
                    if (downloadInfo.isUpgrade()) {
                        // An empty URL, as with the Google channel, leads downloadApk to open the
                        // market.
                        downloadApk(downloadInfo.getDownloadUrl(), activity);
                    }
                }, throwable -> {
                    LogUtils.i(TAG, "check upgrade failure msg = " + throwable.getMessage());
                });
    }

    public static void downloadApk(String url, Activity activity) {
        if (!TextUtils.isEmpty(url)) {
            DownloadManagerUtils.download(url, activity, new IDownloadRequest() {
                /**
                 * 下载文件
                 */
                private void downloadFile(final String downloadUrl) {
                    // The saved file name is the last path segment of the URL, and the file goes
                    // into StorageUtils.getDownloadDir() with 30-second timeouts.
                    final Uri uri = Uri.parse(downloadUrl);
                    // Each download takes its own id so that callbacks for parallel downloads can
                    // be told apart.
                    final int downloadId = nextDownloadId();
                    final String fileName = uri.getLastPathSegment();
                    EasyHttp.downLoad(downloadUrl)
                            .savePath(StorageUtils.getDownloadDir())
                            .saveName(fileName)
                            .readTimeOut(30 * 1000)
                            .connectTimeout(30 * 1000)
                            .execute(new DownloadProgressCallBack<String>() {
                                @Override
                                public void onComplete(String path) {
                                    if (getStatusChangeListener() != null) {
                                        getStatusChangeListener().onDownloadComplete(downloadId, path);
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    if (getStatusChangeListener() != null) {
                                        getStatusChangeListener().onDownloadFail(downloadId, e);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    if (getStatusChangeListener() != null) {
                                        getStatusChangeListener().startDownload(downloadId,fileName);
                                    }
                                }

                                @Override
                                public void update(long bytesRead, long contentLength, boolean done) {
                                    if (getStatusChangeListener() != null) {
                                        // Multiplies before dividing in long arithmetic. Example:
                                        // 512 of 2048 bytes gives 25. A content length of zero or
                                        // less reports 0.
                                        int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                                        getStatusChangeListener().onProcessChange(progress, downloadId, fileName);
                                    }
                                }
                            });

                }

                @Override
                public void setDownloadStatusChangeListener(IDownloadStatusChange downloadStatusChangeListener) {
                    // Replaces the single static listener, so the latest one registered gets
                    // callbacks for every download.
                    DownloadManager.setStatusChangeListener(downloadStatusChangeListener);
                }

                @Override
                public void startDownload(String downloadUrl) {
                    LogUtils.i("---", "s download value = " + downloadUrl);
                    // The HTTP download starts from a pool thread rather than the caller's thread.
                    ThreadPoolManager.getInstance().execute(() -> downloadFile(downloadUrl));
                }

                @Override
                public void cancelDownload(int downloadId) {
                }
            });
        } else {
            UIUtils.OpenMarket(activity);
        }
    }

    /**
     * 显示更新窗口
     */
    public static void showUpdatePopup(Activity activity, DownloadInfo versionInfo, View v) {
        // A popup still showing from an earlier check is closed; the new one takes its place.
        UIUtils.dismissPopWindow(popupWindow);
        // The popup fills its parent and is created non-focusable.
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_version_update, null);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // For a forced update the popup stays open after the download starts, so the user cannot
        // dismiss it this way.
        popView.findViewById(R.id.btn_update).setOnClickListener(v1 -> {
            downloadApk(versionInfo.getDownloadUrl(), activity);
            if (!versionInfo.isForce()){
                UIUtils.dismissPopWindow(popupWindow);
            }
        });
        ImageView ivCancel = popView.findViewById(R.id.iv_cancel_update);
        ivCancel.setOnClickListener(v12 -> UIUtils.dismissPopWindow(popupWindow));
        // Forced upgrades hide the close icon and ignore outside touches. All other cases allow
        // both.
        ivCancel.setVisibility(versionInfo.isUpgrade() && versionInfo.isForce() ? View.GONE : View.VISIBLE);
        popupWindow.setOutsideTouchable(!versionInfo.isUpgrade() || !versionInfo.isForce());
        TextView textView = popView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(versionInfo.getDownloadLogs())) {
            // Shown only when the logs are non-empty; otherwise the layout's own text stays.
            textView.setText(LogUtils.formatLogs(versionInfo.getDownloadLogs()).trim());
        }
        if (popupWindow != null && popupWindow.isShowing()) return;
        // Placement and display are left to UIUtils, anchored on the given container view.
        UIUtils.initPopWindowParams(v, popupWindow);
    }
}
