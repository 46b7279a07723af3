/*
 * Singleton that checks SDK state and then hands each splash load for a position id to a strategy
 * cached per id. loadSplashAd first stores the caller's listener, then runs three checks: the SDK
 * application context must be set, the configuration environment must not be active, and metadata
 * must exist for the position under ad type "2". Any failed check reports onSplashLoadFailed on
 * the main thread. Otherwise the cached SplashAdStrategy is reused, or one is created and cached.
 * onDestroy drops both cached entries, so the next load builds a fresh strategy from current
 * metadata.
 */
package com.elvatix.adunion.mads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.SDKConfiguration;
import com.elvatix.adunion.core.data.AdPlatformManager;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mads.base.BaseController;
import com.elvatix.library.util.ConfigUtils;
import com.elvatix.library.util.HandlerUtils;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplashAdController extends BaseController {

    private static final String TAG = SplashAdController.class.getSimpleName();

    private Map<String, SplashAdStrategy> strategyMap;

    private Map<String, OnAuSplashAdListener> listenerMap;

    private SplashAdController(){
        strategyMap = new ConcurrentHashMap<>();
        listenerMap = new HashMap<>();
    }
    /**
     * 加载SplashAd
     *
     * @param activity  当前的activity
     * @param container 容器
     * @param posId     在平台上申请的广告位id
     * @param listener  加载广告的监听器
     */
    public void loadSplashAd(Activity activity, ViewGroup container, String posId, OnAuSplashAdListener listener) {

        // The listener is stored before any check, so each call replaces the previous listener for
        // this posId even when the call then fails.
        listenerMap.put(posId, listener);

        if (SDKConfiguration.getApplicationContext() == null) {
            splashRunOnMainThread(listener, "Mob4399 SDK need initialization first");
            return;
        }

        if (ConfigUtils.checkEnvConfig(SDKConfiguration.getApplicationContext())) {
            splashRunOnMainThread(listener, "当前处于配置环境，无法播放广告");
            return;
        }

        // 根据posId在本地查找对应的ads集合，如果没有找到，则回调加载失败
        AdPositionMeta adPositionMeta = AdPlatformManager.getAdPositionMeta("2", posId);
        LogUtils.flog(TAG, "positionId = " + posId + ", adPositionMeta = " + adPositionMeta);
        if (adPositionMeta == null) {
            splashRunOnMainThread(listener, "Can not load ad,please check the posId is correct");
            return;
        }

        // Reuse the strategy cached for this position, creating it on first load

        SplashAdStrategy splashAdStrategy = strategyMap.get(posId);
        if (splashAdStrategy == null) {
            splashAdStrategy = new SplashAdStrategy(adPositionMeta);
            strategyMap.put(posId, splashAdStrategy);
        }

        // 加载广告
        if (splashAdStrategy != null) {
            // Reading the map returns the listener stored at the top of this call, because nothing
            // in this method removes it in between.
            splashAdStrategy.loadSplash(activity, container, listenerMap.get(posId));
        }
    }

    /**
     * release receiver
     * call the method to release, when you not use a ad unit.
     *
     * @param positionId ad id
     */
    @Override
    public void onDestroy(String positionId) {
        if (positionId == null) {
            return;
        }
        if (strategyMap != null) {
            // The id is removed from both maps, so a later load for it starts over with a new
            // strategy and a new listener entry.
            strategyMap.remove(positionId);
        }
        if (listenerMap != null) {
            listenerMap.remove(positionId);
        }
    }

    public static SplashAdController getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class Holder{
        private static final SplashAdController INSTANCE = new SplashAdController();
    }

    /**
     * The listener is dereferenced inside the posted task with no null check, so every early-exit
     * path needs a non-null listener.
     */
    private static void splashRunOnMainThread(final OnAuSplashAdListener listener, final String errorMsg) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadFailed(errorMsg);
            }
        });
    }
}
