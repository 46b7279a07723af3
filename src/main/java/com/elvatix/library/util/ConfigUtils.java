/*
 * Tells whether marker files exist in the app's external "config" files directory, and creates
 * that directory when it is missing so a file can be put there. One check takes an explicit
 * context and the other uses the SDK's stored application context. Both return false when the
 * context or the storage directory is unavailable.
 */
package com.elvatix.library.util;

import android.content.Context;

import com.elvatix.adunion.core.SDKConfiguration;

import java.io.File;

/**
 * @Description 配置文件读取
 */
public class ConfigUtils {

    public static final String CONFIG_ENV_FILE_NAME = "Ad-Env.config";  // 环境配置文件名称
    public static final String CONFIG_LOG_FILE_NAME = "Ad-Log.config";  // 日志打印配置文件名称

    /**
     * 检测环境配置文件是否存在
     *
     * @param context 上下文
     * @return 配置文件存在返回 true，否则 false
     */
    public static boolean checkEnvConfig(Context context) {
        // 判断环境
        if (null == context) {
            return false;
        }
        // getExternalFilesDir returns null when shared storage is not mounted, and that case
        // counts as "no config file".
        File dir = context.getExternalFilesDir("config");
        if (null == dir) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File configFile = new File(dir.getAbsoluteFile(), CONFIG_ENV_FILE_NAME);
        return configFile.exists();
    }

    /**
     * 检测日志配置文件是否存在
     * @return 配置文件存在返回 true，否则 false
     */
    public static boolean checkLogConfig() {
        Context context = SDKConfiguration.getApplicationContext();
        if (null == context) {
            return false;
        }
        File dir = context.getExternalFilesDir("config");
        if (null == dir) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File configFile = new File(dir.getAbsoluteFile(), CONFIG_LOG_FILE_NAME);
        return configFile.exists();
    }
}
