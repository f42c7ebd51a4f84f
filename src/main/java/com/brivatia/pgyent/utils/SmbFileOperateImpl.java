/*
 * Tracks the progress of one SMB file operation as a singleton that listens on an observer channel
 * and turns start and complete events into a status code, a background color resource and a
 * display string. Each change is announced with a refresh message so the UI can read
 * currentStatus, processBgColor and showContent back. Operation types 0, 1 and 2 select move, copy
 * and delete strings. A success resets itself after five seconds on the main thread, while a
 * failure stays shown until doShowResult or doCancel resets it.
 */
package com.brivatia.pgyent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.R;
import com.brivatia.smblib.SMBManager;

import shared.common.core.dialog.DialogUtils;
import shared.common.core.app.AppHelper;

public class SmbFileOperateImpl implements ObserCallback {

    /**
     * Values of currentStatus; only DISMISS_PROCESS makes needShowProcess return false.
     */
    public static final int DISMISS_PROCESS         = 0;
    public static final int SHOW_PROCESSING         = 1;
    public static final int SHOW_SUCCESS_PROCESS    = 2;
    public static final int SHOW_FAILURE_PROCESS    = 3;

    public int currentStatus;
    public int processBgColor;
    public String showContent;


    /**
     * Bound to the main looper; it holds the delayed auto-dismiss, which is cleared when a new
     * operation starts.
     */
    private Handler mHandler;
    /**
     * Overwritten from the second payload element of every received message, before the action is
     * checked.
     */
    private int operateType;
    private int totalSmbOperateNum;

    public static class SmbFileOperateInnerClass {
        /**
         * Holder idiom: the instance is built on the first call to getInstance, and class
         * initialization makes that thread-safe.
         */
        private static SmbFileOperateImpl INSTANCE = new SmbFileOperateImpl();

        private SmbFileOperateInnerClass() {}
    }

    public static SmbFileOperateImpl getInstance() {
        return SmbFileOperateInnerClass.INSTANCE;
    }

    private SmbFileOperateImpl() {
        currentStatus = DISMISS_PROCESS;
        mHandler = new Handler(Looper.getMainLooper());
        // Registered once for the singleton's lifetime; release is the only place that undoes it.
        ObserverManager.registerObserver("SMB_FILE_OPERATE_BROADCAST", this);
    }

    //取消文件操作
    public void doCancel() {
        // Returning early when nothing is shown keeps a repeated cancel from sending a second
        // analytics event or cancel call.
        if (DISMISS_PROCESS == currentStatus) {
            return;
        }
        currentStatus = DISMISS_PROCESS;
        // Only types 0 and 1 log an event; type 2 is still cancelled but not logged.
        if (0 == operateType) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba","Samba传输_访问_移动中_取消");
        } else if (1 == operateType) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba","Samba传输_访问_复制中_取消");
        }
        SMBManager.getInstance().cancelSmbFileOperate();
    }

    public void doShowResult(Context context) {
        // Same guard as doCancel, so the result dialog is opened at most once per shown state.
        if (DISMISS_PROCESS == currentStatus) {
            return;
        }
        currentStatus = DISMISS_PROCESS;
        if (0 == operateType) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba","Samba传输_访问_移动失败_查看");
        } else if (1 == operateType) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba","Samba传输_访问_复制失败_查看");
        }
        String title = getOperateTitle();
        DialogUtils.showOperateResultDialog(context, title);
    }

    public String getOperateTitle() {
        int title = 0;
        if (0 == operateType) {
            title = R.string.file_move_title;
        } else if (1 == operateType) {
            title = R.string.file_copy_title;
        } else if (2 == operateType) {
            title = R.string.file_delete_title;
        }
        return AppHelper.getInstance().getContext().getString(title);
    }

    public boolean needShowProcess() {
        return currentStatus != DISMISS_PROCESS;
    }

    @Override
    public void onReceiver(Object... object) {
        // Payload layout: [0] action and [1] operateType; a start event also carries [2] the
        // current file index and [3] the total.
        String action = (String) object[0];
        this.operateType = (int)object[1];
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("SMB_FILE_OPERATE_START_BROADCAST")) {
            int currentOperateFileKey = (int) object[2];
            // Drops any pending auto-dismiss from an earlier success so that it cannot hide this
            // new operation's progress.
            mHandler.removeCallbacksAndMessages(null);
            currentStatus = SHOW_PROCESSING;
            processBgColor = R.color.smb_operate_file_processing;
            totalSmbOperateNum = (int) object[3];
            // Example: copying file 2 of 5 gives the copying text followed by "(2/5) ...".
            showContent = AppHelper.getInstance().getContext().getString(getFileTypeRes()) + "("+ currentOperateFileKey + "/" + totalSmbOperateNum + ")" + " ...";
            // Posted through the handler, so the refresh is sent on the main thread.
            mHandler.post(() -> ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI"));
        } else if (action.equals("SMB_FILE_OPERATE_COMPLETE_BORADCAST")) {
            // Any entry in the error list marks the whole operation as failed.
            if (SMBManager.getInstance().getSambaOperateErrorData() != null && SMBManager.getInstance().getSambaOperateErrorData().size() > 0) {
                processBgColor = R.color.exception_error_background;
                currentStatus = SHOW_FAILURE_PROCESS;
                int failedOperateNum = SMBManager.getInstance().getSambaOperateErrorData().size();
                // The failure count prefixes the text, so 3 errors give "3" followed by the failed
                // string.
                showContent = failedOperateNum + AppHelper.getInstance().getContext().getString(getFileOperateResult(false));
                // Unlike the start branch, this refresh is sent on the calling thread.
                ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI");
            } else {
                // The success state clears itself 5000 ms later through resetStatusAndRefresh.
                processBgColor = R.color.smb_operate_file_success;
                currentStatus = SHOW_SUCCESS_PROCESS;
                showContent = AppHelper.getInstance().getContext().getString(getFileOperateResult(true));
                ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI");
                //5秒关闭
                mHandler.postDelayed(SmbFileOperateImpl.this::resetStatusAndRefresh, 5000L);
            }
        }
    }

    private void resetStatusAndRefresh() {
        currentStatus = DISMISS_PROCESS;
        ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI");
    }

    private int getFileOperateResult(boolean isSuccess) {
        int result = 0;
        switch (operateType) {
            case 1:
                result = isSuccess ? R.string.copy_file_success : R.string.copy_file_failed;
                break;
            case 0:
                result = isSuccess ? R.string.move_file_success : R.string.move_file_failed;
                break;
            case 2:
                result = isSuccess ? R.string.delete_file_success : R.string.delete_file_failed;
                break;
            default:
                break;
        }
        return result;
    }

    private int getFileTypeRes() {
        // Any type other than 1 or 2, including 0, yields the moving text.
        int result = R.string.moving_file;
        switch (operateType) {
            case 1:
                result = R.string.copying_file;
                break;
            case 2:
                result = R.string.deleting_file;
                break;
            default:
                break;
        }
        return result;
    }

    public void release() {
        // After this call the instance stops receiving events, and the constructor will not
        // register it again because the singleton is never recreated.
        ObserverManager.unregisterObserver("SMB_FILE_OPERATE_BROADCAST", this);
    }

}
