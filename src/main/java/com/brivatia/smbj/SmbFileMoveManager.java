/*
 * Holds one process-wide queue of SmbFileMoveTask instances and runs them one at a time.
 * startFileMoveTask executes the task at the static index. Each task's onPostExecute advances
 * index and CURRENT_COUNT and calls startFileMoveTask again until every task has run. The static
 * counters and flags are shared with the tasks, and mDatas collects the failure entries that tasks
 * add.
 */
package com.brivatia.smbj;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivatia.smbj.bean.SmbMoveFile;

import java.util.ArrayList;
import java.util.List;

public class SmbFileMoveManager {

    private static final String TAG = SmbFileMoveManager.class.getSimpleName();
    private final List<SmbFileMoveTask> mExecuteTask = new ArrayList<>();
    public static final int FILE_COPY = 0;
    public static final int FILE_MOVE = 1;
    /**
     * Read by every task when it runs, so it must hold FILE_COPY or FILE_MOVE before
     * startFileMoveTask is called.
     */
    public static int FILE_TYPE;             //文件操作类型
    public static int TOTAL_COUNT = 0;      //总任务
    public static int CURRENT_COUNT = 0;    //执行任务
    public static boolean IS_MOVE_DONE = true;
    public static boolean IS_MOVE_EXECUTING = false;// 是否在移动或拷贝东西
    public static final String FILE_MOVE_END = "FILE_MOVE_END";
    public static final String FILE_FAIL_CHECK = "FILE_FAIL_CHECK";
    public static final String FILE_MOVE_START = "FILE_MOVE_START";
    /* 取消任务 */
    public static final String FILE_MOVE_CANCEL = "FILE_MOVE_CANCEL";
    /**
     * Position of the next task to execute; each finished task advances it, and it is reset to 0
     * on cancel or when the batch ends.
     */
    public static int index;
    private final List<SmbMoveFile> mDatas = new ArrayList<>();
    /**
     * SmbFileMoveManager单例化处理
     */
    private static volatile SmbFileMoveManager mInstance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SmbFileMoveManager getmInstance() {
        if (mInstance == null) {
            synchronized (SmbFileMoveManager.class) {
                if (mInstance == null) {
                    mInstance = new SmbFileMoveManager();
                }
            }
        }
        return mInstance;
    }

    private SmbFileMoveManager() {
    }

    public void startFileMoveTask() {
        if (!isEmptyTask()) {
            // An index past the end does nothing. AsyncTask throws if a task was already executed,
            // and that exception is logged instead of rethrown.
            if (index < mExecuteTask.size()) {
                try {
                    mExecuteTask.get(index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }
            }
        }
    }

    private boolean isEmptyTask() {
        return mExecuteTask == null || mExecuteTask.size() == 0;
    }

    /**
     * 取消所有正在执行的任务
     */
    public void cancelFileMoveTask() {
        if (isEmptyTask()) {
            return;
        }
        // Flags are reset immediately. Cancelling runs on the main thread, where tasks complete.
        index = 0;
        IS_MOVE_DONE = true;
        IS_MOVE_EXECUTING = false;
        // The posted runnable cancels only tasks still RUNNING and then empties the queue, so
        // queued tasks never start.
        new Handler(Looper.getMainLooper()).post(this::cancelRunningTasks);
    }

    private void cancelRunningTasks() {
        for (SmbFileMoveTask task : mExecuteTask) {
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                // A cancelled AsyncTask skips onPostExecute, so a cancelled task does not advance
                // index or the counters.
                task.cancel(true);
            }
        }
        if (!isEmptyTask()) {
            mExecuteTask.clear();
        }
    }

    public List<SmbFileMoveTask> getExecuteTask() {
        return mExecuteTask;
    }

    public List<SmbMoveFile> getmDatas() {
        return mDatas;
    }
}
