/*
 * Posts runnables to the main thread through one shared Handler. The Handler is built on the main
 * looper in init, which AlContext.init calls.
 */
package com.lanvovia.sdk.support;

import android.content.Context;
import android.os.Handler;

/**
 * Wrap to handler for preventing from redundant references.
 */
public class AlHandler {

    private static Handler sHandler;

    static void init(Context context) {
        sHandler = new Handler(context.getMainLooper());
    }

    /**
     * Returns false when init has not run yet; otherwise returns Handler.post's result.
     */
    public static boolean post(Runnable runnable) {
        if (sHandler != null) {
            return sHandler.post(runnable);
        }
        return false;
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        if (sHandler != null) {
            return sHandler.postDelayed(runnable, delayMillis);
        }
        return false;
    }
}
