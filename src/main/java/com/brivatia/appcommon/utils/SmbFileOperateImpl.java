/*
 * A singleton observer that turns SMB operation messages into bar fields the UI reads. A start
 * message sets RUNNING with a progress count and posts a refresh to the main thread. A complete
 * message checks SMBManager's error list and sets FAILURE or SUCCESS, and SUCCESS falls back to
 * NONE after five seconds. cancel, viewTask and resetOperateStatus let the UI drop the state, and
 * cancel also stops the batch through SMBFileOperateManager.
 */
package com.brivatia.appcommon.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivatia.appcommon.R;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.operatetask.SMBFileOperateManager;

/**
 * Holds the state of the move/copy/delete batch that SMBManager.smbFileOperate runs, for the
 * operation bar of the Samba screens. It follows the SMB_FILE_OPERATE_BROADCAST messages of
 * SMBFileOperateManager and sends BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI when they change it.
 */
public class SmbFileOperateImpl implements ObserCallback {

    public static final int STATE_NONE      = 0;
    public static final int STATE_RUNNING   = 1;
    public static final int STATE_SUCCESS   = 2;
    public static final int STATE_FAILURE   = 3;

    /**
     * The UI reads this field, together with color and message, directly after each refresh
     * broadcast.
     */
    public int state;
    /** Color resource id of the bar background. */
    public int color;
    public String message;

    private Handler mHandler;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending reset before a new one
     * is posted.
     */
    private final Runnable mResetRunnable = this::resetStatusAndRefresh;
    /**
     * Set from every incoming message, even one with an empty action. It picks the wording and the
     * analytics events.
     */
    private int operateType;

    public static class SmbFileOperateInnerClass {
        /**
         * With the holder idiom, the instance, and with it the observer registration in the
         * constructor, is created on the first getInstance call.
         */
        private static SmbFileOperateImpl INSTANCE = new SmbFileOperateImpl();

        private SmbFileOperateInnerClass() {}
    }

    public static SmbFileOperateImpl getInstance() {
        return SmbFileOperateInnerClass.INSTANCE;
    }

    private SmbFileOperateImpl() {
        state = STATE_NONE;
        // The handler is bound to the main looper, so posted refreshes and the delayed reset run
        // on the UI thread whatever thread constructs the instance.
        mHandler = new Handler(Looper.getMainLooper());
        ObserverManager.registerObserver("SMB_FILE_OPERATE_BROADCAST", this);
    }

    /**
     * Despite the name, this is true for RUNNING, SUCCESS and FAILURE alike; only NONE gives
     * false.
     */
    public boolean isRunning() {
        return state != STATE_NONE;
    }

    public boolean hasOperateStatus() {
        return isRunning();
    }

    //取消文件操作
    public void cancel() {
        // When the state is already NONE there is nothing to cancel, so no analytics event or
        // cancelTask call is repeated.
        if (STATE_NONE == state) {
            return;
        }
        // The state drops to NONE at once. The completion message that follows still sets SUCCESS
        // or FAILURE again in onReceiver.
        state = STATE_NONE;
        // Only move and copy cancellations send an analytics event; a cancelled delete sends none.
        if (SMBFileOperateManager.TYPE_MOVE == operateType) {
            SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_访问_移动中_取消");
        } else if (SMBFileOperateManager.TYPE_COPY == operateType) {
            SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_访问_复制中_取消");
        }
        // Waiting files are recorded as cancelled and the completion broadcast follows.
        SMBFileOperateManager.getInstance().cancelTask();
    }

    public void cancelOperate() {
        cancel();
    }

    //查看失败项，隐藏操作栏
    public void viewTask() {
        if (SMBFileOperateManager.TYPE_MOVE == operateType) {
            SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_访问_移动失败_查看");
        } else if (SMBFileOperateManager.TYPE_COPY == operateType) {
            SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_访问_复制失败_查看");
        }
        // Only the state changes here; no refresh broadcast is sent, unlike the delayed reset
        // after a success.
        resetOperateStatus();
    }

    public void resetOperateStatus() {
        state = STATE_NONE;
    }

    /**
     * The title follows the last operation type, with move as the default for any other type.
     */
    public String getFailureText() {
        int title = R.string.file_move_title;
        if (SMBFileOperateManager.TYPE_COPY == operateType) {
            title = R.string.file_copy_title;
        } else if (SMBFileOperateManager.TYPE_DELETE == operateType) {
            title = R.string.file_delete_title;
        }
        return getContext().getString(title);
    }

    public String getFailureInfo() {
        return getFailureText();
    }

    @Override
    public void onReceiver(Object... object) {
        // object[0] is the action and object[1] the operation type. object[1] is unboxed before
        // the empty check, so every message must carry both. A start message also needs object[2]
        // for the current index and object[3] for the total.
        String action = (String) object[0];
        this.operateType = (int) object[1];
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("SMB_FILE_OPERATE_START_BROADCAST")) {
            int currentOperateFileKey = (int) object[2];
            int totalSmbOperateNum = (int) object[3];
            state = STATE_RUNNING;
            color = R.color.smb_operate_file_processing;
            // For example, copying the third of ten files gives the copying text followed by
            // "(3/10) ...".
            message = getContext().getString(getFileTypeRes()) + "(" + currentOperateFileKey + "/" + totalSmbOperateNum + ")" + " ...";
            // The start refresh is posted to the main handler, while the completion refreshes
            // below are sent on the thread that delivered the message.
            mHandler.post(() -> ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI"));
        } else if (action.equals("SMB_FILE_OPERATE_COMPLETE_BORADCAST")) {
            // The failure count is taken from SMBManager's error list at the moment the completion
            // message arrives.
            int failedOperateNum = SMBManager.getInstance().getSambaOperateErrorData().size();
            if (failedOperateNum > 0) {
                state = STATE_FAILURE;
                color = R.color.exception_error_background;
                // The count is placed directly before the text with no space added, so two
                // failures give "2" followed by the failed string.
                message = failedOperateNum + getContext().getString(getFileOperateResult(false));
                ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI");
            } else {
                state = STATE_SUCCESS;
                color = R.color.smb_operate_file_success;
                message = getContext().getString(getFileOperateResult(true));
                ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI");
                //5秒关闭
                mHandler.removeCallbacks(mResetRunnable);
                mHandler.postDelayed(mResetRunnable, 5000L);
            }
        }
    }

    private void resetStatusAndRefresh() {
        // Does nothing if the state has changed since the reset was posted, such as a new start
        // having set RUNNING, so a running bar is not hidden.
        if (STATE_SUCCESS != state) {
            return;
        }
        state = STATE_NONE;
        ObserverManager.sendMessage("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI");
    }

    private int getFileOperateResult(boolean isSuccess) {
        switch (operateType) {
            case SMBFileOperateManager.TYPE_COPY:
                return isSuccess ? R.string.copy_file_success : R.string.copy_file_failed;
            case SMBFileOperateManager.TYPE_DELETE:
                return isSuccess ? R.string.delete_file_success : R.string.delete_file_failed;
            default:
                return isSuccess ? R.string.move_file_success : R.string.move_file_failed;
        }
    }

    private int getFileTypeRes() {
        switch (operateType) {
            case SMBFileOperateManager.TYPE_COPY:
                return R.string.copying_file;
            case SMBFileOperateManager.TYPE_DELETE:
                return R.string.deleting_file;
            default:
                return R.string.moving_file;
        }
    }

    private Context getContext() {
        // Strings are resolved with the application context held by SMBManager.
        return SMBManager.getInstance().getApplication();
    }
}
