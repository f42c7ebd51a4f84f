/*
 * Download backend: starts, cancels, and reports progress to a status listener.
 */
package com.brivatia.common.listener;

public interface IDownloadRequest {

    void startDownload(String downloadUrl);

    void cancelDownload(int downloadType);

    void setDownloadStatusChangeListener(IDownloadStatusChange iDownloadStatusChange);
}
