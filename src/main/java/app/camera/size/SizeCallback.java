package app.camera.size;

import com.journeyapps.barcodescanner.SourceData;

/**
 * Reports the outcome of size selection: either an exception or a SourceData.
 */
public interface SizeCallback
{
    void onError(Exception e);

    void onResult(SourceData result);
}
