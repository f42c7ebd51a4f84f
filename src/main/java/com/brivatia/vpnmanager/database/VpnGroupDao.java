/*
 * Declares batch insert, update and delete of VpnGroup rows, listing them all or filtered by
 * isShow, and deleting all rows.
 */
package com.brivatia.vpnmanager.database;

import com.brivatia.vpnmanager.bean.VpnGroup;

import java.util.List;

public interface VpnGroupDao {
    void insert(VpnGroup... groups);

    void update(VpnGroup... groups);

    void delete(VpnGroup... groups);

    List<VpnGroup> getAllGroups();

    List<VpnGroup> getFilterGroups(boolean isShow);

    void deleteAll();
}
