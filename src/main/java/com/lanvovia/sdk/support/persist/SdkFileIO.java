package com.lanvovia.sdk.support.persist;

import java.io.File;

/**
 * File system helpers.
 */
public class SdkFileIO {

    /**
     * Makes parent/name with any missing parents. True when it is a directory afterwards.
     */
    public static boolean mkdirs(File parent, String name) {
        File dir = new File(parent, name);
        return dir.isDirectory() || dir.mkdirs();
    }
}
