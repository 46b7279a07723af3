/*
 * Reads the screen size in pixels from the context's display metrics, so both values follow the
 * current orientation.
 */
package com.elvatix.library.util;

import android.content.Context;

/**
 * Screen facts.
 */
public class AppUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
