/*
 * Implements MessageDao with SQL on the message table, where insertTime is the primary key. The
 * constructor builds the insert and update adapters and two shared delete statements, and calls
 * reuse them. Each query builds a pooled statement per call and maps every row into a new Message.
 * A write runs in a transaction that commits only if nothing throws. The userId methods run the
 * same SQL as the member methods, so a user id is matched against the member column.
 */
package com.brivatia.appcommon.database.localmsg;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivatia.appcommon.bean.Message;

import java.util.ArrayList;
import java.util.List;

public final class MessageDao_Impl implements MessageDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfMessage;

  /**
   * handle binds one Message, runs the UPDATE and reports how many rows changed.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfMessage;

  /**
   * acquire hands out the cached compiled statement when it is free and a new one otherwise;
   * release gives it back.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByMember;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // insertTime is the primary key, so a message whose insertTime is already stored replaces
        // that row; two messages with the same insertTime cannot both be kept.
        return "INSERT OR REPLACE INTO `message`(`messageid`,`title`,`content`,`date`,`btnDesc`,`url`,`member`,`insertTime`,`isRead`,`msgType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Each text field that is null binds as SQL NULL. Positions 1 to 10 follow the column list
        // in createQuery.
        if (value.getMessageid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        if (value.getBtnDesc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBtnDesc());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getMember() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMember());
        }
        stmt.bindLong(8, value.getInsertTime());
        final int _tmp;
        // isRead is stored as 1 for true and 0 for false, and the queries turn any non-zero value
        // back into true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getMsgType());
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by insertTime alone. If no row has that value, nothing changes and no
        // error is raised.
        return "UPDATE OR ABORT `message` SET `messageid` = ?,`title` = ?,`content` = ?,`date` = ?,`btnDesc` = ?,`url` = ?,`member` = ?,`insertTime` = ?,`isRead` = ?,`msgType` = ? WHERE `insertTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        if (value.getMessageid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        if (value.getBtnDesc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBtnDesc());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getMember() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMember());
        }
        stmt.bindLong(8, value.getInsertTime());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getMsgType());
        // Parameter 11 is the WHERE key and parameter 8 writes the same value, so an update never
        // moves a row to another key.
        stmt.bindLong(11, value.getInsertTime());
      }
    };
    this.__preparedStmtOfDeleteByMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE member = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE member = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts in its own transaction, so a failing bind or insert leaves the table unchanged.
   */
  @Override
  public void insert(Message message) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the update in a transaction. The changed-row count from handle is dropped, so callers
   * cannot tell whether any row matched.
   */
  @Override
  public void update(Message message) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every message of this member. The shared statement is acquired before the transaction
   * and released in finally for reuse. A null member binds NULL, and member = NULL matches
   * nothing, so no row is deleted.
   */
  @Override
  public void deleteByMember(String member) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMember.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (member == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, member);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMember.release(_stmt);
    }
  }

  /**
   * Works exactly like deleteByMember, because the user id is compared with the member column.
   */
  @Override
  public void deleteByUserId(String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  /**
   * Returns all messages of this member, or an empty list when none match or member is null. The
   * SQL has no ORDER BY, so rows come back in whatever order SQLite returns them.
   */
  @Override
  public List<Message> findByMember(String member) {
    final String _sql = "SELECT * FROM message WHERE member = ?";
    // The second argument is the number of bound parameters; the statement comes from a shared
    // pool and goes back through release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMessageid = _cursor.getColumnIndexOrThrow("messageid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfBtnDesc = _cursor.getColumnIndexOrThrow("btnDesc");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMember = _cursor.getColumnIndexOrThrow("member");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      // The list is sized to the row count up front. moveToNext starts before the first row, so
      // the loop visits each row once.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.setMessageid(_cursor.getString(_cursorIndexOfMessageid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setBtnDesc(_cursor.getString(_cursorIndexOfBtnDesc));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setMember(_cursor.getString(_cursorIndexOfMember));
        _item.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setRead(_tmp != 0);
        _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same query as findByMember: userId is matched against the member column, so both
   * return the same rows for the same string.
   */
  @Override
  public List<Message> queryByUserId(String userId) {
    final String _sql = "SELECT * FROM message WHERE member = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMessageid = _cursor.getColumnIndexOrThrow("messageid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfBtnDesc = _cursor.getColumnIndexOrThrow("btnDesc");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMember = _cursor.getColumnIndexOrThrow("member");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.setMessageid(_cursor.getString(_cursorIndexOfMessageid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setBtnDesc(_cursor.getString(_cursorIndexOfBtnDesc));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setMember(_cursor.getString(_cursorIndexOfMember));
        _item.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setRead(_tmp != 0);
        _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
