/*
 * Singleton that queues SMB file tasks, runs them one at a time and tells observers about progress
 * and completion. Callers add tasks and then call startTask; each task's onPostExecute calls
 * startTask again until the queue is empty, then completeFileOperateBroadcast resets the counter
 * and closes the shared CIFS context. Tasks get their SmbFile handles from getSmbFileConnect and
 * write failures into one error list, which this class adds to but never clears. init must run
 * before cancelTask, which reads string resources through the stored context.
 */
package com.brivatia.smblib.operatetask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.smblib.R;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaOperateErrorBean;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

public class SMBFileOperateManager {
    public static final int TYPE_MOVE = 0;
    public static final int TYPE_COPY = 1;
    public static final int TYPE_DELETE = 2;

    public static final String TAG="SMBFileOperateManager";
    private Context mContext;
    private boolean isLoading;
    /**
     * Pending tasks in first-in, first-out order: startTask always removes index 0.
     */
    private List<BaseSMBFileOperateTask> tasks = new ArrayList<BaseSMBFileOperateTask>();
    private List<SambaOperateErrorBean> errorData = new ArrayList<SambaOperateErrorBean>();
    /**
     * Counts the tasks added since the last completion and is used for progress reporting.
     */
    private int totalTaskCount = 0;
    private BaseSMBFileOperateTask runningTask;
    public CIFSContext cifsContext;
    /**
     * Returns the cached context until completeFileOperateBroadcast closes and nulls it, so all
     * tasks in one batch share one authenticated context and each new batch reads the credentials
     * again.
     */
    private CIFSContext getContext() throws CIFSException {
        if (cifsContext != null) {
            return cifsContext;
        }
        String user = SMBManager.getInstance().getUserName();
        String password = SMBManager.getInstance().getPass();
        // The jcifs configuration is built from the JVM system properties.
        CIFSContext context = new BaseContext(new PropertyConfiguration(System.getProperties()));
        // An empty or null password switches to guest login with an empty password, whatever user
        // name is stored.
        if (TextUtils.isEmpty(password)) {
            user = "guest";
            password = "";
        }
        cifsContext=context.withCredentials(new NtlmPasswordAuthenticator(user, password));
        return cifsContext;
    }
    private SMBFileOperateManager() {

    }

    /**
     * The holder class creates the instance when it is first loaded, so construction is lazy and
     * happens once.
     */
    public static SMBFileOperateManager getInstance() {
        return SMBFileOperateInnerClass.INSTANCE;
    }

    public static class SMBFileOperateInnerClass {
        private static SMBFileOperateManager INSTANCE = new SMBFileOperateManager();

        private SMBFileOperateInnerClass() {
        }
    }

    public void init(Context context) {
        mContext = context;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Only queues the task; nothing runs until startTask is called.
     */
    public void addSmbFileOperateTask(BaseSMBFileOperateTask task) {
        totalTaskCount++;
        tasks.add(task);
    }

    /**
     * Cancels the running task and records a cancel error for each queued task that is not
     * running, then clears the queue and sends one completion broadcast. The broadcast type is the
     * last queued task's type, or the running task's type when the queue is empty. A cancelled
     * AsyncTask gets onCancelled instead of onPostExecute, so the running task does not continue
     * the chain.
     */
    public synchronized void cancelTask() {
        boolean running = runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING;
        if (tasks.size() > 0 || running) {
            int type = 0;
            if (running) {
                type = runningTask.smbOperateType;
                runningTask.cancel(true);
            }
            Iterator<BaseSMBFileOperateTask> it = tasks.iterator();
            while (it.hasNext()) {
                BaseSMBFileOperateTask baseTask = it.next();
                type = baseTask.smbOperateType;
                if (baseTask != null && baseTask.getStatus() == AsyncTask.Status.RUNNING) {
                    baseTask.cancel(true);
                } else {
                    SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
                    errorBean.setFileName(baseTask.sourceFile.getName());
                    errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_cancel_task_error_msg));
                    errorData.add(errorBean);
                }
            }
            if (tasks.size() > 0)
                tasks.clear();
            completeFileOperateBroadcast(type);
        }
    }

    /**
     * Does nothing on an empty queue. Removing the head before execute makes the progress count
     * include this task. AsyncTask instances execute only once, so each queued task runs a single
     * time.
     */
    public synchronized void startTask() {
        if (tasks.size() > 0) {
            isLoading = true;
            BaseSMBFileOperateTask task = tasks.remove(0);
            runningTask = task;
            task.execute();
        }
    }

    public boolean hasTask() {
        return tasks.size() > 0;
    }

    public List<SambaOperateErrorBean> getErrorData() {
        return errorData;
    }

    public void startFileOperateBroadcast(int operateType) {
        // The position is 1-based because startTask dequeues before onPreExecute runs: with 5
        // tasks added and the third starting, 2 remain, giving 3 of 5.
        ObserverManager.sendMessage("SMB_FILE_OPERATE_BROADCAST", "SMB_FILE_OPERATE_START_BROADCAST",
                operateType, totalTaskCount - tasks.size(), totalTaskCount);
    }

    /**
     * Ends a batch by resetting totalTaskCount, so the next batch counts from zero, and closing
     * the cached context, so getContext builds a fresh one. If close throws, the exception is only
     * printed and the field keeps the old context.
     */
    public void completeFileOperateBroadcast(int operateType) {
        isLoading = false;
        totalTaskCount = 0;
        ObserverManager.sendMessage("SMB_FILE_OPERATE_BROADCAST", "SMB_FILE_OPERATE_COMPLETE_BORADCAST",
                operateType);
        try {
            if (cifsContext!=null) {
                cifsContext.close();
                cifsContext=null;
            }
        } catch (CIFSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call returns a new SmbFile bound to the shared context, and the caller must close it.
     */
    public SmbFile getSmbFileConnect(String path) throws CIFSException, MalformedURLException {
            return new SmbFile(path,getContext());
    }

}
