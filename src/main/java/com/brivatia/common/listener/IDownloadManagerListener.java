/*
 * Callbacks for notification actions: install or cancel a given download type.
 */
package com.brivatia.common.listener;

public interface IDownloadManagerListener {

    void onInstall(int downloadType);

    void onCancel(int downloadType);
}
