/*
 * Compresses one image file. The constructor reads the pixel size without decoding pixels.
 * compress() then decodes a downsampled bitmap, rotates it by the JPEG's EXIF orientation, and
 * writes it as JPEG at quality 90 to the output file. compress() depends on srcWidth and srcHeight
 * recorded by the constructor, and computeSampleSize chooses the downsampling factor from the
 * longer side and the aspect ratio.
 */
package com.brivatia.appcommon.utils.pictureselector.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Engine {
    public ExifInterface exifInterface;
    public File outputFile;
    public int srcWidth;
    public String srcPath;
    // 原图bitmap高宽
    public int srcHeight;

    /**
     * EXIF data is read only for paths whose extension contains jpg or jpeg; other formats are
     * never rotated.
     */
    public Engine(String srcImg, File outFile) throws IOException {
        if (Checker.isJpg(srcImg)) {
            exifInterface = new ExifInterface(srcImg);
        }
        outputFile = outFile;
        srcPath = srcImg;
        // 获取原图的bitmap高宽
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcPath, options);
        srcWidth = options.outWidth;
        srcHeight = options.outHeight;
    }

    public File compress() throws IOException {
        // 计算出 SampleSize
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSampleSize();
        // 通过SampleSize 和原图地址获取压缩的bitmap
        Bitmap tagBitmap = BitmapFactory.decodeFile(srcPath, options);
        if (tagBitmap == null) {
            throw new IOException("Unable to decode image: " + srcPath);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // 通过原图的角度把新生成的bitmap旋转角度
        tagBitmap = rotateBitmap(tagBitmap);
        // 将新生成的bitmap质量改成90，但不改变宽高
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        // The pixels are already encoded into the stream, so the bitmap is released before the
        // file is written.
        tagBitmap.recycle();
        // The file stream is closed even when the write fails, and the exception still reaches the
        // caller.
        FileOutputStream fos = new FileOutputStream(outputFile);
        try {
            fos.write(stream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        stream.close();
        return outputFile;
    }

    public final int computeSampleSize() {
        // 宽和高为奇数的话 +1
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        // 获得最大的边
        int longSide = Math.max(srcWidth, srcHeight);
        // 获得最小的边
        int shortSide = Math.min(srcWidth, srcHeight);

        // 原图宽高比
        float scale = ((float) shortSide / longSide);
        // Near-square images, shorter/longer above 0.5625, are sampled by their longer side. For
        // example, 3000x4000 gives scale 0.75 and longSide 4000, which falls in the 1664–4990 band
        // and returns 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {

                int sampleSize = longSide / 1280;
                int s = sampleSize == 0 ? 1 : sampleSize;
                return s;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int sampleSize = longSide / 1280;
            return sampleSize == 0 ? 1 : sampleSize;
        } else {
            // longSide/(1280/scale) equals shortSide/1280, so elongated images are sampled by
            // their short side. For example, 1000x4000 gives ceil(1000/1280)=1.
            int sampleSize = (int) Math.ceil(longSide / (1280.0 / scale));
            return sampleSize;
        }

    }

    public final Bitmap rotateBitmap(Bitmap bitmap) {
        if (exifInterface == null) {
            return bitmap;
        }
        // 获取图片要旋转的角度
        Matrix matrix = new Matrix();
        // A missing tag reads as 1, the normal orientation. Only the three rotation values change
        // the matrix, so other values still produce an unrotated copy.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


}
