/*
 * Loads and shows one rewarded ad for a position by trying candidates from a waterfall queue one
 * at a time until one loads. execute checks the activity and the queue, then reuses a ready ad
 * from PreloadManager if there is one; otherwise executeWaterfall polls the next candidate. Each
 * attempt gets an InterceptListener, which moves on to the next candidate after an error and, on
 * load, hands the ad to the caller and shows it 250 ms later. The current candidate and adapter
 * are kept in shared atomic references that the listener callbacks read.
 */
package com.lanvovia.sdk.main.quick;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.verify.Verify;
import com.lanvovia.sdk.main.AdManager;
import com.lanvovia.sdk.main.MediaFactor;
import com.lanvovia.sdk.main.PreloadManager;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.support.AlChecker;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.AlText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class RewardQuickAd implements IQuickAd {

    /**
     * Held weakly so this object does not keep the activity alive; each use calls get() again, and
     * most paths check validity first.
     */
    private final WeakReference<Activity> mActivityRef;
    private final DLGRewardQuickAdListener mQListener;
    private final DLGPos mPos;
    /**
     * Built once per instance, and poll removes each candidate, so a candidate that has been tried
     * is never tried again by this instance.
     */
    private final Queue<MediaModel> mQueue;
    /**
     * Every candidate polled so far, in order; history() reads it.
     */
    private final List<MediaModel> mMedium = new ArrayList<>();
    /**
     * The media and adapter of the latest attempt, overwritten by each attempt and read by the
     * listener callbacks.
     */
    private final AtomicReference<MediaModel> mLoadMediaRef = new AtomicReference<>();
    private final AtomicReference<DLGRewardAd> mLoadAdRef = new AtomicReference<>();

    /**
     * Set by the first successful load; after that, errors go to the caller instead of starting
     * another attempt.
     */
    private final AtomicBoolean mIsLoaded = new AtomicBoolean();
    /**
     * Makes sure loadFlow is logged only once, either for the cached ad or for the first waterfall
     * attempt.
     */
    private final AtomicBoolean mIsFirstExecute = new AtomicBoolean(true);

    protected RewardQuickAd(Activity activity, DLGPos pos, DLGRewardQuickAdListener qListener) {
        mPos = pos;
        mQListener = qListener;
        mActivityRef = new WeakReference<>(activity);
        mQueue = MediaFactor.createWaterfallQueue(pos.id());
    }

    @Override
    public synchronized void execute() {
        AlLog.d("quick ad tryExecute [reward]");

        if (!AlChecker.isActivityValid(mActivityRef.get())) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            }
            return;
        }

        // The queue must be non-empty even when a preloaded ad is cached, so an empty waterfall
        // ends here before the cache is checked.
        if (mQueue.isEmpty()) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_AD_EMPTY, "error ad empty");
            }
            return;
        }

        Pair<MediaModel, DLGRewardAd> preloadPair = PreloadManager.getInstance().get(mPos.id());
        if (preloadPair != null && preloadPair.second != null) {
            AlLog.d("quick ad hit cache [reward]");

            // Cleared so that a waterfall attempt made after the cached ad fails does not log
            // loadFlow a second time.
            mIsFirstExecute.set(false);
            mLoadMediaRef.set(preloadPair.first);
            mLoadAdRef.set(preloadPair.second);
            Logger.newAdEvent(preloadPair.second, preloadPair.first).loadFlow();
            // The cached ad gets a new InterceptListener and load is called on it, so its failure
            // falls through to executeWaterfall via onError.
            preloadPair.second.setListener(new InterceptListener());
            preloadPair.second.load(mActivityRef.get());
        } else {
            executeWaterfall();
        }
    }

    @Override
    public void destroy() {

    }

    private void executeWaterfall() {
        if (mQueue.isEmpty()) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_AD_EMPTY, "error ad empty");
            }
            return;
        }

        MediaModel media = mQueue.poll();
        if (media != null) {
            // The history is taken before this media is added, so it lists only earlier
            // candidates; for example, after channels 3 and 5 it is "c#3,p#<id>;c#5,p#<id>;".
            media.flowHistory = history();
            mMedium.add(media);
        }

        // The adapter is created and loaded inside the posted task; if the activity is no longer
        // valid by then, the task does nothing and no callback is sent.
        AlHandler.post(() -> {
            if (AlChecker.isActivityValid(mActivityRef.get())) {
                try {
                    DLGRewardAd adAdapter = AdManager.createReward(mActivityRef.get(), media);
                    mLoadMediaRef.set(media);
                    mLoadAdRef.set(adAdapter);
                    adAdapter.setListener(new InterceptListener());
                    if (mIsFirstExecute.get()) {
                        mIsFirstExecute.set(false);
                        Logger.newAdEvent(adAdapter, media).loadFlow();
                    }
                    adAdapter.load(mActivityRef.get());
                } catch (Throwable e) {
                    executeWaterfall();
                }
            }
        });
    }

    /**
     * Builds one "c#channel,p#posId;" entry per tried candidate, with numbers formatted in the
     * default locale.
     */
    public String history() {
        StringBuilder sb = new StringBuilder();
        for (MediaModel media : mMedium) {
            sb.append(String.format(Locale.getDefault(), "c#%d,p#%s;", media.mChannel, media.mPosId));
        }
        return sb.toString();
    }

    class InterceptListener implements DLGRewardAdListener {

        @Override
        public void onError(int aChannel, int errCode, String errMsg) {

            AlLog.d("waterfall intercept error ch=%d msg=%s [reward]", aChannel, errMsg);

            // The waterfall goes on only while nothing has loaded and candidates remain; in every
            // other case, this attempt's own error code is passed on.
            if (mIsLoaded.get() || mQueue.isEmpty()) {
                if (mQListener != null) {
                    mQListener.onError(errCode, errMsg);
                }
            } else {
                executeWaterfall();
            }
        }

        @Override
        public void onLoad() {
            // Set before the caller is notified, so any later error is forwarded rather than
            // retried.
            mIsLoaded.set(true);

            if (mQListener != null) {
                mQListener.onLoad(mLoadAdRef.get());
            }

            if (mLoadAdRef.get() != null) {
                Logger.newAdEvent(mLoadAdRef.get(), mLoadMediaRef.get()).onLoadFlow();

                // Shows the adapter and activity held in the references when the delayed task
                // runs, not when it was posted.
                AlHandler.postDelayed(() -> mLoadAdRef.get().show(mActivityRef.get()), 250);
            } else {
                if (mQListener != null) {
                    mQListener.onError(DLGSdk.ERROR_AD_RENDER, "error show");
                }
            }
        }

        @Override
        public void onShow() {
            if (mQListener != null) {
                mQListener.onShow();
            }
        }

        @Override
        public void onClick() {
            if (mQListener != null) {
                mQListener.onClick();
            }
        }

        @Override
        public void onPlayEnd() {
            if (mQListener != null) {
                mQListener.onPlayEnd();
            }
        }

        @Override
        public void onRewardArrived() {
            if (mQListener != null) {
                MediaModel media = mLoadMediaRef.get();
                // When the media has a verify URL, Verify reports the reward to the caller;
                // otherwise the reward is reported as valid with an empty Bundle.
                if (media != null && AlText.nonEmpty(media.mVerifyUrl)) {
                    Verify.RewardArrived(mPos, mLoadMediaRef.get(), mQListener);
                } else {
                    mQListener.onRewardArrived(true, new Bundle());
                }
            }
        }

        @Override
        public void onClose() {
            if (mQListener != null) {
                mQListener.onClose();
            }
        }
    }
}
