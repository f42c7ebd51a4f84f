/*
 * Compresses one file into a single-entry zip archive. The entry keeps the source file's name. The
 * archive is named after the source without its extension and is written into the target
 * directory, which is created if needed.
 */
package com.brivatia.appcommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtils {

    /**
     * 把文件压缩成 destDir 下同名的 .zip 文件
     *
     * @param srcPath 要压缩的文件
     * @param destDir zip 文件存放目录
     * @return zip 文件，源文件不存在时为 null
     */
    public static File zipFile(String srcPath, String destDir) throws IOException {
        File src = new File(srcPath);
        if (!src.exists()) {
            return null;
        }
        File dir = new File(destDir);
        // Creates the whole directory chain when it is missing; the return value is not checked.
        dir.mkdirs();
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is dropped: "log.tar.gz" gives "log.tar.zip". A name whose only
        // dot is at index 0, such as ".hidden", gives ".hidden.zip".
        File zip = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".zip");
        // FileOutputStream truncates an existing zip of the same name. Closing the ZipOutputStream
        // writes the archive's central directory, so the file is only complete after this block.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(src)) {
            out.putNextEntry(new ZipEntry(name));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        }
        return zip;
    }
}
