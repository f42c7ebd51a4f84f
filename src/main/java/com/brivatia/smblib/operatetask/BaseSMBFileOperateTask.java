/*
 * Base for SMB file operations that run one at a time as background tasks. Before running, a task
 * announces its start through the manager. The work runs off the UI thread. Afterwards it either
 * starts the next queued task or, if the queue is empty, announces completion, so the tasks form a
 * chain driven by the manager.
 */
package com.brivatia.smblib.operatetask;

import android.content.Context;
import android.os.AsyncTask;

import com.brivatia.smblib.bean.SambaFile;

public abstract class BaseSMBFileOperateTask extends AsyncTask<Void, Void, Void> {
    public SambaFile sourceFile;
    public Context mContext;
    /**
     * Set by each subclass constructor to one of the manager's TYPE constants and passed on in
     * both broadcasts.
     */
    public int smbOperateType;
    public BaseSMBFileOperateTask(Context context, SambaFile file) {
        sourceFile = file;
        mContext = context;
    }

    public abstract void doFileOperate();

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        SMBFileOperateManager.getInstance().startFileOperateBroadcast(smbOperateType);
    }

    @Override
    public Void doInBackground(Void... params) {
        doFileOperate();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (SMBFileOperateManager.getInstance().hasTask()) {
            SMBFileOperateManager.getInstance().startTask();
        } else {
            SMBFileOperateManager.getInstance().completeFileOperateBroadcast(smbOperateType);
        }
    }
}
