/*
 * Room database for TelviRio and VpnGroup rows, stored in the file VPNDatabase.db, created once
 * per process and reached through its two DAO getters.
 */
package com.brivatia.vpnmanager.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class VpnBeanDataBase extends RoomDatabase {
    private static final String DB_NAME = "VPNDatabase.db";

    private static volatile VpnBeanDataBase instance;

    /**
     * Synchronized so that concurrent first callers build only one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized VpnBeanDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static VpnBeanDataBase create(final Context context) {
        RoomDatabase.Builder<VpnBeanDataBase> vpnBeanDataBaseBuilder = Room.databaseBuilder(context, VpnBeanDataBase.class, DB_NAME);
        // Lets DAO queries run on the main thread without Room throwing.
        vpnBeanDataBaseBuilder.allowMainThreadQueries();
        return (VpnBeanDataBase) vpnBeanDataBaseBuilder.build();
    }

    public abstract TelviRioDao getTelviRioDao();

    public abstract VpnGroupDao getVpnGroupDao();
}
