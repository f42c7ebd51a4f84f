/*
 * Decodes QR codes from images reached through a content Uri and draws text as QR code bitmaps
 * with ZXing. decodeQrCode loads the image, shrinks it with getSmallerBitmap, binarizes its pixels
 * and reports the outcome to an IQRDecodeListener. generationQrCodeImage sets encode hints and
 * draws through one shared BarcodeEncoder; its one-argument overload uses 200x200.
 */
package com.brivatia.scancode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.brivatia.scancode.interfaces.IQRDecodeListener;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {
    public static final String TAG = "QRCodeUtils";
    public static final int DEFAULT_WIDTH = 200;
    public static final int DEFAULT_HEIGHT = 200;
    /**
     * One static encoder instance serves every generation call.
     */
    public static final BarcodeEncoder barcodeEncoder = new BarcodeEncoder();

    /**
     * The listener may be null, in which case outcomes are only logged; a result with null text
     * returns without calling either callback.
     */
    public static void decodeQrCode(Context context, Uri mPortraitPath, IQRDecodeListener mIQRDecodeListener) {

        try {
            Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mPortraitPath);

            // Shrinking first keeps the pixel array allocated below near 160000 entries for large
            // photos.
            Bitmap mBitmap = getSmallerBitmap(bmp);

            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            int[] pixels = new int[width * height];
            mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // RGBLuminanceSource takes the packed ARGB ints from getPixels, read with width as the
            // row stride.
            RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
            Reader reader = new QRCodeReader();
            try {
                Result result = reader.decode(bitmap1);
                if (result.getText() == null) {
                    return;
                }

                Log.i(TAG, "decodeQrCode Success result :" + result);
                if (mIQRDecodeListener != null) {
                    mIQRDecodeListener.onDecodeSuccess(result.getText());
                }
            } catch (NotFoundException | ChecksumException | FormatException e) {
                if (mIQRDecodeListener != null) {
                    mIQRDecodeListener.onDecodeFail(e);
                }
                Log.i(TAG, "decodeQrCode fail" + e.getMessage());
            }
        } catch (IOException e) {
            if (mIQRDecodeListener != null) {
                mIQRDecodeListener.onDecodeFail(e);
            }
            Log.i(TAG, "decodeQrCode fail" + e.getMessage());
        }
    }

    public static Bitmap generationQrCodeImage(String text) {
        return generationQrCodeImage(DEFAULT_WIDTH, DEFAULT_HEIGHT, text);
    }

    public static Bitmap getSmallerBitmap(Bitmap mBitmap) {
        // Integer division counts whole 160000-pixel blocks, so any image under 320000 pixels
        // gives 0 or 1 and is returned unchanged.
        int i = mBitmap.getWidth() * mBitmap.getHeight() / 160000;
        if (i <= 1) {
            return mBitmap;
        }
        Matrix matrix = new Matrix();
        // Scaling both axes by 1/sqrt(i) divides the area by i: 2000x1600 gives i = 20, a factor
        // of about 0.224 and a result of about 447x358, near 160000 pixels.
        matrix.postScale((float) (1 / Math.sqrt(i)), (float) (1 / Math.sqrt(i)));
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix,
                true);
    }

    public static Bitmap generationQrCodeImage(int width, int height, String text) {

        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Medium error correction, UTF-8 for non-ASCII text, and no quiet-zone margin around the
        // code.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap bitmap = null;
        try {
            bitmap = barcodeEncoder.encodeBitmap(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            // On failure the stack trace is printed and null is returned, so callers must check
            // for null.
            e.printStackTrace();
        }
        return bitmap;
    }
}
