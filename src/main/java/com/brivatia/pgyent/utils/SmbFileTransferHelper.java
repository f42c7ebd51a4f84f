/*
 * Singleton that queues SMB uploads and downloads, stores each transfer as a record in the local
 * transfer database, and runs each transfer as an AsyncTask that reports to one shared handler.
 * Each request becomes transfer records: type 2 for upload, type 1 for download. The records are
 * filtered against those already stored for the current sp_vpn_id, inserted, and then started.
 * Each started task is kept in uploadTasks or downloadTasks, where later stop, remove and reset
 * calls find it by uid. Every step that touches the share first goes through checkConnectStatus,
 * which keeps one connection and one DiskShare and replaces them when a transfer targets another
 * host or root share. Database and network work runs in RxJava chains composed with
 * SubscribeUtils.switchSchedulers(); the start and remove chains only log failures, and the stop
 * and reset chains subscribe without an error consumer.
 */
package com.brivatia.pgyent.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.ThreadUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.SmbFileTransfer;
import com.brivatia.pgyent.database.smbfile.FileTransferDateBase;
import com.brivatia.smbj.SmbConnect;
import com.brivatia.smbj.SmbDownloadTask;
import com.brivatia.smbj.SmbUploadTask;
import com.brivatia.smbj.bean.SmbDevice;
import com.brivatia.smbj.bean.SmbFile;

import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.hierynomus.smbj.share.DiskShare;

import app.shared.core.database.dao.SmbFileDao;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmbFileTransferHelper {
    /**
     * Connection and share reused by every transfer. Each task receives the mShare current when it
     * is built, so a later reconnect does not change tasks already running.
     */
    private SmbConnect smbTask;
    private DiskShare mShare;
    /**
     * Registry of started upload tasks, matched by getmUid() against transfer uids; the start,
     * stop, remove and stopAll paths all change it.
     */
    public List<SmbUploadTask> uploadTasks = new ArrayList<>();
    public List<SmbDownloadTask> downloadTasks = new ArrayList<>();
    private String rootName; //记录smb当前根目录名
    private static final String TAG = SmbFileTransferHelper.class.getSimpleName();
    /**
     * Null until the first connect. checkConnectStatus reads it only after mShare and smbTask are
     * non-null, and both are set together with it, so the first call never dereferences it.
     */
    private String currentHost; //记录当前正在访问的主机ip
    /**
     * TransferFileHandler passed to every task and used for the start messages; the stop paths
     * call its removeCurrentTask before cancelling a task.
     */
    private Handler mHandler;

    private SmbFileTransferHelper() {
        mHandler = new TransferFileHandler();
    }

    /**
     * Returns the one instance held by SmbFileTransferHelperInnerClass.
     */
    public static SmbFileTransferHelper getInstance() {
        return SmbFileTransferHelperInnerClass.INSTANCE;
    }

    /**
     * Used by reUploadTask: it connects or reconnects for the transfer and ignores the boolean
     * result, so a false answer does not stop the record from being written back.
     */
    private SmbFileTransfer saveTransfer(SmbFileTransfer transfer) throws Exception {
        checkConnectStatus(transfer);
        SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
        dao.updateTransfer(transfer);
        return transfer;
    }

    /**
     * saveIfConnected returns null when the check fails. RxJava 2 rejects a null from map, so the
     * chain ends in the logging consumer and no download starts.
     */
    public void reDownloadFile(SmbFileTransfer transfer) {
        Observable.just(transfer).map(fileTransfer -> saveIfConnected(fileTransfer)).compose(SubscribeUtils.switchSchedulers())
                .subscribe(savedTransfer -> downloadTransfer(savedTransfer),
                        throwable -> LogUtils.i(TAG, "redownload file failure msg = " + throwable.getMessage()));
    }

    /**
     * Gives the same answer as checkConnectStatus: for a type 1 record, whether its remote path
     * exists; for other types, true once connected.
     */
    private Boolean verifyConnection(SmbFileTransfer transfer) throws Exception {
        return checkConnectStatus(transfer);
    }

    /**
     * The list must be non-empty, and only the first entry's host and share are used for the
     * connection. Stored records, queried with 1 (the download type) for the current sp_vpn_id,
     * are pruned first. Then each new transfer whose file name equals a remaining record's name is
     * dropped, and only the rest are inserted. Example: stored a.txt and b.txt, new a.txt and
     * c.txt leave only c.txt.
     */
    private List filterDownloadDuplicates(List transferList) throws Exception {
        checkConnectStatus((SmbFileTransfer) transferList.get(0));
        SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
        List<SmbFileTransfer> externalTransfers = dao.queryTransfers(SPUtils.getString("sp_vpn_id", ""), 1);
        for (int i = 0; i < externalTransfers.size(); i++) {
            SmbFileTransfer externalTransfer = externalTransfers.get(i);
            String savePath = externalTransfer.getSavePath();
            // Only status-3 records are checked against their local save path, and they are
            // deleted when that file is gone; records with other statuses stay even when no file
            // exists.
            if (externalTransfers.get(i).getStatus() == 3) {
                File saveFile = new File(savePath);
                if (!saveFile.exists()) {
                    dao.deleteTransfer(externalTransfer);
                }
            }
        }
        // Re-queried so the name check below cannot match records that were just deleted.
        externalTransfers = dao.queryTransfers(SPUtils.getString("sp_vpn_id", ""), 1);
        List<SmbFileTransfer> duplicateTransfers = new ArrayList<>();
        for (int i = 0; i < externalTransfers.size(); i++) {
            String fileName = externalTransfers.get(i).getFileName();
            for (int j = 0; j < transferList.size(); j++) {
                if (fileName.equals(((SmbFileTransfer) transferList.get(j)).getFileName())) {
                    duplicateTransfers.add((SmbFileTransfer) transferList.get(j));
                    // The break stops at the first new transfer that matches this stored record.
                    break;
                }
            }
        }
        if (duplicateTransfers.size() > 0) {
            transferList.removeAll(duplicateTransfers);
        }
        // The returned list is the same list object that was passed in, now holding only the
        // inserted transfers.
        dao.insertTransfers(transferList);
        return transferList;
    }

    /**
     * An empty list here means every requested file was filtered out as a duplicate, so only the
     * file_distry message is shown.
     */
    private void startUploadWithToast(List transferList) throws Exception {
        if (transferList.isEmpty()) {
            Toast.makeText(AppInstance.getInstance().getContext(),
                    R.string.file_distry, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(AppInstance.getInstance().getContext(),
                    R.string.start_upload, Toast.LENGTH_LONG).show();
            doUploadTask(transferList);
        }
    }

    /**
     * Same shape as startUploadWithToast: an empty list shows folder_distry and starts nothing.
     */
    private void startDownloadWithToast(List transferList) throws Exception {
        if (transferList.isEmpty()) {
            Toast.makeText(AppInstance.getInstance().getContext(),
                    R.string.folder_distry, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(AppInstance.getInstance().getContext(),
                    R.string.start_download, Toast.LENGTH_LONG).show();
            doDownloadTask(transferList);
        }
    }

    /**
     * doUploadFileList passes the same list object as both arguments, and its first entry picks
     * the connection. A new transfer is dropped when it equals, by SmbFileTransfer.equals, a
     * stored upload record (queried with 2) whose status is not 3. This keeps a transfer whose
     * stored record is not at status 3 from being queued twice.
     */
    private List filterUploadDuplicates(List transferList, List transfers) throws Exception {
        checkConnectStatus((SmbFileTransfer) transferList.get(0));
        SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
        List<SmbFileTransfer> externalTransfers = dao.queryTransfers(SPUtils.getString("sp_vpn_id", ""), 2);
        List<SmbFileTransfer> duplicateTransfers = new ArrayList<>();
        for (int i = 0; i < externalTransfers.size(); i++) {
            SmbFileTransfer transfer = externalTransfers.get(i);
            if (transfer.getStatus() != 3) {
                for (int j = 0; j < transfers.size(); j++) {
                    if (transfer.equals(transfers.get(j))) {
                        duplicateTransfers.add((SmbFileTransfer) transfers.get(j));
                        break;
                    }
                }
            }
        }
        if (duplicateTransfers.size() > 0) {
            transfers.removeAll(duplicateTransfers);
        }
        // a file with the same name already exists on the share: add a timestamp to the new name
        for (SmbFileTransfer transfer : (List<SmbFileTransfer>) transfers) {
            // Uses mShare, which checkConnectStatus above has just pointed at this list's share.
            // Example: docs/report.pdf with tick 1234 becomes docs/report1234.pdf with file name
            // report1234.pdf. In v1.2/notes the only dot comes before the last separator, so it
            // counts as having no extension and becomes v1.2/notes1234.
            if (mShare.fileExists(transfer.getSavePath())) {
                String savePath = transfer.getSavePath();
                int dotIndex = savePath.lastIndexOf(".");
                if (dotIndex <= savePath.lastIndexOf(File.separator)) {
                    // no extension: the timestamp goes at the end
                    dotIndex = savePath.length();
                }
                String baseName = savePath.substring(0, dotIndex);
                String suffixName = savePath.substring(dotIndex);
                long tick = System.currentTimeMillis();
                String reTick = String.valueOf(tick);
                transfer.setFileName(new File(baseName + reTick + suffixName).getName());
                transfer.setSavePath(baseName + reTick + suffixName);
            }
        }
        // Records are stored with the renamed paths, so the database and the upload tasks built
        // later use the same target.
        dao.insertTransfers(transfers);
        return transfers;
    }

    /**
     * Writes status 2 for the record of every task in the given snapshot of upload and download tasks.
     */
    private Boolean clearTaskRecords(List list) throws Exception {
        SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
        for (Object task : list) {
            if (task instanceof SmbUploadTask) {
                // Upload tasks give their uid through getmUid() and download tasks through
                // getUid(); other objects in the list are skipped.
                dao.updateStatus(2, ((SmbUploadTask) task).getmUid());
            } else if (task instanceof SmbDownloadTask) {
                dao.updateStatus(2, ((SmbDownloadTask) task).getUid());
            }
        }
        return true;
    }

    /**
     * Each task is built with the current mShare and mHandler and executed at once. The returned
     * list is merged into downloadTasks by updateDownloadTasks.
     */
    private List startDownloadTasks(List transferList) throws Exception {
        List<AsyncTask<Void, Void, Void>> asyncTasks = new ArrayList<>();
        for (SmbFileTransfer transfer : (List<SmbFileTransfer>) transferList) {
            SmbDownloadTask smbDownLoadTask = new SmbDownloadTask(transfer.getUid(), transfer.getSavePath(), transfer.getPath(), mShare, mHandler);
            asyncTasks.add(smbDownLoadTask);
            smbDownLoadTask.execute();
            Message message = mHandler.obtainMessage();
            // download started
            message.what = 101;
            // obj is a two-element array: the transfer uid, then 0.
            long[] mBytes = new long[2];
            mBytes[0] = transfer.getUid();
            mBytes[1] = 0L;
            message.obj = mBytes;
            mHandler.sendMessage(message);
        }
        return asyncTasks;
    }

    /**
     * Older entries whose uid matches any new task are removed before the new tasks are appended,
     * so one uid keeps one entry. Example: existing uids 5 and 7 plus a new 7 leave 5 and the new
     * 7.
     */
    private void updateDownloadTasks(List list) throws Exception {
        List<SmbDownloadTask> deleteTasks = new ArrayList<>();
        for (int i = 0; i < downloadTasks.size(); i++) {
            SmbDownloadTask task = downloadTasks.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (task.getUid() == ((SmbDownloadTask) list.get(j)).getUid()) {
                    deleteTasks.add(task);
                }
            }
        }
        downloadTasks.removeAll(deleteTasks);
        downloadTasks.addAll(list);
    }

    /**
     * Same steps as startDownloadTasks, but the tasks are uploads and each sends message 201.
     */
    private List startUploadTasks(List transferList) throws Exception {
        List<AsyncTask<Void, Void, Void>> uploadTasksList = new ArrayList<>();
        for (SmbFileTransfer transfer : (List<SmbFileTransfer>) transferList) {
            SmbUploadTask task = new SmbUploadTask(transfer.getUid(), transfer.getSavePath(), transfer.getPath(), mShare, mHandler);
            uploadTasksList.add(task);
            task.execute();
            Message message = mHandler.obtainMessage();
            // upload started
            message.what = 201;
            long[] mBytes = new long[2];
            mBytes[0] = transfer.getUid();
            mBytes[1] = 0L;
            message.obj = mBytes;
            mHandler.sendMessage(message);
        }
        return uploadTasksList;
    }

    /**
     * Same uid replacement as updateDownloadTasks, keyed on getmUid().
     */
    private void updateUploadTasks(List list) throws Exception {
        List<SmbUploadTask> deleteTasks = new ArrayList<>();
        for (int i = 0; i < uploadTasks.size(); i++) {
            SmbUploadTask task = uploadTasks.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (task.getmUid() == ((SmbUploadTask) list.get(j)).getmUid()) {
                    deleteTasks.add(task);
                }
            }
        }
        uploadTasks.removeAll(deleteTasks);
        uploadTasks.addAll(list);
    }

    /**
     * Writes the record only when checkConnectStatus returns true; for a download record that
     * means its remote file still exists on the share.
     */
    private SmbFileTransfer saveIfConnected(SmbFileTransfer transfer) throws Exception {
        if (checkConnectStatus(transfer)) {
            SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
            dao.updateTransfer(transfer);
            return transfer;
        }
        return null;
    }

    /**
     * Builds one upload record per local path on the calling thread, then filters, stores and
     * starts them in one Rx chain. A null or empty list does nothing.
     */
    public void doUploadFileList(final List<String> filePathList, final String remotePath, final String rootName, final SmbDevice device) {
        if (filePathList == null || filePathList.size() == 0) {
            return;
        }

        List<SmbFileTransfer> transferList = new ArrayList<>();
        String host = device.getHost();
        String passwd = device.getPassword();
        String smbUser = device.getUserName();

        for (String path : filePathList) {
            transferList.add(addUploadFile(path, remotePath, rootName, host, passwd, smbUser));
        }

        Observable.just(transferList)
                .map(transfers -> filterUploadDuplicates(transfers, transferList))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(uploadList -> startUploadWithToast(uploadList),
                        throwable -> LogUtils.i(TAG, "smbfilehelper upload failure msg = " + throwable.getMessage()));
    }

    /**
     * Rewrites the stored record and restarts it as a one-item upload; a connection failure ends
     * in the logging consumer.
     */
    public void reUploadTask(SmbFileTransfer transfer) {
        Observable.just(transfer)
                .map(fileTransfer -> saveTransfer(fileTransfer))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(savedTransfer -> uploadTransfer(savedTransfer),
                        throwable -> LogUtils.i(TAG, "reupload file failure msg = " + throwable.getMessage()));
    }

    private void uploadTransfer(SmbFileTransfer transfer) {
        List<SmbFileTransfer> transferList = new ArrayList<>();
        transferList.add(transfer);
        doUploadTask(transferList);
    }

    private void downloadTransfer(SmbFileTransfer transfer) {
        List<SmbFileTransfer> transferList = new ArrayList<>();
        transferList.add(transfer);
        doDownloadTask(transferList);
    }

    /**
     * Removes only the first upload task with this uid from uploadTasks; it neither stops the task
     * nor touches the database.
     */
    public void removeUploadTask(long uid) {
        SmbUploadTask matchTask = null;
        for (SmbUploadTask task : uploadTasks) {
            if (task.getmUid() == uid) {
                matchTask = task;
                break;
            }
        }
        if (matchTask != null) {
            uploadTasks.remove(matchTask);
        }
    }


    /**
     * Builds a pending upload record (type 2, status 0, progress 0) for one local file. The remote
     * path is remotePath, a separator and the name, or just the name when remotePath is empty:
     * remotePath dir and file /sdcard/a.jpg give dir/a.jpg. The uid is the current millisecond
     * time, and ThreadUtils.sleep(1) after each build spaces out the calls made for consecutive
     * files.
     */
    private SmbFileTransfer addUploadFile(String filePath, String remotePath, String rootName, String ip, String passwd, String smbUser) {
        SmbFileTransfer transfer = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        String savePath;
        if (TextUtils.isEmpty(remotePath)) {
            savePath = file.getName();
        } else {
            savePath = remotePath + File.separator + file.getName();
        }
        transfer = new SmbFileTransfer.SmbFileBuilder().setUid(System.currentTimeMillis())
                .setVpnId(SPUtils.getString("sp_vpn_id", ""))
                .setCheck(false)
                .setType(2)
                .setFileName(file.getName())
                .setPath(filePath)
                .setSavePath(savePath)
                .setStatus(0)
                .setProgress(0L)
                .setSize(file.length())
                .setLastWriteTime(FileUtils.formatTime(file.lastModified()))
                .setIp(ip)
                .setPasswd(passwd)
                .setUserName(smbUser)
                .setRootName(rootName)
                .build();
        ThreadUtils.sleep(1);
        return transfer;
    }

    /**
     * For each transfer, the first download task with its uid is flagged to stop, cancelled with
     * interruption if running, and removed from downloadTasks. The records are then deleted, and
     * so is each existing local save file. Transfers with no matching task still lose their record
     * and file.
     */
    public void removeDownloadTask(List<SmbFileTransfer> smbFileTransfers) {
        if (smbFileTransfers == null || smbFileTransfers.isEmpty()) {
            return;
        }
        List<SmbDownloadTask> deleteDownTasks = new ArrayList<>();
        for (SmbFileTransfer transfer : smbFileTransfers) {
            SmbDownloadTask downloadTask = null;
            for (SmbDownloadTask task : downloadTasks) {
                if (task.getUid() == transfer.getUid()) {
                    downloadTask = task;
                    downloadTask.setStop(true);
                    if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        downloadTask.cancel(true);
                        downloadTask.setForceCancel(true);
                    }
                    break;
                }
            }
            if (downloadTask != null) {
                deleteDownTasks.add(downloadTask);
            }
        }
        downloadTasks.removeAll(deleteDownTasks);
        Observable.just(smbFileTransfers).map(transfers -> {
            SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
            dao.deleteTransfers(transfers);
            for (SmbFileTransfer transfer : transfers) {
                String filePath = transfer.getSavePath();
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return Boolean.TRUE;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe(aBoolean -> {
                }, throwable -> LogUtils.i(TAG, "delete downtask failure msg = " + throwable.getMessage()));
    }

    /**
     * Stops and removes upload tasks the same way as removeDownloadTask, but only the records are
     * deleted; local source files and anything already written to the share stay.
     */
    public void removeUploadTask(List<SmbFileTransfer> smbFileTransfers) {
        if (smbFileTransfers == null || smbFileTransfers.isEmpty()) {
            return;
        }
        List<SmbUploadTask> deleteDownTasks = new ArrayList<>();
        for (SmbFileTransfer transfer : smbFileTransfers) {
            SmbUploadTask uploadTask = null;
            for (SmbUploadTask task : uploadTasks) {
                if (task.getmUid() == transfer.getUid()) {
                    uploadTask = task;
                    uploadTask.setStop(true);
                    if (task.getStatus() == AsyncTask.Status.RUNNING) {
                        uploadTask.cancel(true);
                        uploadTask.setForceCancel(true);
                    }
                    break;
                }
            }
            if (uploadTask != null) {
                deleteDownTasks.add(uploadTask);
            }
        }
        uploadTasks.removeAll(deleteDownTasks);
        Observable.just(smbFileTransfers).map(transfers -> {
            SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
            dao.deleteTransfers(transfers);
            return Boolean.TRUE;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe(aBoolean -> {
                }, throwable -> LogUtils.i(TAG, "delete downtask failure msg = " + throwable.getMessage()));
    }

    /**
     * Like removeUploadTask(long): it only removes the first download task with this uid from
     * downloadTasks.
     */
    public void removeDownTask(long uid) {
        SmbDownloadTask matchTask = null;
        for (SmbDownloadTask task : downloadTasks) {
            if (task.getUid() == uid) {
                matchTask = task;
                break;
            }
        }
        if (matchTask != null) {
            downloadTasks.remove(matchTask);
        }
    }

    /**
     * Reconnects when the share or connection is missing, the connection reports it is down, or
     * the transfer targets another host or root share. currentHost and rootName are updated before
     * connecting, and a connect failure throws into the calling chain. Returns whether the remote
     * path exists for type 1 records, and true for every other type.
     */
    private boolean checkConnectStatus(SmbFileTransfer transfer) throws Exception {
        if (mShare == null || smbTask == null || !smbTask.isConnect()
                || !currentHost.equals(transfer.getIp()) || !rootName.equals(transfer.getRootName())) {
            currentHost = transfer.getIp();
            rootName = transfer.getRootName();
            SmbDevice smbDevice = new SmbDevice(transfer.getIp(), transfer.getUserName(), transfer.getPasswd(), transfer.getRootName());
            smbTask = new SmbConnect(smbDevice, true);
            smbTask.startConnect();
            mShare = smbTask.connectDiskShare(transfer.getRootName());
        }
        if (transfer.getType() == 1) {
            return mShare.fileExists(transfer.getPath());
        }
        return true;
    }

    /**
     * Emits checkConnectStatus's answer, connecting first if needed; connection errors reach the
     * subscriber.
     */
    public Observable<Boolean> checkSourceFileExist(SmbFileTransfer smbFileTransfer) {
        return Observable.just(smbFileTransfer).map(transfer -> verifyConnection(transfer))
                .compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * Builds one pending download record (type 1) per remote file. The remote path joins smbPath
     * and the name with a backslash (dir and a.txt give dir\a.txt), and the local path is the
     * download directory plus the name. A non-zero fileUid becomes the uid of every record in the
     * list; zero takes the current millisecond time for each record.
     */
    public void downloadSmbFile(final List<SmbFile> smbFileList, long fileUid, final String smbPath,
                                final String rootName, final SmbDevice device) {
        List<SmbFileTransfer> transferList = new ArrayList<>();
        long time;
        for (SmbFile file : smbFileList) {
            String smbFileName;
            if (TextUtils.isEmpty(smbPath)) {
                smbFileName = file.getName();
            } else {
                smbFileName = smbPath;
                smbFileName += "\\";
                smbFileName += file.getName();
            }
            if (fileUid == 0L) {
                time = System.currentTimeMillis();
            } else {
                time = fileUid;
            }
            String savePath = StorageUtils.getDownloadPath(true) + File.separator + file.getName();
            SmbFileTransfer transfer = new SmbFileTransfer.SmbFileBuilder().setUid(time)
                    .setVpnId(SPUtils.getString("sp_vpn_id", ""))
                    .setCheck(false)
                    .setType(1)
                    .setFileName(file.getName())
                    .setPath(smbFileName)
                    .setSavePath(savePath)
                    .setStatus(0)
                    .setProgress(0L)
                    .setSize(file.getSize())
                    .setLastWriteTime(file.getLastWriteTime())
                    .setIp(device.getHost())
                    .setPasswd(device.getPassword())
                    .setUserName(device.getUserName())
                    .setRootName(rootName)
                    .build();
            transferList.add(transfer);
            ThreadUtils.sleep(1);
        }

        Observable.just(transferList)
                .map(transfers -> filterDownloadDuplicates(transfers))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(downloadSmbFileTransfers -> startDownloadWithToast(downloadSmbFileTransfers),
                        throwable -> LogUtils.i(TAG, "smbfilehelper download failure msg = " + throwable.getMessage()));
    }

    /**
     * Tasks are created and started in map, and the registry is updated in the subscriber.
     * downloadTasks therefore changes only after every task in the list has been executed.
     */
    private void doDownloadTask(List<SmbFileTransfer> smbFileTransferList) {
        Observable.just(smbFileTransferList)
                .map(smbFileTransfers -> startDownloadTasks(smbFileTransfers))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(smbDownloadTasks -> updateDownloadTasks(smbDownloadTasks),
                        throwable -> LogUtils.i(TAG, "dodownloadtask failure msg = " + throwable.getMessage()));
    }

    /**
     * Same order as doDownloadTask, for uploads.
     */
    private void doUploadTask(List<SmbFileTransfer> smbFileTransferList) {
        Observable.just(smbFileTransferList)
                .map(smbFileTransfers -> startUploadTasks(smbFileTransfers))
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(smbUploadTasks -> updateUploadTasks(smbUploadTasks),
                        throwable -> LogUtils.i(TAG, "douploadtask failure msg = " + throwable.getMessage()));
    }

    /**
     * Stops and forgets all tasks, then sets every stored record of the current sp_vpn_id with
     * status 0 or 1 to status 2; records with other statuses are left as they are. The emitted
     * HashMap is empty and the subscriber ignores it. Unlike the other database calls here, this
     * one passes the app context to FileTransferDateBase.getInstance.
     */
    public void resetTaskStatus() {
        stopAllTask();
        Observable.just(1).map(integer -> {
            HashMap cls = new HashMap<>();
            SmbFileDao dao = FileTransferDateBase.getInstance(AppInstance.getInstance().getContext()).smbFileDao();
            List<SmbFileTransfer> externalTransferList = dao.queryAllTransfers(SPUtils.getString("sp_vpn_id", ""));
            for (SmbFileTransfer transfer : externalTransferList) {
                if (transfer.getStatus() == 0 || transfer.getStatus() == 1) {
                    dao.updateStatus(2, transfer.getUid());
                }
            }
            return cls;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe();
    }

    /**
     * Each task is detached from the handler before being stopped; the lists are emptied on the
     * calling thread and the record update runs afterwards off it.
     */
    public void stopAllTask() {
        for (SmbUploadTask task : uploadTasks) {
            // Type 2 passed to removeCurrentTask matches the upload record type; the download loop
            // below uses 1.
            task.setUploadStatus(false);
            if (mHandler instanceof TransferFileHandler) {
                ((TransferFileHandler) mHandler).removeCurrentTask(task.getmUid(), 2);
            }
            task.setStop(true);
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task.setForceCancel(true);
            }
        }
        for (SmbDownloadTask task : downloadTasks) {
            task.setDownloadStatus(false);
            if (mHandler instanceof TransferFileHandler) {
                ((TransferFileHandler) mHandler).removeCurrentTask(task.getUid(), 1);
            }
            task.setStop(true);
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task.setForceCancel(true);
            }
        }
        // The snapshot is taken before the lists are cleared, because clearTaskRecords runs later
        // in the chain and needs the tasks' uids.
        List<Object> stoppedTasks = new ArrayList<>(uploadTasks);
        stoppedTasks.addAll(downloadTasks);
        uploadTasks.clear();
        downloadTasks.clear();
        Observable.just(stoppedTasks).map(list -> clearTaskRecords(list)).compose(SubscribeUtils.switchSchedulers())
                .subscribe();
    }

    /**
     * Stops the first upload task with the transfer's uid and removes it from uploadTasks. The
     * transfer is then stored exactly as passed, so the caller must already have set the status it
     * wants kept. The record is written even when no task was found.
     */
    public void stopUploadTask(final SmbFileTransfer transfer) {
        SmbUploadTask task = null;
        for (SmbUploadTask uploadTask : uploadTasks) {
            if (uploadTask.getmUid() == transfer.getUid()) {
                task = uploadTask;
                break;
            }
        }
        if (task != null) {
            task.setUploadStatus(false);
            if (mHandler instanceof TransferFileHandler) {
                ((TransferFileHandler) mHandler).removeCurrentTask(transfer.getUid(), transfer.getType());
            }
            task.setStop(true);
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task.setForceCancel(true);
            }
            uploadTasks.remove(task);
        }

        Observable.just(transfer).map(smbFileTransfer -> {
            SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
            dao.updateTransfer(smbFileTransfer);
            return Boolean.TRUE;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe();
    }

    /**
     * Same as stopUploadTask, for download tasks.
     */
    public void stopDownloadTask(final SmbFileTransfer transfer) {
        SmbDownloadTask task = null;
        for (SmbDownloadTask downloadTask : downloadTasks) {
            if (downloadTask.getUid() == transfer.getUid()) {
                task = downloadTask;
                break;
            }
        }
        if (task != null) {
            task.setDownloadStatus(false);
            if (mHandler instanceof TransferFileHandler) {
                ((TransferFileHandler) mHandler).removeCurrentTask(transfer.getUid(), transfer.getType());
            }
            task.setStop(true);
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task.setForceCancel(true);
            }
            downloadTasks.remove(task);
        }

        Observable.just(transfer).map(smbFileTransfer -> {
            SmbFileDao dao = FileTransferDateBase.getInstance(null).smbFileDao();
            dao.updateTransfer(smbFileTransfer);
            return Boolean.TRUE;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe();
    }

    /**
     * Holder class: INSTANCE is created when getInstance first initializes this class, and the JVM
     * runs that initialization once.
     */
    public static class SmbFileTransferHelperInnerClass {
        private static final SmbFileTransferHelper INSTANCE = new SmbFileTransferHelper();

        private SmbFileTransferHelperInnerClass() {
        }
    }
}
