/*
 * AsyncTask that copies one file from an SMB share into a cache folder under the download
 * directory while a spinner dialog is shown, then opens the copy with FileUtils.openFile. The
 * dialog's cancel button and its cancel listener both cancel the task and delete the local file.
 * The background copy returns false when the task is cancelled before it starts or when any
 * exception occurs, and only a true result leads to opening the file.
 */
package com.brivatia.pgyent.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.brivatia.basevpn.R;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.common.utils.LogUtils;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.EnumSet;

public class SmbPreViewTask extends AsyncTask<Void, Void, Boolean> {
    private DiskShare mShare;
    private String smbFilePath;
    private String savePath;
    private Context mContext;
    private String smbFileName;
    private ProgressDialog progressDialog;
    private final static String TAG = SmbPreViewTask.class.getSimpleName();

    public SmbPreViewTask(Context context, DiskShare mShare, String smbFilePath, String smbFileName) {
        this.smbFilePath = smbFilePath;
        // The local copy is <download dir>/cache/<smbFileName>, so two previews of files with the
        // same name share one path and the later copy overwrites the earlier one.
        savePath = StorageUtils.getDownloadPath(true) + File.separator + "cache" + File.separator + smbFileName;
        this.smbFileName = smbFileName;
        this.mContext = context;
        this.mShare = mShare;
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.cancel), (di, i) -> {
            onCancelClicked(di, i);
        });
        progressDialog.setOnCancelListener(di -> {
            onDialogCancel(di);
        });
    }

    /**
     * cancel(true) interrupts the background copy; the partial file is deleted only if it exists.
     */
    private void onCancelClicked(DialogInterface di, int i) {
        cancel(true);
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Cancels only a task that is running; the delete runs either way and does nothing when no
     * file exists.
     */
    private void onDialogCancel(DialogInterface di) {
        if (getStatus() == AsyncTask.Status.RUNNING) {
            cancel(true);
        }
        File file = new File(savePath);
        file.delete();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setTitle(com.mobile.auth.R.string.app_name);
        progressDialog.setMessage(mContext.getString(R.string.is_downloadring));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // A task cancelled before it starts skips the copy entirely.
        if (isCancelled()) {
            return false;
        }
        boolean downFileStatus;
        WritableByteChannel writeChannel = null;
        com.hierynomus.smbj.share.File fileHandle = null;
        try {
            File file = new File(savePath);
            if (!file.exists()) {
                // Only the parent folders are created here; FileOutputStream then creates the file
                // or truncates an existing one.
                file.getParentFile().mkdirs();
            }
            writeChannel = Channels.newChannel(new FileOutputStream(savePath));
            // FILE_OPEN opens only an existing file, so a missing remote file throws and the copy
            // fails. SMB2ShareAccess.ALL lets other clients read, write or delete the file while
            // it is open.
            fileHandle = mShare.openFile(smbFilePath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            ReadableByteChannel readableByteChannel = Channels.newChannel(fileHandle.getInputStream());
            // 1 MiB buffer: each read fills it with up to that many bytes, and flip exposes the
            // bytes just read. The inner loop repeats because one channel write may take fewer
            // bytes than remain.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1048576);
            while (readableByteChannel.read(byteBuffer) != -1) {
                ((Buffer) byteBuffer).flip();
                while (byteBuffer.hasRemaining()) {
                    writeChannel.write(byteBuffer);
                }
                ((Buffer) byteBuffer).clear();
            }
            // These closes run only on success; the catch closes the write channel and the remote
            // handle quietly, which also covers a failure before either was opened.
            readableByteChannel.close();
            writeChannel.close();
            fileHandle.close();
            downFileStatus = true;
        } catch (Exception e) {
            downFileStatus = false;
            LogUtils.e(TAG, "smb download fail : " + e.getMessage());
            closeQuietly(writeChannel);
            closeQuietly(fileHandle);
        }
        return downFileStatus;
    }

    /**
     * Ignores null and any exception from close, so the cleanup in the catch cannot throw.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // AsyncTask calls this only when the task was not cancelled; the file is opened only when
        // the copy returned true.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (aBoolean) {
            FileUtils.openFile(mContext, savePath, smbFileName);
        }
    }
}
