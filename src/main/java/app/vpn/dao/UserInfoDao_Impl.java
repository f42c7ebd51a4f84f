/*
 * Stores and loads UserInfo2 records in the SQLite `UserInfo` table through Room, using the
 * `vpnid` column as the key that delete, update and findByVpnId match on. The constructor builds
 * three reusable statement adapters over the shared RoomDatabase: an insert that replaces clashing
 * rows, a delete keyed by vpnid, and an update that rewrites every column of the row with the same
 * vpnid. insert, update and delete each wrap one adapter call in a transaction. getCurrentUser,
 * findByVpnId and getAll each run one query and copy cursor rows into new UserInfo2 objects field
 * by field. Column names and positions are hard-coded separately in the insert, the update and
 * each reader, so all of them must change together with the table.
 */
package app.vpn.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.session.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the `UserInfo` table, mapping each row to a UserInfo2 with 54 columns.
 * Every method runs synchronously on the calling thread. Writes run inside a database transaction;
 * reads run a single query and release their resources before returning.
 */
public final class UserInfoDao_Impl implements UserInfoDao {
  /**
   * Database that every statement here runs against; the write methods open and close their
   * transactions on it, and the readers pass it to DBUtil.query.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binder; it is built once in the constructor and
   * reused by every insert call rather than recreated each time.
   */
  public final EntityInsertionAdapter<UserInfo2> __insertionAdapterOfUserInfo2;

  /**
   * Holds the DELETE statement keyed on `vpnid`; only the item's vpnId is read when deleting, so
   * every other field of the passed object is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<UserInfo2> __deletionAdapterOfUserInfo2;

  /**
   * Holds the UPDATE OR REPLACE statement, which rewrites all columns of the row whose `vpnid`
   * equals the item's vpnId.
   */
  public final EntityDeletionOrUpdateAdapter<UserInfo2> __updateAdapterOfUserInfo2;

  /**
   * Only stores the database and builds the three adapters; no SQL runs here, so constructing the
   * DAO is cheap and has no effect on the table.
   */
  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes all 54 columns. Because of OR REPLACE, a row that clashes with an existing row on a
    // uniqueness constraint deletes the old row and takes its place. A second insert with the same
    // key therefore overwrites the stored row rather than failing.
    this.__insertionAdapterOfUserInfo2 = new EntityInsertionAdapter<UserInfo2>(__db) {
      @Override
      public String createQuery() {
        // There are 54 placeholders, numbered 1 to 54 in the order the columns are listed. Adding,
        // removing or moving a column here means renumbering every bind call below, or values will
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `UserInfo` (`hostId`,`ip`,`mac`,`mask`,`dhcp`,`key`,`type`,`server`,`p2p_address`,`p2p_key`,`dev_type`,`expiredate`,`vpnstatus`,`isreview`,`typeid`,`memo`,`userid`,`networkid`,`networkname`,`networktype`,`speed`,`apiaddress`,`isuploadlink`,`nat_server`,`haswechat`,`hasapple`,`state`,`isdisplaywin`,`broadcast`,`iscontactsync`,`is_smart_bypass`,`encrypt_type`,`vpnid`,`mobile`,`defaultnetworkid`,`linename`,`wechatnick`,`password`,`timestamp`,`currentLogin`,`account`,`account_id`,`api_domain`,`device_id`,`member`,`name`,`nickname`,`p2p_server`,`refresh_token`,`rsa_status`,`smb_host`,`username`,`link_diagnosis`,`login_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one UserInfo2 into the statement in placeholder order. Nullable String fields go
      // through a null check so a missing value is stored as SQL NULL, while primitive int, long
      // and boolean fields are bound directly and can never be NULL in a stored row.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo2 value) {
        // Position 1 is `hostId`, the first column in the INSERT list; each following position
        // matches the next listed column, e.g. position 2 is `ip` and position 3 is `mac`.
        if (value.getHostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHostId());
        }
        if (value.getIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIp());
        }
        if (value.getMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMac());
        }
        if (value.getMask() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMask());
        }
        if (value.getDhcp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDhcp());
        }
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKey());
        }
        // `type` is a primitive int, so there is no null branch; bindLong widens it, and the
        // readers narrow it back with getInt.
        stmt.bindLong(7, value.getType());
        if (value.getServer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getServer());
        }
        if (value.getP2pAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getP2pAddress());
        }
        if (value.getP2pKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getP2pKey());
        }
        if (value.getDevType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDevType());
        }
        // The column is `expiredate` while the accessor is getExpireDays; the pairing exists only
        // in these bind positions and the readers' column lookups, so renaming either side must
        // keep both in step.
        if (value.getExpireDays() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExpireDays());
        }
        stmt.bindLong(13, value.getVpnStatus());
        // Booleans are stored as integers, true as 1 and false as 0. The readers turn them back
        // with a `!= 0` test, so a stored 1 reads as true and a stored 0 as false.
        stmt.bindLong(14, value.isReview() ? 1 : 0);
        stmt.bindLong(15, value.getTypeId());
        if (value.getMemo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMemo());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserId());
        }
        if (value.getNetworkId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNetworkId());
        }
        if (value.getNetworkName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getNetworkName());
        }
        // `networktype` is stored as an integer without a null branch, like the other primitive
        // fields at positions 7, 13, 15, 20 and 27 onwards.
        stmt.bindLong(20, value.getNetworkType());
        if (value.getSpeed() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSpeed());
        }
        if (value.getApiAddress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getApiAddress());
        }
        // Another boolean column written as 1 or 0; positions 23, 25, 26, 28, 30, 31 and 53 all
        // follow this pattern.
        stmt.bindLong(23, value.isUploadLink() ? 1 : 0);
        if (value.getNatServer() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getNatServer());
        }
        stmt.bindLong(25, value.isHasWechat() ? 1 : 0);
        stmt.bindLong(26, value.isHasApple() ? 1 : 0);
        stmt.bindLong(27, value.getState());
        stmt.bindLong(28, value.isDisplayWin() ? 1 : 0);
        stmt.bindLong(29, value.getBroadcast());
        stmt.bindLong(30, value.isContactSync() ? 1 : 0);
        stmt.bindLong(31, value.isSmartBypass() ? 1 : 0);
        stmt.bindLong(32, value.getEncryptType());
        // Position 33 is `vpnid`, the value the delete and update statements search by, so the
        // value stored here decides which later delete or update calls reach this row.
        if (value.getVpnId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getVpnId());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getMobile());
        }
        if (value.getDefaultNetworkId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDefaultNetworkId());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLineName());
        }
        if (value.getWechatNick() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getWechatNick());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPassword());
        }
        // `timestamp` is bound as a long and is the sort key getAll uses, largest value first.
        stmt.bindLong(39, value.getTimestamp());
        // `currentLogin` is stored as a plain integer, not a 0/1 boolean. getCurrentUser matches
        // only rows where this value is exactly 1.
        stmt.bindLong(40, value.getCurrentLogin());
        if (value.getAccount() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAccount());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAccountId());
        }
        if (value.getApiDomain() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getApiDomain());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getDeviceId());
        }
        if (value.getMember() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getMember());
        }
        if (value.getName() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getNickName());
        }
        if (value.getP2pServer() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getP2pServer());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getRefreshToken());
        }
        // `rsa_status` is an int bound as a long at position 50.
        stmt.bindLong(50, value.getRsaStatus());
        if (value.getSmbHost() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getSmbHost());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getUserName());
        }
        // Position 53 is `link_diagnosis`, written as 1 or 0 from isLinkDiagnosisEnabled; the
        // readers restore it through setLinkDiagnosis.
        stmt.bindLong(53, value.isLinkDiagnosisEnabled() ? 1 : 0);
        // Position 54 is the last placeholder; the count of bound positions must equal the 54 `?`
        // marks in createQuery or the statement cannot run with the intended values.
        stmt.bindLong(54, value.getLoginType());
      }
    };
    // The row to delete is chosen by the `vpnid` column alone; two rows sharing a vpnid would both
    // be removed by one call.
    this.__deletionAdapterOfUserInfo2 = new EntityDeletionOrUpdateAdapter<UserInfo2>(__db) {
      @Override
      public String createQuery() {
        // The table name is written `UserInfo` here and `userinfo` in the queries; SQLite treats
        // table names case-insensitively, so both refer to the same table.
        return "DELETE FROM `UserInfo` WHERE `vpnid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo2 value) {
        // With a null vpnId the WHERE clause becomes `vpnid = NULL`, which SQL never evaluates as
        // true, so no row is deleted, including rows whose vpnid is itself NULL.
        if (value.getVpnId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVpnId());
        }
      }
    };
    // Unlike insert, this statement only changes an existing row: if no row has the item's vpnid,
    // nothing is written and no new row appears.
    this.__updateAdapterOfUserInfo2 = new EntityDeletionOrUpdateAdapter<UserInfo2>(__db) {
      @Override
      public String createQuery() {
        // This holds 55 placeholders: 54 in SET, in the same order as the INSERT, plus one in
        // WHERE. With OR REPLACE, if the new values clash with another row on a uniqueness
        // constraint, that other row is removed so the update can succeed.
        return "UPDATE OR REPLACE `UserInfo` SET `hostId` = ?,`ip` = ?,`mac` = ?,`mask` = ?,`dhcp` = ?,`key` = ?,`type` = ?,`server` = ?,`p2p_address` = ?,`p2p_key` = ?,`dev_type` = ?,`expiredate` = ?,`vpnstatus` = ?,`isreview` = ?,`typeid` = ?,`memo` = ?,`userid` = ?,`networkid` = ?,`networkname` = ?,`networktype` = ?,`speed` = ?,`apiaddress` = ?,`isuploadlink` = ?,`nat_server` = ?,`haswechat` = ?,`hasapple` = ?,`state` = ?,`isdisplaywin` = ?,`broadcast` = ?,`iscontactsync` = ?,`is_smart_bypass` = ?,`encrypt_type` = ?,`vpnid` = ?,`mobile` = ?,`defaultnetworkid` = ?,`linename` = ?,`wechatnick` = ?,`password` = ?,`timestamp` = ?,`currentLogin` = ?,`account` = ?,`account_id` = ?,`api_domain` = ?,`device_id` = ?,`member` = ?,`name` = ?,`nickname` = ?,`p2p_server` = ?,`refresh_token` = ?,`rsa_status` = ?,`smb_host` = ?,`username` = ?,`link_diagnosis` = ?,`login_type` = ? WHERE `vpnid` = ?";
      }

      // Positions 1 to 54 are bound exactly as in the insert binder, so the two methods must be
      // edited together when a column is added or moved.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo2 value) {
        if (value.getHostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHostId());
        }
        if (value.getIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIp());
        }
        if (value.getMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMac());
        }
        if (value.getMask() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMask());
        }
        if (value.getDhcp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDhcp());
        }
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKey());
        }
        stmt.bindLong(7, value.getType());
        if (value.getServer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getServer());
        }
        if (value.getP2pAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getP2pAddress());
        }
        if (value.getP2pKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getP2pKey());
        }
        if (value.getDevType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDevType());
        }
        if (value.getExpireDays() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExpireDays());
        }
        stmt.bindLong(13, value.getVpnStatus());
        stmt.bindLong(14, value.isReview() ? 1 : 0);
        stmt.bindLong(15, value.getTypeId());
        if (value.getMemo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMemo());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserId());
        }
        if (value.getNetworkId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNetworkId());
        }
        if (value.getNetworkName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getNetworkName());
        }
        stmt.bindLong(20, value.getNetworkType());
        if (value.getSpeed() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSpeed());
        }
        if (value.getApiAddress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getApiAddress());
        }
        stmt.bindLong(23, value.isUploadLink() ? 1 : 0);
        if (value.getNatServer() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getNatServer());
        }
        stmt.bindLong(25, value.isHasWechat() ? 1 : 0);
        stmt.bindLong(26, value.isHasApple() ? 1 : 0);
        stmt.bindLong(27, value.getState());
        stmt.bindLong(28, value.isDisplayWin() ? 1 : 0);
        stmt.bindLong(29, value.getBroadcast());
        stmt.bindLong(30, value.isContactSync() ? 1 : 0);
        stmt.bindLong(31, value.isSmartBypass() ? 1 : 0);
        stmt.bindLong(32, value.getEncryptType());
        // Position 33 sets `vpnid` from the same getVpnId call that position 55 uses in WHERE, so
        // an update rewrites the key to its current value and never moves a row to a new vpnid.
        if (value.getVpnId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getVpnId());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getMobile());
        }
        if (value.getDefaultNetworkId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDefaultNetworkId());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLineName());
        }
        if (value.getWechatNick() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getWechatNick());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPassword());
        }
        stmt.bindLong(39, value.getTimestamp());
        // `currentLogin` is rewritten on every update, so an item read earlier and updated later
        // writes back whatever currentLogin value it still holds, which decides whether
        // getCurrentUser finds it.
        stmt.bindLong(40, value.getCurrentLogin());
        if (value.getAccount() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAccount());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAccountId());
        }
        if (value.getApiDomain() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getApiDomain());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getDeviceId());
        }
        if (value.getMember() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getMember());
        }
        if (value.getName() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getNickName());
        }
        if (value.getP2pServer() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getP2pServer());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getRefreshToken());
        }
        stmt.bindLong(50, value.getRsaStatus());
        if (value.getSmbHost() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getSmbHost());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getUserName());
        }
        stmt.bindLong(53, value.isLinkDiagnosisEnabled() ? 1 : 0);
        // Position 54 closes the SET list; position 55 is the WHERE parameter.
        stmt.bindLong(54, value.getLoginType());
        // This is the extra 55th parameter. Example: updating an item whose vpnId is "v1" touches
        // only the row with vpnid "v1". A null vpnId makes `vpnid = NULL`, which matches nothing,
        // so the call changes no row.
        if (value.getVpnId() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getVpnId());
        }
      }
    };
  }

  /**
   * Removes the stored row whose vpnid equals item's vpnId inside its own transaction; a missing
   * or null vpnId results in no change and no error from this method.
   */
  @Override
  public void delete(UserInfo2 item) {
    // Asks Room to reject this blocking call if it is made inside a suspending transaction, before
    // any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but the count is dropped here, so callers
      // cannot tell whether any row matched.
      __deletionAdapterOfUserInfo2.handle(item);
      // Marking success must come after handle returns; if handle throws, this line is skipped and
      // the endTransaction in finally rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is never left open on this
      // connection.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row matching item's vpnId using the same transaction pattern as delete: success
   * is marked only after the statement runs, and the finally block always ends the transaction.
   */
  @Override
  public void update(UserInfo2 item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned count of updated rows is discarded; zero, when no row has that vpnid, is not
      // reported to the caller.
      __updateAdapterOfUserInfo2.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds the item as a new row, or, through INSERT OR REPLACE, replaces any row it clashes with on
   * a uniqueness constraint; the whole write commits or rolls back as one transaction.
   */
  @Override
  public void insert(UserInfo2 item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the finally block rolls the
      // write back before the exception reaches the caller.
      __insertionAdapterOfUserInfo2.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a row whose currentLogin is 1, or null when none is. If several rows have currentLogin
   * 1, only the first row the cursor yields is returned, and with no ORDER BY which one that is is
   * not fixed.
   */
  @Override
  public UserInfo2 getCurrentUser() {
    // Selects all columns so every name looked up below is present in the cursor.
    final String _sql = "select * from userinfo where currentLogin = 1";
    // The second argument is the number of bind parameters, which is 0 because this query has no
    // placeholder. findByVpnId passes 1 for its single `?`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal,
    // so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before any row is read; a name missing from the
      // result makes the lookup throw rather than read the wrong column.
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfDhcp = CursorUtil.getColumnIndexOrThrow(_cursor, "dhcp");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
      final int _cursorIndexOfP2pAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_address");
      final int _cursorIndexOfP2pKey = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_key");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "dev_type");
      // Looks up `expiredate`, which feeds setExpireDays below.
      final int _cursorIndexOfExpireDays = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredate");
      final int _cursorIndexOfVpnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnstatus");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isreview");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeid");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "networkid");
      final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "networkname");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networktype");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfApiAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "apiaddress");
      final int _cursorIndexOfUploadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isuploadlink");
      final int _cursorIndexOfNatServer = CursorUtil.getColumnIndexOrThrow(_cursor, "nat_server");
      final int _cursorIndexOfHasWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "haswechat");
      final int _cursorIndexOfHasApple = CursorUtil.getColumnIndexOrThrow(_cursor, "hasapple");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDisplayWin = CursorUtil.getColumnIndexOrThrow(_cursor, "isdisplaywin");
      final int _cursorIndexOfBroadcast = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast");
      final int _cursorIndexOfContactSync = CursorUtil.getColumnIndexOrThrow(_cursor, "iscontactsync");
      final int _cursorIndexOfSmartBypass = CursorUtil.getColumnIndexOrThrow(_cursor, "is_smart_bypass");
      final int _cursorIndexOfEncryptType = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_type");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnid");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfDefaultNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultnetworkid");
      final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "linename");
      final int _cursorIndexOfWechatNick = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatnick");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The column name keeps its mixed case `currentLogin`, matching the name used in the INSERT
      // and UPDATE lists.
      final int _cursorIndexOfCurrentLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLogin");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfApiDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "api_domain");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfP2pServer = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_server");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfRsaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rsa_status");
      final int _cursorIndexOfSmbHost = CursorUtil.getColumnIndexOrThrow(_cursor, "smb_host");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfLinkDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "link_diagnosis");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "login_type");
      // Declared final and assigned exactly once in either branch, so the method returns one
      // object or null and never a partly built one.
      final UserInfo2 _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch; only
      // the first row is ever read.
      if(_cursor.moveToFirst()) {
        _result = new UserInfo2();
        _result.setHostId(_cursor.getString(_cursorIndexOfHostId));
        _result.setIp(_cursor.getString(_cursorIndexOfIp));
        _result.setMac(_cursor.getString(_cursorIndexOfMac));
        _result.setMask(_cursor.getString(_cursorIndexOfMask));
        _result.setDhcp(_cursor.getString(_cursorIndexOfDhcp));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setServer(_cursor.getString(_cursorIndexOfServer));
        _result.setP2pAddress(_cursor.getString(_cursorIndexOfP2pAddress));
        _result.setP2pKey(_cursor.getString(_cursorIndexOfP2pKey));
        _result.setDevType(_cursor.getString(_cursorIndexOfDevType));
        _result.setExpireDays(_cursor.getString(_cursorIndexOfExpireDays));
        _result.setVpnStatus(_cursor.getInt(_cursorIndexOfVpnStatus));
        // Turns the stored integer back into a boolean: 0 gives false, any other value gives true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReview);
        _result.setReview(_tmp != 0);
        _result.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _result.setMemo(_cursor.getString(_cursorIndexOfMemo));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setNetworkId(_cursor.getString(_cursorIndexOfNetworkId));
        _result.setNetworkName(_cursor.getString(_cursorIndexOfNetworkName));
        _result.setNetworkType(_cursor.getInt(_cursorIndexOfNetworkType));
        _result.setSpeed(_cursor.getString(_cursorIndexOfSpeed));
        _result.setApiAddress(_cursor.getString(_cursorIndexOfApiAddress));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadLink);
        _result.setUploadLink(_tmp_1 != 0);
        _result.setNatServer(_cursor.getString(_cursorIndexOfNatServer));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasWechat);
        _result.setHasWechat(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasApple);
        _result.setHasApple(_tmp_3 != 0);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisplayWin);
        _result.setDisplayWin(_tmp_4 != 0);
        _result.setBroadcast(_cursor.getInt(_cursorIndexOfBroadcast));
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfContactSync);
        _result.setContactSync(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSmartBypass);
        _result.setSmartBypass(_tmp_6 != 0);
        _result.setEncryptType(_cursor.getInt(_cursorIndexOfEncryptType));
        _result.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setDefaultNetworkId(_cursor.getString(_cursorIndexOfDefaultNetworkId));
        _result.setLineName(_cursor.getString(_cursorIndexOfLineName));
        _result.setWechatNick(_cursor.getString(_cursorIndexOfWechatNick));
        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        // Read with getLong because `timestamp` holds a long; getInt here would cut off values
        // above the int range.
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        // The raw integer is restored unchanged, so a value other than 0 or 1 written by insert or
        // update survives a round trip.
        _result.setCurrentLogin(_cursor.getInt(_cursorIndexOfCurrentLogin));
        _result.setAccount(_cursor.getString(_cursorIndexOfAccount));
        _result.setAccountId(_cursor.getString(_cursorIndexOfAccountId));
        _result.setApiDomain(_cursor.getString(_cursorIndexOfApiDomain));
        _result.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _result.setMember(_cursor.getString(_cursorIndexOfMember));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _result.setP2pServer(_cursor.getString(_cursorIndexOfP2pServer));
        _result.setRefreshToken(_cursor.getString(_cursorIndexOfRefreshToken));
        _result.setRsaStatus(_cursor.getInt(_cursorIndexOfRsaStatus));
        _result.setSmbHost(_cursor.getString(_cursorIndexOfSmbHost));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLinkDiagnosis);
        _result.setLinkDiagnosis(_tmp_7 != 0);
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
      } else {
        // No row had currentLogin equal to 1, so callers must handle a null result.
        _result = null;
      }
      // The return value is built before the finally block runs, so closing the cursor does not
      // affect the returned object.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, since the cursor reads through that
      // statement.
      _cursor.close();
      // Returns the query object to Room's shared pool; it must not be used after this call.
      _statement.release();
    }
  }

  /**
   * Returns the first row whose vpnid equals vpnId, or null if none does; the row is mapped
   * exactly as getCurrentUser maps it.
   */
  @Override
  public UserInfo2 findByVpnId(String vpnId) {
    final String _sql = "select * from userinfo where vpnid = ?";
    // Acquires a query with room for one argument, matching the single `?` in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null vpnId binds SQL NULL, and `vpnid = NULL` matches no row, so this call then always
    // returns null.
    if(vpnId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, vpnId);
    }
    __db.assertNotSuspendingTransaction();
    // Same non-copying, non-cancellable query as getCurrentUser.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups repeat the name-to-index resolution used by getCurrentUser; a renamed column
      // must be changed here too.
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfDhcp = CursorUtil.getColumnIndexOrThrow(_cursor, "dhcp");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
      final int _cursorIndexOfP2pAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_address");
      final int _cursorIndexOfP2pKey = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_key");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "dev_type");
      final int _cursorIndexOfExpireDays = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredate");
      final int _cursorIndexOfVpnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnstatus");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isreview");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeid");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "networkid");
      final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "networkname");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networktype");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfApiAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "apiaddress");
      final int _cursorIndexOfUploadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isuploadlink");
      final int _cursorIndexOfNatServer = CursorUtil.getColumnIndexOrThrow(_cursor, "nat_server");
      final int _cursorIndexOfHasWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "haswechat");
      final int _cursorIndexOfHasApple = CursorUtil.getColumnIndexOrThrow(_cursor, "hasapple");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDisplayWin = CursorUtil.getColumnIndexOrThrow(_cursor, "isdisplaywin");
      final int _cursorIndexOfBroadcast = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast");
      final int _cursorIndexOfContactSync = CursorUtil.getColumnIndexOrThrow(_cursor, "iscontactsync");
      final int _cursorIndexOfSmartBypass = CursorUtil.getColumnIndexOrThrow(_cursor, "is_smart_bypass");
      final int _cursorIndexOfEncryptType = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_type");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnid");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfDefaultNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultnetworkid");
      final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "linename");
      final int _cursorIndexOfWechatNick = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatnick");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCurrentLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLogin");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfApiDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "api_domain");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfP2pServer = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_server");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfRsaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rsa_status");
      final int _cursorIndexOfSmbHost = CursorUtil.getColumnIndexOrThrow(_cursor, "smb_host");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfLinkDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "link_diagnosis");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "login_type");
      final UserInfo2 _result;
      // Only the first matching row is read; if several rows share the vpnid, which one comes
      // first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new UserInfo2();
        _result.setHostId(_cursor.getString(_cursorIndexOfHostId));
        _result.setIp(_cursor.getString(_cursorIndexOfIp));
        _result.setMac(_cursor.getString(_cursorIndexOfMac));
        _result.setMask(_cursor.getString(_cursorIndexOfMask));
        _result.setDhcp(_cursor.getString(_cursorIndexOfDhcp));
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setServer(_cursor.getString(_cursorIndexOfServer));
        _result.setP2pAddress(_cursor.getString(_cursorIndexOfP2pAddress));
        _result.setP2pKey(_cursor.getString(_cursorIndexOfP2pKey));
        _result.setDevType(_cursor.getString(_cursorIndexOfDevType));
        _result.setExpireDays(_cursor.getString(_cursorIndexOfExpireDays));
        _result.setVpnStatus(_cursor.getInt(_cursorIndexOfVpnStatus));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReview);
        _result.setReview(_tmp != 0);
        _result.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _result.setMemo(_cursor.getString(_cursorIndexOfMemo));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setNetworkId(_cursor.getString(_cursorIndexOfNetworkId));
        _result.setNetworkName(_cursor.getString(_cursorIndexOfNetworkName));
        _result.setNetworkType(_cursor.getInt(_cursorIndexOfNetworkType));
        _result.setSpeed(_cursor.getString(_cursorIndexOfSpeed));
        _result.setApiAddress(_cursor.getString(_cursorIndexOfApiAddress));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadLink);
        _result.setUploadLink(_tmp_1 != 0);
        _result.setNatServer(_cursor.getString(_cursorIndexOfNatServer));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasWechat);
        _result.setHasWechat(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasApple);
        _result.setHasApple(_tmp_3 != 0);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisplayWin);
        _result.setDisplayWin(_tmp_4 != 0);
        _result.setBroadcast(_cursor.getInt(_cursorIndexOfBroadcast));
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfContactSync);
        _result.setContactSync(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSmartBypass);
        _result.setSmartBypass(_tmp_6 != 0);
        _result.setEncryptType(_cursor.getInt(_cursorIndexOfEncryptType));
        _result.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setDefaultNetworkId(_cursor.getString(_cursorIndexOfDefaultNetworkId));
        _result.setLineName(_cursor.getString(_cursorIndexOfLineName));
        _result.setWechatNick(_cursor.getString(_cursorIndexOfWechatNick));
        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        // The long timestamp is read with getLong, matching how it was bound.
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setCurrentLogin(_cursor.getInt(_cursorIndexOfCurrentLogin));
        _result.setAccount(_cursor.getString(_cursorIndexOfAccount));
        _result.setAccountId(_cursor.getString(_cursorIndexOfAccountId));
        _result.setApiDomain(_cursor.getString(_cursorIndexOfApiDomain));
        _result.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _result.setMember(_cursor.getString(_cursorIndexOfMember));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _result.setP2pServer(_cursor.getString(_cursorIndexOfP2pServer));
        _result.setRefreshToken(_cursor.getString(_cursorIndexOfRefreshToken));
        _result.setRsaStatus(_cursor.getInt(_cursorIndexOfRsaStatus));
        _result.setSmbHost(_cursor.getString(_cursorIndexOfSmbHost));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLinkDiagnosis);
        _result.setLinkDiagnosis(_tmp_7 != 0);
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
      } else {
        // No row with that vpnid exists.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup happens on both the return path and any exception thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row into a list, largest timestamp first, using the same per-column mapping as the
   * single-row readers.
   */
  @Override
  public List<UserInfo2> getAll() {
    // Example: stored timestamps 100, 300 and 200 come back in the order 300, 200, 100; rows with
    // equal timestamps have no fixed order among themselves.
    final String _sql = "select * from userinfo order by timestamp desc";
    // Zero arguments are needed because this query has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Names are resolved before the loop so each row reuses the same 54 indexes instead of
      // looking them up again.
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfDhcp = CursorUtil.getColumnIndexOrThrow(_cursor, "dhcp");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
      final int _cursorIndexOfP2pAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_address");
      final int _cursorIndexOfP2pKey = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_key");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "dev_type");
      final int _cursorIndexOfExpireDays = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredate");
      final int _cursorIndexOfVpnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnstatus");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isreview");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeid");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "networkid");
      final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "networkname");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networktype");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfApiAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "apiaddress");
      final int _cursorIndexOfUploadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isuploadlink");
      final int _cursorIndexOfNatServer = CursorUtil.getColumnIndexOrThrow(_cursor, "nat_server");
      final int _cursorIndexOfHasWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "haswechat");
      final int _cursorIndexOfHasApple = CursorUtil.getColumnIndexOrThrow(_cursor, "hasapple");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDisplayWin = CursorUtil.getColumnIndexOrThrow(_cursor, "isdisplaywin");
      final int _cursorIndexOfBroadcast = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast");
      final int _cursorIndexOfContactSync = CursorUtil.getColumnIndexOrThrow(_cursor, "iscontactsync");
      final int _cursorIndexOfSmartBypass = CursorUtil.getColumnIndexOrThrow(_cursor, "is_smart_bypass");
      final int _cursorIndexOfEncryptType = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_type");
      final int _cursorIndexOfVpnId = CursorUtil.getColumnIndexOrThrow(_cursor, "vpnid");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfDefaultNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultnetworkid");
      final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "linename");
      final int _cursorIndexOfWechatNick = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatnick");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCurrentLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLogin");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfApiDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "api_domain");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfP2pServer = CursorUtil.getColumnIndexOrThrow(_cursor, "p2p_server");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfRsaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rsa_status");
      final int _cursorIndexOfSmbHost = CursorUtil.getColumnIndexOrThrow(_cursor, "smb_host");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfLinkDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "link_diagnosis");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "login_type");
      // The list is presized to the row count, so an empty table yields an empty list with
      // capacity zero.
      final List<UserInfo2> _result = new ArrayList<UserInfo2>(_cursor.getCount());
      // A fresh cursor starts before the first row, so the first moveToNext lands on row one; the
      // loop ends when no rows remain.
      while(_cursor.moveToNext()) {
        final UserInfo2 _item;
        // A new object is created per row, so list entries never share state with each other.
        _item = new UserInfo2();
        _item.setHostId(_cursor.getString(_cursorIndexOfHostId));
        _item.setIp(_cursor.getString(_cursorIndexOfIp));
        _item.setMac(_cursor.getString(_cursorIndexOfMac));
        _item.setMask(_cursor.getString(_cursorIndexOfMask));
        _item.setDhcp(_cursor.getString(_cursorIndexOfDhcp));
        _item.setKey(_cursor.getString(_cursorIndexOfKey));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setServer(_cursor.getString(_cursorIndexOfServer));
        _item.setP2pAddress(_cursor.getString(_cursorIndexOfP2pAddress));
        _item.setP2pKey(_cursor.getString(_cursorIndexOfP2pKey));
        _item.setDevType(_cursor.getString(_cursorIndexOfDevType));
        _item.setExpireDays(_cursor.getString(_cursorIndexOfExpireDays));
        _item.setVpnStatus(_cursor.getInt(_cursorIndexOfVpnStatus));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReview);
        _item.setReview(_tmp != 0);
        _item.setTypeId(_cursor.getInt(_cursorIndexOfTypeId));
        _item.setMemo(_cursor.getString(_cursorIndexOfMemo));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setNetworkId(_cursor.getString(_cursorIndexOfNetworkId));
        _item.setNetworkName(_cursor.getString(_cursorIndexOfNetworkName));
        _item.setNetworkType(_cursor.getInt(_cursorIndexOfNetworkType));
        _item.setSpeed(_cursor.getString(_cursorIndexOfSpeed));
        _item.setApiAddress(_cursor.getString(_cursorIndexOfApiAddress));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadLink);
        _item.setUploadLink(_tmp_1 != 0);
        _item.setNatServer(_cursor.getString(_cursorIndexOfNatServer));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasWechat);
        _item.setHasWechat(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasApple);
        _item.setHasApple(_tmp_3 != 0);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisplayWin);
        _item.setDisplayWin(_tmp_4 != 0);
        _item.setBroadcast(_cursor.getInt(_cursorIndexOfBroadcast));
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfContactSync);
        _item.setContactSync(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSmartBypass);
        _item.setSmartBypass(_tmp_6 != 0);
        _item.setEncryptType(_cursor.getInt(_cursorIndexOfEncryptType));
        _item.setVpnId(_cursor.getString(_cursorIndexOfVpnId));
        _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _item.setDefaultNetworkId(_cursor.getString(_cursorIndexOfDefaultNetworkId));
        _item.setLineName(_cursor.getString(_cursorIndexOfLineName));
        _item.setWechatNick(_cursor.getString(_cursorIndexOfWechatNick));
        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
        // The ordering column is copied like any other field, letting callers read the value the
        // list was sorted by.
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setCurrentLogin(_cursor.getInt(_cursorIndexOfCurrentLogin));
        _item.setAccount(_cursor.getString(_cursorIndexOfAccount));
        _item.setAccountId(_cursor.getString(_cursorIndexOfAccountId));
        _item.setApiDomain(_cursor.getString(_cursorIndexOfApiDomain));
        _item.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _item.setMember(_cursor.getString(_cursorIndexOfMember));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _item.setP2pServer(_cursor.getString(_cursorIndexOfP2pServer));
        _item.setRefreshToken(_cursor.getString(_cursorIndexOfRefreshToken));
        _item.setRsaStatus(_cursor.getInt(_cursorIndexOfRsaStatus));
        _item.setSmbHost(_cursor.getString(_cursorIndexOfSmbHost));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLinkDiagnosis);
        _item.setLinkDiagnosis(_tmp_7 != 0);
        _item.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
        // Rows are appended in cursor order, keeping the descending timestamp order of the query.
        _result.add(_item);
      }
      // Returns an empty list rather than null when the table has no rows.
      return _result;
    } finally {
      // Closing and releasing in finally also covers an exception thrown partway through the loop,
      // in which case no partial list is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
