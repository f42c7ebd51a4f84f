package com.brivatia.appcommon.database.localmedia;

import c.x.g_2;
import c.x.j_2;
import c.x.l;
import c.x.s.f_2;

import java.util.HashMap;
import java.util.HashSet;

public final class LocalMediaDateBase_Impl extends LocalMediaDateBase {
  public volatile LocalMediaDao _localMediaDao;

  @Override
  public c.z.a.c_2 createOpenHelper(c.x.a configuration) {
    final l _openCallback = new l(configuration, new l.a(1) {
      @Override
      public void createAllTables(c.z.a.b_2 _db) {
        // This must stay in step with the expected layout in validateMigration: name is the only
        // key, and imageNum and type may not be NULL.
        _db.g("CREATE TABLE IF NOT EXISTS `localmediafolder` (`name` TEXT NOT NULL, `path` TEXT, `firstImagePath` TEXT, `imageNum` INTEGER NOT NULL, `type` INTEGER NOT NULL, `images` TEXT, PRIMARY KEY(`name`))");
        _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"279b20816c9d1ff5fb2a524f541710a4\")");
      }

      @Override
      public void dropAllTables(c.z.a.b_2 _db) {
        _db.g("DROP TABLE IF EXISTS `localmediafolder`");
      }

      @Override
      public void onCreate(c.z.a.b_2 _db) {
        // mCallbacks is null when no callbacks were registered; otherwise they run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((j_2.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(c.z.a.b_2 _db) {
        // The open database is stored first, so the invalidation tracker and the callbacks that
        // follow both see it.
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
        final HashMap<String, f_2.a> _columnsLocalmediafolder = new HashMap<String, f_2.a>(6);
        _columnsLocalmediafolder.put("name", new f_2.a("name", "TEXT", true, 1));
        _columnsLocalmediafolder.put("path", new f_2.a("path", "TEXT", false, 0));
        _columnsLocalmediafolder.put("firstImagePath", new f_2.a("firstImagePath", "TEXT", false, 0));
        _columnsLocalmediafolder.put("imageNum", new f_2.a("imageNum", "INTEGER", true, 0));
        _columnsLocalmediafolder.put("type", new f_2.a("type", "INTEGER", true, 0));
        _columnsLocalmediafolder.put("images", new f_2.a("images", "TEXT", false, 0));
        final HashSet<f_2.b_2> _foreignKeysLocalmediafolder = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesLocalmediafolder = new HashSet<f_2.d_2>(0);
        final f_2 _infoLocalmediafolder = new f_2("localmediafolder", _columnsLocalmediafolder, _foreignKeysLocalmediafolder, _indicesLocalmediafolder);
        final f_2 _existingLocalmediafolder = f_2.a(_db, "localmediafolder");
        // A mismatch stops the open with both layouts in the message, so the app does not run
        // against a wrong table.
        if (! _infoLocalmediafolder.equals(_existingLocalmediafolder)) {
          throw new IllegalStateException("Migration didn't properly handle localmediafolder(com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder).\n"
                  + " Expected:\n" + _infoLocalmediafolder + "\n"
                  + " Found:\n" + _existingLocalmediafolder);
        }
      }
    }, "279b20816c9d1ff5fb2a524f541710a4", "df199ea515fea412c5d29484257506b5");
    final c.z.a.c_2.b_2.a _sqliteConfigBuilder = c.z.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final c.z.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final c.z.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g_2 createInvalidationTracker() {
    // Change listeners are told about the localmediafolder table only.
    return new g_2(this, "localmediafolder");
  }

  @Override
  public LocalMediaDao getLocalMediaDao() {
    // The volatile field lets the fast path skip the lock. The second check inside the lock stops
    // two threads from each building a DAO.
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

  @Override
  public void clearAllTables() {
    // Must not be called on the main thread.
    super.assertNotMainThread();
    final c.z.a.b_2 _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      // Rows are deleted inside the transaction. The checkpoint and VACUUM run after it ends,
      // because SQLite refuses VACUUM inside a transaction.
      _db.g("DELETE FROM `localmediafolder`");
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
