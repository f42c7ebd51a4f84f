package app.camera.size;

import app.camera.scan.SizeResult;

/**
 * Reports the outcome of size selection: either an exception or a SizeResult.
 */
public interface SizeCallback
{
    void onError(Exception e);

    void onResult(SizeResult result);
}
