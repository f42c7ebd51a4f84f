/*
 * Receives the broadcasts that download notifications send when tapped or dismissed, and passes
 * them to a single static listener. A dismissal always calls onCancel with the download state. A
 * tap calls onInstall only when the progress extra is exactly 100, so taps during a download do
 * nothing.
 */
package com.brivatia.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivatia.common.listener.IDownloadManagerListener;
import com.brivatia.common.service.DownloadService;

/**
 * 处理通知栏点击事件的广播
 */
public class DownloadManagerReceiver extends BroadcastReceiver {

    private static IDownloadManagerListener mListener;

    public static void setDownloadManagerListener(IDownloadManagerListener listener) {
        DownloadManagerReceiver.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both extras default to -1 when absent, and -1 never matches 100.
        int process = intent.getIntExtra("PROCESS", -1);
        int downloadState = intent.getIntExtra("DOWNLOAD_TYPE", -1);
        if (DownloadService.NOTIFICATION_CANCELLED.equals(action)) {
            if (mListener != null) {
                mListener.onCancel(downloadState);
            }
        } else if (DownloadService.NOTIFICATION_CLICKED.equals(action)) {
            if (process == 100) {
                // 安装
                if (mListener != null) {
                    mListener.onInstall(downloadState);
                }
            }
        }
    }
}
