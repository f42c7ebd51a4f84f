/*
 * Abstract base for choosing a camera preview size. Subclasses supply score and getFramingRect,
 * sortByScore orders the candidates by score against the viewfinder, and pickBest returns the top
 * entry after logging that order.
 */
package app.camera.size;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SizeStrategy
{
    public static final String TAG = "l";

    public abstract Rect getFramingRect(Size optimalSize, Size screenSize);

    public abstract float score(Size size, Size viewfinderSize);

    public List<Size> sortByScore(List<Size> sizes, final Size viewfinderSize)
    {
        if (viewfinderSize == null)
        {
            // Without a viewfinder the list comes back in its original order.
            return sizes;
        }
        else
        {
            // Highest score first
            Collections.sort(sizes, new Comparator<Size>()
            {
                public int compare(Size optimalSize1, Size optimalSize2)
                {
                    float score1 = score(optimalSize1, viewfinderSize);
                    float score2 = score(optimalSize2, viewfinderSize);
                    return java.lang.Float.compare(score2, score1);
                }
            });
            // The same list is returned, sorted in place; the comparator recomputes both scores on
            // every comparison.
            return sizes;
        }
    }

    public Size pickBest(List<Size> optimalSizes, Size screenSize)
    {
        sortByScore(optimalSizes, screenSize);
        Log.i(TAG, (new StringBuilder()).append("Viewfinder size: ").append(screenSize).toString());
        Log.i(TAG, (new StringBuilder()).append("Preview in order of preference: ").append(optimalSizes).toString());
        // An empty list makes get(0) throw IndexOutOfBoundsException, and a null screenSize yields
        // the first entry unsorted.
        Size optimalSize = optimalSizes.get(0);
        return optimalSize;
    }
}
