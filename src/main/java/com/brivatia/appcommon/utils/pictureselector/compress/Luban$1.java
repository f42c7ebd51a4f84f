/*
 * Compresses one path for a Luban batch and reports through the batch's handler. It posts a start
 * message, then runs Engine only when Checker.needCompress finds the file above the size
 * threshold, and otherwise keeps the source file. The result goes into the LocalMedia at the
 * current index, and the whole list is posted once the last item is done. The luban, path and
 * context fields must be set before run().
 */
package com.brivatia.appcommon.utils.pictureselector.compress;

import android.content.Context;

import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.pictureselector.commom.PictureMimeType;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;

import java.io.File;
import java.io.IOException;

public class Luban$1 implements Runnable {
    public Luban luban;
    public String path;
    public Context context;

    @Override
    public void run() {
        File result;
        try {
            // The index is advanced before it is read, so the LocalMedia updated below sits at the
            // incremented position. For the first item to be position 0, the index must start at
            // -1.
            Luban.getAndIncrementIndex(luban);
            Luban.getHandler(luban).sendMessage(Luban.getHandler(luban).obtainMessage(Luban.MSG_COMPRESS_START));

            if (Checker.needCompress(Luban.getIgnoreBy(luban), path)) {
                result = new Engine(path, Luban.getTempFile(luban, context, Checker.getSuffix(path))).compress();
            } else {
                result = new File(path);
            }
            if (Luban.getMedias(luban) != null && Luban.getMedias(luban).size() > 0) {
                LocalMedia localMedia = Luban.getMedias(luban).get(Luban.getIndex(luban));
                // For URL paths the media is marked uncompressed with an empty compress path, but
                // the name, time and size still come from a File built from the URL string.
                boolean isUrl = PictureMimeType.isUrl(path);
                localMedia.setCompressed(!isUrl);
                localMedia.setCompressPath(isUrl ? "" : result.getAbsolutePath());
                localMedia.setFileName(result.getName());
                localMedia.setModifiedTime(FileUtils.formatTime(result.lastModified()));
                localMedia.setSize(result.length());
                // The success message carries the whole list and is sent only for the item at the
                // last position, so earlier items report only their start.
                boolean isLast = Luban.getIndex(luban) == Luban.getMedias(luban).size() - 1;
                if (isLast) {
                    Luban.getHandler(luban).sendMessage(Luban.getHandler(luban).obtainMessage(Luban.MSG_COMPRESS_SUCCESS_TABS, Luban.getMedias(luban)));
                }
            } else {
                // A null or empty media list is reported as an error with a bare IOException.
                Luban.getHandler(luban).sendMessage(Luban.getHandler(luban).obtainMessage(Luban.MSG_COMPRESS_ERROR, new IOException()));
            }
        } catch (IOException e) {
            Luban.getHandler(luban).sendMessage(Luban.getHandler(luban).obtainMessage(Luban.MSG_COMPRESS_ERROR, e));
        }
    }

}
