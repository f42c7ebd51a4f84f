/*
 * Checks a remote service for a newer app version and either shows an update popup or starts the
 * update download. The response JSON is parsed into a DownloadInfo and then passed to the success
 * or error callback. A non-empty download URL is fetched to local storage, and progress is
 * reported through a single static IDownloadStatusChange listener. An empty URL opens the app
 * market instead. All state is static and shared by every caller: the popup, the re-entry guard,
 * the current subscription, the listener and a running download id counter.
 */
package com.brivatia.pgyent.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatia.common.listener.IDownloadRequest;
import com.brivatia.common.listener.IDownloadStatusChange;
import com.brivatia.common.utils.DownloadManagerUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.DownloadInfo;
import com.umeng.commonsdk.utils.UMUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import e.a.s.b_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadManager {
    /****************************升级说明******************************/
    private static int MESSAGE = 100;
    /**
     * The one update popup for the whole process; showUpgradeDialog will not build a second one
     * while it is showing.
     */
    private static PopupWindow mUpdatePop;
    /**
     * Re-entry guard that only checkUpgradeInfo reads. It is cleared in both of its callbacks and
     * in dismissUpgradePopup.
     */
    private static boolean isCheckVersion;//是否正在检测
    /**
     * Both check methods write this field, so dismissUpgradePopup can dispose only the most
     * recently started check.
     */
    private static b_2 disposable;
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Listener set through IDownloadRequest.setDownloadStatusChangeListener; every download
     * reports to whichever listener was set last.
     */
    private static IDownloadStatusChange downloadStatusChange;

    /**
     * 检测是否有最新版本
     */
    public static void checkUpgradeInfo(Activity activity, boolean isCheckHandle, View mView) {
        if (isCheckVersion) {
            return;
        }
        // Set before the request is built, so a second call made while a check is in flight
        // returns at the guard above.
        isCheckVersion = true;
        // Cleared before the request so a failed check does not leave an earlier true value
        // behind; only the success callback writes the flag again.
        SPUtils.remove("HAS_NER_VERSION", activity);
        disposable = ApiRequestUtils.requestCheckUpdate("1.3.0")
                .J(jsonString -> {
                    // Builds a DownloadInfo from the raw JSON string; any JSONException thrown
                    // here ends in the error callback below.
                    DownloadInfo downloadInfo = new DownloadInfo();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    downloadInfo.setUpgrade(true);
                    JSONObject versionInfo = jsonObject.optJSONObject("version");
                    // Only the first entry's "logs" text is used; an empty array gives an empty
                    // log string.
                    JSONArray mLogArrays = versionInfo.optJSONArray("logs");
                    if (mLogArrays.length() > 0) {
                        JSONObject logObject = mLogArrays.getJSONObject(0);
                        downloadInfo.setDownloadLogs(logObject.optString("logs"));
                    } else {
                        downloadInfo.setDownloadLogs("");
                    }
                    downloadInfo.setDownloadUrl(versionInfo.has("downloadurl") ? versionInfo.getString("downloadurl") : "");
                    // For one particular channel (compared case-insensitively) the download URL is
                    // blanked, so handleUpdateVersion sends the user to the market instead of
                    // downloading.
                    String channel = UMUtils.getChannelByXML(activity);
                    if (!TextUtils.isEmpty(channel) && channel.toLowerCase().equals("google")) {
                        downloadInfo.setDownloadUrl("");
                    }
                    // "isforce" is read from the top-level object, not from "version"; a missing
                    // key means not forced.
                    downloadInfo.setForce(jsonObject.has("isforce") && jsonObject.getBoolean("isforce"));
                    downloadInfo.setNewVersion(versionInfo.has("versionno") ? versionInfo.getString("versionno") : "");
                    return downloadInfo;
                })
                .h(SubscribeUtils.switchSchedulers())
                .Z(info -> {
                    // The guard is released first so that a new check can start even if the dialog
                    // code below throws.
                    isCheckVersion = false;
                    SPUtils.putBoolean("HAS_NER_VERSION", info.isUpgrade());
                    // With isCheckHandle true, an upgrade also records the offered version under
                    // LAST_CHECK_VERSION; with it false, only the dialog is shown.
                    if (isCheckHandle && info.isUpgrade()) {
                        showUpgradeDialog(activity, info, mView);
                        SPUtils.putString("LAST_CHECK_VERSION", info.getNewVersion(), activity);
                    } else if (info.isUpgrade()) {
                        showUpgradeDialog(activity, info, mView);
                    } else {
                        // With no upgrade, the "already latest" toast is shown only when
                        // isCheckHandle is false; otherwise nothing is shown.
                        if (!isCheckHandle) {
                            ToastUtils.showToastMessage(activity, R.string.tip_version_is_last);
                        }
                    }
                }, error -> {
                    isCheckVersion = false;
                    // API codes are compared as strings: 404 shows the network toast, while 204
                    // and every other code show "already latest". Every toast in this callback is
                    // suppressed when isCheckHandle is true.
                    if (error instanceof ApiException) {
                        int apiCode = ((ApiException) error).getCode();
                        String code = String.valueOf(apiCode);
                        if (code.equals("204")) {
                            if (!isCheckHandle) {
                                ToastUtils.showToastMessage(activity, R.string.tip_version_is_last);
                            }
                        } else if (code.equals("404")) {
                            if (!isCheckHandle) {
                                ToastUtils.showToastMessage(activity, R.string.tip_check_version_need_network_fix);
                            }
                        } else {
                            //检查升级失败
                            if (!isCheckHandle) {
                                ToastUtils.showToastMessage(activity, R.string.tip_version_is_last);
                            }
                        }
                    } else if (!isCheckHandle) {
                        ToastUtils.showToastMessage(activity, R.string.tip_version_is_last);
                    }
                });
    }

    /**
     * 检查版本是否有新版本
     */
    public static void checkUpgradeInfoWithoutDialog(Activity activity) {
        // Unlike checkUpgradeInfo, this has no re-entry guard and does not touch the
        // HAS_NER_VERSION preference.
        disposable = ApiRequestUtils.requestCheckUpdate("1.3.0")
                .J(jsonString -> {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    downloadInfo.setUpgrade(true);
                    JSONObject versionInfo = jsonObject.optJSONObject("version");
                    JSONArray mLogArrays = versionInfo.optJSONArray("logs");
                    if (mLogArrays.length() > 0) {
                        JSONObject logObject = mLogArrays.getJSONObject(0);
                        downloadInfo.setDownloadLogs(logObject.optString("logs"));
                    } else {
                        downloadInfo.setDownloadLogs("");
                    }
                    downloadInfo.setDownloadUrl(versionInfo.has("downloadurl") ? versionInfo.getString("downloadurl") : "");
                    String channel = UMUtils.getChannelByXML(activity);
                    if (!TextUtils.isEmpty(channel) && channel.toLowerCase().equals("google")) {
                        downloadInfo.setDownloadUrl("");
                    }
                    downloadInfo.setForce(jsonObject.has("isforce") && jsonObject.getBoolean("isforce"));
                    downloadInfo.setNewVersion(versionInfo.has("versionno") ? versionInfo.getString("versionno") : "");
                    return downloadInfo;
                })
                .h(SubscribeUtils.switchSchedulers())
                .Z(info -> {
                    // An upgrade goes straight to handleUpdateVersion with no dialog, so a blank
                    // URL opens the market right away.
                    if (info.isUpgrade()) {
                        handleUpdateVersion(info.getDownloadUrl(), activity);
                    }
                }, error -> {
                    // Failures are only logged; the user sees nothing.
                    LogUtils.i(TAG, "check upgrade failure msg = " + error.getMessage());
                });
    }

    /**
     * 关闭升级
     */
    public static void dismissUpgradePopup() {
        // Disposing the subscription stops a pending check from reopening the popup. Resetting the
        // guard allows the next checkUpgradeInfo call to run.
        UIUtils.dismissPopWindow(mUpdatePop);
        SubscribeUtils.disposable(disposable);
        isCheckVersion = false;
    }

    /**
     * 执行版本升级操作
     */
    public static void handleUpdateVersion(String downloadUrl, Activity activity) {
        // A non-empty URL is downloaded through DownloadManagerUtils, which calls back into the
        // IDownloadRequest below; an empty URL falls through to the market.
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadManagerUtils.download(downloadUrl, activity, new IDownloadRequest() {
                @Override
                public void startDownload(String downloadUrl) {
                    LogUtils.i("---", "s download value = " + downloadUrl);
                    // The transfer runs on a pool thread, not on the caller's thread.
                    ThreadPoolManager.getDefault().excuteTask(() -> downloadFile(downloadUrl));
                }

                //下载文件
                private void downloadFile(String downloadUrl) {
                    Uri uri = Uri.parse(downloadUrl);
                    // Each download takes the next id from the static counter (100 for the first,
                    // then 101, and so on). The same id is passed to every listener callback, so
                    // concurrent downloads can be told apart.
                    int what = MESSAGE++;
                    // The saved file is named after the URL's last path segment and placed under
                    // StorageUtils.getStoragePath().
                    String fileName = uri.getLastPathSegment();
                    EasyHttp.downLoad(downloadUrl)
                            .savePath(StorageUtils.getStoragePath())
                            .saveName(fileName)
                            .readTimeOut(30 * 1000)//局部定义读超时
                            .connectTimeout(30 * 1000)//局部定义连接超时
                            .execute(new DownloadProgressCallBack<String>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    if (downloadStatusChange != null) {
                                        downloadStatusChange.startDownload(what, fileName);
                                    }
                                }

                                @Override
                                public void onComplete(String filePath) {
                                    if (downloadStatusChange != null) {
                                        downloadStatusChange.onDownloadComplete(what, filePath);
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    if (downloadStatusChange != null) {
                                        downloadStatusChange.onDownloadFail(what, e);
                                    }
                                }

                                @Override
                                public void update(long bytesRead, long contentLength, boolean done) {
                                    // Progress is computed only for a known positive length, which
                                    // also avoids dividing by zero. Multiplying before dividing
                                    // keeps precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
                                    if (downloadStatusChange != null && contentLength > 0) {
                                        int progress = (int) ((100 * bytesRead) / contentLength);
                                        downloadStatusChange.onProcessChange(progress, what, fileName);
                                    }
                                }
                            });
                }

                //设置状态监听
                @Override
                public void setDownloadStatusChangeListener(IDownloadStatusChange downloadStatusChange) {
                    // Stores the listener in the static field, replacing any earlier one for all
                    // downloads.
                    DownloadManager.downloadStatusChange = downloadStatusChange;
                }

                @Override
                public void cancelDownload(int uniqueId) {

                }
            });
        } else {
            // With no URL to fetch, the update goes through the app market instead.
            UIUtils.OpenMarket(activity);
        }
    }

    /**
     * 显示升级更新提示对话框
     */
    public static void showUpgradeDialog(Activity activity, final DownloadInfo downloadInfo, View mView) {
        // A popup that is already showing is kept as it is, so repeated checks do not stack
        // dialogs.
        if (mUpdatePop != null && mUpdatePop.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_update_version, null);
        // The popup fills the parent and is created with focusable set to false.
        mUpdatePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        //点击更新按钮
        View updateView = view.findViewById(R.id.btn_update);
        updateView.setOnClickListener(v -> {
            handleUpdateVersion(downloadInfo.getDownloadUrl(), activity);
            // For a forced update the popup stays open after tapping update, so the user cannot
            // continue without updating.
            if (!downloadInfo.isForce()) {
                UIUtils.dismissPopWindow(mUpdatePop);
            }
        });

        ImageView closeBtn = view.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(v -> {
            UIUtils.dismissPopWindow(mUpdatePop);
        });
        // A forced upgrade hides the close button and disables outside-touch dismissal, leaving no
        // way to close the popup.
        closeBtn.setVisibility(downloadInfo.isUpgrade() && downloadInfo.isForce() ? View.GONE : View.VISIBLE);
        mUpdatePop.setOutsideTouchable(!(downloadInfo.isUpgrade() && downloadInfo.isForce()));

        //更新日志
        TextView textContent = view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(downloadInfo.getDownloadLogs())) {
            // Empty logs leave the layout's default text in place.
            textContent.setText(LogUtils.formatLogs(downloadInfo.getDownloadLogs()).trim());
        }

        if (mUpdatePop != null && mUpdatePop.isShowing()) {
            return;
        }
        // The popup is handed, together with the anchor view passed in by the caller, to
        // UIUtils.initPopWindowParams.
        UIUtils.initPopWindowParams(mView, mUpdatePop);
    }
}
