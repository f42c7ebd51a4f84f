/*
 * Room database holding the SMB file transfer table, exposed through one lazily built,
 * process-wide instance whose SmbFileDao runs the queries.
 */
package com.brivatia.pgyent.database.smbfile;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.shared.core.database.dao.SmbFileDao;

public abstract class FileTransferDateBase extends RoomDatabase {

    public abstract SmbFileDao smbFileDao();

    public static volatile FileTransferDateBase instance;

    /**
     * 创建数据库
     */
    public static FileTransferDateBase create(Context context) {
        return Room.databaseBuilder(context, FileTransferDateBase.class, "smbfile-database").build();
    }

    /**
     * Synchronized so concurrent first callers build only one database; later calls return the
     * cached instance and ignore the context they pass.
     */
    public static synchronized FileTransferDateBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }
}
