/*
 * Queries the external MediaStore files table for items of one media type with a non-zero size,
 * newest modified first. Each row is grouped by the name of its parent directory into a
 * LocalMediaFolder. The first row seen for a folder becomes its cover, and each added item updates
 * the folder's count. The folders are then sorted by count, written to a Room database, and
 * returned. loadAllMedia wraps loadFolders in an Observable and routes any thrown error to the
 * same listener.
 */
package com.brivatia.appcommon.utils.pictureselector.loader;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.room.Room;

import com.brivatia.appcommon.database.localmedia.LocalMediaDateBase;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.pictureselector.commom.PictureMimeType;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder;
import com.brivatia.common.utils.LogUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描设备中的图片（type 2 时为视频），按所在目录分成相册，存入 "local-database" 供
 * PictureListUI 按相册名和类型读取，再把相册列表交给回调。
 */
public class LocalMediaLoader {

    /**
     * Supplies the content resolver for the query and the application context for the database.
     */
    public final FragmentActivity activity;
    /**
     * 1 pictures, 2 videos; any other value loads pictures. Stored as the folders' type.
     */
    public final int type;

    public LocalMediaLoader(FragmentActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Scans off the main thread and calls back on it; a failed scan gives an empty list.
     */
    public void loadAllMedia(LocalMediaLoadListener listener) {
        // fromCallable defers loadFolders until subscription, so the scan and the database write
        // both run on whatever scheduler the composed transformer picks.
        Observable.fromCallable(this::loadFolders)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(listener::loadComplete, throwable -> {
                    LogUtils.e("LocalMediaLoader", "load media error msg = " + throwable.getMessage());
                    listener.loadComplete(new ArrayList<>());
                });
    }

    public final List<LocalMediaFolder> loadFolders() {
        // Only an exact match with the video type selects videos; every other value falls through
        // to images.
        boolean video = type == PictureMimeType.getVideoType();
        int mediaType = video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
        // The size>0 clause drops zero-byte entries, and the media type goes in as a bound
        // argument rather than being joined into the SQL.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] selectionArgs = {String.valueOf(mediaType)};
        // Newest first, so each folder's first item is its cover.
        Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // Keyed by folder name, the key of the localmediafolder table.
        Map<String, LocalMediaFolder> folderMap = new LinkedHashMap<>();
        if (cursor != null) {
            try {
                // Throws if a column is missing; the exception passes through the finally (which
                // still closes the cursor) and ends up in loadAllMedia's error handler.
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathIndex);
                    // Rows without a file path are skipped and create no folder.
                    if (path == null) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    // Folders are grouped by directory name only. /a/Camera and /b/Camera merge
                    // into one folder whose path and cover come from whichever row came first.
                    String folderName = parent != null ? parent.getName() : "";
                    LocalMediaFolder folder = folderMap.get(folderName);
                    if (folder == null) {
                        folder = new LocalMediaFolder();
                        folder.setName(folderName);
                        folder.setPath(parent != null ? parent.getAbsolutePath() : "");
                        // Because rows arrive newest first, this path is the most recently
                        // modified item in the folder.
                        folder.setFirstImagePath(path);
                        folder.setType(type);
                        folderMap.put(folderName, folder);
                    }
                    folder.getImages().add(new LocalMedia(path, cursor.getLong(durationIndex),
                            video ? PictureMimeType.getVideoType() : PictureMimeType.getImageType(), mediaType));
                    // Updating after each add keeps imageNum equal to the list size at every step;
                    // the sort below reads it.
                    folder.setImageNum(folder.getImages().size());
                }
            } finally {
                cursor.close();
            }
        }
        // LinkedHashMap keeps first-seen order, and Collections.sort is stable, so folders with
        // equal counts stay in newest-first order. For example, counts 3, 5, 3 become 5, 3, 3 with
        // the two 3s in their original order.
        List<LocalMediaFolder> folders = new ArrayList<>(folderMap.values());
        // 图片多的相册在前
        Collections.sort(folders, (f1, f2) -> Integer.compare(f2.getImageNum(), f1.getImageNum()));
        // A fresh database handle is built on each scan and closed in the finally, so no
        // connection outlives this call even when insertAll throws.
        LocalMediaDateBase database = Room.databaseBuilder(activity.getApplicationContext(), LocalMediaDateBase.class, "local-database").build();
        try {
            database.getLocalMediaDao().insertAll(folders);
        } finally {
            database.close();
        }
        return folders;
    }

    /**
     * Receives the sorted folder list; on failure the list is empty.
     */
    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
