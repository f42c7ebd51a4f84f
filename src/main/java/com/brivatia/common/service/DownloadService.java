/*
 * Bound service whose binder runs a download through an IDownloadRequest, mirrors its progress in
 * a notification, and opens the system package installer when the file is ready. The binder
 * attaches an IDownloadStatusChange that posts, updates or cancels a notification whose id is the
 * download state. On completion it stores the file path in a static map keyed by that state and
 * installs at once. Notification taps and dismissals reach DownloadManagerReceiver as broadcasts
 * carrying the state and progress.
 */
package com.brivatia.common.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.FileProvider;

import androidx.core.app.NotificationCompat;

import com.brivatia.common.listener.IDownloadRequest;
import com.brivatia.common.listener.IDownloadStatusChange;
import com.brivatia.common.receiver.DownloadManagerReceiver;
import com.brivatia.common.upgrade.R;

import java.io.File;

public class DownloadService extends Service {

    /**
     * DownloadManagerReceiver reads these keys as string literals, so renaming them here breaks
     * the receiver.
     */
    public static final String DOWNLOAD_TYPE = "DOWNLOAD_TYPE";

    public static final String PROCESS = "PROCESS";

    /**
     * Broadcast actions that the receiver compares against to tell a tap from a dismissal.
     */
    public static final String NOTIFICATION_CLICKED = "notification_clicked";

    public static final String NOTIFICATION_CANCELLED = "notification_cancelled";

    /**
     * Extra key that carries the download state on the unknown-sources settings intent.
     */
    public static final String MESSAGE_WHAT = "MESSAGE_WHAT";

    public static final int REQUEST_CODE_APP_INSTALL = 1;

    /**
     * Channel id used both by the notification builder and by the channel created in
     * getNotificationManager; the two must match.
     */
    public static final String SECONDARY_CHANNEL = "downloadService";

    /**
     * State of the most recently completed download, which installApk(Context) uses; it is 0 until
     * a download completes.
     */
    private static int settingMessageWhat;

    private final DownloadBinder mBinder = new DownloadBinder();

    /**
     * Static, so paths outlive a single service or binder; created on first put and keyed by
     * download state.
     */
    private static SparseArray<String> installPath;

    /**
     * Returns "" before the map exists, and null when it exists but has no entry for the state;
     * installApk treats both as empty.
     */
    public static String getCurrentInstallPath(int downloadState) {
        if (installPath != null) {
            return installPath.get(downloadState);
        }
        return "";
    }

    /**
     * 获取通知
     */
    private Notification getNotification(String content, int progress, int downloadState) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, SECONDARY_CHANNEL);
        // Both intents use the download state as request code with FLAG_UPDATE_CURRENT, so each
        // state keeps one live intent per action whose extras are replaced by the latest progress.
        // A tap therefore reports the progress of the last posted update.
        PendingIntent pendingIntent = getCancelIntent(this, progress, downloadState);
        PendingIntent defaultIntent = getDefaultIntent(this, progress, downloadState);
        // Vibration, sound and lights are switched off so frequent progress updates stay quiet.
        builder.setVibrate(null);
        builder.setVibrate(new long[]{0});
        builder.setSound(null);
        builder.setLights(0, 0, 0);
        builder.setDefaults(8);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(defaultIntent);
        builder.setDeleteIntent(pendingIntent);
        builder.setContentTitle(content);
        // A negative value gives a title-only notification; otherwise a determinate bar out of 100
        // is shown with percent text, e.g. 42 shows "42%".
        if (progress >= 0) {
            // 当progress大于或等于0时才需显示下载
            builder.setProgress(100, progress, false);
            builder.setContentText(progress + "%");
        }
        return builder.build();
    }

    /**
     * Installs the path stored for the last completed state; it does nothing if that path has
     * already been removed by an earlier install.
     */
    public static void installApk(Context context) {
        installApk(context, settingMessageWhat);
    }

    /**
     * 保存当前下载的地址
     */
    public static void putCurrentInstallPath(int downloadState, String path) {
        if (installPath == null) {
            installPath = new SparseArray<>();
        }
        // A later path for the same state replaces the earlier one.
        installPath.put(downloadState, path);
    }

    /**
     * 删除当前下载的地址
     */
    public static void removeCurrentInstallPath(int downloadState) {
        if (installPath != null) {
            installPath.remove(downloadState);
        }
    }

    /**
     * Per-service binder state: it holds one request and one activity at a time, and each
     * startDownload call overwrites them.
     */
    public class DownloadBinder extends Binder {

        private String packageName;

        private Activity activity;

        private IDownloadRequest downloadRequest;

        /**
         * Set by the backend's start callback; completion, failure, cancelDownload and the end of
         * startDownload clear it.
         */
        private boolean isDownload;

        /**
         * 是否已经开启下载任务
         */
        public boolean isDownload() {
            return isDownload;
        }

        private void startSettingPermission(Activity activity, int downloadState) {
            packageName = TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName;
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            intent.putExtra(MESSAGE_WHAT, downloadState);
            activity.startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
        }

        /**
         * 准备开始安装app
         */
        public void prepareInstallApk(Activity activity, int downloadState) {
            // A null activity is ignored, so nothing is installed and the stored path stays in
            // place.
            if (activity == null) {
                return;
            }
            installApk(activity, downloadState);
        }

        /**
         * 下载
         *
         * @param downloadUrl     下载地址
         * @param packageName     包名
         * @param activity        Activity
         * @param downloadRequest downloadRequest
         */
        public void startDownload(String downloadUrl, String packageName, Activity activity, IDownloadRequest downloadRequest) {
            // These fields are overwritten on every call, so cancelDownload acts on the most
            // recent request and activity.
            this.packageName = packageName;
            this.activity = activity;
            this.downloadRequest = downloadRequest;
            if (downloadRequest != null) {
                // The listener is attached before startDownload so that callbacks fired as the
                // download begins are not lost.
                downloadRequest.setDownloadStatusChangeListener(new IDownloadStatusChange() {

                    @Override
                    public void onProcessChange(int process, int downloadState, String appName) {
                        //更改通知数据
                        getNotificationManager(activity).notify(downloadState, getNotification(appName, process, downloadState));
                    }

                    @Override
                    public void onDownloadComplete(int downloadState, String path) {
                        isDownload = false;
                        // Records the state for installApk(Context) and stores the path before
                        // installing. installApk then clears the notification and removes the
                        // path, so a second install attempt finds nothing.
                        settingMessageWhat = downloadState;
                        putCurrentInstallPath(downloadState, path);
                        prepareInstallApk(activity, downloadState);

                    }

                    @Override
                    public void onDownloadFail(int downloadState, Throwable e) {
                        isDownload = false;
                        // Only the notification is removed on failure; no path is stored.
                        getNotificationManager(activity).cancel(downloadState);
                    }

                    @Override
                    public void startDownload(int downloadState, String appName) {
                        isDownload = true;
                        getNotificationManager(activity).notify(downloadState, getNotification(appName + "正在下载", 0, downloadState));

                    }
                });
                // With a null request, no listener is attached and no download starts.
                downloadRequest.startDownload(downloadUrl);
            }
            isDownload = false;
        }

        /**
         * 取消下载
         */
        public void cancelDownload(int downloadState) {
            // The backend is told first. The notification is removed only if an activity was kept
            // from an earlier startDownload.
            isDownload = false;
            if (downloadRequest != null) {
                downloadRequest.cancelDownload(downloadState);
            }
            if (activity != null) {
                getNotificationManager(activity).cancel(downloadState);
            }
        }
    }

    /**
     * 获取通知管理器
     */

    private static NotificationManager getNotificationManager(Context context) {
        // Called before each notify or cancel. On Android O and later, creating a channel that
        // already exists only updates its name, so repeating the call is harmless.
        String channel = context.getString(R.string.channel_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Before O there are no channels, and the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel secondaryChannel = new NotificationChannel(SECONDARY_CHANNEL, channel, NotificationManager.IMPORTANCE_LOW);
            //修改安全性
            secondaryChannel.setLightColor(Color.BLUE);
            secondaryChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(secondaryChannel);
            }
        }
        return notificationManager;
    }

    /**
     * 取消广播
     */
    public PendingIntent getCancelIntent(Context context, int progress, int downloadState) {
        Intent intent = new Intent(context, DownloadManagerReceiver.class);
        intent.setAction(NOTIFICATION_CANCELLED);
        intent.putExtra(DOWNLOAD_TYPE, downloadState);
        intent.putExtra(PROCESS, progress);
        // Cancel and click intents differ by action, so they do not overwrite each other even
        // though they share a request code.
        return PendingIntent.getBroadcast(context, downloadState, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 安装广播
     */
    public PendingIntent getDefaultIntent(Context context, int progress, int downloadState) {
        Intent intent = new Intent(context, DownloadManagerReceiver.class);
        intent.setAction(NOTIFICATION_CLICKED);
        intent.putExtra(DOWNLOAD_TYPE, downloadState);
        intent.putExtra(PROCESS, progress);
        return PendingIntent.getBroadcast(context, downloadState, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds gets the same binder and shares its state.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 开始安装
     */
    public static void installApk(Context context, int downloadState) {
        String path = getCurrentInstallPath(downloadState);
        // Nothing happens, and nothing is removed, when no path is stored or the context is null.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // After the installer opens, the notification and stored path are cleared so the same file
        // is not offered again.
        getNotificationManager(context).cancel(downloadState);
        removeCurrentInstallPath(downloadState);
    }
}
