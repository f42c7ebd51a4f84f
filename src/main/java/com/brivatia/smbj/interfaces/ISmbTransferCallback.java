/*
 * Callback told when a download or an upload has finished.
 */
package com.brivatia.smbj.interfaces;

public interface ISmbTransferCallback{

    void onDownloadFinish();

    void onUploadFinish();
}
