/*
 * Converts between dp, sp and pixels using the context's display metrics, reads the default
 * display's size, and measures text with a Paint. dp2px and px2dp round to the nearest pixel and
 * fall back to the raw value if reading metrics throws. The text helpers size a Paint from sp or
 * dp and take tight bounds of a fixed 11-character sample. getTextOffsetY subtracts one measured
 * height from another.
 */
package app.auth.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * 获取设备信息的工具类
 */
public class DisplayUtil {
    /**
     * 将dp转换成px，用于兼容不同密度的屏幕
     */
    public static int dp2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g.
            // 10dp at density 2.75 gives 27.5 + 0.5 = 28; negative results are only truncated
            // toward zero.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
        }
        // Reached only when the metrics lookup throws, as with a null context; the dp value is
        // then truncated and used as pixels without scaling.
        return (int) dpValue;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
        }
        // If no WindowManager is returned, the empty DisplayMetrics is read and the result is 0;
        // getScreenWidth behaves the same way.
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
        }
        return dm.widthPixels;
    }


    public static float getTextHeightSp(Context context, int textSp){
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp, context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(textSize);
        // getTextBounds gives glyph extents, not font metrics, so the height depends on this
        // sample's characters rather than the font's full ascent and descent.
        paint.getTextBounds("000****0000",0,11, rect);
        return rect.height();
    }

    public static float getTextWidthDp(Context context, int textDp){
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textDp, context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds("000****0000",0,11, rect);
        return rect.width();
    }

    public static float getTextOffsetY(Context context, int maxFontSize, String text, int textSize){
        float textSize1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(textSize1);
        paint.getTextBounds(text,0, text.length(), rect);
        int height = rect.height();
        float textHeightSp = getTextHeightSp(context, maxFontSize);
        // The result is positive when the text at textSize is shorter than the sample at
        // maxFontSize, e.g. a 30px sample and 22px text give 8. A null text throws at
        // text.length().
        return textHeightSp - height;
    }

    /**
     * 将px转换成dp，用于兼容不同密度的屏幕
     */
    public static int px2dp(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Applies the same rounding as dp2px in reverse: 28px at density 2.75 is 10.18, and
            // adding 0.5 gives 10.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
        }
        return (int) pxValue;
    }
}
