/*
 * Copies the remote file from getConnect() to sourceFile's local path in chunks of up to 102400
 * bytes, passing the running byte total to sendProgressMsg after each chunk. The remote size is
 * stored on sourceFile before copying. Failures end in sendTaskError: 11 if the remote file is
 * missing, 12 for any exception.
 */
package com.brivatia.smblib.downuptask;

import android.os.Handler;

import com.brivatia.smblib.bean.SambaTransferBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jcifs.smb.SmbFile;

public class SMBFileDownloadTask extends BaseSMBFileDownUpTask{
    public SMBFileDownloadTask(SambaTransferBean file, Handler handler) {
        super(file,handler);
    }


    @Override
    public void onSMBFileOperate() {
        // 清理本地说要写入的原始数据
        try {
            File localFile = new File(sourceFile.getLocalPath());

            // mkdirs turns the whole path, leaf included, into directories, and the delete below
            // removes that empty leaf. This leaves the parent folders in place and the path free
            // for the FileOutputStream; an old file at the path is deleted the same way.
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
            if (localFile.exists()) {
                localFile.delete();
            }

            SmbFile smbFile = getConnect();

            if(!smbFile.exists()) {
                // 远程文件不存在
                sendTaskError(11);
                return;
            }

            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(smbFile.openInputStream());
                 BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile))) {
            byte[] buff = new byte[102400];
            long writedSize = 0;
            int len;

            // 当前远程文件总的大小
            long totalSize = smbFile.getContentLengthLong();
            sourceFile.setTotalFileSize(totalSize);

            // isLoading is checked before each read, so clearing it stops the copy early, keeps
            // the partial file and skips sendTaskComplete. With full chunks, a 250000-byte file
            // reports 102400, 204800, then 250000.
            while (isLoading && (len = bufferedInputStream.read(buff, 0, 102400)) != -1) {
                bufferedOutputStream.write(buff, 0, len);
                writedSize += len;
                // 推送当前下载的进度信息
                sendProgressMsg(writedSize);
            }

            bufferedOutputStream.flush();
            smbFile.close();
            }


            if(isLoading) {
                // 下载成功
                sendTaskComplete();
            }

        }catch (Exception e){
            e.printStackTrace();
            sendTaskError(12);
        }
    }
}
