/*
 * Checks and requests four runtime permissions. Below Android M, the permissions count as granted
 * and nothing is requested.
 */
package com.lanvovia.sdk.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    public static final int PERMISSION_REQUEST_CODE = 25;
    /**
     * 需要的全部运行时权限
     */
    private static final String[] RuntimePermissions = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    private PermissionHelper() {
    }

    /**
     * Requests the whole list if any one permission is denied. The result arrives in the
     * activity's onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
     */
    public static void requestPermission(Activity activity) {
        if (!hasPermission(activity)) {
            if (higherAndroidM()) {
                activity.requestPermissions(RuntimePermissions, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Returns false at the first denied permission, and true on devices below Android M.
     */
    public static boolean hasPermission(Context context) {
        if (higherAndroidM()) {
            for (String permission : RuntimePermissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean higherAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
