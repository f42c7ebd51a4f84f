/*
 * Tests whether the default camera can be opened and configured, and sets a camera's preview
 * rotation from its mounting angle and the current display rotation.
 */
package com.brivatia.common.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

public class CameraUtils {

    /**
     * 检测摄像头是否可用
     */
    public static boolean CameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            //getCamera to test
            mCamera = Camera.open();
            // Writing back the parameters just read checks that the camera accepts configuration,
            // not only that it opens; any exception, including the one raised when open returns
            // null because there is no back camera, marks the camera unusable.
            Camera.Parameters params = mCamera.getParameters();
            mCamera.setParameters(params);
        } catch (Exception e) {
            isCanUse = false;
        }
        // The camera is released whenever it opened, so this check does not keep other code from
        // opening it.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    public static void setCameraDisplayOrientation(int cameraId, Camera camera, Context mContext) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // Without a WindowManager, degrees stays 0, as if the display were not rotated.
        if (mWindowManager != null) {
            int rotation = mWindowManager.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated: orientation 270 at rotation 0
            // gives 270, then (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera example: orientation 90 with the display at 90 degrees gives
            // (90-90+360)%360 = 0; adding 360 keeps the value from going negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
