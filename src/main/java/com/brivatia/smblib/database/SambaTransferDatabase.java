/*
 * Provides one process-wide Room database file and the DAO for its transfer table. getInstance
 * builds the database lazily, and the builder allows queries on the main thread, which Room
 * otherwise rejects.
 */
package com.brivatia.smblib.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class SambaTransferDatabase extends RoomDatabase {
    public abstract SambaTransferDao getSambaTransferDao();


    private static volatile SambaTransferDatabase instance;
    private static final String DB_NAME = "SambaLib.db";


    private static SambaTransferDatabase create(Context context) {
        RoomDatabase.Builder<SambaTransferDatabase> builder = Room.databaseBuilder(context, SambaTransferDatabase.class, DB_NAME);
        builder.allowMainThreadQueries();
        return builder.build();
    }

    /**
     * The volatile field lets later calls skip the lock, and the inner null check stops two racing
     * threads from each building a database. Only the first caller's context is used.
     */
    public static SambaTransferDatabase getInstance(Context context){
        if (instance == null) {
            synchronized (SambaTransferDatabase.class) {
                if (instance == null) {
                    instance = create(context);
                }
            }
        }
        return instance;
    }
}
