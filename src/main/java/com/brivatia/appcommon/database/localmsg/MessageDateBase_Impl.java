/*
 * Concrete Room database behind MessageDateBase, holding the message table at schema version 1.
 * createOpenHelper gives a RoomOpenHelper delegate, which creates or drops the table, checks its
 * shape after migrations and runs user callbacks, to the configured factory. getMessageDao lazily
 * creates one shared DAO, and clearAllTables empties the table and compacts the file.
 */
package com.brivatia.appcommon.database.localmsg;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class MessageDateBase_Impl extends MessageDateBase {
  /**
   * volatile lets the lock-free first read in getMessageDao see a DAO that another thread finished
   * building.
   */
  public volatile MessageDao _messageDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // insertTime is the primary key. messageid is plain nullable TEXT with no unique
        // constraint, so two rows may share one id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`messageid` TEXT, `title` TEXT, `content` TEXT, `date` TEXT, `btnDesc` TEXT, `url` TEXT, `member` TEXT, `insertTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, PRIMARY KEY(`insertTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash under id 42; RoomOpenHelper compares it with the hash
        // passed below each time the file opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0cf7f8210e391e3f3be04e9dfa0588f5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `message`");
      }

      // Runs when the file is first created, after the tables exist, and forwards to every
      // registered callback in registration order.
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
        // Stored before the tracker and the callbacks use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Compares the expected shape of message with the table read from disk, and throws
      // IllegalStateException with both descriptions when a migration left them different.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(10);
        _columnsMessage.put("messageid", new TableInfo.Column("messageid", "TEXT", false, 0));
        _columnsMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMessage.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsMessage.put("btnDesc", new TableInfo.Column("btnDesc", "TEXT", false, 0));
        _columnsMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMessage.put("member", new TableInfo.Column("member", "TEXT", false, 0));
        // insertTime is NOT NULL with primary key position 1; every text column is nullable.
        _columnsMessage.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 1));
        _columnsMessage.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.brivatia.appcommon.bean.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "0cf7f8210e391e3f3be04e9dfa0588f5", "907279d06d8c7598d6af1e31cc3bad04");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers are notified only about changes to the message table.
    return new InvalidationTracker(this, "message");
  }

  /**
   * Keeps one DAO per database instance, built on first use under this object's lock and read
   * without locking afterwards.
   */
  @Override
  public MessageDao getMessageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  /**
   * Throws if called on the main thread. After the delete commits, the WAL is checkpointed. VACUUM
   * runs only when no outer transaction is still open, because SQLite refuses to vacuum inside
   * one.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message`");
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
