/*
 * Concrete Room database for the localmediafolder table at schema version 1. createOpenHelper
 * passes a RoomOpenHelper delegate, which creates, drops, validates and opens the schema, to the
 * configured SQLite helper factory. The DAO is created lazily and shared, and clearAllTables
 * empties the table and compacts the file.
 */
package com.brivatia.appcommon.database.localmedia;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class LocalMediaDateBase_Impl extends LocalMediaDateBase {
  /**
   * Volatile so the unsynchronized first check in getLocalMediaDao sees a fully built DAO that
   * another thread published.
   */
  public volatile LocalMediaDao _localMediaDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `localmediafolder` (`name` TEXT NOT NULL, `path` TEXT, `firstImagePath` TEXT, `imageNum` INTEGER NOT NULL, `type` INTEGER NOT NULL, `images` TEXT, PRIMARY KEY(`name`))");
        // The row with id 42 holds the schema identity hash. RoomOpenHelper compares it with the
        // hash passed below on each open to detect a schema that no longer matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"279b20816c9d1ff5fb2a524f541710a4\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `localmediafolder`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker initialized before the user callbacks run,
      // so the callbacks see a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Builds the expected table description and compares it with the table on disk after a
      // migration. Any difference in columns, types, nullability, primary key, foreign keys or
      // indices throws IllegalStateException, which lists both.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalmediafolder = new HashMap<String, TableInfo.Column>(6);
        // The last argument is the column's position in the primary key, where 0 means the column
        // is not part of it; name is the only key column.
        _columnsLocalmediafolder.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsLocalmediafolder.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsLocalmediafolder.put("firstImagePath", new TableInfo.Column("firstImagePath", "TEXT", false, 0));
        _columnsLocalmediafolder.put("imageNum", new TableInfo.Column("imageNum", "INTEGER", true, 0));
        _columnsLocalmediafolder.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsLocalmediafolder.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalmediafolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalmediafolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalmediafolder = new TableInfo("localmediafolder", _columnsLocalmediafolder, _foreignKeysLocalmediafolder, _indicesLocalmediafolder);
        final TableInfo _existingLocalmediafolder = TableInfo.read(_db, "localmediafolder");
        if (! _infoLocalmediafolder.equals(_existingLocalmediafolder)) {
          throw new IllegalStateException("Migration didn't properly handle localmediafolder(com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder).\n"
                  + " Expected:\n" + _infoLocalmediafolder + "\n"
                  + " Found:\n" + _existingLocalmediafolder);
        }
      }
    }, "279b20816c9d1ff5fb2a524f541710a4", "df199ea515fea412c5d29484257506b5");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configured factory creates the real SQLite helper from the configuration's database name
    // and this open callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only localmediafolder is tracked, so observers hear only about changes to that table.
    return new InvalidationTracker(this, "localmediafolder");
  }

  /**
   * Double-checked locking: the fast path skips the lock once the DAO exists, and the second check
   * inside the lock stops two threads from each building one.
   */
  @Override
  public LocalMediaDao getLocalMediaDao() {
    if (_localMediaDao != null) {
      return _localMediaDao;
    } else {
      synchronized(this) {
        if(_localMediaDao == null) {
          _localMediaDao = new LocalMediaDao_Impl(this);
        }
        return _localMediaDao;
      }
    }
  }

  /**
   * Throws if called on the main thread. Rows are deleted in a transaction, then a full WAL
   * checkpoint and VACUUM shrink the file. VACUUM is skipped while an outer transaction is still
   * open, because SQLite cannot vacuum inside one.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `localmediafolder`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
