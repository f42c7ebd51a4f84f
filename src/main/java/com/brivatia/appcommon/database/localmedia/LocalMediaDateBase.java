/*
 * Room database whose single DAO stores and looks up media folder rows.
 */
package com.brivatia.appcommon.database.localmedia;

import androidx.room.RoomDatabase;

/**
 * @description 相册数据库
 */
public abstract class LocalMediaDateBase extends RoomDatabase {
    public abstract LocalMediaDao getLocalMediaDao();
}
