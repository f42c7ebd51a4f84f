package com.brivatia.appcommon.database.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * @description 本地账号数据库
 */
public abstract class LocalDateBase extends RoomDatabase {

    public volatile static LocalDateBase instance;

    /**
     * Builds the shared instance at start-up, so later getInstance calls may pass null.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Only the first context passed is used; later ones are ignored.
     */
    public static synchronized LocalDateBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, LocalDateBase.class, "userinfo-database").build();
        }
        return instance;
    }

    public abstract UserInfoDao userInfoDao();

    public UserInfoDao getUserInfoDao() {
        return userInfoDao();
    }
}
