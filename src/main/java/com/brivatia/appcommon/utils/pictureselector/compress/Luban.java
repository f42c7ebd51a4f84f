/*
 * Holds the state of a compression batch shared with Luban$1 tasks: the media list, the current
 * index, the size threshold and the cache path. It also relays the tasks' handler messages to an
 * OnCompressListener. The static accessors give tasks access to the instance fields, and
 * handleMessage maps the start, success and error codes to listener calls. Temporary outputs go
 * into a luban_disk_cache directory under the external cache when it is available, and under the
 * internal cache otherwise.
 */
package com.brivatia.appcommon.utils.pictureselector.compress;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class Luban implements Handler.Callback {

    static final int MSG_COMPRESS_START = 1;

    static final int MSG_COMPRESS_ERROR = 2;

    static final int MSG_COMPRESS_SUCCESS_TABS = 3;

    public int index;

    /**
     * Threshold in kilobytes: files no larger than ignoreBy<<10 bytes are kept as they are, and a
     * value of 0 or less makes every file compressed.
     */
    public int ignoreBy;

    public String cachePath;

    public List<LocalMedia>  medias;

    public Handler handler;

    public OnCompressListener compressListener;


    public static List<LocalMedia> getMedias(Luban luban) {
        return luban.medias;
    }

    public static int getIndex(Luban luban) {
        return luban.index;
    }

    /**
     * Returns the value before the increment; callers read the new value separately through
     * getIndex.
     */
    public static int getAndIncrementIndex(Luban luban) {
        return luban.index++;
    }

    public static Handler getHandler(Luban luban) {
        return luban.handler;
    }

    public static int getIgnoreBy(Luban luban) {
        return luban.ignoreBy;
    }

    public static File getTempFile(Luban luban, Context context, String suffix) {
        return luban.newTempFile(context, suffix);
    }


    public final String getDiskCacheDir(Context context) {

        String cachePath;
        // External storage is chosen when it is mounted or non-removable. A null external cache
        // dir still falls back to the internal one.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;

    }

    public final File getLubanCacheDir(Context context) {
        return createDirectory(context, "luban_disk_cache");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Without a listener every message is ignored.
        if (compressListener == null) {
            return false;
        }

        switch (msg.what) {
            case MSG_COMPRESS_START:
                compressListener.onStart();
                break;
            case MSG_COMPRESS_SUCCESS_TABS:
                compressListener.onSuccess((List<LocalMedia>) msg.obj);
                break;
            case MSG_COMPRESS_ERROR:
                compressListener.onError((Throwable) msg.obj);
                break;

        }
        // Returning false also lets the Handler's own handleMessage see each message.
        return false;
    }

    public static class Builder {
    }

    public final File createDirectory(Context context, String cacheName) {
        String cacheDir = getDiskCacheDir(context);

        File dir = new File(cacheDir);
        File cacheDirectory = new File(dir, cacheName);
        // mkdirs returns false when the directory already exists, so the existence check separates
        // that case from a real failure, which returns null.
        if (!cacheDirectory.mkdirs() && (!cacheDirectory.exists() || !cacheDirectory.isDirectory())) {
            return null;
        }
        return cacheDirectory;
    }


    public final File newTempFile(Context context, String srcPath) {
        if (TextUtils.isEmpty(this.cachePath)) {

            // The directory is resolved once per Luban instance and reused for every later temp
            // file.
            this.cachePath = getLubanCacheDir(context).getAbsolutePath();

        }

        // File names are the current milliseconds followed by a random number from 0 to 999, which
        // lowers the chance that two files created in the same millisecond collide.
        StringBuilder cacheBuilder = new StringBuilder(this.cachePath)
                .append("/")
                .append(System.currentTimeMillis()).append((int) (Math.random() * 1000));


        // Despite its name, srcPath receives the dotted suffix passed through getTempFile, such as
        // ".png"; an empty value becomes ".jpg".
        cacheBuilder.append(TextUtils.isEmpty(srcPath) ? ".jpg" : srcPath);


        File file = new File(cacheBuilder.toString());

        return file;
    }
}
