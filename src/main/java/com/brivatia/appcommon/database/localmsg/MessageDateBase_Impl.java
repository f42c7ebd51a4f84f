package com.brivatia.appcommon.database.localmsg;

import c.x.g_2;
import c.x.j_2;
import c.x.l;
import c.x.s.f_2;

import java.util.HashMap;
import java.util.HashSet;

public final class MessageDateBase_Impl extends MessageDateBase {
  public volatile MessageDao _messageDao;

  @Override
  public c.z.a.c_2 createOpenHelper(c.x.a configuration) {
    final l _openCallback = new l(configuration, new l.a(1) {
      @Override
      public void createAllTables(c.z.a.b_2 _db) {
        // insertTime is the only key and may not be NULL. All text columns accept NULL.
        _db.g("CREATE TABLE IF NOT EXISTS `message` (`messageid` TEXT, `title` TEXT, `content` TEXT, `date` TEXT, `btnDesc` TEXT, `url` TEXT, `member` TEXT, `insertTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, PRIMARY KEY(`insertTime`))");
        _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0cf7f8210e391e3f3be04e9dfa0588f5\")");
      }

      @Override
      public void dropAllTables(c.z.a.b_2 _db) {
        _db.g("DROP TABLE IF EXISTS `message`");
      }

      @Override
      public void onCreate(c.z.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((j_2.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(c.z.a.b_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((j_2.b_2) mCallbacks.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void validateMigration(c.z.a.b_2 _db) {
        // Each entry must match the CREATE TABLE column for column, including type, nullability
        // and key position.
        final HashMap<String, f_2.a> _columnsMessage = new HashMap<String, f_2.a>(10);
        _columnsMessage.put("messageid", new f_2.a("messageid", "TEXT", false, 0));
        _columnsMessage.put("title", new f_2.a("title", "TEXT", false, 0));
        _columnsMessage.put("content", new f_2.a("content", "TEXT", false, 0));
        _columnsMessage.put("date", new f_2.a("date", "TEXT", false, 0));
        _columnsMessage.put("btnDesc", new f_2.a("btnDesc", "TEXT", false, 0));
        _columnsMessage.put("url", new f_2.a("url", "TEXT", false, 0));
        _columnsMessage.put("member", new f_2.a("member", "TEXT", false, 0));
        _columnsMessage.put("insertTime", new f_2.a("insertTime", "INTEGER", true, 1));
        _columnsMessage.put("isRead", new f_2.a("isRead", "INTEGER", true, 0));
        _columnsMessage.put("msgType", new f_2.a("msgType", "INTEGER", true, 0));
        final HashSet<f_2.b_2> _foreignKeysMessage = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesMessage = new HashSet<f_2.d_2>(0);
        final f_2 _infoMessage = new f_2("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final f_2 _existingMessage = f_2.a(_db, "message");
        // A mismatch stops the open with both layouts in the message, so the app does not run
        // against a wrong table.
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.brivatia.appcommon.bean.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "0cf7f8210e391e3f3be04e9dfa0588f5", "907279d06d8c7598d6af1e31cc3bad04");
    final c.z.a.c_2.b_2.a _sqliteConfigBuilder = c.z.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final c.z.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final c.z.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g_2 createInvalidationTracker() {
    // Change listeners are told about the message table only.
    return new g_2(this, "message");
  }

  @Override
  public MessageDao getMessageDao() {
    // The volatile field lets the fast path skip the lock. The second check inside the lock stops
    // two threads from each building a DAO.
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

  @Override
  public void clearAllTables() {
    // Must not be called on the main thread.
    super.assertNotMainThread();
    final c.z.a.b_2 _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      // Rows are deleted inside the transaction. The checkpoint and VACUUM run after it ends,
      // because SQLite refuses VACUUM inside a transaction.
      _db.g("DELETE FROM `message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.o("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.w()) {
        _db.g("VACUUM");
      }
    }
  }
}
