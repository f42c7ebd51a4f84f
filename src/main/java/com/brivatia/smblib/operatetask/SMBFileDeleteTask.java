/*
 * Deletes one SMB file and records a failure in the manager's shared error list instead of
 * throwing. The try-with-resources closes the handle on every path, including when an exception is
 * caught.
 */
package com.brivatia.smblib.operatetask;

import android.content.Context;
import android.text.TextUtils;

import com.brivatia.smblib.R;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaOperateErrorBean;

import java.net.MalformedURLException;

import jcifs.CIFSException;
import jcifs.smb.SmbFile;

public class SMBFileDeleteTask extends BaseSMBFileOperateTask {
    public SMBFileDeleteTask(Context context, SambaFile file) {
        super(context, file);

        smbOperateType = SMBFileOperateManager.TYPE_DELETE;
    }

    @Override
    public void doFileOperate() {
        try (SmbFile smbFile = SMBFileOperateManager.getInstance().getSmbFileConnect(sourceFile.getPath())) {
            // Both checks must pass. On failure the message is chosen by writability first: an
            // unwritable file reports a permission error even if it is also missing, and only a
            // writable, missing file reports non-existence.
            if (smbFile.canWrite() && smbFile.exists()) {
                smbFile.delete();
            } else {
                SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
                errorBean.setFileName(sourceFile.getName());
                if (!smbFile.canWrite()) {
                    errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_without_permission_error_msg));
                } else {
                    errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_no_exists_error_msg));
                }
                SMBFileOperateManager.getInstance().getErrorData().add(errorBean);
                smbFile.close();
            }
        } catch (CIFSException | MalformedURLException e) {
            e.printStackTrace();
            String errorExc = e.toString();
            SambaOperateErrorBean errorBean = new SambaOperateErrorBean();
            errorBean.setFileName(sourceFile.getName());
            // The exception text is compared exactly. Only that exact access-denied message
            // becomes a permission error; any other text, including a differently worded denial,
            // gets the connect message.
            if (!TextUtils.isEmpty(errorExc) && errorExc.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_without_permission_error_msg));
            } else {
                errorBean.setErrorMsg(mContext.getString(R.string.smb_lib_file_connect_error_msg));
            }
            SMBFileOperateManager.getInstance().getErrorData().add(errorBean);
        }
    }
}
