/*
 * Hands an Integer progress value, together with the stored transfer bean, to
 * SMBDownUpHandler.copyToDownloadFolderSafely, and then returns the same value unchanged. A
 * non-Integer input throws ClassCastException at the cast.
 */
package app.smb.task;

import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.downuptask.SMBDownUpHandler;

import f.a.u.e_2;

public final class TransferProgressFunction implements e_2 {

    public final SMBDownUpHandler handler;
    public final SambaTransferBean transferBean;

    public TransferProgressFunction(SMBDownUpHandler handler, SambaTransferBean transferBean) {
        this.handler = handler;
        this.transferBean = transferBean;
    }

    @Override
    public Object apply(Object input) {
        Integer progress = (Integer) input;
        handler.copyToDownloadFolderSafely(transferBean, progress);
        return progress;
    }
}
