/*
 * Uploads the local file at sourceFile's path to the remote file from getConnect(). Any existing
 * remote file is deleted first, then the data is copied in chunks of up to 102400 bytes, and the
 * running byte total goes to sendProgressMsg after each chunk. sendTaskError gets 11 when the
 * local file is missing and 12 for any exception.
 */
package com.brivatia.smblib.downuptask;

import android.os.Handler;

import com.brivatia.smblib.bean.SambaTransferBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class SMBFileUploadTask extends BaseSMBFileDownUpTask {
    public SMBFileUploadTask(SambaTransferBean file, Handler handler) {
        super(file, handler);
    }

    @Override
    public void onSMBFileOperate() {
        try {
            File localFile = new File(sourceFile.getLocalPath());

            if (!localFile.exists()) {
                // 上传文件不存在
                sendTaskError(11);
                return;
            }

            // 清理已经远程存在的数据
            SmbFile userSmbFile = getConnect();

            if (userSmbFile.exists()) {
                userSmbFile.delete();
            }

            // 重新获取远程文件用于写入
            userSmbFile = getConnect();

            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new SmbFileOutputStream(userSmbFile));
                byte[] buff = new byte[102400];
                long writedSize = 0;
                int len;

                // The total is the local length measured before copying, and it is stored on
                // sourceFile before the first progress value is sent.
                long totalSize = localFile.length();
                sourceFile.setTotalFileSize(totalSize);

                // 开始写入数据
                while (isLoading && (len = bufferedInputStream.read(buff, 0, buff.length)) != -1) {
                    // As in the loop condition, once isLoading is cleared the copy stops. The
                    // remote file keeps the bytes written so far, and the check below skips
                    // sendTaskComplete.
                    bufferedOutputStream.write(buff, 0, len);
                    writedSize += len;
                    sendProgressMsg(writedSize);
                }

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                userSmbFile.close();
            } finally {
                // These closes run on every path. After a normal copy they repeat the explicit
                // closes above; on an exception they are the only ones. closeQuietly swallows
                // close errors so that the original exception reaches the outer catch.
                closeQuietly(bufferedInputStream);
                closeQuietly(bufferedOutputStream);
                closeQuietly(userSmbFile);
            }

            if(isLoading) {
                // 上传成功
                sendTaskComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendTaskError(12);
        }
    }

    /**
     * Does nothing for null, and ignores any exception thrown by close.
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
}
