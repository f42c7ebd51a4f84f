/*
 * Downloads one file from an SMB disk share to a local path in the background and reports progress
 * and outcome to a Handler as Messages tagged with the task's uid. doInBackground copies in
 * 4096-byte chunks and posts a progress message after each chunk. Clearing isDownloading through
 * setDownloadStatus ends the copy loop early. On failure it closes the streams, may post a stop
 * message, then posts either a not-found or a generic failure message. onPostExecute posts
 * completion only when no failure was recorded.
 */
package com.brivatia.smbj;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.EnumSet;

public class SmbDownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Message what codes sent to mHandler; progress messages carry a long array in obj, the others
     * carry the uid.
     */
    private static final int MSG_PROGRESS = 101;
    private static final int MSG_WHAT_COMPLETED = 102;
    private static final int MSG_WHAT_FAIL = 103;
    private static final int MSG_WHAT_FAIL_NO_FILE = 104;
    private static final int MSG_WHAT_STOP = 105;

    private final String savePath;
    private String path;
    private final DiskShare mShare;
    private final long uid;
    private Handler mHandler;
    private boolean isForceCancel,isDownloading;
    /**
     * Reused by every progress message as {uid, bytes so far}; each send overwrites it, so a
     * queued message shows the latest values when handled.
     */
    private final long[] array = new long[2];
    private BufferedOutputStream bos;
    private BufferedInputStream bis;
    private boolean isDownloadFail;
    private boolean isStop;
    private boolean isDelete;

    public SmbDownloadTask(long uid, String savePath, String filePath, DiskShare mShare, Handler handler) {
        this.uid = uid;
        this.savePath = savePath;
        this.path = filePath;
        this.mShare = mShare;
        this.mHandler = handler;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        // A force-cancel set before start skips the transfer; isDownloadFail stays false, so
        // onPostExecute still posts completion.
        if (!isCancelled() && isForceCancel) {
            return null;
        }
        com.hierynomus.smbj.share.File smbFile = null;
        try {
            File deviceFile = new File(savePath);
            // Parent directories are created only when the target file does not exist yet; an
            // existing file is truncated by FileOutputStream.
            if (!deviceFile.exists()) {
                deviceFile.getParentFile().mkdirs();
            }
            bos = new BufferedOutputStream(new FileOutputStream(savePath));
            isDownloading = true;
            smbFile =
                    mShare.openFile(path, EnumSet.of(AccessMask.GENERIC_READ),
                            null,
                            SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN,
                            null);
            InputStream downloadStream = smbFile.getInputStream();
            bis = new BufferedInputStream(downloadStream);
            byte[] buffer = new byte[4096];
            int len;
            long defaultSize = 0;
            // isDownloading is checked before each read, so setDownloadStatus(false) stops the
            // copy after the current chunk.
            while (isDownloading && (len = bis.read(buffer, 0, 4096)) != -1) {
                bos.write(buffer, 0, len);
                defaultSize += len;
                sendMsg(true, defaultSize);
            }
            // isDownloading is still true here, so a finished download ends with one progress
            // message for the full size.
            sendMsg(false, defaultSize);
            isDownloading = false;
            bis.close();
            bos.flush();
            bos.close();
            smbFile.close();
        } catch (Exception e) {
            Log.e(SmbDownloadTask.class.getSimpleName(),"smb download fail : " + e.getMessage());
            handleException();
            if (smbFile != null) {
                try {
                    smbFile.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Recorded so onPostExecute skips the completion message.
            isDownloadFail = true;
            isDownloading = false;
            // The stop message is skipped after setStop(true). The not-found message is sent
            // regardless of isDelete, while the generic failure is suppressed after
            // setDelete(true).
            if (!isStop) {
                sendToMessage(MSG_WHAT_STOP);
            }
            // A missing file is detected from the SMB status name in the exception text.
            if (e.getMessage() != null && e.getMessage().contains("STATUS_OBJECT_NAME_NOT_FOUND")) {
                //文件找不到
                sendToMessage(MSG_WHAT_FAIL_NO_FILE);
            } else {
                if (!isDelete) {
                    sendToMessage(MSG_WHAT_FAIL);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isDownloadFail) {
            sendToMessage(MSG_WHAT_COMPLETED);
        }
    }

    /**
     * 关闭输入输出流
     */
    private void handleException() {
        // Closes whichever streams were opened, flushing buffered output first; close errors are
        // only printed.
        try {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.flush();
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chunk updates are delayed 500 ms; the final call first removes queued progress messages and
     * posts with a 10 ms delay so it arrives ahead of them. Nothing is sent once isDownloading is
     * false.
     */
    private void sendMsg(boolean intervalTime, long defaultSize) {
        if (isDownloading) {
            if (!intervalTime) {
                mHandler.removeMessages(MSG_PROGRESS);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_PROGRESS;
            array[0] = uid;
            array[1] = defaultSize;
            msg.obj = array;
            mHandler.sendMessageDelayed(msg, intervalTime ? 500 : 10);
        }
    }

    private void sendToMessage(int what) {
        // The uid is boxed into obj as a Long.
        Message.obtain(mHandler, what, uid).sendToTarget();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public long getUid() {
        return uid;
    }

    public void setForceCancel(boolean forceCancel) {
        isForceCancel = forceCancel;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }
    
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDownloadStatus(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }
}
