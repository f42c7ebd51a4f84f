/*
 * Supplies the Room plumbing behind VpnBeanDataBase: the SQLite open helper that creates, drops
 * and validates the TelviRio and VpnGroup tables at schema version 2, the invalidation tracker
 * over those two tables, a routine that empties both, and the two DAOs. TelviRio.groupid
 * references VpnGroup.id with cascade on delete, and onOpen turns foreign key enforcement on for
 * every connection so that this link is enforced. Schema validation compares the expected table
 * shapes with what SQLite reports and stops at the first table that differs. Each DAO is made
 * once, on its first request, and then reused.
 */
package com.brivatia.vpnmanager.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnBeanDataBase_Impl extends VpnBeanDataBase {
    private volatile TelviRioDao _telviRioDao;

    private volatile VpnGroupDao _vpnGroupDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 is the schema version; the first string passed after the delegate must match
        // the identity hash stored in room_master_table, or Room treats the file as needing
        // migration.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is a TEXT NOT NULL primary key, and the column is groupid even though the
                // bean field is groupId. There is no column for mobileMemberInfo. With enforcement
                // on, deleting a VpnGroup row deletes its TelviRio rows, and inserting a TelviRio
                // whose groupid has no VpnGroup row fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TelviRio` (`sn` TEXT, `name` TEXT, `devType` TEXT, `type` TEXT, `macAddr` TEXT, `ip` TEXT, `status` TEXT, `lanIP` TEXT, `lanMask` TEXT, `funcs` INTEGER NOT NULL, `platform` INTEGER NOT NULL, `nat` INTEGER NOT NULL, `groupid` INTEGER NOT NULL, `op` TEXT, `id` TEXT NOT NULL, `intIP` INTEGER NOT NULL, `intLanIP` INTEGER NOT NULL, `intLanMask` INTEGER NOT NULL, `isKodEnable` INTEGER NOT NULL, `isKodExist` INTEGER NOT NULL, `path` TEXT, `groupPath` TEXT, `isDisTrustStrategiesAction` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`groupid`) REFERENCES `VpnGroup`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TelviRio_id` ON `TelviRio` (`id`)");
                // Indexing the child key lets cascade deletes and lookups by groupid avoid
                // scanning the whole TelviRio table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TelviRio_groupid` ON `TelviRio` (`groupid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VpnGroup` (`id` INTEGER NOT NULL, `parent` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `op` TEXT, `path` TEXT, `isShow` INTEGER NOT NULL, `childItem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in the single row with id 42; INSERT OR REPLACE keeps
                // it a single row on repeat runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5477474acf9d894a7d96c807d6887d25')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration; TelviRio is dropped before the VpnGroup table it
                // references, and then registered callbacks are told about the destructive
                // migration.
                _db.execSQL("DROP TABLE IF EXISTS `TelviRio`");
                _db.execSQL("DROP TABLE IF EXISTS `VpnGroup`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Forwards first-time creation to registered callbacks after createAllTables has
                // run.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // SQLite leaves foreign keys off by default, and the setting is per connection, so
                // it is turned on at each open; without it, the cascade and reference checks on
                // groupid do nothing. mDatabase is set first so the invalidation tracker and
                // callbacks see the open database.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected TelviRio columns; each Column takes name, type, not-null flag, primary
                // key position (1 for id, 0 otherwise), default value and how it was created. A
                // missing, retyped or nullability-changed column makes validation fail.
                final HashMap<String, TableInfo.Column> _columnsTelviRio = new HashMap<String, TableInfo.Column>(23);
                _columnsTelviRio.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("devType", new TableInfo.Column("devType", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("macAddr", new TableInfo.Column("macAddr", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("lanIP", new TableInfo.Column("lanIP", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("lanMask", new TableInfo.Column("lanMask", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("funcs", new TableInfo.Column("funcs", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("platform", new TableInfo.Column("platform", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("nat", new TableInfo.Column("nat", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("groupid", new TableInfo.Column("groupid", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("op", new TableInfo.Column("op", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsTelviRio.put("intIP", new TableInfo.Column("intIP", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("intLanIP", new TableInfo.Column("intLanIP", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("intLanMask", new TableInfo.Column("intLanMask", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("isKodEnable", new TableInfo.Column("isKodEnable", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("isKodExist", new TableInfo.Column("isKodExist", "INTEGER", true, 0, null, 1));
                _columnsTelviRio.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("groupPath", new TableInfo.Column("groupPath", "TEXT", false, 0, null, 1));
                _columnsTelviRio.put("isDisTrustStrategiesAction", new TableInfo.Column("isDisTrustStrategiesAction", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTelviRio = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are the referenced table, the on-delete action, the on-update action,
                // the child columns and the parent columns, so this must mirror the FOREIGN KEY
                // clause in createAllTables exactly.
                _foreignKeysTelviRio.add(new TableInfo.ForeignKey("VpnGroup", "CASCADE", "NO ACTION", Arrays.asList("groupid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesTelviRio = new HashSet<TableInfo.Index>(2);
                _indicesTelviRio.add(new TableInfo.Index("index_TelviRio_id", true, Arrays.asList("id")));
                _indicesTelviRio.add(new TableInfo.Index("index_TelviRio_groupid", false, Arrays.asList("groupid")));
                final TableInfo _infoTelviRio = new TableInfo("TelviRio", _columnsTelviRio, _foreignKeysTelviRio, _indicesTelviRio);
                // Reads the real table shape from SQLite, so equals compares the live schema
                // against what this code expects.
                final TableInfo _existingTelviRio = TableInfo.read(_db, "TelviRio");
                // The first mismatch returns early, so VpnGroup is not checked when TelviRio
                // already differs.
                if (! _infoTelviRio.equals(_existingTelviRio)) {
                    return new RoomOpenHelper.ValidationResult(false, "TelviRio(com.brivatia.vpnmanager.bean.TelviRio).\n"
                            + " Expected:\n" + _infoTelviRio + "\n"
                            + " Found:\n" + _existingTelviRio);
                }
                // Expected VpnGroup shape: id is the only primary key column, and there are no
                // foreign keys or extra indices.
                final HashMap<String, TableInfo.Column> _columnsVpnGroup = new HashMap<String, TableInfo.Column>(8);
                _columnsVpnGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVpnGroup.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, 1));
                _columnsVpnGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsVpnGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsVpnGroup.put("op", new TableInfo.Column("op", "TEXT", false, 0, null, 1));
                _columnsVpnGroup.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                _columnsVpnGroup.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0, null, 1));
                _columnsVpnGroup.put("childItem", new TableInfo.Column("childItem", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVpnGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVpnGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVpnGroup = new TableInfo("VpnGroup", _columnsVpnGroup, _foreignKeysVpnGroup, _indicesVpnGroup);
                final TableInfo _existingVpnGroup = TableInfo.read(_db, "VpnGroup");
                if (! _infoVpnGroup.equals(_existingVpnGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "VpnGroup(com.brivatia.vpnmanager.bean.VpnGroup).\n"
                            + " Expected:\n" + _infoVpnGroup + "\n"
                            + " Found:\n" + _existingVpnGroup);
                }
                // Reached only when both tables match; a false result earlier makes Room refuse to
                // open the database and report the Expected and Found text.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5477474acf9d894a7d96c807d6887d25", "76da24801be2c8cc119a2336cc13985c");
        // The helper is built from the configured file name and the callback above, using the
        // factory from the configuration; the file is opened when the database is first used.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views. Only TelviRio and VpnGroup are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers are notified of changes to these two tables only.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TelviRio","VpnGroup");
    }

    @Override
    public void clearAllTables() {
        // Checks the calling thread against the database's main-thread rule before doing blocking
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Child rows are deleted before their parent groups.
            _db.execSQL("DELETE FROM `TelviRio`");
            _db.execSQL("DELETE FROM `VpnGroup`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Checkpoints the write-ahead log, then VACUUM shrinks the file; VACUUM cannot run
            // inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TelviRioDao getTelviRioDao() {
        // Double-checked locking on a volatile field: the fast path skips the lock once the DAO
        // exists, and the second null check under the lock stops two threads from each building
        // one.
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
        // Same double-checked locking as getTelviRioDao, giving one VpnGroupDao per database.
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
