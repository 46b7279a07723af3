/*
 * Tells whether a class can be loaded by name. When the class is found, Class.forName also
 * initializes it.
 */
package com.elvatix.library.util;

/**
 * Class lookups by name.
 */
public class ReflectionUtils {

    public static boolean isClassNotExists(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
