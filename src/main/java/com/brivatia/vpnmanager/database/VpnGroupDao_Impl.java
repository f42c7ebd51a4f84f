/*
 * Maps VpnGroup objects to and from rows of the `VpnGroup` table in a RoomDatabase, matching rows
 * on the int id for updates and deletes. The constructor prepares insert, update, delete and wipe
 * statements whose bind methods fill numbered placeholders from VpnGroup getters. The write
 * methods run these inside one transaction per call, and the two reads build one VpnGroup per
 * cursor row. The placeholder order in each bind method must follow the column list in its SQL,
 * and the read loops depend on the same column names.
 */
package com.brivatia.vpnmanager.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivatia.vpnmanager.bean.VpnGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write either commits as a whole or, on any exception, is rolled back by endTransaction
 * before the exception reaches the caller.
 */
public final class VpnGroupDao_Impl implements VpnGroupDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<VpnGroup> __insertionAdapterOfVpnGroup;

    private final EntityDeletionOrUpdateAdapter<VpnGroup> __deletionAdapterOfVpnGroup;

    private final EntityDeletionOrUpdateAdapter<VpnGroup> __updateAdapterOfVpnGroup;

    /**
     * Shared wipe statement, acquired and released around each deleteAll call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VpnGroupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVpnGroup = new EntityInsertionAdapter<VpnGroup>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a group whose key clashes with a stored row replaces that row
                // instead of failing. There are eight columns: id binds to slot 1 and childItem to
                // slot 8.
                return "INSERT OR REPLACE INTO `VpnGroup` (`id`,`parent`,`type`,`name`,`op`,`path`,`isShow`,`childItem`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VpnGroup value) {
                // id, parent, type and childItem are ints bound directly, with no null case.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getParent());
                stmt.bindLong(3, value.getType());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getOp() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getOp());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                // isShow is stored as 1 or 0; getFilterGroups compares against the same encoding.
                final int _tmp;
                _tmp = value.isShow() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.getChildItem());
            }
        };
        this.__deletionAdapterOfVpnGroup = new EntityDeletionOrUpdateAdapter<VpnGroup>(__db) {
            @Override
            public String createQuery() {
                // The int id is the only match; a group whose id is 0 removes the row with id 0 if
                // one exists.
                return "DELETE FROM `VpnGroup` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VpnGroup value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfVpnGroup = new EntityDeletionOrUpdateAdapter<VpnGroup>(__db) {
            @Override
            public String createQuery() {
                // Slots 1 to 8 rewrite every column, and slot 9 is the WHERE id. Both take getId,
                // so an update never moves a row to another id. OR REPLACE removes another row
                // that the new values clash with on a unique key.
                return "UPDATE OR REPLACE `VpnGroup` SET `id` = ?,`parent` = ?,`type` = ?,`name` = ?,`op` = ?,`path` = ?,`isShow` = ?,`childItem` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VpnGroup value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getParent());
                stmt.bindLong(3, value.getType());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getOp() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getOp());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                final int _tmp;
                _tmp = value.isShow() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.getChildItem());
                // Binds the WHERE id; a group with no stored row at this id updates nothing.
                stmt.bindLong(9, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The unquoted lowercase name still reaches `VpnGroup`, because SQLite matches
                // table names without case.
                final String _query = "DELETE FROM vpngroup";
                return _query;
            }
        };
    }

    @Override
    public void insert(VpnGroup... groups) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVpnGroup.insert(groups);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(VpnGroup... groups) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfVpnGroup.handleMultiple(groups);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(VpnGroup... parents) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfVpnGroup.handleMultiple(parents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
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

    @Override
    public List<VpnGroup> getAllGroups() {
        final String _sql = "SELECT * FROM vpngroup";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved once by name, and a lookup throws if the table lacks
            // that column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "op");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
            final int _cursorIndexOfChildItem = CursorUtil.getColumnIndexOrThrow(_cursor, "childItem");
            final List<VpnGroup> _result = new ArrayList<VpnGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VpnGroup _item;
                _item = new VpnGroup();
                final int _tmpId;
                // A NULL in any int column here reads as 0.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpParent;
                _tmpParent = _cursor.getInt(_cursorIndexOfParent);
                _item.setParent(_tmpParent);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpOp;
                _tmpOp = _cursor.getString(_cursorIndexOfOp);
                _item.setOp(_tmpOp);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final boolean _tmpIsShow;
                final int _tmp;
                // Any nonzero stored value reads as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsShow);
                _tmpIsShow = _tmp != 0;
                _item.setShow(_tmpIsShow);
                final int _tmpChildItem;
                _tmpChildItem = _cursor.getInt(_cursorIndexOfChildItem);
                _item.setChildItem(_tmpChildItem);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and then the pooled query is released; both run even if a
            // column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VpnGroup> getFilterGroups(boolean isShow) {
        // The lowercase isshow still matches `isShow`, since SQLite compares column names without
        // case.
        final String _sql = "SELECT * FROM vpngroup WHERE isshow = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp;
        _tmp = isShow ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "op");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
            final int _cursorIndexOfChildItem = CursorUtil.getColumnIndexOrThrow(_cursor, "childItem");
            final List<VpnGroup> _result = new ArrayList<VpnGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VpnGroup _item;
                _item = new VpnGroup();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpParent;
                _tmpParent = _cursor.getInt(_cursorIndexOfParent);
                _item.setParent(_tmpParent);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpOp;
                _tmpOp = _cursor.getString(_cursorIndexOfOp);
                _item.setOp(_tmpOp);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final boolean _tmpIsShow;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShow);
                _tmpIsShow = _tmp_1 != 0;
                _item.setShow(_tmpIsShow);
                final int _tmpChildItem;
                _tmpChildItem = _cursor.getInt(_cursorIndexOfChildItem);
                _item.setChildItem(_tmpChildItem);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as getAllGroups.
            _cursor.close();
            _statement.release();
        }
    }
}
