/*
 * Supplies the concrete Room database for the local account store. Room calls createOpenHelper
 * while it builds the database. The delegate creates the userinfo table when the file is first
 * created, checks the live table against the expected columns, and on open stores the handle and
 * starts change tracking before any user callbacks run. The one DAO instance is created lazily and
 * shared.
 */
package com.brivatia.appcommon.database.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class LocalDateBase_Impl extends LocalDateBase {
  public volatile UserInfoDao _userInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must match the version of the database file. Room compares the hash strings with
    // the identity stored in the file to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userinfo` (`uid` INTEGER NOT NULL, `account` TEXT, `password` TEXT, PRIMARY KEY(`uid`))");
        // The master table records the schema identity that later opens check against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fea3d8458af45b20209787eefa3bb97e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `userinfo`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored and change tracking is set up before user onOpen callbacks
        // run, so those callbacks find the database ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape: uid is INTEGER NOT NULL and primary key position 1, account and password
        // are nullable TEXT, and there are no foreign keys or indices. Any difference from the
        // live table throws, so a migration that touches userinfo must leave exactly these
        // columns.
        final HashMap<String, TableInfo.Column> _columnsUserinfo = new HashMap<String, TableInfo.Column>(3);
        _columnsUserinfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUserinfo.put("account", new TableInfo.Column("account", "TEXT", false, 0));
        _columnsUserinfo.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserinfo = new TableInfo("userinfo", _columnsUserinfo, _foreignKeysUserinfo, _indicesUserinfo);
        final TableInfo _existingUserinfo = TableInfo.read(_db, "userinfo");
        if (! _infoUserinfo.equals(_existingUserinfo)) {
          throw new IllegalStateException("Migration didn't properly handle userinfo(com.brivatia.appcommon.bean.UserInfo).\n"
                  + " Expected:\n" + _infoUserinfo + "\n"
                  + " Found:\n" + _existingUserinfo);
        }
      }
    }, "fea3d8458af45b20209787eefa3bb97e", "8387353e2295e619715feaaa28ab0337");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only userinfo is tracked, so observers hear about changes to that table alone.
    return new InvalidationTracker(this, "userinfo");
  }

  /**
   * Double-checked locking creates one DAO per database. The unlocked fast path depends on the
   * field being volatile, so other threads see a fully built instance.
   */
  @Override
  public UserInfoDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `userinfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint runs. VACUUM then reclaims the freed
      // pages, but it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
