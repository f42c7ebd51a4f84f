/*
 * Concrete database behind FileTransferDateBase: it creates and checks the single smbfile table,
 * watches it for change notifications and hands out one shared SmbFileDao. Room calls
 * createOpenHelper when the database is built. The delegate creates the tables on first creation,
 * keeps the opened handle and starts invalidation tracking on each open, and compares the live
 * schema with the expected one after a migration. clearAllTables empties the table inside a
 * transaction and then compacts the file.
 */
package com.brivatia.pgyent.database.smbfile;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.shared.core.database.dao.SmbFileDao;
import app.shared.core.database.dao.SmbFileDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class FileTransferDateBase_Impl extends FileTransferDateBase {
  public volatile SmbFileDao _smbFileDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1, and the identity hash passed at the end must
    // match the one createAllTables stores, or opening treats the schema as mismatched.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smbfile` (`uid` INTEGER NOT NULL, `vpn_id` TEXT, `is_check` INTEGER NOT NULL, `type` INTEGER NOT NULL, `file_name` TEXT, `path` TEXT, `save_path` TEXT, `status` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `size` INTEGER NOT NULL, `last_write_time` TEXT, `ip` TEXT, `user_name` TEXT, `passwd` TEXT, `root_name` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the master table so that later opens can compare it
        // with the hash this class expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f1e0599231b471756d84c4a41f100e02\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `smbfile`");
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
        // The handle is kept and invalidation tracking is started before the user callbacks run,
        // so those callbacks see a database that is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected 15-column layout. uid is the only primary key column (position 1),
        // and only uid, is_check, type, status, progress and size are non-null.
        final HashMap<String, TableInfo.Column> _columnsSmbfile = new HashMap<String, TableInfo.Column>(15);
        _columnsSmbfile.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSmbfile.put("vpn_id", new TableInfo.Column("vpn_id", "TEXT", false, 0));
        _columnsSmbfile.put("is_check", new TableInfo.Column("is_check", "INTEGER", true, 0));
        _columnsSmbfile.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsSmbfile.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
        _columnsSmbfile.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsSmbfile.put("save_path", new TableInfo.Column("save_path", "TEXT", false, 0));
        _columnsSmbfile.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsSmbfile.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsSmbfile.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsSmbfile.put("last_write_time", new TableInfo.Column("last_write_time", "TEXT", false, 0));
        _columnsSmbfile.put("ip", new TableInfo.Column("ip", "TEXT", false, 0));
        _columnsSmbfile.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsSmbfile.put("passwd", new TableInfo.Column("passwd", "TEXT", false, 0));
        _columnsSmbfile.put("root_name", new TableInfo.Column("root_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmbfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmbfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmbfile = new TableInfo("smbfile", _columnsSmbfile, _foreignKeysSmbfile, _indicesSmbfile);
        // Any difference from the table read back from disk, such as a column type, nullability or
        // key, makes opening fail with both layouts in the message.
        final TableInfo _existingSmbfile = TableInfo.read(_db, "smbfile");
        if (! _infoSmbfile.equals(_existingSmbfile)) {
          throw new IllegalStateException("Migration didn't properly handle smbfile(com.brivatia.pgyent.bean.SmbFileTransfer).\n"
                  + " Expected:\n" + _infoSmbfile + "\n"
                  + " Found:\n" + _existingSmbfile);
        }
      }
    }, "f1e0599231b471756d84c4a41f100e02", "5d591e9c99f70ef18b735bb90685a4ca");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only the smbfile table is observed, so queries over it are invalidated whenever it changes.
    return new InvalidationTracker(this, "smbfile");
  }

  @Override
  public void clearAllTables() {
    // The delete runs on a writable handle and must not be started from the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `smbfile`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the deletions. VACUUM then
      // shrinks the file, but only when no outer transaction is still open, because SQLite cannot
      // run VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SmbFileDao smbFileDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock, and the recheck
    // inside synchronized stops two threads from building separate DAOs.
    if (_smbFileDao != null) {
      return _smbFileDao;
    } else {
      synchronized(this) {
        if(_smbFileDao == null) {
          _smbFileDao = new SmbFileDaoImpl(this);
        }
        return _smbFileDao;
      }
    }
  }
}
