/*
 * Implements the SMB transfer table on Room's low-level classes. The constructor builds an insert
 * adapter, a delete adapter, an update adapter and a shared status statement over one database.
 * Insert and update bind all fifteen columns through one helper whose order must match their SQL
 * text. Every query goes through one cursor mapper that builds a new SmbFileTransfer per row. Each
 * write runs in a transaction that this class begins and ends itself.
 */
package app.shared.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivatia.pgyent.bean.SmbFileTransfer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmbFileDaoImpl implements SmbFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SmbFileTransfer> __insertionAdapterOfSmbFileTransfer;

  private final EntityDeletionOrUpdateAdapter<SmbFileTransfer> __deletionAdapterOfSmbFileTransfer;

  private final EntityDeletionOrUpdateAdapter<SmbFileTransfer> __updateAdapterOfSmbFileTransfer;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public SmbFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row with an existing uid is replaced rather than causing a
    // conflict error.
    this.__insertionAdapterOfSmbFileTransfer = new EntityInsertionAdapter<SmbFileTransfer>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `smbfile` (`uid`,`vpn_id`,`is_check`,`type`,`file_name`,`path`,`save_path`,`status`,`progress`,`size`,`last_write_time`,`ip`,`user_name`,`passwd`,`root_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmbFileTransfer value) {
        bindTransfer(stmt, value);
      }
    };
    // The delete matches on uid only; every other field of the passed object is ignored.
    this.__deletionAdapterOfSmbFileTransfer = new EntityDeletionOrUpdateAdapter<SmbFileTransfer>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `smbfile` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmbFileTransfer value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    // All fifteen columns are set, uid included, and the uid is bound again as parameter 16 for
    // the WHERE clause. With UPDATE OR ABORT, a constraint conflict fails the statement.
    this.__updateAdapterOfSmbFileTransfer = new EntityDeletionOrUpdateAdapter<SmbFileTransfer>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `smbfile` SET `uid` = ?,`vpn_id` = ?,`is_check` = ?,`type` = ?,`file_name` = ?,`path` = ?,`save_path` = ?,`status` = ?,`progress` = ?,`size` = ?,`last_write_time` = ?,`ip` = ?,`user_name` = ?,`passwd` = ?,`root_name` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmbFileTransfer value) {
        bindTransfer(stmt, value);
        stmt.bindLong(16, value.getUid());
      }
    };
    // The statement is compiled once and reused by every updateStatus call, so each acquire must
    // be paired with a release.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE smbfile SET status = ? WHERE uid = ?";
      }
    };
  }

  // Turns a null field into SQL NULL instead of passing null to bindString.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Parameter indexes 1 to 15 follow the column order in both the INSERT and the UPDATE text, so
  // changing either string means reordering these binds. The boolean is stored as 1 or 0.
  private static void bindTransfer(SupportSQLiteStatement stmt, SmbFileTransfer value) {
    stmt.bindLong(1, value.getUid());
    bindString(stmt, 2, value.getVpnId());
    stmt.bindLong(3, value.isCheck() ? 1 : 0);
    stmt.bindLong(4, value.getType());
    bindString(stmt, 5, value.getFileName());
    bindString(stmt, 6, value.getPath());
    bindString(stmt, 7, value.getSavePath());
    stmt.bindLong(8, value.getStatus());
    stmt.bindLong(9, value.getProgress());
    stmt.bindLong(10, value.getSize());
    bindString(stmt, 11, value.getLastWriteTime());
    bindString(stmt, 12, value.getIp());
    bindString(stmt, 13, value.getUserName());
    bindString(stmt, 14, value.getPasswd());
    bindString(stmt, 15, value.getRootName());
  }

  // Runs an already-bound query and maps every row. Columns are looked up by name, so the column
  // order of SELECT * does not matter, and a missing column throws IllegalArgumentException. The
  // type column goes to the constructor and the rest go through setters. The cursor is closed and
  // the statement released even when mapping throws.
  private List<SmbFileTransfer> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SmbFileTransfer> _result = new ArrayList<SmbFileTransfer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SmbFileTransfer _item = new SmbFileTransfer(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type")));
        _item.setUid(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
        _item.setVpnId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "vpn_id")));
        // Any nonzero is_check value reads back as true, which matches the 1 or 0 that
        // bindTransfer writes.
        _item.setCheck(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_check")) != 0);
        _item.setFileName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "file_name")));
        _item.setPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path")));
        _item.setSavePath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "save_path")));
        _item.setStatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
        _item.setProgress(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "progress")));
        _item.setSize(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "size")));
        _item.setLastWriteTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time")));
        _item.setIp(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ip")));
        _item.setUserName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "user_name")));
        _item.setPasswd(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "passwd")));
        _item.setRootName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "root_name")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SmbFileTransfer> queryTransfers(String vpnId, int type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM smbfile WHERE vpn_id = ? AND type = ?", 2);
    // A null vpnId binds SQL NULL. Because vpn_id = NULL is never true in SQL, the query then
    // returns an empty list.
    if (vpnId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, vpnId);
    }
    _statement.bindLong(2, type);
    return query(_statement);
  }

  @Override
  public List<SmbFileTransfer> queryAllTransfers(String vpnId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM smbfile WHERE vpn_id = ?", 1);
    if (vpnId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, vpnId);
    }
    return query(_statement);
  }

  // Returns null when no row has this uid.
  @Override
  public SmbFileTransfer getTransferById(long uid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM smbfile WHERE uid = ?", 1);
    _statement.bindLong(1, uid);
    final List<SmbFileTransfer> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public void insertTransfers(List<SmbFileTransfer> transfers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row fails, setTransactionSuccessful is
      // skipped and the entire batch rolls back.
      __insertionAdapterOfSmbFileTransfer.insert(transfers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTransfer(SmbFileTransfer transfer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSmbFileTransfer.handle(transfer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(int status, long uid) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction begins. The statement goes back to the shared
    // slot only after the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    _stmt.bindLong(1, status);
    _stmt.bindLong(2, uid);
    __db.beginTransaction();
    try {
      // Only status changes. A uid with no matching row updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void deleteTransfer(SmbFileTransfer transfer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSmbFileTransfer.handle(transfer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTransfers(List<SmbFileTransfer> transfers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple deletes each element by its uid inside this one transaction.
      __deletionAdapterOfSmbFileTransfer.handleMultiple(transfers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
