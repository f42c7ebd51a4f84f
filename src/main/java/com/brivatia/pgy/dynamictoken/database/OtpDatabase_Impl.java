/*
 * Room database implementation for the single OtpInfo table at schema version 1. createOpenHelper
 * passes a RoomOpenHelper delegate, which creates, drops, opens and validates the table, to the
 * configured SQLite helper factory. Opening the database stores its handle and starts the
 * invalidation tracker, which watches only OtpInfo. clearAllTables empties the table, and
 * getOtpDao lazily builds one OtpDao_Impl bound to this instance and shares it.
 */
package com.brivatia.pgy.dynamictoken.database;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class OtpDatabase_Impl extends OtpDatabase {
  // Volatile so that the unlocked first read in getOtpDao sees a DAO that another thread has fully
  // built and published.
  private volatile OtpDao _otpDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash passed after the delegate is the same value createAllTables writes into
    // room_master_table row 42, so a schema change must change both together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // insertTime is the primary key, so each row is identified by its insert-time text and two
        // rows cannot share one; label, topTime and token are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OtpInfo` (`isTop` INTEGER NOT NULL, `user` TEXT NOT NULL, `secret` TEXT NOT NULL, `label` TEXT, `insertTime` TEXT NOT NULL, `topTime` TEXT, `token` TEXT, PRIMARY KEY(`insertTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single bookkeeping row at id 42 even if table creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '322757c78e8e1d99e869fabb11d2ecf7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OtpInfo`");
        // Registered callbacks are notified after the drop, so they can react to the data lost in
        // a destructive migration.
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
        // The handle and the invalidation tracker are set before user callbacks run, so a
        // callback's onOpen can already work through this database.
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
        // Clears FTS sync triggers before migration steps run; this schema itself defines no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of OtpInfo. In each Column the boolean marks NOT NULL and the next
        // number is the primary-key position, so only insertTime has 1 and every other column has
        // 0.
        final HashMap<String, TableInfo.Column> _columnsOtpInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsOtpInfo.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
        _columnsOtpInfo.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
        _columnsOtpInfo.put("secret", new TableInfo.Column("secret", "TEXT", true, 0, null, 1));
        _columnsOtpInfo.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsOtpInfo.put("insertTime", new TableInfo.Column("insertTime", "TEXT", true, 1, null, 1));
        _columnsOtpInfo.put("topTime", new TableInfo.Column("topTime", "TEXT", false, 0, null, 1));
        _columnsOtpInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOtpInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOtpInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOtpInfo = new TableInfo("OtpInfo", _columnsOtpInfo, _foreignKeysOtpInfo, _indicesOtpInfo);
        final TableInfo _existingOtpInfo = TableInfo.read(_db, "OtpInfo");
        // Any difference from the table on disk in columns, types, nullability, key, foreign keys
        // or indices fails validation with a message that lists the expected and found layouts.
        if (! _infoOtpInfo.equals(_existingOtpInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "OtpInfo(com.brivatia.pgy.dynamictoken.bean.OtpInfo).\n"
                  + " Expected:\n" + _infoOtpInfo + "\n"
                  + " Found:\n" + _existingOtpInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "322757c78e8e1d99e869fabb11d2ecf7", "ee7e6b8c3cc03cd2d687d762a7a55612");
    // The helper is named after the configured database file and uses the Room callback above for
    // create, migrate and open events.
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
    // No shadow tables or views are registered, so only writes to OtpInfo raise change
    // notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OtpInfo");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls because the delete, checkpoint and VACUUM below are blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OtpInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction has ended. The checkpoint flushes the write-ahead
      // log, and VACUUM is skipped while an outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OtpDao getOtpDao() {
    // Double-checked lazy creation: once the DAO exists, the first read skips the lock, and the
    // second check under the lock stops two threads from each building one.
    if (_otpDao != null) {
      return _otpDao;
    } else {
      synchronized(this) {
        if(_otpDao == null) {
          _otpDao = new OtpDao_Impl(this);
        }
        return _otpDao;
      }
    }
  }
}
