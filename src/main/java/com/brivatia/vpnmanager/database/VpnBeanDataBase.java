package com.brivatia.vpnmanager.database;

import android.content.Context;

import c.x.i_2;
import c.x.j_2;

public abstract class VpnBeanDataBase extends j_2 {
    private static final String DB_NAME = "VPNDatabase.db";

    /**
     * One shared database per process. getInstance is synchronized, so concurrent first calls
     * build it only once.
     */
    private static volatile VpnBeanDataBase instance;

    public static synchronized VpnBeanDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static VpnBeanDataBase create(final Context context) {
        j_2.a vpnBeanDataBaseBuilder = i_2.a(context, VpnBeanDataBase.class, DB_NAME);
        vpnBeanDataBaseBuilder.c();
        return (VpnBeanDataBase) vpnBeanDataBaseBuilder.b();
    }

    public abstract TelviRioDao getTelviRioDao();

    public abstract VpnGroupDao getVpnGroupDao();
}
