/*
 * Builds the Room open helper and invalidation tracker for a version 1 database with the single
 * table sambatransferbean, and hands out one lazily created SambaTransferDao_Impl. On first
 * creation the delegate creates the table and Room's master table. On open it keeps the database
 * and installs invalidation tracking. onValidateSchema compares the live table with the expected
 * column list. Registered callbacks are told of creation, opening and destructive migration in the
 * order they were registered.
 */
package com.brivatia.smblib.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of SambaTransferDatabase (Room loads it by this name): the
 * sambatransferbean table keyed by uid, with the columns SambaTransferDao_Impl binds and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SambaTransferDatabase_Impl extends SambaTransferDatabase {
  // volatile so that the unlocked read in getSambaTransferDao sees a DAO fully built by another
  // thread.
  private volatile SambaTransferDao _sambaTransferDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version; the two identical strings are the
    // identity and legacy hashes Room compares with room_master_table to detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL columns are uid, type, status, totalFileSize, size and isSaveToData; the
        // TEXT columns accept null. onValidateSchema must list exactly these names, types and
        // nullability or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sambatransferbean` (`uid` INTEGER NOT NULL, `userName` TEXT, `pass` TEXT, `remotePath` TEXT, `localPath` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fileName` TEXT, `totalFileSize` INTEGER NOT NULL, `size` INTEGER NOT NULL, `vpnId` TEXT, `isSaveToData` INTEGER NOT NULL, `vel` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1479eb1e240d4e0ab9eaef38a2271e5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped, and the callbacks are told of the destructive migration
        // after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `sambatransferbean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is kept and change tracking is installed before user callbacks run, so a
        // callback that queries already has tracking in place.
        mDatabase = _db;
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(13);
        // Each entry gives name, SQL type, NOT NULL flag, position in the primary key (1 for uid,
        // 0 for all others), no default value, and an origin marking it as created from the
        // entity.
        _columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columns.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columns.put("pass", new TableInfo.Column("pass", "TEXT", false, 0, null, 1));
        _columns.put("remotePath", new TableInfo.Column("remotePath", "TEXT", false, 0, null, 1));
        _columns.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columns.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columns.put("totalFileSize", new TableInfo.Column("totalFileSize", "INTEGER", true, 0, null, 1));
        _columns.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columns.put("vpnId", new TableInfo.Column("vpnId", "TEXT", false, 0, null, 1));
        _columns.put("isSaveToData", new TableInfo.Column("isSaveToData", "INTEGER", true, 0, null, 1));
        _columns.put("vel", new TableInfo.Column("vel", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("sambatransferbean", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "sambatransferbean");
        // Any difference in columns, types, nullability, key, foreign keys or indices fails
        // validation; the message prints the expected and the found layout.
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "sambatransferbean(com.brivatia.smblib.bean.SambaTransferBean).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1479eb1e240d4e0ab9eaef38a2271e5b", "1479eb1e240d4e0ab9eaef38a2271e5b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sambatransferbean");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs in a transaction, so the table empties as a whole or not at all.
      _db.execSQL("DELETE FROM `sambatransferbean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends the WAL is checkpointed, and VACUUM runs only when no outer
      // transaction is still open, because it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SambaTransferDao getSambaTransferDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock keeps two threads from each building a DAO.
    if (_sambaTransferDao != null) {
      return _sambaTransferDao;
    } else {
      synchronized(this) {
        if(_sambaTransferDao == null) {
          _sambaTransferDao = new SambaTransferDao_Impl(this);
        }
        return _sambaTransferDao;
      }
    }
  }
}
