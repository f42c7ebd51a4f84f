/*
 * Declares the Room database that holds the UserInfo data. getInstance builds one shared instance
 * on its first call and returns that same instance afterwards.
 */
package com.brivatia.vpnuserinfo.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.vpn.dao.UserInfoDao;

public abstract class UserInfoDataDao extends RoomDatabase {
    public abstract UserInfoDao getUserInfoDao();

    // Lazily created shared database instance
    public static volatile UserInfoDataDao instance;

    public static UserInfoDataDao buildDatabase(Context context) {
        RoomDatabase.Builder<UserInfoDataDao> builder = Room.databaseBuilder(context,
                UserInfoDataDao.class, "VPNUserDataBase.db");
        // Lets DAO queries run on the UI thread; without this, Room throws when it is called
        // there.
        builder.allowMainThreadQueries();
        return builder.build();
    }
    public static synchronized UserInfoDataDao getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }
}
