/*
 * Implements LocalMediaDao with SQL on the localmediafolder table. The constructor builds one
 * insertion adapter and one shared delete statement, and every call reuses them. findByNameAndType
 * builds a pooled query on each call. A write runs in a transaction that commits only if nothing
 * throws. The images field passes through LocalMediaConverter as JSON in both directions.
 */
package com.brivatia.appcommon.database.localmedia;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder;

import java.util.List;

public final class LocalMediaDao_Impl implements LocalMediaDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfLocalMediaFolder;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMediaFolder = new EntityInsertionAdapter<LocalMediaFolder>(__db) {
      @Override
      public String createQuery() {
        // name is the primary key, so inserting a folder whose name already exists replaces that
        // row. The schema declares name NOT NULL and gives it no default, so a null name aborts
        // the insert.
        return "INSERT OR REPLACE INTO `localmediafolder`(`name`,`path`,`firstImagePath`,`imageNum`,`type`,`images`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMediaFolder value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getFirstImagePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstImagePath());
        }
        stmt.bindLong(4, value.getImageNum());
        stmt.bindLong(5, value.getType());
        final String _tmp;
        // The image list is stored as JSON text in column 6 so that one TEXT column holds the
        // whole list.
        _tmp = LocalMediaConverter.toJson2(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localmediafolder";
        return _query;
      }
    };
  }

  /**
   * Inserts every folder in one transaction and returns the row id of each, in list order. If any
   * bind or insert throws, the transaction is never marked successful, and endTransaction rolls
   * all of them back.
   */
  @Override
  public List<Long> insertAll(List<LocalMediaFolder> list) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfLocalMediaFolder.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row. The shared statement is acquired before the transaction and released in
   * finally, so the next caller can reuse it.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the folder with this name and type, or null when none matches. name is the primary
   * key, so at most one row can match and only the first row is read. A null name binds SQL NULL,
   * and name = NULL is never true, so it also yields null.
   */
  @Override
  public LocalMediaFolder findByNameAndType(String name, int type) {
    final String _sql = "SELECT * FROM localmediafolder WHERE name = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so a missing column throws IllegalArgumentException instead of
      // filling the wrong field.
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfFirstImagePath = _cursor.getColumnIndexOrThrow("firstImagePath");
      final int _cursorIndexOfImageNum = _cursor.getColumnIndexOrThrow("imageNum");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final LocalMediaFolder _result;
      if(_cursor.moveToFirst()) {
        _result = new LocalMediaFolder();
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setPath(_cursor.getString(_cursorIndexOfPath));
        _result.setFirstImagePath(_cursor.getString(_cursorIndexOfFirstImagePath));
        _result.setImageNum(_cursor.getInt(_cursorIndexOfImageNum));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setImages(LocalMediaConverter.fromJson2(_cursor.getString(_cursorIndexOfImages)));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
