/*
 * Creates splash, native, reward and banner ads for a position id, picking the media through
 * findMedia from a per-position priority queue held in static state. Each factory calls reInit
 * first, which on the first call puts one priority queue for each configured position into
 * sPriorityQueueMap. A PosEx during creation becomes an error ad object from AdManager.Error
 * instead of a thrown exception. Reward ads take a preloaded ad from PreloadManager when one is
 * ready.
 */
package com.lanvovia.sdk.main.compat;

import android.content.Context;
import android.util.Pair;

import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGNativeAd;
import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.model.PosModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.main.AdManager;
import com.lanvovia.sdk.main.MediaFactor;
import com.lanvovia.sdk.main.PreloadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class Compat {
    private static Boolean sInit = false;
    private static final Map<String, Queue<MediaModel>> sPriorityQueueMap = new HashMap<>();

    private synchronized static void reInit() {
        // init priority queue
        if (!sInit) {
            for (Map.Entry<String, PosModel> it : ConfigProvider.posMap().entrySet()) {
                // Lower mPriority comes out first: for priorities 3 and 1, the media with 1 is
                // polled first.
                Queue<MediaModel> queue = new PriorityQueue<>(10, (o1, o2) -> o1.mPriority - o2.mPriority);
                MediaFactor.createQueue(it.getKey());
                sPriorityQueueMap.put(it.getKey(), queue);
            }
            sInit = true;
        }
    }

    public static DLGSplashAd newSplashAd(Context context, String posId) {
        reInit();
        try {
            MediaModel media = findMedia(posId, ConfigProvider.orientation());
            return AdManager.createSplash(context, media);
        } catch (PosEx ex) {
            return AdManager.Error.newErrorSplashAd(ex);
        }
    }

    public static DLGNativeAd newNativeAd(Context context, String posId) {
        reInit();
        try {
            MediaModel media = findMedia(posId, ConfigProvider.orientation());
            return AdManager.createNative(context, media);
        } catch (PosEx ex) {
            return AdManager.Error.newErrorNativeAd(ex);
        }
    }


    public static DLGRewardAd newRewardAd(Context context, String posId) {
        reInit();
        // try out loaded first
        Pair<MediaModel, DLGRewardAd> pair = PreloadManager.getInstance().get(posId);
        if (pair != null && pair.second != null) return pair.second;
        // try to create new one
        try {
            MediaModel media = findMedia(posId, ConfigProvider.orientation());
            return AdManager.createReward(context, media);
        } catch (PosEx ex) {
            return AdManager.Error.newErrorRewardAd(ex);
        }
    }

    public static DLGBannerAd newBannerAd(Context context, String posId) {
        reInit();
        try {
            MediaModel media = findMedia(posId, ConfigProvider.orientation());
            return AdManager.createBanner(context, media);
        } catch (PosEx ex) {
            return AdManager.Error.newErrorBannerAd(ex);
        }
    }

    /**
     * An unknown position gives null, which is passed on to AdManager. An empty queue is refilled
     * from MediaFactor.createQueue before polling. Media whose mRetryCount is zero or less is
     * dropped and the search recurses, and any other media is put back, so the priority queue
     * keeps returning the same lowest-priority media until it runs out of retries.
     */
    private static MediaModel findMedia(String posId, int orientation) {
        Queue<MediaModel> queue = sPriorityQueueMap.get(posId);
        if (queue == null) return null;
        else if (queue.size() <= 0) {
            queue = MediaFactor.createQueue(posId);
            sPriorityQueueMap.put(posId, queue);
        }
        MediaModel media = queue.poll();
        if (media == null) return null;
        if (media.mRetryCount.get() <= 0) {
            return findMedia(posId, orientation);
        }
        queue.add(media);
        return media;
    }
}
