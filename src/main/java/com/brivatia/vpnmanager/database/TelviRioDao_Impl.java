/*
 * Maps TelviRio objects to and from rows of one SQLite table through a Room RoomDatabase. The
 * constructor builds four reusable statements: an insert, an update, a delete and a wipe. Each
 * holds its own SQL text and a bind method that copies object fields into numbered placeholders.
 * The write methods wrap those statements in a begin, mark-successful, end transaction. The two
 * read methods run a SELECT, look up each column index once, then build one TelviRio per cursor
 * row. A column added to the entity has to appear in the insert and update SQL, both bind methods
 * and both read loops.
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

import com.brivatia.vpnmanager.bean.TelviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Database access for the TelviRio table on top of a RoomDatabase. Delete and update find rows by
 * the string id, not by sn. Every write runs in one transaction per call, so a batch lands whole
 * or not at all.
 */
public final class TelviRioDao_Impl implements TelviRioDao {
    /**
     * Database that every statement and query here runs against, and the source of the
     * transactions the write methods open.
     */
    private final RoomDatabase __db;

    /**
     * Insert statement reused across calls; the adapter binds and runs it once per object passed
     * to insert.
     */
    private final EntityInsertionAdapter<TelviRio> __insertionAdapterOfTelviRio;

    /**
     * Deletes one row per object, matching only on the object's id string.
     */
    private final EntityDeletionOrUpdateAdapter<TelviRio> __deletionAdapterOfTelviRio;

    /**
     * Rewrites every column of the row whose id equals the object's id.
     */
    private final EntityDeletionOrUpdateAdapter<TelviRio> __updateAdapterOfTelviRio;

    /**
     * One wipe statement shared across deleteAll calls; it is acquired before use and released
     * afterwards so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only stores the database and builds the adapter objects; no SQL runs here.
     */
    public TelviRioDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTelviRio = new EntityInsertionAdapter<TelviRio>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a new row whose key clashes with a stored row makes
                // SQLite delete the old row and insert this one, so insert doubles as an
                // overwrite. The 23 columns listed fix the placeholder numbers used by bind: sn is
                // 1, id is 15, isDisTrustStrategiesAction is 23.
                return "INSERT OR REPLACE INTO `TelviRio` (`sn`,`name`,`devType`,`type`,`macAddr`,`ip`,`status`,`lanIP`,`lanMask`,`funcs`,`platform`,`nat`,`groupid`,`op`,`id`,`intIP`,`intLanIP`,`intLanMask`,`isKodEnable`,`isKodExist`,`path`,`groupPath`,`isDisTrustStrategiesAction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TelviRio value) {
                // Each nullable String goes in as SQL NULL when null, since bindString does not
                // accept a null value.
                if (value.getSn() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSn());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDevType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDevType());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getMacAddr() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMacAddr());
                }
                if (value.getIp() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIp());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                if (value.getLanIP() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLanIP());
                }
                if (value.getLanMask() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLanMask());
                }
                // Int getters are widened to long for bindLong; the slot numbers must follow the
                // column list in createQuery or values land in the wrong columns.
                stmt.bindLong(10, value.getFuncs());
                stmt.bindLong(11, value.getPlatform());
                stmt.bindLong(12, value.getNat());
                stmt.bindLong(13, value.getGroupId());
                if (value.getOp() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOp());
                }
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getId());
                }
                stmt.bindLong(16, value.getIntIP());
                stmt.bindLong(17, value.getIntLanIP());
                stmt.bindLong(18, value.getIntLanMask());
                // Booleans are stored as integers: true binds 1 and false binds 0, which the read
                // loops turn back with a nonzero test.
                final int _tmp;
                _tmp = value.isKodEnable() ? 1 : 0;
                stmt.bindLong(19, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isKodExist() ? 1 : 0;
                stmt.bindLong(20, _tmp_1);
                if (value.getPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getPath());
                }
                if (value.getGroupPath() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getGroupPath());
                }
                final int _tmp_2;
                _tmp_2 = value.isDisTrustStrategiesAction() ? 1 : 0;
                stmt.bindLong(23, _tmp_2);
            }
        };
        this.__deletionAdapterOfTelviRio = new EntityDeletionOrUpdateAdapter<TelviRio>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on `id` only; an object with a null id binds NULL, and `id =
                // NULL` is never true in SQL, so that delete removes nothing.
                return "DELETE FROM `TelviRio` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TelviRio value) {
                // Same null handling as the insert, bound to the single WHERE placeholder.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfTelviRio = new EntityDeletionOrUpdateAdapter<TelviRio>(__db) {
            @Override
            public String createQuery() {
                // Twenty-four placeholders. The first 23 set every column in the insert's order,
                // and the 24th is the id in the WHERE clause. Slots 15 and 24 both take getId, so
                // an update can never change a row's id. OR REPLACE lets SQLite delete another row
                // that the new values would clash with on a unique key, rather than fail.
                return "UPDATE OR REPLACE `TelviRio` SET `sn` = ?,`name` = ?,`devType` = ?,`type` = ?,`macAddr` = ?,`ip` = ?,`status` = ?,`lanIP` = ?,`lanMask` = ?,`funcs` = ?,`platform` = ?,`nat` = ?,`groupid` = ?,`op` = ?,`id` = ?,`intIP` = ?,`intLanIP` = ?,`intLanMask` = ?,`isKodEnable` = ?,`isKodExist` = ?,`path` = ?,`groupPath` = ?,`isDisTrustStrategiesAction` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TelviRio value) {
                // Slots 1 to 23 are bound exactly as in the insert adapter; keep the two in step
                // when a column changes.
                if (value.getSn() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSn());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDevType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDevType());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getMacAddr() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMacAddr());
                }
                if (value.getIp() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIp());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                if (value.getLanIP() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLanIP());
                }
                if (value.getLanMask() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLanMask());
                }
                stmt.bindLong(10, value.getFuncs());
                stmt.bindLong(11, value.getPlatform());
                stmt.bindLong(12, value.getNat());
                stmt.bindLong(13, value.getGroupId());
                if (value.getOp() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOp());
                }
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getId());
                }
                stmt.bindLong(16, value.getIntIP());
                stmt.bindLong(17, value.getIntLanIP());
                stmt.bindLong(18, value.getIntLanMask());
                final int _tmp;
                _tmp = value.isKodEnable() ? 1 : 0;
                stmt.bindLong(19, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isKodExist() ? 1 : 0;
                stmt.bindLong(20, _tmp_1);
                if (value.getPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getPath());
                }
                if (value.getGroupPath() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getGroupPath());
                }
                final int _tmp_2;
                _tmp_2 = value.isDisTrustStrategiesAction() ? 1 : 0;
                stmt.bindLong(23, _tmp_2);
                // Slot 24 feeds the WHERE clause; a null id binds NULL, so the update touches no
                // row.
                if (value.getId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getId());
                }
            }
        };
        // Statement for deleteAll, built once and handed out through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The name is unquoted and lowercase, but SQLite compares table names without
                // case, so this is the `TelviRio` table.
                final String _query = "DELETE FROM telvirio";
                return _query;
            }
        };
    }

    @Override
    public void insert(TelviRio... Members) {
        // Room's guard against running this blocking call from within a suspending transaction; it
        // runs before any transaction is begun.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTelviRio.insert(Members);
            // Marks the transaction for commit; reached only after every object in the array was
            // written.
            __db.setTransactionSuccessful();
        } finally {
            // Runs even on exception: it commits if the transaction was marked successful and
            // rolls back otherwise.
            __db.endTransaction();
        }
    }

    @Override
    public void update(TelviRio... Members) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfTelviRio.handleMultiple(Members);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TelviRio... Members) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfTelviRio.handleMultiple(Members);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the try, so the release in the finally block
        // runs only for a statement actually obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is discarded here; an
            // already empty table just removes zero rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement returns to the shared slot for the
            // next deleteAll call even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<TelviRio> getAllMembers() {
        final String _sql = "SELECT * FROM telvirio";
        // Takes a pooled query object with zero bind arguments; it goes back to the pool in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread with no cancellation signal; the cursor stays open until the
        // finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop. A missing column throws
            // here instead of letting the loop read the wrong data.
            final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMacAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddr");
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLanIP = CursorUtil.getColumnIndexOrThrow(_cursor, "lanIP");
            final int _cursorIndexOfLanMask = CursorUtil.getColumnIndexOrThrow(_cursor, "lanMask");
            final int _cursorIndexOfFuncs = CursorUtil.getColumnIndexOrThrow(_cursor, "funcs");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfNat = CursorUtil.getColumnIndexOrThrow(_cursor, "nat");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupid");
            final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "op");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIntIP = CursorUtil.getColumnIndexOrThrow(_cursor, "intIP");
            final int _cursorIndexOfIntLanIP = CursorUtil.getColumnIndexOrThrow(_cursor, "intLanIP");
            final int _cursorIndexOfIntLanMask = CursorUtil.getColumnIndexOrThrow(_cursor, "intLanMask");
            final int _cursorIndexOfIsKodEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isKodEnable");
            final int _cursorIndexOfIsKodExist = CursorUtil.getColumnIndexOrThrow(_cursor, "isKodExist");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfGroupPath = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPath");
            final int _cursorIndexOfIsDisTrustStrategiesAction = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisTrustStrategiesAction");
            // Sized from the cursor's row count so the list does not regrow while it fills.
            final List<TelviRio> _result = new ArrayList<TelviRio>(_cursor.getCount());
            // One TelviRio per row; String columns are copied as read, so a NULL column gives a
            // null field.
            while(_cursor.moveToNext()) {
                final TelviRio _item;
                _item = new TelviRio();
                final String _tmpSn;
                _tmpSn = _cursor.getString(_cursorIndexOfSn);
                _item.setSn(_tmpSn);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpDevType;
                _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
                _item.setDevType(_tmpDevType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpMacAddr;
                _tmpMacAddr = _cursor.getString(_cursorIndexOfMacAddr);
                _item.setMacAddr(_tmpMacAddr);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _item.setIp(_tmpIp);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmpLanIP;
                _tmpLanIP = _cursor.getString(_cursorIndexOfLanIP);
                _item.setLanIP(_tmpLanIP);
                final String _tmpLanMask;
                _tmpLanMask = _cursor.getString(_cursorIndexOfLanMask);
                _item.setLanMask(_tmpLanMask);
                final int _tmpFuncs;
                // For int columns a NULL reads back as 0, so a missing value and a stored 0 look
                // the same on the object.
                _tmpFuncs = _cursor.getInt(_cursorIndexOfFuncs);
                _item.setFuncs(_tmpFuncs);
                final int _tmpPlatform;
                _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
                _item.setPlatform(_tmpPlatform);
                final int _tmpNat;
                _tmpNat = _cursor.getInt(_cursorIndexOfNat);
                _item.setNat(_tmpNat);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpOp;
                _tmpOp = _cursor.getString(_cursorIndexOfOp);
                _item.setOp(_tmpOp);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpIntIP;
                _tmpIntIP = _cursor.getInt(_cursorIndexOfIntIP);
                _item.setIntIP(_tmpIntIP);
                final int _tmpIntLanIP;
                _tmpIntLanIP = _cursor.getInt(_cursorIndexOfIntLanIP);
                _item.setIntLanIP(_tmpIntLanIP);
                final int _tmpIntLanMask;
                _tmpIntLanMask = _cursor.getInt(_cursorIndexOfIntLanMask);
                _item.setIntLanMask(_tmpIntLanMask);
                final boolean _tmpIsKodEnable;
                final int _tmp;
                // Any nonzero stored value reads as true, not only 1; a NULL reads as 0 and so as
                // false.
                _tmp = _cursor.getInt(_cursorIndexOfIsKodEnable);
                _tmpIsKodEnable = _tmp != 0;
                _item.setKodEnable(_tmpIsKodEnable);
                final boolean _tmpIsKodExist;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsKodExist);
                _tmpIsKodExist = _tmp_1 != 0;
                _item.setKodExist(_tmpIsKodExist);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final String _tmpGroupPath;
                _tmpGroupPath = _cursor.getString(_cursorIndexOfGroupPath);
                _item.setGroupPath(_tmpGroupPath);
                final boolean _tmpIsDisTrustStrategiesAction;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDisTrustStrategiesAction);
                _tmpIsDisTrustStrategiesAction = _tmp_2 != 0;
                _item.setDisTrustStrategiesAction(_tmpIsDisTrustStrategiesAction);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the statement is released to the pool. After
            // release it may serve another query and must not be touched.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TelviRio> getFilterMembers(boolean distrustStrategiesAction) {
        // The column is written in lowercase but still matches `isDisTrustStrategiesAction`, since
        // SQLite compares column names without case.
        final String _sql = "SELECT * FROM telvirio WHERE isdistruststrategiesaction = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp;
        // The comparison is exact, so a row holding a nonzero value other than 1 matches neither
        // true nor false. For example, passing true binds 1 and finds rows written by insert or
        // update from objects whose isDisTrustStrategiesAction() was true.
        _tmp = distrustStrategiesAction ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMacAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddr");
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLanIP = CursorUtil.getColumnIndexOrThrow(_cursor, "lanIP");
            final int _cursorIndexOfLanMask = CursorUtil.getColumnIndexOrThrow(_cursor, "lanMask");
            final int _cursorIndexOfFuncs = CursorUtil.getColumnIndexOrThrow(_cursor, "funcs");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfNat = CursorUtil.getColumnIndexOrThrow(_cursor, "nat");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupid");
            final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "op");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIntIP = CursorUtil.getColumnIndexOrThrow(_cursor, "intIP");
            final int _cursorIndexOfIntLanIP = CursorUtil.getColumnIndexOrThrow(_cursor, "intLanIP");
            final int _cursorIndexOfIntLanMask = CursorUtil.getColumnIndexOrThrow(_cursor, "intLanMask");
            final int _cursorIndexOfIsKodEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isKodEnable");
            final int _cursorIndexOfIsKodExist = CursorUtil.getColumnIndexOrThrow(_cursor, "isKodExist");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfGroupPath = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPath");
            final int _cursorIndexOfIsDisTrustStrategiesAction = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisTrustStrategiesAction");
            final List<TelviRio> _result = new ArrayList<TelviRio>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TelviRio _item;
                _item = new TelviRio();
                final String _tmpSn;
                _tmpSn = _cursor.getString(_cursorIndexOfSn);
                _item.setSn(_tmpSn);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpDevType;
                _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
                _item.setDevType(_tmpDevType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpMacAddr;
                _tmpMacAddr = _cursor.getString(_cursorIndexOfMacAddr);
                _item.setMacAddr(_tmpMacAddr);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _item.setIp(_tmpIp);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmpLanIP;
                _tmpLanIP = _cursor.getString(_cursorIndexOfLanIP);
                _item.setLanIP(_tmpLanIP);
                final String _tmpLanMask;
                _tmpLanMask = _cursor.getString(_cursorIndexOfLanMask);
                _item.setLanMask(_tmpLanMask);
                final int _tmpFuncs;
                _tmpFuncs = _cursor.getInt(_cursorIndexOfFuncs);
                _item.setFuncs(_tmpFuncs);
                final int _tmpPlatform;
                _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
                _item.setPlatform(_tmpPlatform);
                final int _tmpNat;
                _tmpNat = _cursor.getInt(_cursorIndexOfNat);
                _item.setNat(_tmpNat);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpOp;
                _tmpOp = _cursor.getString(_cursorIndexOfOp);
                _item.setOp(_tmpOp);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpIntIP;
                _tmpIntIP = _cursor.getInt(_cursorIndexOfIntIP);
                _item.setIntIP(_tmpIntIP);
                final int _tmpIntLanIP;
                _tmpIntLanIP = _cursor.getInt(_cursorIndexOfIntLanIP);
                _item.setIntLanIP(_tmpIntLanIP);
                final int _tmpIntLanMask;
                _tmpIntLanMask = _cursor.getInt(_cursorIndexOfIntLanMask);
                _item.setIntLanMask(_tmpIntLanMask);
                final boolean _tmpIsKodEnable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsKodEnable);
                _tmpIsKodEnable = _tmp_1 != 0;
                _item.setKodEnable(_tmpIsKodEnable);
                final boolean _tmpIsKodExist;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsKodExist);
                _tmpIsKodExist = _tmp_2 != 0;
                _item.setKodExist(_tmpIsKodExist);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final String _tmpGroupPath;
                _tmpGroupPath = _cursor.getString(_cursorIndexOfGroupPath);
                _item.setGroupPath(_tmpGroupPath);
                final boolean _tmpIsDisTrustStrategiesAction;
                final int _tmp_3;
                // A matched row holds 1 for true or 0 for false, so each returned object carries
                // the same flag value as the argument.
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisTrustStrategiesAction);
                _tmpIsDisTrustStrategiesAction = _tmp_3 != 0;
                _item.setDisTrustStrategiesAction(_tmpIsDisTrustStrategiesAction);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup order as getAllMembers; it runs even if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
