/*
 * Builds the failure messages handed to ad listeners by joining the arguments into fixed text. For
 * example, getNoPlatformFound("other") gives "no platform found for other".
 */
package com.elvatix.adunion.exception;

/**
 * The messages of the union's load failures.
 */
public class AdUnionErrorCode {

    public static String getPlatformNoAd(String className) {
        return "the platform SDK is missing: " + className;
    }

    public static String getNoPlatformFound(String platformName) {
        return "no platform found for " + platformName;
    }

    public static String getAdLoadFailedMessage(String adType, String reason) {
        return adType + " ad load failed: " + reason;
    }

    /**
     * Example: ("splash", 3, "no fill") gives "splash ad load failed: code=3, message=no fill".
     */
    public static String getAdLoadFailedMessage(String adType, int code, String message) {
        return adType + " ad load failed: code=" + code + ", message=" + message;
    }
}
