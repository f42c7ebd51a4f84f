/*
 * Starts and binds the download service, then passes it the URL, package name, activity and
 * callback once the binding comes up. Cancel and install actions from DownloadManagerReceiver are
 * routed back to the bound binder. startDownload stores its arguments in fields that the
 * connection callback reads later, and stopService unbinds that same connection.
 */
package com.brivatia.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivatia.common.listener.IDownloadManagerListener;
import com.brivatia.common.listener.IDownloadRequest;
import com.brivatia.common.receiver.DownloadManagerReceiver;
import com.brivatia.common.service.DownloadService;
import com.brivatia.common.upgrade.R;

public class DownloadHelperParse {
    private DownloadService.DownloadBinder downloadBinder;
    private String downloadUrl;
    private Activity activity;
    private IDownloadRequest downloadRequest;
    private String packageName;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is kept so that the receiver's cancel and install actions can reach the
            // service after this callback returns.
            downloadBinder = (DownloadService.DownloadBinder) service;
            // No new download starts while the service reports one in progress, so a repeated bind
            // does not start a second download.
            if (!downloadBinder.isDownload()) {
                downloadBinder.startDownload(downloadUrl, packageName, activity, downloadRequest);
            }
            DownloadManagerReceiver.setDownloadManagerListener(new IDownloadManagerListener() {
                @Override
                public void onCancel(int id) {
                    stopDownload(id);
                }

                @Override
                public void onInstall(int id) {
                    if (downloadBinder != null) {
                        downloadBinder.prepareInstallApk(activity, id);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void stopDownload(int id) {
        if (downloadBinder != null) {
            downloadBinder.cancelDownload(id);
        }
    }

    public void stopService(Context context) {
        if (connection != null && context != null) {
            // Unbinding does not stop the service, because it was also started with startService;
            // unbinding a connection that is not bound makes Android throw
            // IllegalArgumentException.
            context.unbindService(connection);
        }
    }

    public void startDownload(String downloadUrl, String packageName, Activity activity, IDownloadRequest downloadRequest) {
        ToastUtils.showToastMessage(activity, R.string.app_up_downloading);
        Intent intent = new Intent(activity, DownloadService.class);
        // startService keeps the service alive after unbinding, and BIND_AUTO_CREATE creates it if
        // needed; the fields set below are read in onServiceConnected, which runs later on the
        // main thread.
        activity.startService(intent);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        this.downloadUrl = downloadUrl;
        this.activity = activity;
        this.downloadRequest = downloadRequest;
        this.packageName = packageName;
    }

    public void startDownload(String downloadUrl, final Activity activity, IDownloadRequest downloadRequest) {
        // Passes an empty package name.
        startDownload(downloadUrl, "", activity, downloadRequest);
    }
}
