/*
 * Implements the local account DAO on Room's low-level classes. A prepared delete adapter is keyed
 * on uid, and a full-table read builds a new UserInfo from each row's three columns through the
 * constructor.
 */
package com.brivatia.appcommon.database.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivatia.appcommon.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoDao_Impl implements UserInfoDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfo;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The delete statement is compiled once and reused, and only the uid of the passed object is
    // bound.
    this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userinfo` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  @Override
  public void delete(UserInfo userInfo) {
    // The delete runs in its own transaction. If handle throws, setTransactionSuccessful is
    // skipped and the delete rolls back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserInfo.handle(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserInfo> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM userinfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfo _item;
        _item = new UserInfo(_cursor.getLong(_cursorIndexOfUid), _cursor.getString(_cursorIndexOfAccount), _cursor.getString(_cursorIndexOfPassword));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
