package com.brivatia.appcommon.utils.pictureselector.compress;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Checker {

    public static List<String> imageSuffixes = new ArrayList<>();

    static {
        imageSuffixes.add("jpg");
        imageSuffixes.add("jpeg");
        imageSuffixes.add("png");
        imageSuffixes.add("webp");
        imageSuffixes.add("gif");
        imageSuffixes.add("bmp");
    }

    /**
     * Returns the extension with its dot: "a/b.png" gives ".png". A null or empty path gives
     * ".jpg". A path with no dot also gives ".jpg".
     */
    public static String getSuffix( String path ){
        if (TextUtils.isEmpty(path)){
            return ".jpg";
        }

        int dot = path.lastIndexOf(".");
        if (dot < 0){
            return ".jpg";
        }

        String suffix = path.substring(dot,path.length());

        return suffix;

    }

    public static boolean isJpg(String path ){
        if (TextUtils.isEmpty(path)){
            return false;
        }

        // Lowercased substring test, so ".JPEG" and ".Jpg" both count.
        int dot = path.lastIndexOf(".");
        if (dot < 0){
            return false;
        }
        String suffix = path.substring(dot,path.length()).toLowerCase();
        return suffix.contains("jpg") || suffix.contains("jpeg");

    }



    /**
     * 压缩条件为开启
     * 被压缩文件存在
     * 被压缩文件大小不小于使用者定义的最小值
     *
     * @param leastCompressSize 能被压缩的最小Size
     * @param path              路径
     * @return true 压缩
     */
    public static boolean needCompress(int leastCompressSize, String path) {
        // Zero or negative skips both checks and always compresses.
        if (leastCompressSize > 0) {

            File source = new File(path);
            if (!source.exists()) {
                return false;
            }

            // leastCompressSize is in KB: 100 becomes 102400 bytes. A file at or below that size
            // is left as is.
            if (source.length() <= (leastCompressSize << 10)) {
                return false;
            }
        }
        return true;
    }


}
