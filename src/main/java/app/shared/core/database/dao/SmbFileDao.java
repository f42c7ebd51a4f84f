package app.shared.core.database.dao;

import com.brivatia.pgyent.bean.SmbFileTransfer;

import java.util.List;

/**
 * Data access for the smbfile table (SMB upload and download records). Single-row lookups and
 * writes key on uid.
 */
public interface SmbFileDao {
    List<SmbFileTransfer> queryTransfers(String vpnId, int type);

    List<SmbFileTransfer> queryAllTransfers(String vpnId);

    SmbFileTransfer getTransferById(long uid);

    /**
     * Replaces an existing row with the same uid rather than failing.
     */
    void insertTransfers(List<SmbFileTransfer> transfers);

    void updateTransfer(SmbFileTransfer transfer);

    /**
     * Changes only the status column of the matching row.
     */
    void updateStatus(int status, long uid);

    void deleteTransfer(SmbFileTransfer transfer);

    void deleteTransfers(List<SmbFileTransfer> transfers);
}
