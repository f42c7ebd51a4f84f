/*
 * Moves one SMB file into a target directory and records failures in the manager's shared error
 * list. It uses the same destination and target-directory checks as the copy task, but the source
 * must be writable rather than readable, because the move removes it. Within one share the file is
 * renamed. Across shares it is copied and then the source is deleted.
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

public class SMBFileMoveTask extends BaseSMBFileOperateTask {
    /**
     * The source name is appended directly, so the path needs a trailing separator.
     */
    private String targetPath;

    public SMBFileMoveTask(Context context, SambaFile file, String targetPath) {
        super(context, file);

        this.targetPath = targetPath;
        smbOperateType = SMBFileOperateManager.TYPE_MOVE;
    }

    @Override
    public void doFileOperate() {
        try {
            SmbFile file = SMBFileOperateManager.getInstance().getSmbFileConnect(sourceFile.getPath());
            SmbFile targetFile = SMBFileOperateManager.getInstance().getSmbFileConnect(targetPath + sourceFile.getName());
            SmbFile targetFileExists = SMBFileOperateManager.getInstance().getSmbFileConnect(targetPath);
            boolean isShare = false;
            // A getType failure leaves isShare false, so writability of the directory decides.
            try{
                // type 8 represents Shared directory,true if it is
                isShare = targetFileExists.getType()==8;
            }catch (SmbException e){
            }
            if (!isShare) {
                // not a shared directory: the target must be writable
                isShare=targetFileExists.canWrite();
            }
            targetFileExists.close();
            // An unwritable source or rejected target records one permission error, and nothing
            // moves.
            if (file.canWrite() && isShare) {
                // An existing destination is left as is; an exists error is recorded instead.
                if (targetFile.exists()) {
                    SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
                    errorBean.setFileName(sourceFile.getName());
                    errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_exists_error_msg));
                    SMBFileOperateManager.getInstance().getErrorData().add(errorBean);
                    file.close();
                    targetFile.close();
                } else {
                    // Shares are compared by name. Inside this branch the second renameTo argument
                    // is the same comparison, so it is always true.
                    if (file.getShare().equals(targetFile.getShare())) {
                        //same share
                        file.renameTo(targetFile, file.getShare().equals(targetFile.getShare()));
                    } else {
                        // The copy runs first, so the source is deleted only after copyTo returns.
                        // If delete then throws, the copy stays in place and a connect error is
                        // still recorded.
                        file.copyTo(targetFile);
                        file.delete();
                    }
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
