/*
 * Room database for messages with a single DAO, plus a process-wide singleton opened from a file
 * named message-database.
 */
package com.brivatia.appcommon.database.localmsg;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * @description MessageDAO的抽象出来的类
 */
public abstract class MessageDateBase extends RoomDatabase {

    public volatile static MessageDateBase instance;

    public static MessageDateBase buildDatabase(Context context) {
        return (MessageDateBase) Room.databaseBuilder(context, MessageDateBase.class, "message-database")
                .build();
    }

    /**
     * Synchronized, so concurrent first calls build only one database. Once the instance exists,
     * the context passed to later calls is ignored.
     */
    public static synchronized MessageDateBase getInstance(Context context) {
        if(instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    public abstract MessageDao getMessageDao();
}
