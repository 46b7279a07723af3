/*
 * Keeps ready-loaded reward ads per reward position so they can be handed out without waiting for
 * a load. prepare or prepareDelay reads the reward positions from ConfigProvider into three maps
 * keyed by position id: a tag UUID, a queue of loaded ads and a waterfall queue of media to try.
 * It then posts PreloadTask, which reposts itself after every pass. Each pass starts a load for a
 * position whose loaded queue is below capacity, taking the next media from that position's
 * waterfall, and the listener callbacks store the result and clear mIsBusy. get removes and
 * returns the oldest loaded ad, which lets a later pass refill that position.
 */
package com.lanvovia.sdk.main;

import android.util.Pair;

import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.model.PosModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.basic.provider.ConstProvider;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlChecker;
import com.lanvovia.sdk.support.AlContext;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadManager  {

    /**
     * Used only to cap mQueueSize in reInit.
     */
    private static final int QUEUE_SIZE_MAX = 4;
    /**
     * Floor for the pause between passes of PreloadTask.
     */
    private static final long DELAYED_MILLIS_MIN = 500L;

    private static Boolean isInited = false;

    private int mQueueSize;
    private long mDelayMillis;
    private final AtomicBoolean mIsBusy = new AtomicBoolean(false);
    /**
     * Each new ad gets its position's current UUID as mUUID; the UUID is replaced only after a
     * successful load, so failed attempts for a position share one tag.
     */
    private final Map<String, UUID> mUUIDTable = new ConcurrentHashMap<>();
    private final Map<String, Queue<Pair<MediaModel, DLGRewardAd>>> mLoadedMap = new ConcurrentHashMap<>();
    private final Map<String, Queue<MediaModel>> mWaterfallMap = new HashMap<>();

    private final PreloadTask mTask;
    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);

    private PreloadManager() {
        mTask = new PreloadTask();
    }

    public synchronized void reInit() {
        if (!isInited) {
            // min(1, 4) is always 1, so each position holds at most one loaded ad, and a pass
            // skips a position as soon as its queue has one.
            mQueueSize = Math.min(1, QUEUE_SIZE_MAX);
            // Example: a configured retryDelay of 200 ms gives 500 ms between passes, while 2000
            // ms stays 2000 ms.
            mDelayMillis = Math.max(ConfigProvider.retryDelay(), DELAYED_MILLIS_MIN);
            isInited = true;
        }
    }

    public void prepare() {
        reInit();
        // After the first call sets mIsRunning, later calls return here without configuring or
        // posting again; nothing in this class clears the flag.
        if (mIsRunning.get()) return;
        mIsRunning.set(true);
        configure();
        AlHandler.post(mTask);
    }

    /**
     * Same as prepare, except that the first pass waits delayMillis; later passes use
     * mDelayMillis.
     */
    public void prepareDelay(long delayMillis) {
        reInit();
        if (mIsRunning.get()) return;
        mIsRunning.set(true);
        configure();
        AlHandler.postDelayed(mTask, delayMillis);
    }

    private void configure() {
        for (Map.Entry<String, PosModel> posMap : ConfigProvider.posMap().entrySet()) {
            PosModel pos = posMap.getValue();
            if (pos.mScene != ConstProvider.SCENE_REWARD) continue;
            // Positions are keyed by the decimal string of mId, which is the form get and isReady
            // must be called with.
            String posId = String.valueOf(pos.mId);
            mUUIDTable.put(posId, UUID.randomUUID());
            mLoadedMap.put(posId, new LinkedList<Pair<MediaModel, DLGRewardAd>>());
            mWaterfallMap.put(posId, MediaFactor.createWaterfallQueue(posId));
        }
    }

    public boolean isRunning() {
        return mIsRunning.get();
    }

    public boolean isReady(String posId) {
        Queue<Pair<MediaModel, DLGRewardAd>> queue = mLoadedMap.get(posId);
        return queue != null && queue.size() > 0;
    }

    /**
     * The ad is removed from the queue, so each loaded ad is handed out once, and the now-empty
     * queue makes the next pass load a replacement.
     */
    public synchronized Pair<MediaModel, DLGRewardAd> get(String posId) {
        Queue<Pair<MediaModel, DLGRewardAd>> queue = mLoadedMap.get(posId);
        if (queue == null || queue.size() <= 0) return null;
        Pair<MediaModel, DLGRewardAd> pair = queue.poll();
        if (pair == null) return null;
        // The stored ad is passed through AdManager.Faker.newLoadedRewardAd again, as it was when
        // onLoad stored it.
        return new Pair<>(pair.first, AdManager.Faker.newLoadedRewardAd(pair.second));
    }

    /**
     * Only the loaded queues are emptied; waterfalls, UUIDs and the running task stay, so the next
     * passes load again.
     */
    public synchronized void clear() {
        for (Map.Entry<String, Queue<Pair<MediaModel, DLGRewardAd>>> iter : mLoadedMap.entrySet()) {
            iter.getValue().clear();
        }
    }

    /**
     * Holder class: the JVM creates the instance once, the first time getInstance touches it.
     */
    static class Singleton {
        private static final PreloadManager sInstance = new PreloadManager();
    }

    public static PreloadManager getInstance() {
        return Singleton.sInstance;
    }

    private class PreloadTask implements Runnable {
        @Override
        public void run() {
            // While mIsBusy is set, the pass does nothing except reschedule, and it starts no other
            // load. onLoad, onError, the discard branch and the PosEx handler each clear it.
            if (mLoadedMap.size() > 0 && !mIsBusy.get()) {
                for (Map.Entry<String, Queue<Pair<MediaModel, DLGRewardAd>>> iter : mLoadedMap.entrySet()) {
                    // Stops the loop right after this pass has started a load, unless that load's
                    // callback has already cleared the flag.
                    if (mIsBusy.get()) break;
                    final String posId = iter.getKey();
                    // With mQueueSize at 1, a position that already holds a loaded ad is skipped.
                    if (iter.getValue().size() >= mQueueSize) continue;
                    Queue<MediaModel> waterfall = mWaterfallMap.get(posId);
                    // A position without a waterfall, or whose waterfall is empty, has nothing to
                    // try and is skipped.
                    if (waterfall == null || waterfall.isEmpty()) continue;
                    // Set before anything below can fail, so every exit path below must clear it
                    // again.
                    mIsBusy.set(true);
                    final MediaModel media = waterfall.poll();
                    try {
                        final DLGRewardAd currentAd = AdManager.createReward(AlContext.appContext(), media);
                        currentAd.mUUID = mUUIDTable.get(posId);
                        currentAd.setListener(new DLGRewardAdListener() {
                            @Override
                            public void onLoad() {
                                mUUIDTable.put(posId, UUID.randomUUID());
                                // iter.getValue() is the same queue object that mLoadedMap holds
                                // for posId, so get sees the added ad.
                                iter.getValue().add(new Pair<MediaModel, DLGRewardAd>(media,
                                        AdManager.Faker.newLoadedRewardAd(currentAd)));
                                // After a success the waterfall is rebuilt and starts from the top
                                // again. After an error the polled media stays removed, so the
                                // next pass tries the following one; once all have failed it is
                                // rebuilt as well.
                                mWaterfallMap.put(posId, MediaFactor.createWaterfallQueue(posId));
                                mIsBusy.set(false);
                            }

                            @Override
                            public void onError(int ch, int code, String message) {
                                AlLog.d("预加载失败 ch=" + ch);
                                if (mWaterfallMap.get(posId).isEmpty()) {
                                    mWaterfallMap.put(posId, MediaFactor.createWaterfallQueue(posId));
                                }
                                mIsBusy.set(false);
                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onRewardArrived() {
                            }

                            @Override
                            public void onPlayEnd() {
                            }
                        });
                        // channel 5 is loaded with an activity context
                        if (media == null || media.mChannel != DLGSdk.CH_GROMORE) {
                            currentAd.load(AlContext.appContext());
                        } else if (AlChecker.isActivityValid(ConfigProvider.activity())) {
                            currentAd.load(ConfigProvider.activity());
                        } else {
                            // With no valid activity for this channel, the ad is destroyed without
                            // loading; the polled media stays removed, so the next pass moves on
                            // to the following one.
                            currentAd.destroy();
                            mIsBusy.set(false);
                        }
                    } catch (PosEx e) {
                        mIsBusy.set(false);
                        e.printStackTrace();
                    }
                }
            }
            // Runs after every pass, busy or not, so the task keeps polling at mDelayMillis, at
            // least 500 ms.
            AlHandler.postDelayed(mTask, mDelayMillis);
        }
    }

}
