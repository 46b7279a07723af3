/*
 * Gives the device a random UUID as its fingerprint on the first call and returns the stored one
 * on every later call.
 */
package com.elvatix.library.util;

import android.content.Context;

import java.util.UUID;

/**
 * The device's fingerprint: made once and kept in SharedPreferencesUtils' file.
 */
public class DeviceFingerPrient {

    private static final String KEY = "device_finger_print";

    /**
     * Synchronized so two concurrent first calls can't each store a different UUID. The empty
     * default marks a value never stored.
     */
    public static synchronized String getDeviceFingerPrint(Context context) {
        String fingerPrint = SharedPreferencesUtils.getParam(context, KEY, "");
        if (fingerPrint.isEmpty()) {
            fingerPrint = UUID.randomUUID().toString();
            SharedPreferencesUtils.setParam(context, KEY, fingerPrint);
        }
        return fingerPrint;
    }
}
