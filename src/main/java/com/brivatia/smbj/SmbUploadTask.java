/*
 * Uploads one local file to a path on an SMB disk share in the background and reports progress and
 * outcome to a Handler, tagging each message with the task's uid. doInBackground opens or
 * overwrites the remote file and streams the local file into it in 4096-byte chunks, posting a 201
 * progress message after each chunk. If the loop stops short or anything throws, handException
 * closes the streams, deletes the remote file and sets isUploadFail, and onPostExecute then skips
 * the 202 success message. Other threads can end the loop through setUploadStatus(false), and
 * setStop and setDelete suppress the 205 and 203 failure codes.
 */
package com.brivatia.smbj;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.EnumSet;

public class SmbUploadTask extends AsyncTask<Void, Void, Void> {

    private final long mUid;
    private BufferedInputStream bis;
    private BufferedOutputStream bos;
    private com.hierynomus.smbj.share.File smbFile;
    private boolean isStop;
    private boolean isUpload;
    private boolean isUploadFail;
    private boolean isForceCancel;
    private boolean isDelete;
    private Handler mHandler;
    private final DiskShare mShare;
    private final String mRootPath;
    private final String savePath;
    /**
     * Two slots, uid then bytes sent, attached to every 201 message; the same array instance goes
     * on each message, so a handler reading it later sees whatever values were written last.
     */
    private final long[] array = new long[2];

    /**
     * remotePath is the target path on the share and localPath the file on the device; nothing is
     * opened until doInBackground runs.
     */
    public SmbUploadTask(final long uid, final String remotePath, final String localPath, final DiskShare share, final Handler handler) {
        mUid = uid;
        savePath = remotePath;
        mRootPath = localPath;
        mShare = share;
        mHandler = handler;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (isCancelled()) {
            return null;
        }
        // A force-cancel flag set before the run returns without uploading; isUploadFail stays
        // false, so onPostExecute still posts 202 if the task was not cancelled.
        if (!isCancelled() && isForceCancel) {
            return null;
        }
        // Must be true for the copy loop to run and for sendMsg to post anything;
        // setUploadStatus(false) from another thread ends the loop after the current chunk.
        isUpload = true;
        try {
            // FILE_OVERWRITE_IF creates the remote file or truncates an existing one, so a retry
            // never appends to an earlier partial copy.
            smbFile = mShare.openFile(savePath,
                    EnumSet.of(AccessMask.GENERIC_READ, AccessMask.GENERIC_WRITE),
                    EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                    EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE),
                    SMB2CreateDisposition.FILE_OVERWRITE_IF,
                    EnumSet.of(SMB2CreateOptions.FILE_RANDOM_ACCESS));
            final File localFile = new File(mRootPath);
            bis = new BufferedInputStream(new FileInputStream(localFile));
            bos = new BufferedOutputStream(smbFile.getOutputStream());
            byte[] buffer = new byte[4096];
            int len;
            long now = 0;
            long contentLen = localFile.length();
            // contentLen holds the bytes still left to send
            while (isUpload && contentLen > 0) {
                // Each pass reads up to 4096 bytes and adds them to now; for a 10000-byte file the
                // reads are 4096, 4096 and 1808, so the progress values are 4096, 8192 and 10000.
                len = bis.read(buffer);
                now += len;
                contentLen -= len;
                bos.write(buffer, 0, len);
                sendMsg(true, now);
            }
            // Bytes still left here mean isUpload was cleared mid-copy, so the transfer is treated
            // as failed and the partial remote file is removed.
            if (contentLen > 0) {
                handException();
                return null;
            }
            isUpload = true;
            // With postDelayed false, sendMsg first drops queued 201 messages and then posts the
            // final count after 10 ms.
            sendMsg(false, now);
            bis.close();
            bos.flush();
            bos.close();
            smbFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            isUpload = false;
            Log.e(SmbUploadTask.class.getSimpleName(), "Smb upload fail ：" + e.getMessage());
            if (!isStop) {
                sendToMessage(205);
            }
            if (e.getMessage() != null && e.getMessage().contains("No such file or directory")) {
                sendToMessage(204);
            } else {
                if (!isDelete) {
                    sendToMessage(203);
                }
            }
            handException();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // 202 means success, sent on the main thread after doInBackground returns without having
        // called handException.
        if (!isUploadFail) {
            sendToMessage(202);
        }
    }

    /**
     * Sets the failure flag first, then closes output, input and the remote handle and deletes the
     * remote file if present; errors are only printed, so this never throws.
     */
    private void handException() {
        isUploadFail = true;
        try {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                bis.close();
            }
            if (smbFile != null) {
                smbFile.close();
            }
            // remove the partially written remote file
            if (mShare != null) {
                if (mShare.fileExists(savePath)) {
                    mShare.rm(savePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setUploadStatus(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setForceCancel(boolean isForceCancel) {
        this.isForceCancel = isForceCancel;
    }

    // Progress message 201 carries [uid, bytes sent]
    private void sendMsg(final boolean postDelayed, final long data) {
        // Nothing is posted once isUpload is false; in-loop progress is delayed 500 ms.
        if (isUpload) {
            if (!postDelayed) {
                mHandler.removeMessages(201);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 201;
            array[0] = mUid;
            array[1] = data;
            msg.obj = array;
            mHandler.sendMessageDelayed(msg, postDelayed ? 500 : 10);
        }
    }

    private void sendToMessage(final int what) {
        // The message's obj is the uid boxed as a Long, not the two-slot array used by 201.
        Message.obtain(mHandler, what, mUid).sendToTarget();
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public long getmUid() {
        return mUid;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

}
