/*
 * Static helpers that check and request camera, location and storage permissions with
 * AndPermission, showing a PermissionPopupwindow tip while the system prompt is up and dismissing
 * it when the result arrives. Each request method reports through PermissionCallback: true at once
 * when access is already held, otherwise the permission state re-read after the prompt, whether it
 * was granted or denied. One popup is cached and rebuilt when a different Activity asks. Where
 * BuildConfig.hasM() is false, the checks report granted; below API level M the camera request
 * probes the device through CameraUtils instead.
 */
package com.brivatia.appcommon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.popup.PermissionPopupwindow;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.CameraUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class PermissionUtils {

    /**
     * Shared by all callers; getPopupWindow replaces it when the requesting Activity changes.
     */
    public static PermissionPopupwindow popupWindow;

    /**
     * Activity the cached popup was built for, compared by reference.
     */
    private static Activity popupActivity;

    /**
     * True if either the GPS or the network provider is enabled; this says nothing about
     * permission.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    public static PermissionPopupwindow getPopupWindow(Activity activity) {
        if (popupWindow == null || popupActivity != activity) {
            popupWindow = new PermissionPopupwindow(activity);
            popupActivity = activity;
        }
        return popupWindow;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // When BuildConfig.hasM() is false the runtime check is skipped and every permission
        // counts as granted.
        return !BuildConfig.hasM()  || AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasStoragePermission(Context context){
        // Only the case hasM() true and hasQ() false asks AndPermission; every other case reports
        // true, so requestStoragePermission calls back at once.
        if(BuildConfig.hasM()){
            if(!BuildConfig.hasQ()){
                return AndPermission.hasPermissions(context, Permission.Group.STORAGE);
            }else{
                //andriod 10不需要请求储存权限
                return true;
            }
        }
        return true;
    }

    public static void requestCameraPermission(Activity activity, PermissionCallback callback){
        // Below API level M there is no prompt: the tip is shown and dismissed at once, and the
        // callback gets a second CameraUtils probe. If the first probe succeeds, control reaches
        // the true callback at the end.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if(!CameraUtils.CameraIsCanUse()){
                getPopupWindow(activity).showPermissionTip(R.string.scan_page_camera_permission, R.string.scan_page_camera_permission_desc);
                getPopupWindow(activity).dismissIfShowing();
                callback.onResult(CameraUtils.CameraIsCanUse());
                return;
            }
        }else{
            if(!hasPermissions(activity, Manifest.permission.CAMERA)) {
                getPopupWindow(activity).showPermissionTip(R.string.scan_page_camera_permission, R.string.scan_page_camera_permission_desc);
                // Both the granted and denied paths dismiss the tip and re-read the permission, so
                // the callback reports the actual state.
                AndPermission.with(activity).runtime().permission(Manifest.permission.CAMERA).onGranted(listData -> {
                    getPopupWindow(activity).dismissIfShowing();
                    if(callback != null){
                        callback.onResult(hasPermissions(activity,Manifest.permission.CAMERA));
                    }
                }).onDenied(listData -> {
                    getPopupWindow(activity).dismissIfShowing();
                    if(callback != null){
                        callback.onResult(hasPermissions(activity,Manifest.permission.CAMERA));
                    }
                }).start();
                // Stops the true callback below from also firing after the prompt.
                return;
            }
        }
        if(callback != null){
            callback.onResult(true);
        }
    }

    public static void requestLocationPermission(Activity activity, PermissionCallback callback){
        // Asks only for ACCESS_FINE_LOCATION; whether location services are switched on is checked
        // separately by isLocationEnabled.
        if(!hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getPopupWindow(activity).showPermissionTip(R.string.wifi_page_location_permission, R.string.wifi_page_lcoation_permission_desc);
            AndPermission.with(activity).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION).onGranted(listData -> {
                getPopupWindow(activity).dismissIfShowing();
                if(callback != null){
                    callback.onResult(hasPermissions(activity,Manifest.permission.ACCESS_FINE_LOCATION));
                }
            }).onDenied(listData -> {
                getPopupWindow(activity).dismissIfShowing();
                if(callback != null){
                    callback.onResult(hasPermissions(activity,Manifest.permission.ACCESS_FINE_LOCATION));
                }
            }).start();
        }else{
            callback.onResult(true);
        }
    }

    public static void requestStoragePermission(Activity activity, PermissionCallback callback){
        if(!hasStoragePermission(activity)){
            getPopupWindow(activity).showPermissionTip(R.string.login_page_write_external_storage_permission, R.string.login_page_write_external_storage_permission_desc);
            // Requests the whole STORAGE group, but the result is judged by hasStoragePermission,
            // which reports true whenever BuildConfig.hasQ() is true.
            AndPermission.with(activity).runtime().permission(Permission.Group.STORAGE).onGranted(listData -> {
                getPopupWindow(activity).dismissIfShowing();
                if(callback != null){
                    callback.onResult(hasStoragePermission(activity));
                }
            }).onDenied(listData -> {
                getPopupWindow(activity).dismissIfShowing();
                if(callback != null){
                    callback.onResult(hasStoragePermission(activity));
                }
            }).start();
        }else if(callback != null){
            callback.onResult(true);
        }
    }

    /**
     * Receives whether the permission is held once the flow ends.
     */
    public static interface PermissionCallback{
        void onResult(boolean granted);
    }
}
