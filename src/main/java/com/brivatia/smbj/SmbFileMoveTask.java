/*
 * Copies or moves one file between SMB disk shares as a background task; each task is one step in
 * SmbFileMoveManager's sequential queue. The static FILE_TYPE decides the action: a move within
 * one share renames the entry, a move across shares copies and then deletes the source, and a copy
 * only copies. Any failure adds an entry to the manager's failure list instead of propagating.
 * onPostExecute advances the manager's shared counters and either starts the next queued task or
 * reports the end through the callback.
 */
package com.brivatia.smbj;

import android.os.AsyncTask;
import android.util.Log;

import com.brivatia.common.utils.CloseUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.smbj.bean.SmbMoveFile;
import com.brivatia.smbj.interfaces.ISmbMoveCallBack;

import com.brivatia.pgyent.R;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.EnumSet;

public class SmbFileMoveTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = SmbFileMoveTask.class.getSimpleName();
    private final DiskShare mShare;
    private final DiskShare mTargetShare;
    private String path;
    private final String targetPath;
    /**
     * When true, a move is done by renaming the entry, which only works inside a single share.
     */
    private final boolean isSameShare;
    private WritableByteChannel targetChanel;
    private String name;
    private File smbFile;
    private File smbTargetFile;
    private ReadableByteChannel sourceChanel;
    private ISmbMoveCallBack callBack;

    public SmbFileMoveTask(String name, DiskShare mShare, DiskShare mTargetShare, String path, String targetPath,
                           boolean isSameShare) {
        this.name = name;
        this.mShare = mShare;
        this.mTargetShare = mTargetShare;
        this.path = path;
        this.targetPath = targetPath;
        this.isSameShare = isSameShare;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (isCancelled()) {
            return null;
        }
        try {
            if (SmbFileMoveManager.FILE_TYPE == SmbFileMoveManager.FILE_MOVE) {
                if (isSameShare) {
                    handleSmbFileMove();
                } else {
                    handleSmbFileCopy();
                }
            } else {
                handleSmbFileCopy();
            }
            Log.i(TAG, "file move success !");
        } catch (Exception e) {
            Log.e(TAG, "file move failed", e);
            try {
                handleException();
            } catch (Exception e1) {
                LogUtils.i(e1.getMessage());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Failed tasks count too, because doInBackground never throws. The batch ends when the
        // count equals the queue size, e.g. with 3 tasks the third onPostExecute sees 3.
        SmbFileMoveManager.CURRENT_COUNT++;
        SmbFileMoveManager.index++;
        if (SmbFileMoveManager.CURRENT_COUNT == SmbFileMoveManager.getmInstance().getExecuteTask().size()) {
            if (callBack != null) {
                callBack.onFileMoveEnd();
            }
            SmbFileMoveManager.index = 0;
            // Clearing the queue ends the batch, and index is reset so the next batch starts from
            // its first task.
            SmbFileMoveManager.getmInstance().getExecuteTask().clear();
        } else {
            if (callBack != null) {
                callBack.onFileMoveStart();
            }
            // Otherwise the task at the incremented index is started, so tasks run strictly one
            // after another.
            SmbFileMoveManager.getmInstance().startFileMoveTask();
        }
    }

    private void handleSmbFileCopy() throws IOException {
        String sourceFile = path; //将拷贝或剪切的文件复制到粘帖的文件路径下
        smbFile =
                mShare.openFile(sourceFile, EnumSet.of(AccessMask.GENERIC_READ),
                        null,
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OPEN,
                        null);
        // FILE_CREATE fails if the target already exists, so an existing file is never
        // overwritten; that failure goes to handleException.
        smbTargetFile = mTargetShare.openFile(targetPath, EnumSet.of(AccessMask.GENERIC_WRITE),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE),
                SMB2CreateDisposition.FILE_CREATE,
                EnumSet.noneOf(SMB2CreateOptions.class));
        sourceChanel = Channels.newChannel(smbFile.getInputStream());
        targetChanel = Channels.newChannel(smbTargetFile.getOutputStream());
        // 1 MiB buffer: each read fills it, flip exposes the bytes for writing, and the inner loop
        // repeats because one channel write may take only part of them.
        ByteBuffer buffer = ByteBuffer.allocate(1048576);
        while (sourceChanel.read(buffer) != -1) {
            buffer.flip();
            while (buffer.hasRemaining()) {
                targetChanel.write(buffer);
            }
            buffer.clear();
        }
        // The source is removed only after the full copy, so a failed copy leaves it in place.
        if (SmbFileMoveManager.FILE_TYPE == SmbFileMoveManager.FILE_MOVE) {
            mShare.rm(path);
        }
        // On success the channels and handles are closed here; on failure handleException closes
        // them.
        CloseUtils.closeQuietly(sourceChanel, targetChanel, smbFile, smbTargetFile);
    }

    /**
     * 同一共享内直接将源文件重命名到目标路径
     */
    private void handleSmbFileMove() {
        // DELETE access is requested because the server requires it to rename an open entry.
        DiskEntry entry = mShare.open(path,
                        EnumSet.of(AccessMask.DELETE, AccessMask.GENERIC_WRITE),
                        EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OPEN,
                        null);
        try {
            entry.rename(targetPath);
        } finally {
            CloseUtils.closeQuietly(entry);
        }
    }

    private void handleException() {
        // Records the file name with a string resource id for the failure text; the manager's list
        // is read later by callers.
        SmbFileMoveManager.getmInstance().getmDatas().add(new SmbMoveFile(name, R.string.file_connect_fail));
        CloseUtils.closeQuietly(sourceChanel, targetChanel, smbFile, smbTargetFile);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
    public DiskShare getmShare() {
        return mShare;
    }

    public void setSmbFileMoveListener(ISmbMoveCallBack callBack) {
        this.callBack = callBack;
    }
}
