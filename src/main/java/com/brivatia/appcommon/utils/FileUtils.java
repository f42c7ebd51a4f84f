/*
 * Static helpers for local files. They format sizes and timestamps, map an extension to a
 * drawable, list directories, turn a picked content Uri into a readable path, and hand files to
 * other apps. openFile, shareFiles and shareLogFile all build content Uris through one
 * FileProvider authority, the package name plus ".fileprovider". saveImageToGallery writes through
 * MediaStore and picks the target folder by API level.
 */
package com.brivatia.appcommon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.brivatia.appcommon.R;
import com.brivatia.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具：大小和时间格式化、类型图标、本地文件列表、打开和分享
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Each call builds its own SimpleDateFormat, so no formatter instance is shared between
     * threads. The time is epoch milliseconds, rendered in the default time zone and locale.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Same as formatDate but with seconds. For example, 0 in UTC gives 1970-01-01 00:00:00.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 文件大小，如 512B、1.5KB、2.25MB
     */
    public static String formatFileSize(long size) {
        // The pattern "#.##" rounds to two decimals and drops trailing zeros. For example, 1536
        // bytes prints as 1.5KB. Units switch at powers of 1024, so 1000 bytes stays 1000B.
        DecimalFormat format = new DecimalFormat("#.##");
        // A negative size also lands in this branch, so -1 prints as -1B.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            // For example, 2359296 bytes divided by 1048576 gives 2.25, printed as 2.25MB.
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        // Everything from 1 GiB upward uses GB, since there is no larger unit. For example, 5 TiB
        // prints as 5120GB.
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 按扩展名（不含点）取类型图标
     */
    public static int getFileTypeIcon(String fileType) {
        // Locale.ROOT keeps case-folding independent of the device locale; under a Turkish
        // default, "GIF" would otherwise lowercase to a dotless i and miss "gif". A null fileType
        // throws NullPointerException.
        switch (fileType.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.file_type_image;
            case "mp4":
            case "avi":
            case "mkv":
            case "mov":
            case "wmv":
            case "3gp":
                return R.drawable.file_type_video;
            case "mp3":
            case "wav":
            case "flac":
            case "aac":
            case "m4a":
            case "ogg":
                return R.drawable.file_type_audio;
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "pdf":
            case "txt":
            case "log":
                return R.drawable.file_type_document;
            case "zip":
            case "rar":
            case "7z":
            case "gz":
            case "tar":
                return R.drawable.file_type_archive;
            case "apk":
                return R.drawable.file_type_apk;
            // Unknown or empty extensions get the generic icon.
            default:
                return R.drawable.file_type_other;
        }
    }

    public static int getFileIcon(String fileType) {
        return getFileTypeIcon(fileType);
    }

    /**
     * 目录下的条目，不是目录或不可读时为 null
     */
    public static List<File> listFiles(String path) {
        // The entries come in whatever order File.listFiles returns, unsorted and with hidden
        // entries included. The list from Arrays.asList has a fixed size, so add and remove throw.
        File[] files = new File(path).listFiles();
        return files == null ? null : Arrays.asList(files);
    }

    /**
     * 目录下不隐藏的条目：文件夹在前，再按名称排序
     */
    public static List<File> getFileList(String path) {
        // Unlike listFiles, a missing or unreadable directory yields an empty, modifiable list
        // instead of null.
        List<File> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            // A name starting with a dot counts as hidden and is skipped.
            if (!file.getName().startsWith(".")) {
                result.add(file);
            }
        }
        // Directories sort before files, and within each group names compare without regard to
        // case. For example, if A is a folder, [b.txt, A, a.txt] becomes [A, a.txt, b.txt]. Each
        // comparison queries the file system through isDirectory.
        Collections.sort(result, (a, b) -> {
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        });
        return result;
    }

    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 文件名不能为空，不能是 . 或 ..，不能含 \ / : * ? " < > |，最长 255 个字符
     */
    public static boolean isValidFileName(String fileName) {
        // The 255 limit counts UTF-16 chars, not bytes.
        if (TextUtils.isEmpty(fileName) || fileName.length() > 255
                || ".".equals(fileName) || "..".equals(fileName)) {
            return false;
        }
        // The backslash is escaped twice: the four backslashes in the source become one escaped
        // backslash inside the character class, so it matches a literal backslash anywhere in the
        // name.
        return !fileName.matches(".*[\\\\/:*?\"<>|].*");
    }

    /**
     * 选择的文件的本地路径；不是本地文件时复制到缓存目录
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // A null cursor or an empty result goes straight to copying. The try-with-resources closes
        // the cursor on the early return as well.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The legacy DATA column is used only when it exists, is non-empty and names a
                // file this app can read. Otherwise the method falls through to copying.
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        }
        // When the provider gives no display name, the last path segment of the Uri is used. If
        // that is also null, new File(name) throws NullPointerException.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        // Only the last name component is kept, so a display name of "../x.pdf" ends up as
        // upload/x.pdf in the cache directory. A file of the same name already there is
        // overwritten.
        File file = new File(dir, new File(name).getName());
        // The copy runs in 8 KB chunks. Both streams close even when a read or write throws, and
        // the IOException reaches the caller.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String getMimeType(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "*/*" : mimeType;
    }

    /**
     * 用其他应用打开本地文件
     */
    public static void openFile(Context context, String path, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, new File(path)), getMimeType(fileName));
        // Grants the receiving app temporary read access to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app opens " + fileName);
        }
    }

    /**
     * 分享本地文件
     */
    public static void shareFiles(List<File> files, Activity activity) {
        Intent intent;
        if (files.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(activity, files.get(0)));
            intent.setType(getMimeType(files.get(0).getName()));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                uris.add(getUriForFile(activity, file));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("*/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title makes the chooser show the system default title.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * 分享日志文件
     */
    public static void shareLogFile(Activity activity) {
        // The path comes from StorageUtils.getDownloadDir, so StorageUtils.setApplication must
        // have run first. Whether the file exists is not checked before sharing.
        File logFile = new File(StorageUtils.getDownloadDir() + "/pgylog/", "PgyVisitorEnt.log");
        shareFiles(Collections.singletonList(logFile), activity);
    }

    /**
     * 图片保存到系统相册
     */
    public static void saveImageToGallery(Bitmap bitmap, Context context) throws IOException {
        // The millisecond timestamp keeps the names of successive saves apart.
        String name = "IMG_" + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // From Android 10 on, MediaStore places the file under Pictures by RELATIVE_PATH. Before
        // that, an absolute DATA path in the public Pictures directory is given, which needs
        // storage write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when the provider refuses the row, and that is turned into an
        // IOException.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("cannot create image in gallery");
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 is ignored. A missing stream or a
            // failed compress also comes back as an IOException.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write image to gallery");
            }
        }
    }
}
