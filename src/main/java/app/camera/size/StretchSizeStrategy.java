/*
 * Scores preview sizes for a preview stretched over the whole viewfinder, so any size or aspect
 * mismatch lowers the score and the framing rect is always the full viewfinder.
 */
package app.camera.size;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

public class StretchSizeStrategy
        extends SizeStrategy
{
    // Turns a ratio below one into its inverse so both directions count alike
    public static float normalizeRatio(float ratio)
    {
        float result = ratio;
        if (ratio < 1.0F) {
            result = 1.0F / ratio;
        }

        return result;
    }

    @Override
    public float score(Size size, Size viewfinderSize)
    {
        if (size.width > 0 && size.height > 0) {
            float widthRatio = ((float)size.width * 1.0F) / (float)viewfinderSize.width;
            float widthScore = normalizeRatio(widthRatio);
            float heightRatio = ((float)size.height * 1.0F) / (float)viewfinderSize.height;
            float heightScore = normalizeRatio(heightRatio);
            // Each side's mismatch divides the score; e.g. 1280x720 against 1920x1080 gives 1.5 on
            // both sides, so sizeScore is about 0.444.
            float sizeScore = 1.0F / widthScore / heightScore;
            float sizeAspect = ((float)size.width * 1.0F) / (float)size.height;
            float viewfinderAspect = ((float)viewfinderSize.width * 1.0F) / (float)viewfinderSize.height;
            float aspectScore = normalizeRatio(sizeAspect / viewfinderAspect);
            // Aspect mismatch counts cubed; in that example the aspects match, so the score stays
            // about 0.444.
            return sizeScore * (1.0F / aspectScore / aspectScore / aspectScore);
        } else {
            return 0.0F;
        }
    }

    @Override
    public Rect getFramingRect(Size previewSize, Size viewfinderSize)
    {
        // Covers the viewfinder exactly whatever the preview aspect, since the image is stretched
        // rather than cropped.
        return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
    }
}
