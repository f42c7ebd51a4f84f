/*
 * Events of one download (start, progress, completion, failure), each tagged with its download
 * state.
 */
package com.brivatia.common.listener;

public interface IDownloadStatusChange {

    void onProcessChange(int process, int downloadState, String appName);

    void onDownloadComplete(int downloadState, String path);

    void onDownloadFail(int downloadState, Throwable e);

    void startDownload(int downloadState, String appName);
}
