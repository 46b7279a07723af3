/*
 * Holds one lazily created handle to a private SharedPreferences file. Reads go through the
 * instance, and writes go through the static set.
 */
package com.lanvovia.sdk.support.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvovia.sdk.support.AlContext;

/**
 * The SDK's own SharedPreferences file, opened on the application context of AlContext.
 */
public class SdkPreference {
    private static final String FILE_NAME = "lanvovia_sdk";

    private static SdkPreference sInstance;

    private final SharedPreferences mPreferences;

    private SdkPreference(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created on first use, so AlContext must already hold an application context by then.
     * Synchronized so only one instance is ever made.
     */
    public static synchronized SdkPreference instance() {
        if (sInstance == null) {
            sInstance = new SdkPreference(AlContext.appContext());
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so an immediate getString
     * sees the new value.
     */
    public static void set(String key, String value) {
        instance().mPreferences.edit().putString(key, value).apply();
    }
}
