package com.tencent.cloud.huiyansdkface.normal.tools;

import android.util.Log;

/**
 * Stand-in for the face check SDK (not served anywhere reachable): its logger, on logcat.
 */
public class WLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
