package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call. init
 * succeeds for a non-empty app id; ads load only after that.
 */
public class KsAdSDK {
    /** the SDK is not initialized */
    public static final int ERROR_NOT_INITIALIZED = 40001;
    /** no ad for the slot */
    public static final int ERROR_NO_AD = 40003;

    private static boolean sInited;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        if (config.appId == null || config.appId.isEmpty()) {
            config.initCallback.onFail(ERROR_NOT_INITIALIZED, "app id is empty");
            return;
        }
        sInited = true;
        config.initCallback.onSuccess();
    }

    static boolean isInited() {
        return sInited;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
