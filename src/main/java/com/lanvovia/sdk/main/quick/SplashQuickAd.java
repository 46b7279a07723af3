/*
 * Shows one splash ad inside a given container by trying candidates from a waterfall queue one at
 * a time. execute checks the activity and the queue and then starts executeWaterfall, which polls
 * the next candidate and calls show on a new adapter, with an InterceptListener wired to it. On an
 * error, the listener clears the container and tries the next candidate until one has loaded or
 * the queue is empty. All other callbacks are passed straight to the caller's listener.
 */
package com.lanvovia.sdk.main.quick;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.main.AdManager;
import com.lanvovia.sdk.main.MediaFactor;
import com.lanvovia.sdk.spi.DLGSplashAdListener;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;
import com.lanvovia.sdk.support.AlChecker;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SplashQuickAd implements IQuickAd {
    private final WeakReference<Activity> mActivityRef;
    private final DLGSplashQuickListener mQListener;
    private final DLGPos mPos;

    /**
     * Built once per instance, and poll removes each candidate, so each candidate is tried at most
     * once.
     */
    private final Queue<MediaModel> mQueue;
    private final AtomicReference<MediaModel> mLoadMediaRef = new AtomicReference<>();
    private final AtomicReference<DLGSplashAd> mLoadAdRef = new AtomicReference<>();
    /**
     * Each attempt renders into this container, and every error clears it.
     */
    private final ViewGroup mContainer;

    /**
     * Set by the first onLoad; after that, errors are forwarded instead of starting another
     * attempt.
     */
    private final AtomicBoolean mIsLoaded = new AtomicBoolean();
    /**
     * Keeps loadFlow logging to the first attempt only.
     */
    private final AtomicBoolean mIsFirstExecute = new AtomicBoolean(true);

    public SplashQuickAd(Activity activity, DLGPos pos, ViewGroup container, DLGSplashQuickListener qListener) {
        mPos = pos;
        mQListener = qListener;
        mActivityRef = new WeakReference<>(activity);
        mQueue = MediaFactor.createWaterfallQueue(pos.id());
        mContainer = container;
    }

    @Override
    public void execute() {
        AlLog.d("quick ad tryExecute [splash]");

        if (!AlChecker.isActivityValid(mActivityRef.get())) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            }
            return;
        }

        if (mQueue.isEmpty()) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_AD_EMPTY, "error ad empty");
            }
            return;
        }

        // No preload cache is consulted; the first candidate in the queue is always tried first.
        executeWaterfall();
    }

    private void executeWaterfall() {
        if (mQueue.isEmpty()) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_AD_EMPTY, "error ad empty");
            }
            return;
        }

        MediaModel media = mQueue.poll();
        // If the activity is no longer valid when the posted task runs, no adapter is created and
        // no callback is sent.
        AlHandler.post(() -> {
            if (AlChecker.isActivityValid(mActivityRef.get())) {
                try {
                    DLGSplashAd adAdapter = AdManager.createSplash(mActivityRef.get(), media);
                    mLoadMediaRef.set(media);
                    mLoadAdRef.set(adAdapter);
                    adAdapter.setListener(new InterceptListener());
                    if (mIsFirstExecute.get()) {
                        mIsFirstExecute.set(false);
                        Logger.newAdEvent(adAdapter, media).loadFlow();
                    }
                    // The attempt is started with show, with no separate load call; its outcome
                    // comes back through InterceptListener.
                    adAdapter.show(mActivityRef.get(), mContainer);
                } catch (Throwable e) {
                    executeWaterfall();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    class InterceptListener implements DLGSplashAdListener {

        @Override
        public void onError(int aChannel, int errCode, String errMsg) {

            // Clears whatever the failed attempt added, before the next candidate uses the same
            // container.
            mContainer.removeAllViews();

            AlLog.d("waterfall intercept error ch=%d msg=%s [splash]", aChannel, errMsg);

            // The waterfall goes on only while nothing has loaded and candidates remain; in every
            // other case, this attempt's error code is passed on.
            if (mIsLoaded.get() || mQueue.isEmpty()) {
                if (mQListener != null) {
                    mQListener.onError(errCode, errMsg);
                }
            } else {
                executeWaterfall();
            }
        }

        @Override
        public void onTimeout() {
            // A timeout is forwarded without trying another candidate.
            if (mQListener != null) {
                mQListener.onTimeout();
            }
        }

        @Override
        public void onLoad() {
            mIsLoaded.set(true);

            // Logged with the adapter and media of the most recent attempt held in the references.
            Logger.newAdEvent(mLoadAdRef.get(), mLoadMediaRef.get()).onLoadFlow();

            if (mQListener != null) {
                mQListener.onLoad();
            }
        }

        @Override
        public void onClick() {
            if (mQListener != null) {
                mQListener.onClick();
            }
        }

        @Override
        public void onShow() {
            if (mQListener != null) {
                mQListener.onShow();
            }
        }

        @Override
        public void onClose() {
            if (mQListener != null) {
                mQListener.onClose();
            }
        }

        @Override
        public void onTimeOver() {
            if (mQListener != null) {
                mQListener.onTimeOver();
            }
        }
    }
}
