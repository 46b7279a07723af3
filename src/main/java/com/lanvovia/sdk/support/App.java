/*
 * Wraps PackageManager and intents for the host app and other packages: version lookup, package
 * and archive info, install checks, APK installation, app launch and process termination. Lookups
 * that miss a package log through AlLog and return null, "" or -1 instead of throwing. Every
 * method reads the application context from AlContext except launch, which uses the context passed
 * in.
 */
package com.lanvovia.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * function with application
 */
public class App {

    /**
     * Returns "" if the host's package info cannot be read.
     */
    public static String versionName() {
        try {
            PackageInfo pi = packageInfo();
            if (pi != null) {
                return pi.versionName;
            }
        } catch (Exception e) {
            AlLog.e("Get app version failed: %s", e.getMessage());
        }
        return "";
    }

    /**
     * Returns -1 when the host's package info is missing or reading it throws. The int versionCode
     * is widened to long.
     */
    public static long versionCode() {
        try {
            PackageInfo pi = packageInfo();
            if (pi != null) {
                return pi.versionCode;
            }
        } catch (Exception e) {
            AlLog.e("Get app version failed: %s", e.getMessage());
        }
        return -1;
    }

    private static PackageInfo packageInfo() {
        Context ctx = AlContext.appContext();
        return App.packageInfo(ctx.getPackageName());
    }

    public static PackageInfo packageInfo(String pkgName) {
        try {
            return AlContext.appContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AlLog.e("Package '%s' not found, %s", pkgName, e.getMessage());
            return null;
        }
    }

    /**
     * Reads an APK file on disk, including its activities, without installing it; the package
     * manager returns null for an archive it cannot parse.
     */
    public static PackageInfo archivedPackageInfo(String apkPath) {
        return AlContext.appContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    public static ApplicationInfo applicationInfo() {
        return AlContext.appContext().getApplicationInfo();
    }

    public static ApplicationInfo applicationInfo(String pkgName) {
        try {
            Context ctx = AlContext.appContext();
            return ctx.getPackageManager().getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AlLog.e("Package '%s' not found, %s", pkgName, e.getMessage());
            return null;
        }
    }

    public static boolean isInstalled(String pkgName) {
        return App.packageInfo(pkgName) != null;
    }

    /**
     * True only when the package is present and its versionCode is at least the one requested. For
     * example, installed 120 passes for 100 and fails for 130.
     */
    public static boolean isInstalled(String pkgName, int versionCode) {
        PackageInfo pi = App.packageInfo(pkgName);
        return pi != null && pi.versionCode >= versionCode;
    }

    /**
     * Install the apk file with package installer.
     *
     * @return install apk intent result.
     */
    public static boolean install(File apk) {
        return install(apk.getAbsolutePath());
    }

    /**
     * Install the apk file with package installer.
     *
     * @return install apk intent result.
     */
    public static boolean install(String apkAbsPath) {
        // Returns false without starting anything when the file does not exist.
        File apk = new File(apkAbsPath);
        if (!apk.exists()) {
            return false;
        }
        Context context = AlContext.appContext();

        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            String type;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                String hostName = context.getApplicationInfo().packageName;
                String authority = hostName + "." + AlContext.options().authority + ".FileProvider";
                AlLog.i("Target apk path: %s, hostName: %s, authority: %s", apkAbsPath, hostName, authority);
                Uri apkUri =
                        FileProvider.getUriForFile(context, authority, apk);
                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                type = "application/vnd.android.package-archive";
                intent.setDataAndType(apkUri, type);

            } else {
                AlLog.i("Target apk path: %s, apk exists? %s", apkAbsPath, apk.exists());
                type = "application/vnd.android.package-archive";
                intent.setDataAndType(Uri.fromFile(apk), type);
            }
            // Returning true only means the installer activity was started, not that installation
            // finished.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AlLog.e("Install apk failed: %s, app package: %s, app targetSdkVersion: %s, system version: %s",
                    e.getMessage(), apkAbsPath, context.getApplicationInfo().targetSdkVersion, Build.VERSION.SDK_INT);
        }
        return false;
    }

    /**
     * @param context context used to start the app
     * @param pkgName package name
     */
    public static boolean launch(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            try {
                // Clears the package set on the launch intent; the component it carries still
                // selects the target activity.
                intent.setPackage(null);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK. setFlags replaces the intent's existing flags rather
                // than adding to them.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Force quit single process, make sure that the program exits completely.
     * If {@code activity} is valid, it ends first.
     *
     * @param activity The activity caller used for finishing it.
     */
    public static void forceQuit(Activity activity) {
        // Finishes the activity first if it is non-null and not already finishing, then kills the
        // current process, so code after this call in the same process is not expected to run.
        if (AlChecker.isActivityValid(activity)) {
            activity.finish();
        }
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
