package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call. init
 * succeeds for a non-empty app id; ads load only after that.
 */
public class GDTAdSdk {
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static boolean isInitialized() {
        return sAppId != null && !sAppId.isEmpty();
    }
}
