/*
 * Decodes a percent-encoded download URL as UTF-8 and starts it through a new DownloadHelperParse;
 * any failure becomes an error toast and a log line.
 */
package com.brivatia.common.utils;

import android.app.Activity;

import com.brivatia.common.listener.IDownloadRequest;
import com.brivatia.common.upgrade.R;

import java.net.URLDecoder;

public class DownloadManagerUtils {
    private static final String TAG = "DownloadManagerUtils";

    public static void download(String downloadUrl, Activity activity, IDownloadRequest downloadRequest) {
        try {
            LogUtils.i(TAG, downloadUrl);
            // A malformed percent escape makes decode throw, and the catch below handles it.
            String url = URLDecoder.decode(downloadUrl, "utf-8");
            DownloadHelperParse helperParse = new DownloadHelperParse();
            helperParse.startDownload(url, activity, downloadRequest);
        } catch (Exception e) {
            ToastUtils.showToastMessage(activity, R.string.app_up_error);
            LogUtils.e(TAG, "handleUpdateVersion : " + e.getLocalizedMessage());
        }
    }
}
