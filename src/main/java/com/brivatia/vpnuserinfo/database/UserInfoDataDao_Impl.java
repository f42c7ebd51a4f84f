/*
 * Concrete Room database that creates, validates and opens the single UserInfo table and hands out
 * its DAO. createOpenHelper wraps a version-1 delegate in a RoomOpenHelper. When the file is new,
 * the delegate creates the table and stores the identity hash in room_master_table; on later
 * opens, onValidateSchema compares the live table with the expected columns. onOpen records the
 * open database and starts the invalidation tracker from createInvalidationTracker, which watches
 * only UserInfo. The DAO is created lazily and then shared, and clearAllTables empties the table
 * before compacting the file.
 */
package com.brivatia.vpnuserinfo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.vpn.dao.UserInfoDao;
import app.vpn.dao.UserInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UserInfoDataDao_Impl extends UserInfoDataDao {
    /**
     * Cached DAO, marked volatile so that the unlocked read in getUserInfoDao sees a fully built
     * object when another thread published it.
     */
    public volatile UserInfoDao _userInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version. The hash strings passed after the delegate must equal
    // the one written in createAllTables, or opening an existing file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the file is created, and IF NOT EXISTS makes a repeat run harmless. vpnid is
        // the primary key and the only NOT NULL TEXT column, so each vpnid has at most one row.
        // Every INTEGER column is NOT NULL with no default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`hostId` TEXT, `ip` TEXT, `mac` TEXT, `mask` TEXT, `dhcp` TEXT, `key` TEXT, `type` INTEGER NOT NULL, `server` TEXT, `p2p_address` TEXT, `p2p_key` TEXT, `dev_type` TEXT, `expiredate` TEXT, `vpnstatus` INTEGER NOT NULL, `isreview` INTEGER NOT NULL, `typeid` INTEGER NOT NULL, `memo` TEXT, `userid` TEXT, `networkid` TEXT, `networkname` TEXT, `networktype` INTEGER NOT NULL, `speed` TEXT, `apiaddress` TEXT, `isuploadlink` INTEGER NOT NULL, `nat_server` TEXT, `haswechat` INTEGER NOT NULL, `hasapple` INTEGER NOT NULL, `state` INTEGER NOT NULL, `isdisplaywin` INTEGER NOT NULL, `broadcast` INTEGER NOT NULL, `iscontactsync` INTEGER NOT NULL, `is_smart_bypass` INTEGER NOT NULL, `encrypt_type` INTEGER NOT NULL, `vpnid` TEXT NOT NULL, `mobile` TEXT, `defaultnetworkid` TEXT, `linename` TEXT, `wechatnick` TEXT, `password` TEXT, `timestamp` INTEGER NOT NULL, `currentLogin` INTEGER NOT NULL, `account` TEXT, `account_id` TEXT, `api_domain` TEXT, `device_id` TEXT, `member` TEXT, `name` TEXT, `nickname` TEXT, `p2p_server` TEXT, `refresh_token` TEXT, `rsa_status` INTEGER NOT NULL, `smb_host` TEXT, `username` TEXT, `link_diagnosis` INTEGER NOT NULL, `login_type` INTEGER NOT NULL, PRIMARY KEY(`vpnid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is fixed and INSERT OR REPLACE keeps exactly one row, which holds the hash
        // that later opens check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5a82885e2d8d76374e24d83b3a2b7dc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped, because createAllTables rewrites the room_master_table
        // row. Each registered callback is then told of the destructive migration in list order.
        _db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        // The callback list may be null, so it is checked before looping.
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
        // mDatabase must be set and the tracker initialised before user callbacks run, so that a
        // callback which queries or observes tables finds a ready database.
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
        // Removes Room's FTS sync triggers before a migration; the schema here has no FTS tables,
        // so nothing matches.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 54 matches the 54 columns. Each entry must mirror createAllTables
        // exactly: name, type affinity, notNull, primary-key position (1 only for vpnid) and no
        // default.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(54);
        _columnsUserInfo.put("hostId", new TableInfo.Column("hostId", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("mask", new TableInfo.Column("mask", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("dhcp", new TableInfo.Column("dhcp", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("server", new TableInfo.Column("server", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("p2p_address", new TableInfo.Column("p2p_address", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("p2p_key", new TableInfo.Column("p2p_key", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("dev_type", new TableInfo.Column("dev_type", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("expiredate", new TableInfo.Column("expiredate", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("vpnstatus", new TableInfo.Column("vpnstatus", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("isreview", new TableInfo.Column("isreview", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("typeid", new TableInfo.Column("typeid", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("networkid", new TableInfo.Column("networkid", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("networkname", new TableInfo.Column("networkname", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("networktype", new TableInfo.Column("networktype", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("apiaddress", new TableInfo.Column("apiaddress", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("isuploadlink", new TableInfo.Column("isuploadlink", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("nat_server", new TableInfo.Column("nat_server", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("haswechat", new TableInfo.Column("haswechat", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("hasapple", new TableInfo.Column("hasapple", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("isdisplaywin", new TableInfo.Column("isdisplaywin", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("broadcast", new TableInfo.Column("broadcast", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("iscontactsync", new TableInfo.Column("iscontactsync", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("is_smart_bypass", new TableInfo.Column("is_smart_bypass", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("encrypt_type", new TableInfo.Column("encrypt_type", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("vpnid", new TableInfo.Column("vpnid", "TEXT", true, 1, null, 1));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("defaultnetworkid", new TableInfo.Column("defaultnetworkid", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("linename", new TableInfo.Column("linename", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("wechatnick", new TableInfo.Column("wechatnick", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("currentLogin", new TableInfo.Column("currentLogin", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("api_domain", new TableInfo.Column("api_domain", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("member", new TableInfo.Column("member", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("p2p_server", new TableInfo.Column("p2p_server", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("rsa_status", new TableInfo.Column("rsa_status", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("smb_host", new TableInfo.Column("smb_host", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("link_diagnosis", new TableInfo.Column("link_diagnosis", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("login_type", new TableInfo.Column("login_type", "INTEGER", true, 0, null, 1));
        // The table declares no foreign keys or indices, so both sets stay empty. An index added
        // to createAllTables needs a matching entry here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        // Reads the live table's columns, foreign keys and indices from the open file; equals
        // compares all three against the expected description.
        final TableInfo _existingUserInfo = TableInfo.read(_db, "UserInfo");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          // A mismatch returns an invalid result that carries both descriptions, and
          // RoomOpenHelper turns it into an exception during open instead of using the wrong
          // layout.
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(com.brivatia.vpnuserinfo.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b5a82885e2d8d76374e24d83b3a2b7dc", "b5a82885e2d8d76374e24d83b3a2b7dc");
    // The file name comes from the builder's configuration, so this helper always targets the same
    // named file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Only builds the helper; the file itself opens on the first getWritableDatabase or
    // getReadableDatabase call.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, which the builder in
    // UserInfoDataDao does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a transaction, so a failure leaves the rows in place.
      // endTransaction in finally rolls back if setTransactionSuccessful was not reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file
      // so that VACUUM can shrink it. The cursor is closed at once because no rows are read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in a
      // caller's open transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserInfoDao getUserInfoDao() {
    // Double-checked locking: the fast path returns the cached DAO without taking the lock. The
    // second null check under the lock stops two threads from each creating one.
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
}
