/*
 * Runs every SambaTransferDao operation as SQL on the sambatransferbean table through Room's
 * adapter and shared-statement helpers. The constructor builds one insertion adapter, one deletion
 * adapter, one update adapter and two shared statements, all tied to the same RoomDatabase, and
 * the write methods reuse them on each call. Reads acquire a pooled query, bind their arguments,
 * and copy each cursor row into a new SambaTransferBean column by column. Writes run inside a
 * transaction that commits only if the statement finishes without throwing. Every method first
 * checks that it is not running inside a suspending transaction.
 */
package com.brivatia.smblib.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.brivatia.smblib.bean.SambaTransferBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers unchecked-generic and deprecated-API warnings for the whole class and
 * changes no behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SambaTransferDao_Impl implements SambaTransferDao {
  // Every statement and transaction in this class runs against this database, and the adapters and
  // shared statements below are created from it, so they share its transactions.
  private final RoomDatabase __db;

  // Writes all thirteen columns of a bean with INSERT OR REPLACE; insert and insertAll use it.
  private final EntityInsertionAdapter<SambaTransferBean> __insertionAdapterOfSambaTransferBean;

  // Deletes one row per bean, matched only on uid; delete and deleteAll use it.
  private final EntityDeletionOrUpdateAdapter<SambaTransferBean> __deletionAdapterOfSambaTransferBean;

  // Rewrites every column of the row whose uid equals the bean's uid; update and updateAll use it.
  private final EntityDeletionOrUpdateAdapter<SambaTransferBean> __updateAdapterOfSambaTransferBean;

  // This reused statement changes only the status column for one uid. Each acquire must be paired
  // with a release so the next caller can take the statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateByUid;

  // This reused statement removes every row that carries a given vpnId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVpnId;

  public SambaTransferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the query and bind positions 1 to 13 must stay in step, because position
    // n fills the n-th listed column. Adding or moving a column means changing both places.
    this.__insertionAdapterOfSambaTransferBean = new EntityInsertionAdapter<SambaTransferBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, when the new row clashes with an existing row on a unique constraint,
        // SQLite deletes the old row and inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `sambatransferbean` (`uid`,`userName`,`pass`,`remotePath`,`localPath`,`type`,`status`,`fileName`,`totalFileSize`,`size`,`vpnId`,`isSaveToData`,`vel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SambaTransferBean value) {
        stmt.bindLong(1, value.getUid());
        // Nullable strings are bound as SQL NULL, because bindString rejects a null value with an
        // exception. Primitive fields such as uid, type, status and the sizes are bound directly.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getPass() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPass());
        }
        if (value.getRemotePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemotePath());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalPath());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getStatus());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        stmt.bindLong(9, value.getTotalFileSize());
        stmt.bindLong(10, value.getSize());
        if (value.getVpnId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVpnId());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0.
        final int _tmp;
        _tmp = value.isSaveToData() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getVel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVel());
        }
      }
    };
    // Only the bean's uid is read and all other fields are ignored, so a bean that holds just the
    // right uid is enough to delete the row.
    this.__deletionAdapterOfSambaTransferBean = new EntityDeletionOrUpdateAdapter<SambaTransferBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sambatransferbean` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SambaTransferBean value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    // This uses the same thirteen bindings as the insertion adapter, plus the uid once more at
    // position 14 for the WHERE clause.
    this.__updateAdapterOfSambaTransferBean = new EntityDeletionOrUpdateAdapter<SambaTransferBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row on a unique constraint,
        // that other row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `sambatransferbean` SET `uid` = ?,`userName` = ?,`pass` = ?,`remotePath` = ?,`localPath` = ?,`type` = ?,`status` = ?,`fileName` = ?,`totalFileSize` = ?,`size` = ?,`vpnId` = ?,`isSaveToData` = ?,`vel` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SambaTransferBean value) {
        stmt.bindLong(1, value.getUid());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getPass() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPass());
        }
        if (value.getRemotePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemotePath());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalPath());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getStatus());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        stmt.bindLong(9, value.getTotalFileSize());
        stmt.bindLong(10, value.getSize());
        if (value.getVpnId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVpnId());
        }
        final int _tmp;
        _tmp = value.isSaveToData() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getVel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVel());
        }
        // Position 14 fills WHERE uid. With uid 7 the statement reads SET uid = 7, ... WHERE uid =
        // 7, so an update never moves a row to a new uid, and a bean whose uid matches no row
        // changes nothing.
        stmt.bindLong(14, value.getUid());
      }
    };
    // The query text is fixed, so Room compiles it once and returns the same statement on each
    // acquire while no other caller holds it.
    this.__preparedStmtOfUpdateByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sambatransferbean SET status = ? WHERE uid = ?";
        return _query;
      }
    };
    // This statement is shared the same way as the status statement; deleteByVpnId binds its
    // argument on each call.
    this.__preparedStmtOfDeleteByVpnId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sambatransferbean WHERE vpnId = ?";
        return _query;
      }
    };
  }

  // Deletes the row with the bean's uid and returns how many rows were removed: 1 if the row
  // existed, 0 if not.
  @Override
  public int delete(SambaTransferBean transferBean) {
    int _total = 0;
    // This is Room's guard against running a blocking call inside a coroutine-based transaction;
    // it throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped, and endTransaction in the finally
      // block rolls the delete back.
      _total +=__deletionAdapterOfSambaTransferBean.handle(transferBean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // All deletions share one transaction, so either every matching row goes or, on an exception,
  // none does. The return value is the summed row count: three beans of which two exist yield 2,
  // and an empty list yields 0.
  @Override
  public int deleteAll(List<SambaTransferBean> transferBeanList) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfSambaTransferBean.handleMultiple(transferBeanList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all rows that carry the given vpnId; the affected-row count from executeUpdateDelete
  // is discarded.
  @Override
  public void deleteByVpnId(String vpnId) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released only in the finally block, after
    // endTransaction. That returns it to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVpnId.acquire();
    // A null vpnId is bound as NULL, and vpnId = NULL is never true in SQL, so such a call deletes
    // nothing.
    if (vpnId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, vpnId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByVpnId.release(_stmt);
    }
  }

  // Returns the first row whose uid matches, or null when no row does.
  @Override
  public SambaTransferBean findFileByUID(long uid) {
    final String _sql = "SELECT * FROM sambatransferbean WHERE uid = ?";
    // This pooled query has one argument slot; release in the finally block returns it to the pool
    // for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than position, so the mapping survives reordered columns.
      // A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remotePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfTotalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFileSize");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnId");
      final int _cursorIndexOfSaveToData = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveToData");
      final int _cursorIndexOfVel = CursorUtil.getColumnIndexOrThrow(_cursor, "vel");
      final SambaTransferBean _result;
      // Only the first row is read; if several rows shared a uid, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new SambaTransferBean();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setPass(_cursor.getString(_cursorIndexOfPass));
        _result.setRemotePath(_cursor.getString(_cursorIndexOfRemotePath));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _result.setTotalFileSize(_cursor.getLong(_cursorIndexOfTotalFileSize));
        _result.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaveToData);
        _result.setSaveToData(_tmp != 0);
        _result.setVel(_cursor.getString(_cursorIndexOfVel));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are freed in the finally block, so both are released even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every stored transfer with no filter and no ORDER BY. An empty table gives an empty
  // list, never null.
  @Override
  public List<SambaTransferBean> getAll() {
    final String _sql = "SELECT * FROM sambatransferbean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remotePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfTotalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFileSize");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnId");
      final int _cursorIndexOfSaveToData = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveToData");
      final int _cursorIndexOfVel = CursorUtil.getColumnIndexOrThrow(_cursor, "vel");
      // getCount sizes the list up front, so adding rows never has to grow it.
      final List<SambaTransferBean> _result = new ArrayList<SambaTransferBean>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0, and the
      // loop ends after the last row. Each row becomes a fresh bean.
      while(_cursor.moveToNext()) {
        final SambaTransferBean _item;
        _item = new SambaTransferBean();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPass(_cursor.getString(_cursorIndexOfPass));
        _item.setRemotePath(_cursor.getString(_cursorIndexOfRemotePath));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setTotalFileSize(_cursor.getLong(_cursorIndexOfTotalFileSize));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaveToData);
        _item.setSaveToData(_tmp != 0);
        _item.setVel(_cursor.getString(_cursorIndexOfVel));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with this vpnId, in whatever order SQLite yields them, or an empty list when
  // none match.
  @Override
  public List<SambaTransferBean> getAllByVpnId(String vpnId) {
    final String _sql = "SELECT * FROM sambatransferbean WHERE vpnId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null here produces vpnId = NULL, which matches no row, so a null vpnId returns an
    // empty list.
    if (vpnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vpnId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remotePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfTotalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFileSize");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnId");
      final int _cursorIndexOfSaveToData = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveToData");
      final int _cursorIndexOfVel = CursorUtil.getColumnIndexOrThrow(_cursor, "vel");
      final List<SambaTransferBean> _result = new ArrayList<SambaTransferBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SambaTransferBean _item;
        _item = new SambaTransferBean();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPass(_cursor.getString(_cursorIndexOfPass));
        _item.setRemotePath(_cursor.getString(_cursorIndexOfRemotePath));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setTotalFileSize(_cursor.getLong(_cursorIndexOfTotalFileSize));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaveToData);
        _item.setSaveToData(_tmp != 0);
        _item.setVel(_cursor.getString(_cursorIndexOfVel));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on vpnId and type together, and a row must match both. A null vpnId again matches
  // nothing.
  @Override
  public List<SambaTransferBean> getAllByVpnIdAndType(String vpnId, int type) {
    final String _sql = "SELECT * FROM sambatransferbean WHERE vpnId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vpnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vpnId);
    }
    // Argument indexes follow the order of the ? marks in the SQL: 1 is vpnId and 2 is type.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remotePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfTotalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFileSize");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnId");
      final int _cursorIndexOfSaveToData = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveToData");
      final int _cursorIndexOfVel = CursorUtil.getColumnIndexOrThrow(_cursor, "vel");
      final List<SambaTransferBean> _result = new ArrayList<SambaTransferBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SambaTransferBean _item;
        _item = new SambaTransferBean();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPass(_cursor.getString(_cursorIndexOfPass));
        _item.setRemotePath(_cursor.getString(_cursorIndexOfRemotePath));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setTotalFileSize(_cursor.getLong(_cursorIndexOfTotalFileSize));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaveToData);
        _item.setSaveToData(_tmp != 0);
        _item.setVel(_cursor.getString(_cursorIndexOfVel));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This read adds a third filter on status. For example, vpnId "a", status 2 and type 1 returns
  // only rows where all three columns equal those values.
  @Override
  public List<SambaTransferBean> getCompleteList(String vpnId, int status, int type) {
    // The three ? marks bind in order: vpnId at 1, status at 2 and type at 3.
    final String _sql = "SELECT * FROM sambatransferbean WHERE vpnId = ? AND status = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (vpnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vpnId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remotePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfTotalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFileSize");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnId");
      final int _cursorIndexOfSaveToData = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveToData");
      final int _cursorIndexOfVel = CursorUtil.getColumnIndexOrThrow(_cursor, "vel");
      final List<SambaTransferBean> _result = new ArrayList<SambaTransferBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SambaTransferBean _item;
        _item = new SambaTransferBean();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPass(_cursor.getString(_cursorIndexOfPass));
        _item.setRemotePath(_cursor.getString(_cursorIndexOfRemotePath));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setTotalFileSize(_cursor.getLong(_cursorIndexOfTotalFileSize));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaveToData);
        _item.setSaveToData(_tmp != 0);
        _item.setVel(_cursor.getString(_cursorIndexOfVel));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces one bean in its own transaction and returns the SQLite row id of the row
  // written.
  @Override
  public Long insert(SambaTransferBean transferBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id comes back as a primitive long and is boxed into the Long result.
      long _result = __insertionAdapterOfSambaTransferBean.insertAndReturnId(transferBean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction and returns the ids in list order. If any insert
  // throws, none of them are kept, and an empty list returns an empty list.
  @Override
  public List<Long> insertAll(List<SambaTransferBean> transferBeanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSambaTransferBean.insertAndReturnIdsList(transferBeanList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row whose uid matches the bean and returns the number of rows changed, which is 0
  // when no row has that uid.
  @Override
  public int update(SambaTransferBean transferBean) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSambaTransferBean.handle(transferBean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every bean in one shared transaction and returns the summed count. A failure midway
  // rolls back every earlier update in the list.
  @Override
  public int updateAll(List<SambaTransferBean> transferBeanList) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSambaTransferBean.handleMultiple(transferBeanList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets status on the row with this uid without touching any other column, so unlike update it
  // needs no full bean. The affected count is discarded, so a missing uid passes silently.
  @Override
  public void updateByUid(int status, long uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByUid.acquire();
    // Status binds to the first ? and uid to the second, matching the SET-then-WHERE order of the
    // query.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is handed back only after endTransaction, and the finally block
      // ensures this happens even when the update throws.
      __preparedStmtOfUpdateByUid.release(_stmt);
    }
  }
}
