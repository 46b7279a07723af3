package com.lanvovia.sdk.support;

import android.util.Log;

/**
 * Logcat under one tag. v, d and i print only while debuggable; e and wtf always print. Messages
 * are String.format patterns, so "%s" in the text takes the next argument.
 */
public class AlLog {
    private static String sTag = "AlLog";

    private static boolean sDebuggable;

    /**
     * A "debug" build type turns debug output on until debuggable(false) is called.
     */
    public static void init(String tag, String buildType) {
        sTag = tag;
        sDebuggable = "debug".equalsIgnoreCase(buildType);
    }

    public static void debuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static boolean debuggable() {
        return sDebuggable;
    }

    public static void v(String format, Object... args) {
        if (sDebuggable) Log.v(sTag, format(format, args));
    }

    public static void d(String format, Object... args) {
        if (sDebuggable) Log.d(sTag, format(format, args));
    }

    public static void i(String format, Object... args) {
        if (sDebuggable) Log.i(sTag, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(sTag, format(format, args));
    }

    public static void wtf(String format, Object... args) {
        Log.wtf(sTag, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
