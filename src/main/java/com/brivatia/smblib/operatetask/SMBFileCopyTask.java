/*
 * Copies one SMB file into a target directory and records any failure in the manager's shared
 * error list instead of throwing. It opens three handles: the source, the destination (target path
 * plus source name) and the target directory itself. It then decides whether the directory accepts
 * the file. If the destination already exists, it skips the copy and records an error.
 */
package com.brivatia.smblib.operatetask;

import android.content.Context;

import com.brivatia.smblib.R;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaOperateErrorBean;

import java.net.MalformedURLException;

import jcifs.CIFSException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class SMBFileCopyTask extends BaseSMBFileOperateTask {
    /**
     * The source name is appended to this directly, so it needs a trailing separator to name a
     * child; for example "dir/" plus "a.txt" gives "dir/a.txt".
     */
    private String targetPath;

    public SMBFileCopyTask(Context context, SambaFile file, String targetPath) {
        super(context, file);

        this.targetPath = targetPath;
        smbOperateType = SMBFileOperateManager.TYPE_COPY;
    }

    @Override
    public void doFileOperate() {
        try {
            SmbFile file = SMBFileOperateManager.getInstance().getSmbFileConnect(sourceFile.getPath());
            // Destination handle, used both for the exists check and as the copyTo target.
            SmbFile targetFile = SMBFileOperateManager.getInstance().getSmbFileConnect(targetPath + sourceFile.getName());
            SmbFile targetFileExists = SMBFileOperateManager.getInstance().getSmbFileConnect(targetPath);
            boolean isShare = false;
            // A getType failure is swallowed, so the canWrite check decides. The finally closes
            // the directory handle even if canWrite throws.
            try {
                try{
                    // type 8 represents Shared directory,true if it is
                    isShare = targetFileExists.getType() == 8;
                }catch (SmbException e){
                }
                if (!isShare) {
                    // not a shared directory: the target must be writable
                    isShare=targetFileExists.canWrite();
                }
            } finally {
                targetFileExists.close();
            }
            // The source must be readable and the target must pass. Otherwise one permission error
            // is recorded for this file and nothing is copied.
            if (file.canRead() && isShare) {
                // An existing destination is never overwritten; an exists error is recorded for
                // this file instead.
                if (targetFile.exists()) {
                    SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
                    errorBean.setFileName(sourceFile.getName());
                    errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_exists_error_msg));
                    SMBFileOperateManager.getInstance().getErrorData().add(errorBean);
                    file.close();
                    targetFile.close();
                } else {
                    file.copyTo(targetFile);
                    file.close();
                    targetFile.close();
                }
            } else {
                SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
                errorBean.setFileName(sourceFile.getName());
                errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_without_permission_error_msg));
                SMBFileOperateManager.getInstance().getErrorData().add(errorBean);
                file.close();
                targetFile.close();
            }
        } catch (CIFSException | MalformedURLException e) {
            e.printStackTrace();
            SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
            errorBean.setFileName(sourceFile.getName());
            errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_connect_error_msg));
            SMBFileOperateManager.getInstance().getErrorData().add(errorBean);
        }
    }
}
