package com.brivatia.vpnmanager.database;

import c.x.g_2;
import c.x.j_2;
import c.x.l;
import c.x.s.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnBeanDataBase_Impl extends VpnBeanDataBase {
    private volatile TelviRioDao _telviRioDao;

    private volatile VpnGroupDao _vpnGroupDao;

    @Override
    public c.z.a.c_2 createOpenHelper(c.x.a configuration) {
        // Tables are created child first. SQLite accepts a foreign key to a table that does not
        // exist yet and checks it only when rows change.
        final l _openCallback = new l(configuration, new l.a(2) {
            @Override
            public void createAllTables(c.z.a.b_2 _db) {
                // id is the primary key and is NOT NULL. Deleting a VpnGroup row deletes its
                // members through ON DELETE CASCADE, but only on connections where foreign_keys is
                // on.
                _db.g("CREATE TABLE IF NOT EXISTS `TelviRio` (`sn` TEXT, `name` TEXT, `devType` TEXT, `type` TEXT, `macAddr` TEXT, `ip` TEXT, `status` TEXT, `lanIP` TEXT, `lanMask` TEXT, `funcs` INTEGER NOT NULL, `platform` INTEGER NOT NULL, `nat` INTEGER NOT NULL, `groupid` INTEGER NOT NULL, `op` TEXT, `id` TEXT NOT NULL, `intIP` INTEGER NOT NULL, `intLanIP` INTEGER NOT NULL, `intLanMask` INTEGER NOT NULL, `isKodEnable` INTEGER NOT NULL, `isKodExist` INTEGER NOT NULL, `path` TEXT, `groupPath` TEXT, `isDisTrustStrategiesAction` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`groupid`) REFERENCES `VpnGroup`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Adds a second uniqueness rule on id next to the primary key. Both must agree
                // with the index list in onValidateSchema.
                _db.g("CREATE UNIQUE INDEX IF NOT EXISTS `index_TelviRio_id` ON `TelviRio` (`id`)");
                // Indexing the child key lets cascade deletes and lookups by groupid avoid
                // scanning the whole TelviRio table.
                _db.g("CREATE INDEX IF NOT EXISTS `index_TelviRio_groupid` ON `TelviRio` (`groupid`)");
                _db.g("CREATE TABLE IF NOT EXISTS `VpnGroup` (`id` INTEGER NOT NULL, `parent` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `op` TEXT, `path` TEXT, `isShow` INTEGER NOT NULL, `childItem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps exactly one row. The hash stored here
                // must equal the first hash passed after the callback.
                _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5477474acf9d894a7d96c807d6887d25')");
            }

            @Override
            public void dropAllTables(c.z.a.b_2 _db) {
                // The child table is dropped first, so dropping VpnGroup never meets member rows
                // that still point at it.
                _db.g("DROP TABLE IF EXISTS `TelviRio`");
                _db.g("DROP TABLE IF EXISTS `VpnGroup`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((j_2.b_2)mCallbacks.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(c.z.a.b_2 _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((j_2.b_2)mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(c.z.a.b_2 _db) {
                // SQLite turns foreign keys off for every new connection. Enabling them on each
                // open is what makes the CASCADE on groupid take effect.
                mDatabase = _db;
                _db.g("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((j_2.b_2)mCallbacks.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(c.z.a.b_2 _db) {
                c.x.s.c_2.a(_db);
            }

            @Override
            public void onPostMigrate(c.z.a.b_2 _db) {
            }

            @Override
            public l.b_2 onValidateSchema(c.z.a.b_2 _db) {
                // These entries must mirror the CREATE TABLE in createAllTables: type, NOT NULL,
                // and the primary-key position, which is 1 only for id. Changing one side alone
                // makes validation fail.
                final HashMap<String, f_2.a> _columnsTelviRio = new HashMap<String, f_2.a>(23);
                _columnsTelviRio.put("sn", new f_2.a("sn", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("devType", new f_2.a("devType", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("type", new f_2.a("type", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("macAddr", new f_2.a("macAddr", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("ip", new f_2.a("ip", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("status", new f_2.a("status", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("lanIP", new f_2.a("lanIP", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("lanMask", new f_2.a("lanMask", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("funcs", new f_2.a("funcs", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("platform", new f_2.a("platform", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("nat", new f_2.a("nat", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("groupid", new f_2.a("groupid", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("op", new f_2.a("op", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("id", new f_2.a("id", "TEXT", true, 1, null, 1));
                _columnsTelviRio.put("intIP", new f_2.a("intIP", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("intLanIP", new f_2.a("intLanIP", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("intLanMask", new f_2.a("intLanMask", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("isKodEnable", new f_2.a("isKodEnable", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("isKodExist", new f_2.a("isKodExist", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("path", new f_2.a("path", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("groupPath", new f_2.a("groupPath", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("isDisTrustStrategiesAction", new f_2.a("isDisTrustStrategiesAction", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysTelviRio = new HashSet<f_2.b_2>(1);
                _foreignKeysTelviRio.add(new f_2.b_2("VpnGroup", "CASCADE", "NO ACTION", Arrays.asList("groupid"), Arrays.asList("id")));
                final HashSet<f_2.d_2> _indicesTelviRio = new HashSet<f_2.d_2>(2);
                _indicesTelviRio.add(new f_2.d_2("index_TelviRio_id", true, Arrays.asList("id")));
                _indicesTelviRio.add(new f_2.d_2("index_TelviRio_groupid", false, Arrays.asList("groupid")));
                final f_2 _infoTelviRio = new f_2("TelviRio", _columnsTelviRio, _foreignKeysTelviRio, _indicesTelviRio);
                final f_2 _existingTelviRio = f_2.a(_db, "TelviRio");
                // The first mismatch returns early, so VpnGroup is not checked when TelviRio
                // already differs.
                if (! _infoTelviRio.equals(_existingTelviRio)) {
                    return new l.b_2(false, "TelviRio(com.brivatia.vpnmanager.bean.TelviRio).\n"
                            + " Expected:\n" + _infoTelviRio + "\n"
                            + " Found:\n" + _existingTelviRio);
                }
                final HashMap<String, f_2.a> _columnsVpnGroup = new HashMap<String, f_2.a>(8);
                _columnsVpnGroup.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsVpnGroup.put("parent", new f_2.a("parent", "INTEGER", true, 0, null, 1));
                _columnsVpnGroup.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsVpnGroup.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsVpnGroup.put("op", new f_2.a("op", "TEXT", false, 0, null, 1));
                _columnsVpnGroup.put("path", new f_2.a("path", "TEXT", false, 0, null, 1));
                _columnsVpnGroup.put("isShow", new f_2.a("isShow", "INTEGER", true, 0, null, 1));
                _columnsVpnGroup.put("childItem", new f_2.a("childItem", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysVpnGroup = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesVpnGroup = new HashSet<f_2.d_2>(0);
                final f_2 _infoVpnGroup = new f_2("VpnGroup", _columnsVpnGroup, _foreignKeysVpnGroup, _indicesVpnGroup);
                final f_2 _existingVpnGroup = f_2.a(_db, "VpnGroup");
                if (! _infoVpnGroup.equals(_existingVpnGroup)) {
                    return new l.b_2(false, "VpnGroup(com.brivatia.vpnmanager.bean.VpnGroup).\n"
                            + " Expected:\n" + _infoVpnGroup + "\n"
                            + " Found:\n" + _existingVpnGroup);
                }
                return new l.b_2(true, null);
            }
        }, "5477474acf9d894a7d96c807d6887d25", "76da24801be2c8cc119a2336cc13985c");
        final c.z.a.c_2.b_2.a _sqliteConfigBuilder = c.z.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openCallback);
        final c.z.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final c.z.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 createInvalidationTracker() {
        // There are no shadow tables or views. Only TelviRio and VpnGroup are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new g_2(this, _shadowTablesMap, _viewTables, "TelviRio","VpnGroup");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final c.z.a.b_2 _db = super.getOpenHelper().b();
        // From Lollipop on, foreign key checks are deferred inside the transaction instead. SQLite
        // ignores a foreign_keys change made inside a transaction, so older versions switch checks
        // off before it begins.
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.g("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.g("PRAGMA defer_foreign_keys = TRUE");
            }
            // Members are deleted before groups, so no group row is removed while members still
            // reference it.
            _db.g("DELETE FROM `TelviRio`");
            _db.g("DELETE FROM `VpnGroup`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.g("PRAGMA foreign_keys = TRUE");
            }
            // The cursor is closed at once; only the checkpoint's side effect is wanted.
            _db.o("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.w()) {
                _db.g("VACUUM");
            }
        }
    }

    @Override
    public TelviRioDao getTelviRioDao() {
        // Lazy creation with a second check under the lock. The volatile field lets the unlocked
        // read see a fully built DAO, and there is one DAO per database instance.
        if (_telviRioDao != null) {
            return _telviRioDao;
        } else {
            synchronized(this) {
                if(_telviRioDao == null) {
                    _telviRioDao = new TelviRioDao_Impl(this);
                }
                return _telviRioDao;
            }
        }
    }

    @Override
    public VpnGroupDao getVpnGroupDao() {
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
