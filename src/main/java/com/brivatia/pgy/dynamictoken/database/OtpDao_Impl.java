/*
 * Implements OtpDao on a RoomDatabase by binding OtpInfo fields to SQL statements. Each write
 * opens a transaction, runs one statement per entity, and commits only if nothing threw. Both
 * reads map every cursor row into a fresh OtpInfo. Rows are identified by insertTime: delete and
 * update use it in their WHERE clause, and insert replaces on conflict, so two entries sharing an
 * insertTime are deleted or updated together. All seven stored fields, including token, are
 * written and read back.
 */
package com.brivatia.pgy.dynamictoken.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivatia.pgy.dynamictoken.bean.OtpInfo;

import java.util.ArrayList;
import java.util.List;

public final class OtpDao_Impl implements OtpDao {
    /**
     * Database whose transactions and query pool every operation here shares.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<OtpInfo> __insertionAdapterOfOtpInfo;

    /**
     * Binds only insertTime, the key for delete.
     */
    private final EntityDeletionOrUpdateAdapter<OtpInfo> __deletionAdapterOfOtpInfo;

    private final EntityDeletionOrUpdateAdapter<OtpInfo> __updateAdapterOfOtpInfo;

    /**
     * Compiled DELETE with no arguments, reused between calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public OtpDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOtpInfo = new EntityInsertionAdapter<OtpInfo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that would violate a uniqueness constraint is removed and
                // this one is written instead, so re-inserting an entry overwrites it rather than
                // failing.
                return "INSERT OR REPLACE INTO `OtpInfo` (`isTop`,`user`,`secret`,`label`,`insertTime`,`topTime`,`token`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OtpInfo value) {
                // SQLite has no boolean type, so isTop is stored as 1 or 0, and each String binds
                // SQL NULL when it is absent.
                stmt.bindLong(1, value.isTop() ? 1 : 0);
                if (value.getUser() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUser());
                }
                if (value.getSecret() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSecret());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLabel());
                }
                if (value.getInsertTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getInsertTime());
                }
                if (value.getTopTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTopTime());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getToken());
                }
            }
        };
        this.__deletionAdapterOfOtpInfo = new EntityDeletionOrUpdateAdapter<OtpInfo>(__db) {
            @Override
            public String createQuery() {
                // Only insertTime is bound, so every row with that insertTime is deleted, whatever
                // its user or secret.
                return "DELETE FROM `OtpInfo` WHERE `insertTime` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OtpInfo value) {
                if (value.getInsertTime() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getInsertTime());
                }
            }
        };
        this.__updateAdapterOfOtpInfo = new EntityDeletionOrUpdateAdapter<OtpInfo>(__db) {
            @Override
            public String createQuery() {
                // insertTime is both a SET value and the WHERE key, with parameters 5 and 8 bound
                // from the same getter. If the object's insertTime was changed after storing, the
                // update matches a different row or none at all.
                return "UPDATE OR REPLACE `OtpInfo` SET `isTop` = ?,`user` = ?,`secret` = ?,`label` = ?,`insertTime` = ?,`topTime` = ?,`token` = ? WHERE `insertTime` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OtpInfo value) {
                stmt.bindLong(1, value.isTop() ? 1 : 0);
                if (value.getUser() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUser());
                }
                if (value.getSecret() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSecret());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLabel());
                }
                if (value.getInsertTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getInsertTime());
                }
                if (value.getTopTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTopTime());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getToken());
                }
                if (value.getInsertTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getInsertTime());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The lower-case name still matches `OtpInfo`, because SQLite table names are
                // case-insensitive.
                final String _query = "DELETE FROM otpinfo";
                return _query;
            }
        };
    }

    @Override
    public void delete(OtpInfo... otpInfos) {
        // Room's guard that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per entity. An exception skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch.
            __deletionAdapterOfOtpInfo.handleMultiple(otpInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // returns for reuse even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row. executeUpdateDelete returns the affected count, but it is not
            // used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<OtpInfo> getAllInfos() {
        final String _sql = "SELECT * FROM otpinfo";
        // A pooled query object with zero arguments. It must be released, which the finally block
        // does after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread, which OtpDatabase permits even on the main thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
            final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            // Sized to the row count, so an empty table gives an empty list, never null.
            final List<OtpInfo> _result = new ArrayList<OtpInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OtpInfo _item;
                _item = new OtpInfo();
                final boolean _tmpIsTop;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsTop);
                // Any non-zero int reads back as true, which matches the 1 or 0 written by the
                // adapters.
                _tmpIsTop = _tmp != 0;
                _item.setTop(_tmpIsTop);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                _item.setUser(_tmpUser);
                final String _tmpSecret;
                _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
                _item.setSecret(_tmpSecret);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final String _tmpInsertTime;
                _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                _item.setInsertTime(_tmpInsertTime);
                final String _tmpTopTime;
                _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
                _item.setTopTime(_tmpTopTime);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                // The token comes back as last stored, and OTPManager overwrites it with a freshly
                // computed one after loading.
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OtpInfo> getInfoByInserttime(String insertTime) {
        // Same mapping as getAllInfos, filtered by insertTime; SQLite ignores the case of the
        // column name.
        final String _sql = "SELECT * FROM otpinfo WHERE inserttime = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds SQL NULL, and `inserttime = NULL` is never true, so the result is
        // an empty list rather than the rows with no insertTime.
        if (insertTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, insertTime);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
            final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final List<OtpInfo> _result = new ArrayList<OtpInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OtpInfo _item;
                _item = new OtpInfo();
                final boolean _tmpIsTop;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsTop);
                _tmpIsTop = _tmp != 0;
                _item.setTop(_tmpIsTop);
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                _item.setUser(_tmpUser);
                final String _tmpSecret;
                _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
                _item.setSecret(_tmpSecret);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final String _tmpInsertTime;
                _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                _item.setInsertTime(_tmpInsertTime);
                final String _tmpTopTime;
                _tmpTopTime = _cursor.getString(_cursorIndexOfTopTime);
                _item.setTopTime(_tmpTopTime);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(OtpInfo... otpInfos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and executes the statement for each entity in order, and either all of them
            // commit or none do.
            __insertionAdapterOfOtpInfo.insert(otpInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(OtpInfo... otpInfos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs one UPDATE per entity inside a single transaction. An entity whose insertTime
            // matches no row changes nothing and raises no error.
            __updateAdapterOfOtpInfo.handleMultiple(otpInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
