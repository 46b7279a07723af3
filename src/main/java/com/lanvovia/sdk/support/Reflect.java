package com.lanvovia.sdk.support;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers.
 */
public class Reflect {

    /**
     * Calls the no-argument constructor, private ones included. Returns null when there is none or
     * it throws.
     */
    public static <T> T newInstance(Class<T> clz) {
        try {
            Constructor<T> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            AlLog.e("New instance of %s failed: %s", clz, e);
            return null;
        }
    }
}
