/*
 * Declares the database that stores members and groups, keeps one shared instance in a static
 * field that is created on first use, and exposes one data-access object for each of the two
 * tables.
 */
package com.brivatia.pgyent.database.vpnbean;

import android.content.Context;

import app.core.data.db.dao.VpnGroupDao;
import app.core.data.db.dao.VpnMemberDao;
import b.x.e_2;
import b.x.f_2;

public abstract class VpnBeanDataBase extends f_2 {

  public static volatile VpnBeanDataBase INSTANCE;

  /**
   * Synchronized, so two threads making the first call at once still build only one instance.
   * Later calls return the cached object and ignore the context they pass.
   */
  public static synchronized VpnBeanDataBase getInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = buildDatabase(context);
    }
    return INSTANCE;
  }

  // builds the database stored in the file VPNDatabase.db
  public static VpnBeanDataBase buildDatabase(Context context) {
    return e_2.a(context, VpnBeanDataBase.class, "VPNDatabase.db")
            .b();
  }

  public abstract VpnMemberDao getTelviRioDao();

  public abstract VpnGroupDao getVpnGroupDao();

}
