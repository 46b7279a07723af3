package com.lanvovia.sdk.main;

import android.content.Context;

import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGNativeAd;
import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.core.BatchInitializer;
import com.lanvovia.sdk.basic.core.InitializerAdapter;
import com.lanvovia.sdk.basic.core.InitializerSingleton;
import com.lanvovia.sdk.basic.exception.EmptyPosEx;
import com.lanvovia.sdk.basic.exception.NoMatchPosEx;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.basic.provider.ConstProvider;
import com.lanvovia.sdk.dsn.error.ErrorBannerAd;
import com.lanvovia.sdk.dsn.error.ErrorNativeAd;
import com.lanvovia.sdk.dsn.error.ErrorRewardAd;
import com.lanvovia.sdk.dsn.error.ErrorSplashAd;
import com.lanvovia.sdk.dsn.faker.LoadedRewardAd;
import com.lanvovia.sdk.support.AlContext;
import com.lanvovia.sdk.support.AlLog;

import java.util.Arrays;
import java.util.List;

public class AdManager {

    /**
     * 初始化各广告渠道，只会成功执行一次。
     */
    public static boolean initialize() {
        // Fast path without the lock: once sIsInit is true, no further locking or channel setup
        // happens.
        if (sIsInit) {
            return true;
        }
        // Double-checked under the class lock so two threads calling at once cannot both run
        // initDsn. A failed initDsn leaves sIsInit false, so a later call runs initDsn again.
        synchronized (AdManager.class) {
            if (!sIsInit) {
                if (!initDsn()) {
                    return false;
                }
                AdManager.sIsInit = true;
            }
        }
        return true;
    }

    /**
     * The list order fixes the order in which adapters are added to the BatchInitializer.
     */
    private static synchronized boolean initDsn() {
        List<Class<? extends InitializerAdapter>> adapterClazzs = Arrays.asList(
                com.lanvovia.sdk.dsn.gdt.InitializerAdapter.class,
                com.lanvovia.sdk.dsn.pangle.InitializerAdapter.class,
                com.lanvovia.sdk.dsn.ksad.InitializerAdapter.class,
                com.lanvovia.sdk.dsn.gromore.InitializerAdapter.class
        );

        // 队列添加
        for (Class<? extends InitializerAdapter> clazz : adapterClazzs) {
            InitializerAdapter adapter;
            // Any Throwable while getting the adapter, including linkage errors, drops just that
            // channel instead of failing the whole setup.
            try {
                adapter = InitializerSingleton.getInstance(clazz);
            } catch (Throwable e) {
                continue;
            }
            NetworkModel model = ConfigProvider.network(adapter.typeId());
            // A channel is queued only if the fetched config has a NetworkModel for its typeId and
            // the developer did not blacklist that id.
            if (model != null && !ConfigProvider.blacklist().contains(adapter.typeId())) {
                AlLog.d("添加渠道到初始化队列(%d)", adapter.typeId());
                mBatchInitializer.add(adapter, model);
            }
        }

        // 队列初始化的执行
        boolean result = mBatchInitializer.execute(AlContext.appContext());

        // The same log summary is written whether the batch succeeds or fails. Only the return
        // value differs, and it decides whether initialize() marks the SDK as set up.
        if (result) {
            AlLog.d(mBatchInitializer.logFormat());
            return true;
        } else {
            AlLog.d(mBatchInitializer.logFormat());
            return false;
        }
    }

    public static void preload() {
        /*
          以下条件都满足才要手动预加载
          1. 当前初始化成功
          2. 当前未开启自动预加载
          3. 当前不处于正在预加载的状态中
         */
        if (!sIsInit
                || ConfigProvider.preload()
                || PreloadManager.getInstance().isRunning()) {
            return;
        }
        // Starts a one-off manual preload through the shared PreloadManager. With auto preload on,
        // Initializer schedules the preload instead.
        PreloadManager.getInstance().prepare();
    }

    /**
     * A null model or a non-splash scene throws EmptyPosEx. A splash model whose channel is not
     * one of the three cases reaches default and throws NoMatchPosEx.
     */
    public static DLGSplashAd createSplash(
            Context context,
            MediaModel model
    ) throws PosEx {
        if (!check(model, ConstProvider.SCENE_SPLASH)) {
            throw new EmptyPosEx();
        }
        printChannel(model);
        DLGSplashAd adapter;
        switch (model.mChannel) {
            case DLGSdk.CH_GDT:
                adapter = new com.lanvovia.sdk.dsn.gdt.SplashAdAdapter(context, model);
                break;
            case DLGSdk.CH_KSAD:
                adapter = new com.lanvovia.sdk.dsn.ksad.SplashAdAdapter(context, model);
                break;
            case DLGSdk.CH_GROMORE:
                adapter = new com.lanvovia.sdk.dsn.gromore.SplashAdAdapter(context, model);
                break;
            default:
                throw new NoMatchPosEx();
        }
        return adapter;
    }

    /**
     * Only CH_GDT has a native adapter. A null model or a wrong scene throws NoMatchPosEx here,
     * while the splash and banner factories throw EmptyPosEx for that case.
     */
    public static DLGNativeAd createNative(
            Context context,
            MediaModel model
    ) throws PosEx {
        if (!check(model, ConstProvider.SCENE_NATIVE)) {
            throw new NoMatchPosEx();
        }
        printChannel(model);
        com.lanvovia.sdk.dsn.gdt.NativeAdAdapter adapter;
        switch (model.mChannel) {
            case DLGSdk.CH_GDT:
                adapter = new com.lanvovia.sdk.dsn.gdt.NativeAdAdapter(context, model);
                break;
            default:
                throw new NoMatchPosEx();
        }
        return adapter;
    }

    /**
     * Reward adapters exist for all four channels that initDsn sets up. Any other channel value
     * throws NoMatchPosEx.
     */
    public static DLGRewardAd createReward(
            Context context,
            MediaModel model
    ) throws PosEx {
        if (!check(model, ConstProvider.SCENE_REWARD)) {
            throw new NoMatchPosEx();
        }
        DLGRewardAd adapter;
        switch (model.mChannel) {
            case DLGSdk.CH_GDT:
                adapter = new com.lanvovia.sdk.dsn.gdt.RewardAdAdapter(context, model);
                break;
            case DLGSdk.CH_PANGLE:
                adapter = new com.lanvovia.sdk.dsn.pangle.RewardAdAdapter(context, model);
                break;
            case DLGSdk.CH_KSAD:
                adapter = new com.lanvovia.sdk.dsn.ksad.RewardAdAdapter(context, model);
                break;
            case DLGSdk.CH_GROMORE:
                adapter = new com.lanvovia.sdk.dsn.gromore.RewardAdAdapter(context, model);
                break;
            default:
                throw new NoMatchPosEx();
        }
        return adapter;
    }

    /**
     * Banner adapters exist for three channels. Any other channel, including CH_KSAD, throws
     * NoMatchPosEx.
     */
    public static DLGBannerAd createBanner(Context context, MediaModel model) throws PosEx {
        if (!check(model, ConstProvider.SCENE_BANNER)) {
            throw new EmptyPosEx();
        }
        printChannel(model);
        DLGBannerAd adapter;
        switch (model.mChannel) {
            case DLGSdk.CH_GDT:
                adapter = new com.lanvovia.sdk.dsn.gdt.BannerAdAdapter(context, model);
                break;
            case DLGSdk.CH_PANGLE:
                adapter = new com.lanvovia.sdk.dsn.pangle.BannerAdAdapter(context, model);
                break;
            case DLGSdk.CH_GROMORE:
                adapter = new com.lanvovia.sdk.dsn.gromore.BannerAdAdapter(context, model);
                break;
            default:
                throw new NoMatchPosEx();
        }
        return adapter;
    }

    /**
     * True only for a non-null model whose scene equals the requested one. This guards the
     * mChannel reads in the factories.
     */
    private static boolean check(MediaModel model, int scene) {
        return model != null && model.mScene == scene;
    }

    private static void printChannel(MediaModel model) {
        AlLog.d("channel=%d", model.mChannel);
    }

    /**
     * Returns the BatchInitializer's log summary. Initializer attaches it to the success event
     * after startup.
     */
    public static String initializerMessage() {
        return mBatchInitializer.logFormat();
    }

    public static class Faker {

        /**
         * Wraps a reward ad that has already loaded in a LoadedRewardAd.
         */
        public static DLGRewardAd newLoadedRewardAd(DLGRewardAd ad) {
            return new LoadedRewardAd(ad);
        }

    }

    public static class Error {

        public static DLGRewardAd newErrorRewardAd(PosEx ex) {
            return new ErrorRewardAd(ex);
        }

        public static DLGSplashAd newErrorSplashAd(PosEx ex) {
            return new ErrorSplashAd(ex);
        }

        public static DLGNativeAd newErrorNativeAd(PosEx ex) {
            return new ErrorNativeAd(ex);
        }

        public static DLGBannerAd newErrorBannerAd(PosEx ex) {
            return new ErrorBannerAd(ex);
        }

    }


    /**
     * Set only inside initialize() after initDsn succeeds, and read by initialize() and preload().
     */
    private static boolean sIsInit;

    /**
     * Shared queue of channel initializers: filled and executed by initDsn, and read for log text
     * by initializerMessage().
     */
    private static final BatchInitializer mBatchInitializer = new BatchInitializer();

    private AdManager() {

    }

}
