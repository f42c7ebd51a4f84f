/*
 * Implements the database declared in VpnBeanDataBase. f builds an open helper whose callback
 * creates the TelviRio and VpnGroup tables, drops them, enables foreign keys on each open, and
 * checks the stored schema against the expected one. The two DAO getters each hand out one lazily
 * created DAO, shared by all callers of this database object. The CREATE statements, the checks in
 * e and the fields of the two bean classes must all agree with each other.
 */
package com.brivatia.pgyent.database.vpnbean;

import app.core.data.db.dao.VpnGroupDao;
import app.core.data.db.dao.VpnGroupDao_Impl;
import app.core.data.db.dao.VpnMemberDao;
import app.core.data.db.dao.VpnMemberDao_Impl;
import b.x.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnBeanDataBase_Impl extends VpnBeanDataBase {
  // Volatile, so the unsynchronized first read in the getter sees a fully assigned DAO written by
  // another thread.
  public volatile VpnMemberDao _telviRioDao;

  public volatile VpnGroupDao _vpnGroupDao;

  @Override
  public b.z.a.c_2 f(b.x.a_2 config) {
    final h_2 _openHelper = new h_2(config, new h_2.a_2(1) {
      // creates the tables, their indices and the identity record
      @Override
      public void a(b.z.a.b_2 _db) {
        // Member rows reference VpnGroup.id through groupid with cascading delete, so removing a
        // group also removes its members once foreign keys are on. Because id is TEXT NOT NULL and
        // the primary key, a member needs a non-null id before it can be stored, and a second row
        // with the same id is rejected.
        _db.g("CREATE TABLE IF NOT EXISTS `TelviRio` (`sn` TEXT, `name` TEXT, `devType` TEXT, `type` TEXT, `macAddr` TEXT, `ip` TEXT, `status` TEXT, `lanIP` TEXT, `lanMask` TEXT, `funcs` INTEGER NOT NULL, `platform` INTEGER NOT NULL, `nat` INTEGER NOT NULL, `groupid` INTEGER NOT NULL, `op` TEXT, `id` TEXT NOT NULL, `intIP` INTEGER NOT NULL, `intLanIP` INTEGER NOT NULL, `intLanMask` INTEGER NOT NULL, `isKodEnable` INTEGER NOT NULL, `isKodExist` INTEGER NOT NULL, `path` TEXT, `groupPath` TEXT, `isDisTrustStrategiesAction` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`groupid`) REFERENCES `VpnGroup`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.g("CREATE UNIQUE INDEX `index_TelviRio_id` ON `TelviRio` (`id`)");
        // Indexes groupid, the column used to find a group's members and to carry out the cascade
        // from VpnGroup.
        _db.g("CREATE  INDEX `index_TelviRio_groupid` ON `TelviRio` (`groupid`)");
        // Unlike the parcel form, VpnGroup stores isShow and childItem as columns.
        _db.g("CREATE TABLE IF NOT EXISTS `VpnGroup` (`id` INTEGER NOT NULL, `parent` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `op` TEXT, `path` TEXT, `isShow` INTEGER NOT NULL, `childItem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same literal passed as the first string to the helper
        // below, and the two stay identical.
        _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5477474acf9d894a7d96c807d6887d25\")");
      }

      // drops all tables
      @Override
      public void b(b.z.a.b_2 _db) {
        // Drops TelviRio before VpnGroup, the table it references.
        _db.g("DROP TABLE IF EXISTS `TelviRio`");
        _db.g("DROP TABLE IF EXISTS `VpnGroup`");
      }

      // notifies the registered callbacks that the database was created
      @Override
      public void c(b.z.a.b_2 _db) {
        if (VpnBeanDataBase_Impl.this.g != null) {
          // The list size is read once before the loop, so callbacks added during the loop are not
          // called this time.
          for (int _i = 0, _size = VpnBeanDataBase_Impl.this.g.size(); _i < _size; _i++) {
            VpnBeanDataBase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      // keeps the opened database, enables foreign keys and notifies the callbacks
      @Override
      public void d(b.z.a.b_2 _db) {
        VpnBeanDataBase_Impl.this.a = _db;
        // SQLite keeps foreign keys off per connection, so this runs on every open. Without it,
        // neither the cascade nor the groupid check is enforced. With it, a member whose groupid
        // has no VpnGroup row is rejected, so groups must be stored first.
        _db.g("PRAGMA foreign_keys = ON");
        VpnBeanDataBase_Impl.this.m(_db);
        if (VpnBeanDataBase_Impl.this.g != null) {
          for (int _i = 0, _size = VpnBeanDataBase_Impl.this.g.size(); _i < _size; _i++) {
            VpnBeanDataBase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      // checks that the existing tables match the expected schema
      @Override
      public void e(b.z.a.b_2 _db) {
        // Capacity 23 matches the TelviRio columns. Each entry gives the name, the type, the
        // not-null flag and the key position, which is 1 only for id. Each must agree with the
        // CREATE statement above, or opening fails.
        final HashMap<String, b.x.l.a_2.a_3> _columnsTelviRio = new HashMap<String, b.x.l.a_2.a_3>(23);
        _columnsTelviRio.put("sn", new b.x.l.a_2.a_3("sn", "TEXT", false, 0));
        _columnsTelviRio.put("name", new b.x.l.a_2.a_3("name", "TEXT", false, 0));
        _columnsTelviRio.put("devType", new b.x.l.a_2.a_3("devType", "TEXT", false, 0));
        _columnsTelviRio.put("type", new b.x.l.a_2.a_3("type", "TEXT", false, 0));
        _columnsTelviRio.put("macAddr", new b.x.l.a_2.a_3("macAddr", "TEXT", false, 0));
        _columnsTelviRio.put("ip", new b.x.l.a_2.a_3("ip", "TEXT", false, 0));
        _columnsTelviRio.put("status", new b.x.l.a_2.a_3("status", "TEXT", false, 0));
        _columnsTelviRio.put("lanIP", new b.x.l.a_2.a_3("lanIP", "TEXT", false, 0));
        _columnsTelviRio.put("lanMask", new b.x.l.a_2.a_3("lanMask", "TEXT", false, 0));
        _columnsTelviRio.put("funcs", new b.x.l.a_2.a_3("funcs", "INTEGER", true, 0));
        _columnsTelviRio.put("platform", new b.x.l.a_2.a_3("platform", "INTEGER", true, 0));
        _columnsTelviRio.put("nat", new b.x.l.a_2.a_3("nat", "INTEGER", true, 0));
        _columnsTelviRio.put("groupid", new b.x.l.a_2.a_3("groupid", "INTEGER", true, 0));
        _columnsTelviRio.put("op", new b.x.l.a_2.a_3("op", "TEXT", false, 0));
        _columnsTelviRio.put("id", new b.x.l.a_2.a_3("id", "TEXT", true, 1));
        _columnsTelviRio.put("intIP", new b.x.l.a_2.a_3("intIP", "INTEGER", true, 0));
        _columnsTelviRio.put("intLanIP", new b.x.l.a_2.a_3("intLanIP", "INTEGER", true, 0));
        _columnsTelviRio.put("intLanMask", new b.x.l.a_2.a_3("intLanMask", "INTEGER", true, 0));
        _columnsTelviRio.put("isKodEnable", new b.x.l.a_2.a_3("isKodEnable", "INTEGER", true, 0));
        _columnsTelviRio.put("isKodExist", new b.x.l.a_2.a_3("isKodExist", "INTEGER", true, 0));
        _columnsTelviRio.put("path", new b.x.l.a_2.a_3("path", "TEXT", false, 0));
        _columnsTelviRio.put("groupPath", new b.x.l.a_2.a_3("groupPath", "TEXT", false, 0));
        _columnsTelviRio.put("isDisTrustStrategiesAction", new b.x.l.a_2.a_3("isDisTrustStrategiesAction", "INTEGER", true, 0));
        final HashSet<b.x.l.a_2.b_2> _foreignKeysTelviRio = new HashSet<b.x.l.a_2.b_2>(1);
        // Must mirror the FOREIGN KEY clause: the referenced table, both actions exactly as
        // written in the CREATE statement, and the column lists from groupid to id.
        _foreignKeysTelviRio.add(new b.x.l.a_2.b_2("VpnGroup", "CASCADE", "NO ACTION",Arrays.asList("groupid"), Arrays.asList("id")));
        final HashSet<b.x.l.a_2.d_2> _indicesTelviRio = new HashSet<b.x.l.a_2.d_2>(2);
        // Each index is listed with its unique flag, true for id and false for groupid, matching
        // the CREATE INDEX statements.
        _indicesTelviRio.add(new b.x.l.a_2.d_2("index_TelviRio_id", true, Arrays.asList("id")));
        _indicesTelviRio.add(new b.x.l.a_2.d_2("index_TelviRio_groupid", false, Arrays.asList("groupid")));
        final b.x.l.a_2 _infoTelviRio = new b.x.l.a_2("TelviRio", _columnsTelviRio, _foreignKeysTelviRio, _indicesTelviRio);
        final b.x.l.a_2 _existingTelviRio = b.x.l.a_2.a(_db, "TelviRio");
        // Compares the expected description with the one read from the open database. Any
        // difference in columns, keys or indices stops the open and reports both descriptions in
        // the message.
        if (! _infoTelviRio.equals(_existingTelviRio)) {
          throw new IllegalStateException("Migration didn't properly handle TelviRio(com.brivatia.pgyent.bean.TelviRio).\n"
                  + " Expected:\n" + _infoTelviRio + "\n"
                  + " Found:\n" + _existingTelviRio);
        }
        // VpnGroup has eight columns, no foreign keys and no indices, and only id is a key.
        final HashMap<String, b.x.l.a_2.a_3> _columnsVpnGroup = new HashMap<String, b.x.l.a_2.a_3>(8);
        _columnsVpnGroup.put("id", new b.x.l.a_2.a_3("id", "INTEGER", true, 1));
        _columnsVpnGroup.put("parent", new b.x.l.a_2.a_3("parent", "INTEGER", true, 0));
        _columnsVpnGroup.put("type", new b.x.l.a_2.a_3("type", "INTEGER", true, 0));
        _columnsVpnGroup.put("name", new b.x.l.a_2.a_3("name", "TEXT", false, 0));
        _columnsVpnGroup.put("op", new b.x.l.a_2.a_3("op", "TEXT", false, 0));
        _columnsVpnGroup.put("path", new b.x.l.a_2.a_3("path", "TEXT", false, 0));
        _columnsVpnGroup.put("isShow", new b.x.l.a_2.a_3("isShow", "INTEGER", true, 0));
        _columnsVpnGroup.put("childItem", new b.x.l.a_2.a_3("childItem", "INTEGER", true, 0));
        final HashSet<b.x.l.a_2.b_2> _foreignKeysVpnGroup = new HashSet<b.x.l.a_2.b_2>(0);
        final HashSet<b.x.l.a_2.d_2> _indicesVpnGroup = new HashSet<b.x.l.a_2.d_2>(0);
        final b.x.l.a_2 _infoVpnGroup = new b.x.l.a_2("VpnGroup", _columnsVpnGroup, _foreignKeysVpnGroup, _indicesVpnGroup);
        final b.x.l.a_2 _existingVpnGroup = b.x.l.a_2.a(_db, "VpnGroup");
        if (! _infoVpnGroup.equals(_existingVpnGroup)) {
          throw new IllegalStateException("Migration didn't properly handle VpnGroup(com.brivatia.pgyent.bean.VpnGroup).\n"
                  + " Expected:\n" + _infoVpnGroup + "\n"
                  + " Found:\n" + _existingVpnGroup);
        }
      }
    }, "5477474acf9d894a7d96c807d6887d25", "76da24801be2c8cc119a2336cc13985c");
    // Combines two values taken from config with the open helper built above into the
    // configuration used to create the returned object.
    final b.z.a.c_2.b_2.a_2 _sqliteConfig = b.z.a.c_2.b_2.a(config.b);
    _sqliteConfig.c(config.c);
    _sqliteConfig.b(_openHelper);
    return config.a.a(_sqliteConfig.a());
  }

  @Override
  public b.x.d_2 e() {
    // Built from this database and both table names, with TelviRio first.
    return new b.x.d_2(this, "TelviRio","VpnGroup");
  }

  @Override
  public VpnMemberDao getTelviRioDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // null check inside the lock stops two threads from each creating a DAO.
    if (_telviRioDao != null) {
      return _telviRioDao;
    } else {
      synchronized(this) {
        if(_telviRioDao == null) {
          _telviRioDao = new VpnMemberDao_Impl(this);
        }
        return _telviRioDao;
      }
    }
  }

  @Override
  public VpnGroupDao getVpnGroupDao() {
    // Same lazy, single-instance creation as getTelviRioDao.
    if (_vpnGroupDao != null) {
      return _vpnGroupDao;
    } else {
      synchronized(this) {
        if(_vpnGroupDao == null) {
          _vpnGroupDao = new VpnGroupDao_Impl(this);
        }
        return _vpnGroupDao;
      }
    }
  }
}
