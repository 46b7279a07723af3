package com.elvatix.adunion.core;

import android.content.Context;

import com.elvatix.adunion.core.data.AdPlatformManager;
import com.elvatix.library.network.HttpManager;

/**
 * The union's start and what it keeps: the application context and the SDK version.
 */
public class SDKConfiguration {

    private static final String SDK_VERSION = "1.0.0";

    private static Context sApplicationContext;

    /**
     * Starts the union: keeps the application context, starts the request queue and loads the app's
     * ad positions from the platform. Splash loads fail until this has run.
     */
    public static void init(Context context, String appId) {
        sApplicationContext = context.getApplicationContext();
        HttpManager.getInstance().init(sApplicationContext);
        AdPlatformManager.loadPositions(appId);
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
