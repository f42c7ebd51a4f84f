/*
 * Holds one lazily built Room database named OTP_INFO.db and hands out its OtpDao, with queries
 * allowed on the main thread.
 */
package com.brivatia.pgy.dynamictoken.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class OtpDatabase extends RoomDatabase {

    private static final String DB_NAME="OTP_INFO.db";

    private static volatile OtpDatabase instance;

    private static OtpDatabase create(final Context context){
        RoomDatabase.Builder<OtpDatabase> builder = Room.databaseBuilder(context,OtpDatabase.class,DB_NAME);
        builder.allowMainThreadQueries();
        return (OtpDatabase) builder.build();
    }

    /**
     * The context is used only on the first call, so init must pass a real context before any
     * caller passes null.
     */
    public static synchronized OtpDatabase getInstance(Context context){
        if(instance==null){
            instance=create(context);
        }
        return instance;
    }

    public abstract OtpDao getOtpDao();
}
