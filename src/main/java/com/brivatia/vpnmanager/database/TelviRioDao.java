/*
 * Declares batch insert, update and delete, a full wipe and two list reads for TelviRio rows;
 * TelviRioDao_Impl gives each its SQL.
 */
package com.brivatia.vpnmanager.database;

import com.brivatia.vpnmanager.bean.TelviRio;

import java.util.List;

public interface TelviRioDao {
    void insert(TelviRio... Members);

    void update(TelviRio... Members);

    void delete(TelviRio... Members);

    void deleteAll();

    List<TelviRio> getAllMembers();

    List<TelviRio> getFilterMembers(boolean distrustStrategiesAction);
}
