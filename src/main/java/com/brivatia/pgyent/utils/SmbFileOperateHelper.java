/*
 * Holds the state of one copy or move batch between shares of an SMB device as a singleton.
 * setFileOperateParams opens its own connection and the source share and records the source
 * folder, the selected files and the operation type; startTask then opens the target share, queues
 * one SmbFileMoveTask per file in SmbFileMoveManager and starts them. Progress is counted from
 * task callbacks and broadcast through ObserverManager with the status codes below. hasTaskDoing
 * blocks a second start until release or stopAllTask resets the state.
 */
package com.brivatia.pgyent.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.smbj.SmbConnect;
import com.brivatia.smbj.SmbFileMoveManager;
import com.brivatia.smbj.SmbFileMoveTask;
import com.brivatia.smbj.bean.SmbDevice;
import com.brivatia.smbj.bean.SmbFile;
import com.brivatia.smbj.bean.SmbMoveFile;
import com.brivatia.smbj.interfaces.ISmbMoveCallBack;

import com.hierynomus.smbj.share.DiskShare;

import io.reactivex.Observable;

import java.util.List;

public class SmbFileOperateHelper {
    public static final String TAG = SmbFileOperateHelper.class.getSimpleName();
    /*正在进行中*/
    public static final int FILE_OPERATE_LOADING = 1;
    /*进行结束*/
    public static final int FILE_OPERATE_FINISH = 4;
    /*空闲状态*/
    public static final int FILE_OPERATE_NOTHING = 5;
    private List<SmbFile> dealFileList;
    /**
     * Copied into SmbFileMoveManager.FILE_TYPE when the batch starts.
     */
    private int operateType;
    /**
     * Incremented by each skip and by each move-task callback; reset by startTask and release.
     */
    private int operateDoneNum;
    private SmbConnect smbTask;
    private DiskShare originShare;
    private String originPath;
    private String originRootFileName;
    private DiskShare targetShare;
    private String targetFilePath;
    /**
     * True from startTask until release, and guards against starting a second batch.
     */
    private boolean hasTaskDoing = false;
    private int status;

    public static class SmbFileOperateHelperInnerClass {
        private static final SmbFileOperateHelper INSTANCE = new SmbFileOperateHelper();

        private SmbFileOperateHelperInnerClass() {
        }
    }

    private SmbFileOperateHelper() {
        // Logged before assignment, so it shows the int default of 0.
        LogUtils.e(TAG, "contract status value = " + status);
        status = FILE_OPERATE_NOTHING;
    }

    public static SmbFileOperateHelper getInstance() {
        return SmbFileOperateHelperInnerClass.INSTANCE;
    }

    public Observable<Boolean> setFileOperateParams(SmbDevice smbDevice, int type, String originRootFileName,
                                             String originPath, List<SmbFile> dealFileList) {
        return Observable.just(dealFileList).map(fileList -> prepareOperate(smbDevice, originRootFileName,
                originPath, type, fileList)).compose(SubscribeUtils.switchSchedulers());
    }

    private Boolean prepareOperate(SmbDevice smbDevice, String originRootFileName,
                                   String originPath, int type, List fileList) throws Exception {
        // The old connection is dropped only when no batch is running; a new SmbConnect replaces
        // smbTask in both cases.
        if (!hasTaskDoing) {
            disconnectTask();
        }
        smbTask = new SmbConnect(smbDevice, true);
        smbTask.startConnect();
        this.originRootFileName = originRootFileName;
        originShare = smbTask.connectDiskShare(originRootFileName);
        this.originPath = originPath;
        dealFileList = fileList;
        operateType = type;
        return true;
    }

    public int getFileOperateDoneNum() {
        return operateDoneNum;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getStatus() {
        LogUtils.e(TAG, "get status value = " + status);
        return status;
    }

    public int getFileOperateSize() {
        // 0 before any batch has been prepared.
        return dealFileList == null ? 0 : dealFileList.size();
    }

    public boolean isHasTaskDoing() {
        return hasTaskDoing;
    }

    public boolean isSamePath(String targetPath) {
        // Null and empty are treated alike, so two top-level folders count as the same path.
        if (TextUtils.isEmpty(targetPath) && TextUtils.isEmpty(targetFilePath)) {
            return true;
        }
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(targetFilePath)) {
            return false;
        }
        return targetPath.equals(targetFilePath);
    }

    public void startTask(String targetRootFileName, String targetFilePath) {
        // Calls while a batch runs are ignored; the target path is stored before the asynchronous
        // work so isSamePath sees it at once.
        if (hasTaskDoing) {
            return;
        }
        hasTaskDoing = true;
        //清空已处理任务数量
        operateDoneNum = 0;
        //设置目标路径
        this.targetFilePath = targetFilePath;
        Observable.just(dealFileList).map(fileList -> startMoveTasks(targetRootFileName, targetFilePath, fileList))
                .compose(SubscribeUtils.switchSchedulers()).subscribe(aBoolean -> {
                }, throwable -> handleShareError(throwable));
    }

    private void handleShareError(Throwable throwable) throws Exception {
        LogUtils.i(TAG, "create target file operate share error msg = " + throwable.getMessage());
        release();
    }

    private Boolean startMoveTasks(String targetRootFileName, String targetFilePath, List fileList) throws Exception {
        List<SmbFile> fileLists = fileList;
        targetShare = smbTask.connectDiskShare(targetRootFileName);
        for (SmbFile smbFile : fileLists) {
            String originFilePath;
            String targetPath;
            if (TextUtils.isEmpty(originPath)) {
                originFilePath = smbFile.getName();
            } else {
                originFilePath = originPath + "\\" + smbFile.getName();
            }
            if (TextUtils.isEmpty(targetFilePath)) {
                targetPath = smbFile.getName();
            } else {
                targetPath = targetFilePath + "\\" + smbFile.getName();
            }
            // A name that already exists in the target is not queued; it is recorded with a tip
            // message and counted as processed right away.
            if (targetShare != null && targetShare.fileExists(targetPath)) {
                SmbFileMoveManager.getmInstance().getmDatas().
                        add(new SmbMoveFile(smbFile.getName(), R.string.has_same_dir_tip));
                fileOperate();
                continue;
            }
            SmbFileMoveTask moveTask = new SmbFileMoveTask(smbFile.getName(), originShare, targetShare,
                    originFilePath, targetPath, originRootFileName.equals(targetRootFileName));
            // Both the start and the end callback call fileOperate, so each adds one to the done
            // count.
            moveTask.setSmbFileMoveListener(new ISmbMoveCallBack() {
                @Override
                public void onFileMoveEnd() {
                    fileOperate();
                }

                @Override
                public void onFileMoveStart() {
                    fileOperate();
                }
            });
            SmbFileMoveManager.getmInstance().getExecuteTask().add(moveTask);
        }
        SmbFileMoveManager.FILE_TYPE = operateType;
        status = FILE_OPERATE_LOADING;
        SmbFileMoveManager.getmInstance().startFileMoveTask();
        return true;
    }

    /**
     * Status becomes FINISH only when the count equals the list size exactly, e.g. with 3 files
     * the third call; each call broadcasts the status and the count.
     */
    private void fileOperate() {
        operateDoneNum = operateDoneNum + 1;
        if (operateDoneNum == dealFileList.size()) {
            status = FILE_OPERATE_FINISH;
        } else {
            status = FILE_OPERATE_LOADING;
        }
        LogUtils.e(TAG, "file operate status value = " + status);
        ObserverManager.sendMessage("BROADCAST_ACTION_SMBFILE_PROCESS", status, operateDoneNum);
    }


    public void stopAllTask() {
        try {
            for (SmbFileMoveTask task : SmbFileMoveManager.getmInstance().getExecuteTask()) {
                // Only tasks in RUNNING state are cancelled; the queue is then cleared and the
                // batch released, with any exception logged.
                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
            }
            SmbFileMoveManager.getmInstance().getExecuteTask().clear();
            release();
        } catch (Exception e) {
            LogUtils.i(TAG, "stop all task error msg value = " + e.getMessage());
        }
    }

    public void release() {
        // Does nothing unless a batch was started; the disconnect runs on the thread pool, off the
        // caller's thread.
        if (hasTaskDoing) {
            LogUtils.e(TAG, "release status value = " + status);
            hasTaskDoing = false;
            operateDoneNum = 0;
            status = FILE_OPERATE_NOTHING;
            dealFileList.clear();
            ThreadPoolManager.getDefault().excuteTask(() -> {
                disconnectTask();
            });
        }
    }

    private void disconnectTask() {
        // smbTask is nulled only when it was still connected.
        if (smbTask != null && smbTask.isConnect()) {
            smbTask.close();
            smbTask = null;
        }
    }
}
