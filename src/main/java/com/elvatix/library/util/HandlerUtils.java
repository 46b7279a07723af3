package com.elvatix.library.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * run a runnable on main thread.
     *
     * @param runnable the runnable to be run.
     */
    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /**
     * 移除主线程中尚未执行的任务
     * @param runnable 要移除的任务
     */
    public static void release(Runnable runnable) {
        // Removes every pending post of this same instance. A runnable that has already started is
        // not affected.
        sMainHandler.removeCallbacks(runnable);
    }
}
