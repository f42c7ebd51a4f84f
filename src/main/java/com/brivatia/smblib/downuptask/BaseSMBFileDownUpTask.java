package com.brivatia.smblib.downuptask;

import android.os.Handler;
import android.text.TextUtils;

import com.brivatia.smblib.bean.SambaTransferBean;

import java.net.MalformedURLException;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

/**
 * One download or upload. It runs on a pool thread and reports to the manager's handler on the
 * main thread; isLoading false stops the copy loop after the current chunk.
 */
public abstract class BaseSMBFileDownUpTask implements Runnable {
    public static final int MSG_TASK_START = 0;
    public static final int MSG_TASK_PROGRESS = 1;
    public static final int MSG_TASK_COMPLETE = 2;
    public static final int MSG_TASK_ERROR = 3;
    public static final int MSG_TASK_FINISH = 4;

    public SambaTransferBean sourceFile;
    public volatile boolean isLoading = true;
    private Handler mHandler;
    private CIFSContext cifsContext;

    public BaseSMBFileDownUpTask(SambaTransferBean file, Handler handler) {
        sourceFile = file;
        mHandler = handler;
    }

    public abstract void onSMBFileOperate();

    @Override
    public void run() {
        mHandler.obtainMessage(MSG_TASK_START, this).sendToTarget();
        onSMBFileOperate();
        try {
            if (cifsContext != null) {
                cifsContext.close();
            }
        } catch (CIFSException e) {
            e.printStackTrace();
        }
        mHandler.obtainMessage(MSG_TASK_FINISH, this).sendToTarget();
    }

    /**
     * The remote file of this transfer, opened with the account stored in the transfer record. An
     * empty password logs in as guest, like the other SMB contexts of this library.
     */
    public SmbFile getConnect() throws CIFSException, MalformedURLException {
        if (cifsContext == null) {
            String user = sourceFile.getUserName();
            String password = sourceFile.getPass();
            if (TextUtils.isEmpty(password)) {
                user = "guest";
                password = "";
            }
            cifsContext = new BaseContext(new PropertyConfiguration(System.getProperties()))
                    .withCredentials(new NtlmPasswordAuthenticator(user, password));
        }
        return new SmbFile(sourceFile.getRemotePath(), cifsContext);
    }

    public void sendProgressMsg(long size) {
        mHandler.obtainMessage(MSG_TASK_PROGRESS, 0, 0, new Object[]{this, size}).sendToTarget();
    }

    public void sendTaskComplete() {
        mHandler.obtainMessage(MSG_TASK_COMPLETE, this).sendToTarget();
    }

    public void sendTaskError(int errorCode) {
        mHandler.obtainMessage(MSG_TASK_ERROR, errorCode, 0, this).sendToTarget();
    }

    public void stop() {
        isLoading = false;
    }
}
