package com.elvatix.adunion.core.constant;

/**
 * The ad platforms a position can be served from, by the key the platform sends.
 */
public class AdPlatforms {

    public static final String TOUTIAO = "toutiao";

    /**
     * The display name of a platform key, or the key itself for an unknown one.
     */
    public static String getPlatformName(String platformName) {
        return TOUTIAO.equals(platformName) ? "TouTiao" : platformName;
    }
}
