/*
 * Declares the persistence contract for file-transfer records kept in a local database. It covers
 * reads filtered by vpnId, type and status, or by uid; inserts that report row ids; and full-row
 * or status-only writes. SambaTransferDao_Impl carries out each call as SQL on the
 * sambatransferbean table.
 */
package com.brivatia.smblib.database;

import com.brivatia.smblib.bean.SambaTransferBean;

import java.util.List;

public interface SambaTransferDao {
    List<SambaTransferBean> getAll();

    List<SambaTransferBean> getAllByVpnId(String vpnId);

    List<SambaTransferBean> getAllByVpnIdAndType(String vpnId, int type);

    List<SambaTransferBean> getCompleteList(String vpnId, int status, int type);

    void deleteByVpnId(String vpnId);

    Long insert(SambaTransferBean transferBean);

    List<Long> insertAll(List<SambaTransferBean> transferBeanList);

    void updateByUid(int status, long uid);


    SambaTransferBean findFileByUID(long uid);


    public int update(SambaTransferBean transferBean);

    public int updateAll(List<SambaTransferBean> transferBeanList);

    int delete(SambaTransferBean transferBean);

    int deleteAll(List<SambaTransferBean> transferBeanList);
}
