/*
 * Resolves app directories from a statically held Application, preferring app-specific external
 * storage and falling back to internal files. setApplication must run before any getter, or the
 * getters throw NullPointerException.
 */
package com.brivatia.appcommon.utils;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录：应用外部存储目录，不可用时使用内部存储目录
 */
public class StorageUtils {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * 应用文件根目录，Samba 下载和预览缓存放在这里
     */
    public static String getRootPath() {
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = application.getExternalFilesDir(null);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 下载目录（安装包、日志）
     */
    public static String getDownloadDir() {
        File dir = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(application.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The directory is created on every call and the mkdirs result is ignored, so the path is
        // returned whether the directory already existed or could not be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 下载文件的保存位置
     *
     * @param absolute true 时为绝对路径，false 时为相对外部存储根目录的路径（用于显示）
     */
    public static String getDownloadPath(boolean absolute) {
        String rootPath = getRootPath();
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Adding the separator to the prefix keeps a sibling such as /storage/emulated/0x from
        // matching /storage/emulated/0. For example, a root of
        // /storage/emulated/0/Android/data/x/files gives Android/data/x/files. An internal-storage
        // fallback is returned whole.
        if (absolute || !rootPath.startsWith(storagePath + File.separator)) {
            return rootPath;
        }
        return rootPath.substring(storagePath.length() + 1);
    }
}
