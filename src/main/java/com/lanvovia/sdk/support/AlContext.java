/*
 * Holds the process-wide SDK state in statics: the application context, the configured Options, a
 * She descriptor and a lazily built thread pool. Constructing Options stores the context. init
 * then stores the options and starts the network, downloader and main-thread handler helpers with
 * that context. So an Options instance must exist before init, and init must run before accessors
 * that read sOptions. ActivityExt, AlChecker, AlHandler and App read the context and options from
 * here.
 */
package com.lanvovia.sdk.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.download.WebkitDownloader;
import com.lanvovia.sdk.support.network.NetworkContext;
import com.lanvovia.sdk.support.network.NetworkImageLoader;
import com.lanvovia.sdk.support.persist.SdkFileIO;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("WeakerAccess")
public class AlContext {
    /**
     * Set only by the Options constructor.
     */
    private static Context sAppContext;

    private static Options sOptions;

    private static She sShe;

    private static ExecutorService sExecutorService;

    private static final int THREAD_POOL_MIN_SIZE = 5;

    private static final int THREAD_POOL_MAX_SIZE = 12;

    private static final int RATIO_WAIT_TO_COMPUTE = 3;

    public static void initLog(String tag, String buildType) {
        AlLog.init(tag, buildType);
    }

    /**
     * Hands the sAppContext that the Options constructor set to the network, downloader and
     * handler helpers. The log line prints the incoming options before they replace the stored
     * ones.
     */
    public static void init(Options options) {
        AlLog.v("%s, %s", options, she());
        sOptions = options;
        AlLog.debuggable(options.debuggable);
        NetworkContext.init(sAppContext);
        WebkitDownloader.init(sAppContext);
        AlHandler.init(sAppContext);
    }

    public static void she(She she) {
        sShe = she;
    }

    /**
     * When nothing is set, each call returns a new She with empty fields. That instance is not
     * stored, so changes made to it are lost.
     */
    public static She she() {
        return sShe == null ? new She() : sShe;
    }

    public static Context appContext() {
        return sAppContext;
    }

    public static int activityTheme() {
        return sOptions.themeId;
    }

    /**
     * Compares ignoring case, so "Debug" and "DEBUG" both match; a null sdkBuildType gives false.
     */
    public static boolean isDebugBuildType() {

        return "debug".equalsIgnoreCase(sOptions.sdkBuildType);
    }

    public static boolean debuggable() {
        return options().debuggable;
    }

    public static Options options() {
        return sOptions;
    }

    public static NetworkImageLoader imageLoader() {
        return NetworkImageLoader.defaultLoader();
    }

    /**
     * Inflates with no parent, so the root element's layout params are not applied until the view
     * is added to a parent.
     */
    public static View inflate(int layoutId) {
        return LayoutInflater.from(sAppContext).inflate(layoutId, null);
    }

    public static LayoutInflater inflater() {
        return LayoutInflater.from(sAppContext);
    }

    /**
     * The pool is created on the first call and reused afterwards; its size is fixed at creation.
     */
    public static ExecutorService executor() {
        if (sExecutorService == null) {
            sExecutorService = Executors.newFixedThreadPool(threadPoolSize());
        }
        return sExecutorService;
    }

    /**
     * Four threads per processor, clamped to the range 5 to 12. One core gives 4, raised to 5; two
     * cores give 8; four cores give 16, cut to 12.
     */
    private static int threadPoolSize() {
        int core = Runtime.getRuntime().availableProcessors();
        int size = core * 4;
        if (size < THREAD_POOL_MIN_SIZE) {
            return THREAD_POOL_MIN_SIZE;
        }
        return Math.min(size, THREAD_POOL_MAX_SIZE);
    }

    /**
     * A mutable descriptor with name, id and state strings that default to empty strings. Its
     * setters return this so calls can chain.
     */
    public static class She {
        public String name = "";
        public String id = "";
        public String state = "";

        public She name(String name) {
            this.name = name;
            return this;
        }

        public She id(String id) {
            this.id = id;
            return this;
        }

        public She state(String state) {
            this.state = state;
            return this;
        }

        @Override
        public String toString() {
            return "She{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }

    /**
     * Builder-style configuration in which every setter returns this. The constructor also records
     * the application context statically, so creating any Options replaces the shared context.
     */
    public static class Options {

        public String appId;

        public String sdkProgramName;

        public String sdkDisplayName;

        public String sdkVersion;

        public String sdkBuildType;

        private String mainDir;

        public String authority = "";

        public String userAgent;

        public boolean uploadCrash = false;

        public boolean ignoreSslError = false;

        public boolean debuggable;

        public int themeId;
        public int startInAnim;
        public int startOutAnim;

        public int finishInAnim;
        public int finishOutAnim;
        public int dialogAnim;

        /**
         * Sets the default theme, the slide animations for activity start and finish, and the
         * dialog animation style; callers override them with the setters.
         */
        public Options(Context appContext) {
            sAppContext = appContext;
            themeId = android.R.style.Theme_Light_NoTitleBar_Fullscreen;

            startInAnim = R.anim.m4399_slide_in_right;
            startOutAnim = R.anim.m4399_slide_out_left;

            finishInAnim = R.anim.m4399_slide_in_left;
            finishOutAnim = R.anim.m4399_slide_out_right;

            dialogAnim = R.style.m4399_Anim_Slide;

        }

        public Options appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Options sdkProgramName(String name) {
            this.sdkProgramName = name;
            return this;
        }

        public Options sdkDisplayName(String name) {
            sdkDisplayName = name;
            return this;
        }

        public Options sdkVersion(String version) {
            sdkVersion = version;
            return this;
        }

        public Options sdkBuildType(String buildType) {
            sdkBuildType = buildType;
            return this;
        }

        /**
         * Computed lazily from the app-specific external files directory, falling back to internal
         * storage when external storage is unavailable, then a sdkProgramName subfolder is
         * created. If creation fails the field stays empty and the next call tries again. Example:
         * root /data/x/files and name "sdk" give /data/x/files/sdk.
         */
        public String mainDir() {
            if (TextUtils.isEmpty(mainDir)) {

                File dir = sAppContext.getExternalFilesDir(null);
                File root;
                if (dir != null) {
                    root = dir;
                } else {
                    root = sAppContext.getFilesDir();
                }

                if (SdkFileIO.mkdirs(root, sdkProgramName)) {
                    mainDir = root.getAbsolutePath() + File.separator + sdkProgramName;
                }
            }
            return mainDir;
        }

        /**
         * Setting a non-empty directory here skips the lazy computation in mainDir().
         */
        public Options mainDir(String dir) {
            mainDir = dir;
            return this;
        }

        public Options authority(String authority) {
            this.authority = authority;
            return this;
        }

        public Options debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Options userAgent(String ua) {
            this.userAgent = ua;
            return this;
        }

        public Options ignoreSslError(boolean ignore) {
            this.ignoreSslError = ignore;
            return this;
        }

        public Options uploadCrash(boolean use) {
            this.uploadCrash = use;
            return this;
        }

        public Options theme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public Options startInAnim(int startInAnim) {
            this.startInAnim = startInAnim;
            return this;
        }

        public Options startOutAnim(int startOutAnim) {
            this.startOutAnim = startOutAnim;
            return this;
        }

        public Options finishInAnim(int finishInAnim) {
            this.finishInAnim = finishInAnim;
            return this;
        }

        public Options finishOutAnim(int finishOutAnim) {
            this.finishOutAnim = finishOutAnim;
            return this;
        }

        public Options dialogAnim(int dialogAnim) {
            this.dialogAnim = dialogAnim;
            return this;
        }

        /**
         * Prints the cached mainDir field, which shows null until mainDir() has computed it or a
         * directory was set.
         */
        @Override
        public String toString() {
            return "Options{" +
                    "appContext=" + sAppContext +
                    ", appId='" + appId + '\'' +
                    ", authority='" + authority + '\'' +
                    ", sdkName='" + sdkProgramName + '\'' +
                    ", sdkVersion='" + sdkVersion + '\'' +
                    ", sdkBuildType='" + sdkBuildType + '\'' +
                    ", mainDir='" + mainDir + '\'' +
                    ", userAgent='" + userAgent + '\'' +
                    ", uploadCrash=" + uploadCrash +
                    ", ignoreSslError=" + ignoreSslError +
                    ", debuggable=" + debuggable +
                    '}';
        }
    }
}
