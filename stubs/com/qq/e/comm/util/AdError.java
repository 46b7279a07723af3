package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: an
 * error with its code.
 */
public class AdError {
    /** the SDK is not initialized */
    public static final int NOT_INITIALIZED = 2003;
    /** no slot id, or no ad for it */
    public static final int NO_AD = 5004;
    /** shown before it loaded */
    public static final int NOT_LOADED = 4014;

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** the error for a load, or null when the SDK is initialized and the slot id is not empty */
    public static AdError forLoad(String posId) {
        if (!com.qq.e.comm.managers.GDTAdSdk.isInitialized()) {
            return new AdError(NOT_INITIALIZED, "SDK not initialized");
        }
        return posId == null || posId.isEmpty() ? new AdError(NO_AD, "no ad for an empty slot id") : null;
    }
}
