/*
 * Stores and reads single values in the private privacy_policy preferences file. The typed
 * SharedPreferences call is chosen by the runtime class of the value or of the default.
 */
package com.valvatec.policy.library.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent state in SharedPreferences. A value is read and written as the type of the default
 * (or of the value): String, Integer, Long, Float or Boolean.
 */
public class SPUtil {
    private static final String FILE_NAME = "privacy_policy";

    /**
     * Anything other than the four boxed types is stored as text, so null is saved as the string
     * "null".
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply makes the value visible in memory at once and writes the file in the background.
        editor.apply();
    }

    /**
     * The default's type picks the getter, so reading a key stored under a different type throws
     * ClassCastException. A String or null default reads a string, and a null default stays null
     * when the key is missing.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
