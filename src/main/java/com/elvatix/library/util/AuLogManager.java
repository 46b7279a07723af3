/*
 * Writes ad-load diagnostics to logcat, turning each success or failure of an AdPosition into one
 * formatted line. Output appears only when the system allows VERBOSE logging for the fixed tag,
 * and that test runs on every call.
 */
package com.elvatix.library.util;

import android.text.TextUtils;
import android.util.Log;

import com.elvatix.adunion.core.constant.AdPlatforms;
import com.elvatix.adunion.core.model.AdPosition;

/**
 * @Description 网络请求日志打印工具、统一Log管理
 */
public class AuLogManager {

    private static final String TAG = "AU4399";

    public static void log(String msg) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.d(TAG, msg);
        }
    }

    /**
     * The prefixed tag is the one printed, but the enable test still uses the fixed tag. Empty or
     * null messages are skipped.
     */
    public static void log(String tag, String msg) {
        tag = "AU4399_" + tag;
        if (Log.isLoggable(TAG, Log.VERBOSE) && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void successLog(String tag, AdPosition position) {
        String logInfo = String.format("%s load success,platform=%s,auPosID=%s,realPosId=%s", tag,
                AdPlatforms.getPlatformName(position.platformName), position.auPositionId, position.positionId);
        log(logInfo);
    }

    /**
     * Example: retryNumber 2 and index 1 give a line that reads "… load
     * error,retryNumber=2,index=1,…".
     */
    public static void failedLog(String tag, int retryNumber, int index, AdPosition position, String msg) {
        String logInfo = String.format("%s load error,retryNumber=%d,index=%d,platform=%s,auPosID=%s,realPosId=%s, errorMessage=%s", tag, retryNumber, index,
                AdPlatforms.getPlatformName(position.platformName), position.auPositionId, position.positionId, msg);
        log(logInfo);
    }

}
