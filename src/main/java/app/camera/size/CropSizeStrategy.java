/*
 * Scores camera preview sizes for a center-crop preview and returns a framing rect that overflows
 * the viewfinder equally on both sides. score feeds SizeStrategy's sorting, and getFramingRect
 * then positions the chosen size.
 */
package app.camera.size;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

public class CropSizeStrategy
        extends SizeStrategy
{
    public static final String TAG = "i";

    // Favours sizes that need little upscaling and little cropping to cover the viewfinder
    @Override
    public float score(Size size, Size viewfinderSize)
    {
        // Sizes with a zero or negative side score 0 and so sort after every valid size.
        if (size.width > 0 && size.height > 0) {
            Size scaled = size.scaleCrop(viewfinderSize);
            float scaleRatio = ((float)scaled.width * 1.0F) / (float)size.width;
            float scaleScore = scaleRatio;
            // Downscaling is penalised linearly by the ratio itself, upscaling by the inverse
            // raised to 1.1; e.g. ratio 2 scores about 0.47.
            if (scaleRatio > 1.0F) {
                scaleScore = (float)Math.pow(1.0F / scaleRatio, 1.1D);
            }

            float widthRatio = ((float)viewfinderSize.width * 1.0F) / (float)scaled.width;
            float heightRatio = ((float)viewfinderSize.height * 1.0F) / (float)scaled.height;
            // Viewfinder area over scaled area. The return uses it cubed, so 0.8
            // multiplies the score by about 0.512.
            float cropRatio = widthRatio * heightRatio;
            return scaleScore * (cropRatio * cropRatio * cropRatio);
        } else {
            return 0.0F;
        }
    }

    @Override
    public Rect getFramingRect(Size previewSize, Size viewfinderSize)
    {
        Size scaled = previewSize.scaleCrop(viewfinderSize);
        StringBuilder message = new StringBuilder();
        message.append("Preview: ");
        message.append(previewSize);
        message.append("; Scaled: ");
        message.append(scaled);
        message.append("; Want: ");
        message.append(viewfinderSize);
        Log.i(TAG, message.toString());
        // E.g. a scaled 1778x1000 in a 1600x1000 viewfinder gives offsetX 89, so the rect runs
        // from -89 to 1689 and 89 px are hidden on each side.
        int offsetX = (scaled.width - viewfinderSize.width) / 2;
        int offsetY = (scaled.height - viewfinderSize.height) / 2;
        return new Rect(-offsetX, -offsetY, scaled.width - offsetX, scaled.height - offsetY);
    }
}
