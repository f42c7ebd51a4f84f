/*
 * Runs at most one download and one upload at a time, each on a pool thread, and keeps waiting
 * transfers in two FIFO lists guarded by the manager's monitor. Callers add a transfer, which sets
 * status 5 and inserts it when isSaveToData, and then call startDownload or startUpload. Tasks
 * report through a main-thread handler that updates, stores and broadcasts the status. On each
 * finish message the handler frees the slot and starts the next queued transfer.
 */
package com.brivatia.smblib.downuptask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.database.SambaTransferDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues of SMB downloads (type 3) and uploads (type 4). One transfer of each type runs at a time;
 * the next one starts when the running one has finished. Status changes are written to the
 * transfer database (only for records with isSaveToData) and broadcast on
 * SMB_FILE_DOWNLOAD_BROADCAST / SMB_FILE_UPLOAD_BROADCAST as (action, bean[, error code]).
 */
public class SMBDownUpTaskManager {
    /**
     * Type codes that callers pass to reStart and stopTask; any value other than 3 is handled as
     * an upload there.
     */
    private static final int TYPE_DOWNLOAD = 3;
    private static final int TYPE_UPLOAD = 4;

    /**
     * Status codes written to the transfer record: 5 when queued, 6 on start, 7 while bytes
     * arrive, and finally 8, 9 or 10.
     */
    private static final int STATUS_WAIT = 5;
    private static final int STATUS_START = 6;
    private static final int STATUS_PROGRESS = 7;
    private static final int STATUS_SUCCESS = 8;
    private static final int STATUS_STOP = 9;
    private static final int STATUS_FAILURE = 10;

    private List<SambaTransferBean> downloadQueue = new ArrayList<>();
    private List<SambaTransferBean> uploadQueue = new ArrayList<>();
    /**
     * The transfer running on the pool thread, or null; while it is non-null, startDownload
     * launches nothing.
     */
    private BaseSMBFileDownUpTask downloadTask;
    private BaseSMBFileDownUpTask uploadTask;

    private SMBDownUpTaskManager() {
    }

    public static SMBDownUpTaskManager getInstance() {
        return SMBDownUpTaskManagerInnerClass.INSTANCE;
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and class initialisation
     * guarantees there is only one.
     */
    public static class SMBDownUpTaskManagerInnerClass {
        private static final SMBDownUpTaskManager INSTANCE = new SMBDownUpTaskManager();

        private SMBDownUpTaskManagerInnerClass() {
        }
    }

    /**
     * Only queues the transfer; nothing runs until startDownload is called. The row is inserted
     * first, so later updateData calls have a record to update.
     */
    public synchronized void addDownloadTask(SambaTransferBean transferBean) {
        transferBean.setStatus(STATUS_WAIT);
        if (transferBean.isSaveToData()) {
            SambaTransferDatabase.getInstance(null).getSambaTransferDao().insert(transferBean);
        }
        downloadQueue.add(transferBean);
    }

    public synchronized void addUploadTask(SambaTransferBean transferBean) {
        transferBean.setStatus(STATUS_WAIT);
        if (transferBean.isSaveToData()) {
            SambaTransferDatabase.getInstance(null).getSambaTransferDao().insert(transferBean);
        }
        uploadQueue.add(transferBean);
    }

    public synchronized void startDownload() {
        // Does nothing while a download runs or when the queue is empty; the FINISH handler calls
        // it again, which drains the queue one transfer at a time.
        if (downloadTask == null && !downloadQueue.isEmpty()) {
            downloadTask = new SMBFileDownloadTask(downloadQueue.remove(0), mHandler);
            ThreadPoolManager.getDefault().excuteTask(downloadTask);
        }
    }

    public synchronized void startUpload() {
        if (uploadTask == null && !uploadQueue.isEmpty()) {
            uploadTask = new SMBFileUploadTask(uploadQueue.remove(0), mHandler);
            ThreadPoolManager.getDefault().excuteTask(uploadTask);
        }
    }

    /**
     * Queues a stopped or failed transfer again from the start.
     */
    public synchronized void reStart(int type, SambaTransferBean transferBean) {
        // Size goes back to 0 because the transfer is repeated from the beginning, not resumed.
        transferBean.setSize(0);
        transferBean.setStatus(STATUS_WAIT);
        updateData(transferBean);
        if (type == TYPE_DOWNLOAD) {
            downloadQueue.add(transferBean);
            broadcast(type, "LOADING", transferBean);
            startDownload();
        } else {
            uploadQueue.add(transferBean);
            broadcast(type, "LOADING", transferBean);
            startUpload();
        }
    }

    /**
     * Stops the running transfer with this uid or takes it out of the queue, and reports it as
     * completed with status 9.
     */
    public synchronized void stopTask(int type, SambaTransferBean transferBean) {
        List<SambaTransferBean> queue = type == TYPE_DOWNLOAD ? downloadQueue : uploadQueue;
        BaseSMBFileDownUpTask task = type == TYPE_DOWNLOAD ? downloadTask : uploadTask;
        SambaTransferBean stopped = null;
        // The running task is matched by uid, not by object, so another bean with the same uid
        // still stops it; the task's own bean is the one then marked stopped.
        if (task != null && task.sourceFile.getUid() == transferBean.getUid()) {
            // stop only clears isLoading. The thread ends after its current chunk, the handler
            // ignores everything from it but FINISH, and FINISH later frees the slot and starts
            // the next transfer.
            task.stop();
            stopped = task.sourceFile;
        }
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getUid() == transferBean.getUid()) {
                stopped = queue.remove(i);
                break;
            }
        }
        // A transfer that is neither running nor queued, for example one that already failed, is
        // still marked stopped, stored and broadcast, using the caller's bean.
        if (stopped == null) {
            stopped = transferBean;
        }
        stopped.setStatus(STATUS_STOP);
        updateData(stopped);
        broadcast(type, "COMPLETE", stopped);
    }

    public synchronized void stopAllTask() {
        // Works on copies because stopTask removes entries from the queues; the running transfer
        // is added so it is stopped too. The nested synchronized stopTask calls reuse the monitor
        // this thread already holds.
        List<SambaTransferBean> downloads = new ArrayList<>(downloadQueue);
        if (downloadTask != null) {
            downloads.add(downloadTask.sourceFile);
        }
        for (SambaTransferBean transferBean : downloads) {
            stopTask(TYPE_DOWNLOAD, transferBean);
        }
        List<SambaTransferBean> uploads = new ArrayList<>(uploadQueue);
        if (uploadTask != null) {
            uploads.add(uploadTask.sourceFile);
        }
        for (SambaTransferBean transferBean : uploads) {
            stopTask(TYPE_UPLOAD, transferBean);
        }
    }

    private void updateData(SambaTransferBean transferBean) {
        if (transferBean.isSaveToData()) {
            SambaTransferDatabase.getInstance(null).getSambaTransferDao().update(transferBean);
        }
    }

    /**
     * action is START, LOADING, COMPLETE or FAILURE; the broadcast action is SMB_FILE_DOWNLOAD_ or
     * SMB_FILE_UPLOAD_ followed by it.
     */
    private void broadcast(int type, String action, Object... objects) {
        // Example: type 3 with COMPLETE sends ["SMB_FILE_DOWNLOAD_COMPLETE", bean] on
        // SMB_FILE_DOWNLOAD_BROADCAST; a FAILURE also appends the error code as a third element.
        String prefix = type == TYPE_DOWNLOAD ? "SMB_FILE_DOWNLOAD_" : "SMB_FILE_UPLOAD_";
        Object[] message = new Object[objects.length + 1];
        message[0] = prefix + action;
        System.arraycopy(objects, 0, message, 1, objects.length);
        ObserverManager.sendMessage(prefix + "BROADCAST", message);
    }

    /**
     * Bound to the main looper, so status changes and broadcasts happen on the main thread in
     * posting order; it locks the manager so queue and slot changes do not overlap with calls from
     * other threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (SMBDownUpTaskManager.this) {
                BaseSMBFileDownUpTask task;
                // Progress messages carry [task, size] in obj; every other message carries the
                // task itself.
                if (msg.what == BaseSMBFileDownUpTask.MSG_TASK_PROGRESS) {
                    task = (BaseSMBFileDownUpTask) ((Object[]) msg.obj)[0];
                } else {
                    task = (BaseSMBFileDownUpTask) msg.obj;
                }
                // The type comes from the task's class, so any task that is not an
                // SMBFileDownloadTask counts as an upload.
                int type = task instanceof SMBFileDownloadTask ? TYPE_DOWNLOAD : TYPE_UPLOAD;
                SambaTransferBean transferBean = task.sourceFile;
                // A stopped task may still report until its thread ends; only FINISH counts then.
                if (!task.isLoading && msg.what != BaseSMBFileDownUpTask.MSG_TASK_FINISH) {
                    return;
                }
                switch (msg.what) {
                    case BaseSMBFileDownUpTask.MSG_TASK_START:
                        transferBean.setStatus(STATUS_START);
                        updateData(transferBean);
                        broadcast(type, "START", transferBean);
                        break;
                    case BaseSMBFileDownUpTask.MSG_TASK_PROGRESS:
                        // Progress is broadcast but not stored; the new size reaches the database
                        // only when a later status change calls updateData.
                        transferBean.setStatus(STATUS_PROGRESS);
                        transferBean.setSize((Long) ((Object[]) msg.obj)[1]);
                        broadcast(type, "LOADING", transferBean);
                        break;
                    case BaseSMBFileDownUpTask.MSG_TASK_COMPLETE:
                        transferBean.setStatus(STATUS_SUCCESS);
                        updateData(transferBean);
                        broadcast(type, "COMPLETE", transferBean);
                        break;
                    case BaseSMBFileDownUpTask.MSG_TASK_ERROR:
                        transferBean.setStatus(STATUS_FAILURE);
                        updateData(transferBean);
                        broadcast(type, "FAILURE", transferBean, msg.arg1);
                        break;
                    case BaseSMBFileDownUpTask.MSG_TASK_FINISH:
                        if (type == TYPE_DOWNLOAD) {
                            // The slot is cleared only if it still holds this task; the next
                            // queued download is started either way.
                            if (downloadTask == task) {
                                downloadTask = null;
                            }
                            startDownload();
                        } else {
                            if (uploadTask == task) {
                                uploadTask = null;
                            }
                            startUpload();
                        }
                        break;
                    default:
                }
            }
        }
    };
}
