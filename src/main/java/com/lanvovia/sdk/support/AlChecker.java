/*
 * Answers yes/no questions about the device: whether given packages are installed, whether an
 * intent or action resolves to an activity, whether an activity is still usable, whether a network
 * is up and whether runtime permissions are held. Each check except the two activity checks reads
 * the application context from AlContext, so AlContext must already hold a context before those
 * are called.
 */
package com.lanvovia.sdk.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

@SuppressWarnings("WeakerAccess")
public class AlChecker {

    public static final String PKG_WECHAT = "com.tencent.mm";

    public static final String PKG_MOBILE_QQ = "com.tencent.mobileqq";

    public static final String PKG_SINA_WEIBO = "com.sina.weibo";

    public static final String PKG_GAME_BOX = "com.m4399.gamecenter";

    public static boolean isGameBoxInstalled() {
        return isAppInstalled(PKG_GAME_BOX);
    }

    public static boolean isQQInstalled() {
        return isAppInstalled(PKG_MOBILE_QQ);
    }

    public static boolean isWeiBoInstalled() {
        return isAppInstalled(PKG_SINA_WEIBO);
    }

    public static boolean isWechatInstalled() {
        return isAppInstalled(PKG_WECHAT);
    }

    /**
     * A package counts as installed when the package manager returns its ApplicationInfo.
     * App.applicationInfo logs and returns null when the name is unknown.
     */
    private static boolean isAppInstalled(String packageName) {
        ApplicationInfo info = App.applicationInfo(packageName);
        return info != null;
    }

    /**
     * resolveActivity returns null when no activity can handle the intent, so the result is true
     * only if at least one handler exists.
     */
    public static boolean isIntentSupported(Intent intent) {
        ComponentName cpName = intent.resolveActivity(AlContext.appContext().getPackageManager());
        return (cpName != null);
    }

    /**
     * A null or empty action yields false without querying the package manager.
     */
    public static boolean isActionSupported(String action) {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            return isIntentSupported(intent);
        }
        return false;
    }

    /**
     * Works like the single-argument check but only counts handlers inside pkgName.
     */
    public static boolean isActionSupported(String action, String pkgName) {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            intent.setPackage(pkgName);
            return isIntentSupported(intent);
        }
        return false;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Returns false for null or for any non-Activity context, since instanceof fails on both.
     */
    public static boolean isActivityValid(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * True only when an active network exists and reports itself available. A missing connectivity
     * service counts as no network.
     */
    public static boolean isNetworkValid() {

        ConnectivityManager connMgr = (ConnectivityManager) AlContext.appContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Below Android M permissions are granted at install time, so the method returns true. From M
     * on it stops at the first denied permission and returns false. An empty list yields true.
     */
    static boolean isPermissionGranted(String... permissions) {
        if (higherAndroidM()) {
            boolean result = true;
            for (String p : permissions) {
                if (ActivityCompat.checkSelfPermission(AlContext.appContext(), p) == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
            return result;
        } else {
            return true;
        }
    }

    private static boolean higherAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
