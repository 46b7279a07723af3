/*
 * Starts activities and shows short toasts through the application context held by AlContext. When
 * an Activity does the launching, the transition animations from AlContext.options() are applied.
 */
package com.lanvovia.sdk.support;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class ActivityExt {

    /**
     * Returns false instead of throwing when the start fails, for example when no activity
     * matches. The transition is applied only after startActivity has succeeded.
     */
    public static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            AlContext.Options options = AlContext.options();
            activity.overridePendingTransition(options.startInAnim, options.startOutAnim);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Launching from the application context requires FLAG_ACTIVITY_NEW_TASK; any failure
     * propagates to the caller.
     */
    public static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlContext.appContext().startActivity(intent);
    }

    /**
     * show short Toast message
     */
    public static void toast(CharSequence string) {
        Toast.makeText(AlContext.appContext(), string, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        Toast.makeText(AlContext.appContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
