/*
 * Declares Room operations on the userinfo table for UserInfo2 rows; Room generates the
 * implementation from these annotations.
 */
package app.vpn.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.session.UserInfo2;

import java.util.List;

@Dao
public interface UserInfoDao {
    @Delete
    void delete(UserInfo2 item);

    /**
     * With REPLACE, a constraint conflict replaces the clashing row instead of aborting the
     * update.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(UserInfo2 item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfo2 item);

    /**
     * Returns null when no row has currentLogin = 1. When several rows do, it returns the first
     * row the cursor yields.
     */
    @Query("select * from userinfo where currentLogin = 1")
    UserInfo2 getCurrentUser();

    @Query("select * from userinfo where vpnid = :vpnId")
    UserInfo2 findByVpnId(String vpnId);

    /**
     * Newest timestamp first.
     */
    @Query("select * from userinfo order by timestamp desc")
    List<UserInfo2> getAll();
}
