/*
 * Logs info and error messages to logcat and appends each one to a text file per day in the app's
 * external "logs" directory. A background task deletes old files from that directory. Logging
 * happens while the debug flag is set, which it is by default, or while the log config file
 * exists. write2File is synchronized because it shares the cached day and file name and the two
 * SimpleDateFormat instances, which are not thread-safe.
 */
package com.elvatix.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvatix.adunion.core.SDKConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    public static final String DEFAULT_TAG = "mob4399";
    public static final String LOG_MSG_PREFIX = "log start --> ";
    public static final String LOG_MSG_SUFFIX = "<-- log end ";
    public static final String LOG_SEPARATOR = " - ";
    private static final String PREFIX_TAG = "AdUnion_";

    /**
     * 调试开关
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String tag, String msg) {
        // checkLogConfig checks the file system on every call, so each log call pays for a
        // directory lookup.
        if (ConfigUtils.checkLogConfig() || isDebug) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            write2File("Info", tag, msg);
            Log.i(PREFIX_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (ConfigUtils.checkLogConfig() || isDebug) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            write2File("error", tag, msg);
            Log.i(PREFIX_TAG + tag, msg);
        }
    }

    /**
     * Example: flog("a", "b") gives "log start --> a - b<-- log end ", and with no arguments only
     * the prefix and suffix remain.
     */
    public static void flog(String... msg) {
        StringBuilder builder = new StringBuilder();
        builder.append(LOG_MSG_PREFIX);
        for (int i = 0; i < msg.length; i++) {
            builder.append(msg[i]);
            // Breaking before the separator keeps a " - " from trailing the last part.
            if (i == msg.length - 1) {
                break;
            }
            builder.append(LOG_SEPARATOR);
        }
        builder.append(LOG_MSG_SUFFIX);

        i(DEFAULT_TAG, builder.toString());
    }

    private static String lastDay;
    private static String fileName;
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Each line holds the level, the HH:mm:ss time, the tag and the message. The file is opened in
     * append mode and closed on every call, and exceptions from I/O are swallowed so they do not
     * reach the caller.
     */
    private synchronized static void write2File(String level, String tag, String msg) {
        Date date = new Date();
        Context context = SDKConfiguration.getApplicationContext();
        if (context == null) {
            return;
        }
        String fileName = getLogFileName(context, date);

        FileOutputStream fos = null;
        try {
            File dir = getLogFileDir(context);
            if (dir != null) {
                fos = new FileOutputStream(dir + "/" + fileName, true);
                String log = level + " " + SDF.format(date) + " " + tag + " " + msg + "\n";
                fos.write(log.getBytes());
                fos.flush();
            }

        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Rebuilds the name only when the yyyyMMdd day differs from the cached one, giving
     * packageName_mob4399_day.txt, so each day gets a new file.
     */
    private static String getLogFileName(Context context, Date date) {
        String day = DAY_FORMAT.format(date);
        if (!day.equals(lastDay)) {
            lastDay = day;
            fileName = context.getPackageName() + "_" + "mob4399" + "_" + day + ".txt";
        }

        return fileName;
    }

    private static File getLogFileDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("logs");
        if (dir == null) {
            return null;
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Runs the 20-day purge on ThreadPoolUtil instead of the calling thread.
     */
    public static void clearExpired() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                clearExpired(20);
            }
        });
    }

    private static void clearExpired(int expiredDays) {
        try {
            Context context = SDKConfiguration.getApplicationContext();
            if (context == null) {
                return;
            }
            File dir = getLogFileDir(context);
            File[] files = dir.listFiles();
            if (files != null) {
                int total = 0;
                int expired = 0;
                // 20 days is 20 × 86,400,000 = 1,728,000,000 ms. The long literals keep larger day
                // counts from overflowing int.
                long expiredTime = System.currentTimeMillis() - 24L * 60L * 60L * 1000L * expiredDays;
                for (File f : files) {
                    // Only files whose names start with the package name are considered, which
                    // matches the names getLogFileName builds, and the last-modified time decides
                    // expiry.
                    if (f.getName().startsWith(context.getPackageName())) {
                        total++;
                        if (f.lastModified() < expiredTime) {
                            expired++;
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
